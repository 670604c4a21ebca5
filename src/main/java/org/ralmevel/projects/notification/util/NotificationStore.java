/*
 * Holds two parallel static lists, times and display lines, kept at matching indexes and sorted by
 * time with the newest first. Both methods lock the class.
 */
package org.ralmevel.projects.notification.util;

import java.util.ArrayList;
import java.util.List;

/** Keeps the synced notifications for the History screen, in memory, newest first. */
public final class NotificationStore {

    private static final List<Long> TIMES = new ArrayList<>();
    private static final List<String> LINES = new ArrayList<>();

    public static synchronized void store(String tag, long time, String date) {
        int index = 0;
        // Skips entries as new as or newer than time, so a tie goes after the earlier ones. For
        // example, times 30, 10 plus a new 20 give 30, 20, 10.
        while (index < TIMES.size() && TIMES.get(index) >= time) {
            index++;
        }
        TIMES.add(index, time);
        LINES.add(index, date + "  " + tag);
    }

    /** Each entry as its date and tag. */
    public static synchronized List<String> newestFirst() {
        return new ArrayList<>(LINES);
    }
}
