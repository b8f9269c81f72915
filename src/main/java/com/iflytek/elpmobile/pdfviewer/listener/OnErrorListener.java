package com.iflytek.elpmobile.pdfviewer.listener;

/**
 * Told that the document could not be opened or rendered.
 */
public interface OnErrorListener {
    void onError(Throwable t);
}
