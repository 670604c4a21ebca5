/*
 * Drives sign-in as a chain of callbacks. The button opens the system account chooser, and
 * onActivityResult keeps the picked name and starts AccountNameTask. onToken then sends a register
 * request, and onResponse stores the returned code with the name before opening MainActivity. The
 * accountName field carries state through that chain, so it must be set before the token and the
 * answer arrive.
 */
package org.ralmevel.projects.notification.ui.activity;

import android.accounts.AccountManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.Toast;

import org.json.JSONObject;
import org.ralmevel.projects.notification.R;
import org.ralmevel.projects.notification.sync.AccountNameCallback;
import org.ralmevel.projects.notification.sync.AccountNameTask;
import org.ralmevel.projects.notification.util.AppConstants;
import org.ralmevel.projects.notification.util.DeviceUtils;
import org.ralmevel.projects.notification.web.JsonPostTask;
import org.ralmevel.projects.notification.web.JsonResponseListener;

/** Registers the picked Google account with the sync server, stores it and its code, then opens main. */
public class SetupActivity extends AppCompatActivity implements AccountNameCallback, JsonResponseListener {

    private SharedPreferences prefs;
    private String accountName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Button signIn = new Button(this);
        signIn.setText(R.string.sign_in_button);
        // Only com.google accounts are offered. Request code 1 isn't checked when the result comes
        // back.
        signIn.setOnClickListener(view -> startActivityForResult(AccountManager.newChooseAccountIntent(null, null,
                new String[]{"com.google"}, false, null, null, null, null), 1));
        setContentView(signIn);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode isn't read. When data is null or lacks the name, accountName is null and
        // sign_in_error_2 shows. The online check comes before the token lookup because both the
        // lookup and the registration need the network.
        accountName = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (accountName == null) {
            show(R.string.sign_in_error_2);
        } else if (!DeviceUtils.isOnline(this)) {
            show(R.string.sign_out_error_1);
        } else {
            new AccountNameTask(this, accountName, this).execute();
        }
    }

    @Override
    public void onToken(String token) {
        if (token == null) {
            show(R.string.sign_in_error_3);
        } else {
            // The register request carries the account, the token and the device name, which falls
            // back to Build.MODEL. The code that onResponse expects comes back in the answer.
            new JsonPostTask(AppConstants.DEVICE_URL, this).execute(JsonPostTask.body("action", "register",
                    "account", accountName, "token", token,
                    "name", prefs.getString("PREF_DEVICE_NAME", AppConstants.DEFAULT_DEVICE_NAME)));
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        // The null fallback makes a missing code null rather than empty. A failed request never
        // reaches this method, since JsonPostTask drops null answers, so no message shows in that
        // case.
        String code = response.optString("code", null);
        if (code == null) {
            show(R.string.sign_in_error_3);
        } else {
            // Both values are stored before MainActivity starts. apply updates the in-memory prefs
            // at once, so the new activity reads them even before the disk write ends.
            prefs.edit().putString("PREF_CODE", code).putString("PREF_ACCOUNT_NAME", accountName).apply();
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    private void show(int message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
