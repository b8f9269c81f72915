/*
 * A frame holding the reward content, hidden on creation and revealed by showWithAnimation, which
 * plays the same enter animation on both the reward frame and the congratulation image before
 * making itself visible.
 */
package com.iflytek.elpmobile.pocketplayer.view.noobguide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;

/**
 * 完成零基础课程奖励动画view
 */
public class KDKTNoobGuideRewardView extends FrameLayout {

    /**
     * Context kept for loading the enter animations.
     */
    private Context mContext;
    private FrameLayout flReward;
    private ImageView ivCongratulation;

    public KDKTNoobGuideRewardView(@NonNull Context context) {
        this(context, null);
    }

    public KDKTNoobGuideRewardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTNoobGuideRewardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with attach true, so the layout's children become children of this frame and
        // are found directly with findViewById.
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_noob_guide_reward, this, true);
        mContext = context;
        flReward = findViewById(R.id.fl_reward);
        ivCongratulation = findViewById(R.id.iv_congratulation);
        // Starts hidden; only showWithAnimation makes it visible.
        setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void showWithAnimation() {
        // Each child gets its own loaded Animation instance, so the two can run independently.
        flReward.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.kdkt_dialog_enter_anim));
        ivCongratulation.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.kdkt_dialog_enter_anim));
        setVisibility(VISIBLE);
    }


}
