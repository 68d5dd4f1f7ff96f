/*
 * An AppCompatImageView that only stores a radius value; its three constructors pass straight to
 * the parent, and no code here uses the radius when drawing.
 */
package com.obtavio.configure.custom.imageview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class BaryImageView extends AppCompatImageView {
    private float radius;

    public BaryImageView(Context context) {
        super(context);

    }

    public BaryImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaryImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }
}
