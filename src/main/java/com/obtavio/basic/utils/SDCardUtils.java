/*
 * Checks that external storage is mounted and has more free bytes than a planned write needs.
 */
package com.obtavio.basic.utils;

import android.os.Environment;
import android.os.StatFs;

public class SDCardUtils {

    /**
     * Whether external storage is mounted and has room for length bytes.
     */
    public static boolean isCanWrite(int length) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // The test is strict, so exactly length free bytes counts as too little.
        return stat.getAvailableBytes() > length;
    }
}
