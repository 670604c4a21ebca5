/*
 * When its broadcast arrives and the device is online, starts an AccountNameTask for the stored
 * account name, with an UpdateCallback that holds this receiver. Unlike NetworkStateReceiver it
 * has no throttle, so every broadcast received while online starts a task. Offline, it only logs.
 */
package org.ralmevel.projects.notification.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.ralmevel.projects.notification.sync.AccountNameCallback;
import org.ralmevel.projects.notification.sync.AccountNameTask;
import org.ralmevel.projects.notification.sync.ResultListener;
import org.ralmevel.projects.notification.util.AppConstants;
import org.ralmevel.projects.notification.util.AppLog;
import org.ralmevel.projects.notification.util.DeviceUtils;

public class UpdateReceiver extends BroadcastReceiver {

    public static final String TAG = UpdateReceiver.class.getName();

    Context context;
    SharedPreferences prefs;
    String accountName;

    private AccountNameCallback callback = new UpdateCallback(this);
    ResultListener resultCallback = new UpdateResultCallback(this);


    @Override
    public void onReceive(Context context, Intent intent) {
        // The context and preferences are stored on the instance before the online check, so they
        // are set even when no task runs.
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        AppLog.log(TAG, "UPDATE");

        boolean online = DeviceUtils.isOnline(context);

        if (online) {
            String accountName = prefs.getString("PREF_ACCOUNT_NAME", AppConstants.DEFAULT_ACCOUNT_NAME);

            if (accountName != null) {
                AppLog.log(TAG, "UPDATE: account name is " + accountName);
                new AccountNameTask(context, accountName, callback).execute();
            } else {
                AppLog.log(TAG, "UPDATE: account name is NULL");
            }
        }
    }
}
