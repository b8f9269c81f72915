/*
 * A RecyclerView that caps its own height at half the screen's shorter side minus an input-area
 * height read from the px111 dimension. onMeasure replaces the parent's height spec with an
 * AT_MOST spec at the cap whenever the cap is positive. When the cap is zero or negative, the
 * parent's spec passes through unchanged. The one-argument constructor does not compute the cap,
 * so that instance has no cap until setMaxHeight is called.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.iflytek.elpmobile.pocketplayer.R;

/**
 * @description: 最大高度自适配recyclerview
 */

public class HxAutoHeightRecyclerView extends RecyclerView {

    private int inputAreaHeight;
    private int maxHeight;

    public HxAutoHeightRecyclerView(Context context) {
        super(context);
        inputAreaHeight = getContext().getResources().getDimensionPixelSize(R.dimen.px111);
    }

    public HxAutoHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inputAreaHeight = getContext().getResources().getDimensionPixelSize(R.dimen.px111);
        init(context, attrs);
    }

    public HxAutoHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inputAreaHeight = getContext().getResources().getDimensionPixelSize(R.dimen.px111);
        init(context, attrs);
    }

    // 按屏幕尺寸设置最大高度
    private void init(Context context, AttributeSet attrs) {
        //屏幕短边的一半减去输入区域高度
        maxHeight = Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()) / 2 - inputAreaHeight;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int customHeightSpec;
        // For example, on a 1080 by 2340 screen where px111 resolves to 111 px, the cap is 1080 /
        // 2 - 111 = 429, so content can shrink the list but never grow it past 429 px.
        if (maxHeight > 0) {
            customHeightSpec = MeasureSpec.makeMeasureSpec(
                    maxHeight, MeasureSpec.AT_MOST
            );
        } else {
            customHeightSpec = heightSpec;
        }
        super.onMeasure(widthSpec, customHeightSpec);
    }

    /**
     * 设置最大高度
     *
     * @param maxHeight 最大高度
     */
    public void setMaxHeight(int maxHeight) {
        // The new value is read on the next onMeasure. Zero or a negative value removes the cap.
        this.maxHeight = maxHeight;
        // 请求重绘
        invalidate();
    }
}
