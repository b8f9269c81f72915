package com.iflytek.elpmobile.framework.noviceguide.guideview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A view a novice guide shows next to its highlighted target: where it sits relative to the
 * target (anchor side, fit position and offsets) and the view itself.
 */
public interface GuideComponent {

    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();

    /** Called when the guide is taken down; the component drops what it holds. */
    void onDestroy();
}
