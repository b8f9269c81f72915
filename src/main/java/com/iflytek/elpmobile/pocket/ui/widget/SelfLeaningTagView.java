/*
 * Text view for small tags that, on creation, applies a grey text color, a text size taken from a
 * pixel dimension, a bordered background and small padding. Its setters for color, size,
 * background and padding record each value in a field before passing it to the base view, so the
 * fields always hold the last applied values.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.iflytek.app.zxcorelib.utils.DensityUtil;
import com.iflytek.elpmobile.pocket.R;

public class SelfLeaningTagView extends AppCompatTextView {
    private int defaultColor;
    private float defaultTextSize;
    private Drawable defaultBackground;
    private int defaultPaddingHorizontal;
    private int defaultPaddingVertical;

    public SelfLeaningTagView(Context context) {
        this(context, null);
    }

    public SelfLeaningTagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelfLeaningTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The px22 dimension is converted to sp because setTextSize(float) reads its argument in sp;
     * the padding is 4dp horizontally and 1dp vertically.
     */
    private void init(Context context, AttributeSet attrs) {
        defaultColor = ContextCompat.getColor(context, R.color.color_616161);
        defaultTextSize = DensityUtil.px2sp(context, getResources().getDimensionPixelSize(R.dimen.px22));
        defaultBackground = ContextCompat.getDrawable(context, R.drawable.shape_border_bdbdbd_8);
        defaultPaddingHorizontal=DensityUtil.dip2px(context,4.0F);
        defaultPaddingVertical=DensityUtil.dip2px(context,1.0F);
        setTextColor(defaultColor);
        setTextSize(defaultTextSize);
        setBackground(defaultBackground);
        setPadding(defaultPaddingHorizontal,defaultPaddingVertical,defaultPaddingHorizontal,defaultPaddingVertical);
    }

    @Override
    public void setBackground(@Nullable Drawable background) {
        this.defaultBackground = background;
        super.setBackground(background);
    }

    /**
     * Keeps padding symmetric by reusing left for right and top for bottom, so setPadding(4, 1, 9,
     * 7) applies 4, 1, 4, 1.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        this.defaultPaddingHorizontal=left;
        this.defaultPaddingVertical=top;
        super.setPadding(defaultPaddingHorizontal, defaultPaddingVertical, defaultPaddingHorizontal, defaultPaddingVertical);
    }

    @Override
    public void setTextColor(int color) {
        this.defaultColor = color;
        super.setTextColor(color);
    }

    @Override
    public void setTextSize(float size) {
        this.defaultTextSize = size;
        super.setTextSize(size);
    }
}
