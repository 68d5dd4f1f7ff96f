/*
 * Scales lengths from a 1080 px wide design to the current screen width, linearly and without
 * rounding.
 */
package com.obtavio.basic.utils;

import android.content.Context;

import com.obtavio.basic.BaseApplication;

/**
 * Turns a length on the 1080 px wide design into pixels of this screen.
 */
public class PxTransUtils {
    public static final float DESIGN_WIDTH = 1080f;

    public static float auto2px(float designPx) {
        // Uses the width held in BaseApplication; e.g. 540 on a 720 px wide screen gives 540 * 720
        // / 1080 = 360.
        return designPx * BaseApplication.mScreenWidth / DESIGN_WIDTH;
    }

    public static float auto2px(Context context, float designPx) {
        return designPx * context.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
    }
}
