// Stand-in for the framework's theme helper: resolves a colour attribute of the current theme.
package com.anzogame.base;

import android.content.Context;
import android.util.TypedValue;

public class ThemeUtil {

    public static int getTextColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }
}
