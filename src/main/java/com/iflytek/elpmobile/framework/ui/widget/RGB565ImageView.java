package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * The RGB_565 image view under the framework name the layouts and screens use; it loads its
 * src_res and bg_res images as the study room's view does.
 */
public class RGB565ImageView extends com.iflytek.elpmobile.study.room.home.view.RGB565ImageView {

    public RGB565ImageView(Context context) {
        super(context);
    }

    public RGB565ImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RGB565ImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
