/*
 * Shows an exam countdown badge that ticks down once per second. The start event supplies the
 * remaining seconds as an Integer. A main-looper handler reposts countDownRunnable until the count
 * reaches zero, and the end event or detaching cancels it. Tapping posts "HX_LIVE_SHOW_WEB_VIEW".
 * setClassType swaps the time labels for a back label when the class type is live playback.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.view.AxObserverFramelayout;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.model.ClassType;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.DateTimeUtils;

/**
 * Description:<br>
 * 答题。图标
 */

public class HxLiveExamView extends AxObserverFramelayout implements View.OnClickListener {

    private TextView mTime;
    private TextView mTvResidue;
    private TextView mTvBack;
    /**
     * The seconds still displayed. The start event sets this value and each tick decrements it by
     * one.
     */
    private int remainSec = 0;
    private ClassType mClassType;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable countDownRunnable = () -> countDown();

    public HxLiveExamView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int bindLayout() {
        return R.layout.kdkt_zb_hx_live_exam_view;
    }

    @Override
    protected void initViews(View rootView) {
        mTime = findViewById(R.id.room_answer_time);
        mTvResidue = findViewById(R.id.residue_time);
        mTvBack = findViewById(R.id.back_exam);
        setOnClickListener(this);
    }

    @Override
    protected void setObserver() {
        addEventHandler("HX_LIVE_START_EXAM_COUNT_DOWN", (e) -> startExam(e));
        addEventHandler("HX_LIVE_END_EXAM_COUNT_DOWN", (e) -> endExam(e));
    }

    @Override
    public void onClick(View v) {
        KDKTIMManager.getInstance().postEvent("HX_LIVE_SHOW_WEB_VIEW");
        OperateRecordUtils.clickHxEaxmCountDown();
    }


    private void startExam(Object e) {
        // Payloads that are not an Integer are ignored, so the badge stays in its current state.
        if (!(e instanceof Integer)) {
            return;
        }
        // Clears any running countdown first, otherwise two runnables would each decrement
        // remainSec every second.
        mHandler.removeCallbacksAndMessages(null);
        remainSec = (Integer) e;
        String text = DateTimeUtils.getTimeLength(remainSec);
        mTime.setText(text);
        setVisibility(VISIBLE);
        // A start value of 0 or less is displayed once but never ticks. A value of 3 shows 3, then
        // 2, 1 and 0 at one-second steps.
        if (remainSec > 0) {
            mHandler.postDelayed(countDownRunnable, 1000);
        }
    }

    private void endExam(Object o) {
        // Cancels the pending tick before hiding, so no further text updates occur.
        mHandler.removeCallbacksAndMessages(null);
        setVisibility(GONE);
    }

    private void countDown() {
        remainSec--;
        String text = DateTimeUtils.getTimeLength(remainSec);
        mTime.setText(text);
        // stop once the remaining time reaches zero
        if (remainSec > 0) {
            mHandler.postDelayed(countDownRunnable, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Uses the label views, so it must be called after initViews has assigned them.
     */
    public void setClassType(ClassType classType) {
        mClassType = classType;
        // In live playback there is no live countdown to show, so only the back label remains
        // visible.
        if (classType == ClassType.BIG_CLASS_LIVE_PALYBACK) {
            mTime.setVisibility(View.GONE);
            mTvResidue.setVisibility(View.GONE);
            mTvBack.setVisibility(View.VISIBLE);
        } else {
            mTime.setVisibility(View.VISIBLE);
            mTvResidue.setVisibility(View.VISIBLE);
            mTvBack.setVisibility(View.GONE);
        }
    }
}
