/*
 * Entry point of the recording camera's fluent setup; it holds the launching fragment and hands it
 * to a PreviewBuilder along with the ratio.
 */
package com.obtavio.recording.camera.engine;

import android.support.v4.app.Fragment;

import com.obtavio.recording.camera.engine.model.AspectRatio;

/**
 * Opens the recording camera from a fragment:
 * PreviewEngine.from(fragment).setCameraRatio(ratio)...startPreview().
 */
public final class PreviewEngine {
    private final Fragment fragment;

    private PreviewEngine(Fragment fragment) {
        this.fragment = fragment;
    }

    public static PreviewEngine from(Fragment fragment) {
        return new PreviewEngine(fragment);
    }

    /**
     * Each call makes a new builder, but all builders write the same CameraParam.
     */
    public PreviewBuilder setCameraRatio(AspectRatio ratio) {
        return new PreviewBuilder(fragment, ratio);
    }
}
