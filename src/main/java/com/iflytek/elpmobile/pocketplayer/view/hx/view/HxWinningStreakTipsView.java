/*
 * Shows a popup for correct-answer streaks, driven by the HX_LIVE_SHOW_WINNING_STREAK_TIPS event.
 * Each WinningStreakTipInfo payload picks a wrong or correct avatar animation and shows or hides
 * the score. It then plays the score show animator, sets a level badge and schedules the popup to
 * hide itself. The view starts GONE from initViews. mHandler runs on the main looper and holds the
 * single pending hide, so a new event replaces it.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.view.AxObserverFramelayout;
import com.iflytek.elpmobile.pocketplayer.util.ObjectAnimationUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.WinningStreakTipInfo;

import xyz.lanrivo.glide.framesequence.FrameSequence;

/**
 * 连对提示
 */
public class HxWinningStreakTipsView extends AxObserverFramelayout {
    private ImageView ivAvatar;
    private ImageView ivLevel;
    private TextView tvScore;
    private ImageView ivDiamond;
    private FrameLayout flScore;
    /**
     * Main-thread handler that holds only the auto-hide callback, so
     * removeCallbacksAndMessages(null) cancels just that.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public HxWinningStreakTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int bindLayout() {
        return R.layout.kdkt_zb_hx_winning_streak_tips_view;
    }

    @Override
    protected void initViews(View rootView) {
        setVisibility(GONE);
        ivAvatar = rootView.findViewById(R.id.iv_avatar);
        ivLevel = rootView.findViewById(R.id.iv_level);
        tvScore = rootView.findViewById(R.id.tv_score);
        ivDiamond = rootView.findViewById(R.id.iv_diamond);
        flScore = rootView.findViewById(R.id.fl_winning_score);
        tvScore.getPaint().setFakeBoldText(true);
    }

    @Override
    protected void setObserver() {
        // Payloads that are not a WinningStreakTipInfo are dropped in setLevel.
        addEventHandler("HX_LIVE_SHOW_WINNING_STREAK_TIPS",
                aBoolean -> {
                    setLevel(aBoolean);
                });
    }

    private void setLevel(Object object) {
        if (!(object instanceof WinningStreakTipInfo)) {
            return;
        }
        WinningStreakTipInfo winningStreakTipInfo = (WinningStreakTipInfo) object;
        // Clamps level to 6, the highest badge, and writes the cap back into the event object. For
        // example, level 9 shows the correct_6 badge.
        if (winningStreakTipInfo.level > 6) {
            winningStreakTipInfo.level = 6;
        }
        // Cancels the previous hide timer, so back-to-back events keep the popup up for the full
        // delay from the latest one.
        mHandler.removeCallbacksAndMessages(null);
        // Level 0 means a wrong answer: no score or diamond, no badge, the wrong animation, and
        // hidden after 2000 ms.
        if (winningStreakTipInfo.level == 0) {
            tvScore.setVisibility(GONE);
            ivDiamond.setVisibility(GONE);
            ivLevel.setImageDrawable(null);
            Glide.with(ivAvatar.getContext())
                    .as(FrameSequence.class)
                    .load(R.raw.kdkt_zb_hx_exam_wrong)
                    .into(ivAvatar);
            mHandler.postDelayed(() -> {
                setVisibility(GONE);
            }, 2000);
        } else {
            // Every non-zero level, negative ones included, gets the correct animation and hides
            // after 1800 ms. The score row shows only for a positive score.
            if (winningStreakTipInfo.score <= 0) {
                tvScore.setVisibility(GONE);
                ivDiamond.setVisibility(GONE);
            } else {
                tvScore.setVisibility(VISIBLE);
                ivDiamond.setVisibility(VISIBLE);
            }
            Glide.with(ivAvatar.getContext())
                    .as(FrameSequence.class)
                    .load(R.raw.kdkt_zb_hx_exam_correct)
                    .into(ivAvatar);
            mHandler.postDelayed(() -> {
                        setVisibility(GONE);
                    },
                    1800);
        }
        // The score text is set even when it is hidden, for example +0 at level 0.
        tvScore.setText("+" + winningStreakTipInfo.score);
        setVisibility(VISIBLE);
        flScore.setVisibility(VISIBLE);
        ObjectAnimationUtils.playAnimation(flScore, R.animator.kdkt_zb_hx_winning_streak_show);
        // Level 0 or a negative level hits default and leaves the badge as it is: cleared above
        // for 0, the previous badge for negatives.
        switch (winningStreakTipInfo.level) {
            case 1:
                ivLevel.setImageResource(R.drawable.kdkt_zb_winning_streak_correct);
                break;
            case 2:
                ivLevel.setImageResource(R.drawable.kdkt_zb_winning_streak_correct_2);
                break;
            case 3:
                ivLevel.setImageResource(R.drawable.kdkt_zb_winning_streak_correct_3);
                break;
            case 4:
                ivLevel.setImageResource(R.drawable.kdkt_zb_winning_streak_correct_4);
                break;
            case 5:
                ivLevel.setImageResource(R.drawable.kdkt_zb_winning_streak_correct_5);
                break;
            case 6:
                ivLevel.setImageResource(R.drawable.kdkt_zb_winning_streak_correct_6);
                break;
            default:
                break;
        }
    }
}
