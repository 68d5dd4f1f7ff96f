/*
 * Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer), a PDF renderer that no registry
 * serves. It opens the given file, counts its pages from the PDF's own page objects, shows the
 * page number, pages on a vertical swipe, and reports load, page changes and errors. Pages are not
 * rendered.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
