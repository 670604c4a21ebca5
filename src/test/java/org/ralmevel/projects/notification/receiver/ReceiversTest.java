/*
 * Feeds the app's receivers and push handling the broadcasts the system would send. It then checks
 * the notifications posted through NotificationManager and the requests that reached the server,
 * which it reads from Servers.POSTS and Servers.DEVICES. While these run, prefs switch options
 * such as sound, vibration and wifi-only on and off.
 */
package org.ralmevel.projects.notification.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.ralmevel.projects.notification.AppTest;
import org.ralmevel.projects.notification.R;
import org.ralmevel.projects.notification.ui.activity.DetailActivity;
import org.ralmevel.projects.notification.util.DeviceUtils;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import standin.Servers;

public class ReceiversTest extends AppTest {

    /**
     * Built from the same code, nid, package and key that mail() puts in the message, so synced()
     * looks up the notification that a create of that message posts.
     */
    private static final String TAG = DeviceUtils.buildNotificationTag("code-9", 7, null, "com.mail", "k1");
    private static final Intent BATTERY_LOW = new Intent(Intent.ACTION_BATTERY_LOW);
    /**
     * Rebuilt before each test, so a put made by one test, such as limited, never reaches another.
     */
    private JSONObject mail;

    @Before
    public void mail() throws Exception {
        mail = new JSONObject().put("appname", "Mail").put("package", "com.mail").put("dn", "Tablet")
                .put("content", "See you").put("nid", 7).put("code", "code-9").put("origin", "code-9").put("key", "k1");
    }

    /**
     * Sends a push as a GCM receive broadcast, with the JSON text in data. Robolectric only
     * records a started service, so the service is built here and handed the recorded intent
     * directly.
     */
    private void push(String action, Object data) {
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("action", action).putExtra("data", data.toString()));
        idle();
        Robolectric.setupService(GcmIntentService.class).onHandleIntent(shadowOf(app).getNextStartedService());
    }

    private Notification synced() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(TAG, 2);
    }

    @Test
    public void createPostsASyncedNotificationThatOpensDetailAndRemoveCancelsIt() throws Exception {
        push("create", mail);
        Notification notification = synced();
        // The PendingIntent's shadow gives the intent it wraps, so this builds the screen that a
        // tap on the notification would open.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        assertEquals("Tablet", ((TextView) detail.findViewById(R.id.detail_device)).getText().toString());

        prefs.edit().putBoolean("PREF_SOUND", true).putBoolean("PREF_VIBRATE", true).commit();
        // put changes mail in place, so the remove pushed below also carries limited = 1.
        push("create", mail.put("limited", 1));
        notification = synced();
        assertEquals("Mail", notification.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(notification.sound.toString().endsWith("/" + R.raw.notification_sound));
        // defaults holds only DEFAULT_VIBRATE, so the sound comes from the URI checked above and
        // not from DEFAULT_SOUND.
        assertEquals(Notification.DEFAULT_VIBRATE, notification.defaults);

        push("remove", mail);
        assertNull(synced());
    }

    @Test
    public void batteryLowIsPostedWithACodeOnceInFifteenMinutesByBothVersions() throws Exception {
        // Runs before signIn; Servers.answer keeps a post only for a code it knows and answers
        // status unknown otherwise.
        new org.ralmevel.projects.notification.service.BatteryStatusReceiver().onReceive(app, BATTERY_LOW);
        signIn();
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is static final; overwriting it makes the receiver package's
        // BatteryStatusReceiver run as on API 19, and the saved value is put back before the
        // service package's version runs again.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        new BatteryStatusReceiver().onReceive(app, BATTERY_LOW);
        new BatteryStatusReceiver().onReceive(app, BATTERY_LOW);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        new org.ralmevel.projects.notification.service.BatteryStatusReceiver().onReceive(app, BATTERY_LOW);
        new org.ralmevel.projects.notification.service.BatteryStatusReceiver().onReceive(app, BATTERY_LOW);

        // Five calls, one of them before signIn, leave only two posts, and the first is tagged
        // BATTERY_LOW.
        assertEquals(2, Servers.POSTS.size());
        assertEquals("BATTERY_LOW", Servers.POSTS.get(0).getString("tag"));
        assertTrue(prefs.getLong("PREF_BATTERY_WARNING", 0) > 0);
    }

    @Test
    public void ringingCallIsPostedOnlyOverWifiWhenSetAndUntilTheCallEnds() throws Exception {
        signIn();
        prefs.edit().putBoolean("PREF_WIFI", true).commit();
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "555-0100");
        send(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        prefs.edit().putBoolean("PREF_WIFI", false).commit();
        // The same ring is broadcast once with PREF_WIFI on and once with it off, yet only one
        // post results.
        send(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "555-0199");

        assertEquals(1, Servers.POSTS.size());
        assertEquals("555-0100", Servers.POSTS.get(0).getString("content"));
    }

    @Test
    public void backOnlineOnceAnHourAndAppUpdateSendTheDeviceUpdate() throws Exception {
        signIn();
        send(ConnectivityManager.CONNECTIVITY_ACTION);
        assertEquals("token-1", token());
        // Blanking the server's token shows whether a later update arrives, since an update
        // request writes the app's token back.
        Servers.DEVICES.get("code-1").put("token", "");
        send(ConnectivityManager.CONNECTIVITY_ACTION);
        assertEquals("", token());

        send(Intent.ACTION_MY_PACKAGE_REPLACED);
        assertEquals("token-1", token());
        // With no device left, the server answers status unknown to the update, and the app must
        // then drop PREF_CODE.
        Servers.DEVICES.clear();
        send(Intent.ACTION_MY_PACKAGE_REPLACED);
        assertNull(prefs.getString("PREF_CODE", null));
    }
}
