/*
 * Reacts to phone call states. On ringing it builds a call notification and hands it to
 * NotificationPoster, which sends it to the sync server. On idle it unregisters itself from the
 * TelephonyManager. The context is the only state it keeps between calls.
 */
package org.ralmevel.projects.notification.receiver;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import org.ralmevel.projects.notification.R;
import org.ralmevel.projects.notification.service.NotificationData;
import org.ralmevel.projects.notification.service.NotificationPoster;
import org.ralmevel.projects.notification.util.AppIcons;

/** Posts a ringing call with the caller's number, and stops listening when the call ends. */
class CallStateListener extends PhoneStateListener {

    private final Context context;

    CallStateListener(PhoneCallReceiver receiver, Context context) {
        this.context = context;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // Ringing posts the call, and idle passes LISTEN_NONE for this listener, so it stops
        // getting states once the call is over. The off-hook state does nothing. The app's own
        // name goes in as appName, and CALL_PACKAGE goes in as the package, so AppIcons picks the
        // call icon.
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            new NotificationPoster(context).post(new NotificationData(context.getString(R.string.app_name),
                    AppIcons.CALL_PACKAGE, "CALL", context.getString(R.string.call_title), incomingNumber));
        } else if (state == TelephonyManager.CALL_STATE_IDLE) {
            ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(this, LISTEN_NONE);
        }
    }
}
