/*
 * Receives the JSON answer to the device update sent for NetworkStateReceiver. It passes the
 * answer, with that receiver's context, to SyncController.handleResult, which drops the stored
 * code when the server reports it unknown.
 */
package org.ralmevel.projects.notification.receiver;

import org.json.JSONObject;
import org.ralmevel.projects.notification.sync.ResultListener;
import org.ralmevel.projects.notification.sync.SyncController;

/** Handles the server's answer to the device update sent when the device came online. */
class StatusCallback implements ResultListener {

    private final NetworkStateReceiver receiver;

    StatusCallback(NetworkStateReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onResponse(JSONObject response) {
        SyncController.handleResult(receiver.context, response);
    }
}
