/*
 * Applies a DView description to an Android view through a fluent chain. with sets the context,
 * target sets the view, and setRunScript sets the script that click handlers call. defaultStyle
 * then applies layout, background color, background image, click handler, alpha and visibility, in
 * that order. target must be called before any styling method, since each one writes to the stored
 * view.
 */
package com.obtavio.configure;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.obtavio.basic.BaseConfig;
import com.obtavio.basic.utils.FileUtils;
import com.obtavio.basic.utils.GlideUtils;
import com.obtavio.basic.utils.LogUtils;
import com.obtavio.configure.model.DView;

public class ViewInit {
    private View mView;
    private Context mContext;
    public RunScript mRunScript;

    private ViewInit() {
    }

    public static ViewInit with(Context context) {
        ViewInit viewInit = new ViewInit();
        viewInit.mContext = context;
        return viewInit;
    }

    public ViewInit target(View target) {
        this.mView = target;
        return this;
    }

    public ViewInit setRunScript(RunScript runScript) {
        this.mRunScript = runScript;
        return this;
    }

    public ViewInit defaultStyle(DView view) {
        if (view == null) {
            return this;
        }
        setLayoutParams(view);
        setBackGroundColor(view.getBackgroundColor());
        setBackGroundImage(view.getBackgroundImage());
        // The image step runs after the color step, so an image given by resource name replaces
        // the color through setBackground.
        setOnClickEvent(view.getOnClick());

        mView.setAlpha(view.getAlpha());
        // Hidden views become INVISIBLE rather than GONE, so they still take up their space in the
        // layout.
        mView.setVisibility(view.getHide() ? View.INVISIBLE : View.VISIBLE);
        return this;
    }

    /**
     * 设置LayoutParams
     */
    public ViewInit setLayoutParams(DView dView) {
        if (dView == null) {
            return this;
        }

        int l = dView.getMarginLeft();
        int r = dView.getMarginRight();
        int t = dView.getMarginTop();
        int b = dView.getMarginBottom();
        int w = dView.getWidth();
        int h;
        // Opposing vertical constraints fill the parent. A positive below id together with
        // alignParentBottom, or alignParentTop together with alignParentBottom, gives MATCH_PARENT
        // whatever height is stated.
        if ((0 < dView.getBelow() && dView.isAlignParentBottom())
                || (0 < dView.getAbove() && dView.isAlignParentTop())
                || (dView.isAlignParentBottom() && dView.isAlignParentTop())) {
            h = RelativeLayout.LayoutParams.MATCH_PARENT;
        } else if ("wrap".equals(dView.getHeight())) {
            h = RelativeLayout.LayoutParams.WRAP_CONTENT;
        } else {// 具体值
            h = dView.getHeight();
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
        layoutParams.setMargins(l, t, r, b);


        mView.setLayoutParams(layoutParams);
        return this;
    }

    /**
     * 设置BackGroundImage
     */
    public ViewInit setBackGroundImage(String backImage) {
        if (TextUtils.isEmpty(backImage)) {
            return this;
        }
        // Strings starting with "http" load remotely, and strings starting with "/" load from a
        // file under BaseConfig.DIR_PATH. Any other string is looked up by name through FileUtils.
        if (backImage.startsWith("http")) {
            GlideUtils.loadImageBackGround(mContext, backImage, mView);
        } else if (backImage.startsWith("/")) {
            GlideUtils.loadImageBackGround(mContext, BaseConfig.DIR_PATH + backImage, mView);
        } else {
            mView.setBackground(FileUtils.getDrawableWithName(mContext, backImage));
        }

        return this;
    }

    /**
     * 设置BackGroundColor
     */
    public ViewInit setBackGroundColor(String backColor) {
        if (TextUtils.isEmpty(backColor)) {
            return this;
        }
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        mView.setBackgroundColor(Color.parseColor(backColor));
        return this;
    }

    /**
     * 设置ClickEvent
     */
    public ViewInit setOnClickEvent(String clickEvent) {
        if (TextUtils.isEmpty(clickEvent)) {
            return this;
        }
        final String mName = clickEvent.trim();
        // The trimmed name is also stored as a view tag under basic_click_name.
        mView.setTag(R.id.basic_click_name, mName);
        // 点击事件
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A name made only of spaces passes the emptiness check above but trims to "", so
                // it ends up in the logging branch. Otherwise the script function of that name
                // runs, which needs setRunScript to have been called first.
                if (mName.length() > 0) {
                    LogUtils.d(mName);
                    mRunScript.loadFun(mName);
                } else {
                    LogUtils.d("点击事件设置异常！");
                }
            }
        });
        return this;
    }

}
