/*
 * Stores the answer's version in the static MainActivity.latestVersion, which is shared with the
 * activity. When that version is higher than 47, it asks the activity to show the update dialog.
 */
package org.ralmevel.projects.notification.ui.activity;

import org.json.JSONObject;
import org.ralmevel.projects.notification.web.JsonResponseListener;

/** Keeps the server's version; above this one (47), opens the update dialog. */
class VersionListener implements JsonResponseListener {

    private final MainActivity activity;

    VersionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // optInt gives 0 when version is missing, so no dialog shows. For example, 48 opens the
        // dialog and 47 doesn't.
        MainActivity.latestVersion = response.optInt("version");
        if (MainActivity.latestVersion > 47) {
            activity.showUpdateDialog();
        }
    }
}
