/*
 * Shows a small-class PK result board and animates both sides' scores. onRecvUpdatePk either shows
 * a fresh board with zeroed big scores, at the start of a PK, or asks the presenter for PK details
 * after a random delay. setupPkInfo takes the result and, for a valid class, calls show(false,
 * info). show fades the view in; the progress weights then animate, the old group totals are
 * swapped for the new ones, and dismiss fades out and resets the bars to an even split. Every step
 * after the fade-in is chained through mMainHandler delays, so without a handler the chain stops
 * at that step.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.pk;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.animation.AnimationHelpler;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.model.PKStatus;
import com.iflytek.elpmobile.pocketplayer.model.SmallPkInfo;

import java.security.SecureRandom;
import java.text.MessageFormat;

public class KDKTPKSingleResultView extends KDKTBasePkView {

    private View mMineProgress;
    private View mOtherProgress;

    private TextView mMineBigScore;
    private TextView mMineSmallScore;
    private TextView mMineBigScoreNew;

    private TextView mOtherBigScore;
    private TextView mOtherSmallScore;
    private TextView mOtherBigScoreNew;

    public KDKTPKSingleResultView(Context context) {
        super(context);
    }

    public KDKTPKSingleResultView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KDKTPKSingleResultView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.kdkt_zb_pk_single_result_layout, this, true);
        mMineProgress = findViewById(R.id.pk_single_progress_mine);
        mOtherProgress = findViewById(R.id.pk_single_progress_other);

        mMineSmallScore = findViewById(R.id.pk_single_small_score_mine);
        mOtherSmallScore = findViewById(R.id.pk_single_small_score_other);

        mMineBigScore = findViewById(R.id.pk_single_big_score_mine);
        mMineBigScoreNew = findViewById(R.id.pk_single_big_score_mine_new);
        mOtherBigScore = findViewById(R.id.pk_single_big_score_other);
        mOtherBigScoreNew = findViewById(R.id.pk_single_big_score_other_new);
        super.initViews();
    }

    @Override
    public void onRecvUpdatePk(boolean isStart) {
        // Updates are dropped unless the global PK status is ONGOING and isEffectiveClass is still
        // true; setupPkInfo sets it to false for an invalid class.
        if (KDKTManager.getInstance().mPKStatus != PKStatus.ONGOING || !isEffectiveClass) {
            return;
        }
        if (isStart) {
            mMineSmallScore.setText(R.string.kdkt_zb_single_myscore_start);
            mOtherSmallScore.setText(R.string.kdkt_zb_kdkt_zb_single_opscore_start);
            resetBigScore();
            show(true, null);
        } else {
            if (null != mPresenter && null != mMainHandler) {
                // Random delay before requesting details
                SecureRandom random = new SecureRandom();
                // nextInt(3000) yields 0 to 2999, so the request goes out up to about three
                // seconds later.
                int time = random.nextInt(3000);
                // The lambda reads mPkId when the delay fires, not when it is scheduled.
                mMainHandler.postDelayed(() -> mPresenter.getSmallClassPkDetail(KDKTManager.getInstance().mPkId, 2), time);
            }
        }
    }

    /**
     * Zero or negative weights are ignored, so the bar keeps its previous weight. The bar's layout
     * params must be LinearLayout.LayoutParams, or the cast throws.
     */
    public void setMineProgressWeight(int weight) {
        if (null != mMineProgress) {
            if (weight > 0){
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mMineProgress.getLayoutParams();
                params.weight = weight;
                mMineProgress.setLayoutParams(params);
            }
        }
    }

    public void setOtherProgressWeight(int weight) {
        if (null != mOtherProgress) {
            if (weight > 0){
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mOtherProgress.getLayoutParams();
                params.weight = weight;
                mOtherProgress.setLayoutParams(params);
            }
        }
    }

    public void setOtherSmallScore(int score) {
        if (null != mOtherSmallScore) {
            // The opponent label puts the percent first, for example 45 gives "45%对方", while the
            // own-side label reads "我方45%". MessageFormat applies locale grouping, so 1234 would
            // show as "1,234".
            mOtherSmallScore.setText(MessageFormat.format("{0}%对方", score));
        }
    }

    public void setSmallScore(int score) {
        if (null != mMineSmallScore) {
            mMineSmallScore.setText(MessageFormat.format("我方{0}%", score));
        }
    }

    @Override
    public void setupPkInfo(SmallPkInfo info) {
        if (null != info) {
            // Only validSmclass == 1 shows the result. Any other value turns off later updates in
            // onRecvUpdatePk, and null info is ignored.
            if (info.validSmclass == 1) {
                show(false, info);
            } else {
                isEffectiveClass = false;
            }
        }
    }

    /**
     * When isNewPK is true, the zeroed board dismisses 2000 ms after the fade-in ends. Otherwise
     * the progress animation starts 300 ms later, so info must not be null on that path, because
     * translateSmallScore reads its fields.
     */
    public void show(boolean isNewPK, SmallPkInfo info) {
        // setBigScore does nothing for null info, so the start path relies on resetBigScore having
        // already been called.
        setBigScore(info);
        AnimationHelpler.onSmoothAnimationIn(this, 300, new AnimationHelpler.KDKTAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isNewPK) {
                    if (null != mMainHandler) {
                        mMainHandler.postDelayed(() -> dismiss(), 2000);
                    }
                } else {
                    if (null != mMainHandler) {
                        mMainHandler.postDelayed(() -> translateSmallScore(info), 300);
                    }
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }
        });
    }

    private void setBigScore(SmallPkInfo info) {
        if (null == info) {
            return;
        }
        // The reset first undoes any earlier slide-out on the old labels, makes them visible and
        // hides the new ones, so each round starts from the same layout.
        resetBigScore();
        mMineBigScore.setText(MessageFormat.format("{0}", info.myLastGroupScore));
        mMineBigScoreNew.setText(MessageFormat.format("{0}", info.myGroupScore));
        mOtherBigScore.setText(MessageFormat.format("{0}", info.opponentLastGroupScore));
        mOtherBigScoreNew.setText(MessageFormat.format("{0}", info.opponentGroupScore));
    }

    private void resetBigScore() {
        AnimationHelpler.resetDownAnimationOut(mOtherBigScore);
        AnimationHelpler.resetDownAnimationOut(mMineBigScore);
        mMineBigScore.setText("0");
        mOtherBigScore.setText("0");
        mMineBigScore.setVisibility(View.VISIBLE);
        mOtherBigScore.setVisibility(View.VISIBLE);
        mMineBigScoreNew.setVisibility(View.GONE);
        mOtherBigScoreNew.setVisibility(View.GONE);
    }

    private void translateSmallScore(SmallPkInfo info) {
        // Bar weights animate over 1000 ms toward myNowScore and opponentNowScore. The big-score
        // swap follows 1000 ms after that animation ends.
        AnimationHelpler.onWeightAnimationChange(this, 1000, info.myNowScore, info.opponentNowScore, new AnimationHelpler.KDKTAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (null != mMainHandler) {
                    mMainHandler.postDelayed(() -> translateBigScore(info), 1000);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }

        });
    }

    private void translateBigScore(SmallPkInfo info) {
        // Only a side whose group score changed is swapped. For example, 10 to 12 slides the old
        // label out and fades the new one in over 350 ms. An unchanged side keeps its old label,
        // which already shows the same number.
        if (info.myLastGroupScore != info.myGroupScore) {
            AnimationHelpler.onDownAnimationOut(mMineBigScore, 350, null);
            AnimationHelpler.onSmoothAnimationIn(mMineBigScoreNew, 350, null);
        }
        if (info.opponentLastGroupScore != info.opponentGroupScore) {
            AnimationHelpler.onDownAnimationOut(mOtherBigScore, 350, null);
            AnimationHelpler.onSmoothAnimationIn(mOtherBigScoreNew, 350, null);
        }
        if (null != mMainHandler) {
            // 8350 ms is the 350 ms swap plus 8000 ms during which the final totals stay on
            // screen.
            mMainHandler.postDelayed(() -> dismiss(), 8350);
        }
    }

    private void dismiss() {
        AnimationHelpler.onSmoothAnimationOut(this, 300, null);
        // Both weights go back to 1 so the next board starts from an even split.
        setMineProgressWeight(1);
        setOtherProgressWeight(1);
    }
}
