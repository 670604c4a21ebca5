/*
 * On each phone-state broadcast, registers a CallStateListener with the TelephonyManager for
 * call-state changes. Any exception, including one from a null action, is caught and logged, so
 * onReceive does not throw.
 */
package org.ralmevel.projects.notification.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import org.ralmevel.projects.notification.util.AppLog;

public class PhoneCallReceiver extends BroadcastReceiver {

	public static final String TAG = PhoneCallReceiver.class.getName();
	static boolean isListening = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			AppLog.log(TAG, "onReceive() was called");
			if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
				TelephonyManager telephony = (TelephonyManager) context.getSystemService(
						Context.TELEPHONY_SERVICE);

				// A fresh listener is registered on every matching broadcast, each one holding
				// this receiver and its context.
				telephony.listen(new CallStateListener(this, context),
						PhoneStateListener.LISTEN_CALL_STATE);

			}
		} catch (Exception ex) {
			AppLog.log(TAG, ex.toString());
		}
	}
}
