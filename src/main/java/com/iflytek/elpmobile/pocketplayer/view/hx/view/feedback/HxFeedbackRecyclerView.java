/*
 * A RecyclerView whose height is capped at the shorter screen side minus the height reserved for
 * an input area below it. The cap is applied as an AT_MOST spec, so a short list keeps its natural
 * height.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.feedback;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.iflytek.elpmobile.pocketplayer.R;

public class HxFeedbackRecyclerView extends RecyclerView {

    private int maxHeight;

    /**
     * Starts at 0, so the cap that init computes is the whole shorter screen side until resize
     * runs.
     */
    private int inputAreaHeight = 0;

    public HxFeedbackRecyclerView(Context context) {
        super(context);
    }

    private void init(Context context, AttributeSet attrs) {
        maxHeight = Math.min(ScreenUtils.getScreenWidth(),  ScreenUtils.getScreenHeight())- inputAreaHeight;

    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // A cap of 0 or less, as left by the one-argument constructor, keeps the parent's height
        // spec unchanged.
        int measureSpec = heightSpec;
        if (maxHeight > 0) {
            measureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, measureSpec);
    }

    /**
     * 无论是选择了已有选项还是自己输入，都需要计算后面出现的可填写内容输入框的高度
     *
     * @param hasInput 是否有提示性文字
     */
    public void resize(boolean hasInput) {
        if (hasInput) {
            // For example, with a shorter side of 1080 px and px440 resolving to 440 px, the cap
            // becomes 640 px.
            inputAreaHeight = getContext().getResources().getDimensionPixelSize(R.dimen.px440);
        } else {
            inputAreaHeight = getContext().getResources().getDimensionPixelSize(R.dimen.px288);
        }
        maxHeight = Math.min(ScreenUtils.getScreenWidth(),  ScreenUtils.getScreenHeight())-inputAreaHeight;
        invalidate();
    }

    public void setMaxHeight(int height) {
        this.maxHeight = height;
        invalidate();
    }

    public HxFeedbackRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HxFeedbackRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
}
