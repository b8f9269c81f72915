/*
 * Renders a two-sided PK scoreboard with names, scrolling scores and two bars that split a row by
 * each side's share of the total. updateScore remembers the last shown scores, so only a changed
 * side scrolls its digits, and only a change on our side plays the flash sweep. Bar weights are
 * recomputed only after some change, with each bar clamped to at least minPercent.
 */
package com.iflytek.elpmobile.pocketplayer.view.pkboard;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.view.ScrollingDigitalTextView;

public class PkScoreView extends FrameLayout {
    private ImageView ivAddScoreFlash;
    private FrameLayout flScroll;
    private ScrollingDigitalTextView tvOurSideScore;
    private FrameLayout flOurSideProgress;
    private ScrollingDigitalTextView tvOpponentScore;
    private ConstraintLayout clOpponentProgress;

    private TextView tvOurSideName;
    private TextView tvOpponentName;

    /**
     * Minimum weight, in percent, for either bar, so a far-behind side stays visible.
     */
    private int minPercent = 30;

    /**
     * Last scores shown, starting at 0; they are the from-values of the next scroll and the test
     * for change.
     */
    private int mOursideScore;
    private int mOpponentScore;

    public PkScoreView(Context context) {
        this(context, null);
    }

    public PkScoreView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkScoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_pk_score, this, true);
        initViews();
    }

    private void initViews() {
        ivAddScoreFlash = findViewById(R.id.iv_add_score_flash);
        flScroll = findViewById(R.id.fl_scroll);

        tvOurSideScore = findViewById(R.id.tv_ourside_score);
        flOurSideProgress = findViewById(R.id.fl_ourside_progress);
        tvOpponentScore = findViewById(R.id.tv_opponent_score);
        clOpponentProgress = findViewById(R.id.cl_opponent_progress);
        tvOurSideName = findViewById(R.id.tv_out_side_name);
        tvOpponentName = findViewById(R.id.tv_opponent_name);
    }

    private void playFlashAnime() {
        // Slides the flash image 700 px right over 3 s, once; without fill-after it snaps back
        // when done.
        Animation translateAnim = new TranslateAnimation(0.0f, 700.0f, 0, 0);
        translateAnim.setDuration(3000);
        translateAnim.setRepeatCount(0);
        ivAddScoreFlash.startAnimation(translateAnim);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Null or empty names show as empty text; the null checks skip a name view the layout lacks.
     */
    public void setPkName(String ourSideName, String opponentName){
        if(tvOurSideName != null){
            tvOurSideName.setText(TextUtils.isEmpty(ourSideName) ? "" : ourSideName);
        }
        if(tvOpponentName != null){
            tvOpponentName.setText(TextUtils.isEmpty(opponentName) ? "" : opponentName);
        }
    }

    /**
     * If neither score changed nothing is touched, so a first call with (0, 0) keeps the layout's
     * default weights.
     */
    public void updateScore(int oursideScore, int opponentScore) {

        boolean flag = false;

        if (mOursideScore != oursideScore) {
            playFlashAnime();
            // The old value must be read before the field is overwritten, or from and to would be
            // equal.
            tvOurSideScore.setNumberString(Integer.toString(mOursideScore), Integer.toString(oursideScore));
            mOursideScore = oursideScore;
            flag = true;
        }

        if (mOpponentScore != opponentScore) {
            tvOpponentScore.setNumberString(Integer.toString(mOpponentScore), Integer.toString(opponentScore));
            mOpponentScore = opponentScore;
            flag = true;
        }
        if (flag) {
            // The float total keeps the division fractional; results are truncated, e.g. 1 and 2
            // give 33 and 66.
            float total = oursideScore + opponentScore;

            int ourSidePercent = (int) (oursideScore / total * 100.0f);
            int opponentPercent = (int) (opponentScore / total * 100.0f);

            // keep each side's progress bar at least minPercent wide
            if (ourSidePercent < minPercent) {
                ourSidePercent = minPercent;
                opponentPercent = 100 - minPercent;
            }
            // E.g. 10 and 90 clamp to 30 and 70. Scores falling to 0 and 0 give 0/0, which casts
            // to 0 for both, and the first branch then yields 30 and 70.
            if (opponentPercent < minPercent) {
                ourSidePercent = 100 - minPercent;
                opponentPercent = minPercent;
            }

            // The cast requires both bars to sit directly in a LinearLayout; setLayoutParams makes
            // the new weight re-layout the row.
            LinearLayout.LayoutParams lp0 = (LinearLayout.LayoutParams) flOurSideProgress.getLayoutParams();
            lp0.weight = ourSidePercent;
            flOurSideProgress.setLayoutParams(lp0);

            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) clOpponentProgress.getLayoutParams();
            lp1.weight = opponentPercent;
            clOpponentProgress.setLayoutParams(lp1);
        }
    }
}
