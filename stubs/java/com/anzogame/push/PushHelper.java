// Stand-in for the framework's push service: logs the alias instead of binding it.
package com.anzogame.push;

import android.content.Context;
import android.util.Log;

public class PushHelper {

    public static void bindAlias(Context context, String alias) {
        Log.i("PushHelper", "bindAlias " + alias);
    }
}
