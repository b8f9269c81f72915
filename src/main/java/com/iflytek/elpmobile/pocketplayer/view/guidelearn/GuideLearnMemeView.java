/*
 * A collapsible reaction bar with five emoji buttons. Each button sends a bracketed tag such as
 * "[get]" as an IM message and a log entry, and plays a short pop animation of its icon above the
 * bar. isExpanded switches the bar between a narrow and a wide width and gates whether reactions
 * animate. isLoadingAnim blocks toggling while a reaction animation runs, and lastSendTime limits
 * sends to one every 3 seconds. Tapping the bar or the "get" button while collapsed only expands
 * it.
 */
package com.iflytek.elpmobile.pocketplayer.view.guidelearn;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.helper.KDKTIMHelper;
import com.iflytek.elpmobile.pocketplayer.presenter.classroom.KDKTCsClassroomPresenter;

public class GuideLearnMemeView extends FrameLayout implements View.OnClickListener {

    private final FrameLayout mLlMeme;
    private final LinearLayout mLlExpandView;
    private final TextView mTvSend;
    /**
     * Set to true once toggleExpand has widened the bar to px468, and back to false when it
     * shrinks to px170.
     */
    private boolean isExpanded = false;
    /**
     * Set to true when a reaction animation starts and cleared in that animation's end listener;
     * while it is true, toggleExpand does nothing.
     */
    private boolean isLoadingAnim = false;
    private RelativeLayout mAnimContainer;

    public GuideLearnMemeView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Epoch milliseconds of the last send that passed the throttle; it starts at 0, so the first
     * send always passes.
     */
    private long lastSendTime;

