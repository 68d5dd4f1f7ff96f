/*
 * Fluent builder that fills a PictureSelectionConfig and starts PictureSelectorActivity for a
 * result with it.
 */
package com.obtavio.waterpicture;

import android.app.Activity;
import android.content.Intent;

/**
 * Builds the options of the camera screen and opens it.
 */
public class PictureSelectionModel {
    private final Activity activity;
    /**
     * Each model builds its own config, so options never leak between uses.
     */
    private final PictureSelectionConfig config = new PictureSelectionConfig();

    /**
     * This constructor is package-private.
     */
    PictureSelectionModel(Activity activity) {
        this.activity = activity;
    }

    public PictureSelectionModel setLongitude(double longitude) {
        config.longitude = longitude;
        return this;
    }

    public PictureSelectionModel setLatitude(double latitude) {
        config.latitude = latitude;
        return this;
    }

    public PictureSelectionModel setOutputCameraPath(String outputCameraPath) {
        config.outputCameraPath = outputCameraPath;
        return this;
    }

    /**
     * Opens PictureSelectorActivity; its photo comes back to the activity's onActivityResult
     * with this request code.
     */
    public void forResult(int requestCode) {
        Intent intent = new Intent(activity, PictureSelectorActivity.class);
        // The config is stored under the key that PictureBaseActivity reads.
        intent.putExtra(PictureBaseActivity.EXTRA_CONFIG, config);
        // The photo comes back as a LocalMedia extra when the screen returns RESULT_OK.
        activity.startActivityForResult(intent, requestCode);
    }
}
