/*
 * Forwards each incoming cloud message to GcmIntentService by pointing the received intent, extras
 * intact, at that service and starting it, then reports RESULT_OK to the ordered broadcast.
 */
package org.ralmevel.projects.notification.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.ralmevel.projects.notification.util.AppLog;

public class GcmBroadcastReceiver extends BroadcastReceiver {

    public static final String TAG = GcmBroadcastReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.log(TAG, "GCM received: " + intent.getExtras().toString());
        intent.setClass(context, GcmIntentService.class);
        context.startService(intent);
        setResultCode(Activity.RESULT_OK);
    }
}
