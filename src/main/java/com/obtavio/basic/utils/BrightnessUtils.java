/*
 * Reads the system brightness settings and overrides brightness for one activity's window only,
 * leaving the system setting untouched.
 */
package com.obtavio.basic.utils;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

public class BrightnessUtils {

    /**
     * 1 for automatic brightness, 0 for manual.
     */
    public static int getSystemBrightnessMode(Activity activity) {
        // Also returns 0 when the setting cannot be read.
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
    }

    /**
     * The system brightness, 0 to 255.
     */
    public static int getSystemBrightness(Activity activity) {
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    /**
     * Sets this window's brightness, 0 to 255; -1 follows the system again.
     */
    public static void setWindowBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Scales 0..255 to the 0..1 range the window expects, so 128 gives about 0.5. Any negative
        // value clears the override.
        lp.screenBrightness = brightness < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : brightness / 255f;
        activity.getWindow().setAttributes(lp);
    }
}
