/*
 * Combines a polling loop with static helpers that the receivers share. start posts run on the
 * main looper; run starts an AccountNameTask and reschedules itself; onToken turns a token into
 * updateDevice; handleResult reads the answer. The Handler is the only instance state, and stop
 * removes its pending runs.
 */
package org.ralmevel.projects.notification.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.json.JSONObject;
import org.ralmevel.projects.notification.util.AppConstants;
import org.ralmevel.projects.notification.util.AppLog;
import org.ralmevel.projects.notification.web.JsonPostTask;

/** Polls while started: a token, then the device update. Also sends it for the receivers. */
public class SyncController implements Runnable, AccountNameCallback {

    private final Context context;
    private final SharedPreferences prefs;
    /**
     * Bound to the main looper, so run and its rescheduling happen on the main thread, where
     * AsyncTask.execute is called.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SyncController(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** Whether an account name and a code are stored. */
    public boolean shouldStart() {
        return prefs.getString("PREF_ACCOUNT_NAME", AppConstants.DEFAULT_ACCOUNT_NAME) != null
                && prefs.getString("PREF_CODE", AppConstants.DEFAULT_CODE) != null;
    }

    public void start() {
        // Each call starts its own chain of runs. stop still removes all of them, because
        // removeCallbacks drops every pending post of this Runnable.
        handler.post(this);
    }

    public void stop() {
        // A token lookup already running still reaches onToken and can send one more update.
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        new AccountNameTask(context,
                prefs.getString("PREF_ACCOUNT_NAME", AppConstants.DEFAULT_ACCOUNT_NAME), this).execute();
        // 5 * 60 * 1000 ms is five minutes. It is counted from the start of each run, not from
        // when the answer arrives.
        handler.postDelayed(this, 5 * 60 * 1000);
    }

    @Override
    public void onToken(String token) {
        if (token != null) {
            updateDevice(context, token, response -> handleResult(context, response));
        }
    }

    /** Sends the stored code, the token and the device name to the sync server. */
    public static void updateDevice(Context context, String token, ResultListener listener) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        new JsonPostTask(AppConstants.DEVICE_URL, listener).execute(JsonPostTask.body("action", "update",
                "code", prefs.getString("PREF_CODE", AppConstants.DEFAULT_CODE), "token", token,
                "name", prefs.getString("PREF_DEVICE_NAME", AppConstants.DEFAULT_DEVICE_NAME)));
    }

    /** Drops the stored code when the server no longer knows it, so the next start goes to setup. */
    public static void handleResult(Context context, JSONObject response) {
        AppLog.log("SyncController", response.toString());
        // optString gives an empty string when status is missing, so only an explicit unknown
        // removes the code. With PREF_CODE gone, shouldStart is false and NotificationPoster stops
        // sending.
        if ("unknown".equals(response.optString("status"))) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().remove("PREF_CODE").apply();
        }
    }
}
