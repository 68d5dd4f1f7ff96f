/*
 * Callback for requests to open the camera settings page, or the image edit page for a given
 * ImageInfosBean.
 */
package com.obtavio.recording.camera.listener;

import com.obtavio.basic.entity.ImageInfosBean;

public interface OnPageOperationListener {

    void onOpenCameraSettingPage();

    void onOpenImageEditPage(ImageInfosBean infoBean);
}
