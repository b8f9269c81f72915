/*
 * Helpers for placing a guide. getViewRect turns a target view into a rectangle relative to the
 * mask's container. inflatePage builds a page's view and stores its placement in
 * MaskView.LayoutParams for MaskView.onLayout to read.
 */
package com.iflytek.elpmobile.framework.noviceguide.guideview;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;

final class GuideViewUtils {

    private GuideViewUtils() {
    }

    /**
     * The view's rectangle in window coordinates, less the given offsets (the position of the
     * container the mask is added to).
     */
    static Rect getViewRect(View view, int xOffset, int yOffset) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Example: a 50x40 view at window (100, 300) with a container at (0, 80) gives Rect(100,
        // 220, 150, 260).
        int left = location[0] - xOffset;
        int top = location[1] - yOffset;
        return new Rect(left, top, left + view.getWidth(), top + view.getHeight());
    }

    static View inflatePage(LayoutInflater inflater, GuidePage page) {
        View view = page.getView(inflater);
        // WRAP_CONTENT, so MaskView measures the page at most as large as the mask itself.
        MaskView.LayoutParams lp = new MaskView.LayoutParams(MaskView.LayoutParams.WRAP_CONTENT,
                MaskView.LayoutParams.WRAP_CONTENT);
        lp.anchor = page.getAnchor();
        lp.fitPosition = page.getFitPosition();
        lp.offsetX = page.getXOffset();
        lp.offsetY = page.getYOffset();
        view.setLayoutParams(lp);
        return view;
    }
}
