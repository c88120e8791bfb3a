// Stand-in for the framework's analytics agent: logs the event id instead of reporting it.
package com.anzogame;

import android.content.Context;
import android.util.Log;

public class UMengAgent {

    public static void onEvent(Context context, String eventId) {
        Log.i("UMengAgent", eventId);
    }
}
