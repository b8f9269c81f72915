/*
 * Draws one leaderboard row in either of two families. The submission family uses showAsHeader,
 * showAsItem and showAsBottom, with rank, name and finish-time columns. The score family uses
 * showAsScoreHeader, showAsSoreItem and showAsScoreBottom; its third column shows points with an
 * icon and adds a medal. In item rows, ranks 1 to 3 appear as images inside mRankImageGroup and
 * the rank text is hidden. Bottom rows are item rows forced into current-user styling, and the
 * headers return this for chaining.
 */
package com.iflytek.elpmobile.pocketplayer.view.submitrank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.model.AIScoreRankInfo;
import com.iflytek.elpmobile.pocketplayer.util.DateTimeUtils;
import com.iflytek.elpmobile.pocketplayer.view.chart.utils.ChartUtils;

/**
 * @Description:
 *  通过[showAsHeader|showAsItem|showAsBottom] 显示不同的效果
 *  备注：排名等级 从前3名显示 图标，之后显示 排名名次
 */
public class AISubmitRankItemView extends FrameLayout {

    public  ImageView ivRank;
    public  TextView tvRank;
    public  TextView tvName;
    public  TextView tvTime;
    private ImageView mMedal;
    /**
     * Medal icons indexed by winLevel minus ChartUtils.MIN_LEVEL; levels past the end use the last
     * of the seven entries.
     */
    public int[] levelRes = new int[]{
            R.drawable.kdkt_zb_level_2,
            R.drawable.kdkt_zb_level_3,
            R.drawable.kdkt_zb_level_4,
            R.drawable.kdkt_zb_level_5,
            R.drawable.kdkt_zb_level_6,
            R.drawable.kdkt_zb_level_7,
            R.drawable.kdkt_zb_level_8
    };


    /**
     * Top-three rank images indexed by rank minus 1, so rank 1 maps to index 0.
     */
    private final int[] mRankRes = {
            R.drawable.kdkt_zb_submit_rank_1,
            R.drawable.kdkt_zb_submit_rank_2,
            R.drawable.kdkt_zb_submit_rank_3
    };

    public ViewGroup mRankImageGroup;

    /**
     * Date pattern used for the finish-time column. It is static and non-final, so changing it
     * affects every instance.
     */
    public static String TIME_FORMAT = "MM-dd HH:mm:ss";

    public AISubmitRankItemView(Context context) {
        this(context,null);
    }

