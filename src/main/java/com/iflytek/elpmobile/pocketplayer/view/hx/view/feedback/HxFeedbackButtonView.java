/*
 * A FrameLayout with no behaviour of its own; the one- and two-argument constructors chain to the
 * three-argument one, passing a null attribute set and a default style of 0.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.feedback;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class HxFeedbackButtonView extends FrameLayout {
    public HxFeedbackButtonView(@NonNull Context context) {
        this(context, null);
    }

    public HxFeedbackButtonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HxFeedbackButtonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
