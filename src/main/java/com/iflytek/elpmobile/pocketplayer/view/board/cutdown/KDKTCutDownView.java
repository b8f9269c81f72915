/*
 * Shows a minutes-and-seconds countdown board driven by two commands: the start command reads a
 * "time" in seconds from its action data and the end command hides the view. Counting runs as a
 * chain of main-thread handler messages, one per second. Each message shows mCountDownTime in four
 * digit views and then either decrements and reschedules, or at zero plays a sound and recolors
 * the digits. Any queued tick is removed before a restart, on end, and on detach, so only one
 * chain runs at a time.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.cutdown;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnCutDownListener;
import com.iflytek.elpmobile.pocketplayer.util.soundpool.HXSound;
import com.iflytek.elpmobile.pocketplayer.view.board.KDKTBoardBaseView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class KDKTCutDownView extends KDKTBoardBaseView implements OnCutDownListener {

    /**
     * Gap between ticks; each message stands for one second of the countdown.
     */
    private static final long DELAY_MILLIS = 1000;//延持1s

    private static final int MSG_WHAT_TIMER = 1001;//定时器的Msg标识

    /**
     * Seconds still to show; it cannot go below zero because the decrement only happens while it
     * is above zero.
     */
    private long mCountDownTime;//倒计时的总时间

    private TextView mMinOne;//分钟十位
    private TextView mMinTwo;//分钟个位
    private TextView mSecondOne;//秒十位
    private TextView mSecondTwo;//秒个位

    public KDKTCutDownView(Context context) {
        super(context);
    }

    //消息通知
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            //通知定时器逻辑
            if (msg.what == MSG_WHAT_TIMER) {
                // Each tick shows the current value before decrementing. With time 3 the digits
                // read 00:03, 00:02, 00:01, 00:00 about one second apart, and the sound and end
                // color come on the tick that shows 00:00.
                updateTime();
                if (mCountDownTime > 0) {
                    mCountDownTime--;
                    // The next tick is scheduled only here, so the chain stops by itself once zero
                    // has been shown.
                    mHandler.sendEmptyMessageDelayed(MSG_WHAT_TIMER, DELAY_MILLIS);
                } else {
                    //播放声音
                    HXSound.sound().load(R.raw.kdkt_cutdown).play(getContext());
                    resetTextColor(true);//显示结束时间
                }
            }
        }
    };

    @Override
    protected List<String> getCmdList() {
        // These two names are the same cases that onCmd switches on.
        List<String> cmdList = new ArrayList<String>();
        cmdList.add("CMD$V1$START_COUNTDOWNVIEW");
        cmdList.add("CMD$V1$END_COUNTDOWNVIEW");
        return cmdList;
    }

    @Override
    protected int getLayout() {
        return R.layout.kdkt_zb_cutdown_layout;
    }

    @Override
    protected void initViews() {
        mMinOne = this.findViewById(R.id.cutdown_min_one);
        mMinTwo = this.findViewById(R.id.cutdown_min_two);
        mSecondOne = this.findViewById(R.id.cutdown_second_one);
        mSecondTwo = this.findViewById(R.id.cutdown_second_two);
        // Stays hidden until a start command arrives.
        this.setVisibility(View.GONE);
    }

    @Override
    public void onCmd(String cmd, String className, String actionData, String reason) {
        super.onCmd(cmd, className, actionData, reason);
        switch (cmd) {
            case "CMD$V1$START_COUNTDOWNVIEW"://开始倒计时
                JSONObject jsonObject = covertActionDataJSONObject(actionData);
                if (jsonObject != null) {
                    // A missing or non-positive "time" becomes a value that startCutDown ignores,
                    // so the view is left as it was.
                    startCutDown(jsonObject.optLong("time", 0));
                }
                break;
            case "CMD$V1$END_COUNTDOWNVIEW":
                endCutDown();
                break;
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping queued ticks stops the handler from updating this view after it leaves the
        // window.
        removeCallbacks();
    }

    /**
     * 结束/隐藏倒计时
     */
    @Override
    public void endCutDown() {
        removeCallbacks();
        dismissViews(0);
    }

    /**
     * 开始倒计时
     *
     * @param time 需要展示的时间( 秒 )
     */
    @Override
    public void startCutDown(long time) {
        if (mHandler != null && time > 0) {
            checkAndInit();
            //显示倒计时
            mCountDownTime = time;
            resetTextColor(false);//重置文本颜色
            this.setVisibility(View.VISIBLE);
            // Clearing any queued tick before sending the new one keeps a restart from running two
            // chains, which would count down twice per second.
            removeCallbacks();//移除消息
            mHandler.sendEmptyMessage(MSG_WHAT_TIMER);
        }
    }

    private void updateTime() {
        try {
            // Both strings are always two characters, because minutes and seconds each fall in
            // 0–59 and changeIntToString pads values below 10.
            String min = getMinString((int) mCountDownTime);
            String second = getSecondString((int) mCountDownTime);
            mMinOne.setText(String.valueOf(min.charAt(0)));
            mMinTwo.setText(String.valueOf(min.charAt(1)));
            mSecondOne.setText(String.valueOf(second.charAt(0)));
            mSecondTwo.setText(String.valueOf(second.charAt(1)));
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    //转换换时间为字符串
    public String getMinString(int totalSeconds) {
        // Whole hours are dropped and only the minutes within the current hour are shown. For 3725
        // seconds, hours = 1 and minutes = 125 / 60 = 2, giving "02"; getSecondString gives "05",
        // so the display reads 02:05.
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds - hours * 3600) / 60;
        return changeIntToString(minutes);
    }

    //转换换时间为字符串
    public String getSecondString(int totalSeconds) {
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds - hours * 3600) / 60;
        int seconds = (totalSeconds - hours * 3600 - minutes * 60);
        return changeIntToString(seconds);
    }

    private String changeIntToString(int number) {
        return number < 10 ? "0" + number : String.valueOf(number);
    }

    /**
     * 移除消息
     */
    private void removeCallbacks() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_WHAT_TIMER);
        }
    }

    /**
     * 重置文本颜色
     */
    private void resetTextColor(boolean isEnd) {
        // isEnd true paints all four digits #FF543A; false restores white.
        mMinOne.setTextColor(isEnd ? Color.parseColor("#FF543A") : Color.parseColor("#FFFFFF"));
        mMinTwo.setTextColor(isEnd ? Color.parseColor("#FF543A") : Color.parseColor("#FFFFFF"));
        mSecondOne.setTextColor(isEnd ? Color.parseColor("#FF543A") : Color.parseColor("#FFFFFF"));
        mSecondTwo.setTextColor(isEnd ? Color.parseColor("#FF543A") : Color.parseColor("#FFFFFF"));
    }
}
