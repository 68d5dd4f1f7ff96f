/*
 * Reports the media the user chose.
 */
package com.obtavio.recording.mediascan.listener;

import android.net.Uri;

import java.util.List;

/**
 * Media picked by the user, as content URIs and paths, and whether they are videos.
 */
public interface OnMediaSelectedListener {
    /**
     * uris and paths are parallel, so the same index refers to the same item.
     */
    void onSelected(List<Uri> uris, List<String> paths, boolean isVideo);
}
