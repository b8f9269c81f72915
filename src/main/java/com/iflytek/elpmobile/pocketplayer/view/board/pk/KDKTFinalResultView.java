/*
 * Shows the final PK result card after a PK ends. onRecvEndPk waits a random 0 to 2999 ms, then
 * asks the presenter for the small-class PK detail with type 3. When setupPkInfo receives a
 * SmallPkInfo whose validSmclass matches, show picks the win, tie or loss layout from the two
 * group scores, fills in names, scores, crowns and awarded points, and pops the card in with a
 * scale animation. After that animation a win starts the background spin, and dismiss later stops
 * it and slides the card out. Delayed steps run on this class's own main-thread handler, whose
 * queue is cleared on detach.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.pk;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.animation.AnimationHelpler;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.model.PKResult;
import com.iflytek.elpmobile.pocketplayer.model.SmallPkInfo;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;

import java.security.SecureRandom;
import java.text.MessageFormat;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class KDKTFinalResultView extends KDKTBasePkView {

    /**
     * None of the view fields below has an initializer, which matters: initViews assigns them from
     * the base constructor before this class's initializers run, so an initializer here would
     * overwrite the views already found.
     */
    private View mScoreBlueLayout;
    private View mScoreRedLayout;
    private ImageView mResultImage;
    private TextView mMineScore;
    private TextView mOtherScore;
    private ImageView mMineCrown;
    private ImageView mOpponentCrown;
    private TextView mMineGroup;
    private TextView mOpponentGroup;
    private TextView mResultTitle;
    private TextView mResultScore;
    private TextView mResultSoreExt;
    private View mAnimationContainer;
    private ImageView mResultImageBG;
    private Animation mRotateAnimation;
    /**
     * This field hides the inherited mMainHandler, so the base detach cleanup neither clears its
     * queue nor nulls it. Its queue is cleared in this class's onDetachedFromWindow instead.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private PKResult mResult = PKResult.SUCCESS;

    public KDKTFinalResultView(Context context) {
        super(context);
    }

    public KDKTFinalResultView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    public KDKTFinalResultView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.kdkt_zb_pk_result_layout, this, true);
        mScoreBlueLayout = findViewById(R.id.pk_result_score_layout_blue);
        mScoreRedLayout = findViewById(R.id.pk_result_score_layout_red);
        mMineScore = (TextView) findViewById(R.id.pk_result_score_mine);
        mOtherScore = (TextView) findViewById(R.id.pk_result_score_other);
        mMineCrown = (ImageView) findViewById(R.id.pk_result_crown_mine);
        mOpponentCrown = (ImageView) findViewById(R.id.pk_result_crown_opponent);
        mMineGroup = (TextView) findViewById(R.id.pk_result_group_mine);
        mOpponentGroup = (TextView) findViewById(R.id.pk_result_group_opponent);
        mResultImage = (ImageView) findViewById(R.id.pk_result_status_image);
        mResultTitle = (TextView) findViewById(R.id.pk_result_title);
        mAnimationContainer = findViewById(R.id.pk_result_container);
        mResultImageBG = (ImageView) findViewById(R.id.pk_result_status_bg);
        // Two full turns about the image centre per 5 s cycle at a linear rate, restarting
        // forever, so the spin keeps going until stopBgRotate clears it.
        mRotateAnimation = new RotateAnimation(0, 720, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setFillAfter(true);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setDuration(5 * 1000);//设置动画持续时间
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);
        mResultScore = (TextView) findViewById(R.id.pk_result_score);
        mResultSoreExt = (TextView) findViewById(R.id.pk_result_score_ext);
        // Called last so the presenter is created only after the layout and views exist.
        super.initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
        }
        // Clears the infinite rotation so it does not keep running on the detached view.
        stopBgRotate();
    }

    /**
     * Spins the result background only when animations are enabled in KDKTManager and the view and
     * animation exist; show calls this only after a win.
     */
    private void startBgRotate() {
        if (mResult != PKResult.FAIL && mResultImageBG != null && mRotateAnimation != null && KDKTManager.getInstance().animationEnabled) {
            mResultImageBG.startAnimation(mRotateAnimation);
        }
    }

    private void stopBgRotate() {
        if (mResultImageBG != null && mRotateAnimation != null) {
            mResultImageBG.clearAnimation();
        }
    }

    /**
     * Shifts the score bars and score labels by the given distance.
     */
    private void transScoreBar(float distance) {
        // Each bar rests at px68 from the centre (blue left, red right); both bars and both labels
        // then shift by distance, the labels by half, so the split point moves while the gap stays
        // the same. For example, offset 68 and distance 65 put blue at -3 and red at 133, and the
        // labels at -1.5 and 66.5.
        float offset = getContext().getResources().getDimension(R.dimen.px68);
        AnimationHelpler.onTransX(mScoreBlueLayout, 0, -offset + distance);
        AnimationHelpler.onTransX(mScoreRedLayout, 0, offset + distance);
        AnimationHelpler.onTransX(mMineScore, 0, (-offset / 2) + (distance / 2));
        AnimationHelpler.onTransX(mOtherScore, 0, (offset / 2) + (distance / 2));
    }

    /**
     * Same positions transScoreBar gives for distance 0, so a tie leaves the split point centred.
     */
    private void initScoreBar() {
        float distance = getContext().getResources().getDimension(R.dimen.px68);
        AnimationHelpler.onTransX(mScoreBlueLayout, 0, -distance);
        AnimationHelpler.onTransX(mScoreRedLayout, 0, distance);
        AnimationHelpler.onTransX(mMineScore, 0, -distance / 2);
        AnimationHelpler.onTransX(mOtherScore, 0, distance / 2);
    }

    private void setSuccessView(SmallPkInfo info) {
        mMineGroup.setText(info.mySmclassName);
        mOpponentGroup.setText(info.opponentSmclassName);
        int mineScore = info.myGroupScore;
        int otherScore = info.opponentGroupScore;
        mMineScore.setText(MessageFormat.format("{0}", mineScore));
        mOtherScore.setText(MessageFormat.format("{0}", otherScore));
        // The win shift starts at px130 and is scaled by otherScore / mineScore, e.g. 10 to 5
        // gives px130 * 5 / 10, half the full shift. mineScore exceeds otherScore here, so it is
        // positive whenever otherScore is; an opponent at 0 or below keeps the full px130.
        float distance = getContext().getResources().getDimension(R.dimen.px130);
        if (otherScore > 0) {
            distance = (distance * otherScore) / mineScore;
        }
        transScoreBar(distance);
        ViewUtils.setImageViewSrc(mResultImage, R.drawable.kdkt_zb_pk_result_win);
        ViewUtils.setImageViewSrc(mResultImageBG, R.drawable.kdkt_zb_pk_result_status_bg);
        dealTitle(info);
        mMineCrown.setVisibility(VISIBLE);
        mOpponentCrown.setVisibility(GONE);
        mResultImageBG.setVisibility(VISIBLE);
    }

    private void setTieView(SmallPkInfo info) {
        mMineGroup.setText(info.mySmclassName);
        mOpponentGroup.setText(info.opponentSmclassName);
        int mineScore = info.myGroupScore;
        int otherScore = info.opponentGroupScore;
        mMineScore.setText(MessageFormat.format("{0}", mineScore));
        mOtherScore.setText(MessageFormat.format("{0}", otherScore));
        initScoreBar();
        ViewUtils.setImageViewSrc(mResultImageBG, R.drawable.kdkt_zb_pk_result_status_bg);
        ViewUtils.setImageViewSrc(mResultImage, R.drawable.kdkt_zb_pk_result_tie);
        dealTitle(info);
        mMineCrown.setVisibility(VISIBLE);
        mOpponentCrown.setVisibility(VISIBLE);
        mResultImageBG.setVisibility(VISIBLE);
    }

    private void setFailView(SmallPkInfo info) {
        mMineGroup.setText(info.mySmclassName);
        mOpponentGroup.setText(info.opponentSmclassName);
        int mineScore = info.myGroupScore;
        int otherScore = info.opponentGroupScore;
        mMineScore.setText(MessageFormat.format("{0}", mineScore));
        mOtherScore.setText(MessageFormat.format("{0}", otherScore));
        // Mirror of the win case with a negative shift: scaled by mineScore / otherScore, e.g. 3
        // to 12 gives -px130 / 4. otherScore exceeds mineScore here, so it is positive whenever
        // mineScore is; a score of 0 or below keeps the full -px130.
        float distance = getContext().getResources().getDimension(R.dimen.px130);
        distance = -distance;
        if (mineScore > 0) {
            distance = (distance * mineScore) / otherScore;
        }
        transScoreBar(distance);
        ViewUtils.setImageViewSrc(mResultImage, R.drawable.kdkt_zb_pk_result_fail);
        mMineCrown.setVisibility(GONE);
        mOpponentCrown.setVisibility(VISIBLE);
        dealTitle(info);
        mResultImageBG.setVisibility(GONE);
    }


    static {
        initJoinPoints();
    }

    private static JoinPoint.StaticPart exceptionHandlerJoinPoint;

    private static void initJoinPoints() {//代码织入点初始化函数 初始化需要织入的 joinpoint
        // Describes the catch clause in onRecvEndPk as a static join point, which the catch block
        // combines with the live exception before passing it to ExceptionAspectJ.
        Factory factory = new Factory("KDKTFinalResultView.java", KDKTFinalResultView.class);
        exceptionHandlerJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.board.pk.KDKTFinalResultView", "java.lang.Exception", "e"), 285);
    }

    /**
     * Unlike the base, this posts even for an empty pkId; the delayed task reads mPkId from
     * KDKTManager when it runs, so it requests whatever id is stored at that moment.
     */
    @Override
    public void onRecvEndPk(String senderId, String pkId) {
        super.onRecvEndPk(senderId, pkId);
        try {
            if (mPresenter != null && mMainHandler != null) {
                int random = new SecureRandom().nextInt(3000);
                mMainHandler.postDelayed(() -> {
                    if (mPresenter != null) {
                        mPresenter.getSmallClassPkDetail(KDKTManager.getInstance().mPkId, 3);
                    }
                }, random);
            }
        } catch (Exception exception) {
            // Any exception from scheduling goes to ExceptionAspectJ with this view as the target
            // and is then printed; the request is not retried.
            JoinPoint joinPoint = Factory.makeJP(exceptionHandlerJoinPoint, this, null, exception);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            exception.printStackTrace();

        }


    }

    /**
     * Null info, or a validSmclass other than EFFECTIVECLASS, leaves the view unchanged.
     */
    @Override
    public void setupPkInfo(SmallPkInfo info) {
        if (info != null) {
            if (info.validSmclass == EFFECTIVECLASS) {
                show(info);
            }
        }
    }

    /**
     * Only a win plays a sound, and it starts before the win layout is filled in.
     */
    private void dealView(SmallPkInfo info) {
        if (info.myGroupScore == info.opponentGroupScore) {
            setTieView(info);
        } else if (info.myGroupScore > info.opponentGroupScore) {
            playWinAudio();
            setSuccessView(info);
        } else {
            setFailView(info);
        }
    }

    /**
     * Builds the title from a tie, win or loss phrase. A positive integral appends a full-width
     * comma, shows +integral, reports the points to KDKTIMManager unless innerType is 3, and shows
     * integralReachLimitMsg when it is non-empty; an integral of 0 or less hides all the points
     * views.
     */
    private void dealTitle(SmallPkInfo info) {
        // Hidden up front; only the positive-integral branch with a limit message makes it visible
        // again.
        findViewById(R.id.pk_result_score_full).setVisibility(GONE);
        StringBuilder title = new StringBuilder();
        if (info.myGroupScore == info.opponentGroupScore) {
            title.append(getContext().getString(R.string.kdkt_zb_pk_doing_well));
        } else if (info.myGroupScore > info.opponentGroupScore) {
            title.append(getContext().getString(R.string.kdkt_zb_pk_welldone));

        } else {
            title.append(getContext().getString(R.string.kdkt_zb_pk_keep_hard));
        }
        TextView pkResultScoreFull = findViewById(R.id.pk_result_score_full);
        if (info.integral > 0) {
            title.append("，");
            if (mResultScore != null) {
                mResultScore.setText(MessageFormat.format("+{0}", info.integral));
                mResultScore.setVisibility(VISIBLE);
            }
            if (mResultSoreExt != null) {
                mResultSoreExt.setVisibility(VISIBLE);
            }
            if (info.innerType != 3) {
                KDKTIMManager.getInstance().updateScore(info.integral);
            }

            if (!TextUtils.isEmpty(info.integralReachLimitMsg)) {
                pkResultScoreFull.setVisibility(VISIBLE);
                pkResultScoreFull.setText(info.integralReachLimitMsg);
            } else {
                pkResultScoreFull.setVisibility(GONE);
            }
        } else {
            mResultSoreExt.setVisibility(GONE);
            mResultScore.setVisibility(GONE);
            pkResultScoreFull.setVisibility(GONE);
        }
        if (mResultTitle != null) {
            mResultTitle.setText(title);
        }
    }


    /**
     * Content is filled before the view is made visible, so the card scales in with the new
     * scores; the scale takes 500 ms, or 0 when animations are off.
     */
    private void show(SmallPkInfo info) {
        dealView(info);
        setVisibility(VISIBLE);
        AnimationHelpler.onScaleAnimationBySpringWayOne(mAnimationContainer, KDKTManager.getInstance().animationEnabled ? 500 : 0, new AnimationHelpler.KDKTAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (info.myGroupScore > info.opponentGroupScore) {
                    startBgRotate();
                }
                dismiss();
            }
        });
    }

    /**
     * Keeps the card on screen 2300 ms after the pop-in ends (0 with animations off), then stops
     * the spin and slides the view out over 300 ms. If the view is detached first, the post is
     * dropped because detach empties this handler's queue.
     */
    private void dismiss() {
        if (mMainHandler != null) {
            mMainHandler.postDelayed(() -> {
                stopBgRotate();
                AnimationHelpler.onTransAnimationOut(KDKTFinalResultView.this, KDKTManager.getInstance().animationEnabled ? 300 : 0, null);
            }, KDKTManager.getInstance().animationEnabled ? 2300 : 0);
        }
    }
}
