/*
 * A pager title that keeps the parent's colour transition and also scales linearly between
 * mMinScale and 1 as its page is entered or left. The typeface turns bold once it is at least
 * halfway in and back to normal once at least halfway out.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.graphics.Typeface;

import com.iflytek.elpmobile.pocket.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    private float mMinScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        setPadding((int) getResources().getDimension(R.dimen.px20), 0,
                (int) getResources().getDimension(R.dimen.px20), 0);
    }

    public float getMinScale() {
        return mMinScale;
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);    // 实现颜色渐变
        // With mMinScale 0.75 and enterPercent 0.4: 0.75 + 0.25 * 0.4 = 0.85.
        setScaleX(mMinScale + (1.0f - mMinScale) * enterPercent);
        setScaleY(mMinScale + (1.0f - mMinScale) * enterPercent);

        // Below 0.5 the typeface is left as it was.
        if (enterPercent >= 0.5) {
            setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);     // 实现颜色渐变
        // With mMinScale 0.75 and leavePercent 0.4: -0.25 * 0.4 + 1 = 0.9; this matches onEnter at
        // both ends, 1.0 and 0.75.
        setScaleX((mMinScale - 1.0f) * (leavePercent) + 1.0f);
        setScaleY((mMinScale - 1.0f) * (leavePercent) + 1.0f);

        if (leavePercent >= 0.5) {
            setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * Not range-checked, and it applies only from the next onEnter or onLeave.
     */
    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }
}
