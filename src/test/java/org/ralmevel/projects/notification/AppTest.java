/*
 * Base for Robolectric tests. Before each test it starts Servers, makes AsyncTasks run their
 * background work inline, installs a Play services package, and adds a com.google account whose
 * token for AccountNameTask.SCOPE is token-1. Subclasses call signIn to appear registered, send or
 * idle to let the main looper catch up, and texts or token to check results.
 */
package org.ralmevel.projects.notification;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.ralmevel.projects.notification.sync.AccountNameTask;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import standin.Servers;

/** A device with Play services, a Google account with a token and the servers' stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final String ACCOUNT = "user@example.com";
    protected Application app;
    protected SharedPreferences prefs;

    @Before
    public void setUpDevice() throws Exception {
        Servers.start(47);
        // With this executor, doInBackground runs on the calling thread. onPostExecute is still
        // posted to the main looper and only runs on idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        // Makes DeviceUtils.hasPlayServices report true.
        shadowOf(app.getPackageManager()).installPackage(playServices);
        Account account = new Account(ACCOUNT, "com.google");
        // The com.google type matches what AccountNameTask searches for.
        shadowOf(AccountManager.get(app)).addAccount(account);
        AccountManager.get(app).setAuthToken(account, AccountNameTask.SCOPE, "token-1");
    }

    protected void signIn() throws Exception {
        Servers.DEVICES.put("code-1", new JSONObject().put("account", ACCOUNT));
        // commit writes synchronously, so the values are in place before the test goes on.
        prefs.edit().putString("PREF_ACCOUNT_NAME", ACCOUNT).putString("PREF_CODE", "code-1").commit();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void send(String action) {
        app.sendBroadcast(new Intent(action));
        // Receivers post their follow-up work back to the main looper, so idling after the
        // broadcast lets it finish.
        idle();
    }

    /** The closed drawer's too. */
    protected static List<TextView> texts(View view) {
        List<TextView> found = new ArrayList<>();
        if (view instanceof TextView) {
            found.add((TextView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    protected static String token() {
        // Requires signIn first, since DEVICES must hold code-1. optString gives an empty string
        // if no token was sent.
        return Servers.DEVICES.get("code-1").optString("token");
    }
}
