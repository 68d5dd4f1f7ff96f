/*
 * Loads GIFs and still images from a Uri into an ImageView. The full-load methods take target
 * resize dimensions, and the thumbnail methods take a Drawable argument instead.
 */
package com.obtavio.recording.camera.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface MediaLoader {


    void loadGif(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    void loadGifThumbnail(Context context, Drawable resize, ImageView imageView, Uri uri);

    void loadThumbnail(Context context, Drawable resize, ImageView imageView, Uri uri);



}
