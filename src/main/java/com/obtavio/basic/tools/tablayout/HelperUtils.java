/*
 * Converts dp to pixels with the system display density, rounded: 3 dp at density 2.75 gives 8.
 */
package com.obtavio.basic.tools.tablayout;

import android.content.res.Resources;

public class HelperUtils {

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
