/*
 * Reports that the user chose to take a new picture instead of picking one.
 */
package com.obtavio.recording.mediascan.listener;

/**
 * The user chose to take a new picture instead of picking one.
 */
public interface OnCaptureListener {
    void onCapture();
}
