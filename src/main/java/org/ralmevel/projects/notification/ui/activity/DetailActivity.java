/*
 * Shows the title, content and device name carried as extras by the intent that GcmIntentService
 * attaches to its notifications. onCreate routes the launch intent through onNewIntent, so a first
 * launch and a reused instance fill the views the same way.
 */
package org.ralmevel.projects.notification.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.widget.TextView;

import org.ralmevel.projects.notification.R;

public class DetailActivity extends android.support.v7.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_activity);

        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent makes later getIntent calls return this newest intent.
        setIntent(intent);

        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        String device = intent.getStringExtra("device");

        TextView titleView = findViewById(R.id.detail_title);
        TextView contentView = findViewById(R.id.detail_content);
        TextView deviceView = findViewById(R.id.detail_device);

        // A missing extra clears its view, so text from a previously shown notification does not
        // remain when the instance is reused.
        if (title != null) {
            titleView.setText(title);
        } else {
            titleView.setText("");
        }

        if (content != null) {
            contentView.setText(content);
        } else {
            contentView.setText("");
        }

        if (device != null) {
            deviceView.setText(device);
        } else {
            deviceView.setText("");
        }
    }
}
