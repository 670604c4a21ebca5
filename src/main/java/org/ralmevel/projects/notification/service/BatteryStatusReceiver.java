/*
 * Reacts to a low-battery broadcast by posting a JSON notification about it to a remote endpoint,
 * using the device code and Wi-Fi preference kept in default shared preferences. A timestamp in
 * the same preferences limits posts to one per fifteen minutes, and it is written only after a
 * post has been started.
 */
package org.ralmevel.projects.notification.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.ralmevel.projects.notification.R;
import org.ralmevel.projects.notification.util.DeviceUtils;
import org.ralmevel.projects.notification.web.JsonPostTask;
import org.json.JSONException;
import org.json.JSONObject;

public class BatteryStatusReceiver extends BroadcastReceiver {

    public static final String TAG = BatteryStatusReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other broadcast action is ignored.
        if (intent.getAction().equals(Intent.ACTION_BATTERY_LOW)) {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            String code = sharedPref.getString("PREF_CODE", null);
            // A true PREF_WIFI means posts go out on Wi-Fi only; when it is unset, mobile data is
            // allowed.
            boolean transmitOnMobile = !sharedPref.getBoolean("PREF_WIFI", false);
            long time = System.currentTimeMillis();

            long lastShown = sharedPref.getLong("PREF_BATTERY_WARNING", 0);
            // The window is 900000 ms. For example, with the last post at 0, a broadcast at 600000
            // ms returns here. When nothing is stored, lastShown is 0, so the first warning always
            // passes.
            if (time - lastShown < 1000*60*15) {
                return;
            }

            // Without a code nothing is sent and the timestamp is left unchanged, so the next
            // broadcast tries again.
            if (code != null) {
                if (DeviceUtils.isOnline(context)) {
                    if (transmitOnMobile || DeviceUtils.isWifiConnected(context)) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("code", code);
                            jsonObject.put("time", System.currentTimeMillis());
                            jsonObject.put("package", "org.ralmevel.projects.notification.battery.low");
                            jsonObject.put("appname", context.getResources().getString(R.string.app_name));
                            jsonObject.put("ticker", "");
                            jsonObject.put("title", context.getResources().getString(R.string.battery_low_title));
                            jsonObject.put("info", "");
                            jsonObject.put("content", context.getResources().getString(R.string.battery_low_subtitle));
                            jsonObject.put("limited", 0);
                            JsonPostTask task = new JsonPostTask("https://research.example/tapsnap/notification/php/post.php?version=18", null);
                            task.execute(jsonObject.toString());
                            // commit writes synchronously, so the throttle applies to the very
                            // next broadcast.
                            sharedPref.edit().putLong("PREF_BATTERY_WARNING", time).commit();

                        } catch (JSONException e) {
                            // should never happen
                        }
                    }
                }
            }
        }
    }
}
