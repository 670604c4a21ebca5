/* Part of the drawer library's stand-in (see MaterialNavigationDrawer). */
package it.neokree.materialnavigationdrawer.elements;

public interface MaterialSectionListener {

    void onClick(MaterialSection section);
}
