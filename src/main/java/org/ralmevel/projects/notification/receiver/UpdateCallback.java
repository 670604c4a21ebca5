/*
 * Receives the auth token looked up for UpdateReceiver. A token leads to
 * SyncController.updateDevice, whose answer goes to the receiver's resultCallback and then on to
 * handleResult.
 */
package org.ralmevel.projects.notification.receiver;

import org.ralmevel.projects.notification.sync.AccountNameCallback;
import org.ralmevel.projects.notification.sync.SyncController;
import org.ralmevel.projects.notification.util.AppLog;

/** With a token, sends the device update and hands the answer to the receiver's resultCallback. */
class UpdateCallback implements AccountNameCallback {

    private final UpdateReceiver receiver;

    UpdateCallback(UpdateReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onToken(String token) {
        if (token != null) {
            SyncController.updateDevice(receiver.context, token, receiver.resultCallback);
        } else {
            // Null when no account matched or the lookup failed, so no update is sent.
            AppLog.log(UpdateReceiver.TAG, "UPDATE: no token");
        }
    }
}