    /**
     * Pops a px60-sized copy of the tapped icon into mAnimContainer near the tapped button, plays
     * kdkt_zb_gl_meme_anim on it, and removes it when the animation ends. Does nothing while the
     * bar is collapsed.
     */
    private void createAndAnimateMeme(ImageView imgView, int res) {
        if (!isExpanded) {
            return;
        }
        isLoadingAnim = true;
        // Clears any earlier overlay first, so the container holds at most one reaction icon at a
        // time.
        mAnimContainer.removeAllViews();
        // 创建一个 ImageView
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(res); // 设置表情图标

        // 获取源 ImageView 在屏幕中的位置
        int[] sourceLocation = new int[2];
        int[] targeLocation = new int[2];
        imgView.getLocationOnScreen(sourceLocation);
        mLlExpandView.getLocationOnScreen(targeLocation);


        // The offset is the button's screen position relative to the expand view, plus fixed
        // nudges. For example, with the button at screen x=300, the expand view at x=100 and px12
        // resolving to 12 px, leftMargin is 212.
        final int left = sourceLocation[0] - targeLocation[0] + getResources().getDimensionPixelSize(R.dimen.px12);
        final int top = sourceLocation[1] - targeLocation[1] + getResources().getDimensionPixelSize(R.dimen.px140);

        // 设置布局参数
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.px60),
                getResources().getDimensionPixelSize(R.dimen.px60)
        );

        params.leftMargin = left;
        params.topMargin = top;
        imageView.setLayoutParams(params);

        // 添加 ImageView 到动画容器中
        mAnimContainer.addView(imageView);

        // 加载并开始放大缩小动画
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.kdkt_zb_gl_meme_anim);

        // 设置动画监听器
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 动画结束后从父布局中移除这个视图
                imageView.setVisibility(GONE);
                // Removing the view keeps the container empty for the next reaction. Clearing the
                // flag lets toggleExpand run again.
                mAnimContainer.removeView(imageView);
                isLoadingAnim = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // 启动动画
        imageView.startAnimation(animation);
    }

    /**
     * Throttle example: if the last send was at 8,000 ms, a call at 10,000 is dropped (2,000 <
     * 3000) and does not move lastSendTime; a call at 11,000 passes. Only calls that pass are
     * logged and sent over IM.
     */
    private void sendMessage(String content) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastSendTime < 3000) {
            return;
        }
        lastSendTime = currentTimeMillis;
        KDKTCsClassroomPresenter.upRoomSendEmotionLog(content);
        KDKTIMHelper.getInstance().sendGuideMemeMessage(content);
    }

    /**
     * Places a px80-sized icon at a random spot inside mAnimContainer and runs the three-stage
     * animation from startZoomAndFadeOutAnimation; does nothing while collapsed.
     */
    private void showMemeAnim(int res) {
        if (!isExpanded) {
            return;
        }
        isLoadingAnim = true;
        mAnimContainer.removeAllViews();
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(res);

        // 设置 ImageView 的布局参数
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.px80),
                getResources().getDimensionPixelSize(R.dimen.px80)
        );
        imageView.setLayoutParams(params);

        // 计算动画容器内的随机位置
        int containerWidth = mAnimContainer.getWidth();
        int containerHeight = mAnimContainer.getHeight();

        // The margin falls in [0, containerWidth - px80). For example, a 500 px container with an
        // 80 px icon gives 0 to 419. A width of 0 before layout gives a value between -80 and 0.
        int randomX = (int) (Math.random() * (containerWidth - getResources().getDimensionPixelSize(R.dimen.px80)));
        int randomY = (int) (Math.random() * (containerHeight - getResources().getDimensionPixelSize(R.dimen.px80)));

        // 设置随机的 margin
        params.leftMargin = randomX;
        params.topMargin = randomY;
        imageView.setLayoutParams(params);

        String msg = "width = " + imageView.getWidth() + "  Height=" + imageView.getHeight();

        // 添加 ImageView 到动画容器中
        mAnimContainer.addView(imageView);

        // 调用渐现放大缩小动画
        startZoomAndFadeOutAnimation(imageView);
    }

    public GuideLearnMemeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All five reaction buttons and the expand view share this view as their click listener, so
     * every tap goes through onClick.
     */
    public GuideLearnMemeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.kdkt_zb_gl_meme_view, this, true);
        mLlMeme = findViewById(R.id.meme_container);
        mLlExpandView = findViewById(R.id.meme_expand_view);
        mTvSend = findViewById(R.id.tv_send_to_teacher);
        mAnimContainer = findViewById(R.id.anim_container);

        findViewById(R.id.meme_get).setOnClickListener(this);
        findViewById(R.id.meme_question).setOnClickListener(this);
        findViewById(R.id.meme_follow).setOnClickListener(this);
        findViewById(R.id.meme_good).setOnClickListener(this);
        findViewById(R.id.meme_hand).setOnClickListener(this);
        mLlExpandView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Tapping the bar can only expand it: toggleExpand(true) returns at once if the bar is
        // already expanded, so collapsing needs toggleExpand(false) from another caller.
        if (viewId == R.id.meme_expand_view) {
            toggleExpand(true);
            return;
        }
        // "get" also acts as the expand trigger: while collapsed, a tap only widens the bar; once
        // expanded, each tap sends and animates.
        if (viewId == R.id.meme_get) {
            if (!isExpanded) {
                toggleExpand(true);
            } else {
                sendMessage("[get]");
                ImageView imgMeme = findViewById(R.id.meme_get);
                createAndAnimateMeme(imgMeme, R.drawable.kdkt_zb_ic_meme_get);
            }
        } else if (viewId == R.id.meme_question) {
            // The other four buttons send even while collapsed; createAndAnimateMeme then returns
            // early, so no animation plays. The animation also plays when sendMessage was
            // throttled.
            sendMessage("[question]");
            ImageView imgMeme = findViewById(R.id.meme_question);
            createAndAnimateMeme(imgMeme, R.drawable.kdkt_zb_ic_meme_question);
        } else if (viewId == R.id.meme_follow) {
            sendMessage("[follow]");
            ImageView imgMeme = findViewById(R.id.meme_follow);
            createAndAnimateMeme(imgMeme, R.drawable.kdkt_zb_ic_meme_follow);
        } else if (viewId == R.id.meme_good) {
            sendMessage("[good]");
            ImageView imgMeme = findViewById(R.id.meme_good);
            createAndAnimateMeme(imgMeme, R.drawable.kdkt_zb_ic_meme_good);
        } else if (viewId == R.id.meme_hand) {
            sendMessage("[hand]");
            ImageView imgMeme = findViewById(R.id.meme_hand);
            createAndAnimateMeme(imgMeme, R.drawable.kdkt_zb_ic_meme_hand);
        }
    }

    /**
     * Runs three loaded animations one after another inside one AnimationSet, using start offsets.
     * For example, with durations of 200, 300 and 400 ms, the offsets are 0, 200 and 500, for 900
     * ms in total. Passing false keeps each animation's own interpolator.
     */
    public void startZoomAndFadeOutAnimation(ImageView imageView) {
        // 加载三个动画
        Animation zoomInOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.kdkt_zb_gl_meme_anim_scale_out);
        Animation zoomInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.kdkt_zb_gl_meme_anim_scale_in);
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.kdkt_zb_gl_meme_anim_fade_out);

        // 创建动画集
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(zoomInOutAnimation);
        animationSet.addAnimation(zoomInAnimation);
        animationSet.addAnimation(fadeOutAnimation);

        zoomInOutAnimation.setStartOffset(0);
        zoomInAnimation.setStartOffset(zoomInOutAnimation.getDuration());
        fadeOutAnimation.setStartOffset(zoomInOutAnimation.getDuration() + zoomInAnimation.getDuration());

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 渐隐结束后隐藏图片
                imageView.setVisibility(View.GONE);
                // The image is only hidden, not removed; the next reaction's removeAllViews clears
                // it from the container.
                isLoadingAnim = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // 启动动画
        imageView.startAnimation(animationSet);
    }

    /**
     * isClick true asks to expand and false asks to collapse; a request that matches the current
     * state is ignored.
     */
    public void toggleExpand(boolean isClick) {
        // 如果要展开且已经展开，或者要收起且已经收起，则不执行任何操作
        if ((isClick && isExpanded) || (!isClick && !isExpanded)) {
            return;
        }
        // A resize is refused while a reaction animation is still running, because it would move
        // the bar under the animated icon's computed position.
        if (isLoadingAnim) {
            return;
        }

        final int startWidth = mLlExpandView.getWidth();
        // The target comes from the state before the flip: collapsed leads to px468 and expanded
        // leads to px170. Animation starts from the bar's current measured width.
        final int endWidth = isExpanded ? getResources().getDimensionPixelSize(R.dimen.px170) : getResources().getDimensionPixelSize(R.dimen.px468); // 目标宽度
        // The state flips before the 300 ms animation runs, so isExpanded already reports the
        // target state during the resize.
        isExpanded = !isExpanded;
        // The "send to teacher" label is hidden while expanded and shown when collapsed.
        mTvSend.setVisibility(isExpanded ? View.GONE : View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofInt(startWidth, endWidth);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int newWidth = (int) animation.getAnimatedValue();
                // The cast requires meme_expand_view to sit directly in a FrameLayout in the
                // inflated layout; any other parent throws ClassCastException here.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLlExpandView.getLayoutParams();
                layoutParams.width = newWidth;
                mLlExpandView.setLayoutParams(layoutParams);
            }
        });
        animator.setDuration(300);
        animator.start();
    }
}
