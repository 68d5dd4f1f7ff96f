/*
 * FrameLayout that sizes itself to a target width-to-height ratio. setAspectRatio stores the ratio
 * and requests layout only when the value changes. onMeasure then makes the parent's sizes exact,
 * keeping the width and deriving the height when the ratio is off by 1% or more.
 */
package com.obtavio.recording.camera.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AspectFrameLayout extends FrameLayout {

    /**
     * Any value not above zero leaves measuring to FrameLayout unchanged, including 0 passed to
     * setAspectRatio.
     */
    private double mTargetAspect = -1.0; // initially use default window size

    public AspectFrameLayout(@NonNull Context context) {
        super(context);
    }

    public AspectFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAspectRatio(double aspectRatio) {
        if(aspectRatio < 0) {
            throw new IllegalArgumentException("ratio < 0");
        }
        // Skipping an unchanged value avoids a needless layout pass.
        if(mTargetAspect != aspectRatio) {
            mTargetAspect = aspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mTargetAspect > 0) {
            int initialWidth = MeasureSpec.getSize(widthMeasureSpec);
            int initialHeight = MeasureSpec.getSize(heightMeasureSpec);

            // padding
            int horizontalPadding = getPaddingLeft() + getPaddingRight();
            int verticalPadding = getPaddingTop() + getPaddingBottom();
            // Padding is removed so the ratio applies to the content area, and it is added back
            // into the final specs.
            initialWidth -= horizontalPadding;
            initialHeight -= verticalPadding;

            double viewAspectRatio = (double) initialWidth / initialHeight;
            double aspectDifference = mTargetAspect / viewAspectRatio - 1;

            // For example, with 1080x1920 and a target of 0.75, 0.75/0.5625-1 gives 0.33, so the
            // height becomes 1080/0.75 = 1440.
            if (Math.abs(aspectDifference) >= 0.01) {
                // aspect differs; derive height from width
                int height = (int) (initialWidth / mTargetAspect);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + verticalPadding, MeasureSpec.EXACTLY);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(initialWidth + horizontalPadding, MeasureSpec.EXACTLY);
            } else {
                // Within 1%, the parent's sizes are kept and only made exact.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(initialWidth + horizontalPadding, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(initialHeight + verticalPadding, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
