/*
 * Builds its whole layout in code: a black frame holding a ViewPager of images, a text indicator
 * and optional close and download buttons. Everything is configured from the shared ImagePreview
 * fields rather than from the Intent. The inner adapter creates each page, loads its image with
 * Glide and drives the optional progress layout. Page changes update the indicator and are
 * forwarded to the page-change listener. A close by button, tap or vertical drag always goes
 * through close(), which starts a fade and finishes the activity.
 */
package com.obtavio.newanalysis.tools.imagezoom;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obtavio.basic.utils.download.DownLoadImageService;

import java.io.File;

/**
 * The screen ImagePreview.start() opens: the images in a pager from the chosen one, with a page
 * indicator and a close button; a tap or a drag up or down closes it, as set.
 */
public class ImagePreviewActivity extends FragmentActivity {
    /**
     * The shared settings are read both at creation and later on clicks and page loads, so a
     * change to ImagePreview while this screen is open affects what happens afterwards.
     */
    private final ImagePreview preview = ImagePreview.getInstance();
    private ViewPager pager;
    private TextView indicator;
    /**
     * The Y position of the last finger-down, compared with the finger-up position to detect a
     * drag-to-close.
     */
    private float downY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xFF000000);
        pager = new ViewPager(this);
        // The adapter is set before setCurrentItem, which needs the page count to move to the
        // chosen page.
        pager.setAdapter(new ImagesAdapter());
        root.addView(pager);
        indicator = new TextView(this);
        indicator.setTextColor(0xFFFFFFFF);
        indicator.setVisibility(preview.showIndicator ? View.VISIBLE : View.GONE);
        // -2 is WRAP_CONTENT for both width and height.
        root.addView(indicator, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        addButton(root, preview.showCloseButton, preview.closeIconResId, Gravity.TOP | Gravity.RIGHT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        addButton(root, preview.showDownButton, preview.downIconResId, Gravity.BOTTOM | Gravity.RIGHT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL of the page now shown; the file name is the text after its last slash,
                // so .../a/b.jpg saves as b.jpg, and a URL with no slash gives the whole URL.
                String url = preview.imageList.get(pager.getCurrentItem());
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), preview.folderName);
                // The service runs on its own new thread rather than the UI thread, with the
                // activity, the URL and the target path.
                new Thread(new DownLoadImageService(ImagePreviewActivity.this, url,
                        new File(dir, url.substring(url.lastIndexOf('/') + 1)).getPath())).start();
            }
        });
        setContentView(root);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (preview.bigImagePageChangeListener != null) {
                    preview.bigImagePageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
                if (preview.bigImagePageChangeListener != null) {
                    preview.bigImagePageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (preview.bigImagePageChangeListener != null) {
                    preview.bigImagePageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Clamps the saved index into the list: with 3 images, 7 becomes 2 and -1 becomes 0; with
        // an empty list, size minus one is -1, so the result is 0.
        int index = Math.max(0, Math.min(preview.index, preview.imageList.size() - 1));
        pager.setCurrentItem(index, false);
        // Set directly because moving to page 0 while it is already current fires no
        // onPageSelected, which would leave the indicator empty.
        showIndicator(index);
    }

    /**
     * Nothing is added when the flag is off, so the icon resource is ignored then.
     */
    private void addButton(FrameLayout root, boolean show, int icon, int gravity, View.OnClickListener listener) {
        if (!show) {
            return;
        }
        ImageView button = new ImageView(this);
        button.setImageResource(icon);
        // Padding in pixels, which enlarges the touch area around the icon.
        button.setPadding(24, 24, 24, 24);
        button.setOnClickListener(listener);
        root.addView(button, new FrameLayout.LayoutParams(-2, -2, gravity));
    }

    private void showIndicator(int position) {
        // Shown one-based: index 0 of four images reads 1/4.
        indicator.setText((position + 1) + "/" + preview.imageList.size());
    }

    private void close() {
        // The fade starts and finish() follows at once, without waiting for the animation to end.
        pager.animate().alpha(0f).setDuration(preview.zoomTransitionDuration).start();
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs before any child sees the event, so the drag check works over the whole screen,
        // including over the images.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && preview.enableDragClose
                && Math.abs(event.getY() - downY) > pager.getHeight() / 4f) {
            // A move of more than a quarter of the pager height between down and up closes the
            // screen; on a 1600-pixel pager that is over 400 pixels up or down. Returning true
            // keeps the up event from also reaching the page as a tap.
            close();
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    private class ImagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return preview.imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The pages are the FrameLayouts returned by instantiateItem, so each view is its own
            // key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            FrameLayout page = new FrameLayout(ImagePreviewActivity.this);
            ImageView image = new ImageView(ImagePreviewActivity.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.addView(image);
            // With no layout set there is no progress view, which also turns off the progress
            // calls in done().
            final View progress = preview.progressLayoutId == 0 ? null
                    : LayoutInflater.from(ImagePreviewActivity.this).inflate(preview.progressLayoutId, page, false);
            if (progress != null) {
                // Added after the image so it draws on top, centred.
                page.addView(progress, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
            }
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (preview.bigImageClickListener != null) {
                        // The position is the page's own index, captured when the page was made.
                        preview.bigImageClickListener.onClick(v, position);
                    }
                    if (preview.enableClickClose) {
                        close();
                    }
                }
            });
            image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returns false when there is no listener, so the long press is not consumed.
                    return preview.bigImageLongClickListener != null && preview.bigImageLongClickListener.onLongClick(v, position);
                }
            });
            // Both listener methods return false, so Glide still sets the loaded drawable, or the
            // error placeholder, itself.
            Glide.with(ImagePreviewActivity.this).load(preview.imageList.get(position)).error(preview.errorPlaceHolder)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // A failure reports 0 and a success 100; there are no steps in
                            // between, since this listener gets only the final outcome.
                            done(progress, 0);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                                       boolean isFromMemoryCache, boolean isFirstResource) {
                            done(progress, 100);
                            return false;
                        }
                    }).into(image);
            container.addView(page);
            return page;
        }

        /**
         * Reports the final percent, then finish, then hides the layout, and only when both the
         * view and the listener exist.
         */
        private void done(View progress, int percent) {
            if (progress != null && preview.progressListener != null) {
                preview.progressListener.progress(progress, percent);
                preview.progressListener.finish(progress);
                progress.setVisibility(View.GONE);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pairs with addView in instantiateItem; ViewPager calls this for pages that move far
            // from the current one.
            container.removeView((View) object);
        }
    }
}
