/*
 * Collects settings for an activity's system bars and applies them only when init() runs; the
 * setters just record values and return the same object for chaining. A colour left unset stays
 * null and leaves the window's current bar colour alone. The light-status-bar flag, by contrast,
 * is always set or cleared in init() according to blackTextMode, which is false unless set.
 */
package com.obtavio.basic.utils.statusbar;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status and navigation bars of an activity:
 * StatusBarUtils.with(activity).setColor(..).setNavigationBarColor(..).setBlackTextMode(..).init().
 */
public class StatusBarUtils {
    private final Activity activity;
    /**
     * Boxed so that null can mean no colour was chosen.
     */
    private Integer color;
    private Integer navigationBarColor;
    private boolean blackTextMode;

    private StatusBarUtils(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarUtils with(Activity activity) {
        return new StatusBarUtils(activity);
    }

    public StatusBarUtils setColor(int color) {
        this.color = color;
        return this;
    }

    public StatusBarUtils setNavigationBarColor(int color) {
        this.navigationBarColor = color;
        return this;
    }

    /**
     * Dark icons and text in the status bar, for a light bar colour.
     */
    public StatusBarUtils setBlackTextMode(boolean blackTextMode) {
        this.blackTextMode = blackTextMode;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        // Window bar colours take effect only while the window draws the system bar backgrounds
        // itself.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (color != null) {
            window.setStatusBarColor(color);
        }
        if (navigationBarColor != null) {
            window.setNavigationBarColor(navigationBarColor);
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Changes only the light-status-bar bit and keeps every other visibility flag the decor
        // view already had.
        flags = blackTextMode ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
