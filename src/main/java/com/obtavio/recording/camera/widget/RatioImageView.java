/*
 * Holds only the listener for aspect-ratio changes on the camera.
 */
package com.obtavio.recording.camera.widget;

import com.obtavio.recording.camera.engine.model.AspectRatio;

/**
 * The camera's aspect ratio switch; the preview listens to its changes.
 */
public class RatioImageView {

    public interface OnRatioChangedListener {
        void onRatioChanged(AspectRatio ratio);
    }
}
