// Stand-in for AndroidPdfViewer's page-change listener, under the short name the app's code uses
// (com.github.barteksc.pdfviewer.g.d); l(page, pageCount) is called when the shown page changes.
package com.github.barteksc.pdfviewer.g;

public interface d {

    void l(int page, int pageCount);
}
