/*
 * Callback interface that reports which GalleryType the user clicked.
 */
package com.obtavio.recording.camera.listener;

import com.obtavio.recording.camera.engine.model.GalleryType;

public interface OnGallerySelectedListener {

    void onGalleryClickListener(GalleryType type);

}
