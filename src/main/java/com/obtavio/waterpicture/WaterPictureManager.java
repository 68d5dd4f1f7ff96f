/*
 * Entry point for the water camera. create binds an activity, and openCamera hands that activity
 * to a PictureSelectionModel, which carries the chained settings. obtainMultipleResult later reads
 * the single photo back out of the result Intent.
 */
package com.obtavio.waterpicture;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the water camera from an activity and reads its photo back:
 * WaterPictureManager.create(activity).openCamera().setLongitude(..)...forResult(code).
 */
public class WaterPictureManager {
    private final Activity activity;

    private WaterPictureManager(Activity activity) {
        this.activity = activity;
    }

    public static WaterPictureManager create(Activity activity) {
        return new WaterPictureManager(activity);
    }

    public PictureSelectionModel openCamera() {
        return new PictureSelectionModel(activity);
    }

    /**
     * The photo in a result of the camera screen, or null.
     */
    public static LocalMedia obtainMultipleResult(Intent data) {
        // The extra is read under PictureBaseActivity's key and cast to LocalMedia, so a null
        // Intent and a missing extra both give null.
        return data == null ? null : (LocalMedia) data.getSerializableExtra(PictureBaseActivity.EXTRA_RESULT);
    }
}
