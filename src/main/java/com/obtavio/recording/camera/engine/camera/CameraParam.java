/*
 * Process-wide mutable settings of the recording camera, as public fields on one singleton.
 * Setters on PreviewBuilder and the screens write them, and CameraEngine reads them; openCamera
 * also writes the preview size back. Nothing resets them, so values carry over from one launch to
 * the next.
 */
package com.obtavio.recording.camera.engine.camera;

import com.obtavio.recording.camera.engine.model.AspectRatio;
import com.obtavio.recording.camera.engine.model.GalleryType;
import com.obtavio.recording.camera.listener.OnGallerySelectedListener;
import com.obtavio.recording.camera.listener.OnPreviewCaptureListener;

/**
 * The recording camera's settings, shared by the engine, the preview screen and its caller.
 */
public final class CameraParam {
    private static final CameraParam INSTANCE = new CameraParam();

    /** Window brightness, 0 to 255, or -1 to follow the system. */
    public int brightness = -1;
    /**
     * Degrees passed to Camera.setDisplayOrientation when the camera opens.
     */
    public int orientation = 90;
    /**
     * These are only defaults; openCamera overwrites both with the driver's preview size.
     */
    public int previewWidth = 1280;
    public int previewHeight = 720;
    public boolean audioPermitted;
    public boolean luminousEnhancement;
    public boolean takeDelay;
    public boolean touchTake;
    /**
     * Chooses the back-facing camera when true, the front-facing one when false.
     */
    public boolean backCamera = true;
    public boolean showFacePoints;
    public boolean showFps;
    /** Width over height of the preview. */
    public float currentRatio = AspectRatio.Ratio_16_9.ratio;
    public GalleryType mGalleryType = GalleryType.PICTURE;
    public double mLatitude;
    public double mLongitude;
    /**
     * The listeners are held statically until they are replaced, so one set by an earlier caller
     * still receives results.
     */
    public OnGallerySelectedListener gallerySelectedListener;
    public OnPreviewCaptureListener captureListener;

    private CameraParam() {
    }

    public static CameraParam getInstance() {
        return INSTANCE;
    }

    /**
     * Only the numeric ratio is stored, not the enum constant.
     */
    public void setAspectRatio(AspectRatio aspectRatio) {
        currentRatio = aspectRatio.ratio;
    }
}
