/*
 * Builds the photo folder path once, when the class loads, from the external storage root; it ends
 * with a separator, so file names can be appended directly.
 */
package com.obtavio.waterpicture.camera.global;

import android.os.Environment;

import java.io.File;

public class Constant {
    /** The folder the water camera saves its photos in. */
    public static final String DIR_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "WaterPicture" + File.separator;
}
