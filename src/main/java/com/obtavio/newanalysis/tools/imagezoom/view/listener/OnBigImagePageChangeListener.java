/*
 * Receives the pager's three page-change callbacks unchanged, with ViewPager's own arguments.
 */
package com.obtavio.newanalysis.tools.imagezoom.view.listener;

public interface OnBigImagePageChangeListener {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
