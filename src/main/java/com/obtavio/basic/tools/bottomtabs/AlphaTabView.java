/*
 * Builds a vertical icon-over-title tab in code and draws either state from the stored bitmaps and
 * colours. Callers set the text, colours and icons first, then call initText; after that every
 * look the tab takes comes from setIconAlpha, which is driven by a fraction from 0 to 1.
 */
package com.obtavio.basic.tools.bottomtabs;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One bottom tab: an icon over a title. Between selected and normal its text colour fades and
 * the icon switches halfway, as the pager is dragged.
 */
public class AlphaTabView extends LinearLayout {
    private final ImageView icon;
    private final TextView title;
    private Bitmap iconNormal;
    private Bitmap iconSelected;
    private int textColorNormal;
    private int textColorSelected;

    public AlphaTabView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        // Zero height with weight 1 lets the icon take whatever height the wrap-content title
        // leaves.
        addView(icon, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTabText(String text) {
        title.setText(text);
    }

    public void setTextColorNormal(int color) {
        textColorNormal = color;
    }

    public void setTextColorSelected(int color) {
        textColorSelected = color;
    }

    public void setIconNormal(Bitmap bitmap) {
        iconNormal = bitmap;
    }

    public void setIconSelected(Bitmap bitmap) {
        iconSelected = bitmap;
    }

    /**
     * The title size in pixels.
     */
    public void setTabTextSize(int px) {
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    /**
     * Shows the tab as normal, after its text, colours and icons are set.
     */
    public void initText() {
        setIconAlpha(0);
    }

    /**
     * 0 shows the tab as normal, 1 as selected.
     */
    public void setIconAlpha(float alpha) {
        // The icon has no in-between, so it flips at 0.5 exactly, while ArgbEvaluator blends each
        // colour channel: at 0.25 the title is a quarter of the way from the normal colour to the
        // selected one and the icon is still the normal bitmap.
        icon.setImageBitmap(alpha >= 0.5f ? iconSelected : iconNormal);
        title.setTextColor((int) new ArgbEvaluator().evaluate(alpha, textColorNormal, textColorSelected));
    }
}
