// Stand-in for the framework's log helper.
package com.anzogame.utils;

import android.util.Log;

public class LogTool {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
