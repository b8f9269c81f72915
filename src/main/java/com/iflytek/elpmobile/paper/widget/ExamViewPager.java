/*
 * A pager that sizes its own height to its tallest visible child instead of filling the height its
 * parent offers.
 */
package com.iflytek.elpmobile.paper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ExamViewPager extends FreeOffscreenPageLimitViewPager {

    public ExamViewPager(Context context) {
        super(context);
    }

    public ExamViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int height = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Each child is measured with an UNSPECIFIED height, so it reports its full
                // natural height rather than one capped by the parent.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.UNSPECIFIED));
                String message = "onMeasure i = " + i + " getMeasuredHeight = " + child.getMeasuredHeight();
                if (child.getMeasuredHeight() > height) {
                    height = child.getMeasuredHeight();
                }
            }
        }

        // Only the top padding is added to the tallest child; the width comes from the parent's
        // spec.
        height = height + getPaddingTop();
        int widthSize = getDefaultSize(0,
                widthMeasureSpec);
        setMeasuredDimension(widthSize, height);
    }
}
