/*
 * A frame wrapping one GradientTextView that shows which task was completed. It inflates its
 * layout into itself, and setHintText passes the string on to setGradientText. Unlike the reward
 * and list views, it is not hidden on creation.
 */
package com.iflytek.elpmobile.pocketplayer.view.noobguide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.view.GradientTextView;

/**
 * 展示完成什么任务的提示view
 */
public class KDKTNoobGuideTaskHintView extends FrameLayout {

    /**
     * Text view that draws the hint with a gradient.
     */
    private GradientTextView mHintText;

    public KDKTNoobGuideTaskHintView(@NonNull Context context) {
        this(context, null);
    }

    public KDKTNoobGuideTaskHintView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTNoobGuideTaskHintView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_noob_guide_task_complete, this, true);
        mHintText = findViewById(R.id.tv_hint_text);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Delegates to GradientTextView.setGradientText, so the gradient styling is handled there.
     */
    public void setHintText(String hint) {
        mHintText.setGradientText(hint);
    }

}
