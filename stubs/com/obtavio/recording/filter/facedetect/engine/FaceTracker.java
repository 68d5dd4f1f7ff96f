/*
 * Stand-in for the native face tracking engine, which is not rebuilt here: it finds no faces, and
 * reports each frame as tracked.
 */
package com.obtavio.recording.filter.facedetect.engine;

import android.content.Context;

import com.obtavio.recording.filter.facedetect.listener.FaceTrackerCallback;

public final class FaceTracker {
    private static final FaceTracker INSTANCE = new FaceTracker();
    private FaceTrackerCallback callback;

    public static FaceTracker getInstance() {
        return INSTANCE;
    }

    public FaceTracker setFaceCallback(FaceTrackerCallback callback) {
        this.callback = callback;
        return this;
    }

    public FaceTracker previewTrack(boolean previewTrack) {
        return this;
    }

    public FaceTracker setBackCamera(boolean backCamera) {
        return this;
    }

    public void initTracker() {
    }

    public void prepareFaceTracker(Context context, int orientation, int width, int height) {
    }

    public void trackFace(byte[] data, int width, int height) {
        if (callback != null) {
            callback.onTrackingFinish();
        }
    }

    public void destroyTracker() {
        callback = null;
    }
}
