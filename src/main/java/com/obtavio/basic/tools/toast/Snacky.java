/*
 * Builds Snackbars fluently. The setters record the view, text, centring, duration and an optional
 * action, and one of info, success, warning or error hands a colour and icon to make, which builds
 * and styles the bar. The caller still calls show() on the returned Snackbar. A view must be set
 * first, directly or through setActivity, because Snackbar.make needs it to find a parent.
 */
package com.obtavio.basic.tools.toast;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Builds a coloured Snackbar: Snacky.builder().setActivity(a).setText(t).success().show().
 * Each kind has its colour; all but info carry an icon before the text.
 */
public class Snacky {
    private static final int COLOR_INFO = 0xFF3F51B5;
    private static final int COLOR_SUCCESS = 0xFF388E3C;
    private static final int COLOR_WARNING = 0xFFFFA900;
    private static final int COLOR_ERROR = 0xFFD50000;

    private View view;
    private String text = "";
    private boolean centerText;
    private int duration = Snackbar.LENGTH_SHORT;
    /**
     * A string resource id for the action label; 0 means no action.
     */
    private int actionText;

    public static Snacky builder() {
        return new Snacky();
    }

    public Snacky setView(View view) {
        this.view = view;
        return this;
    }

    public Snacky setActivity(Activity activity) {
        // The activity's content view, from which Snackbar walks up to find its parent.
        return setView(activity.findViewById(android.R.id.content));
    }

    public Snacky setText(String text) {
        this.text = text;
        return this;
    }

    public Snacky centerText() {
        centerText = true;
        return this;
    }

    public Snacky setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Adds an action with this text that closes the bar.
     */
    public Snacky setActionText(int actionText) {
        this.actionText = actionText;
        return this;
    }

    public Snackbar info() {
        // Icon 0 tells make to skip the icon.
        return make(COLOR_INFO, 0);
    }

    public Snackbar success() {
        return make(COLOR_SUCCESS, android.R.drawable.checkbox_on_background);
    }

    public Snackbar warning() {
        return make(COLOR_WARNING, android.R.drawable.ic_dialog_alert);
    }

    public Snackbar error() {
        return make(COLOR_ERROR, android.R.drawable.ic_delete);
    }

    private Snackbar make(int color, int icon) {
        final Snackbar snackbar = Snackbar.make(view, text, duration);
        View bar = snackbar.getView();
        bar.setBackgroundColor(color);
        // The message TextView inside the Snackbar layout, looked up by the design library's id so
        // that its colour, icon and alignment can be changed.
        TextView textView = (TextView) bar.findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        if (icon != 0) {
            // The icon goes through SnackyUtils.tintDrawable with white, to match the text.
            Drawable drawable = SnackyUtils.tintDrawable(ContextCompat.getDrawable(view.getContext(), icon), Color.WHITE);
            // The icon is as tall as the text size in pixels, with half that as padding: 42 px
            // text gives a 42 x 42 icon and 21 px of gap.
            int size = (int) textView.getTextSize();
            drawable.setBounds(0, 0, size, size);
            // A clear drawable of the same size on the right keeps centred text in the middle.
            Drawable balance = centerText ? SnackyUtils.makeTransparentDrawable(view.getContext(), size, size) : null;
            if (balance != null) {
                balance.setBounds(0, 0, size, size);
            }
            textView.setCompoundDrawablePadding(size / 2);
            textView.setCompoundDrawables(drawable, null, balance, null);
        }
        if (centerText) {
            textView.setGravity(Gravity.CENTER);
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
        if (actionText != 0) {
            snackbar.setActionTextColor(Color.WHITE);
            snackbar.setAction(actionText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Holds the final snackbar from make, so the action closes this very bar.
                    snackbar.dismiss();
                }
            });
        }
        return snackbar;
    }
}
