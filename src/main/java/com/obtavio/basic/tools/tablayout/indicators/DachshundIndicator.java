/*
 * Draws a pill-shaped selection bar for DachshundTabLayout whose two edges are each a
 * ValueAnimator that the tab layout seeks but never starts. setIntValues loads start and end
 * positions for both edges and picks interpolators by direction. setCurrentPlayTime moves both
 * animators to one time, the update listener copies both values into left and right and
 * invalidates the tab layout, and draw paints the rectangle along the layout's bottom.
 */
package com.obtavio.basic.tools.tablayout.indicators;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.obtavio.basic.tools.tablayout.DachshundTabLayout;

/**
 * A bar under the selected tab that stretches as it moves: its leading edge starts late and
 * catches up, its trailing edge leaves at once, so it lengthens in the middle of a move.
 */
public class DachshundIndicator implements AnimatedIndicatorInterface {
    private final DachshundTabLayout tabLayout;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator leftAnimator = new ValueAnimator();
    private final ValueAnimator rightAnimator = new ValueAnimator();
    private final RectF rect = new RectF();
    private int height;
    private int left, right;

    public DachshundIndicator(DachshundTabLayout tabLayout) {
        this.tabLayout = tabLayout;
        for (ValueAnimator animator : new ValueAnimator[]{leftAnimator, rightAnimator}) {
            animator.setDuration(DEFAULT_DURATION);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // An update from either animator reads both edges, so after setCurrentPlayTime
                    // on both, the fields hold one consistent time.
                    left = (int) leftAnimator.getAnimatedValue();
                    right = (int) rightAnimator.getAnimatedValue();
                    DachshundIndicator.this.tabLayout.invalidate();
                }
            });
        }
    }

    @Override
    public void setCurrentPlayTime(long time) {
        leftAnimator.setCurrentPlayTime(time);
        rightAnimator.setCurrentPlayTime(time);
    }

    /**
     * The bar goes from x1..x2 to y1..y2 (left and right edges, from and to); r1 and r2 are
     * its corner radii, of which this bar uses half its height.
     */
    @Override
    public void setIntValues(int x1, int y1, int x2, int y2, int r1, int r2) {
        // Moving right, the left edge accelerates (starts slow) and the right edge decelerates
        // (starts fast), so the leading edge runs ahead. From 0..100 to 200..300 at half time,
        // left is 50 and right is 250, a bar twice its resting width. Moving left swaps the two.
        boolean toRight = y1 >= x1;
        leftAnimator.setIntValues(x1, y1);
        rightAnimator.setIntValues(x2, y2);
        leftAnimator.setInterpolator(toRight ? new AccelerateInterpolator() : new DecelerateInterpolator());
        rightAnimator.setInterpolator(toRight ? new DecelerateInterpolator() : new AccelerateInterpolator());
    }

    @Override
    public void draw(Canvas canvas) {
        // The bar sits on the bottom edge of the tab layout; a height of 0 draws nothing.
        rect.set(left, tabLayout.getHeight() - height, right, tabLayout.getHeight());
        canvas.drawRoundRect(rect, height / 2f, height / 2f, paint);
    }

    @Override
    public void setSelectedTabIndicatorColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void setSelectedTabIndicatorHeight(int height) {
        this.height = height;
    }

    @Override
    public long getDuration() {
        return DEFAULT_DURATION;
    }
}
