/*
 * Wraps android.util.Log; the one-argument forms use TAG.
 */
package com.obtavio.basic.utils;

import android.util.Log;

/**
 * Logging with the app's default tag.
 */
public class LogUtils {
    private static final String TAG = "Analysis";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into "null", as Log rejects a null message.
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * An error the app reports on purpose, as opposed to one it caught.
     */
    public static void customError(String tag, String msg) {
        // customError("Pay", "timeout") logs "Pay: timeout" under TAG.
        Log.e(TAG, tag + ": " + msg);
    }
}
