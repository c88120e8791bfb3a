// Stand-in for the framework's button style helper: a rounded solid background.
package com.anzogame.base.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

public class BtnStyleUtils {

    public static void setNormalBackground(Context context, View view, int colorRes, int radiusDp) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(ContextCompat.getColor(context, colorRes));
        background.setCornerRadius(radiusDp * context.getResources().getDisplayMetrics().density);
        view.setBackground(background);
    }
}
