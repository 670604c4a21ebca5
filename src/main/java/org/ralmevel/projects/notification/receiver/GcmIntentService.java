/*
 * Handles cloud messages passed on by GcmBroadcastReceiver, on the IntentService worker thread.
 * Only messages of type "gcm" with non-empty extras are processed. Their "action" extra chooses
 * between creating and removing a notification, and their "data" extra carries the JSON for
 * either. Creation builds a tag with DeviceUtils, records it in NotificationStore and posts the
 * notification under that tag with the fixed id 2. Removal either cancels a notification whose
 * origin matches this device's stored code, or rebuilds the same tag to cancel a synced one.
 */
package org.ralmevel.projects.notification.receiver;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.ralmevel.projects.notification.R;
import org.ralmevel.projects.notification.service.NotificationListener;
import org.ralmevel.projects.notification.ui.activity.DetailActivity;
import org.ralmevel.projects.notification.util.AppConstants;
import org.ralmevel.projects.notification.util.AppIcons;
import org.ralmevel.projects.notification.util.AppLog;
import org.ralmevel.projects.notification.util.DeviceUtils;
import org.ralmevel.projects.notification.util.NotificationCanceller;
import org.ralmevel.projects.notification.util.NotificationStore;
import org.json.JSONException;
import org.json.JSONObject;

public class GcmIntentService extends IntentService {

