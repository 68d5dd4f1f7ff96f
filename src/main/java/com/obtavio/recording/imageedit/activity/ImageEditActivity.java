/*
 * Decodes the file named by the "Path" extra and shows it fitted inside the screen.
 */
package com.obtavio.recording.imageedit.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the image at the path given in the extra "Path".
 */
public class ImageEditActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // decodeFile gives null for a missing or unreadable file, and the view then stays empty.
        image.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("Path")));
        setContentView(image);
    }
}
