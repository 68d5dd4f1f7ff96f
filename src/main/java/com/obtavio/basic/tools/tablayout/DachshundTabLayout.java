/*
 * Extends TabLayout to hide its built-in selection bar and draw an AnimatedIndicatorInterface
 * instead, driven by the ViewPager's scroll rather than by a timed animation. setupWithViewPager
 * registers the layout as a page listener. Each scroll callback stores the page position and
 * offset, and updateIndicator feeds the current and next tab's edges into the indicator and seeks
 * it to the matching play time. Layout passes repeat that step because tab bounds change, and
 * dispatchDraw paints the indicator after the tabs so it sits on top.
 */
package com.obtavio.basic.tools.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.obtavio.basic.tools.tablayout.indicators.AnimatedIndicatorInterface;

/**
 * A TabLayout whose selection bar is an AnimatedIndicatorInterface, moved along with the pager.
 */
public class DachshundTabLayout extends TabLayout implements ViewPager.OnPageChangeListener {
    private AnimatedIndicatorInterface animatedIndicator;
    /**
     * Last colour given, kept so that an indicator attached later starts with it.
     */
    private int indicatorColor;
    private int position;
    /**
     * Fraction, from 0 up to 1, of the way from tab position to the next one.
     */
    private float positionOffset;

    public DachshundTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimatedIndicator(AnimatedIndicatorInterface indicator) {
        animatedIndicator = indicator;
        indicator.setSelectedTabIndicatorColor(indicatorColor);
        // Height 0 hides TabLayout's own bar. The indicator's height is not set here and keeps
        // whatever was given to it directly.
        super.setSelectedTabIndicatorHeight(0);
        updateIndicator();
    }

    @Override
    public void setSelectedTabIndicatorColor(int color) {
        super.setSelectedTabIndicatorColor(color);
        indicatorColor = color;
        if (animatedIndicator != null) {
            animatedIndicator.setSelectedTabIndicatorColor(color);
        }
    }

    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        super.setupWithViewPager(viewPager);
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        updateIndicator();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateIndicator();
    }

    /**
     * Places the bar between the tab at position and the next one, by the pager's offset.
     */
    private void updateIndicator() {
        if (animatedIndicator == null || getChildCount() == 0) {
            return;
        }
        // Treats the first child as the row of tab views; position indexes into it.
        ViewGroup strip = (ViewGroup) getChildAt(0);
        View from = strip.getChildAt(position);
        if (from == null) {
            return;
        }
        // On the last tab the target clamps to the same tab, so both edges stay put.
        View to = strip.getChildAt(Math.min(position + 1, strip.getChildCount() - 1));
        animatedIndicator.setIntValues(from.getLeft(), to.getLeft(), from.getRight(), to.getRight(), 0, 0);
        // An offset of 0.5 with a 300 ms duration seeks to 150 ms, the animators' halfway point.
        animatedIndicator.setCurrentPlayTime((long) (positionOffset * animatedIndicator.getDuration()));
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (animatedIndicator != null) {
            animatedIndicator.draw(canvas);
        }
    }
}
