/*
 * TextView styled as a tag, which the two-argument constructor builds once from XML attributes.
 * readAttributes fills the horizontal padding, background drawable, background colour and corner
 * radius fields. applyBackground then applies those fields, so it must run after readAttributes.
 */
package com.iflytek.elpmobile.framework.ui.widget.commonview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.framework.R;

import android.annotation.SuppressLint;

@SuppressLint("AppCompatCustomView")
public class TagTextView extends TextView {

    Drawable  backgroundDrawable = null;
    /**
     * Field initialisers run after the TextView super constructor returns, so getContext() is
     * already usable here; both paddings default to the px8 dimension.
     */
    int paddingLeft = getContext().getResources().getDimensionPixelOffset(R.dimen.px8);
    int paddingRight = getContext().getResources().getDimensionPixelOffset(R.dimen.px8);
    int cornerRadius = 0;
    /**
     * Zero stands for "no colour", so a colour attribute set to fully transparent (0) is treated
     * as absent and the drawable is used instead.
     */
    private int backgroundColor = 0;

    /**
     * When built from code without attributes, this class applies no padding and no background.
     */
    public TagTextView(Context context) {
        super(context);
    }

    public TagTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context,attrs);
        applyBackground();
    }

    // A background color takes precedence over a background drawable
    @SuppressLint("WrongConstant")
    private void applyBackground() {
        // Top and bottom padding are set to zero, replacing any vertical padding the TextView took
        // from XML.
        setPadding(paddingLeft,0,paddingRight,0);
        if (backgroundColor!=0) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setGradientType(GradientDrawable.RECTANGLE);
            // cornerRadius comes from getDimensionPixelOffset, so a fractional dimension has
            // already been truncated to whole pixels.
            drawable.setCornerRadius(cornerRadius);
            drawable.setColor(backgroundColor);
            setBackground(drawable);
        } else {
            if (backgroundDrawable!=null){
                setBackground(backgroundDrawable);
            }
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs!=null){
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TagTextView);
            paddingRight = array.getDimensionPixelOffset(R.styleable.TagTextView_padding_Right, paddingRight);
            paddingLeft = array.getDimensionPixelOffset(R.styleable.TagTextView_padding_Left, paddingLeft);
            backgroundDrawable =  array.getDrawable(R.styleable.TagTextView_background_drawable);
            backgroundColor = array.getColor(R.styleable.TagTextView_background_color, 0);
            cornerRadius = array.getDimensionPixelOffset(R.styleable.TagTextView_cornerRadius,0);
            // Returns the TypedArray to the system pool; it must not be read after this.
            array.recycle();
        }


    }
}
