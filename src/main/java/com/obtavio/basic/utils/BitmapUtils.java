/*
 * Decodes bitmaps from files, shows an image from a URL, a local file or a drawable name, and
 * writes a raw RGBA pixel buffer out as a JPEG. Network and file images go through GlideUtils, and
 * named drawables through FileUtils.
 */
package com.obtavio.basic.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.obtavio.basic.BaseConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class BitmapUtils {

    /**
     * The image in the file at path, or null.
     */
    public static Bitmap getBitmap(String path) {
        // Decodes at full size with no sampling, so a large image uses matching memory.
        return BitmapFactory.decodeFile(path);
    }

    public static void setImageResource(Context context, ImageView imageView, String image) {
        setImageResource(context, imageView, image, 0);
    }

    /**
     * Shows image in the view: a URL starting with "http" is loaded from the net, a path
     * starting with "/" is a file under BaseConfig.DIR_PATH, anything else names a drawable
     * resource. A radius above 0 rounds the corners.
     */
    public static void setImageResource(Context context, ImageView imageView, String image, float radius) {
        // image must not be null. "/img/a.png" becomes BaseConfig.DIR_PATH + "/img/a.png", and a
        // name matching no drawable sets a null drawable, clearing the view.
        if (image.startsWith("http") || image.startsWith("/")) {
            String source = image.startsWith("/") ? BaseConfig.DIR_PATH + image : image;
            if (radius > 0) {
                GlideUtils.loadImageRound(context, source, imageView, radius);
            } else {
                GlideUtils.loadImageBase(context, source, imageView);
            }
        } else {
            imageView.setImageDrawable(FileUtils.getDrawableWithName(context, image));
        }
    }

    /**
     * Saves an RGBA frame of width x height pixels as a JPEG file at path.
     */
    public static void saveBitmap(String path, ByteBuffer buffer, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Rewinding makes it read from the buffer's start whatever its position. The buffer must
        // hold width x height x 4 bytes, 1,228,800 for 640 x 480.
        buffer.rewind();
        bitmap.copyPixelsFromBuffer(buffer);
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            LogUtils.e("saveBitmap", e.toString());
        } finally {
            // Frees the pixel memory even when the write fails; errors are logged, not thrown.
            bitmap.recycle();
        }
    }
}
