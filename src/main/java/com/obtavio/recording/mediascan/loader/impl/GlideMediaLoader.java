/*
 * Implements MediaLoader with Glide, giving full images at a requested size and centre-cropped
 * thumbnails with a placeholder drawable.
 */
package com.obtavio.recording.mediascan.loader.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obtavio.recording.camera.loader.MediaLoader;

/**
 * Loads media thumbnails and images through Glide.
 */
public class GlideMediaLoader implements MediaLoader {

    @Override
    public void loadGif(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // The GIF is decoded as an animation and resized to resizeX by resizeY.
        Glide.with(context).load(uri).asGif().override(resizeX, resizeY).into(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Glide.with(context).load(uri).override(resizeX, resizeY).into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, Drawable resize, ImageView imageView, Uri uri) {
        // asBitmap gives a still frame, so the GIF thumbnail does not animate.
        Glide.with(context).load(uri).asBitmap().placeholder(resize).centerCrop().into(imageView);
    }

    /**
     * Thumbnails fill the view by centre-cropping and show the given drawable while loading.
     */
    @Override
    public void loadThumbnail(Context context, Drawable resize, ImageView imageView, Uri uri) {
        Glide.with(context).load(uri).placeholder(resize).centerCrop().into(imageView);
    }
}
