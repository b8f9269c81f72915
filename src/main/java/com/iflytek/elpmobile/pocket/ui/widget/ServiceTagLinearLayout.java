/*
 * Horizontal layout that hides tags which do not fit in one row. After normal measuring, it adds
 * up each visible child's width plus side margins. The first child that pushes the sum past the
 * width inside the padding is set to GONE, together with every child after it.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class ServiceTagLinearLayout extends LinearLayout {

    public ServiceTagLinearLayout(Context context) {
        this(context, null);
    }

    public ServiceTagLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ServiceTagLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int totalWidth = getMeasuredWidth();
        int childTotalWidth = 0;
        int childCount = getChildCount();
        int index = -1;

        //循环遍历子view
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);

            //如果view已隐藏，跳过循环
            if (View.GONE == childView.getVisibility()) {
                continue;
            }
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            int childViewMeasuredWidth = childView.getMeasuredWidth();
            MarginLayoutParams layoutParams = (MarginLayoutParams) childView.getLayoutParams();
            if (layoutParams == null) {
                continue;
            }
            childTotalWidth += childViewMeasuredWidth + layoutParams.leftMargin + layoutParams.rightMargin;
            // With 300 pixels inside the padding and three 120-pixel children without margins, the
            // sum reaches 360 at the third child, so index is 2 and children from 2 onward are
            // hidden.
            if (childTotalWidth > totalWidth - getPaddingLeft() - getPaddingRight()) {
                index = i;
                break;
            }
        }

        // Index 0 is excluded, so when even the first child is too wide nothing is hidden; GONE
        // children are skipped on later passes, so hidden tags stay hidden.
        if (index > 0) {
            //隐藏剩余的view
            for (int i = index; i < childCount; i++) {
                View childView = getChildAt(i);
                childView.setVisibility(GONE);
            }
        }
    }
}
