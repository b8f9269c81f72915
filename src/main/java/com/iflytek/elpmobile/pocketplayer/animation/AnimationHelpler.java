/*
 * Static helpers that run the player's view animations in two styles: legacy view Animations go
 * through one play overload, which shows the view, starts the animation and on end may set it GONE
 * and tells an AnimationListener, while property Animators go through the other, which forwards
 * start and end to a KDKTAnimatorListener. The out animators that hide a view also restore the
 * property they changed, so the view is ready for the next in animation. No state is kept between
 * calls.
 */
package com.iflytek.elpmobile.pocketplayer.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

import com.iflytek.elpmobile.pocketplayer.animation.interpolator.BesselInterpolator;
import com.iflytek.elpmobile.pocketplayer.animation.interpolator.SpringScaleInterpolator;

/**
 * The player's view animations: slides, fades, spring scale and rotation. "In" animations show
 * the view first; "out" animations hide it (GONE) when they end.
 */
public final class AnimationHelpler {

    private AnimationHelpler() {
    }

    /**
     * Told when a view animation has finished.
     */
    public interface AnimationListener {
        void finished(Animation animation);
    }

    /**
     * Told when a property animation starts and ends.
     */
    public interface KDKTAnimatorListener {
        /**
         * Both callbacks have empty defaults, so a caller implements only the one it needs.
         */
        default void onAnimationStart(Animator animator) {
        }

        default void onAnimationEnd(Animator animator) {
        }
    }

    /**
     * The ease used for rotating controls: cubic Bezier (0.25, 0.1, 0.25, 1).
     */
    public static Interpolator getBesselInterpolator() {
        // Returns a new interpolator on each call, so no two animators share one.
        return new BesselInterpolator(.25f, .1f, .25f, 1f);
    }

