/*
 * Lists the label of every application the PackageManager reports, one text row each. The rows
 * keep the order PackageManager returns, with no sorting.
 */
package org.ralmevel.projects.notification.ui.fragment;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/** Apps: the names of the apps installed on the device. */
public class AppsFragment extends ListFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PackageManager manager = getActivity().getPackageManager();
        List<String> names = new ArrayList<>();
        // Flags 0 asks for no extra metadata. The loop runs on the main thread inside
        // onViewCreated.
        for (ApplicationInfo info : manager.getInstalledApplications(0)) {
            names.add(manager.getApplicationLabel(info).toString());
        }
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
    }
}
