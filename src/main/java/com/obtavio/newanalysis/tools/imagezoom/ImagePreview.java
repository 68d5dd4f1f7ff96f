/*
 * A single shared builder keeps every preview setting in package-visible fields, and start()
 * launches ImagePreviewActivity. That activity reads the same fields from the shared instance, not
 * from the Intent, so settings must be made before start(). Any value not set is left over from
 * the previous preview rather than reset, including the listeners and the context.
 */
package com.obtavio.newanalysis.tools.imagezoom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obtavio.newanalysis.tools.imagezoom.view.listener.OnBigImageClickListener;
import com.obtavio.newanalysis.tools.imagezoom.view.listener.OnBigImageLongClickListener;
import com.obtavio.newanalysis.tools.imagezoom.view.listener.OnBigImagePageChangeListener;
import com.obtavio.newanalysis.tools.imagezoom.view.listener.OnOriginProgressListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows images full screen, one per page: ImagePreview.getInstance().setContext(..)...start().
 * The settings stay until the next preview sets them.
 */
public class ImagePreview {
    private static final ImagePreview INSTANCE = new ImagePreview();

    /**
     * Used by start() both to build the Intent and to launch it, so it must be set first.
     */
    Context context;
    /**
     * The activity reads this list for the page count, the indicator text and each page's URL; an
     * empty list gives a pager with no pages.
     */
    List<String> imageList = new ArrayList<>();
    /**
     * The page shown first; the activity clamps it to the list, so an index of 5 with three images
     * opens the third.
     */
    int index;
    LoadStrategy loadStrategy = LoadStrategy.Default;
    /**
     * Joined as a subfolder under the public Pictures directory when the download button saves an
     * image.
     */
    String folderName = "";
    /**
     * In milliseconds, as the pager's fade animation in close() takes it.
     */
    int zoomTransitionDuration = 200;
    boolean enableClickClose;
    boolean enableDragClose;
    boolean showCloseButton;
    boolean showDownButton;
    boolean showIndicator;
    /**
     * Icon resources for the close and download buttons, used only when the matching show flag is
     * true.
     */
    int closeIconResId;
    int downIconResId;
    /**
     * Handed to Glide's error() for every page.
     */
    int errorPlaceHolder;
    /**
     * Zero means no progress layout: the activity then inflates nothing, and the progress listener
     * is never called.
     */
    int progressLayoutId;
    OnBigImageClickListener bigImageClickListener;
    OnBigImageLongClickListener bigImageLongClickListener;
    OnBigImagePageChangeListener bigImagePageChangeListener;
    OnOriginProgressListener progressListener;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    /**
     * The list is kept as given, not copied, so later changes by the caller show up in the
     * preview.
     */
    public ImagePreview setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
        return this;
    }

    /**
     * Replaces the list with a one-element immutable list and resets the index, so an index left
     * over from a longer list can't point past it.
     */
    public ImagePreview setImage(String image) {
        imageList = Collections.singletonList(image);
        index = 0;
        return this;
    }

    public ImagePreview setLoadStrategy(LoadStrategy loadStrategy) {
        this.loadStrategy = loadStrategy;
        return this;
    }

    /**
     * The folder under Pictures that the download button saves into.
     */
    public ImagePreview setFolderName(String folderName) {
        this.folderName = folderName;
        return this;
    }

    /**
     * How long the preview takes to fade out when it closes.
     */
    public ImagePreview setZoomTransitionDuration(int duration) {
        zoomTransitionDuration = duration;
        return this;
    }

    public ImagePreview setEnableClickClose(boolean enable) {
        enableClickClose = enable;
        return this;
    }

    public ImagePreview setEnableDragClose(boolean enable) {
        enableDragClose = enable;
        return this;
    }

    public ImagePreview setShowCloseButton(boolean show) {
        showCloseButton = show;
        return this;
    }

    public ImagePreview setShowDownButton(boolean show) {
        showDownButton = show;
        return this;
    }

    public ImagePreview setShowIndicator(boolean show) {
        showIndicator = show;
        return this;
    }

    public ImagePreview setCloseIconResId(int resId) {
        closeIconResId = resId;
        return this;
    }

    public ImagePreview setDownIconResId(int resId) {
        downIconResId = resId;
        return this;
    }

    public ImagePreview setErrorPlaceHolder(int resId) {
        errorPlaceHolder = resId;
        return this;
    }

    public ImagePreview setBigImageClickListener(OnBigImageClickListener listener) {
        bigImageClickListener = listener;
        return this;
    }

    public ImagePreview setBigImageLongClickListener(OnBigImageLongClickListener listener) {
        bigImageLongClickListener = listener;
        return this;
    }

    public ImagePreview setBigImagePageChangeListener(OnBigImagePageChangeListener listener) {
        bigImagePageChangeListener = listener;
        return this;
    }

    /**
     * A layout shown on each image while it loads, given to the listener as it goes.
     */
    public ImagePreview setProgressLayoutId(int layoutId, OnOriginProgressListener listener) {
        progressLayoutId = layoutId;
        progressListener = listener;
        return this;
    }

    public void start() {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Which image a page loads: the only one offered is the image as given.
     */
    public enum LoadStrategy {
        Default
    }
}
