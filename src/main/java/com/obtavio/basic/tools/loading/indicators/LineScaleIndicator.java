/*
 * A Drawable that is also Animatable: start builds animators from onCreateAnimators, their
 * listeners change fields and call postInvalidate, and draw paints from those fields. stop cancels
 * and drops the animators, and isRunning is simply whether any are held, so start after stop
 * builds a fresh set. Subclasses override onCreateAnimators and draw and reuse the shared paint
 * and the two helper methods.
 */
package com.obtavio.basic.tools.loading.indicators;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * Five vertical bars whose heights scale in turn. Subclasses give the animators that move
 * scaleYFloats; AVLoadingIndicatorView loads an indicator by its class name.
 */
public class LineScaleIndicator extends Drawable implements Animatable {
    public float[] scaleYFloats = new float[]{1f, 1f, 1f, 1f, 1f};
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayList<ValueAnimator> animators;

    public LineScaleIndicator() {
        paint.setColor(0xFFD98D1D);
    }

    /**
     * Each bar in turn shrinks and grows back, 120 ms after the one before it.
     */
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> list = new ArrayList<>();
        for (int i = 0; i < scaleYFloats.length; i++) {
            final int index = i;
            // Over 1000 ms a bar goes from full height to 0.4 at 500 ms and back; the start
            // delays, 0 to 480 ms, apply only before the first run, so the bars stay out of step
            // while they repeat.
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1f, 0.4f, 1f);
            scaleAnim.setDuration(1000);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setStartDelay(i * 120);
            addUpdateListener(scaleAnim, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scaleYFloats[index] = (Float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            list.add(scaleAnim);
        }
        return list;
    }

    public void addUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener listener) {
        animator.addUpdateListener(listener);
    }

    public void postInvalidate() {
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // Eleven equal slots give five bars with a gap on each side and between them: for a width
        // of 110 each slot is 10 and the bars start at 10, 30, 50, 70 and 90.
        float width = getBounds().width() / 11f;
        float height = getBounds().height();
        for (int i = 0; i < scaleYFloats.length; i++) {
            float left = getBounds().left + width * (2 * i + 1);
            float barHeight = height * scaleYFloats[i];
            // Each bar stays centred vertically as it shrinks.
            float top = getBounds().top + (height - barHeight) / 2;
            canvas.drawRoundRect(new RectF(left, top, left + width, top + barHeight), 5, 5, paint);
        }
    }

    @Override
    public void start() {
        // Keeps a second start from adding another set of animators on top of the running ones.
        if (isRunning()) {
            return;
        }
        animators = onCreateAnimators();
        for (ValueAnimator animator : animators) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                animator.cancel();
            }
            animators = null;
        }
    }

    @Override
    public boolean isRunning() {
        return animators != null;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
