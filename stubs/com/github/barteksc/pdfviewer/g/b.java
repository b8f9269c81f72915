// Stand-in for AndroidPdfViewer's error listener, under the short name the app's code uses
// (com.github.barteksc.pdfviewer.g.b).
package com.github.barteksc.pdfviewer.g;

public interface b {

    void onError(Throwable t);
}
