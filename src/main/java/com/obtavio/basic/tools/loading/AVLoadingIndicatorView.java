/*
 * Hosts a LineScaleIndicator drawable, draws it inside the padding and runs its animators only
 * while the view is attached and shown. Each visibility or attach change goes through
 * updateAnimation, and the drawable's invalidations reach the view through its callback, which
 * verifyDrawable accepts.
 */
package com.obtavio.basic.tools.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.obtavio.basic.tools.loading.indicators.LineScaleIndicator;
import com.obtavio.basic.utils.LogUtils;

/**
 * Shows an animated loading indicator while it is visible on screen.
 */
public class AVLoadingIndicatorView extends View {
    private static final String INDICATOR_PACKAGE = "com.obtavio.basic.tools.loading.indicators.";
    private LineScaleIndicator indicator = new LineScaleIndicator();

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicator.setCallback(this);
    }

    /**
     * Uses the indicator of that class name in the indicators package; an unknown name keeps the
     * current one.
     */
    public void setIndicator(String name) {
        try {
            // The new indicator is built first, so a missing class or one that is not a
            // LineScaleIndicator leaves the old one running; the old one is stopped and unhooked
            // so it no longer invalidates this view.
            LineScaleIndicator next = (LineScaleIndicator) Class.forName(INDICATOR_PACKAGE + name).newInstance();
            indicator.stop();
            indicator.setCallback(null);
            indicator = next;
            indicator.setCallback(this);
            updateAnimation();
        } catch (Exception e) {
            LogUtils.e("AVLoadingIndicatorView", "no indicator " + name);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Without this check the view would ignore invalidateSelf from the indicator and the
        // animation would not redraw.
        return who == indicator || super.verifyDrawable(who);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        indicator.setBounds(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        indicator.draw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        indicator.stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    private void updateAnimation() {
        // isShown is false when this view or any ancestor is not visible.
        if (isAttachedToWindow() && isShown()) {
            indicator.start();
        } else {
            indicator.stop();
        }
    }
}
