// Stand-in for AndroidPdfViewer's load-complete listener (com.github.barteksc.pdfviewer.listener);
// loadComplete(pageCount) is called once the document is open.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {

    void loadComplete(int pageCount);
}
