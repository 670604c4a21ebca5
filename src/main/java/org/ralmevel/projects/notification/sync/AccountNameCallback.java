/*
 * Receives on the main thread, from AccountNameTask.onPostExecute, the token or null.
 */
package org.ralmevel.projects.notification.sync;

/** Gets the auth token that AccountNameTask found, or null. */
public interface AccountNameCallback {

    void onToken(String token);
}
