package com.iflytek.elpmobile.framework.ui.widget.roundimageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The rounded-corner image view of the pocket module, under the name the framework's layouts and
 * the login screens use.
 */
public class RoundedImageView extends com.iflytek.elpmobile.pocket.ui.view.roundedimageview.RoundedImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
