/*
 * A text view that plays a press animation through ClickAnim and switches between two looks,
 * normal and selected, using the DTextView model kept in its tag. A press starts the down
 * animation and keeps the pivot it returns, and a release or cancel hands that pivot back to the
 * up animation. Every touch event still goes to the superclass, so normal click handling keeps
 * working. Changing the selection state reapplies both the background image, with the stored
 * radius, and the text color.
 */
package com.obtavio.configure.custom.textview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.obtavio.configure.model.DTextView;
import com.obtavio.configure.tools.BasicUtil;

///自定义的TextView，带按下动画，并根据选中状态切换背景图和文字颜色（数据来自tag中的DTextView）
public class BaryTextView extends AppCompatTextView{

    /**
     * Corner radius passed to BasicUtil.setBackGroundImage each time setSelectState reapplies the
     * background; it changes only through setRadius.
     */
    private float radius;

    /**
     * Passed to ClickAnim.startAnimDown on every press; it starts true and is switched by
     * openSuperb and closeSuperb.
     */
    private boolean superb=true;

    private boolean selectState;

    public BaryTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public BaryTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    /**
     * The two layout constructors always force the view to be clickable, but this one lets the
     * caller choose; on Android a view that is not clickable gets no touch events after the press,
     * so its up animation would not run.
     */
    public BaryTextView(Context context, boolean isClickable) {
        super(context);
        setClickable(isClickable);
    }

    public void openSuperb(){
        this.superb=true;
    }

    public void closeSuperb(){
        this.superb=false;
    }
    /**
     * Value returned by startAnimDown when the finger goes down; it is kept so that the matching
     * startAnimUp on release or cancel uses the same pivot.
     */
    private int pivot=0;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Both UP and CANCEL restore the view, so an interrupted gesture does not leave it
        // pressed; MOVE and the other actions are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
                ClickAnim.startAnimUp(this,pivot);
                break;
            case MotionEvent.ACTION_DOWN:
                pivot=ClickAnim.startAnimDown(this,superb,event.getX(),event.getY());
                break;
            case MotionEvent.ACTION_UP:
                ClickAnim.startAnimUp(this,pivot);
                break;
        }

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

    /**
     * Reapplies the background and color on every call, even if the value has not changed; the tag
     * must be a DTextView, and its colors must be strings Color.parseColor accepts, such as
     * "#FF3300", or this throws.
     */
    public void setSelectState(boolean selectState) {
        this.selectState = selectState;
        if(this.selectState){
            BasicUtil.setBackGroundImage(getContext(),this,((DTextView)getTag()).getSelectBackgroundImage(),getRadius());
            setTextColor(Color.parseColor(((DTextView)getTag()).getSelectTextColor()));
        }else{
            BasicUtil.setBackGroundImage(getContext(),this,((DTextView)getTag()).getBackgroundImage(),getRadius());
            setTextColor(Color.parseColor(((DTextView)getTag()).getTextColor()));
        }
    }
}
