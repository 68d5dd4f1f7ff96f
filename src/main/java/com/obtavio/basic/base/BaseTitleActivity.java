/*
 * Activity base that places every screen inside a title-bar shell layout. The shell replaces
 * BaseActivity's layout id. During onAfterSetContentLayout the subclass's getContentResId layout
 * is inflated into the shell's content area, and the title views are then looked up, given click
 * handling and tinted by setTitleTheme. Taps on the back and right-hand areas go to the
 * overridable baseGoBack and baseGoEnsure, and the system back key goes to onBackClick.
 */
package com.obtavio.basic.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtavio.basic.R;
import com.obtavio.basic.utils.statusbar.StatusBarUtils;

public abstract class BaseTitleActivity extends BaseActivity {
    protected TextView mBaseTitle;
    protected LinearLayout mBaseEnsure;
    protected LinearLayout mBaseBack;
    public View mTitleLayout;
    public boolean mStatusBarHeight=true;
    public ImageView mBackIv;
    public TextView mBaseRightTv;
    public ImageView mBaseRightIv;



    @Override
    protected int getLayoutResId() {
        // Returning the shell layout makes BaseActivity.onCreate set it as content before
        // onAfterSetContentLayout runs.
        return R.layout.basic_base_titlebar_activity;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setStatusBarColor() {
        // Unlike the base version, this also sets the status bar to the white color resource.
        StatusBarUtils.with(this).setColor(getResources().getColor(R.color.basic_white)).setNavigationBarColor(getResources().getColor(R.color.basic_black)).setBlackTextMode(true)
                .init();
    }

    public View getTitleLayout() {
        return mTitleLayout;
    }

    @Override
    protected void onAfterSetContentLayout() {
        LinearLayout content = (LinearLayout)findViewById(R.id.base_titlebar_content);
        LayoutInflater inflaterContent = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent the root's XML layout params are dropped, so explicit MATCH_PARENT
        // params are supplied on addView.
        View contentView = inflaterContent.inflate(getContentResId(), null);
        content.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs inside BaseActivity.onCreate before ButterKnife binding, initView and initData, so
        // the title fields are ready for all of them.
        baseInitView();
    }

    private void baseInitView(){
        mTitleLayout = findViewById(R.id.base_titlebar_layout);
        mBaseTitle = (TextView) findViewById(R.id.base_titlebar_text);
        mBaseEnsure = (LinearLayout) findViewById(R.id.base_titlebar_share);
        mBaseEnsure.setOnClickListener(this);

        mBaseRightIv = (ImageView) findViewById(R.id.base_titlebar_iv);
        mBaseRightTv = (TextView) findViewById(R.id.base_titlebar_right_tv);
        mBaseBack = (LinearLayout) findViewById(R.id.base_titlebar_back);
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mBaseBack.setOnClickListener(this);

        mTitleLayout.setVisibility(View.VISIBLE);
        setTitleTheme();
    }

    // Picks a light or dark title color from the perceived brightness of the status bar color
    protected void setTitleTheme(){
        int titleBackgroundTheme = getResources().getColor(R.color.basic_statusbar);
        // Weighted brightness of the red, green and blue channels, from 0 to 255. Example:
        // 0xFF000000 gives 0, so the title turns white; 0xFFFFFFFF gives 255, which is at or above
        // 192, so it turns gray.
        double value = ((0xff0000 & titleBackgroundTheme) >> 16) * 0.299 + ((0xff00 & titleBackgroundTheme) >> 8) * 0.587 + (0xff & titleBackgroundTheme) * 0.114;
        int color = this.getTitleTextColor();
        // A return of -1 from getTitleTextColor means no fixed color. Because -1 is also opaque
        // white as an ARGB int, returning white from a subclass triggers the automatic choice.
        if (color == -1) {
            if (value < 192) {
                color = getResources().getColor(R.color.basic_white);
            } else {
                color = getResources().getColor(R.color.basic_gray_66);
            }
        }
        // The same color tints the title, the back icon and both right-hand views.
        mBaseTitle.setTextColor(color);
        mBackIv.setColorFilter(color);
        mBaseRightTv.setTextColor(color);
        mBaseRightIv.setColorFilter(color);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.base_titlebar_back) {
            baseGoBack();
        } else if (id == R.id.base_titlebar_share) {
            baseGoEnsure();
        }
        super.onClick(v);
    }

    public void setTitleText(String title){
        mBaseTitle.setText(title);
    }

    public void setTitleText(int title){
        mBaseTitle.setText(title);
    }

    public TextView getTitleTextView(){
        return mBaseTitle;
    }

    public LinearLayout getEnsureView(){
        return mBaseEnsure;
    }

    /**
     * Setting both flags stops clicks and also updates the view's enabled state.
     */
    public void setEnsureEnable(boolean enable){
        mBaseEnsure.setClickable(enable);
        mBaseEnsure.setEnabled(enable);
    }

    abstract protected int getContentResId();

    protected void baseGoEnsure() {

    }

    protected void baseGoBack() {
        hintKb();
        finish();
    }
    
    @Override
    public void onBackPressed() {
        // Replaces BaseActivity's double-press exit, so back always goes through onBackClick,
        // which by default hides the keyboard and finishes.
        onBackClick();
    }

    public int getTitleTextColor() {
        return -1;
    }

    public void setViewVisible(boolean visible) {
        if (visible){
            mTitleLayout.setVisibility(View.VISIBLE);
        }else {
            mTitleLayout.setVisibility(View.GONE);
        }
    }

    public void setLeftViewVisible(boolean visible) {
        if (visible){
            mBaseBack.setVisibility(View.VISIBLE);
        }else {
            mBaseBack.setVisibility(View.GONE);
        }
    }

    public void setRightViewGone() {
        mBaseEnsure.setVisibility(View.GONE);
    }

    public void setRightIvVisible() {
        // The right icon and the right text are mutually exclusive: each of these two methods
        // shows one and hides the other.
        mBaseRightIv.setVisibility(View.VISIBLE);
        mBaseRightTv.setVisibility(View.GONE);

    }

    public void setRightTvVisible() {
        mBaseRightIv.setVisibility(View.GONE);
        mBaseRightTv.setVisibility(View.VISIBLE);

    }

    public void setTitleGone() {
        mTitleLayout.setVisibility(View.GONE);
    }

    protected void onBackClick() {
        hintKb();
        finish();
    }

}
