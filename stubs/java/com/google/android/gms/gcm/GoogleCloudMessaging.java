/* Stand-in for Google Play services' GoogleCloudMessaging, which no registry here serves. */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

public class GoogleCloudMessaging {

    public static GoogleCloudMessaging getInstance(Context context) {
        // Gives a new object on every call, while Play services returns one shared instance.
        return new GoogleCloudMessaging();
    }

    /** The message's type: its message_type extra, or "gcm" for a plain message. */
    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : "gcm";
    }
}
