/*
 * Floating grab button: on the start command it runs a 3-second countdown, then enables a tap that
 * calls KDKTIMHelper.scrambleForConnect. startGraspMic shows the view and, in a posted block,
 * queues 100 ms tick messages that fill the progress ring and show the seconds left. The same
 * block queues a final message that hides the view once the command's duration has passed. After
 * 30 ticks the ring is hidden, the grab shader and text appear, and clicks are enabled. On each
 * whole second and on the switch to the grab state, the view jumps to a random region of its
 * parent.
 */
package com.iflytek.elpmobile.pocketplayer.view.graspmic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.helper.KDKTIMHelper;

import java.security.SecureRandom;

import org.json.JSONObject;

/**
 * 抢麦视图
 */

public class KDKTGraspMicView extends KDKTGraspMicBaseView implements View.OnClickListener {
    /**
     * Countdown length in ticks of DELAY_MILLIS, so 30 x 100 ms is 3 s.
     */
    public static final int TIME = 30;
    /**
     * Message codes for handleMessage: a countdown tick, the switch to the grab state, and the
     * final hide.
     */
    private static final int GRASP_MIC_TIME = 0;
    private static final int GRASP_MIC_GRASP = 1 ;
    private static final int GRASP_MIC_OVER = 2;
    private static final int DELAY_MILLIS = 100;

    private int mCountDownTime = TIME;
    /**
     * Inner-circle gradient during the countdown; showGrasp swaps in mGraspShader. Both gradients
     * span (0,0) to (100,100) px and mirror beyond that.
     */
    private final LinearGradient mGraspProgressShader = new LinearGradient(0, 0, 100, 100, Color.parseColor("#2ADCAB"), Color.parseColor("#05C1AE"), Shader.TileMode.MIRROR);
    private final LinearGradient mGraspShader = new LinearGradient(0, 0, 100, 100, Color.parseColor("#FE831C"), Color.parseColor("#FE6234"), Shader.TileMode.MIRROR);
    private final SecureRandom mRandomPosition = new SecureRandom();
    private KDKTGraspMicProgress flGraspProgress;
    private TextView tvGrasp;
    private AnimatorSet mAnimatorSet;

    public KDKTGraspMicView(@NonNull Context context) {
        this(context, null);
    }

