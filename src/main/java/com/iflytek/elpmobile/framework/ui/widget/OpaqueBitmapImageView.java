package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view for full-screen pictures without transparency (the guide pages): it tells the
 * view system it is opaque, so nothing behind it is drawn.
 */
public class OpaqueBitmapImageView extends AppCompatImageView {

    public OpaqueBitmapImageView(Context context) {
        super(context);
    }

    public OpaqueBitmapImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isOpaque() {
        return true;
    }
}
