/*
 * Two package-private drawable helpers. One returns a tinted, mutated wrapper around a given
 * drawable. The other returns a fully transparent bitmap drawable of a requested pixel size.
 */
package com.obtavio.basic.tools.toast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.DrawableCompat;

public class SnackyUtils {

    /**
     * Tints
     *
     * @param drawable
     * @param color
     * @return
     */
    static Drawable tintDrawable(@NonNull Drawable drawable, @ColorInt int color) {
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        if (wrappedDrawable != null) {
            // mutate() gives the wrapper its own state, so setting the tint does not change other
            // drawables that share the same constant state.
            wrappedDrawable = wrappedDrawable.mutate();
            DrawableCompat.setTint(wrappedDrawable, color);
        }
        return wrappedDrawable;
    }

    /**
     * 创建指定大小的透明 Drawable
     *
     * @param context
     * @param width
     * @param height
     * @return
     */
    static Drawable makeTransparentDrawable(Context context, int width, int height) {
        // A new ARGB_8888 bitmap starts with every pixel at zero, which is fully transparent; a
        // width or height of zero or less makes createBitmap throw.
        Bitmap x = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        BitmapDrawable d = new BitmapDrawable(context.getResources(), x);
        return d;
    }
}
