/*
 * Keeps the single Camera shared by every preview in a static field. openCamera opens it on first
 * use and reuses it afterwards; releaseCamera stops and frees it and clears the field, so the next
 * open starts fresh.
 */
package com.obtavio.waterpicture.camera.camera;

import android.hardware.Camera;

/**
 * Holds the back camera the preview has open.
 */
public class CameraUtils {
    private static Camera camera;

    static Camera openCamera() {
        if (camera == null) {
            camera = Camera.open();
        }
        return camera;
    }

    static void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * The open camera, or null when no preview runs.
     */
    public static Camera getCamera() {
        return camera;
    }
}
