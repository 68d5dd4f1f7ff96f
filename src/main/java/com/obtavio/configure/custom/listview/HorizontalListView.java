/*
 * An AdapterView that creates every adapter row on each layout pass, lines the rows up left to
 * right and scrolls by moving its own scroll offset, driven by a GestureDetector. Changes in the
 * adapter's data call requestLayout, which rebuilds all rows and passes the previous child at the
 * same index to getView for reuse. A drag sets scrolling, so the list takes the gesture away from
 * its children; a tap is matched against child bounds in content coordinates and reported through
 * performItemClick. Selection is not supported.
 */
package com.obtavio.configure.custom.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out in one row, scrolled sideways by dragging; tapping a row reports it to the item
 * click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private int contentWidth;
    /**
     * Reset on each down and set by the first scroll, so a drag is taken from the children only
     * once it has started.
     */
    private boolean scrolling;
    private final GestureDetector detector;
    /**
     * Any change or invalidation of the adapter's data leads to a new layout pass that rebuilds
     * all rows.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        super(context);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down keeps the detector following the gesture, so scroll and
                // tap callbacks can fire.
                scrolling = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrolling = true;
                // distanceX is the move since the last callback and is positive when the finger
                // goes left, so adding it moves the content with the finger.
                scrollTo(clamp(getScrollX() + (int) distanceX), 0);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Converts the touch to content coordinates, the space children are laid out in;
                // e.g. a tap at 50 with scroll 300 hits the child covering 350.
                int x = (int) e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        // The child index equals the adapter position, because onLayout adds every
                        // row in order.
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private int clamp(int scrollX) {
        // Keeps the offset between 0 and content width minus view width; e.g. content 1500, width
        // 1000 and offset 700 give 500. Narrower content gives a negative upper bound, and max
        // then yields 0.
        return Math.max(0, Math.min(scrollX, contentWidth - getWidth()));
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // The new adapter must not be null, or registering on it throws.
        adapter.registerDataSetObserver(observer);
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * Lays every row out from left to right, each as wide as it wants and as high as the list.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Keeps the current children by index so getView can reuse them as convertView.
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        // Every row is detached and added again, so each layout pass calls getView once per item,
        // on screen or not.
        removeAllViewsInLayout();
        int x = 0;
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View child = adapter.getView(i, i < old.length ? old[i] : null, this);
            LayoutParams lp = child.getLayoutParams() != null ? child.getLayoutParams()
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            addViewInLayout(child, -1, lp, true);
            // Width is unconstrained, so each row takes its natural width; height is at most the
            // list's height.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.AT_MOST));
            // Rows sit at the top, each starting where the previous one ended.
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        contentWidth = x;
        // Clamps the offset again, since the content may have shrunk.
        scrollTo(clamp(getScrollX()), 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        return scrolling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the detector does not consume the event, AdapterView's own handling runs.
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
