/*
 * Writes or reads EXIF metadata of an image file through android.media.ExifInterface, keeping the
 * last opened interface in one static field used by both methods. setExif opens the file, sets
 * GPS, date-time, make and model tags from its string arguments and saves them back. Open or save
 * failures are logged and end the call without throwing.
 */
package com.obtavio.newanalysis.tools;

import android.media.ExifInterface;
import android.util.Log;

import java.io.IOException;

/**
 *
 * @Description: 更改相片的 Exif 参数
 */
public class ModifyExif {
    private static ExifInterface exif;
    public static void setExif(String path,String la,String lo,String time) {
        try {
            exif = new ExifInterface(path);
        } catch (IOException e) {
            Log.e("Mine", "cannot read exif", e);
            return;
        }
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, la);
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, lo);
        exif.setAttribute(ExifInterface.TAG_DATETIME, time);
        exif.setAttribute(ExifInterface.TAG_MAKE, la);
        exif.setAttribute(ExifInterface.TAG_MODEL, lo);
        try {
            exif.saveAttributes();//保存上述修改内容
        } catch (IOException e) {
            Log.e("Mine", "cannot save exif", e);
        }
    }
    /**
     * exif is shared and static. If opening fails, this returns null.
     */
    public static ExifInterface getExif(String path){
        try {
            exif = new ExifInterface(path);
        } catch (Exception e) {
            exif = null;
            e.printStackTrace();
        }
        return exif;
    }
}
