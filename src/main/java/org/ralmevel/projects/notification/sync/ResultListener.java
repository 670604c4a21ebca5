package org.ralmevel.projects.notification.sync;

import org.ralmevel.projects.notification.web.JsonResponseListener;

/** Gets the sync server's answer to a device update. */
public interface ResultListener extends JsonResponseListener {
}
