/*
 * Item animator that makes each added winner row slide in from the right. The row fades from half
 * to full opacity over 800 ms, with a slight overshoot as it lands in place.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.danmakulottery;

import android.view.animation.OvershootInterpolator;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 中奖名单列表动画，从右侧滑入
 */
public class SwingAnimator extends DefaultItemAnimator {
    /**
     * the tension of the overshoot interpolator
     */
    private static final float SWING_TENSION = 0.9f;

    public SwingAnimator() {
        setAddDuration(800);
    }

    /**
     * add动画
     */
    @Override
    public boolean animateAdd(final RecyclerView.ViewHolder holder) {
        // The row starts offset by its own width, so it begins just to the right of its slot.
        holder.itemView.setTranslationX(holder.itemView.getWidth());
        holder.itemView.setAlpha(0.5f);
        holder.itemView.animate()
                .translationX(0)
                .alpha(1f)
                .setDuration(getAddDuration())
                .setInterpolator(new OvershootInterpolator(SWING_TENSION))
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Reporting both the add and the overall finish lets RecyclerView settle
                        // the holder once the slide ends.
                        dispatchAddFinished(holder);
                        dispatchAnimationsFinished();
                    }
                }).start();
        return true;
    }
}