    public static final String TAG = GcmIntentService.class.getName();

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AppLog.log(TAG, "onHandleIntent()");
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        // Error and deleted-message types are only logged, and any other type is ignored.
        if (!extras.isEmpty()) {
            if ("send_error".equals(messageType)) {
                AppLog.log(TAG, "send error: " + extras.toString());
            } else if ("deleted_messages".equals(messageType)) {
                AppLog.log(TAG, "deleted messages on server: " + extras.toString());
            } else if ("gcm".equals(messageType)) {
                AppLog.log(TAG, "recevied: " + extras.toString());

                processMessage(extras);
            }
        }
    }

    /**
     * The action is dereferenced directly, so it must be present. A JSON parse failure is logged
     * and the message dropped, and unknown actions are ignored.
     */
    private void processMessage(Bundle extras) {
        String action = extras.getString("action");
        String data = extras.getString("data");

        if (action.equals("create")) {
            try {
                JSONObject jsonData = new JSONObject(data);
                createNotification(jsonData);
            } catch (JSONException e) {
                AppLog.log(TAG, e.toString());
            }
        } else if (action.equals("remove")) {
            try {
                JSONObject jsonData = new JSONObject(data);
                removeNotification(jsonData);
            } catch (JSONException e) {
                AppLog.log(TAG, e.toString());
            }
        }
    }

    private void createNotification(JSONObject data) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // optString yields "" and optInt or optLong yield 0 for missing keys, so absent fields
        // become empty text or 0 instead of throwing.
        String appName = data.optString("appname");
        String packageName = data.optString("package");
        String deviceName = data.optString("dn");
        String title = data.optString("title");
        String content = data.optString("content");
        String date = data.optString("dt");
        int limited = data.optInt("limited");

        // extract params used for history and tag building
        long timestamp = data.optLong("time");
        int oldId = data.optInt("nid");
        // The isNull check passes a missing or JSON-null tag on as Java null rather than as text.
        String oldTag = data.isNull("tag") ? null : data.optString("tag");
        String code = data.optString("code");
        String key = data.isNull("key") ? null : data.optString("key");
        // The tag combines the sender code, original id, original tag, package and key.
        // removeNotification rebuilds it from the same fields to cancel this entry.
        String tag = DeviceUtils
                .buildNotificationTag(code, oldId, oldTag, packageName, key);
        AppLog.log(TAG, "create: " + tag);

        NotificationStore.store(tag, timestamp, date);

        NotificationManagerCompat manager = NotificationManagerCompat.from(this);

        String subtext = String.format(getText(R.string.synced_notif_subtext)
                .toString(), appName, deviceName);
        String ticker = String.format(getText(R.string.synced_notif_ticker)
                .toString(), appName, deviceName);

        // limited notifications show the app name instead of the real title and content
        if (limited == 1) {
            title = getText(R.string.app_name).toString();
            content = appName;
        }

        NotificationCompat.Builder b = new NotificationCompat.Builder(this)
                .setSmallIcon(AppIcons.getIconForPackage(packageName))
                .setTicker(ticker).setContentTitle(title).setContentText(content).setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                .setSubText(subtext).setAutoCancel(false).setOngoing(false).setPriority(Notification.PRIORITY_HIGH).setColor(0x4285f4);

        // Sound and vibration stay off unless the user enabled them. The sound is a raw resource
        // addressed by an android.resource URI.
        if (preferences.getBoolean("PREF_SOUND", false)) {
            b.setSound(Uri.parse("android.resource://" + getPackageName() + "/"
                    + R.raw.notification_sound));
        }
        if (preferences.getBoolean("PREF_VIBRATE", false)) {
            b.setDefaults(Notification.DEFAULT_VIBRATE);
        }

        Intent intent = new Intent(this, DetailActivity.class);
        // Intent matching ignores extras, so without a distinct action every notification would
        // share one PendingIntent, and FLAG_CANCEL_CURRENT would cancel the older ones along with
        // their title and content.
        intent.setAction(Long.toString(System.currentTimeMillis()));
        // CLEAR_TOP together with SINGLE_TOP reuses a DetailActivity already on top, which then
        // receives the intent through onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
        );
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("device", deviceName);

        PendingIntent pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        b.setContentIntent(pi);

        Notification notification = b.build();

        // The tag plus the fixed id 2 identify the entry, so a later message with the same tag
        // replaces it instead of adding another.
        manager.notify(tag, 2, notification);
    }

    private void removeNotification(JSONObject data) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(this);

        // ownCode is this device's code. The message's origin is compared with it to decide which
        // branch runs.
        String ownCode = preferences.getString("PREF_CODE", AppConstants.DEFAULT_CODE);

        String packageName = data.optString("package");
        int id = data.optInt("nid");
        String origin = data.optString("origin");
        String tag = data.isNull("tag") ? null : data.optString("tag");
        String key = data.isNull("key") ? null : data.optString("key");

        // Below API 18, even a message whose origin matches takes the synced branch.
        if (origin.equals(ownCode) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            NotificationCanceller.cancel(packageName, tag, id);

            // Packages under this app's namespace are collapsed to the base package, so they are
            // cancelled through this app's own NotificationManager.
            if (packageName.startsWith("org.ralmevel.projects.notification")) {
                packageName = "org.ralmevel.projects.notification";
            }

            AppLog.log(TAG, "remove a local notification");

            if (packageName.equals("org.ralmevel.projects.notification")) {
                NotificationManagerCompat.from(this).cancel(tag, id);
            } else {
                // On Lollipop and later the listener key identifies the notification when present.
                // Otherwise the package, tag and id are used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && key != null) {
                    NotificationListener.cancelByKey(key);
                } else {
                    NotificationListener.cancelByTag(packageName, tag, id);
                }
            }
        } else {
            // origin takes the place of the sender code used in createNotification, and the
            // argument order matches, so the rebuilt tag equals the one the synced notification
            // was posted under.
            String notificationTag = DeviceUtils.buildNotificationTag(
                    origin, id, tag, packageName, key);

            NotificationCanceller.cancel("org.ralmevel.projects.notification", notificationTag, 2);

            AppLog.log(TAG, "notification tag: " + notificationTag);
            AppLog.log(TAG, "remove a synced notification");

            NotificationManagerCompat manager = NotificationManagerCompat.from(this);
            manager.cancel(notificationTag, 2);
        }
    }
}
