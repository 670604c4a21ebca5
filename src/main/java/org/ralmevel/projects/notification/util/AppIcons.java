/*
 * Maps package names to drawable ids. The two constants are package names this app gives to
 * notifications it creates itself, such as an incoming call.
 */
package org.ralmevel.projects.notification.util;

import org.ralmevel.projects.notification.R;

/** Small icons for synced notifications. */
public final class AppIcons {

    public static final String BATTERY_PACKAGE = "org.ralmevel.projects.notification.battery.low";
    public static final String CALL_PACKAGE = "org.ralmevel.projects.notification.call";

    /**
     * Comparing from the constant's side means a null package name falls through to
     * ic_notification.
     */
    public static int getIconForPackage(String packageName) {
        if (BATTERY_PACKAGE.equals(packageName)) {
            return R.drawable.ic_battery;
        } else if (CALL_PACKAGE.equals(packageName)) {
            return R.drawable.ic_call;
        }
        return R.drawable.ic_notification;
    }
}
