/*
 * A frame layout holding an inflated loading view with a text label and a circle whose background
 * is a frame animation. startAnimation and stopAnimation post their work to the view's queue and
 * toggle the AnimationDrawable there, using isAnimationing to skip repeat starts. The label shows
 * a progress percentage, a string resource, or is hidden.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocket.R;

/**
 * 带进度文字的圆圈旋转Loading动画
 */

public class BaseLoadingIconAnimationView extends FrameLayout {

    private View mLoadingView = null;
    private TextView mTxtLoad;
    private AnimationDrawable mLoadingCircle = null;
    /**
     * Set true only inside the posted runnable, so two startAnimation calls made before it runs
     * each post a start.
     */
    private boolean isAnimationing = false;

    public BaseLoadingIconAnimationView(@NonNull Context context) {
        this(context,null);
    }

    public BaseLoadingIconAnimationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Inflated without a parent, so the layout params are applied explicitly before addView.
        mLoadingView = LayoutInflater.from(context).inflate(R.layout.view_pocket_loading_animation_icon, null);
        mTxtLoad = (TextView) mLoadingView.findViewById(R.id.loading_text);

        // The cast requires big_circle's background to be an AnimationDrawable, or the constructor
        // throws ClassCastException.
        mLoadingCircle = (AnimationDrawable) mLoadingView.findViewById(R.id.big_circle).getBackground();
        // Clears any text the layout defines, so nothing shows until progress or a string is set.
        mTxtLoad.setText(null);
        mLoadingView.setLayoutParams(layoutParams);
        addView(mLoadingView);
    }

    public void setProgress(int progress){
        // For example, 45 is shown as "45%".
        mTxtLoad.setText(String.format("%d%s", progress, "%"));
    }

    public void setProgressViewVisibility(int visibility){
        mTxtLoad.setVisibility(visibility);
    }

    public void setTextLoadText(int txtId){
        mTxtLoad.setText(txtId);
    }
    /**
     *  开始播放旋转动画
     */
    public void startAnimation() {
        if (isAnimationing) return;
        mLoadingView.post(new Runnable() {
            @Override
            public void run() {
                isAnimationing = true;
                mLoadingCircle.start();
            }
        });
    }

    /**
     * 停止播放旋转动画
     */
    public void stopAnimation() {
        // Cleared at once so a following startAnimation is not blocked, and the posted stop still
        // runs after any start posted earlier.
        isAnimationing = false;
        mLoadingView.post(new Runnable() {
            @Override
            public void run() {
                isAnimationing = false;
                mLoadingCircle.stop();
            }
        });
    }

}
