/*
 * Starts an ACTION_VIEW intent for a market: URI built from the activity's package name, so a
 * store app can show this app's page. The button pressed doesn't matter.
 */
package org.ralmevel.projects.notification.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** Opens this app's page in the store. */
class UpdateDialogListener implements DialogInterface.OnClickListener {

    private final MainActivity activity;

    UpdateDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
