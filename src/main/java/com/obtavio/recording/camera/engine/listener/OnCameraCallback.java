/*
 * Callbacks from the camera: once when it opens, and once per preview frame.
 */
package com.obtavio.recording.camera.engine.listener;

/**
 * Reports the camera opening and each preview frame.
 */
public interface OnCameraCallback {
    void onCameraOpened();

    void onPreviewCallback(byte[] data);
}
