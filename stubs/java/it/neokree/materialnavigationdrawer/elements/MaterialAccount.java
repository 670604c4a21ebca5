/* Part of the drawer library's stand-in (see MaterialNavigationDrawer). */
package it.neokree.materialnavigationdrawer.elements;

import android.content.res.Resources;
import android.widget.TextView;

public class MaterialAccount {

    public final String title;
    public final int background;
    public String subtitle;
    public TextView subtitleView;

    /**
     * Ignores resources and photo, which the library turns into the account picture.
     */
    public MaterialAccount(Resources resources, String title, String subtitle, int photo, int background) {
        this.title = title;
        this.subtitle = subtitle;
        this.background = background;
    }

    /** Sets the subtitle, and shows it in the header once the header is built. */
    public void setSubTitle(String subtitle) {
        this.subtitle = subtitle;
        if (subtitleView != null) {
            subtitleView.setText(subtitle);
        }
    }
}
