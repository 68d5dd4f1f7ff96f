/*
 * Stand-in for the recording camera's video recorder, which is not rebuilt here: it records
 * nothing.
 */
package com.obtavio.recording.camera.engine.recorder;

public final class PreviewRecorder {
    private static final PreviewRecorder INSTANCE = new PreviewRecorder();

    public static PreviewRecorder getInstance() {
        return INSTANCE;
    }

    public boolean isRecording() {
        return false;
    }

    public void cancelRecording() {
    }

    public void removeAllSubVideo() {
    }
}
