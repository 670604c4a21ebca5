/*
 * Takes the account name as its one parameter and sends a signout request with it and the stored
 * code on a background thread. The answer is ignored. Back on the main thread it clears both prefs
 * and calls goToSetup, even when the request failed.
 */
package org.ralmevel.projects.notification.ui.activity;

import android.os.AsyncTask;

import org.ralmevel.projects.notification.util.AppConstants;
import org.ralmevel.projects.notification.web.JsonPostTask;

/** Tells the sync server that this device signs out, forgets account and code, goes to setup. */
class SignOutTask extends AsyncTask<String, Void, Void> {

    private final MainActivity activity;

    SignOutTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(String... params) {
        // The code is read here, before onPostExecute removes it from the prefs.
        JsonPostTask.post(AppConstants.DEVICE_URL, JsonPostTask.body("action", "signout", "account", params[0],
                "code", activity.prefs.getString("PREF_CODE", AppConstants.DEFAULT_CODE)));
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.prefs.edit().remove("PREF_ACCOUNT_NAME").remove("PREF_CODE").apply();
        activity.goToSetup();
    }
}
