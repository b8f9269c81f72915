/*
 * Full-screen answer prompt driven by three events on its observer. SHOW_ANSWER_PROMPT shows it
 * with an animation and hides it again after ten seconds unless cancel or continue is tapped
 * first. Each of those taps also records the choice. Separately, a level update is held until a
 * SHOW_ANSWER_INTEGRAL_RESULT event with false has arrived, and then it is pushed once to
 * KDKTIMManager. The two events may come in either order.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.answersheet;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.handler.EventHandlerWrapper;
import com.iflytek.elpmobile.pocketplayer.event.view.KDKTObserverFrameLayout;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;

/**
 * 功能:做完答案后展示10秒的积分结果界面
 */
public class KDKTAnswerPromptView extends KDKTObserverFrameLayout implements View.OnClickListener {

    /**
     * 10 * 1000 = 10000 ms before the prompt hides itself.
     */
    private static final int AUTO_DISMISS_DELAY = 10 * 1000;

    public static final String TAG = KDKTAnswerPromptView.class.getSimpleName();
    public static final String UPDATE_ANSWER_LEVEL = "prompt_update_answer_level";
    public static final String SHOW_ANSWER_INTEGRAL_RESULT = "prompt_show_integral_result";
    public static final String SHOW_ANSWER_PROMPT = "show_answer_prompt";

    private FrameLayout flRoot;
    private TextView tvCancel;
    private TextView tvContinue;
    /**
     * Bound to the main looper, so the auto-hide runs on the UI thread. Only this view posts to
     * it, which is why clearing every callback is enough.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Set to true as the default, and set back to true each time a stored level is applied.
     */
    private boolean needShowAnswerResult = true;
    /**
     * A value of -1 means no level is waiting to be applied.
     */
    private int updateLevel = -1;
    private Animation mAnimation;

    public KDKTAnswerPromptView(@NonNull Context context) {
        this(context, null);
    }

    public KDKTAnswerPromptView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTAnswerPromptView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_answer_result_prompt, this, true);
        flRoot = (FrameLayout) findViewById(R.id.fl_root);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        tvContinue = (TextView) findViewById(R.id.tv_continue);
        tvContinue.setOnClickListener(this);

        getObserver().addEventHandler(UPDATE_ANSWER_LEVEL, new EventHandlerWrapper<Integer>(Integer.class) {
            @Override
            public void onData(Integer level) {
                // Example: level 3 arrives while the flag is still true, so it is only stored. A
                // later false event then applies level 3.
                updateLevel = level;
                handleShowPrompt();
            }
        }).addEventHandler(SHOW_ANSWER_INTEGRAL_RESULT, new EventHandlerWrapper<Boolean>(Boolean.class) {
            @Override
            public void onData(Boolean show) {
                needShowAnswerResult = show;
                // A true value only updates the flag; no level is applied.
                if (!needShowAnswerResult) {
                    handleShowPrompt();
                }
            }
        }).addEventHandler(SHOW_ANSWER_PROMPT, data -> showPrompt(true));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending auto-hide so it never fires on a detached view.
        removeAutoDismissMessages();
        super.onDetachedFromWindow();
    }

    private void handleShowPrompt() {
        // 答案积分结果展示 && 等级有变化，才更新等级
        if (!needShowAnswerResult && updateLevel >= 0) {
            KDKTIMManager.getInstance().updateLevel(updateLevel);
            updateLevel = -1;

            // 此处用完后，重置为默认值
            needShowAnswerResult = true;
        }
    }

    private void postAutoDismissMessage() {
        if (mHandler != null) {
            mHandler.postDelayed(() -> showPrompt(false), AUTO_DISMISS_DELAY);
        }
    }

    private void removeAutoDismissMessages() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void showPrompt(boolean show) {
        // Clearing first means a repeated show restarts the full ten seconds, and a hide cancels
        // the pending timer.
        removeAutoDismissMessages();
        setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            showPromptAnimation();
            postAutoDismissMessage();
        }
    }

    private void showPromptAnimation() {
        // Loaded on the first show and reused after that.
        if (mAnimation == null) {
            mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.kdkt_zb_answer_prompt);
        }
        flRoot.startAnimation(mAnimation);
    }

    @Override
    public void onClick(View v) {
        // Both buttons hide the prompt and cancel its timer first; they differ only in the action
        // they record.
        if (v.getId() == tvCancel.getId()) {
            showPrompt(false);
            OperateRecordUtils.cancelAnswerPrompt();
        } else if (v.getId() == tvContinue.getId()) {
            showPrompt(false);
            OperateRecordUtils.continueAnswerPrompt();
        }
    }
}
