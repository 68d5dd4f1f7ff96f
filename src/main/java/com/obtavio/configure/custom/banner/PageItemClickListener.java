/*
 * Callback for banner taps, given the tapped view, data index and item JSON.
 */
package com.obtavio.configure.custom.banner;

import android.view.View;

public interface PageItemClickListener {
    void onItemClick(View v, int index, String string);
}
