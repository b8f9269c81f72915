// Stand-in for AndroidPdfViewer's load-complete listener, under the short name the app's code uses
// (com.github.barteksc.pdfviewer.g.c); T(pageCount) is called once the document is open.
package com.github.barteksc.pdfviewer.g;

public interface c {

    void T(int pageCount);
}
