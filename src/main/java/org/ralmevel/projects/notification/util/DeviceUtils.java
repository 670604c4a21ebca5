/*
 * Static helpers that read the active network and the installed packages from the Context's system
 * services. A plain string join builds a notification tag.
 */
package org.ralmevel.projects.notification.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The device's connection and services, and the tag of a synced notification. */
public final class DeviceUtils {

    public static boolean isOnline(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        // isOnline runs first, so the active network is known to be present before its type is
        // read.
        return isOnline(context) && ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean hasPlayServices(Context context) {
        try {
            // Only checks that the package is installed, not its version or whether it's enabled.
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String buildNotificationTag(String code, int id, String tag, String packageName, String key) {
        // For example, code c, id 3, tag t, package p and key k give c|3|t|p|k. A null part is
        // written as null.
        return code + "|" + id + "|" + tag + "|" + packageName + "|" + key;
    }
}
