/*
 * Starts Glide loads from the application context, so requests are not tied to an activity's
 * lifecycle. loadImageBase lets Glide put the result into the ImageView. The other methods load
 * into a SimpleTarget built without a size, so the image arrives at its original size, and then
 * apply it themselves. They set it as an ImageView drawable or a View background, optionally with
 * corners rounded by round.
 */
package com.obtavio.basic.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Image loading through Glide; the source is a URL or a file path.
 */
public class GlideUtils {

    public static void loadImageBase(Context context, String source, ImageView imageView) {
        // Glide binds this request to the view, so a newer load into the same view replaces an
        // earlier one.
        Glide.with(context.getApplicationContext()).load(source).into(imageView);
    }

    public static void loadImageRound(final Context context, String source, final ImageView imageView, final float radius) {
        // asBitmap asks for a Bitmap so that it can be wrapped in a RoundedBitmapDrawable.
        Glide.with(context.getApplicationContext()).load(source).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                imageView.setImageDrawable(round(context, bitmap, radius));
            }
        });
    }

    public static void loadImageBackGround(Context context, String source, final View view) {
        Glide.with(context.getApplicationContext()).load(source).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> animation) {
                view.setBackground(drawable);
            }
        });
    }

    public static void loadImageBackGround(final Context context, String source, final View view, final float radius) {
        Glide.with(context.getApplicationContext()).load(source).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                view.setBackground(round(context, bitmap, radius));
            }
        });
    }

    private static Drawable round(Context context, Bitmap bitmap, float radius) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        drawable.setAntiAlias(true);
        // radius is in pixels; antialiasing smooths the curved edges.
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
