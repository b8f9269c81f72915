/*
 * Rounded image view whose height follows its width by a ratio read from the ratio attribute,
 * defaulting to 1.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.view.roundedimageview.RoundedImageView;

/**
 * 自定义宽高比圆型ImageView
 *
 */
public class SquareRoundedImageView extends RoundedImageView {
    /**
     * 宽高比，默认为1
     */
    private float widthAndHeightRatio = 1;

    public SquareRoundedImageView(Context context) {
        this(context, null);
    }

    public SquareRoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SquareRoundedImageView, defStyleAttr, 0);
        setWidthAndHeightRatio(typedArray.getFloat(R.styleable.SquareRoundedImageView_ratio, 1));
        typedArray.recycle();
    }


    /**
     * The width is taken straight from the width measure spec whatever its mode, and the height is
     * the width times the ratio, truncated; a width of 300 with ratio 0.5 gives a height of 150.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(widthSize, (int) (widthSize * widthAndHeightRatio));
    }

    /**
     * Used at the next measure pass; a ratio of 2 makes the view twice as high as it is wide.
     */
    public void setWidthAndHeightRatio(float widthAndHeightRatio) {
        this.widthAndHeightRatio = widthAndHeightRatio;
    }
}
