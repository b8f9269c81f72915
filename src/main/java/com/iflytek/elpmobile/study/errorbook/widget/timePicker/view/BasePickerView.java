/*
 * Shows a picker overlay on top of an activity's content view and removes it again, with optional
 * animations chosen by gravity. A subclass calls initView to inflate the overlay and find its
 * content container, and initAnimations to load the in and out animations, before show, dismiss or
 * isShowing can run. show attaches the overlay to the root view and animates the container in.
 * dismiss animates it out and then hands over to dismissImmediately, which detaches it in a posted
 * task and notifies the dismiss listener. The shared showing and dismissing flags keep repeated
 * show or dismiss calls from acting twice.
 */
package com.iflytek.elpmobile.study.errorbook.widget.timePicker.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.study.errorbook.widget.listener.DismissListener;
import com.iflytek.elpmobile.study.errorbook.widget.picker.utils.AnimationStyles;

public class BasePickerView {
    private Context context;
    protected View anchorView;
    protected ViewGroup contentContainer;
    /**
     * The root the overlay is added to; initView sets it to the activity's android.R.id.content
     * view only when a subclass has not already set it.
     */
    public ViewGroup contentView;
    protected int titleColor = 0xFF057DFF;
    protected int cancelColor = 0xFFC2DAF5;
    protected int confirmColor = 0xFFF5F5F5;
    protected int textColor = 0xff000000;
    protected int backgroundColor = 0xffffffff;
    /**
     * Match-parent width and wrap-content height keep the content at the bottom.
     */
    private final FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    private ViewGroup pickerView;
    /**
     * Set once dismiss starts and cleared only in the task posted by dismissImmediately, so a
     * second dismiss during the out animation returns at once.
     */
    private boolean dismissing;
    private int gravity = Gravity.BOTTOM;
    /**
     *  是否开启动画
     */
    private boolean animationEnabled = true;

    /**
     * Loaded by initAnimations. show and dismiss use these without a null check, so initAnimations
     * must run before either while animation is enabled.
     */
    private Animation inAnimation;
    private Animation outAnimation;
    /**
     * Set by show before the overlay is attached, so isShowing already reports true in that gap.
     */
    private boolean showing;
    private DismissListener dismissListener;
    /**
     * Handles only the back key on its down action, and only while the picker
     * counts as showing. Otherwise it returns false so the key goes on to other handlers.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener()
    {
        public boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
        {
            if ((paramInt == KeyEvent.KEYCODE_BACK) && (paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN) && BasePickerView.this.isShowing())
            {
                BasePickerView.this.dismiss();
                return true;
            }
            return false;
        }
    };
    /**
     * Installed by setTouchOutside. It dismisses on the first touch-down and returns false, so the
     * event is not consumed here.
     */
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN){
                BasePickerView.this.dismiss();
            }
            return false;
        }
    };

    public BasePickerView(Context context){
        this.context = context;
    }

    /**
     * The whole overlay is attached, but only the inner content container is animated.
     */
    private void addViewWithAnimation(View paramView) {
        this.contentView.addView(paramView);
        if (this.animationEnabled) {
            this.contentContainer.startAnimation(this.inAnimation);
        }
    }

    public void dismiss() {
        // Returns early when called again while an earlier dismissal is still in progress.
        if (this.dismissing) {
            return;
        }
        if (this.animationEnabled) {
            // The listener is replaced on each call, so only this dismissal's animation end
            // triggers dismissImmediately.
            this.outAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation paramAnimation) {
                    BasePickerView.this.dismissImmediately();
                }

                public void onAnimationRepeat(Animation paramAnimation) {
                }

                public void onAnimationStart(Animation paramAnimation) {
                }
            });
            this.contentContainer.startAnimation(this.outAnimation);
        } else {
            dismissImmediately();
        }
        // Set after removal has started. In the non-animated path the removal is only posted, so
        // the posted task clears this flag later instead of being overridden here.
        this.dismissing = true;
    }

    public void dismissImmediately() {
        // Posting defers the removal to the view's message queue, so it runs after the current
        // animation callback or input handling. The flag resets and the listener call follow the
        // removal in that same task.
        this.contentView.post(new Runnable() {
            public void run() {
                BasePickerView.this.contentView.removeView(BasePickerView.this.pickerView);
                BasePickerView.this.showing = false;
                BasePickerView.this.dismissing = false;
                if (BasePickerView.this.dismissListener != null)
                    BasePickerView.this.dismissListener.onDismiss(BasePickerView.this);
            }
        });
    }

    public View findViewById2(int paramInt) {
        return this.contentContainer.findViewById(paramInt);
    }


    public Animation createInAnimation() {
        // The gravity, which is always BOTTOM in this class, and the entering flag together select
        // the animation resource.
        int i = AnimationStyles.getAnimationResource(this.gravity, true);
        return AnimationUtils.loadAnimation(this.context, i);
    }

    public Animation createOutAnimation() {
        int i = AnimationStyles.getAnimationResource(this.gravity, false);
        return AnimationUtils.loadAnimation(this.context, i);
    }

    protected void initAnimations() {
        this.inAnimation = createInAnimation();
        this.outAnimation = createOutAnimation();
    }

    protected void initView(int paramInt) {
        LayoutInflater localLayoutInflater = LayoutInflater.from(this.context);
        if (this.contentView == null)
            this.contentView = ((ViewGroup) ((Activity) this.context).getWindow().getDecorView().findViewById(android.R.id.content));
        // The root is passed only to resolve layout params; the overlay is not attached here, and
        // show attaches it later.
        this.pickerView = ((ViewGroup) localLayoutInflater.inflate(R.layout.layout_basepickerview, this.contentView, false));
        this.pickerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Zero keeps the layout's own background.
        if (paramInt != 0)
            this.pickerView.setBackgroundColor(paramInt);
        this.contentContainer = ((ViewGroup) this.pickerView.findViewById(R.id.content_container));
        this.contentContainer.setLayoutParams(this.contentLayoutParams);
    }

    public boolean isShowing() {
        // True when the overlay is attached or show has marked it as showing. pickerView must
        // already exist, so initView has to run first.
        return (this.pickerView.getParent() != null) || (this.showing);
    }

    public BasePickerView setOnDismissListener(DismissListener paramDismissListener) {
        this.dismissListener = paramDismissListener;
        return this;
    }

    /**
     * Does nothing before initView because there is no overlay yet. Passing false removes the
     * dismiss-on-touch listener.
     */
    protected BasePickerView setTouchOutside(boolean paramBoolean) {
        if (this.pickerView != null) {
            View localView = this.pickerView.findViewById(R.id.outmost_container);
            if (paramBoolean) {
                localView.setOnTouchListener(this.touchListener);
            } else
                localView.setOnTouchListener(null);
        }
        return this;
    }

    public void show() {
        // Prevents attaching the same view twice, which ViewGroup.addView would reject because the
        // child already has a parent.
        if (isShowing()) {
            return;
        }
        this.showing = true;
        addViewWithAnimation(this.pickerView);
        this.pickerView.requestFocus();
    }

    protected void onInit(){}

    public void showAnchored(View anchor) {
        anchorView = anchor;
        show();
    }

    /**
     * The animation flag stays set after this call, so it also decides whether the later dismiss
     * animates. For example, showWithAnimation(false) followed by dismiss() removes the overlay
     * without an out animation.
     */
    public void showAnchoredWithAnimation(View anchor,boolean needAnim) {
        anchorView = anchor;
        animationEnabled = needAnim;
        show();
    }

    public void showWithAnimation(boolean needAnim) {
        animationEnabled = needAnim;
        show();
    }
}
