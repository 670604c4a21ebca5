/*
 * Appends one package|tag|id string per cancel call to a static list, guarded by the class lock.
 * Entries, duplicates included, are never removed here.
 */
package org.ralmevel.projects.notification.util;

import java.util.ArrayList;
import java.util.List;

/** Remembers, in memory, the notifications that a remove message cancels. */
public final class NotificationCanceller {

    private static final List<String> CANCELLED = new ArrayList<>();

    public static synchronized void cancel(String packageName, String tag, int id) {
        CANCELLED.add(packageName + "|" + tag + "|" + id);
    }
}
