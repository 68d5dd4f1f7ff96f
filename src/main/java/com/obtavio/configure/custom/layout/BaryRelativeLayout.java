/*
 * A RelativeLayout with the same press animation and background switching as the LinearLayout
 * variant. Touch down asks ClickAnim for a pivot and keeps it, and up or cancel passes that pivot
 * back. setSelectState picks the normal or selected image from the DTextView tag and draws it with
 * the stored radius.
 */
package com.obtavio.configure.custom.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.obtavio.configure.custom.textview.ClickAnim;
import com.obtavio.configure.model.DTextView;
import com.obtavio.configure.tools.BasicUtil;

public class BaryRelativeLayout extends RelativeLayout {
    private float radius;
    private boolean selectState;
    /**
     * Sent to ClickAnim on each press; it starts true and is switched by openSuperb and
     * closeSuperb.
     */
    private boolean superb = true;
    /**
     * The value returned on the last press, read again by the release animation.
     */
    private int pivot = 0;

    public void openSuperb() {
        this.superb = true;
    }

    public void closeSuperb() {
        this.superb = false;
    }


    public BaryRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable by default so that the parent's touch handling claims the gesture and later up
        // or cancel events arrive here.
        setClickable(true);
    }

    public BaryRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);

    }

    /**
     * The caller decides clickability; a non-clickable instance may never see the up event after a
     * down.
     */
    public BaryRelativeLayout(Context context, boolean isClick) {
        super(context);
        setClickable(isClick);
    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pivot = ClickAnim.startAnimDown(this, superb, event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                ClickAnim.startAnimUp(this,pivot);
                break;
            // 如果触摸到别的view(比如滑动，导致之前DownView和UP不是同一个View)
            case MotionEvent.ACTION_CANCEL:
                ClickAnim.startAnimUp(this,pivot);
                break;
        }
        // Nothing above consumes the event, so the parent's click handling still runs after the
        // animation starts.
        return super.onTouchEvent(event);
    }



    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public boolean isSelectState() {
        return selectState;
    }

    public void setSelectState(boolean selectState) {
        this.selectState = selectState;
        if (selectState){
            // A tag of another type throws ClassCastException, and a missing tag throws
            // NullPointerException; set radius first, because its current value is used here.
            BasicUtil.setBackGroundImage(getContext(), this, ((DTextView) getTag()).getSelectBackgroundImage(),getRadius());
        }else{
            BasicUtil.setBackGroundImage(getContext(), this, ((DTextView) getTag()).getBackgroundImage(),getRadius());
        }
    }
}
