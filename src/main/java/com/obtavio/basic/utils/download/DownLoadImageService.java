/*
 * Fetches a URL over HTTP into a temporary file beside the target path and renames it into place
 * only after the whole body is written, so a partial download never sits at savePath. A reply
 * other than 200 leaves nothing on disk, and any failure is logged and removes the temporary file.
 */
package com.obtavio.basic.utils.download;

import android.app.Activity;

import com.obtavio.basic.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one image to a local path, so that the next request for it is served from there. Run
 * it on a worker thread.
 */
public class DownLoadImageService implements Runnable {
    private final Activity activity;
    private final String url;
    private final String savePath;

    public DownLoadImageService(Activity activity, String url, String savePath) {
        this.activity = activity;
        this.url = url;
        this.savePath = savePath;
    }

    @Override
    public void run() {
        File file = new File(savePath);
        // Writing to savePath plus ".tmp" keeps half-written bytes away from the target until the
        // copy finishes.
        File temp = new File(savePath + ".tmp");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(8000);
            // Any status other than 200 returns before directories or files are created.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            temp.renameTo(file);
        } catch (Exception e) {
            LogUtils.e("DownLoadImageService", url + " " + e);
            // Deleting a temp file that was never created does no harm here.
            temp.delete();
        }
    }
}
