/*
 * Draws and drives a horizontal progress bar whose thumb is a circle as tall as the view. Touches
 * are mapped to a value in 0..max, stored through setProgress and reported to the listener with
 * fromUser true. setProgress called from code reports with fromUser false. Drawing uses the same
 * geometry as touch handling, with the track inset by half the height at each end.
 */
package com.tencent.liteav.play.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The player's progress bar: a track, the part played and a round thumb that can be dragged.
 */
public class TCPointSeekBar extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint played = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private int max = 100;
    private OnSeekBarChangeListener listener;

    public TCPointSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Colors are ARGB; the track is translucent white.
        track.setColor(0x66FFFFFF);
        played.setColor(0xFFD98D1D);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    private void setProgress(int value, boolean fromUser) {
        // Clamped to 0..max, so a touch past either end pins the thumb there.
        progress = Math.max(0, Math.min(max, value));
        invalidate();
        // The listener is called on every set, even when the value does not change.
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        // Redraws so the thumb moves to its share of the new max.
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The usable length is the width minus one thumb diameter, held at a minimum of 1: width
        // 520 and height 20 give 500.
        int width = Math.max(1, getWidth() - getHeight());
        // x is measured from the first thumb centre: on that 500 px track with max 100, a touch at
        // x = 260 gives round(250 / 500 × 100) = 50.
        int value = Math.round((event.getX() - getHeight() / 2f) / width * max);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the drag away.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                // onStartTrackingTouch is reported before the first value.
                setProgress(value, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress(value, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The lift point is applied before the stop is reported, so onStopTrackingTouch
                // sees the final value.
                setProgress(value, true);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The thumb radius is half the height and the track line is a sixth of it, centred
        // vertically.
        float radius = getHeight() / 2f;
        float line = getHeight() / 6f;
        float end = getWidth() - radius;
        // The thumb centre, worked through: width 520, height 20, max 100 and progress 50 give
        // radius 10, end 510 and x = 10 + 500 × 50 / 100 = 260, matching the touch mapping.
        float x = radius + (end - radius) * progress / Math.max(1, max);
        canvas.drawRect(radius, radius - line / 2, end, radius + line / 2, track);
        canvas.drawRect(radius, radius - line / 2, x, radius + line / 2, played);
        // Drawn last, so the thumb covers both lines.
        canvas.drawCircle(x, radius, radius, played);
    }

    public interface OnSeekBarChangeListener {
        void onProgressChanged(TCPointSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(TCPointSeekBar seekBar);

        void onStopTrackingTouch(TCPointSeekBar seekBar);
    }
}
