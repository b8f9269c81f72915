/*
 * Shows a guide overlay over an Activity. A MaskView is built from the Configuration and
 * GuidePages given through the package-private setters, gets the target view's rectangle, holds
 * one inflated view per page, and is added to a container, or to the window's decor view when none
 * is given. Once it is shown, the controller listens on the mask for BACK and touch events. Slides
 * past a threshold go to the slide listener, and with auto-dismiss on, a touch or BACK calls
 * dismiss. dismiss plays the optional exit animation, removes the mask, tells the show listener
 * whether the target was clicked, and calls reset so the controller can be set up and shown again.
 */
package com.iflytek.elpmobile.framework.noviceguide.guideview;

import android.app.Activity;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * controller of guide, handles the add/remove/show/dismiss actions
 */

public class GuideController implements View.OnKeyListener, View.OnTouchListener {

    /**
     * Vertical travel between press and release, in dp, that counts as a slide; it is converted to
     * pixels on each event using the view's context.
     */
    private static final int SLIDE_THRESHOLD_DP = 30;

    private GuideBuilder.OnShowListener listener;
    private GuidePage[] pages;
    private Configuration config;
    private MaskView maskView;
    private GuideBuilder.OnSlideListener slideListener;
    /**
     * Set in onTouch when a release lands inside the target rectangle; cleared by reset.
     */
    private boolean targetTouched = false;
    /**
     * Read together with targetTouched in dismiss: the listener gets onTargetClicked only when
     * both are true, and onDismiss otherwise. reset does not clear it, so its value carries over
     * to the next show.
     */
    private boolean consumeClick = false;
    private boolean enabled = true;

    GuideController() {
    }

    /**
     * create mask view
     */
    private MaskView createMaskView(Activity activity, ViewGroup container) {
        // Falls back to the decor view so the offset below is measured against the whole window.
        if (container == null) {
            container = (ViewGroup) activity.getWindow().getDecorView();
        }
        MaskView maskView = new MaskView(activity);
        maskView.setFullingColor(activity.getResources().getColor(config.mFullingColorId));
        maskView.setFullingAlpha(config.mAlpha);
        maskView.setTargetCorner(config.mCorner);
        maskView.setTargetPadding(config.mPadding);
        maskView.setTargetPaddingLeft(config.mPaddingLeft);
        maskView.setTargetPaddingTop(config.mPaddingTop);
        maskView.setTargetPaddingRight(config.mPaddingRight);
        maskView.setTargetPaddingBottom(config.mPaddingBottom);
        maskView.setGraphStyle(config.mGraphStyle);
        maskView.setOverlayTarget(config.mOverlayTarget);
        maskView.setCornerMarkText(config.mCornerMarkStr);

        maskView.setOnKeyListener(this);
        // The target rectangle is made relative to the container: the container's window position
        // minus the configured offset is passed to getViewRect. Example: a container at (0, 72)
        // with mOffsetX 0 and mOffsetY 10 gives offsets (0, 62).
        int xoffset = 0;
        int yoffset = 0;
        if (container != null) {
            int[] location = new int[2];
            container.getLocationInWindow(location);
            xoffset = location[0];
            yoffset = location[1];
        }
        xoffset -= config.mOffsetX;
        yoffset -= config.mOffsetY;
        // A view object in the config takes precedence over the id; if neither resolves to a view,
        // no target rectangle is set.
        if (config.mTargetView != null) {
            maskView.setTargetRect(GuideViewUtils.getViewRect(config.mTargetView, xoffset, yoffset));
        } else {
            View v = activity.findViewById(config.mTargetViewId);
            if (v != null)
                maskView.setTargetRect(GuideViewUtils.getViewRect(v, xoffset, yoffset));
        }
        // When outside touches pass through, no touch listener is attached, so slides and
        // touch-dismiss are not reported; BACK still goes through onKey.
        if (config.mOutsideTouchable) {
            maskView.setClickable(false);
        } else {
            maskView.setOnTouchListener(this);
        }
        // pages must be set before show. One view is inflated and added for each page, in array
        // order.
        for (GuidePage page : pages) {
            View view = GuideViewUtils.inflatePage(activity.getLayoutInflater(), page);
            maskView.addView(view);
        }
        return maskView;
    }

    /**
     * reset for re-build and re-show
     */
    private void reset() {
        // Pages get onDestroy before their references are dropped.
        if (pages != null) {
            for (GuidePage page : pages) {
                page.onDestroy();
            }
        }
        config = null;
        pages = null;
        listener = null;
        slideListener = null;
        targetTouched = false;
        if (maskView != null) {
            // Removes only the page views; callers detach the mask itself before calling reset.
            maskView.removeAllViews();
        }
        maskView = null;
    }

    /**
     * remove immediately
     */
    public void removeGuide() {
        // Removes the mask with no animation and no listener calls; does nothing if the mask was
        // never attached.
        if (maskView == null) return;
        final ViewGroup parent = (ViewGroup) maskView.getParent();
        if (parent == null) return;
        parent.removeView(maskView);
        reset();
    }

