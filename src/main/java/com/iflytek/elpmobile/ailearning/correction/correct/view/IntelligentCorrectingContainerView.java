/*
 * Wraps the scanning view and a prompt text in one inflated layout. show and hide switch this
 * container's visibility together with the inner view's scanning, so one call drives both.
 */
package com.iflytek.elpmobile.ailearning.correction.correct.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.ailearning.R;

public class IntelligentCorrectingContainerView extends FrameLayout {


    private IntelligentCorrectingView correctingView;

    private TextView promptView;


    public IntelligentCorrectingContainerView(@NonNull Context context) {
        this(context, null);
    }

    public IntelligentCorrectingContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntelligentCorrectingContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with attachToRoot true adds the layout's children to this FrameLayout, so
        // rootView is this view and findViewById searches it.
        View rootView = LayoutInflater.from(context).inflate(R.layout.ai_learning_correction_correcting_container_view, this, true);

        correctingView = rootView.findViewById(R.id.correcting_view);

        promptView = rootView.findViewById(R.id.tv_prompt);
    }

    public void show() {
        setVisibility(VISIBLE);
        // setScanning also sets the inner view's own visibility and starts its animations.
        correctingView.setScanning(true);
    }

    public void hide() {
        setVisibility(GONE);
        // Turning scanning off clears the scan animation so it does not keep running while the
        // container is gone.
        correctingView.setScanning(false);
    }
}
