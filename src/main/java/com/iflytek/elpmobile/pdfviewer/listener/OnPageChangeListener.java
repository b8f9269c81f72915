package com.iflytek.elpmobile.pdfviewer.listener;

/**
 * Told which page is in view (from 0) and how many pages there are.
 */
public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
