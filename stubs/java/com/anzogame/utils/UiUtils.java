// Stand-in for the framework's UI helper.
package com.anzogame.utils;

import android.content.Context;

public class UiUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
