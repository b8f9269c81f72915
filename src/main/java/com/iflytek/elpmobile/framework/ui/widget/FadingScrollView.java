package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that cross-fades two title bars as it scrolls: the transparent one shows at the top
 * and fades out over the fading height while the solid one fades in.
 */
public class FadingScrollView extends ScrollView {
    private View mTransparentHead;
    private View mHead;
    private int mFadingHeight = 1;

    public FadingScrollView(Context context) {
        this(context, null);
    }

    public FadingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFadingViews(View transparentHead, View head) {
        mTransparentHead = transparentHead;
        mHead = head;
        applyFade(getScrollY());
    }

    public void setFadingHeight(int height) {
        mFadingHeight = Math.max(1, height);
        applyFade(getScrollY());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        applyFade(t);
    }

    private void applyFade(int scrollY) {
        float ratio = Math.min(1f, Math.max(0f, scrollY / (float) mFadingHeight));
        if (mHead != null) {
            mHead.setAlpha(ratio);
        }
        if (mTransparentHead != null) {
            mTransparentHead.setAlpha(1f - ratio);
        }
    }
}
