/*
 * Reuses UpdateDismissListener unchanged, so its click only dismisses the dialog.
 */
package org.ralmevel.projects.notification.ui.activity;

/** Closes the sign-out dialog. */
class SignOutCancelListener extends UpdateDismissListener {

    SignOutCancelListener(MainActivity activity) {
        super(activity);
    }
}
