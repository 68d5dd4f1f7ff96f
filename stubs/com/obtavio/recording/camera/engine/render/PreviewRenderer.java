/*
 * Stand-in for the recording camera's GL render thread, which is not rebuilt here. It opens the
 * camera through CameraEngine on the preview surface, passes each preview frame to the camera
 * callback, and on takePicture hands the capture callback an RGBA frame of the preview size made
 * from the last frame's brightness. Filters and effects are not drawn.
 */
package com.obtavio.recording.camera.engine.render;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import com.obtavio.recording.camera.engine.camera.CameraEngine;
import com.obtavio.recording.camera.engine.camera.CameraParam;
import com.obtavio.recording.camera.engine.listener.OnCameraCallback;
import com.obtavio.recording.camera.engine.listener.OnCaptureListener;
import com.obtavio.recording.camera.widget.CainSurfaceView;
import com.obtavio.recording.filter.filterassembly.glfilter.color.bean.DynamicColor;

import java.nio.ByteBuffer;

public final class PreviewRenderer implements SurfaceHolder.Callback {
    private static final PreviewRenderer INSTANCE = new PreviewRenderer();
    private OnCameraCallback cameraCallback;
    private OnCaptureListener captureCallback;
    private SurfaceHolder holder;
    private byte[] lastFrame;

    public static PreviewRenderer getInstance() {
        return INSTANCE;
    }

    public PreviewRenderer setCameraCallback(OnCameraCallback callback) {
        cameraCallback = callback;
        return this;
    }

    public PreviewRenderer setCaptureFrameCallback(OnCaptureListener callback) {
        captureCallback = callback;
        return this;
    }

    public void initRenderer(Context context) {
        lastFrame = null;
    }

    public void setSurfaceView(CainSurfaceView view) {
        view.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        holder = null;
        CameraEngine.getInstance().releaseCamera();
    }

    private void openCamera() {
        try {
            Camera camera = CameraEngine.getInstance().openCamera();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    lastFrame = data;
                    if (cameraCallback != null) {
                        cameraCallback.onPreviewCallback(data);
                    }
                }
            });
            camera.startPreview();
            if (cameraCallback != null) {
                cameraCallback.onCameraOpened();
            }
        } catch (Exception e) {
            Log.e("PreviewRenderer", "camera not opened: " + e);
        }
    }

    public void destroyRenderer() {
        CameraEngine.getInstance().releaseCamera();
        holder = null;
    }

    public void switchCamera() {
        CameraParam.getInstance().backCamera = !CameraParam.getInstance().backCamera;
        reopenCamera();
    }

    public void reopenCamera() {
        if (holder != null) {
            openCamera();
        }
    }

    /**
     * An RGBA frame of the preview size: the grey of the last preview frame, or black.
     */
    public void takePicture() {
        int width = CameraParam.getInstance().previewWidth;
        int height = CameraParam.getInstance().previewHeight;
        ByteBuffer rgba = ByteBuffer.allocateDirect(width * height * 4);
        for (int i = 0; i < width * height; i++) {
            byte luma = lastFrame != null && i < lastFrame.length ? lastFrame[i] : 0;
            rgba.put(luma).put(luma).put(luma).put((byte) 0xFF);
        }
        rgba.rewind();
        if (captureCallback != null) {
            captureCallback.onCapture(rgba, width, height);
        }
    }

    public void changeDynamicFilter(DynamicColor color) {
    }

    public void requestRender() {
    }

    public void surfaceSizeChanged(int width, int height) {
    }

    public void changeEdgeBlurFilter(boolean enable) {
    }
}
