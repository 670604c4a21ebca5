/*
 * Follows the launch chain: it builds the launcher activity from its intent and runs it through
 * setup, then builds whichever activity that one started, and so on until one starts nothing. The
 * last screen's visible text views are then printed, one per line.
 */
package org.ralmevel.projects.notification;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start (see README): opens the launcher and what it hands on to, and prints the screen. */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            System.out.println("opens " + intent.getComponent().getShortClassName());
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            idle();
            // getNextStartedActivity returns null once no activity was started, and that ends the
            // loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        for (TextView view : texts(activity.getWindow().getDecorView())) {
            if (view.isShown()) {
                System.out.println("| " + view.getText());
            }
        }
    }
}
