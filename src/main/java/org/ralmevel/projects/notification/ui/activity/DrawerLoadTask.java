/*
 * Reads PREF_ACCOUNT_NAME from the activity's prefs off the main thread. Back on the main thread,
 * it sets that name as the subtitle of the activity's current drawer account.
 */
package org.ralmevel.projects.notification.ui.activity;

import android.os.AsyncTask;

import org.ralmevel.projects.notification.util.AppConstants;

/** Puts the stored account name into the drawer's header. */
class DrawerLoadTask extends AsyncTask<Void, Void, String> {

    private final MainActivity activity;

    DrawerLoadTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        return activity.prefs.getString("PREF_ACCOUNT_NAME", AppConstants.DEFAULT_ACCOUNT_NAME);
    }

    @Override
    protected void onPostExecute(String accountName) {
        // Null when no one is signed in, since DEFAULT_ACCOUNT_NAME is null.
        activity.getCurrentAccount().setSubTitle(accountName);
    }
}
