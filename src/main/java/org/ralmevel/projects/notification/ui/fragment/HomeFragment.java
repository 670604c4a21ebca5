/*
 * Shows two rows from the default prefs: the stored account name and the device name.
 */
package org.ralmevel.projects.notification.ui.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;

import org.ralmevel.projects.notification.util.AppConstants;

/** Start: the stored account name and this device's name. */
public class HomeFragment extends ListFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // String.valueOf below shows a missing account name as the word null. The device name
        // falls back to Build.MODEL instead.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // A first run has no account name, and a list can't show null.
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new String[]{
                String.valueOf(prefs.getString("PREF_ACCOUNT_NAME", AppConstants.DEFAULT_ACCOUNT_NAME)),
                prefs.getString("PREF_DEVICE_NAME", AppConstants.DEFAULT_DEVICE_NAME)}));
    }
}
