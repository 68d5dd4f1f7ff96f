/*
 * Wraps a single android.hardware.Camera in a process-wide singleton. openCamera reads facing and
 * orientation from CameraParam and writes the preview size back into it. Focus and torch calls do
 * nothing until a camera is open. releaseCamera must run before another app or screen can open the
 * camera.
 */
package com.obtavio.recording.camera.engine.camera;

import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Log;

import java.util.Collections;

/**
 * The recording camera over android.hardware.Camera: opens the back or front camera for a
 * preview, focuses, and switches the torch.
 */
public final class CameraEngine {
    /**
     * The single engine owns at most one open camera at a time.
     */
    private static final CameraEngine INSTANCE = new CameraEngine();
    private Camera camera;

    private CameraEngine() {
    }

    public static CameraEngine getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the camera the parameters name, sized for the preview, and records its preview size.
     */
    public Camera openCamera() {
        // Any camera that is already open is released first, since opening a second one fails
        // while it is held.
        releaseCamera();
        CameraParam param = CameraParam.getInstance();
        int facing = param.backCamera ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        // If no camera has the wanted facing, camera 0 is used.
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The loop keeps going after a match, so with several matching cameras the last one wins.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                id = i;
            }
        }
        camera = Camera.open(id);
        camera.setDisplayOrientation(param.orientation);
        // Whatever preview size the driver reports replaces the 1280x720 defaults in CameraParam.
        Camera.Size size = camera.getParameters().getPreviewSize();
        param.previewWidth = size.width;
        param.previewHeight = size.height;
        return camera;
    }

    public Camera getCamera() {
        return camera;
    }

    public void releaseCamera() {
        if (camera != null) {
            // The frame callback is cleared before stopping and releasing, and the field is nulled
            // so that later calls do nothing.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void autoFocus() {
        if (camera != null) {
            camera.autoFocus(null);
        }
    }

    /**
     * Focuses on an area of the camera's -1000..1000 square.
     */
    public void setFocusArea(Rect area) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // On cameras without focus-area support, only the focus mode is set.
        if (parameters.getMaxNumFocusAreas() > 0) {
            // A weight of 1000 makes this the only focus region.
            parameters.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
        }
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        // setParameters can throw on values the driver rejects, so the failure is logged rather
        // than propagated.
        try {
            camera.setParameters(parameters);
            camera.autoFocus(null);
        } catch (RuntimeException e) {
            Log.e("CameraEngine", "focus failed: " + e);
        }
    }

    /**
     * The square of side focusSize around a tap at (x, y) on a view of width x height, in the
     * camera's -1000..1000 coordinates.
     */
    public static Rect getFocusArea(int x, int y, int width, int height, int focusSize) {
        // Example: a tap at x=540 on a view 1080 wide gives 540*2000/1080-1000 = 0, the centre;
        // Math.max(1, …) avoids dividing by zero on an unmeasured view.
        int centerX = x * 2000 / Math.max(1, width) - 1000;
        int centerY = y * 2000 / Math.max(1, height) - 1000;
        // Scaled by the shorter side: with focusSize 200 on 1080x1920, half = 200*1000/1080 = 185.
        // A tap at y=0 then gives (-185, -1000, 185, -815) after clamping.
        int half = focusSize * 1000 / Math.max(1, Math.min(width, height));
        return new Rect(clamp(centerX - half), clamp(centerY - half), clamp(centerX + half), clamp(centerY + half));
    }

    private static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }

    public void setFlashLight(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // Torch mode keeps the flash on continuously, not only for a shot.
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }
}
