/*
 * Plays the video named by the "path" extra, with the platform's playback controls.
 */
package com.obtavio.recording.videoedit.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Shows and plays the video at the path given in the extra "path".
 */
public class VideoCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView video = new VideoView(this);
        video.setMediaController(new MediaController(this));
        // The key is lower-case "path", unlike the "Path" that ImageEditActivity reads.
        video.setVideoPath(getIntent().getStringExtra("path"));
        setContentView(video);
        // VideoView begins playing once the video is prepared, even though start is called before
        // that.
        video.start();
    }
}
