/*
 * Runs the back camera's live preview on a SurfaceView. The surface callbacks and the screen's
 * onStart and onStop open and release the one camera kept in CameraUtils, and focus triggers
 * autofocus on that same camera. A preview only starts once surfaceCreated has stored the holder,
 * so an onStart that comes earlier does nothing and the later surfaceCreated starts the preview.
 */
package com.obtavio.waterpicture.camera.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Shows the back camera's picture, upright in portrait, once its surface exists; the camera is
 * let go when the screen stops and taken again when it starts.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder mHolder;

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    private void startPreview() {
        // There is no surface yet, so nothing starts here; surfaceCreated calls back into this
        // method once the holder exists.
        if (mHolder == null) {
            return;
        }
        try {
            // openCamera reuses a camera CameraUtils already holds, so reaching here from both
            // onStart and surfaceCreated opens the camera only once.
            Camera camera = CameraUtils.openCamera();
            // The sensor's picture is turned 90 degrees so it stands upright in portrait.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(mHolder);
            camera.startPreview();
        } catch (Exception e) {
            Log.e("CameraPreview", "no preview: " + e);
        }
    }

    public void focus() {
        // getCamera is null after onStop or surfaceDestroyed has released the camera, so focus
        // then does nothing.
        Camera camera = CameraUtils.getCamera();
        if (camera != null) {
            // A null callback starts focusing without waiting for its outcome.
            camera.autoFocus(null);
        }
    }

    public void onStart() {
        startPreview();
    }

    public void onStop() {
        CameraUtils.releaseCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the holder keeps a later onStart from pointing the camera at a surface that is
        // gone.
        mHolder = null;
        CameraUtils.releaseCamera();
    }
}
