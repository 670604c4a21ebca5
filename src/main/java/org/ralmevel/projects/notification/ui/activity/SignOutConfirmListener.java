/*
 * Calls MainActivity.signOut on a dialog click. The button pressed isn't checked, so any button
 * this listener is set on signs out.
 */
package org.ralmevel.projects.notification.ui.activity;

import android.content.DialogInterface;

/** Signs out. */
class SignOutConfirmListener implements DialogInterface.OnClickListener {

    private final MainActivity activity;

    SignOutConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.signOut();
    }
}
