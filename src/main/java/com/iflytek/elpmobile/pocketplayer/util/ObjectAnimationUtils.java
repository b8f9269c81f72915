/*
 * Plays XML property animations on views and can replay them after a pause until stopped. Running
 * sets are tracked in a static map keyed by animator resource id, so one id maps to one set at a
 * time; a repeat restart is posted to a main-thread handler with the set as token and only runs if
 * the id is still mapped. endAnimation and release stop repeats by removing map entries and
 * handler callbacks.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.iflytek.elpmobile.pocketplayer.animation.SimpleAnimationListener;

import java.util.HashMap;

public class ObjectAnimationUtils {
    /**
     * Playing the same resource id again replaces the stored set, so endAnimation then reaches
     * only the most recent one.
     */
    private static final HashMap<Integer, AnimatorSet> repeatAnimatorSetMap = new HashMap<>();

    public static class CommonAnimatorListenerAdapter extends AnimatorListenerAdapter {
    }

    private static final Handler mHandler = new Handler(Looper.getMainLooper());


    /**
     * @param view          执行动画的view
     * @param animator      xml属性动画
     * @param isRepeat      动画是否重复
     * @param repeatTimeout 重复播放的时间间隔
     */
    public static AnimatorSet playAnimation(final View view, final int animator, final AnimatorListenerAdapter listener, final boolean isRepeat, final int repeatTimeout) {
        // A null view or a zero id returns null without playing, so callers must handle null.
        if (view == null || animator == 0) {
            return null;
        }
        // The cast requires the resource's root element to be an animator set.
        final AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(view.getContext(), animator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // While repeating and the view is not GONE, the end is swallowed: the caller's
                // onAnimationEnd is not called and the map entry stays, so the check inside the
                // posted task can still find it.
                if (isRepeat && view != null && view.getVisibility() != View.GONE) {
                    if (repeatAnimatorSetMap.containsKey(animator)) {
                        // Posting with the set as token lets endAnimation drop this restart; with
                        // repeatTimeout 500 the set restarts half a second after each pass ends.
                        mHandler.postAtTime(() -> {
                            if (repeatAnimatorSetMap.containsKey(animator)) {
                                animatorSet.start();
                            }
                        }, animatorSet, SystemClock.uptimeMillis() + repeatTimeout);
                    }
                    return;
                }

                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
                // Reached when repeating is off or the view is GONE, which ends the cycle and
                // forgets the id.
                repeatAnimatorSetMap.remove(animator);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (listener != null) {
                    listener.onAnimationCancel(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (listener != null) {
                    listener.onAnimationRepeat(animation);
                }
            }
        });
        // Stored before start so the first onAnimationEnd already finds the id.
        repeatAnimatorSetMap.put(animator, animatorSet);
        animatorSet.setTarget(view);
        animatorSet.start();

        return animatorSet;
    }

    public static AnimatorSet playAnimation(View view, int animator) {
        return playAnimation(view, animator, null, false, 0);
    }

    public static AnimatorSet playAnimation(View view, int animator, AnimatorListenerAdapter listener) {
        return playAnimation(view, animator, listener, false, 0);
    }

    /**
     * 播放重复执行动画
     *
     * @param view          执行的view
     * @param animator      执行的动画
     * @param repeatTimeout 重复的时间间隔
     */
    public static AnimatorSet playRepeatAnimation(View view, int animator, int repeatTimeout) {
        return playAnimation(view, animator, null, true, repeatTimeout);
    }

    /**
     * 结束重复执行动画
     *
     * @param animator 执行中的动画
     */
    public static void endAnimation(int animator) {
        // Clears only this id's pending repeat restarts on the shared handler.
        if (repeatAnimatorSetMap.containsKey(animator)) {
            AnimatorSet animatorSet = repeatAnimatorSetMap.get(animator);
            if (animatorSet != null) {
                // end() fires onAnimationEnd while the id is still mapped, which can post a
                // restart; the remove and the token removal after it discard that restart.
                animatorSet.end();
                repeatAnimatorSetMap.remove(animator);
                mHandler.removeCallbacksAndMessages(animatorSet);
            }
        }
    }

    public static void playSizeChangeAnimation(View view, int startDegree, int endDegree, int duration, int startDelay, final SimpleAnimationListener listener) {
        ViewSizeChangeAnimation animation = new ViewSizeChangeAnimation(view, endDegree, startDegree);
        // The listener gets null instead of an Animation and is called on schedule whether or not
        // the animation completes; only release removes the pending call.
        if (listener != null) {
            // The end callback is timed by start delay plus duration.
            mHandler.postDelayed(() -> listener.onAnimationEnd(null), startDelay + duration);
        }

        animation.setDuration(duration);
        animation.setStartOffset(startDelay);
        view.startAnimation(animation);
    }

    public static void playSizeChangeAnimation(View view, int startDegree, int endDegree, int duration, int startDelay) {
        playSizeChangeAnimation(view, startDegree, endDegree, duration, startDelay, null);
    }

    public static void release() {
        try {
            if (!CollectionUtils.isEmpty(repeatAnimatorSetMap)) {
                repeatAnimatorSetMap.clear();
            }
            // A null token removes every pending callback on this handler; a repeating set still
            // running finishes its pass and, with its id gone, does not restart.
            mHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
