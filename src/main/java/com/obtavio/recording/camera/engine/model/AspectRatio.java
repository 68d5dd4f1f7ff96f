/*
 * Preview aspect ratios, each held as a float.
 */
package com.obtavio.recording.camera.engine.model;

/**
 * Preview aspect ratios, as width over height in portrait.
 */
public enum AspectRatio {
    Ratio_4_3(3f / 4f),
    /**
     * Stored as 9/16 = 0.5625, because in portrait the width is the short side.
     */
    Ratio_16_9(9f / 16f),
    Ratio_1_1(1f);

    public final float ratio;

    AspectRatio(float ratio) {
        this.ratio = ratio;
    }
}
