/*
 * Shows NotificationStore's entries as plain rows. newestFirst returns a copy, so entries stored
 * after the view was created appear only when the view is created again.
 */
package org.ralmevel.projects.notification.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;

import org.ralmevel.projects.notification.util.NotificationStore;

/** History: the synced notifications, newest first. */
public class HistoryFragment extends ListFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                NotificationStore.newestFirst()));
    }
}
