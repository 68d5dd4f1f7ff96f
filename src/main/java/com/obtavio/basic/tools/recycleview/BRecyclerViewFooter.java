/*
 * A footer view for a pull-up-to-load list that inflates its layout once and shows the load state
 * by toggling child visibility. Both constructors call initView, so the view fields are set before
 * any setter runs. setState shows either a hint text or the progress bar for the stored state,
 * while normal and loading swap the same two views without touching the state. setBottomMargin
 * changes the content view's bottom margin. Three boolean setters show or hide the empty-data,
 * content and no-more views independently.
 */
package com.obtavio.basic.tools.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtavio.basic.R;
import com.obtavio.basic.tools.loading.AVLoadingIndicatorView;

/**
 * @Description: 上下拉刷新过程中底部的状态视图
 */

public class BRecyclerViewFooter extends LinearLayout
{
    private LinearLayout mBrecyclerFooterState;
    private TextView mBrecyclerHintView;



    private View mBrecyclerContentView;
    private View mBrecyclerProgressBar;
    private View mBrecyclerNomoreView;
    private AVLoadingIndicatorView mBrecyclerFooterLoadview;

    /**
     * State codes for setState; any value other than READY or LOADING is handled like NORMAL.
     */
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;

    public BRecyclerViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public BRecyclerViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public int getmState() {
        return mState;
    }

    private int mState;
    /**
     * Stores the state first, then hides the hint and the progress bar so only the view chosen for
     * the new state ends up visible. For example, 1 shows the hint with the ready text, 2 shows
     * only the progress bar, and 0 or any other value shows the hint with the normal text.
     */
    public void setState(int state)
    {
        mState = state;
        mBrecyclerHintView.setVisibility(View.INVISIBLE);
        mBrecyclerProgressBar.setVisibility(View.INVISIBLE);
        mBrecyclerHintView.setVisibility(View.INVISIBLE);
        if (state == STATE_READY) {
            mBrecyclerHintView.setVisibility(View.VISIBLE);
            mBrecyclerHintView.setText(R.string.basic_recycleview_footer_hint_ready);
        } else if (state == STATE_LOADING) {
            mBrecyclerProgressBar.setVisibility(View.VISIBLE);
        } else {
            mBrecyclerHintView.setVisibility(View.VISIBLE);
            mBrecyclerHintView.setText(R.string.basic_recycleview_footer_hint_normal);
        }

    }

    /**
     * Negative heights are ignored, so this method never sets a negative margin. Since the class
     * extends LinearLayout, LayoutParams here is LinearLayout.LayoutParams, and the cast throws
     * ClassCastException if the content view holds another params type.
     */
    public void setBottomMargin(int height)
    {
        if (height < 0) return ;
        LayoutParams lp = (LayoutParams)mBrecyclerContentView.getLayoutParams();
        lp.bottomMargin = height;
        mBrecyclerContentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams)mBrecyclerContentView.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * normal status
     */
    public void normal()
    {
        // Uses GONE, so the hidden progress bar takes no space, and leaves mState and the hint
        // text unchanged.
        mBrecyclerHintView.setVisibility(View.VISIBLE);
        mBrecyclerProgressBar.setVisibility(View.GONE);
    }

    /**
     * loading status
     */
    public void loading()
    {
        mBrecyclerHintView.setVisibility(View.GONE);
        mBrecyclerProgressBar.setVisibility(View.VISIBLE);
    }

    private void initView(Context context)
    {
        // Inflating with a null root drops the root layout params from the XML, so they are set
        // explicitly after addView: full width, height wrapping the content.
        LinearLayout footerView = (LinearLayout)LayoutInflater.from(context).inflate(
                R.layout.basic_recycleview_footer, null);
        this.addView(footerView);

        footerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        mBrecyclerFooterState=(LinearLayout)footerView.findViewById(R.id.brecycler_footer_state);
        // The empty-data view starts hidden until setNoneDataState(true) is called.
        mBrecyclerFooterState.setVisibility(View.GONE);

        mBrecyclerContentView = footerView.findViewById(R.id.brecycler_footer_content);
        mBrecyclerNomoreView = footerView.findViewById(R.id.brecycler_footer_nomore);
        mBrecyclerProgressBar = footerView.findViewById(R.id.brecycler_footer_progressbar);
        mBrecyclerHintView = (TextView)footerView.findViewById(R.id.brecycler_footer_hint_textview);
        mBrecyclerFooterLoadview=(AVLoadingIndicatorView)footerView.findViewById(R.id.brecycler_footer_loadview);
        mBrecyclerFooterLoadview.setIndicator("BallClipRotatePulseIndicator");

    }

    public TextView getmBrecyclerHintView() {
        return mBrecyclerHintView;
    }

    /**
     * Each of these three setters controls only its own view; showing one does not hide the
     * others.
     */
    public void setNoneDataState(boolean isShow){
        if (isShow){
            mBrecyclerFooterState.setVisibility(View.VISIBLE);
        }else {
            mBrecyclerFooterState.setVisibility(View.GONE);
        }

    }
    public void setLoadDataState(boolean isShow){
        if (isShow){
            mBrecyclerContentView.setVisibility(View.VISIBLE);
        }else {
            mBrecyclerContentView.setVisibility(View.GONE);
        }

    }
    public void setNoMoreDataState(boolean isShow){
        if (isShow){
            mBrecyclerNomoreView.setVisibility(View.VISIBLE);
        }else {
            mBrecyclerNomoreView.setVisibility(View.GONE);
        }

    }
}
