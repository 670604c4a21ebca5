/*
 * Stand-in for the drawer library it.neokree.materialnavigationdrawer (see MaterialNavigationDrawer):
 * what a click on a section with a listener calls.
 */
package it.neokree.materialnavigationdrawer.elements;

public interface MaterialSectionListener {

    void onClick(MaterialSection section);
}
