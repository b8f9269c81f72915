/*
 * Runs a timed ball-rain round and then its reward screen. start stores the danmaku and begins a
 * five-second countdown, showing AIEnergyRainView and posting mHeartRunnable on the main-thread
 * handler once a second. Each tap on a ball raises gainEneryballCount and plays a shrinking copy
 * of the ball at the tap point. When the count reaches 0, the rain stops and AIEneryRainRewards
 * shows the score; four ticks later the rewards hide and the callback receives the danmaku and the
 * score. setViewSize must be called before start so the rain has a width for its columns.
 */
package com.iflytek.elpmobile.pocketplayer.aiclass;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.view.PocketCircleProgress;

import java.text.MessageFormat;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class AIEneryRainContainerView extends LinearLayout {
    /**
     * Seconds left; it goes below zero during the reward phase and the round ends at -4.
     */
    int contDown = 5;
    private PocketCircleProgress mRainCountDownView;
    private View mEneryRainContainer;
    private AIEnergyRainView mEneryRainAnimationView;
    private AIEneryRainRewards mEneryReawardsView;
    private RelativeLayout mEneryRainBgView;
    private Context mContext;
    private Bitmap bitmap;
    /**
     * Balls tapped this round; reset on each start and turned into a score by
     * getEneryConvertScore.
     */
    int gainEneryballCount = 0;
    private BaseDanmaku mDanmaku;
    private int viewWidth;
    private OnEneryRewardsCallback onEneryRewardsCallback;
    private final Runnable mHeartRunnable = new Runnable() {

        @Override
        public void run() {
            // Timeline from start(5): ticks at 4, 3, 2 and 1 update the ring, tick 0 ends the
            // rain, ticks -1 to -3 keep the reward visible, and tick -4 finishes without
            // reposting, so the reward shows for about four seconds.
            contDown--;
            String txt = MessageFormat.format("{0}", contDown) + "s";
            if (contDown > 0) {
                mRainCountDownView.setProgress(contDown).setText(txt).update();
                // mHandler is read each time the tick runs, after construction has set it, even
                // though the field is declared below.
                if (mHandler != null)
                    mHandler.postDelayed(this, 1000);
            } else if (contDown == 0) {
                if (mHandler != null)
                    mHandler.postDelayed(this, 1000);
                mRainCountDownView.setProgress(contDown).setText(txt).update();
                // Stopping the rain recycles the ball bitmaps before the view is hidden.
                mEneryRainAnimationView.stopRainNow();
                mEneryRainAnimationView.setVisibility(GONE);
                mEneryReawardsView.setVisibility(VISIBLE);
                mEneryReawardsView.showWithAnimationWithEneryCount(getEneryConvertScore());
            } else {
                // The round ends only at -4: the reward hides, the callback fires, and no further
                // tick is posted.
                if (contDown < -3) {
                    mEneryReawardsView.setVisibility(GONE);
                    if (onEneryRewardsCallback != null) {
                        onEneryRewardsCallback.onEneryRewardsCallback(mDanmaku, getEneryConvertScore());
                    }
                } else {
                    if (mHandler != null)
                        mHandler.postDelayed(this, 1000);
                }
            }
        }
    };
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    private int viewHeight;

    public AIEneryRainContainerView(Context context) {
        this(context, null);
    }

    public AIEneryRainContainerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AIEneryRainContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context, attrs);
    }

    /**
     * Each ball is worth 0.1, capped at 2 and rounded up: 0 taps score 0, 1 to 10 taps score 1,
     * and 11 or more score 2.
     */
    private int getEneryConvertScore() {
        double v = gainEneryballCount * 0.1;
        return (int) Math.ceil(v > 2 ? 2 : v);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The layout is inflated without a parent and added with match-parent width; the views
        // looked up below are found inside it.
        mEneryRainContainer = mLayoutInflater.inflate(R.layout.ai_enery_rain_layout, null);
        addView(mEneryRainContainer, layoutParams);
        mEneryRainAnimationView = findViewById(R.id.enery_rain_an);
        mEneryRainAnimationView.setVisibility(GONE);
        mEneryRainAnimationView.setOnEneryBallClickListener(new AIEnergyRainView.OnEneryBallClickListener() {
            @Override
            public void onEneryBallClickListener(double scale, float x, float y) {
                // Counts the tap, then shows the shared ball bitmap at the ball's drawn position,
                // shrinking from the ball's scale to zero over 500 ms.
                gainEneryballCount++;
                ImageView iv_enery = new ImageView(mContext);
                mEneryRainBgView.addView(iv_enery);
                iv_enery.setImageBitmap(bitmap);
                iv_enery.setX(x);
                iv_enery.setY(y);
                AnimatorSet as = new AnimatorSet();
                as.playTogether(
                        ObjectAnimator.ofFloat(iv_enery, "scaleX", (float) scale, 0f),
                        ObjectAnimator.ofFloat(iv_enery, "scaleY", (float) scale, 0f));
                as.setInterpolator(new DecelerateInterpolator());
                as.setDuration(500);
                as.start();
                // Removes the temporary ImageView once it has shrunk away, so repeated taps do not
                // leave views behind.
                as.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mEneryRainBgView.removeView(iv_enery);
                    }
                });
            }
        });
        mRainCountDownView = findViewById(R.id.enery_down_bg);
        // The ring's maximum is the initial 5 seconds, which matches the countdown that start
        // uses.
        mRainCountDownView.setMaxProgress(contDown).update();
        mRainCountDownView.setProgress(contDown).update();
        mEneryRainBgView = findViewById(R.id.enery_rain_bg_view);
        // One decoded ball bitmap is shared by every tap effect.
        bitmap = ViewUtils.getBitmap(getContext(), R.drawable.enery_ball);
        mEneryReawardsView = findViewById(R.id.enery_rain_reawards);
        mEneryReawardsView.setVisibility(GONE);
    }

    private void startRedPacketRain(int mCountSeconds) {
        // Resets what a previous round left behind: the countdown text, the tap count and the
        // reward visibility.
        contDown = mCountSeconds;
        String txt = MessageFormat.format("{0}", contDown) + "s";
        mRainCountDownView.setProgress(contDown).setText(txt).update();
        gainEneryballCount = 0;
        mEneryReawardsView.setVisibility(GONE);
        mEneryRainAnimationView.setVisibility(VISIBLE);
        // viewWidth comes from setViewSize; if it is left at 0, every column sits at x = 0.
        mEneryRainAnimationView.startRain(viewWidth);
        // The first tick comes one second later, so the ring shows the full count for a whole
        // second.
        mHandler.postDelayed(mHeartRunnable, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending tick so the countdown and the callback do not run after the view
        // leaves the window.
        mHandler.removeCallbacks(mHeartRunnable);
    }


    public void setOnEneryRewardsCallback(OnEneryRewardsCallback onEneryRewardsCallback) {
        this.onEneryRewardsCallback = onEneryRewardsCallback;
    }

    public void setViewSize(int viewWidth, int viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    /**
     * The danmaku is held only to be handed back in the rewards callback.
     */
    public void start(BaseDanmaku danmaku) {
        mDanmaku = danmaku;
        startRedPacketRain(5);
    }

    /**
     * Receives the danmaku given to start and the score, which ranges from 0 to 2.
     */
    public interface OnEneryRewardsCallback {
        void onEneryRewardsCallback(BaseDanmaku danmaku, int score);
    }
}
