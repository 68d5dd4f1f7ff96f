/*
 * Inflates the header layout into a container that starts at zero height, so the header takes no
 * space until its visible height is set. A state from STATE_NORMAL to STATE_FAILED picks the hint
 * text, and reaching STATE_SUCCESS records the time that refreshUpdatedAtValue later shows.
 */
package com.obtavio.basic.tools.recycleview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtavio.basic.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The pull-to-refresh header of BRecyclerView: as tall as it has been pulled, with a hint for
 * each state and the time of the last successful refresh.
 */
public class BRecyclerViewHeader extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_SUCCESS = 3;
    public static final int STATE_FAILED = 4;

    /**
     * Indexed by state, so the order must match the constants, and a state outside 0 to 4 throws.
     */
    private static final int[] HINTS = {
            R.string.basic_recycleview_header_hint_normal,
            R.string.basic_recycleview_header_hint_ready,
            R.string.basic_recycleview_header_hint_loading,
            R.string.basic_recycleview_header_hint_success,
            R.string.basic_recycleview_header_hint_failed};

    private final LinearLayout mContainer;
    private final TextView mHintTextView;
    private final TextView mTimeTextView;
    private long mLastRefreshTime;

    public BRecyclerViewHeader(Context context) {
        super(context);
        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.basic_recycleview_header, null);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The lookups come after addView, as the text views only become part of this view's tree
        // once the container is added.
        mHintTextView = (TextView) findViewById(R.id.brecycler_header_hint_textview);
        mTimeTextView = (TextView) findViewById(R.id.brecycler_header_time);
        setState(STATE_NORMAL);
    }

    public void setState(int state) {
        if (state == STATE_SUCCESS) {
            mLastRefreshTime = System.currentTimeMillis();
        }
        mHintTextView.setText(HINTS[state]);
    }

    public void setVisiableHeight(int height) {
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        // A negative height is kept at 0.
        lp.height = Math.max(0, height);
        mContainer.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        return mContainer.getLayoutParams().height;
    }

    /**
     * Shows when the list was last refreshed; empty before the first refresh.
     */
    public void refreshUpdatedAtValue() {
        // The time is shown as month-day and 24-hour hour:minute in the default locale;
        // setState(STATE_SUCCESS) alone does not update this text.
        mTimeTextView.setText(mLastRefreshTime == 0 ? "" : getContext().getString(R.string.basic_recycleview_header_last_time,
                new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(mLastRefreshTime))));
    }

    /**
     * Text set through this view lasts only until the next setState replaces it.
     */
    public TextView getmBrecyclerHintTextView() {
        return mHintTextView;
    }
}
