/*
 * Keeps, in a static field, the last NotificationListenerService instance the system connected.
 * Static calls from anywhere in the app can then cancel notifications through it. Until
 * onListenerConnected has run, both cancel methods only log the request.
 */
package org.ralmevel.projects.notification.service;

import android.service.notification.NotificationListenerService;

import org.ralmevel.projects.notification.util.AppLog;

/** Cancels this device's own notifications, through the listener that the system connected. */
public class NotificationListener extends NotificationListenerService {

    private static NotificationListener connected;

    @Override
    public void onListenerConnected() {
        connected = this;
    }

    /**
     * Cancels by the key the system assigns to each posted notification. The other method uses
     * package, tag and id instead.
     */
    public static void cancelByKey(String key) {
        if (connected != null) {
            connected.cancelNotification(key);
        } else {
            AppLog.log("NotificationListener", "not connected: " + key);
        }
    }

    public static void cancelByTag(String packageName, String tag, int id) {
        if (connected != null) {
            connected.cancelNotification(packageName, tag, id);
        } else {
            AppLog.log("NotificationListener", "not connected: " + packageName);
        }
    }
}
