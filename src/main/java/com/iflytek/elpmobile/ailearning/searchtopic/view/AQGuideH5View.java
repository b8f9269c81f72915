/*
 * Plays a step-by-step guide inside a scroll view. startGuide hides every step and starts the logo
 * animation. After that, each step's animation end starts the next step through one shared
 * inAnimation, whose listener is rebound to the next target before each start. The chain runs from
 * the logo through image1, image2 and image3 to the hand layout, then pauses on looping hand
 * animations until the hand layout is tapped. That tap resumes the chain through image7 and
 * image8, and once the chain ends a tap on the root closes the guide through the listener.
 */
package com.iflytek.elpmobile.ailearning.searchtopic.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.searchtopic.callback.DialogCallback;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;

/**
 * 页面引导，H5界面
 */
public class AQGuideH5View extends FrameLayout implements View.OnClickListener {
    private DialogCallback listener;

    private RelativeLayout rootLayout;
    private NestedScrollView scrollView;
    private ImageView logoImage;
    private ImageView image1, image2, image3, image5, image6, image7, image8;
    private RelativeLayout handLayout;
    private RelativeLayout optionLayout;
    private TextView understandText;
    private ImageView closeButton;
    /**
     * Shared by every chained step after the logo. An Animation holds a single listener, so
     * bindAnimationListener must be called with the next target right before each start, or the
     * end callback would route by the previous target.
     */
    AnimationSet inAnimation = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.anim_qa_tip_in);
    /**
     * Set true only when image8's animation ends, and reset by startGuide. Until then, taps on the
     * root layout are ignored.
     */
    private boolean endReached = false;

    /**
     * Main-looper handler that carries the posted scrolls. removeCallbacksAndMessages(null) drops
     * any scroll still pending when the guide closes or detaches.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public AQGuideH5View(@NonNull Context context) {
        this(context, null);
    }

    public AQGuideH5View(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AQGuideH5View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ai_learning_ai_question_guide_h5_start, this, true);
        initViews();
    }

    private void initViews() {
        scrollView = findViewById(R.id.nested_scrollView);
        rootLayout = findViewById(R.id.guide_h5_root);
        ViewUtils2.setBackgroundResource(getContext(), rootLayout, R.drawable.ai_learning_aq_guide_h5_bg);
        closeButton = findViewById(R.id.iv_close);
        logoImage = findViewById(R.id.img_logo);
        closeButton.setOnClickListener(this);
        rootLayout.setOnClickListener(this);

        image1 = findViewById(R.id.img1);
        image2 = findViewById(R.id.img2);
        image3 = findViewById(R.id.img3);
        image5 = findViewById(R.id.img5);
        image6 = findViewById(R.id.img6);
        image7 = findViewById(R.id.img7);
        image8 = findViewById(R.id.img8);

        handLayout = findViewById(R.id.rl_hand);
        optionLayout = findViewById(R.id.option);
        understandText = findViewById(R.id.tv_understand);
        handLayout.setOnClickListener(this);
        ViewUtils2.setBackgroundResource(getContext(), understandText, R.drawable.ai_learning_aq_guide_understand);
    }

    /**
     * Starts the animation as it is; the caller must already have bound the listener for this
     * view.
     */
    private void playAnimation(View view, AnimationSet animationSet) {
        view.startAnimation(animationSet);
    }

    // 每个视图的动画结束后依次播放下一个视图的动画
    private void bindAnimationListener(Animation animation, final View targetView) {
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Only the logo and image1, image2, image3, image7 and image8 get content in this
                // branch; handLayout, image5 and image6 keep what the layout gives them.
                if (targetView == logoImage) {
                    ImageLoader.INSTANCE.loadLimitNumGifImage(R.raw.kdkt_zb_gl_anim_logo, R.raw.kdkt_zb_gl_anim_logo, R.raw.kdkt_zb_gl_anim_logo, logoImage, 0);
                } else if (targetView == image1) {
                    ViewUtils2.setBackgroundResource(getContext(), image1, R.drawable.ai_learning_aq_guide_img1);
                } else if (targetView == image2) {
                    ViewUtils2.setBackgroundResource(getContext(), image2, R.drawable.ai_learning_aq_guide_img2);
                } else if (targetView == image3) {
                    ViewUtils2.setBackgroundResource(getContext(), image3, R.drawable.ai_learning_aq_guide_img3);
                } else if (targetView == image7) {
                    ViewUtils2.setBackgroundResource(getContext(), image7, R.drawable.ai_learning_aq_guide_img7);
                } else if (targetView == image8) {
                    ViewUtils2.setBackgroundResource(getContext(), image8, R.drawable.ai_learning_aq_guide_img8);
                }
                // startGuide left the view GONE, so it is shown here, at the first frame of its
                // own animation.
                targetView.setVisibility(View.VISIBLE);
                // Posted rather than called inline, so the scroll to the bottom runs after this
                // callback returns and can reach the step that was just shown.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
                    }
                });
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Routes by the finished target. handLayout does not chain onward: it starts the
                // looping hand animations, and the chain waits for the click on rl_hand. image8
                // ends the chain. image5 and image6 never enter this chain.
                if (targetView == logoImage) {
                    bindAnimationListener(inAnimation, image1);
                    playAnimation(image1, inAnimation);
                } else if (targetView == image1) {
                    bindAnimationListener(inAnimation, image2);
                    playAnimation(image2, inAnimation);
                } else if (targetView == image2) {
                    bindAnimationListener(inAnimation, image3);
                    playAnimation(image3, inAnimation);
                } else if (targetView == image3) {
                    bindAnimationListener(inAnimation, handLayout);
                    playAnimation(handLayout, inAnimation);
                } else if (targetView == handLayout) {
                    startHandAnimation();
                } else if (targetView == image7) {
                    bindAnimationListener(inAnimation, image8);
                    playAnimation(image8, inAnimation);
                } else if (targetView == image8) {
                    endReached = true;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Loads its own animation into a local that shadows the field, so the logo's listener never
     * collides with the shared chain animation. The start is posted to the logo's queue, so it
     * runs after the current work on that view's thread.
     */
    private void playLogoAnimation() {
        AnimationSet inAnimation = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.anim_qa_guide_analysis);
        bindAnimationListener(inAnimation, logoImage);
        logoImage.setVisibility(View.VISIBLE);
        logoImage.post(() -> logoImage.startAnimation(inAnimation));
    }

    /**
     * image5 pulses without end, while image6 plays the hand animation with whatever repeat its
     * resource defines.
     */
    private void startHandAnimation() {
        startScaleAnimation(image5);
        AnimationSet inAnimation = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.anim_qa_guide_hand);
        image6.startAnimation(inAnimation);
    }

    /**
     * Clears any earlier animation first so pulses do not stack. With REVERSE and INFINITE, the
     * view scales out and back until clearAnimation is called in onClick, onDetachedFromWindow or
     * startGuide.
     */
    private void startScaleAnimation(View targetView) {
        targetView.clearAnimation();
        Animation in2AnimationSet = AnimationUtils.loadAnimation(getContext(), R.anim.anim_qa_vip_sale_scale);
        in2AnimationSet.setRepeatMode(Animation.REVERSE);
        in2AnimationSet.setRepeatCount(Animation.INFINITE);
        targetView.startAnimation(in2AnimationSet);
    }

    @Override
    public void onClick(View view) {
        // The close button works at any step, but only when a listener is set. Pending scrolls are
        // dropped before onClose, so none runs after the guide closes.
        if (view.getId() == R.id.iv_close) {
            if (listener != null) {
                handler.removeCallbacksAndMessages(null);
                listener.onClose();
            }
        } else if (view.getId() == R.id.rl_hand) {
            bindAnimationListener(inAnimation, image7);
            image5.clearAnimation();
            image6.clearAnimation();
            handLayout.clearAnimation();
            handLayout.setVisibility(GONE);
            optionLayout.setVisibility(GONE);
            understandText.setVisibility(VISIBLE);
            image7.startAnimation(inAnimation);
        } else {
            if (listener != null && endReached) {
                handler.removeCallbacksAndMessages(null);
                listener.onClose();
            }
        }
    }

    /**
     * Stops every step's animation, including the endless pulse on image5. Pending scrolls are
     * dropped only when a listener is set.
     */
    @Override
    protected void onDetachedFromWindow() {
        logoImage.clearAnimation();
        image1.clearAnimation();
        image2.clearAnimation();
        image3.clearAnimation();
        image5.clearAnimation();
        image6.clearAnimation();
        handLayout.clearAnimation();
        image7.clearAnimation();
        image8.clearAnimation();
        if (listener != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Can be called again to replay the guide: all animations are cleared and every step returns
     * to its start state before the logo plays. The option layout is shown and the understand text
     * hidden, ready for the hand step.
     */
    public void startGuide() {
        requestFocus();
        logoImage.clearAnimation();
        image1.clearAnimation();
        image2.clearAnimation();
        image3.clearAnimation();
        image5.clearAnimation();
        image6.clearAnimation();
        handLayout.clearAnimation();
        image7.clearAnimation();
        image8.clearAnimation();
        image1.setVisibility(GONE);
        image2.setVisibility(GONE);
        image3.setVisibility(GONE);
        image7.setVisibility(GONE);
        image8.setVisibility(GONE);
        handLayout.setVisibility(GONE);
        optionLayout.setVisibility(VISIBLE);
        understandText.setVisibility(GONE);
        endReached = false;
        playLogoAnimation();
    }

    /**
     * Receives onClose only; without a listener, the close and root taps do nothing.
     */
    public void setOnAQGuideListener(DialogCallback listener) {
        this.listener = listener;
    }
}
