// Stand-in for AndroidPdfViewer's page-change listener (com.github.barteksc.pdfviewer.listener);
// onPageChanged(page, pageCount) is called when the shown page changes.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {

    void onPageChanged(int page, int pageCount);
}