    public KDKTGraspMicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_grasp_mic_view, this, true);
        setOnClickListener(this);
        flGraspProgress = findViewById(R.id.fl_grasp_progress);
        tvGrasp = findViewById(R.id.tv_grasp);

        mAnimatorSet = new AnimatorSet();
        // play(shrink).after(grow) runs the grow from 1x to 1.4x first and then the shrink back,
        // 200 ms each, so each click gives a 400 ms pulse.
        mAnimatorSet.play(ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat(SCALE_X, 1.4f, 1f), PropertyValuesHolder.ofFloat(SCALE_Y, 1.4f, 1f)).setDuration(200))
                .after(ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat(SCALE_X, 1f, 1.4f), PropertyValuesHolder.ofFloat(SCALE_Y, 1f, 1.4f)).setDuration(200));
    }

    private void showGrasp() {
        setEnabled(true);
        // update() is needed because the setters only store values; during the countdown, each
        // tick's update does the redraw.
        flGraspProgress.setCircleShader(mGraspShader).setShowProgress(false).update();
        tvGrasp.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px15));
        tvGrasp.setText(getResources().getString(R.string.kdkt_zb_grasp_mic));
        showRandomPosition();
    }

    private void showGraspProgress() {
        // Shows whole seconds left: 30 ticks show 3, 20 show 2, and 10 show 1.
        tvGrasp.setText(String.valueOf(mCountDownTime / 10));
        showRandomPosition();
    }

    /**
     * 在父控件中随机相对位置展示
     */
    private void showRandomPosition() {
        try {
            if (getParent() instanceof ViewGroup) {
                //宽分4份、高分3份，共12个区域，随机其中一个
                ViewGroup parent = (ViewGroup) getParent();
                // Uses 1280x720 when the parent has not been laid out yet.
                int width = parent.getWidth() > 0 ? parent.getWidth() : 1280;
                int height = parent.getHeight() > 0 ? parent.getHeight() : 720;
                int partWidth = width / 4;
                int partHeight = height / 3;
                if (partWidth <= 0 || partHeight <= 0) {
                    return;
                }
                // Region index 0..11: the column is index % 4 and the row is index / 4. Example:
                // with a 1280x720 parent, a 200x150 view and index 6, the region is column 2, row
                // 1, so x = 640 + 0..119 and y = 240 + 0..89. These values are translations, so
                // they offset the view from its laid-out position.
                int randomPart = mRandomPosition.nextInt(12);
                // The offset bound is the free space the region leaves beside this view.
                // Math.max keeps the bound at least 1, because nextInt rejects 0.
                int x = randomPart % 4 * partWidth + mRandomPosition.nextInt(Math.max(partWidth - getWidth(), 1));
                int y = randomPart / 4 * partHeight + mRandomPosition.nextInt(Math.max(partHeight - getHeight(), 1));
                setTranslationX(x);
                setTranslationY(y);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while positioning falls back to a fixed 400 px translation on both axes.
            setTranslationX(400);
            setTranslationY(400);
        }
    }

    public void dismissGraspMic() {
        setVisibility(GONE);
        removeHandlerMessages();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case GRASP_MIC_TIME:
                // Example: the first tick leaves 29, so progress is 1*100/30 = 3 percent, which is
                // 2 segments. At 15 it is 50 percent, and at 0 it is 100 percent, with the whole
                // ring coloured.
                mCountDownTime--;
                flGraspProgress.setProgress((TIME - mCountDownTime) * 100 / TIME).update();
                if (mCountDownTime > 0) {
                    getHandler().sendEmptyMessageDelayed(GRASP_MIC_TIME, DELAY_MILLIS);
                    // Repositions the view and refreshes the digit at 20 and at 10 ticks left;
                    // startGraspMic shows the value for 30.
                    if (mCountDownTime % 10 == 0) {
                        //每1s切换位置
                        showGraspProgress();
                    }
                } else {
                    // At zero no further tick is queued, and the grab state is entered through the
                    // handler.
                    getHandler().sendEmptyMessage(GRASP_MIC_GRASP);
                }
                break;
            case GRASP_MIC_GRASP:
                showGrasp();
                break;
            case GRASP_MIC_OVER:
                dismissGraspMic();
                break;
        }
    }

    /**
     * A disabled view does not get onClick from taps, so disabling here blocks repeat taps until
     * showGrasp enables the view again.
     */
    @Override
    public void onClick(View v) {
        //抢麦
        setEnabled(false);
        KDKTIMHelper.getInstance().scrambleForConnect(null);

        // Clearing before adding keeps end callbacks from piling up across clicks in later rounds.
        mAnimatorSet.removeAllListeners();
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                tvGrasp.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px10));
                tvGrasp.setText(getResources().getString(R.string.kdkt_zb_grasp_mic_result));
            }
        });
        mAnimatorSet.start();
    }

    @Override
    public void onStartGraspMic(String action) {
        super.onStartGraspMic(action);
        if (isMicContainSelf()) {
            return;
        }
        try {
            // Malformed JSON throws here. The exception is logged, and the countdown does not
            // start.
            JSONObject actionDataJSON = new JSONObject(action).optJSONObject("actionData");
            JSONObject scrambleInfo = actionDataJSON == null ? null : actionDataJSON.optJSONObject("scrambleInfo");
            int graspTimeSecond = scrambleInfo == null ? 0 : scrambleInfo.optInt("duration");
            // Duration is in seconds. Missing fields read as 0; a duration of 3 or less becomes 6,
            // so the grab state stays 3s after the 3s countdown before GRASP_MIC_OVER hides the view.
            startGraspMic(graspTimeSecond > 3 ? graspTimeSecond : 6);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStopGraspMic(String action) {
        super.onStopGraspMic(action);
        // Hides the view whatever isMicContainSelf reports, unlike the start path.
        dismissGraspMic();
    }

    public void startGraspMic(int graspTimeSecond) {
        setVisibility(VISIBLE);
        // The view is visible but transparent, with clicks off, until the posted block positions
        // it and restores alpha.
        setAlpha(0);
        setEnabled(false);
        flGraspProgress.setCircleShader(mGraspProgressShader).setShowProgress(true);
        tvGrasp.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px20));
        post(()->{
            mCountDownTime = TIME;
            setAlpha(1);
            showGraspProgress();
            removeHandlerMessages();
            getHandler().sendEmptyMessageDelayed(GRASP_MIC_TIME, DELAY_MILLIS);
            // Example: a duration of 10 hides the view after 10000 ms, which is 3 s of countdown
            // and about 7 s in the grab state. This timer runs apart from the ticks.
            getHandler().sendEmptyMessageDelayed(GRASP_MIC_OVER, graspTimeSecond * 1000);
        });
    }

}
