/*
 * Caps the height a parent offers this LinearLayout at maxHeight and keeps the parent's measure
 * mode, so children are measured within the capped size.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * 自定义高度的线性布局
 */
public class MaxHeightLinearLayout extends LinearLayout {
    private int maxHeight;

    public MaxHeightLinearLayout(Context context) {
        super(context);
    }

    public MaxHeightLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // A maxHeight of 0, the default until setMaxHeight is called, or below turns the cap off.
        // For example, with maxHeight 300 and an offered 500 px, the spec becomes 300 px in the
        // same mode.
        if (maxHeight > 0 && heightSize > maxHeight){
            heightSize = maxHeight;
        }

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }



    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }
}
