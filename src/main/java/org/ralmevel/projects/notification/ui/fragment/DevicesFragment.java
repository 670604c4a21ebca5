/*
 * Sends a devices request with the stored code when the view is created. The list is filled from
 * the devices array of the answer. It stays empty if the request fails, because JsonPostTask drops
 * failed answers.
 */
package org.ralmevel.projects.notification.ui.fragment;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ralmevel.projects.notification.util.AppConstants;
import org.ralmevel.projects.notification.web.JsonPostTask;
import org.ralmevel.projects.notification.web.JsonResponseListener;

import java.util.ArrayList;
import java.util.List;

/** Devices: the names of this account's devices, from the sync server. */
public class DevicesFragment extends ListFragment implements JsonResponseListener {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new JsonPostTask(AppConstants.DEVICE_URL, this).execute(JsonPostTask.body("action", "devices", "code",
                PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("PREF_CODE", AppConstants.DEFAULT_CODE)));
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONArray devices = response.optJSONArray("devices");
        List<String> names = new ArrayList<>();
        // A missing devices array leaves names empty. optString turns entries that aren't strings
        // into their text form.
        for (int i = 0; devices != null && i < devices.length(); i++) {
            names.add(devices.optString(i));
        }
        // The answer arrives later on the main thread. If the fragment was removed meanwhile,
        // getActivity would be null, so the adapter is only set while the fragment is added.
        if (isAdded()) {
            setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        }
    }
}
