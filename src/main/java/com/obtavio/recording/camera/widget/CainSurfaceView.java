/*
 * A SurfaceView that sends its touches through a GestureDetector and tells every registered
 * listener about single and double taps in view coordinates. showFocusAnimation gives brief visual
 * feedback by fading the view.
 */
package com.obtavio.recording.camera.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * The preview surface; it reports single and double taps and blinks to show a focus.
 */
public class CainSurfaceView extends SurfaceView {
    /**
     * Listeners are only ever added, never removed, and each tap goes to all of them in the order
     * they were added.
     */
    private final List<OnMultiClickListener> listeners = new ArrayList<>();
    private final GestureDetector detector;

    public CainSurfaceView(Context context) {
        super(context);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector receive the rest of the gesture;
                // otherwise no tap would be recognised.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                for (OnMultiClickListener listener : listeners) {
                    listener.onSurfaceSingleClick(e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                for (OnMultiClickListener listener : listeners) {
                    listener.onSurfaceDoubleClick(e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    public void addMultiClickListener(OnMultiClickListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touch handling is left to the detector.
        return detector.onTouchEvent(event);
    }

    public void showFocusAnimation() {
        // The view drops to 60% opacity and fades back to full over 300 ms.
        setAlpha(0.6f);
        animate().alpha(1f).setDuration(300).start();
    }

    public interface OnMultiClickListener {
        void onSurfaceSingleClick(float x, float y);

        void onSurfaceDoubleClick(float x, float y);
    }
}
