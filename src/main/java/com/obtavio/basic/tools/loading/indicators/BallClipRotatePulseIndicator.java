/*
 * Drives a ball and a two-arc ring from one repeating animator value: the same turn fraction sets
 * both scales and the rotation angle, and draw reads the three fields each frame.
 */
package com.obtavio.basic.tools.loading.indicators;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;

/**
 * Description:BallClipRotatePulseIndicator, a ball in the centre that pulses inside a ring
 * clipped into two opposite arcs, which turns and pulses with it.
 */
public class BallClipRotatePulseIndicator extends LineScaleIndicator {

    private float ballScale = 1f;
    private float ringScale = 1f;
    private float degrees;

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        // One turn a second, repeated; halfway round the ball is at 0.3 of its size and the ring
        // at 0.6 of its own.
        ValueAnimator turnAnim = ValueAnimator.ofFloat(0f, 1f);
        turnAnim.setDuration(1000);
        turnAnim.setRepeatCount(ValueAnimator.INFINITE);
        addUpdateListener(turnAnim, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float turn = (Float) animation.getAnimatedValue();
                // pulse rises from 0 to 1 over the first half turn and falls back over the second;
                // at a quarter turn it is 0.5, the ball at 0.65, the ring at 0.8 and the angle 90
                // degrees.
                float pulse = 1f - Math.abs(1f - 2 * turn);
                ballScale = 1f - 0.7f * pulse;
                ringScale = 1f - 0.4f * pulse;
                degrees = 360 * turn;
                postInvalidate();
            }
        });
        animators.add(turnAnim);
        return animators;
    }

    @Override
    public void draw(Canvas canvas) {
        float centerX = getBounds().exactCenterX();
        float centerY = getBounds().exactCenterY();
        float radius = Math.min(getBounds().width(), getBounds().height()) / 2f;
        float stroke = radius / 8;
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerX, centerY, radius / 3 * ballScale, paint);
        // For 160 by 160 bounds the radius is 80 and the stroke 10, so at full scale the ball is
        // about 26.7 and the ring 70, its outer edge at 75 inside the bounds.
        float ringRadius = (radius - stroke) * ringScale;
        RectF ring = new RectF(centerX - ringRadius, centerY - ringRadius, centerX + ringRadius, centerY + ringRadius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        canvas.save();
        // Only the arcs are rotated; restore puts the canvas back for later drawing.
        canvas.rotate(degrees, centerX, centerY);
        // Two 90-degree sweeps starting half a circle apart give the opposite arcs.
        canvas.drawArc(ring, 225, 90, false, paint);
        canvas.drawArc(ring, 45, 90, false, paint);
        canvas.restore();
    }
}
