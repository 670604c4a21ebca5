/* Part of the drawer library's stand-in (see MaterialNavigationDrawer). */
package it.neokree.materialnavigationdrawer.elements;

import android.content.Intent;
import android.support.v4.app.Fragment;

public class MaterialSection {

    public final String title;
    public final int icon;
    public final Fragment fragment;
    public final Intent intent;
    public MaterialSectionListener listener;

    public MaterialSection(String title, int icon, Fragment fragment, Intent intent) {
        this.title = title;
        this.icon = icon;
        this.fragment = fragment;
        this.intent = intent;
    }

    public void setOnClickListener(MaterialSectionListener listener) {
        this.listener = listener;
    }
}
