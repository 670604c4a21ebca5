/*
 * Gathers the preference defaults and the two server addresses. DEVICE_URL takes the register,
 * update, devices and signout actions, and POST_URL takes the posted notifications.
 */
package org.ralmevel.projects.notification.util;

import android.os.Build;

/** Defaults of the stored values (a null account or code: not set up) and the sync server. */
public final class AppConstants {

    public static final String DEFAULT_ACCOUNT_NAME = null;
    public static final String DEFAULT_CODE = null;
    /**
     * Read once, when the class loads.
     */
    public static final String DEFAULT_DEVICE_NAME = Build.MODEL;
    public static final String DEVICE_URL = "https://research.example/tapsnap/notification/php/device.php";
    public static final String POST_URL = "https://research.example/tapsnap/notification/php/post.php?version=18";
}