    /**
     * The listener is attached before start, so its start callback is not missed; a null listener
     * just starts the animator.
     */
    private static void play(Animator animator, final KDKTAnimatorListener listener) {
        if (listener != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    listener.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onAnimationEnd(animation);
                }
            });
        }
        animator.start();
    }

    /**
     * With hideAtEnd the view goes GONE in onAnimationEnd before the listener runs, so the
     * listener sees the final visibility. setAnimationListener replaces any listener already set
     * on the animation.
     */
    private static void play(final View view, Animation animation, int duration, final boolean hideAtEnd,
                             final AnimationListener listener) {
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (hideAtEnd) {
                    view.setVisibility(View.GONE);
                }
                if (listener != null) {
                    listener.finished(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The view must be visible before startAnimation, or a GONE view would not draw the
        // animation.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }

    /**
     * Slides the view in from above its place.
     */
    public static void downAnimationIn(View view, int duration) {
        // Y runs from -1 to 0 of the view's own height: a 200 px tall view starts 200 px above its
        // place and ends on it.
        play(view, new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0), duration, false, null);
    }

    /**
     * Slides the view down out of its place.
     */
    public static void downAnimationOut(View view, int duration, AnimationListener listener) {
        // Y runs from 0 to 1 height, then the view is set GONE; a view Animation does not move the
        // view's real layout position, so the view is back in place when shown again.
        play(view, new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1), duration, true, listener);
    }

    /**
     * Slides the view up out of its place.
     */
    public static void topAnimationOut(View view, int duration, AnimationListener listener) {
        play(view, new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1), duration, true, listener);
    }

    /**
     * Slides the view in from its left.
     */
    public static void leftAnimationIn(View view, int duration, AnimationListener listener) {
        // X runs from -1 to 0 of the view's own width: a 300 px wide view starts 300 px to its
        // left.
        play(view, new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0), duration, false, listener);
    }

    /**
     * Fades from opaque to transparent, then sets the view GONE and tells the listener.
     */
    public static void AlphaAnimationOut(View view, int duration, AnimationListener listener) {
        play(view, new AlphaAnimation(1f, 0f), duration, true, listener);
    }

    /**
     * Moves the view down by its height while fading it out; resetDownAnimationOut puts it back.
     */
    public static void onDownAnimationOut(View view, int duration, KDKTAnimatorListener listener) {
        // Uses the height the view has now; a view not yet laid out has height 0 and only fades.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0, view.getHeight()),
                ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f));
        set.setDuration(duration);
        play(set, listener);
    }

    /**
     * Undoes onDownAnimationOut, which leaves translationY at the height and alpha at 0; call it
     * before showing the view again.
     */
    public static void resetDownAnimationOut(View view) {
        view.setTranslationY(0);
        view.setAlpha(1f);
    }

    /**
     * Fades the view in.
     */
    public static void onSmoothAnimationIn(View view, int duration, KDKTAnimatorListener listener) {
        // Made visible first; the animator sets alpha to 0 at its start, so the view need not be
        // transparent beforehand.
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
        animator.setDuration(duration);
        play(animator, listener);
    }

    /**
     * Fades the view out and hides it.
     */
    public static void onSmoothAnimationOut(final View view, int duration, KDKTAnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f);
        animator.setDuration(duration);
        // Added before play adds the caller's listener, so it runs first: when the caller's
        // onAnimationEnd fires, the view is already GONE and alpha is back to 1.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
            }
        });
        play(animator, listener);
    }

    /**
     * Slides the view in from the right edge of its width.
     */
    public static void onTransAnimationIn(View view, int duration, KDKTAnimatorListener listener) {
        view.setVisibility(View.VISIBLE);
        // Falls back to the screen width when the view has not been measured (width 0), so it
        // still starts off to the right: on a 1080 px wide screen translationX runs from 1080 to
        // 0.
        float from = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, from, 0);
        animator.setDuration(duration);
        play(animator, listener);
    }

    /**
     * Slides the view out to the right by its width and hides it.
     */
    public static void onTransAnimationOut(final View view, int duration, KDKTAnimatorListener listener) {
        float to = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, to);
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the view and resets translationX, so the next onTransAnimationIn starts
                // from a clean state; this runs before the caller's listener.
                view.setVisibility(View.GONE);
                view.setTranslationX(0);
            }
        });
        play(animator, listener);
    }

    /**
     * Uses the animator's default duration and no listener; from and to are translationX in
     * pixels.
     */
    public static void onTransX(View view, float from, float to) {
        ObjectAnimator.ofFloat(view, View.TRANSLATION_X, from, to).start();
    }

    /**
     * Pops the view up from nothing to full size with a springy overshoot.
     */
    public static void onScaleAnimationBySpringWayOne(View view, int duration, KDKTAnimatorListener listener) {
        view.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, 0f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 0f, 1f));
        // Set on the AnimatorSet, so it is applied to both scale animators.
        set.setInterpolator(new SpringScaleInterpolator(0.4f));
        set.setDuration(duration);
        play(set, listener);
    }

    /**
     * Grows the two score bars of a PK board (its mineProgressWeight and otherProgressWeight)
     * from 1 to the two scores.
     */
    public static void onWeightAnimationChange(View view, int duration, int mineWeight, int otherWeight,
                                               KDKTAnimatorListener listener) {
        AnimatorSet set = new AnimatorSet();
        // ObjectAnimator finds setMineProgressWeight(int) and setOtherProgressWeight(int) on the
        // view by reflection. Both bars start at 1: with mineWeight 30 and otherWeight 10, at the
        // halfway fraction they are (int)(1 + 14.5) = 15 and (int)(1 + 4.5) = 5.
        set.playTogether(ObjectAnimator.ofInt(view, "mineProgressWeight", 1, mineWeight),
                ObjectAnimator.ofInt(view, "otherProgressWeight", 1, otherWeight));
        set.setDuration(duration);
        play(set, listener);
    }

    /**
     * Rotation is in degrees with the Bezier ease and no listener; the view stays at toDegree
     * afterwards.
     */
    public static void roateView(View view, float fromDegree, float toDegree, int duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ROTATION, fromDegree, toDegree);
        animator.setInterpolator(getBesselInterpolator());
        animator.setDuration(duration);
        animator.start();
    }
}
