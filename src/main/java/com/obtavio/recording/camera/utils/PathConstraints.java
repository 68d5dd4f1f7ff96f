/*
 * Builds a fresh file path for a picture in the app's cache directory.
 */
package com.obtavio.recording.camera.utils;

import android.content.Context;

import java.io.File;

public class PathConstraints {

    /**
     * A new file path for a picture, in the app's cache.
     */
    public static String getImageCachePath(Context context) {
        // The external cache is null when external storage is unavailable, so the internal cache
        // is used instead.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        // The name comes from the current millisecond, so two calls in the same millisecond return
        // the same path.
        return dir.getAbsolutePath() + File.separator + "CainCamera_" + System.currentTimeMillis() + ".jpeg";
    }
}
