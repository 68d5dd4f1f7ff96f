/*
 * Hosts CameraPreviewFragment and acts as its page listener. When a picture is taken, it passes
 * the picture to the capture listener held in the shared CameraParam as a PICTURE, then finishes.
 */
package com.obtavio.recording.camera.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.obtavio.basic.entity.ImageInfosBean;
import com.obtavio.recording.camera.engine.camera.CameraParam;
import com.obtavio.recording.camera.engine.model.GalleryType;
import com.obtavio.recording.camera.fragment.CameraPreviewFragment;
import com.obtavio.recording.camera.listener.OnPageOperationListener;

/**
 * The recording camera's screen: it shows CameraPreviewFragment and hands each picture taken to
 * the caller's capture listener.
 */
public class CameraActivity extends FragmentActivity implements OnPageOperationListener {
    /**
     * The fragment tag, used to find a fragment the system restored when the activity was
     * recreated.
     */
    private static final String TAG = "CameraPreviewFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager already holds the fragment, so adding a new one
        // here would stack two previews.
        CameraPreviewFragment fragment = (CameraPreviewFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new CameraPreviewFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, TAG).commit();
        }
        // This is set on both paths, so a restored fragment also reports to the new activity.
        fragment.setOnPageOperationListener(this);
    }

    /**
     * The camera has no settings page of its own.
     */
    @Override
    public void onOpenCameraSettingPage() {
    }

    @Override
    public void onOpenImageEditPage(ImageInfosBean infoBean) {
        // The listener is a shared static setting and may be null; the picture is then dropped,
        // but the screen still closes.
        if (CameraParam.getInstance().captureListener != null) {
            CameraParam.getInstance().captureListener.onMediaSelectedListener(infoBean, GalleryType.PICTURE);
        }
        finish();
    }
}
