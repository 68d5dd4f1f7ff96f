/*
 * Writes a Bitmap to a file in a chosen compress format, and turns an NV21 camera preview buffer
 * into a Bitmap by way of an in-memory JPEG. Every save overload ends in the four-argument File
 * version: path strings go through FileUtils.getFileByPath, and recycle defaults to false.
 */
package com.obtavio.waterpicture.camera.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    public static boolean save(Bitmap src,
                               String filePath,
                               Bitmap.CompressFormat format) {
        return save(src, FileUtils.getFileByPath(filePath), format, false);
    }

    public static boolean save(Bitmap src,
                               File file,
                               Bitmap.CompressFormat format) {
        return save(src, file, format, false);
    }

    public static boolean save(Bitmap src,
                               String filePath,
                               Bitmap.CompressFormat format,
                               boolean recycle) {
        return save(src, FileUtils.getFileByPath(filePath), format, recycle);
    }

    /**
     * Returns false without writing when the bitmap is null or has a zero side, or when
     * FileUtils.createOrExistsFile reports failure. Otherwise the result is that of compress at
     * quality 100. The bitmap is recycled only after compress has run, so a failure to open the
     * stream leaves it usable. The stream is closed in finally on every path.
     */
    public static boolean save(Bitmap src, File file, Bitmap.CompressFormat format, boolean recycle) {//src保存的图，file保存到那个路径及文件名，format保存的图片格式，recycle是否回收图片
        if (isEmptyBitmap(src) || !FileUtils.createOrExistsFile(file)) return false;
        System.out.println(src.getWidth() + ", " + src.getHeight());
        BufferedOutputStream os = null;
        boolean ret = false;
        try {
            os = new BufferedOutputStream(new FileOutputStream(file));
            ret = src.compress(format, 100, os);
            if (recycle && !src.isRecycled()) src.recycle();  //释放
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeIO(os);        //关闭io流
        }
        return ret;
    }

    private static boolean isEmptyBitmap(final Bitmap src) {
        return src == null || src.getWidth() == 0 || src.getHeight() == 0;
    }

    /**
     * The buffer is read as NV21 of the given size and encoded to JPEG over the full frame at
     * quality 100, then decoded back. Null is returned when the JPEG encoding fails.
     */
    public static Bitmap getBitmapFromByte(byte[] temp, int previewWidth, int previewHeight) {//byte转bitmap图片
        YuvImage image = new YuvImage(temp, ImageFormat.NV21, previewWidth, previewHeight, null);
        ByteArrayOutputStream stream = new ByteArrayOutputStream(temp.length);
        if (image.compressToJpeg(new Rect(0, 0, previewWidth, previewHeight), 100, stream)) {
            Bitmap bmp = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());
            return bmp;
        }
        return null;
    }
}
