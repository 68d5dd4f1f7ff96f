/*
 * Clears the fixed screen orientation of translucent activities on API 26 only. It writes
 * SCREEN_ORIENTATION_UNSPECIFIED into the activity's private mActivityInfo through reflection, and
 * isTranslucent reads the theme attribute that decides the case.
 */
package com.obtavio.basic.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;

import java.lang.reflect.Field;

/**
 * Android 8.0 refuses a translucent activity with a fixed orientation; this clears the
 * orientation of such an activity before it is created.
 */
public class ActivityHook {

    public static void hookOrientation(Activity activity) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O || !isTranslucent(activity)) {
            return;
        }
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ((ActivityInfo) field.get(activity)).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        } catch (Exception e) {
            // Any failure, such as the field being absent, is only logged, and the activity keeps
            // its orientation.
            LogUtils.e(e.toString());
        }
    }

    private static boolean isTranslucent(Activity activity) {
        TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        boolean translucent = a.getBoolean(0, false);
        // TypedArrays are pooled, so this one is recycled once the value is read.
        a.recycle();
        return translucent;
    }
}
