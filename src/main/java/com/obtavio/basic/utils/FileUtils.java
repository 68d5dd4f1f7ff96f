/*
 * Makes directories, checks archive names, reads text, finds drawables by name, and shrinks picked
 * images for upload. handleFile first reads only the image bounds, and decodes pixels only when
 * the longest side exceeds MAX_IMAGE_SIDE. It then writes the sampled result into the upload
 * folder from getImageCacheDir.
 */
package com.obtavio.basic.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    /** The longest side, in pixels, that handleFile leaves an image. */
    private static final int MAX_IMAGE_SIDE = 1280;

    /**
     * Makes the directory and its parents.
     */
    public static boolean createFile(String dirPath) {
        File dir = new File(dirPath);
        // Also true when anything, even a plain file, already exists at the path; false only when
        // mkdirs fails.
        return dir.exists() || dir.mkdirs();
    }

    public static boolean isAPK(String name) {
        // Case-insensitive; null gives false.
        return name != null && name.toLowerCase().endsWith(".apk");
    }

    public static boolean isZIP(String name) {
        return name != null && name.toLowerCase().endsWith(".zip");
    }

    /**
     * The directory name under the app's cache, made if missing.
     */
    public static File getImageCacheDir(Context context, String name) {
        // The external cache is preferred, and the internal cache is used when external storage is
        // unavailable; the mkdirs result is ignored.
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(base, name);
        dir.mkdirs();
        return dir;
    }

    /**
     * The text of the file at path, or null when it cannot be read.
     */
    public static String readFileContent(Context context, String path) {
        if (path == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Copies in 4 KB chunks and decodes the whole content at once as UTF-8, so an empty
            // file gives an empty string.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtils.e("readFileContent", e.toString());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The drawable resource of that name, or null when the app has none.
     */
    public static Drawable getDrawableWithName(Context context, String name) {
        // getIdentifier returns 0 when no drawable has that name.
        int id = drawableId(context, name);
        return id == 0 ? null : ContextCompat.getDrawable(context, id);
    }

    public static Bitmap getBitmapWithName(Context context, String name) {
        return BitmapFactory.decodeResource(context.getResources(), drawableId(context, name));
    }

    private static int drawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * Prepares a picked file for upload: an image larger than MAX_IMAGE_SIDE is scaled down into
     * a JPEG in the app's cache; any other file is returned as it is.
     */
    public static File handleFile(Activity activity, File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Only fills outWidth and outHeight. A file that is not an image leaves them at -1, so it
        // is returned unchanged.
        BitmapFactory.decodeFile(file.getPath(), options);
        int side = Math.max(options.outWidth, options.outHeight);
        if (side <= MAX_IMAGE_SIDE) {
            return file;
        }
        options.inJustDecodeBounds = false;
        // A 4000 x 3000 image gives 4000 / 1280 = 3.125, rounded up to 4, and is decoded at 1000 x
        // 750.
        options.inSampleSize = (int) Math.ceil(side / (double) MAX_IMAGE_SIDE);
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        // photo.png becomes photo.png.jpg in the upload cache folder, replacing any earlier file
        // of that name.
        File out = new File(getImageCacheDir(activity, "upload"), file.getName() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            return out;
        } catch (IOException e) {
            // If writing fails, the original file is used instead.
            return file;
        }
    }
}
