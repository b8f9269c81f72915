package com.iflytek.elpmobile.pocket.ui.coursehomepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager as tall as its current page. Pages are measured with the pager's width and no
 * height limit; the page showing the current item sets the height, so a requestLayout after a page
 * change resizes the pager to the new page.
 */
public class AutoHeightViewPager extends ViewPager {

    public AutoHeightViewPager(Context context) {
        super(context);
    }

    public AutoHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View current = findCurrentPage();
        if (current == null) {
            return;
        }
        current.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = current.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * The child whose left edge sits at the current item's scroll position.
     */
    private View findCurrentPage() {
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int target = getCurrentItem() * (width + getPageMargin());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && child.getLeft() - getPaddingLeft() == target) {
                return child;
            }
        }
        return getChildCount() > 0 ? getChildAt(0) : null;
    }
}
