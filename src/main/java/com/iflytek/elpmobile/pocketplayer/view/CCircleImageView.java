package com.iflytek.elpmobile.pocketplayer.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The framework's circular image view, under the name the player's code uses.
 */
public class CCircleImageView extends com.iflytek.elpmobile.framework.ui.widget.CCircleImageView {

    public CCircleImageView(Context context) {
        super(context);
    }

    public CCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
