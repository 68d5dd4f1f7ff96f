/*
 * Links a ViewPager to tab views laid out as this bar's children, tab index equal to page index.
 * Every child must be an AlphaTabView, and all must be added before setViewPager, since the click
 * listeners are bound to the children present at that call.
 */
package com.obtavio.basic.tools.bottomtabs;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The bottom tab bar. Its AlphaTabView children are the pager's pages in order: a tap on one
 * opens its page, and the pager's moves are shown on the tabs.
 */
public class AlphaTabsIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    public AlphaTabsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(final ViewPager viewPager) {
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index, false);
                }
            });
        }
        viewPager.addOnPageChangeListener(this);
        // No selection callback comes for the page already showing, so it is marked here by hand.
        onPageSelected(viewPager.getCurrentItem());
    }

    private AlphaTabView tab(int index) {
        return index < getChildCount() ? (AlphaTabView) getChildAt(index) : null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the left page of the drag; at offset 0.3 the left tab gets 0.7 and the right
        // one 0.3, and a zero offset or a last tab with none to its right changes nothing.
        if (positionOffset > 0 && tab(position + 1) != null) {
            tab(position).setIconAlpha(1 - positionOffset);
            tab(position + 1).setIconAlpha(positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            tab(i).setIconAlpha(i == position ? 1 : 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
