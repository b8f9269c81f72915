/*
 * Renders one rank row: a medal for places 1 to 3, the name, a score bar, the finish time and a
 * round avatar loaded with Glide. showRankInfo rebinds every field each time, because RecyclerView
 * reuses the row for different entries. A null info shows an empty name, zero progress, the
 * not-finished text and the default avatar.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.pk.rank;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.util.DateTimeUtils;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.pk.result.KDKTAIClassPKResultProgressView;

public class KDKTAIClassPKRankItemView extends FrameLayout {

    /**
     * Indexed by sort - 1, so only sort values 1 to 3 have a medal.
     */
    private final int[] mRankRes = {
            R.drawable.kdkt_zb_ai_class_pk_result_one,
            R.drawable.kdkt_zb_ai_class_pk_result_two,
            R.drawable.kdkt_zb_ai_class_pk_result_three
    };
    private ImageView ivRank;
    private ImageView ivAvatar;
    private TextView tvName;
    private TextView tvResult;
    private KDKTAIClassPKResultProgressView pv;
    private SimpleTarget<Bitmap> mAvatarTarget;

    public KDKTAIClassPKRankItemView(@NonNull Context context) {
        this(context, null);
    }

    public KDKTAIClassPKRankItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTAIClassPKRankItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * A finishTime of zero or below yields the fixed not-finished text. Any positive value is
     * formatted with a month/day and hour:minute pattern.
     */
    private String getFormatTime(long finishTime) {
        String res = "尚未完成目标";
        if (finishTime > 0) {
            res = DateTimeUtils.getLongDateToString("M月dd日   HH:mm完成", finishTime);
        }
        return res;
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.kdkt_zb_ai_class_pk_rank_item_view, this, true);
        ivRank = ((ImageView) findViewById(R.id.iv_rank));
        ivAvatar = ((ImageView) findViewById(R.id.iv_avatar));
        tvName = ((TextView) findViewById(R.id.tv_name));
        pv = ((KDKTAIClassPKResultProgressView) findViewById(R.id.pk_score_progress));
        // The gradient spans a fixed 100×100 pixel diagonal with MIRROR tiling, so on wider bars
        // the two colours reflect back and forth rather than stretching.
        LinearGradient mShader = new LinearGradient(0, 0, 100, 100, Color.parseColor("#2ADCAB"),
                Color.parseColor("#05C1AE"), Shader.TileMode.MIRROR);
        pv.setProgressShader(mShader);
        pv.setBackgroundColor(Color.parseColor("#D4D4D4"));
        tvResult = ((TextView) findViewById(R.id.tv_pk_result));
    }

    public void showRankInfo(AIClassRankInfo info) {
        // Outside 1..3, for example sort 4 or 0, the medal is INVISIBLE rather than GONE, so it
        // keeps its space and names stay aligned.
        final boolean validRank = info != null && info.sort >= 1 && info.sort <= 3;
        ivRank.setVisibility(validRank ? View.VISIBLE : View.INVISIBLE);
        if (validRank) {
            ivRank.setImageDrawable(getResources().getDrawable(mRankRes[info.sort - 1]));
        }
        tvName.setText(info == null ? "" : info.name);
        // Score scaled by 100: a score of 85 gives progress 0.85; a null info gives 0.
        float progress = info == null ? 0 : info.score / 100.0f;
        pv.setProgress(progress);
        tvResult.setText(getFormatTime(info == null ? -1 : info.finishTime));
        try {
            // Clearing the previous target cancels a load still pending for this reused row, so an
            // earlier entry's avatar cannot arrive and overwrite the new one.
            if (mAvatarTarget != null) {
                Glide.with(ivAvatar.getContext()).clear(mAvatarTarget);
            }
            // Reset first so the previous entry's avatar is never shown while the new one loads.
            ivAvatar.setImageResource(R.drawable.kdkt_zb_ai_class_default_icon);
            // A null info loads an empty string. The returned target is kept so the next rebind
            // can clear it.
            mAvatarTarget = Glide.with(ivAvatar.getContext()).asBitmap().load(info != null ? info.avatar : "").
                    into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // An earlier load is cleared when the row is rebound; these checks
                            // only guard the field itself.
                            if (ivAvatar == null) {
                                return;
                            }
                            ivAvatar.setImageResource(R.drawable.kdkt_zb_ai_class_default_icon);
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (ivAvatar == null) {
                                return;
                            }
                            // Crops the loaded bitmap to a circle before display.
                            ivAvatar.setImageBitmap(ImageUtils.toRound(resource));
                        }
                    });

        } catch (Exception e) {
            // Any exception from the Glide calls is only logged, and the row keeps the default
            // icon.
            e.printStackTrace();
        }
    }
}
