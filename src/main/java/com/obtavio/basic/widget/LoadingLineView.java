/*
 * startLoading runs an endless 800 ms animator whose fraction, 0 to 1, drives onDraw: a bar
 * centred in the view widens to the full width while fading from opaque to transparent, then
 * starts over. stopLoading cancels it and draws nothing. Detaching from the window also stops it,
 * so the animator does not keep invalidating a view that is gone.
 */
package com.obtavio.basic.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin line that grows from the middle to both edges over and over while loading.
 */
public class LoadingLineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float fraction;

    public LoadingLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void startLoading() {
        // Cancels any running animator first, so repeated calls never leave two animators updating
        // the view.
        stopLoading();
        setVisibility(VISIBLE);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the new fraction and asks for a redraw.
                fraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopLoading() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        fraction = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoading();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no animator the view draws nothing, so after stopLoading it stays visible but
        // blank.
        if (animator == null) {
            return;
        }
        // Half the bar's width; e.g. width 400 and fraction 0.5 give half 100, a bar from 100 to
        // 300 at alpha 127.
        float half = getWidth() / 2f * fraction;
        paint.setAlpha((int) (255 * (1 - fraction)));
        canvas.drawRect(getWidth() / 2f - half, 0, getWidth() / 2f + half, getHeight(), paint);
    }
}
