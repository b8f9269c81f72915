/*
 * Shows a live-break banner that counts the seconds a class has been paused, driven by messages
 * posted to the view's handler. A status event carrying a BreakInfo either starts the counter from
 * the paused seconds it reports or hides the banner. A manual start shows a start text first, and
 * 2 seconds later the SHOW message switches to the counter. From then on each UPDATE message adds
 * one second and schedules the next. mLiveBreakTime is shared by the handler and both start
 * methods.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.livebreak;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.view.AxHandlerObserverFramelayout;
import com.iflytek.elpmobile.pocketplayer.util.DateTimeUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.BreakInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.RoomStatus;

/**
 * desc ：直播暂停
 */
public class KDKTHXLiveBreakView extends AxHandlerObserverFramelayout {
    private LinearLayout llRoot;
    private TextView tvTime;
    /**
     * Message codes read in handleMessage: SHOW replaces the start text with the counter, and
     * UPDATE is the one-second tick that reschedules itself.
     */
    private static final int SHOW_LIVE_BREAK_TIME = 0;
    private static final int UPDATE_LIVE_BREAK_TIME = 1;
    /**
     * Elapsed pause in seconds, formatted by DateTimeUtils.getTimeLength; the start methods reset
     * it and each UPDATE tick adds one.
     */
    private int mLiveBreakTime;
    private TranslateAnimation mAnimation;

    public KDKTHXLiveBreakView(@NonNull Context context) {
        this(context, null);
    }

    public KDKTHXLiveBreakView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTHXLiveBreakView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int bindLayout() {
        return R.layout.kdkt_zb_hx_live_break_view;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        llRoot = findViewById(R.id.break_root);
        tvTime = findViewById(R.id.tv_break_time);
        ViewUtils.setViewBackground(llRoot, R.drawable.kdkt_zb_hx_live_break_bg);
        // slide in horizontally from the right edge of the parent
        mAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0);
        mAnimation.setDuration(300);

        // Registered after the views are found, because the event callback writes to tvTime.
        initEventHandler();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case SHOW_LIVE_BREAK_TIME:
                // Dropping any pending tick before posting a new one keeps a single tick chain, so
                // the counter never advances twice per second.
                getHandler().removeMessages(UPDATE_LIVE_BREAK_TIME);
                // The counter resumes at 2 because the start text was already on screen for the
                // 2000 ms delay: a start at t=0 shows 2 at t=2s and 3 at t=3s.
                showLiveBreak(2);
                getHandler().sendEmptyMessageDelayed(UPDATE_LIVE_BREAK_TIME, 1000);
                break;
            case UPDATE_LIVE_BREAK_TIME:
                getHandler().removeMessages(UPDATE_LIVE_BREAK_TIME);
                mLiveBreakTime++;
                updateLiveBreakTime();
                getHandler().sendEmptyMessageDelayed(UPDATE_LIVE_BREAK_TIME, 1000);
                break;
        }
    }

    private void showLiveBreak(int time) {
        // A negative input shows as 0; for example -5 becomes 0.
        mLiveBreakTime = Math.max(time, 0);
        setVisibility(View.VISIBLE);
        updateLiveBreakTime();
    }

    /**
     * 事件监听
     */
    private void initEventHandler() {
        // Payloads that are not BreakInfo are ignored. PAUSE resumes the counter from the reported
        // pause seconds, and any other status hides the banner.
        addEventHandler("HX_LIVE_CLASS_STATUS_MESSAGE", object -> {
            if (object instanceof BreakInfo) {
                BreakInfo breakInfo = (BreakInfo) object;
                if (breakInfo.getStatus() == RoomStatus.PAUSE) {
                    startLiveBreak(breakInfo.getPauseSecs());
                } else {
                    stopLiveBreak();
                }
            }
        });
    }

    private void updateLiveBreakTime() {
        // The string resource is a format with one placeholder, filled with the formatted
        // duration.
        tvTime.setText(String.format(
                getResources().getString(R.string.kdkt_zb_hx_live_break_time),
                DateTimeUtils.getTimeLength(mLiveBreakTime)));
    }

    private void showAnimation() {
        // Clearing first restarts the slide-in from the right edge on every start, even if the
        // previous slide is still running.
        clearAnimation();
        startAnimation(mAnimation);
    }

    public void stopLiveBreak() {
        setVisibility(View.GONE);
        // Called after hiding so the tick chain does not keep updating a view that is gone.
        removeHandlerMessages();
    }

    /**
     * Manual start without a known duration: it shows the start text and schedules SHOW, which
     * then shows the counter from 2 seconds.
     */
    public void startLiveBreak() {
        getHandler().removeMessages(SHOW_LIVE_BREAK_TIME);
        mLiveBreakTime = 0;
        setVisibility(View.VISIBLE);
        tvTime.setText(getResources().getString(R.string.kdkt_zb_live_break_start));
        removeHandlerMessages();
        getHandler().sendEmptyMessageDelayed(SHOW_LIVE_BREAK_TIME, 2000);
        showAnimation();
    }

    /**
     * Starts with a known duration: the given seconds show at once and ticking begins one second
     * later.
     */
    public void startLiveBreak(int pauseTime) {
        getHandler().removeMessages(UPDATE_LIVE_BREAK_TIME);
        showLiveBreak(pauseTime);
        removeHandlerMessages();
        getHandler().sendEmptyMessageDelayed(UPDATE_LIVE_BREAK_TIME, 1000);
        showAnimation();
    }
}
