/*
 * On each connectivity broadcast, checks whether the device is online. At most once an hour, it
 * then starts an AccountNameTask for the stored account name, with a TokenCallback built around
 * this receiver. The hourly throttle is a static timestamp shared by all instances, because each
 * broadcast gets a new receiver. Offline broadcasts only log and leave the throttle untouched.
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

public class NetworkStateReceiver extends BroadcastReceiver {

    public static final String TAG = NetworkStateReceiver.class.getName();
    private static long lastCheckTime = 0;

    Context context;
    SharedPreferences prefs;
    String accountName;

    /**
     * Both callbacks are created with a reference to this receiver when the receiver is
     * constructed.
     */
    private AccountNameCallback syncCallback = new TokenCallback(this);
    ResultListener statusCallback = new StatusCallback(this);

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean online = DeviceUtils.isOnline(context);

        if (online) {
            AppLog.log(TAG, "NETWORK STATE CHANGED: ONLINE");

            long now = System.currentTimeMillis();
            // Example: a check at t blocks online broadcasts until t + 3600000 ms. lastCheckTime
            // starts at 0, so the first online broadcast in a process always passes.
            if (now - lastCheckTime >= 3600000) { // only perform checks every hour
                lastCheckTime = now;

                // The context and preferences are stored on the instance before the task starts.
                this.context = context;
                prefs = PreferenceManager.getDefaultSharedPreferences(context);
                String accountName = prefs.getString("PREF_ACCOUNT_NAME",
                        AppConstants.DEFAULT_ACCOUNT_NAME);

                if (accountName != null) {
                    AppLog.log(TAG, "NET: account name is " + accountName);
                    new AccountNameTask(context, accountName, syncCallback).execute();
                } else {
                    AppLog.log(TAG, "NET: account name is NULL");
                }
            }
        } else {
            AppLog.log(TAG, "NETWORK STATE CHANGED: OFFLINE");
        }
    }
}
