/*
 * Adapts one Component for the mask, forwarding each call to it unchanged.
 * GuideBuilder.createGuide wraps each added component in one page. GuideViewUtils.inflatePage
 * reads the page's view, anchor, fit and offsets into MaskView layout params.
 */
package com.iflytek.elpmobile.framework.noviceguide.guideview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * One component shown on the mask, with where it sits against the target.
 */
class GuidePage {

    private final Component component;

    GuidePage(Component component) {
        this.component = component;
    }

    View getView(LayoutInflater inflater) {
        return component.getView(inflater);
    }

    int getAnchor() {
        return component.getAnchor();
    }

    int getFitPosition() {
        return component.getFitPosition();
    }

    int getXOffset() {
        return component.getXOffset();
    }

    int getYOffset() {
        return component.getYOffset();
    }

    void onDestroy() {
        component.onDestroy();
    }
}
