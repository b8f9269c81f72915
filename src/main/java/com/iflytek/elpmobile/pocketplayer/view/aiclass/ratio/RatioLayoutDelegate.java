/*
 * Turns a width:height ratio into exact measure specs for a view. update records the specs it is
 * given; when a mode and two positive ratio parts are set, it rewrites both specs to EXACTLY
 * sizes, which are read back through the two getters. The setters store the ratio and request a
 * new layout, so it takes effect on the next measure.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.ratio;

import android.util.AttributeSet;
import android.view.View;

/**
 * Works out a view's measure specs from a width:height ratio. With no ratio set the specs pass
 * through unchanged.
 */
public final class RatioLayoutDelegate implements RatioMeasureDelegate {

    private final View mView;
    private RatioDatumMode mDatumMode;
    private float mWidthRatioPart;
    private float mHeightRatioPart;
    private int mWidthMeasureSpec;
    private int mHeightMeasureSpec;

    private RatioLayoutDelegate(View view) {
        mView = view;
    }

    public static RatioLayoutDelegate obtain(View view, AttributeSet attrs) {
        return new RatioLayoutDelegate(view);
    }

    public static RatioLayoutDelegate obtain(View view, AttributeSet attrs, int defStyleAttr) {
        return new RatioLayoutDelegate(view);
    }

    public void update(int widthMeasureSpec, int heightMeasureSpec) {
        mWidthMeasureSpec = widthMeasureSpec;
        mHeightMeasureSpec = heightMeasureSpec;
        // No mode, or a part at zero or below, leaves the specs as they were passed in.
        // setSquare(false) ends up in this case.
        if (mDatumMode == null || mWidthRatioPart <= 0 || mHeightRatioPart <= 0) {
            return;
        }
        if (mDatumMode == RatioDatumMode.DATUM_WIDTH) {
            // The given side's size is taken whatever its spec mode. Example: a width of 300 with
            // parts 16 and 9 gives a height of round(300 * 9 / 16) = round(168.75) = 169.
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int height = Math.round(width * mHeightRatioPart / mWidthRatioPart);
            mWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            mHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        } else {
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            int width = Math.round(height * mWidthRatioPart / mHeightRatioPart);
            mWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            mHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        }
    }

    public int getWidthMeasureSpec() {
        return mWidthMeasureSpec;
    }

    public int getHeightMeasureSpec() {
        return mHeightMeasureSpec;
    }

    /**
     * width / height, with the width given by the parent.
     */
    @Override
    public void setAspectRatio(float ratio) {
        // The ratio becomes the width part over a height part of 1: 1.5 with a width of 300 yields
        // a height of 200.
        setRatio(RatioDatumMode.DATUM_WIDTH, ratio, 1f);
    }

    @Override
    public void setSquare(boolean isSquare) {
        if (isSquare) {
            setRatio(RatioDatumMode.DATUM_WIDTH, 1f, 1f);
        } else {
            setRatio(null, 0f, 0f);
        }
    }

    @Override
    public void setRatio(RatioDatumMode mode, float widthRatioPart, float heightRatioPart) {
        mDatumMode = mode;
        mWidthRatioPart = widthRatioPart;
        mHeightRatioPart = heightRatioPart;
        mView.requestLayout();
    }
}
