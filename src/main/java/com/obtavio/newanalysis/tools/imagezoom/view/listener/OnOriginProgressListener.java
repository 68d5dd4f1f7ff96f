/*
 * The image preview calls it with 0 on failure or 100 on success, then calls finish, and hides the
 * layout afterwards.
 */
package com.obtavio.newanalysis.tools.imagezoom.view.listener;

import android.view.View;

/**
 * Reports loading of an image into the custom progress layout.
 */
public interface OnOriginProgressListener {
    void progress(View progressLayout, int progress);

    void finish(View progressLayout);
}