    public AISubmitRankItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AISubmitRankItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true makes the layout's children children of this
        // FrameLayout, so the findViewById calls below resolve them.
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_ai_submit_rank_item_info, this, true);
        ivRank = findViewById(R.id.iv_rank);
        tvRank = findViewById(R.id.tv_rank);
        tvName = findViewById(R.id.tv_name);
        tvTime = findViewById(R.id.tv_time);
        mMedal = findViewById(R.id.iv_medal);
        mRankImageGroup = findViewById(R.id.ly_rank);
    }


    /**
     * Bottom rows always use current-user colours and background.
     */
    public void showAsBottom(AISubmitRankInfo.SubmitInfo mSubmitInfo) {
        showAsItem(mSubmitInfo, true);
    }

    /**
     * Turns the row into a column-label header with grey text and a light background. It does not
     * change the visibility of mRankImageGroup or the medal.
     */
    public AISubmitRankItemView showAsHeader() {
        tvRank.setTextColor(getResources().getColor(R.color.kdkt_zb_color_57595D));
        tvName.setTextColor(getResources().getColor(R.color.kdkt_zb_color_57595D));
        tvTime.setTextColor(getResources().getColor(R.color.kdkt_zb_color_57595D));
        tvRank.setGravity(Gravity.START);
        tvRank.setText("排名");
        tvName.setText("姓名");
        tvTime.setText("时间");
        setBackgroundColor(getResources().getColor(R.color.kdkt_zb_color_F8F9FA));
        return this;
    }


    /**
     * With null info, every text is empty and the rank is not treated as top three. Example: rank
     * 2 shows kdkt_zb_submit_rank_2, hides the number, and colours the name red even for the
     * current user. Rank 5 for the current user shows "5", and the name, rank and time are orange
     * on the FEF6E9 background. Ranks of 0 or below show as plain numbers.
     */
    public void showAsItem(AISubmitRankInfo.SubmitInfo submitInfo, boolean isCurrUser) {
        boolean isRankTopThree= submitInfo!=null&&submitInfo.rank>=1&&submitInfo.rank<=3;
        tvName.setText(submitInfo == null ? "" : submitInfo.userName);
        tvName.setTextColor(isRankTopThree?getResources().getColor(R.color.kdkt_zb_color_F55B54):(isCurrUser
                ? getResources().getColor(R.color.kdkt_zb_color_FF7600)
                : getResources().getColor(R.color.kdkt_zb_color_111111)));
        mRankImageGroup.setVisibility(isRankTopThree?VISIBLE:GONE);
        if (isRankTopThree) {
            // isRankTopThree guarantees rank is 1 to 3, so the index stays within 0 to 2.
            ivRank.setImageDrawable(getResources().getDrawable(mRankRes[submitInfo.rank-1]));
        }
        tvRank.setVisibility(isRankTopThree?GONE:VISIBLE);
        tvRank.setText(submitInfo == null ? "" : String.valueOf(submitInfo.rank));
        tvRank.setTextColor(getResources().getColor(isCurrUser
                ? R.color.kdkt_zb_color_FF7600
                : R.color.kdkt_zb_color_111111));
        // finishTime is multiplied by 1000 before formatting, so it is treated as seconds.
        tvTime.setText(submitInfo == null ? "" : DateTimeUtils.getLongDateToString(TIME_FORMAT, submitInfo.finishTime * 1000));
        // The time is orange only for the current user outside the top three; otherwise it is
        // dark.
        tvTime.setTextColor(isCurrUser&&!isRankTopThree ? getResources().getColor(R.color.kdkt_zb_color_FF7600)
                : getResources().getColor(R.color.kdkt_zb_color_111111));
        setBackgroundColor(getResources().getColor(isCurrUser ? R.color.kdkt_zb_color_FEF6E9 : R.color.color_FFFFFF));
    }

    public void showAsScoreBottom(AIScoreRankInfo.ScoreInfo mScoreInfo) {
        showAsSoreItem(mScoreInfo,true);
    }

    /**
     * Same header as showAsHeader, except the third column is labelled energy.
     */
    public AISubmitRankItemView showAsScoreHeader() {
        tvRank.setTextColor(getResources().getColor(R.color.kdkt_zb_color_57595D));
        tvName.setTextColor(getResources().getColor(R.color.kdkt_zb_color_57595D));
        tvTime.setTextColor(getResources().getColor(R.color.kdkt_zb_color_57595D));
        tvRank.setGravity(Gravity.START);
        tvRank.setText("排名");
        tvName.setText("姓名");
        tvTime.setText("能量");
        setBackgroundColor(getResources().getColor(R.color.kdkt_zb_color_F8F9FA));
        return this;
    }

    @SuppressLint("SetTextI18n")
    public void showAsSoreItem(AIScoreRankInfo.ScoreInfo submitInfo, boolean isCurrUser) {
        boolean isRankTopThree= submitInfo!=null&&submitInfo.rank>=1&&submitInfo.rank<=3;
        tvName.setText(submitInfo == null ? "" : submitInfo.userName);
        tvName.setTextColor(isRankTopThree?getResources().getColor(R.color.kdkt_zb_color_F55B54):(isCurrUser
                ? getResources().getColor(R.color.kdkt_zb_color_FF7600)
                : getResources().getColor(R.color.kdkt_zb_color_111111)));
        mRankImageGroup.setVisibility(isRankTopThree?VISIBLE:GONE);
        if (isRankTopThree) {
            ivRank.setBackground(getResources().getDrawable(mRankRes[submitInfo.rank-1]));
        }
        tvRank.setVisibility(isRankTopThree?GONE:VISIBLE);
        tvRank.setText(submitInfo == null ? "" : (submitInfo.rank==-1?"暂无":String.valueOf(submitInfo.rank)));
        tvRank.setTextColor(getResources().getColor(isCurrUser
                ? R.color.kdkt_zb_color_FF7600
                : R.color.kdkt_zb_color_111111));
        tvTime.setText(submitInfo == null ? "" : submitInfo.integral+ "");
        Drawable drawable = getResources().getDrawable(R.drawable.kdkt_zb_score_imge);
        // setCompoundDrawables draws using the drawable's existing bounds, so the bounds must be
        // set first, here to px35 square.
        drawable.setBounds(0, 0, (int)getResources().getDimension(R.dimen.px35), (int)getResources().getDimension(R.dimen.px35));
        tvTime.setCompoundDrawables(drawable,null,null,null);
        tvTime.setCompoundDrawablePadding((int)getResources().getDimension(R.dimen.px5));
        tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.px26));
        tvTime.setTextColor(Color.parseColor("#F0A404"));
        setBackgroundColor(getResources().getColor(isCurrUser ? R.color.kdkt_zb_color_FEF6E9 : R.color.color_FFFFFF));
        if (submitInfo != null && submitInfo.medal.isMVP == 1) {
            mMedal.setVisibility(VISIBLE);
            mMedal.setImageResource(R.drawable.kdkt_zb_message_mvp);
        } else if (submitInfo == null) {
            mMedal.setVisibility(GONE);
        } else {
            int winLevel = submitInfo.medal.winLevel;
            if (winLevel >= ChartUtils.MIN_LEVEL) {
                // 超出等级图标数量时使用最高等级图标
                int index = winLevel < ChartUtils.MAX_LEVEL ? (winLevel - ChartUtils.MIN_LEVEL < levelRes.length ? winLevel - ChartUtils.MIN_LEVEL : levelRes.length - 1) : levelRes.length - 1;
                mMedal.setVisibility(VISIBLE);
                mMedal.setImageResource(levelRes[index]);
            } else {
                mMedal.setVisibility(GONE);
            }
        }


    }


}
