/*
 * Wraps one HTTP POST of a JSON string. body builds the string, post sends it and parses the
 * reply, and the AsyncTask runs post off the main thread. A non-null reply then goes to the
 * listener on the main thread. A null listener makes the request fire-and-forget.
 */
package org.ralmevel.projects.notification.web;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralmevel.projects.notification.util.AppLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** POSTs a JSON body and hands the answer to the listener, if any; failures are only logged. */
public class JsonPostTask extends AsyncTask<String, Void, JSONObject> {

    public static final String TAG = JsonPostTask.class.getName();

    private final String url;
    private final JsonResponseListener listener;

    public JsonPostTask(String url, JsonResponseListener listener) {
        this.url = url;
        this.listener = listener;
    }

    /** A JSON body from names and values, in turn. */
    public static String body(Object... namesAndValues) {
        // Arguments alternate name then value, and names must be Strings. A JSONException stops
        // the loop, and what was built so far is returned.
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < namesAndValues.length; i += 2) {
                json.put((String) namesAndValues[i], namesAndValues[i + 1]);
            }
        } catch (JSONException e) {
            AppLog.log(TAG, e.toString());
        }
        return json.toString();
    }

    /** Sends body and gives the answer, or null. */
    public static JSONObject post(String url, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Setting doOutput makes HttpURLConnection send a POST.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.getOutputStream().write(body.getBytes("UTF-8"));
            // The \A delimiter makes next() return the whole reply. An empty reply, an error
            // status or invalid JSON all land in the catch and return null.
            return new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        } catch (IOException | JSONException | RuntimeException e) {
            AppLog.log(TAG, url + ": " + e);
            return null;
        }
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        // execute must be given exactly one string, the body.
        return post(url, params[0]);
    }

    @Override
    protected void onPostExecute(JSONObject response) {
        if (response != null && listener != null) {
            listener.onResponse(response);
        }
    }
}
