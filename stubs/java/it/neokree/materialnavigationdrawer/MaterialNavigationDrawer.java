/*
 * Stand-in for the drawer library it.neokree.materialnavigationdrawer, which no registry here serves:
 * a working drawer (swiped open from the left edge) on the support library's DrawerLayout, written
 * from MainActivity's calls and keeping the names it calls.
 */
package it.neokree.materialnavigationdrawer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.neokree.materialnavigationdrawer.elements.MaterialAccount;
import it.neokree.materialnavigationdrawer.elements.MaterialSection;

public abstract class MaterialNavigationDrawer extends AppCompatActivity {

    private DrawerLayout drawer;
    private FrameLayout content;
    private LinearLayout header, sections;
    private MaterialSection firstSection;
    private MaterialAccount account;

    public abstract void init(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        drawer = new DrawerLayout(this);
        content = new FrameLayout(this);
        content.setId(View.generateViewId());
        drawer.addView(content, new DrawerLayout.LayoutParams(-1, -1));
        LinearLayout menu = new LinearLayout(this);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(0xfffafafa);
        header = vertical(menu, 0);
        sections = vertical(menu, 1);
        drawer.addView(menu, new DrawerLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 4 / 5,
                -1, Gravity.START));
        setContentView(drawer);

        init(savedInstanceState);
        if (firstSection != null) {
            show(firstSection);
        }
    }

    /** An option that this stand-in leaves aside. */
    public void k() {
    }

    /** An option that this stand-in leaves aside. */
    public void b(int headerType) {
    }

    public MaterialSection newSection(String title, Fragment fragment) {
        return newSection(title, 0, fragment);
    }

    public MaterialSection newSection(String title, int icon, Fragment fragment) {
        return new MaterialSection(title, icon, fragment, null);
    }

    public MaterialSection newSection(String title, Intent intent) {
        return new MaterialSection(title, 0, null, intent);
    }

    /** Shows this account at the top of the header. */
    public void addAccount(MaterialAccount account) {
        this.account = account;
        header.setBackgroundResource(account.background);
        header.addView(text(account.title), 0);
        account.subtitleView = text(account.subtitle);
        header.addView(account.subtitleView, 1);
    }

    public void addSection(MaterialSection section) {
        if (firstSection == null) {
            firstSection = section;
        }
        add(sections, section);
    }

    /** Adds a section at the bottom. */
    public void addBottomSection(MaterialSection section) {
        add((LinearLayout) sections.getParent(), section);
    }

    /** Adds a section under the account. */
    public void addAccountSection(MaterialSection section) {
        add(header, section);
    }

    public MaterialAccount getCurrentAccount() {
        return account;
    }

    private void add(LinearLayout list, MaterialSection section) {
        TextView view = text(section.title);
        view.setCompoundDrawablesWithIntrinsicBounds(section.icon, 0, 0, 0);
        view.setOnClickListener(v -> {
            drawer.closeDrawers();
            if (section.listener != null) {
                section.listener.onClick(section);
            } else if (section.fragment != null) {
                show(section);
            } else {
                startActivity(section.intent);
            }
        });
        list.addView(view);
    }

    private void show(MaterialSection section) {
        getSupportFragmentManager().beginTransaction().replace(content.getId(), section.fragment).commit();
        getSupportActionBar().setTitle(section.title);
    }

    private LinearLayout vertical(LinearLayout parent, int weight) {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        parent.addView(layout, new LinearLayout.LayoutParams(-1, -2, weight));
        return layout;
    }

    private TextView text(String value) {
        TextView view = new TextView(this);
        view.setText(value);
        view.setPadding(32, 24, 32, 24);
        return view;
    }
}
