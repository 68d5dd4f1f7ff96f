/*
 * Pairs a press animation with a release animation: startAnimDown returns a pivot code that the
 * caller must keep and pass back to startAnimUp. Both animate the scale over 100 ms, down to 0.95
 * and back to 1.
 */
package com.obtavio.configure.custom.textview;

import android.view.View;

/**
 * The press effect of clickable page views: pressed, the view shrinks a little about the point
 * touched (or about its centre when superb is off); released, it grows back.
 */
public class ClickAnim {
    private static final float PRESSED_SCALE = 0.95f;
    private static final int DURATION = 100;

    /**
     * Starts the press and returns the pivot used: 0 for the centre, 1 for the touch point.
     */
    public static int startAnimDown(View view, boolean superb, float x, float y) {
        int pivot = superb ? 1 : 0;
        view.setPivotX(superb ? x : view.getWidth() / 2f);
        view.setPivotY(superb ? y : view.getHeight() / 2f);
        view.animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(DURATION).start();
        return pivot;
    }

    public static void startAnimUp(View view, int pivot) {
        // Code 0 centres the pivot again from the view's current size; with code 1 the touch point
        // set on press stays the pivot.
        if (pivot == 0) {
            view.setPivotX(view.getWidth() / 2f);
            view.setPivotY(view.getHeight() / 2f);
        }
        view.animate().scaleX(1f).scaleY(1f).setDuration(DURATION).start();
    }
}
