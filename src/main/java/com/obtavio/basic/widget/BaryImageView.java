/*
 * A plain AppCompatImageView subclass with only the constructor used when inflating from layout
 * XML; it adds no behaviour.
 */
package com.obtavio.basic.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The app's image view for avatars and photo cells.
 */
public class BaryImageView extends AppCompatImageView {

    public BaryImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
