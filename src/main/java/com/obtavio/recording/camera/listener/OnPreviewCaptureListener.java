/*
 * Single-method callback that passes a selected media item as an ImageInfosBean together with its
 * GalleryType.
 */
package com.obtavio.recording.camera.listener;

import com.obtavio.basic.entity.ImageInfosBean;
import com.obtavio.recording.camera.engine.model.GalleryType;

public interface OnPreviewCaptureListener {

    void onMediaSelectedListener(ImageInfosBean infoBean, GalleryType type);

}
