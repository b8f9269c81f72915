/*
 * A frame layout that can force its height from its width. When the ratio is positive, onMeasure
 * takes the width size from the parent spec and hands both dimensions to the superclass as EXACTLY
 * specs. Otherwise it measures normally. setAspectRatio does not request a layout, so a new ratio
 * applies on the next measure pass.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 等比例布局，高度 = 宽度 * aspectRatio（aspectRatio不大于0时不生效）
 */


public class AspectRatioFrameLayout extends FrameLayout {


    /**
     * -1 means disabled, and any value at or below 0 falls through to normal measuring.
     */
    private float aspectRatio=-1;

    public void setAspectRatio(float rat){
        aspectRatio =rat;
    }
    public AspectRatioFrameLayout(@NonNull Context context) {

        this(context,null);
    }

    public AspectRatioFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AspectRatioFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(aspectRatio>0) {
            // The spec's size is used whatever its mode is.
            int vw = View.MeasureSpec.getSize(widthMeasureSpec);
            int measureW = vw;

            // The cast truncates, so width 1080 with ratio 0.5625 gives 607.5 and then 607.
            int measureHeight= (int) (aspectRatio * measureW) ;
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(measureW, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(measureHeight, View.MeasureSpec.EXACTLY));
        }else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
