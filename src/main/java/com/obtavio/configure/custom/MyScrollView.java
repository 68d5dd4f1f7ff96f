/*
 * Forwards every scroll position change of this ScrollView to one optional listener, passing the
 * new horizontal and vertical offsets.
 */
package com.obtavio.configure.custom;

import android.content.Context;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll to its listener.
 */
public class MyScrollView extends ScrollView {
    private OnScrollListener onScrollListener;

    public MyScrollView(Context context) {
        super(context);
    }

    /**
     * Only one listener is kept; a later call replaces it, and null turns reporting off.
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // Only the new offsets are passed on; the old ones are dropped.
            onScrollListener.onScroll(l, t);
        }
    }

    public interface OnScrollListener {
        void onScroll(int scrollX, int scrollY);
    }
}
