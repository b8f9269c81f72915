package com.iflytek.elpmobile.framework.noviceguide.guideview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A view a novice guide shows next to its target: where it anchors, how it fits against the
 * target, its offsets and how it is released.
 */
public interface Component {

    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();

    void onDestroy();
}
