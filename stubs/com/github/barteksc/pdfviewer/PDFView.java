/*
 * Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer), a PDF renderer that no registry
 * serves. It opens the given file with PDFBox, which counts its pages, shows the page number, pages
 * on a vertical swipe, and reports load, page changes and errors. Pages are not rendered.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.IOException;

public class PDFView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector detector;
    private Configurator configurator;
    private int pageCount;
    private int page;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(48);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (configurator != null && configurator.enableSwipe) {
                    jumpTo(page + (velocityY < 0 ? 1 : -1));
                }
                return true;
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public void jumpTo(int target) {
        if (pageCount == 0 || target < 0 || target >= pageCount) {
            return;
        }
        page = target;
        invalidate();
        if (configurator.onPageChange != null) {
            configurator.onPageChange.onPageChanged(page, pageCount);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(configurator != null && configurator.nightMode ? 0xFF000000 : 0xFFFFFFFF);
        if (pageCount > 0) {
            paint.setColor(configurator.nightMode ? 0xFFFFFFFF : 0xFF000000);
            canvas.drawText((page + 1) + " / " + pageCount, getWidth() / 2f - 60, getHeight() / 2f, paint);
        }
    }

    private void load(Configurator c) {
        configurator = c;
        pageCount = 0;
        try (PDDocument document = Loader.loadPDF(c.file)) {
            pageCount = document.getNumberOfPages();
            if (pageCount == 0) {
                throw new IOException("no pages in " + c.file.getName());
            }
        } catch (IOException e) {
            if (c.onError != null) {
                c.onError.onError(e);
            }
            return;
        }
        page = Math.min(c.defaultPage, pageCount - 1);
        invalidate();
        if (c.onLoad != null) {
            c.onLoad.loadComplete(pageCount);
        }
        if (c.onPageChange != null) {
            c.onPageChange.onPageChanged(page, pageCount);
        }
    }

    public class Configurator {
        private final File file;
        private boolean enableSwipe = true;
        private boolean nightMode;
        private int defaultPage;
        private OnPageChangeListener onPageChange;
        private OnLoadCompleteListener onLoad;
        private OnErrorListener onError;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enable) {
            enableSwipe = enable;
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            return this;
        }

        public Configurator enableDoubletap(boolean enable) {
            return this;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            onError = listener;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator password(String password) {
            return this;
        }

        public Configurator scrollHandle(Object handle) {
            return this;
        }

        public Configurator enableAntialiasing(boolean enable) {
            paint.setAntiAlias(enable);
            return this;
        }

        public Configurator autoSpacing(boolean autoSpacing) {
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy policy) {
            return this;
        }

        public Configurator pageSnap(boolean pageSnap) {
            return this;
        }

        public Configurator pageFling(boolean pageFling) {
            return this;
        }

        public Configurator nightMode(boolean night) {
            nightMode = night;
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }
}
