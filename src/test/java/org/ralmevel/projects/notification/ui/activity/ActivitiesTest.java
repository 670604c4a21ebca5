/*
 * Builds the app's activities under Robolectric and works them as a user would: it clicks text
 * views found by their text, answers the latest dialog and reads drawer sections' lists. It then
 * checks the outcome in the activity started next, in the preferences and in the server's DEVICES
 * map. The helpers call idle() after each action, before anything is read.
 */
package org.ralmevel.projects.notification.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.support.v4.app.ListFragment;
import android.widget.ListAdapter;

import org.junit.Test;
import org.ralmevel.projects.notification.AppTest;
import org.ralmevel.projects.notification.R;
import org.ralmevel.projects.notification.util.AppConstants;
import org.ralmevel.projects.notification.util.NotificationStore;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.Servers;

public class ActivitiesTest extends AppTest {

    private ActivityController<MainActivity> open() {
        // A static field outlives each test in the same JVM, so it is reset before every build.
        MainActivity.latestVersion = 0;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    private static void click(Activity activity, String text) {
        // contentEquals compares the text as characters, since getText need not give a String;
        // get() throws, and so fails the test, when no view matches.
        texts(activity.getWindow().getDecorView()).stream().filter(view -> text.contentEquals(view.getText()))
                .findFirst().get().performClick();
        idle();
    }

    /** Opens a section of the drawer; gives the lines that its screen shows. */
    private static List<String> screen(MainActivity activity, String section) {
        click(activity, section);
        assertEquals(section, activity.getSupportActionBar().getTitle());
        // Takes the first fragment in the manager as the section's ListFragment; a section showing
        // another kind of fragment fails the cast.
        ListAdapter adapter = ((ListFragment) activity.getSupportFragmentManager().getFragments().get(0)).getListAdapter();
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            lines.add(adapter.getItem(i).toString());
        }
        return lines;
    }

    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    private static void assertStarted(Class<?> expected, Activity activity) {
        // Robolectric hands out each started intent once, so every call checks the next one; a
        // null here means nothing was started.
        assertEquals(expected.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerShowsTheAccountAndItsScreens() throws Exception {
        signIn();
        NotificationStore.store("old-tag", 1, "Mon");
        NotificationStore.store("new-tag", 2, "Tue");
        MainActivity activity = open().get();

        assertEquals(ACCOUNT, activity.getCurrentAccount().subtitleView.getText().toString());
        assertEquals(ACCOUNT, screen(activity, "Start").get(0));
        assertTrue(screen(activity, "Apps").contains("Notification Sync"));
        List<String> history = screen(activity, "History");
        // A difference of 1 means the Tue line sits right above the Mon line: the newer entry
        // comes first.
        assertEquals(1, history.indexOf("Mon  old-tag") - history.indexOf("Tue  new-tag"));
        // Devices lists the name of every server device on the account; here there is only
        // robolectric.
        assertEquals("[robolectric]", screen(activity, "Devices").toString());
        click(activity, "Settings");
        assertStarted(SettingsActivity.class, activity);
    }

    @Test
    public void firstRunWithoutPlayServicesClosesAndGoesToSetup() {
        shadowOf(app.getPackageManager()).removePackage("com.google.android.gms");
        MainActivity activity = open().get();

        assertEquals(app.getString(R.string.sign_in_error_1), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertStarted(SetupActivity.class, activity);
    }

    @Test
    public void signOutTellsTheServerAndGoesToSetup() throws Exception {
        signIn();
        MainActivity activity = open().get();
        click(activity, "Sign out");
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Servers.DEVICES.isEmpty());
        // The nested default makes this pass only if both values are gone: with no account name
        // the code is read instead, so a leftover code also fails.
        assertNull(prefs.getString("PREF_ACCOUNT_NAME", prefs.getString("PREF_CODE", null)));
        assertStarted(SetupActivity.class, activity);
    }

    @Test
    public void newerVersionOpensTheUpdateDialog() throws Exception {
        // start clears DEVICES and POSTS, so it must come before signIn; it makes version.json
        // answer 48.
        Servers.start(48);
        signIn();
        MainActivity activity = open().get();
        press(DialogInterface.BUTTON_POSITIVE);

        assertEquals("market://details?id=org.ralmevel.projects.notification",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void syncPollsOnlyInTheForegroundAndSameVersionOpensNoDialog() throws Exception {
        signIn();
        ActivityController<MainActivity> controller = open();
        assertEquals("token-1", token());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        controller.pause();
        Servers.DEVICES.get("code-1").put("token", "");
        // Runs an hour of delayed main-looper work while paused; a poll that still ran would write
        // token-1 back over the blank.
        ShadowLooper.idleMainLooper(1, TimeUnit.HOURS);
        assertEquals("", token());
    }

    @Test
    public void setupRegistersThePickedAccountAndOpensMain() throws Exception {
        SetupActivity activity = Robolectric.buildActivity(SetupActivity.class).setup().get();
        click(activity, app.getString(R.string.sign_in_button));
        // Answers the pending account request as if ACCOUNT was chosen; receiveResult needs the
        // very intent that was started for a result.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, ACCOUNT));
        idle();

        // The code the app saved must key a server device holding that account, which shows that
        // registration went through.
        assertEquals(ACCOUNT, Servers.DEVICES.get(prefs.getString("PREF_CODE", null)).getString("account"));
        assertEquals(ACCOUNT, prefs.getString("PREF_ACCOUNT_NAME", null));
        assertStarted(MainActivity.class, activity);
    }

    @Test
    public void settingsTrimTheDeviceNameAndShowTheVersion() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        EditTextPreference name = (EditTextPreference) activity.findPreference("PREF_DEVICE_NAME");

        name.setText("  Tablet ");
        assertEquals("Tablet", name.getSummary());
        // A blank name falls back to the default instead of being stored blank.
        name.setText(" ");
        assertEquals(AppConstants.DEFAULT_DEVICE_NAME, prefs.getString("PREF_DEVICE_NAME", null));
        assertEquals("2.4", activity.findPreference("PREF_VERSION").getSummary());
    }
}
