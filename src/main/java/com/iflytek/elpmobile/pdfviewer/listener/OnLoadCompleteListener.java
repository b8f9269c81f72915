package com.iflytek.elpmobile.pdfviewer.listener;

/**
 * Told that the document is shown, with its page count.
 */
public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
