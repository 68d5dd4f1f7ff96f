/*
 * A plain LinearLayout subclass that only passes its context and attributes on, so layout files
 * can name it; it changes no measuring or drawing.
 */
package com.obtavio.waterpicture.screenfit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The camera screen's LinearLayout; its sizes are set on the 1080 px design width by the code.
 */
public class AutoLinearLayout extends LinearLayout {

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
