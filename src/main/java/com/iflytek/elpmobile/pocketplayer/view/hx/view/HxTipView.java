/*
 * A draggable floating bubble that slides in from its right edge, slides back out, and swaps a
 * volume icon by level. show() interrupts a running hide() by dropping its listener first, then
 * moves the view one width to the right and animates translationX back to 0. hide() animates
 * translationX out to the width and sets the view GONE when that ends. Vertical dragging in
 * onTouchEvent moves translationY within the screen height read in initViews. mHideAnimator is the
 * shared state that lets show() cut a slide-out short.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ScreenUtils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.view.AxObserverFramelayout;
import com.iflytek.elpmobile.pocketplayer.interfaces.AxDelegate;
import com.iflytek.elpmobile.pocketplayer.util.ObjectAnimationUtils;

/**
 * 气泡
 */
public class HxTipView extends AxObserverFramelayout {

    /**
     * Raw Y of the finger and the view's translationY at ACTION_DOWN. Each ACTION_MOVE offsets
     * from these, not from the previous move.
     */
    private float initialTouchY;
    private float initialTranslationY;
    protected ImageView mImageVolume;
    /**
     * Upper bound for dragging. If ScreenUtils throws in initViews, it keeps its default of 0.
     */
    private int screenHeight;
    /**
     * Last animator started by hide(). show() checks it to interrupt a slide-out in progress.
     */
    private ObjectAnimator mHideAnimator;

    public HxTipView(@NonNull Context context) {
        this(context, null);
    }

    public HxTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HxTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * If the view is already shifted horizontally, the action runs at once. Otherwise the view is
     * made visible at alpha 0 and post waits for a layout pass, so that getWidth() is measured. It
     * is then moved one width to the right, alpha is restored and the action runs. The alpha 0
     * step keeps the view from flashing at its resting spot before it moves off to the side.
     */
    private void setTranslationX(float translationX, AxDelegate.Action action){
        if (getTranslationX() != 0){
            if(action!= null){
                action.invoke();
            }
            return;
        }
        setVisibility(VISIBLE);
        setAlpha(0);
        post(() -> {
            setTranslationX(getWidth());
            setAlpha(1);
            if(action!= null){
                action.invoke();
            }
        });
    }

    /**
     * A view that is already GONE has nothing to slide out. The listener sets GONE only when the
     * slide ends. show() removes it before cancelling, so an interrupted hide does not make the
     * view vanish.
     */
    public void hide(){
        if (getVisibility() == GONE){
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", getWidth())
                .setDuration(500);
        animator.addListener(new ObjectAnimationUtils.CommonAnimatorListenerAdapter(){
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setVisibility(GONE);
                    }
                });
        mHideAnimator = animator;
        animator.start();
    }

    @Override
    protected void initViews(View rootView) {

        try {
            screenHeight = ScreenUtils.getScreenHeight();
        }catch (Exception e){
                    e.printStackTrace();
                }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialTouchY = event.getRawY();
                initialTranslationY = getTranslationY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // 计算当前控件应该在的新位置
                float currentY = event.getRawY();
                // Example: screenHeight 2000, height 200, finger down at rawY 500 with
                // translationY 100. Moving to rawY 2300 gives 1900, which is clamped to 1800 so
                // the bottom edge stays on screen. Moving more than 100 above the start clamps to
                // 0.
                float newTranslationY = initialTranslationY + (currentY - initialTouchY);
                if (newTranslationY < 0) {
                    newTranslationY = 0;
                } else if (newTranslationY > screenHeight - getHeight()) {
                    newTranslationY = screenHeight - getHeight();
                }

                // 更新控件的位置
                setTranslationY(newTranslationY);
                return true;
            case MotionEvent.ACTION_UP:
                // ACTION_UP is consumed too, so the base onTouchEvent never handles this gesture.
                return true;

        }
        return super.onTouchEvent(event);
    }

    /**
     * Ignored while GONE or when there is no icon view. Volume maps to the first step at or above
     * it: 0 or less, 20, 40, 60, 80, 100. For example, 45 shows the 60 image. Values above 100
     * leave the current image unchanged.
     */
    public void setVolume(int volume){
        if (mImageVolume == null){
            return;
        }
        if (getVisibility() == GONE){
            return;
        }
        if (volume <= 0){
            mImageVolume.setImageResource(R.drawable.kdkt_zb_gl_volume_0);
        } else if (volume <= 20){
            mImageVolume.setImageResource(R.drawable.kdkt_zb_gl_volume_20);
        } else if (volume <= 40){
            mImageVolume.setImageResource(R.drawable.kdkt_zb_gl_volume_40);
        } else if (volume <= 60){
            mImageVolume.setImageResource(R.drawable.kdkt_zb_gl_volume_60);
        } else if (volume <= 80){
            mImageVolume.setImageResource(R.drawable.kdkt_zb_gl_volume_80);
        } else if (volume <= 100){
            mImageVolume.setImageResource(R.drawable.kdkt_zb_gl_volume_100);
        }
    }

    /**
     * No-op if already VISIBLE and not hiding. Places the view off to the right first, then slides it from its
     * width to 0 over 500 ms.
     */
    public void show(){
        // Listeners are dropped first because cancel() would otherwise fire onAnimationEnd and set
        // the view GONE just before it slides in.
        if (mHideAnimator != null && mHideAnimator.isRunning()){
            mHideAnimator.removeAllListeners();
            mHideAnimator.cancel();
        } else if (getVisibility() == View.VISIBLE){
            return;
        }
        // A cancelled hide leaves translationX non-zero, so the action runs at once and the slide
        // restarts from the full width.
        setTranslationX(getWidth(), () -> {
            setVisibility(View.VISIBLE);
            ObjectAnimator.ofFloat(this, "translationX", getWidth(), 0)
                    .setDuration(500)
                    .start();
        });
    }

}
