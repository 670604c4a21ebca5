/*
 * Sends one NotificationData to POST_URL as a JsonPostTask with no listener, so the server's
 * answer and any failure are dropped. It reads the code and the Wi-Fi preference from the default
 * prefs on every post. Empty ticker and info fields and a limited value of 0 are always sent
 * along.
 */
package org.ralmevel.projects.notification.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.ralmevel.projects.notification.util.AppConstants;
import org.ralmevel.projects.notification.util.DeviceUtils;
import org.ralmevel.projects.notification.web.JsonPostTask;

/** Posts to the sync server; needs a code, a connection, and Wi-Fi when PREF_WIFI is set. */
public class NotificationPoster {

    private final Context context;

    public NotificationPoster(Context context) {
        this.context = context;
    }

    public void post(NotificationData data) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String code = prefs.getString("PREF_CODE", AppConstants.DEFAULT_CODE);
        // && binds tighter than ||. It returns early when the code is missing, when the device is
        // offline, or when PREF_WIFI is true and the active network isn't Wi-Fi.
        if (code == null || !DeviceUtils.isOnline(context)
                || prefs.getBoolean("PREF_WIFI", false) && !DeviceUtils.isWifiConnected(context)) {
            return;
        }
        new JsonPostTask(AppConstants.POST_URL, null).execute(JsonPostTask.body("code", code,
                "time", System.currentTimeMillis(), "package", data.packageName, "appname", data.appName,
                "ticker", "", "title", data.title, "info", "", "content", data.content, "limited", 0, "tag", data.tag));
    }
}
