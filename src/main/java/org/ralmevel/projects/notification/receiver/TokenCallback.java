/*
 * Receives the auth token looked up for NetworkStateReceiver. A token leads to
 * SyncController.updateDevice, whose answer goes to the receiver's statusCallback and then on to
 * handleResult.
 */
package org.ralmevel.projects.notification.receiver;

import org.ralmevel.projects.notification.sync.AccountNameCallback;
import org.ralmevel.projects.notification.sync.SyncController;
import org.ralmevel.projects.notification.util.AppLog;

/** With a token, sends the device update and hands the answer to the receiver's statusCallback. */
class TokenCallback implements AccountNameCallback {

    private final NetworkStateReceiver receiver;

    TokenCallback(NetworkStateReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onToken(String token) {
        if (token != null) {
            SyncController.updateDevice(receiver.context, token, receiver.statusCallback);
        } else {
            // A null token means AccountNameTask found no matching account or the lookup failed.
            // Nothing is sent and the attempt is only logged.
            AppLog.log(NetworkStateReceiver.TAG, "NET: no token");
        }
    }
}
