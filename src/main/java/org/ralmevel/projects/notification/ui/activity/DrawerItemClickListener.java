/*
 * Adapts a MaterialSection click to MainActivity.showSignOutDialog. The clicked section is
 * ignored, so any section given this listener opens the same dialog.
 */
package org.ralmevel.projects.notification.ui.activity;

import it.neokree.materialnavigationdrawer.elements.MaterialSection;
import it.neokree.materialnavigationdrawer.elements.MaterialSectionListener;

/** The sign-out entry's click: opens the sign-out dialog. */
class DrawerItemClickListener implements MaterialSectionListener {

    private final MainActivity activity;

    DrawerItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialSection section) {
        activity.showSignOutDialog();
    }
}
