/*
 * Contract a PDFView uses to attach, position, label, show, hide and remove its scroll handle.
 */
package com.iflytek.elpmobile.pdfviewer.scroll;

import com.iflytek.elpmobile.pdfviewer.PDFView;

public interface ScrollHandle
{
    void setupLayout(PDFView pdfView);
    void setScroll(float position);
    void setPageNum(int pageNum);
    void remove();
    void hideDelayed();
    void show();
    void hide();
    boolean isActive();
}
