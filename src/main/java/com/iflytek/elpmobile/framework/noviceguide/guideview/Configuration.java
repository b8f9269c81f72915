package com.iflytek.elpmobile.framework.noviceguide.guideview;

import android.view.View;

/**
 * Settings of one guide, filled by GuideBuilder and read by GuideController when it builds the mask.
 */
class Configuration {

    View mTargetView = null;
    int mTargetViewId = -1;
    int mTargetIndex = 0;

    int mAlpha = 255;
    int mFullingColorId = android.R.color.black;
    int mCorner = 0;
    int mPadding = 0;
    int mPaddingLeft = 0;
    int mPaddingTop = 0;
    int mPaddingRight = 0;
    int mPaddingBottom = 0;
    int mGraphStyle = MaskView.GRAPH_STYLE_ROUND_RECT;
    boolean mOverlayTarget = false;
    String mCornerMarkStr = null;
    int mOffsetX = 0;
    int mOffsetY = 0;
    int mSkipPosition = -1;

    boolean mOutsideTouchable = false;
    boolean mAutoDismiss = true;
    int mEnterAnimationId = -1;
    int mExitAnimationId = -1;
}
