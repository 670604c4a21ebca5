/*
 * Only dismisses the dialog it's set on, whichever button was clicked. The activity argument isn't
 * stored.
 */
package org.ralmevel.projects.notification.ui.activity;

import android.content.DialogInterface;

/** Closes the dialog. */
class UpdateDismissListener implements DialogInterface.OnClickListener {

    UpdateDismissListener(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
