/*
 * Off the main thread, it lists the device's accounts of type com.google and asks AccountManager
 * for a SCOPE token for the one whose name matches. onPostExecute then hands the token, or null,
 * to the callback on the main thread. Any exception is logged and ends as null.
 */
package org.ralmevel.projects.notification.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.AsyncTask;

import org.ralmevel.projects.notification.util.AppLog;

/** Hands the callback an auth token for the device's Google account of this name, or null. */
public class AccountNameTask extends AsyncTask<Void, Void, String> {

    public static final String SCOPE = "oauth2:https://www.googleapis.com/auth/userinfo.email";

    private final Context context;
    private final String accountName;
    private final AccountNameCallback callback;

    public AccountNameTask(Context context, String accountName, AccountNameCallback callback) {
        this.context = context;
        this.accountName = accountName;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            AccountManager manager = AccountManager.get(context);
            for (Account account : manager.getAccountsByType("com.google")) {
                // Names are compared exactly with equals. A null accountName matches nothing,
                // which yields a null token.
                if (account.name.equals(accountName)) {
                    // blockingGetAuthToken may wait on the network, hence doInBackground. The true
                    // argument asks AccountManager to notify the user when a token needs their
                    // action.
                    return manager.blockingGetAuthToken(account, SCOPE, true);
                }
            }
        } catch (Exception e) {
            AppLog.log(AccountNameTask.class.getName(), e.toString());
        }
        return null;
    }

    @Override
    protected void onPostExecute(String token) {
        callback.onToken(token);
    }
}
