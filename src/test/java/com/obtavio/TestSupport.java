/*
 * Helpers for Robolectric tests that wait for work posted back to the main looper. waitFor drains
 * the looper until a condition holds, and clearSnackbars resets the design library's static
 * snackbar manager between tests. findToast and findText search a view tree for a shown text.
 */
package com.obtavio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.Callable;

/**
 * Helpers for tests whose work finishes on other threads and comes back to the main looper.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time. Each round idles the looper, checks the condition, then
        // sleeps 10 ms so background threads can post their results.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        // fail throws, so a slow answer fails the test instead of hanging it.
        fail("condition not met in time");
    }

    /**
     * Forgets the snackbars of earlier tests: the looper is emptied between tests, so a bar shown
     * then never times out and would hold back every later one.
     */
    public static void clearSnackbars() throws Exception {
        // Clears the manager's private static instance field by reflection; the class and field
        // names must match the design library in use.
        java.lang.reflect.Field field = Class.forName("android.support.design.widget.SnackbarManager")
                .getDeclaredField("sSnackbarManager");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs main-thread tasks until a snackbar with the text shows; returns its view or null. */
    public static TextView findToast(View root, String text) {
        // At most ten main-looper tasks run, one at a time, stopping as soon as the text appears.
        for (int i = 0; i < 10 && findText(root, text) == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return findText(root, text);
    }

    /** The first TextView under root whose text is text, or null. */
    public static TextView findText(View root, String text) {
        // Matches the displayed text exactly, so the search text must not be null.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            // The search is depth-first in child order, so the first match in layout order wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
