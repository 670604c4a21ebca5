package org.ralmevel.projects.notification.util;

import android.os.Build;

/**
 * Defaults for values read from the preferences, and the sync server's addresses. A null account
 * name or code means the device is not set up.
 */
public final class AppConstants {

    public static final String DEFAULT_ACCOUNT_NAME = null;
    public static final String DEFAULT_CODE = null;
    public static final String DEFAULT_DEVICE_NAME = Build.MODEL;
    public static final String DEVICE_URL = "https://research.example/tapsnap/notification/php/device.php";
    public static final String POST_URL = "https://research.example/tapsnap/notification/php/post.php?version=18";

}
