package org.ralmevel.projects.notification.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralmevel.projects.notification.util.AppConstants;
import org.ralmevel.projects.notification.util.AppLog;
import org.ralmevel.projects.notification.util.DeviceUtils;
import org.ralmevel.projects.notification.web.JsonPostTask;

/**
 * Posts a notification to the sync server: needs a stored code, a connection, and Wi-Fi when PREF_WIFI
 * is set.
 */
public class NotificationPoster {

    private final Context context;

    public NotificationPoster(Context context) {
        this.context = context;
    }

    public void post(NotificationData data) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String code = prefs.getString("PREF_CODE", AppConstants.DEFAULT_CODE);
        if (code == null || !DeviceUtils.isOnline(context)
                || prefs.getBoolean("PREF_WIFI", false) && !DeviceUtils.isWifiConnected(context)) {
            return;
        }
        try {
            new JsonPostTask(AppConstants.POST_URL, null).execute(new JSONObject().put("code", code)
                    .put("time", System.currentTimeMillis()).put("package", data.packageName)
                    .put("appname", data.appName).put("ticker", "").put("title", data.title).put("info", "")
                    .put("content", data.content).put("limited", 0).put("tag", data.tag).toString());
        } catch (JSONException e) {
            AppLog.log(NotificationPoster.class.getName(), e.toString());
        }
    }
}
