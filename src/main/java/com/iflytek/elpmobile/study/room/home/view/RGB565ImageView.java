package com.iflytek.elpmobile.study.room.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.study.room.home.R;
import com.iflytek.elpmobile.study.room.home.utils.ImageUtils;

public class RGB565ImageView extends ImageView {

    public RGB565ImageView(Context context) {
        this(context, null);
    }

    public RGB565ImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Images come from the custom src_res and bg_res attributes and are set through ImageUtils,
     * not the platform attributes. A missing attribute reads as 0 and is skipped.
     */
    public RGB565ImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RGB565ImageView);
        int srcId = typedArray.getResourceId(R.styleable.RGB565ImageView_src_res, 0);
        if (srcId > 0) {
            ImageUtils.setImageResource(this, srcId);
        }
        srcId = typedArray.getResourceId(R.styleable.RGB565ImageView_bg_res, 0);
        if (srcId > 0) {
            ImageUtils.setBackgroundResource(this, srcId);
        }
        typedArray.recycle();
    }
}
