/*
 * Holds the five strings of one notification, set once in the constructor. NotificationPoster
 * reads the package-private fields and sends them as appname, package, tag, title and content.
 */
package org.ralmevel.projects.notification.service;

/** A notification that this device posts to the sync server. */
public class NotificationData {

    final String appName;
    final String packageName;
    final String tag;
    final String title;
    final String content;

    public NotificationData(String appName, String packageName, String tag, String title, String content) {
        this.appName = appName;
        this.packageName = packageName;
        this.tag = tag;
        this.title = title;
        this.content = content;
    }
}
