/*
 * Sends each message to Log.d under the caller's tag. String.valueOf lets a null message log as
 * null.
 */
package org.ralmevel.projects.notification.util;

import android.util.Log;

/** Writes the app's messages to the Android log. */
public final class AppLog {

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
