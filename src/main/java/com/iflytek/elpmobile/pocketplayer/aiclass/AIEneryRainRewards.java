/*
 * Shows the reward panel at the end of a rain round. The constructor inflates the layout into this
 * view and finds the reward frame, the congratulation image and the count text.
 * showWithAnimationWithEneryCount fills in the count, plays the same enter animation on the frame
 * and the image, and makes the panel visible.
 */
package com.iflytek.elpmobile.pocketplayer.aiclass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;

import java.text.MessageFormat;

public class AIEneryRainRewards extends FrameLayout {

    private Context mContext;
    private FrameLayout flReward;
    private ImageView ivCongratulation;
    private TextView mEneryReawards;

    public AIEneryRainRewards(@NonNull Context context) {
        this(context, null);
    }

    public AIEneryRainRewards(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AIEneryRainRewards(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_enery_rain_rewards_layout, this, true);
        mContext = context;
        flReward = findViewById(R.id.enery_reward);
        ivCongratulation = findViewById(R.id.enery_congratulation);
        mEneryReawards = findViewById(R.id.enery_reaward_count);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void showWithAnimationWithEneryCount(int count) {
        // MessageFormat formats the number with the locale's grouping, so a count of 1 reads x1.
        mEneryReawards.setText("x" + MessageFormat.format("{0}", count));
        flReward.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.kdkt_dialog_enter_anim));
        ivCongratulation.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.kdkt_dialog_enter_anim));
        // Visibility is set after the animations start; the container hides the panel itself when
        // the round ends.
        setVisibility(VISIBLE);
    }
}
