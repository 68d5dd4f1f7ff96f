/*
 * Stand-in for the face landmark store, which is not rebuilt here: it holds no landmarks.
 */
package com.obtavio.recording.filter.landmark;

public final class LandmarkEngine {
    private static final LandmarkEngine INSTANCE = new LandmarkEngine();

    public static LandmarkEngine getInstance() {
        return INSTANCE;
    }

    public void clearAll() {
    }
}
