/*
 * Base of the camera screen. onCreate reads the PictureSelectionConfig extra, falling back to
 * defaults, and handlerResult returns a LocalMedia under EXTRA_RESULT with RESULT_OK and then
 * closes the screen.
 */
package com.obtavio.waterpicture;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * Base of the camera screen: it reads the options it was opened with and returns the photo.
 */
public class PictureBaseActivity extends FragmentActivity {
    /**
     * PictureSelectionModel writes the config under this key, and onCreate reads it here.
     */
    public static final String EXTRA_CONFIG = "PictureSelectionConfig";
    public static final String EXTRA_RESULT = "LocalMedia";
    protected PictureSelectionConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (PictureSelectionConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        // Without the extra, the defaults are longitude and latitude 0 and no output path.
        if (config == null) {
            config = new PictureSelectionConfig();
        }
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Subclasses can override this to run their own steps when the screen closes.
     */
    protected void closeActivity() {
        finish();
    }

    /**
     * Returns the photo to the caller and closes the screen.
     */
    protected void handlerResult(LocalMedia media) {
        // The result is set before finishing, so the caller receives it.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, media));
        closeActivity();
    }
}