    /**
     * dismiss attach of some exit animation
     */
    public void dismiss() {
        if (maskView == null) return;
        final ViewGroup parent = (ViewGroup) maskView.getParent();
        if (parent == null) return;
        // An exit animation id of -1 means no animation: the listener is told first, then the mask
        // is removed and state is reset, all synchronously.
        if (config == null || config.mExitAnimationId == -1) {
            if (listener != null) {
                // the target was touched and the click is consumed
                if (targetTouched && consumeClick) {
                    listener.onTargetClicked();
                } else {
                    listener.onDismiss();
                }
            }
            parent.removeView(maskView);
            reset();
            return;
        }

        // With an animation, removal, the listener call and reset all wait until it ends, so the
        // state stays intact while it plays.
        Animation exitAnimation = AnimationUtils.loadAnimation(maskView.getContext(), config.mExitAnimationId);
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                parent.removeView(maskView);
                if (listener != null) {
                    if (targetTouched && consumeClick) {
                        listener.onTargetClicked();
                    } else {
                        listener.onDismiss();
                    }
                }
                reset();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // maskView maybe recycled
        if (maskView != null) {
            maskView.startAnimation(exitAnimation);
        }
    }

    /**
     * config and pages must both be set before show or showInGroup, because createMaskView reads
     * both.
     */
    void setListener(GuideBuilder.OnShowListener listener) {
        this.listener = listener;
    }

    void setPages(GuidePage[] pages) {
        this.pages = pages;
    }

    void setConfig(Configuration config) {
        this.config = config;
    }

    /**
     * Returns this so calls can be chained.
     */
    public GuideController setConsumeClick(boolean consumeClick) {
        this.consumeClick = consumeClick;
        return this;
    }

    /**
     * Whether a touch on the mask (or BACK) dismisses the guide.
     */
    public void setDismissOnTouch(boolean dismissOnTouch) {
        // Writes into the current config, so it must be called after setConfig and before reset
        // clears it.
        config.mAutoDismiss = dismissOnTouch;
    }

    public void setSlideListener(GuideBuilder.OnSlideListener listener) {
        this.slideListener = listener;
    }

    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Only the release of BACK acts, so one press dismisses once; returning false otherwise
        // lets other key handling run.
        if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            if (config != null && config.mAutoDismiss) {
                dismiss();
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Records the start Y on press; the slide and dismiss checks all run on release.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchStartY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Counts as an upward slide when start minus end exceeds the threshold. Example: if 30
            // dp is 60 px, a press at y 500 released at 420 moves 80 px up and reports UP;
            // released at 470 it reports nothing.
            if (touchStartY - event.getY() > DensityUtils.dpToPx(view.getContext(), SLIDE_THRESHOLD_DP)) {            //上滑
                if (slideListener != null) {
                    slideListener.onSlide(GuideBuilder.SlideState.UP);
                }
            } else if (event.getY() - touchStartY > DensityUtils.dpToPx(view.getContext(), SLIDE_THRESHOLD_DP)) {      //下滑
                if (slideListener != null) {
                    slideListener.onSlide(GuideBuilder.SlideState.DOWN);
                }
            }
            if (config != null && config.mAutoDismiss) {
                RectF target = null;
                if (maskView != null) {
                    target = maskView.getTargetRect();
                    // Uses strict comparisons, so a release exactly on an edge does not count as a
                    // target touch. targetTouched must be set before dismiss runs, because dismiss
                    // reads it.
                    if (target != null && event.getY() > target.top && event.getY() < target.bottom && event.getX() > target.left && event.getX() < target.right) {
                        targetTouched = true;
                    }
                }
                dismiss();
            }
        }
        // Every event is consumed, so touches do not reach views under the mask.
        return true;
    }

    /**
     * Holds -1 until the first press event arrives.
     */
    float touchStartY = -1;

    public void show(Activity activity) {
        showInGroup(activity, null);
    }

    /**
     * show in receiver ViewGroup
     */
    public void showInGroup(Activity activity, ViewGroup container) {
        // The mask is assigned before the checks below. If there is no target, it stays set but is
        // never attached, so removeGuide and dismiss return early.
        maskView = createMaskView(activity, container);
        if (container == null) {
            container = (ViewGroup) activity.getWindow().getDecorView();
        }
        // not shown if the mask view already has a parent or there is no target view
        if (maskView.getParent() != null
                || (config.mTargetView == null && activity.findViewById(config.mTargetViewId) == null)) return;
        // Reached only when a target view exists.
        container.addView(maskView);

        // With an enter animation, onShown waits for the animation to end; otherwise it is called
        // right after the mask is added.
        if (config.mEnterAnimationId != -1) {
            final Animation enterAnimation = AnimationUtils.loadAnimation(activity, config.mEnterAnimationId);
            enterAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (listener != null) {
                        listener.onShown();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            maskView.startAnimation(enterAnimation);
        } else {
            if (listener != null) {
                listener.onShown();
            }
        }
    }
}
