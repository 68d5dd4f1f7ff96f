/*
 * Told of a tap on a page's image, with the tapped view and the page index.
 */
package com.obtavio.newanalysis.tools.imagezoom.view.listener;

import android.view.View;

public interface OnBigImageClickListener {
    void onClick(View view, int position);
}
