/*
 * Told of a long press; the return value decides whether the press is consumed.
 */
package com.obtavio.newanalysis.tools.imagezoom.view.listener;

import android.view.View;

public interface OnBigImageLongClickListener {
    boolean onLongClick(View view, int position);
}
