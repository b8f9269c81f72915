/*
 * Shows one PK task as a hint line, a "+N" score badge and a progress bar, all set through
 * setTask. The constructor inflates the layout, binds the child views, then builds the spring. The
 * spring needs flRewardScore to be found first. Reaching 100 progress makes the badge bounce.
 */
package com.iflytek.elpmobile.pocketplayer.view.pkboard;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.model.PkTaskType;

public class PkRewardView extends FrameLayout {

    private ProgressBar mProgress;
    private TextView tvHint;
    private TextView tvAddScore;
    private FrameLayout flRewardScore;
    /**
     * Created once against flRewardScore's horizontal translation and reused for every completion.
     */
    private SpringAnimation mSpringAnim;

    public PkRewardView(Context context) {
        this(context, null);
    }

    public PkRewardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkRewardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_pk_reward, this, true);
        initViews();
        initSpringAnime();
    }

    private void initSpringAnime() {
        // Final position 0 returns the badge to its laid-out x; damping 0.05 is far below
        // critical, so it swings many times before resting.
        SpringForce springForce = new SpringForce(0);
        springForce.setDampingRatio(0.05f);
        springForce.setStiffness(200f);
        mSpringAnim = new SpringAnimation(flRewardScore, DynamicAnimation.TRANSLATION_X).setSpring(springForce);
    }

    private void initViews() {
        tvHint = findViewById(R.id.tv_hint);
        tvAddScore = findViewById(R.id.tv_add_score);
        mProgress = findViewById(R.id.progress_bar);
        flRewardScore = findViewById(R.id.fl_reward_score);
    }

    /**
     * The badge text comes from the task type and is replaced by any non-zero style; e.g.
     * STUDY_5_MIN shows "+5" with style 0 and "+3" with style 3.
     */
    public void setTask(PkTaskType pkTaskType, int progress, String taskName, int style) {
        String task = "";
        switch (pkTaskType) {

            case STUDY_2_MIN:
                task = getResources().getString(R.string.kdkt_zb_task_study_2_min);
                tvAddScore.setText("+2");
                break;
            case STUDY_5_MIN:
                task = getResources().getString(R.string.kdkt_zb_task_study_5_min);
                tvAddScore.setText("+5");
                break;
            case STUDY_KNOWLEDGE:
                task = getResources().getString(R.string.kdkt_zb_task_study_knowledge);
                tvAddScore.setText("+2");
                break;
            case CUSTOM_TASK:
                task = taskName;
                tvAddScore.setText("+" + style);
                break;
            default:
                task = getResources().getString(R.string.kdkt_zb_pk_stask_not_start);
                tvAddScore.setText("+0");
                break;
        }
        // Only an empty or null taskName falls back to the type's text, so CUSTOM_TASK with an
        // empty name leaves the hint empty.
        if (TextUtils.isEmpty(taskName)) {
            taskName = task;
        }

        if (style != 0) {
            tvAddScore.setText("+" + style);
        }

        // Only exactly 100 counts as done: the hint is wrapped and the badge bounces; any other
        // value just moves the bar.
        if (progress == 100) {
            taskName = String.format("完成「%s」", taskName);
            startSpringAnime();
        }
        tvHint.setText(taskName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mProgress.setProgress(progress, true);
        } else {
            mProgress.setProgress(progress);
        }
    }

    private void startSpringAnime() {
        // Cancelling first makes a repeated completion restart from a 50 px offset instead of
        // continuing the running bounce.
        mSpringAnim.cancel();
        mSpringAnim.setStartValue(50);
        mSpringAnim.start();
    }
}
