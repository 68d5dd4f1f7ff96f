/*
 * Holds one Handler bound to the main looper, shared by both methods, so any thread can queue work
 * for the UI thread.
 */
package com.obtavio.basic.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class AppHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Posts to the main thread, even from it, so the work runs after the caller has finished:
     * LazyFragment's hooks then find the fragment's views set up.
     */
    public static void runOnUiThread(Runnable runnable) {
        HANDLER.post(runnable);
    }

    /**
     * Runs the work on the main thread after at least delayMillis milliseconds.
     */
    public static void runOnUiThreadDelay(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }
}
