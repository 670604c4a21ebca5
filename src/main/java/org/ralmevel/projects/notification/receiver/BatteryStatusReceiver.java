/*
 * Posts a "battery low" notification through NotificationPoster when a low-battery broadcast
 * arrives on devices below Lollipop, at most once per 15 minutes. The throttle is a static
 * timestamp shared by every receiver instance, because each broadcast is handled by a new
 * instance.
 */
package org.ralmevel.projects.notification.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.ralmevel.projects.notification.R;
import org.ralmevel.projects.notification.service.NotificationData;
import org.ralmevel.projects.notification.service.NotificationPoster;
import org.ralmevel.projects.notification.util.AppLog;

public class BatteryStatusReceiver extends BroadcastReceiver {

    public static final String TAG = BatteryStatusReceiver.class.getName();
    /**
     * Epoch millis of the last posted warning. It starts at 0, so the first low-battery broadcast
     * in a process always passes the check.
     */
    private static long lastNotifiedTime = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.log(TAG, "onReceive() was called");

        // On Lollipop and later the method only logs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (intent.getAction().equals(Intent.ACTION_BATTERY_LOW)) {
                long now = System.currentTimeMillis();

                // Example: a warning posted at t skips a broadcast at t + 600000 ms and posts
                // again at t + 900000 ms or later.
                if (now - lastNotifiedTime >= 900000) { // only notify again after 15 minutes
                    lastNotifiedTime = now;

                    String applicationName = context.getResources().getString(
                            R.string.app_name);
                    String title = context.getResources().getString(R.string.battery_low_title);
                    String content = context.getResources().getString(R.string.battery_low_subtitle);

                    NotificationData notificationData = new NotificationData(applicationName,
                            "org.ralmevel.projects.notification.battery.low", "BATTERY_LOW", title, content);

                    NotificationPoster notificationPoster = new NotificationPoster(context);
                    notificationPoster.post(notificationData);
                }
            }
        }
    }
}
