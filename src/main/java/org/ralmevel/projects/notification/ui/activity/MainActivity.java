/*
 * Main screen built on a navigation drawer. init sets up the account header, a sign-out entry and
 * the content sections, and may check for a newer app version. onResume sends the user to
 * SetupActivity when no account name or code is stored, and starts a SyncController when it
 * reports it should run. onPause stops that controller, relying on onResume having created it.
 * Sign-out goes from a confirmation dialog to an AccountNameTask with a SignOutCallback, and
 * SignOutTask runs through runBackgroundTask.
 */
package org.ralmevel.projects.notification.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import it.neokree.materialnavigationdrawer.MaterialNavigationDrawer;
import it.neokree.materialnavigationdrawer.elements.MaterialAccount;
import it.neokree.materialnavigationdrawer.elements.MaterialSection;

import org.ralmevel.projects.notification.R;
import org.ralmevel.projects.notification.sync.AccountNameTask;
import org.ralmevel.projects.notification.sync.SyncController;
import org.ralmevel.projects.notification.ui.fragment.AppsFragment;
import org.ralmevel.projects.notification.ui.fragment.DevicesFragment;
import org.ralmevel.projects.notification.ui.fragment.HistoryFragment;
import org.ralmevel.projects.notification.ui.fragment.HomeFragment;
import org.ralmevel.projects.notification.util.AppConstants;
import org.ralmevel.projects.notification.util.AppLog;
import org.ralmevel.projects.notification.util.DeviceUtils;
import org.ralmevel.projects.notification.web.JsonPostTask;
import org.ralmevel.projects.notification.web.JsonResponseListener;

public class MainActivity extends MaterialNavigationDrawer {

    public static final String TAG = MainActivity.class.getName();
    /**
     * This field is static, so a fetched version is kept for later instances in the same process.
     * While it is 0, init requests the version again.
     */
    static int latestVersion = 0;
    SharedPreferences prefs;
    /**
     * Holds only the update dialog, which is the one onPause dismisses. The sign-out dialog lives
     * in a local variable.
     */
    private AlertDialog dialog;
    private SyncController pollingManager;
    private JsonResponseListener versionListener = new VersionListener(this);


    void runBackgroundTask(String accountName) {
        new SignOutTask(this).execute(accountName);
    }

    final void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.version_title);
        builder.setMessage(R.string.version_message);
        builder.setPositiveButton(R.string.version_button_update, new
                UpdateDialogListener(this));
        builder.setNegativeButton(R.string.version_button_cancel, new
                UpdateDismissListener(this));

        dialog = builder.create();
        dialog.show();
    }

    final void showSignOutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.sign_out_text);
        builder.setPositiveButton(R.string.sign_out_yes, new SignOutConfirmListener(this));
        builder.setNegativeButton(R.string.sign_out_cancel, new SignOutCancelListener(this));

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Needs both an account name and a connection. Being offline shows one error toast and a
     * missing account name shows another; only when both are present does it start the
     * AccountNameTask.
     */
    final void signOut() {
        AppLog.log(TAG, "signOut()");

        String accountName = prefs.getString("PREF_ACCOUNT_NAME", AppConstants.DEFAULT_ACCOUNT_NAME);

        if (accountName != null) {
            if (DeviceUtils.isOnline(this)) {
                new AccountNameTask(this, accountName, new SignOutCallback(this)).execute();
            } else {
                Toast.makeText(this, getText(R.string.sign_out_error_1), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, getText(R.string.sign_out_error_2), Toast.LENGTH_LONG).show();
        }
    }

    final void loadDrawerData() {
        new DrawerLoadTask(this).execute();
    }

    /**
     * finish removes this activity, so it is not left on the back stack beneath setup.
     */
    final void goToSetup() {
        Intent setup = new Intent(this, SetupActivity.class);
        startActivity(setup);

        finish();
    }

    @Override
    public void init(Bundle savedInstanceState) {

        if (!DeviceUtils.hasPlayServices(this)) {
            Toast.makeText(this, R.string.sign_in_error_1, Toast.LENGTH_SHORT).show();
            finish();
        }

        k();

        b(0);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // The account header is created with a fixed placeholder name, and onResume sets its
        // subtitle to the stored account name.
        addAccount(new MaterialAccount(getResources(),
                getString(R.string.drawer_signed_in),
                "ACCOUNT_NAME",
                R.drawable.drawer_picture2,
                R.drawable.drawer_bg2));

        // The sign-out entry is an account section whose clicks go to DrawerItemClickListener.
        MaterialSection signOutItem = newSection(getString(R.string.drawer_sign_out), new
                HomeFragment());
        signOutItem.setOnClickListener(new DrawerItemClickListener(this));
        addAccountSection(signOutItem);

        addSection(newSection(getString(R.string.drawer_start), R.drawable.ic_home_grey600_24dp, new HomeFragment()));
        addSection(newSection(getString(R.string.drawer_apps), R.drawable.ic_apps_grey600_24dp, new AppsFragment()));
        addSection(newSection(getString(R.string.drawer_history), R.drawable.ic_history_grey600_24dp,
                new HistoryFragment()));
        addSection(newSection(getString(R.string.drawer_devices), R.drawable.ic_devices_grey600_24dp, new
                DevicesFragment()));
        // Settings is a bottom section that starts SettingsActivity rather than showing a
        // fragment.
        addBottomSection(newSection(getString(R.string.drawer_settings),
                new Intent(this, SettingsActivity.class)));

        // When no version is known and a connection exists, the version is requested, with
        // versionListener receiving the reply. Once a version greater than 47 is known, later
        // calls to init show the update dialog instead.
        if (latestVersion == 0 && DeviceUtils.isOnline(this)) {
            new JsonPostTask("https://updates.example/app/version.json", versionListener).execute("");
        } else if (latestVersion > 47) {
            showUpdateDialog();
        }
    }

    @Override
    protected void onPause() {
        // A showing update dialog is dismissed before pausing. A later init shows it again if the
        // known version still calls for it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        pollingManager.stop();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        String accountName = prefs.getString("PREF_ACCOUNT_NAME", AppConstants.DEFAULT_ACCOUNT_NAME);
        String code = prefs.getString("PREF_CODE", AppConstants.DEFAULT_CODE);

        AppLog.log(TAG, accountName);

        if (accountName == null || code == null) {
            goToSetup();
        }

        getCurrentAccount().setSubTitle(accountName);

        // A new SyncController is created on every resume, replacing the one stopped in onPause.
        pollingManager = new SyncController(this);

        if (pollingManager.shouldStart()) {
            pollingManager.start();
        }
    }


}
