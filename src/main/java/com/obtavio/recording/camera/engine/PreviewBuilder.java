/*
 * Fluent options for the recording camera. Each setter writes straight into the CameraParam
 * singleton, so the values outlive this builder and are read by CameraEngine and CameraActivity.
 * startPreview only launches CameraActivity; it passes nothing through the intent.
 */
package com.obtavio.recording.camera.engine;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.obtavio.recording.camera.activity.CameraActivity;
import com.obtavio.recording.camera.engine.camera.CameraParam;
import com.obtavio.recording.camera.engine.model.AspectRatio;
import com.obtavio.recording.camera.listener.OnGallerySelectedListener;
import com.obtavio.recording.camera.listener.OnPreviewCaptureListener;

/**
 * The options of the recording camera; startPreview opens its screen with them.
 */
public final class PreviewBuilder {
    private final Fragment fragment;
    /**
     * This is the shared instance, not a copy, so settings left by an earlier builder stay in
     * effect unless they are set again.
     */
    private final CameraParam param = CameraParam.getInstance();

    /**
     * This is package-private, so callers get a builder from PreviewEngine.setCameraRatio.
     */
    PreviewBuilder(Fragment fragment, AspectRatio ratio) {
        this.fragment = fragment;
        param.setAspectRatio(ratio);
    }

    public PreviewBuilder showFacePoints(boolean show) {
        param.showFacePoints = show;
        return this;
    }

    public PreviewBuilder showFps(boolean show) {
        param.showFps = show;
        return this;
    }

    /**
     * Where the photo is taken, for the sun's bearing.
     */
    public PreviewBuilder setLatitude(double latitude) {
        param.mLatitude = latitude;
        return this;
    }

    public PreviewBuilder setLongitude(double longitude) {
        param.mLongitude = longitude;
        return this;
    }

    public PreviewBuilder setGalleryListener(OnGallerySelectedListener listener) {
        param.gallerySelectedListener = listener;
        return this;
    }

    /**
     * Receives each picture taken.
     */
    public PreviewBuilder setPreviewCaptureListener(OnPreviewCaptureListener listener) {
        param.captureListener = listener;
        return this;
    }

    public void startPreview() {
        // The fragment must be attached, because its activity is used as the intent's context.
        fragment.startActivity(new Intent(fragment.getActivity(), CameraActivity.class));
    }
}
