/*
 * Turns one swipe over the player into seek, volume or brightness events for a listener. reset
 * must be called at the start of each gesture with the view's width and the current progress.
 * check is then fed every scroll step together with the original down event, and the first step
 * fixes the mode for the rest of the gesture.
 */
package com.tencent.liteav.play.utils;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Reads a swipe over the player: sideways it moves the progress in proportion to the distance
 * across the view; up or down it changes the brightness (left half) or the volume (right half).
 */
public class VideoGestureUtil {
    private static final int NONE = 0, PROGRESS = 1, VOLUME = 2, BRIGHTNESS = 3;
    private static final int MAX_PROGRESS = 100;
    private VideoGestureListener listener;
    private int mode = NONE;
    private int viewWidth;
    private int startProgress;
    private int videoProgress;

    public VideoGestureUtil(Context context) {
    }

    public void setVideoGestureListener(VideoGestureListener listener) {
        this.listener = listener;
    }

    /**
     * Starts a new gesture over a view this wide, from this progress.
     */
    public void reset(int viewWidth, int progress) {
        // Held at a minimum of 1, so the divisions below never divide by zero.
        this.viewWidth = Math.max(1, viewWidth);
        startProgress = progress;
        videoProgress = progress;
        mode = NONE;
    }

    /**
     * Takes one scroll step of the gesture; its first step decides what the gesture does.
     */
    public void check(MotionEvent down, MotionEvent move, float distanceX, float distanceY) {
        if (mode == NONE) {
            // Ties go to progress, so an exactly diagonal first step seeks.
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                mode = PROGRESS;
            } else {
                // For vertical swipes, a start left of the middle changes brightness, and anything
                // else changes volume.
                mode = down.getX() < viewWidth / 2f ? BRIGHTNESS : VOLUME;
            }
        }
        // The mode is fixed even when there is no listener.
        if (listener == null) {
            return;
        }
        if (mode == PROGRESS) {
            // The offset is taken from the down point, not from the last step, so the value is
            // absolute. With width 1000 and start 30, a finger 250 px to the right gives 30 +
            // round(0.25 × 100) = 55. Swipes to the left subtract, and nothing clamps the result
            // to 0..100.
            videoProgress = startProgress + Math.round((move.getX() - down.getX()) / viewWidth * MAX_PROGRESS);
            listener.onSeekGesture(videoProgress);
        } else if (mode == VOLUME) {
            // Up is positive: a finger 200 px above its start on a 1000 px wide view gives 20.
            listener.onVolumeGesture((down.getY() - move.getY()) / viewWidth * 100);
        } else {
            listener.onBrightnessGesture((down.getY() - move.getY()) / viewWidth * 100);
        }
    }

    /**
     * Lets the caller tell, at the end of the gesture, whether to seek to getVideoProgress.
     */
    public boolean isVideoProgressModel() {
        return mode == PROGRESS;
    }

    public int getVideoProgress() {
        return videoProgress;
    }

    public interface VideoGestureListener {
        void onSeekGesture(int progress);

        void onVolumeGesture(float percent);

        void onBrightnessGesture(float percent);
    }
}
