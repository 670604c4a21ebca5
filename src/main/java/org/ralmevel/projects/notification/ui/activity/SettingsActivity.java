/*
 * Preference screen loaded from R.xml.prefs that shows the device name as its own summary and
 * keeps that name non-empty. On ICE_CREAM_SANDWICH and later it places a toolbar with a back
 * action above the list. It listens for preference changes only between onResume and onPause.
 */
package org.ralmevel.projects.notification.ui.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import org.ralmevel.projects.notification.R;
import org.ralmevel.projects.notification.util.AppConstants;
import org.ralmevel.projects.notification.util.AppLog;

public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static final String TAG = SettingsActivity.class.getName();

    private SharedPreferences prefs;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.prefs);

        prefs = getPreferenceScreen().getSharedPreferences();

        EditTextPreference preference = (EditTextPreference) findPreference("PREF_DEVICE_NAME");
        // Both the summary and the editor text start from the stored value, falling back to the
        // default device name.
        preference.setSummary(prefs.getString("PREF_DEVICE_NAME", AppConstants.DEFAULT_DEVICE_NAME));
        preference.setText(prefs.getString("PREF_DEVICE_NAME", AppConstants.DEFAULT_DEVICE_NAME));

        PreferenceScreen pref = (PreferenceScreen) findPreference("PREF_VERSION");
        pref.setSummary("2.4");

        // The layout walk and casts depend on the platform's preference layout, so any failure is
        // logged and the screen stays without a toolbar.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // the toolbar is inserted above the preference list
                LinearLayout root = (LinearLayout) findViewById(android.R.id.list).getParent()
                        .getParent().getParent();

                // The toolbar is inflated against root without attaching it, so addView at index 0
                // can put it first.
                Toolbar bar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.toolbar, root, false);

                root.addView(bar, 0);

                bar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

                bar.setTitle(R.string.label_activity_settings);
            }
        } catch (Exception e) {
            AppLog.log(TAG, e.toString());
        }
    }

    @Override
    protected void onPause() {
        // Unregistering here pairs with the registration in onResume, so changes are handled only
        // while the screen is in front.
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        prefs.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("PREF_DEVICE_NAME")) {
            EditTextPreference pref = (EditTextPreference) findPreference("PREF_DEVICE_NAME");

            // Example: "  Kitchen " becomes "Kitchen", and "   " becomes the default name. setText
            // stores the value and fires this listener again. The second pass finds the text
            // already trimmed and writes nothing, so the equality check ends the loop.
            String deviceName = pref.getText().trim();
            if (deviceName.isEmpty()) {
                deviceName = AppConstants.DEFAULT_DEVICE_NAME;
            }
            if (!deviceName.equals(pref.getText())) {
                pref.setText(deviceName);
            }

            pref.setSummary(deviceName);
        }
    }
}
