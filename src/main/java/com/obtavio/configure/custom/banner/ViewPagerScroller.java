/*
 * Ignores the duration ViewPager asks for and always scrolls over its own, 800 ms unless changed.
 * initViewPagerScroll puts this scroller into the pager's private mScroller field by reflection,
 * so from then on every page change the pager animates through that field uses the fixed duration.
 */
package com.obtavio.configure.custom.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import com.obtavio.basic.utils.LogUtils;

import java.lang.reflect.Field;

/**
 * A Scroller with a fixed duration, put into a ViewPager so that its page changes take that long.
 */
public class ViewPagerScroller extends Scroller {
    private int scrollDuration = 800;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    public void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration passed in is discarded; only scrollDuration counts.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    /**
     * Replaces the pager's own scroller with this one.
     */
    public void initViewPagerScroll(ViewPager viewPager) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, this);
        } catch (Exception e) {
            // If the field cannot be found or set, the pager keeps its own scroller and the
            // failure is only logged.
            LogUtils.e("ViewPagerScroller", e.toString());
        }
    }
}
