/*
 * An image view whose measuring can be steered by a ratio delegate: onMeasure hands the parent's
 * specs to the delegate and measures with the specs it returns, and the three ratio setters
 * forward to that same delegate. A view built with the context-only constructor gets no delegate,
 * so it measures like a plain AppCompatImageView and every setter does nothing.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.ratio.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.iflytek.elpmobile.pocketplayer.view.aiclass.ratio.RatioDatumMode;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.ratio.RatioLayoutDelegate;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.ratio.RatioMeasureDelegate;

/**
 * 实现了一些宽高比
 *
 */
public class RatioImageView extends AppCompatImageView implements RatioMeasureDelegate {

    /**
     * Null when the view is created with only a Context; each use checks for null first.
     */
    private RatioLayoutDelegate mRatioLayoutDelegate;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating from XML goes through this two-argument constructor, so views declared in a
        // layout always get a delegate built from their attributes.
        mRatioLayoutDelegate = RatioLayoutDelegate.obtain(this, attrs);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRatioLayoutDelegate = RatioLayoutDelegate.obtain(this, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRatioLayoutDelegate != null) {
            // update must run before the two getters, since they hand back specs derived from the
            // latest incoming pair; super then measures with those in place of the parent's specs.
            mRatioLayoutDelegate.update(widthMeasureSpec, heightMeasureSpec);
            widthMeasureSpec = mRatioLayoutDelegate.getWidthMeasureSpec();
            heightMeasureSpec = mRatioLayoutDelegate.getHeightMeasureSpec();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setAspectRatio(float ratio) {
        // Without a delegate the ratio is dropped rather than stored, so it will not take effect
        // later either.
        if (null != mRatioLayoutDelegate) {
            mRatioLayoutDelegate.setAspectRatio(ratio);
        }
    }

    @Override
    public void setRatio(RatioDatumMode mode, float widthRatioPart, float heightRatioPart) {
        if (null != mRatioLayoutDelegate) {
            mRatioLayoutDelegate.setRatio(mode, widthRatioPart, heightRatioPart);
        }
    }

    @Override
    public void setSquare(boolean isSquare) {
        if (null != mRatioLayoutDelegate) {
            mRatioLayoutDelegate.setSquare(isSquare);
        }
    }
}
