/*
 * Callback that receives a taken picture as an RGBA buffer with its width and height.
 */
package com.obtavio.recording.camera.engine.listener;

import java.nio.ByteBuffer;

/**
 * Receives a taken picture as an RGBA frame of the given size.
 */
public interface OnCaptureListener {
    void onCapture(ByteBuffer buffer, int width, int height);
}
