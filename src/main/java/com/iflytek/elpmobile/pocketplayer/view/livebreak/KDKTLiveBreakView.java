/*
 * Shows a slide-in banner with an elapsed break timer during a live class, driven by teacher
 * commands received through the observer of the parent layout. A "CMD$V1$TEACHERCHANGECLASSSTATUS"
 * command with classStatus 2 calls startLiveBreak, and one with classStatus 3 calls stopLiveBreak.
 * Starting clears pending handler messages and posts messages that handleMessage turns into a
 * once-per-second counter, which reposts itself until stopLiveBreak removes the messages. Each
 * public entry point does nothing unless the manager's isSchoolOuter flag is true.
 */
package com.iflytek.elpmobile.pocketplayer.view.livebreak;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.view.KDKTHandlerObserverFrameLayout;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;

import org.json.JSONObject;

public class KDKTLiveBreakView extends KDKTHandlerObserverFrameLayout {

    private TextView tvPrompt;
    private TextView tvTime;
    private TranslateAnimation mAnimation;

    /**
     * Message codes for handleMessage: the first swaps the start prompt for the running timer, and
     * the second adds one second and posts the next tick.
     */
    private final static int SHOW_LIVE_BREAK_TIME = 0;
    private final static int UPDATE_LIVE_BREAK_TIME = 1;

    private int mLiveBreakTime; // 直播课中休息时长，单位：秒

    public KDKTLiveBreakView(Context context) {
        this(context, null);
    }

    public KDKTLiveBreakView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_live_break_view, this, true);

        tvPrompt = (TextView) findViewById(R.id.tv_break_prompt);
        tvTime = (TextView) findViewById(R.id.tv_break_time);
        // Slides the view in horizontally from one parent width to the left to its laid-out
        // position, with no vertical movement.
        mAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0);
        mAnimation.setDuration(300);

        getObserver().addCmdHandler("CMD$V1$TEACHERCHANGECLASSSTATUS", (cmd, data) -> {
            try {
                // A missing actionData or classStatus leaves status at -1, so neither branch runs;
                // malformed JSON is caught below and only logged.
                JSONObject jsonObject = new JSONObject(data);
                JSONObject actionData = jsonObject.optJSONObject("actionData");
                int status = -1;
                if (actionData != null) {
                    status = actionData.optInt("classStatus", -1);
                }

                // 2：开始课间休息；3：结束课间休息
                if (status == 2) {
                    startLiveBreak();
                } else if (status == 3){
                    stopLiveBreak();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 显示直播课间休息
     */
    private void showAnimation() {
        clearAnimation();
        startAnimation(mAnimation);
    }

    /**
     * 直播课间休息具体时间
     * @param seconds 秒
     */
    private void showLiveBreak(int seconds) {
        // Negative input is clamped to zero so the displayed minutes and seconds never go
        // negative.
        mLiveBreakTime = Math.max(seconds, 0);
        setVisibility(VISIBLE);
        tvPrompt.setText(getResources().getString(R.string.kdkt_zb_live_breaking));
        updateLiveBreakTime();
    }

    private void updateLiveBreakTime() {
        // Splits the seconds counter into minutes and seconds for the format string, e.g. 125
        // gives 2 and 5.
        tvTime.setText(String.format(getResources().getString(R.string.kdkt_zb_live_break_time), mLiveBreakTime / 60, mLiveBreakTime % 60));
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case SHOW_LIVE_BREAK_TIME:
                showLiveBreak(2);  // 课间休息计时从2秒开始
                // Starts the tick loop; each UPDATE tick below reposts itself, so counting
                // continues until the handler messages are removed.
                getHandler().sendEmptyMessageDelayed(UPDATE_LIVE_BREAK_TIME, 1000);
                break;
            case UPDATE_LIVE_BREAK_TIME:
                mLiveBreakTime++;
                updateLiveBreakTime();
                getHandler().sendEmptyMessageDelayed(UPDATE_LIVE_BREAK_TIME, 1000);
                break;
        }
    }

    /**
     * 通信业务层面开始直播课间休息
     */
    public void startLiveBreak() {
        if (!KDKTManager.getInstance().isSchoolOuter) {
            return;
        }
        mLiveBreakTime = 0;
        setVisibility(VISIBLE);
        tvPrompt.setText(getResources().getString(R.string.kdkt_zb_live_break_prompt));
        tvTime.setText(getResources().getString(R.string.kdkt_zb_live_break_start));
        // Clearing queued messages before posting keeps a repeated start from running two tick
        // loops that would advance the counter twice per second.
        removeHandlerMessages();
        getHandler().sendEmptyMessageDelayed(SHOW_LIVE_BREAK_TIME, 2000);
        showAnimation();
    }

    /**
     * 通信层开始直播课间休息
     * @param seconds 课间休息时间/秒
     */
    public void startLiveBreak(int seconds) {
        if (!KDKTManager.getInstance().isSchoolOuter) {
            return;
        }
        // Unlike the no-argument start, this shows the timer at once from the given seconds and
        // goes straight to one-second ticks.
        showLiveBreak(seconds);
        removeHandlerMessages();
        getHandler().sendEmptyMessageDelayed(UPDATE_LIVE_BREAK_TIME, 1000);
        showAnimation();
    }

    /**
     * 通信业务层面结束直播课间休息
     */
    public void stopLiveBreak() {
        if (!KDKTManager.getInstance().isSchoolOuter) {
            return;
        }
        // The toast appears only when a break was showing, so a stop without an earlier start just
        // hides the view.
        if (getVisibility() == VISIBLE) {
            KDKTCommonToast.showShort(getResources().getString(R.string.kdkt_zb_live_break_stop));
        }
        setVisibility(GONE);
        removeHandlerMessages();
    }
}
