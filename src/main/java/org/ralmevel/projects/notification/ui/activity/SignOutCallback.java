/*
 * Continues MainActivity's sign-out only if AccountNameTask produced a token. The token itself
 * isn't passed on; only the stored account name goes to runBackgroundTask.
 */
package org.ralmevel.projects.notification.ui.activity;

import org.ralmevel.projects.notification.sync.AccountNameCallback;
import org.ralmevel.projects.notification.util.AppConstants;
import org.ralmevel.projects.notification.util.AppLog;

/** With a token, signs out the stored account. */
class SignOutCallback implements AccountNameCallback {

    private final MainActivity activity;

    SignOutCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToken(String token) {
        if (token != null) {
            activity.runBackgroundTask(activity.prefs.getString("PREF_ACCOUNT_NAME",
                    AppConstants.DEFAULT_ACCOUNT_NAME));
        } else {
            AppLog.log(MainActivity.TAG, "sign out: no token");
        }
    }
}
