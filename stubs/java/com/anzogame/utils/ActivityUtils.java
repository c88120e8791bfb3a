// Stand-in for the framework's screen navigation helper.
package com.anzogame.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ActivityUtils {

    public static void next(Activity activity, Class<?> target) {
        next(activity, target, null, -1);
    }

    public static void next(Activity activity, Class<?> target, Bundle extras) {
        next(activity, target, extras, -1);
    }

    public static void next(Activity activity, Class<?> target, Bundle extras, int requestCode) {
        Intent intent = new Intent(activity, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void next(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    public static void goBack(Activity activity) {
        activity.finish();
    }
}
