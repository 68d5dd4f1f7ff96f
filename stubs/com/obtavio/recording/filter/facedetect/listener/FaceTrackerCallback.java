/*
 * Stand-in for the face tracking engine's callback, which is not rebuilt here.
 */
package com.obtavio.recording.filter.facedetect.listener;

public interface FaceTrackerCallback {
    void onTrackingFinish();
}
