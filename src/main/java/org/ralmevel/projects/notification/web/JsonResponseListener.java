/*
 * Called with the parsed answer only; JsonPostTask never passes null.
 */
package org.ralmevel.projects.notification.web;

import org.json.JSONObject;

/** Gets a server's JSON answer on the main thread. */
public interface JsonResponseListener {

    void onResponse(JSONObject response);
}
