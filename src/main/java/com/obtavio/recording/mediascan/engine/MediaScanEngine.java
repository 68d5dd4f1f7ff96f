/*
 * Fluent options for choosing media. scanMedia either goes straight to the system
 * ACTION_GET_CONTENT picker or first offers taking a picture. The picker runs from a headless
 * child PickFragment that receives the result, removes itself and reports a single URI to the
 * selected listener. The loader, span-count and GIF options are accepted only so the chain stays
 * the same; they change nothing.
 */
package com.obtavio.recording.mediascan.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.obtavio.recording.camera.loader.MediaLoader;
import com.obtavio.recording.mediascan.listener.OnCaptureListener;
import com.obtavio.recording.mediascan.listener.OnMediaSelectedListener;
import com.obtavio.recording.mediascan.model.MimeType;

import java.util.Collections;
import java.util.Set;

/**
 * Lets the user pick an image or a video from the device's media, or take a new picture:
 * MediaScanEngine.from(fragment)...scanMedia(). Picking goes through the system's picker.
 */
public final class MediaScanEngine {
    private static final String TAG = "MediaScanEngine";
    private final Fragment fragment;
    /**
     * By default both images and videos are allowed.
     */
    private Set<MimeType> mimeTypes = MimeType.ofAll();
    /**
     * By default capture is off, so scanMedia goes straight to the picker.
     */
    private boolean showCapture;
    private boolean showImage = true;
    private boolean showVideo = true;
    private OnCaptureListener captureListener;
    private OnMediaSelectedListener selectedListener;

    private MediaScanEngine(Fragment fragment) {
        this.fragment = fragment;
    }

    public static MediaScanEngine from(Fragment fragment) {
        return new MediaScanEngine(fragment);
    }

    public MediaScanEngine setMimeTypes(Set<MimeType> mimeTypes) {
        this.mimeTypes = mimeTypes;
        return this;
    }

    /**
     * The system picker shows its own thumbnails, so the loader is not needed here.
     */
    public MediaScanEngine ImageLoader(MediaLoader loader) {
        return this;
    }

    /**
     * The system picker lays out its own grid.
     */
    public MediaScanEngine spanCount(int spanCount) {
        return this;
    }

    public MediaScanEngine showCapture(boolean show) {
        showCapture = show;
        return this;
    }

    public MediaScanEngine showImage(boolean show) {
        showImage = show;
        return this;
    }

    public MediaScanEngine showVideo(boolean show) {
        showVideo = show;
        return this;
    }

    /**
     * GIFs are images to the system picker.
     */
    public MediaScanEngine enableSelectGif(boolean enable) {
        return this;
    }

    public MediaScanEngine setCaptureListener(OnCaptureListener listener) {
        captureListener = listener;
        return this;
    }

    public MediaScanEngine setMediaSelectedListener(OnMediaSelectedListener listener) {
        selectedListener = listener;
        return this;
    }

    /**
     * Offers taking a picture and picking from the media (when capture is shown), else picks.
     */
    public void scanMedia() {
        if (!showCapture) {
            pick();
            return;
        }
        // Item 0 takes a picture and item 1 picks from the media.
        new AlertDialog.Builder(fragment.getActivity())
                .setItems(new String[]{"拍摄", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // There is no null check here, so a capture listener must be set
                            // whenever showCapture is on.
                            captureListener.onCapture();
                        } else {
                            pick();
                        }
                    }
                }).show();
    }

    private void pick() {
        // A kind counts only if it is both shown and allowed by the MIME set.
        boolean images = showImage && mimeTypes.contains(MimeType.IMAGE);
        boolean videos = showVideo && mimeTypes.contains(MimeType.VIDEO);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(images && !videos ? MimeType.IMAGE.type : videos && !images ? MimeType.VIDEO.type : "*/*");
        // The child manager ties the picker's lifetime to the calling fragment.
        FragmentManager manager = fragment.getChildFragmentManager();
        PickFragment picker = new PickFragment();
        picker.listener = selectedListener;
        // commitNow attaches the picker right away; a fragment that is not attached cannot start
        // an activity for a result.
        manager.beginTransaction().add(picker, TAG).commitNow();
        // Request code 1 routes the result to the picker's own onActivityResult.
        picker.startActivityForResult(intent, 1);
    }

    /**
     * This is public and static so the system can recreate it; a recreated instance has a null
     * listener and ignores the result.
     */
    public static class PickFragment extends Fragment {
        OnMediaSelectedListener listener;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The picker removes itself on every result, including a cancel; allowing state loss
            // keeps the removal from throwing after state is saved.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null || listener == null) {
                return;
            }
            Uri uri = data.getData();
            // The resolver's MIME type decides this first, and a null type falls back to the
            // path's extension.
            String type = getActivity().getContentResolver().getType(uri);
            // The match ignores case, so a path ending in ".MP4" counts as a video.
            boolean isVideo = type != null ? type.startsWith("video/") : String.valueOf(uri.getPath()).matches("(?i).*\\.(mp4|3gp|mkv|mov)$");
            // Both lists hold exactly one entry, the URI and its path.
            listener.onSelected(Collections.singletonList(uri), Collections.singletonList(uri.getPath()), isVideo);
        }
    }
}
