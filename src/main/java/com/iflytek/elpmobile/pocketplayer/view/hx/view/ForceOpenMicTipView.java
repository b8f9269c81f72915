/*
 * A tip view that event-bus messages show as a 3-2-1 countdown, and that then hides and runs a
 * callback passed with the show event. Other messages hide it early, update its volume or replace
 * the teacher name. Every handler acts only when AppInfo.isHXChannel() is true. The countdown runs
 * on a main-looper Handler, and both showing and hiding clear all of its pending callbacks, so
 * only one countdown is ever scheduled at a time.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.interfaces.AxDelegate;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.util.AppInfo;

public class ForceOpenMicTipView extends HxTipView {
    public static final String HX_FORCE_OPEN_MIC_TIP_SHOW = "HX_FORCE_OPEN_MIC_TIP_SHOW";
    public static final String HX_FORCE_OPEN_MIC_TIP_HIDE = "HX_FORCE_OPEN_MIC_TIP_HIDE";
    public static final String HX_FORCE_OPEN_MIC_TIP_SET_VOLUME = "HX_FORCE_OPEN_MIC_TIP_SET_VOLUME";
    public static final String HX_FORCE_OPEN_MIC_TIP_SET_TEACHER_NAME = "HX_FORCE_OPEN_MIC_TIP_SET_TEACHER_NAME";

    /**
     * Bound to the main looper so the text and visibility changes in countDown run on the UI
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private TextView tvTime, tvTeacherName;
    /**
     * The next number countDown will display. showCountdown resets it to 2, because it writes "3"
     * itself.
     */
    private int remainSecond = 2;

    /**
     * Callback taken from the SHOW event's data and invoked when the countdown reaches zero.
     */
    private AxDelegate.Action onComplete;

    public ForceOpenMicTipView(@NonNull Context context) {
        this(context, null);
    }

    public ForceOpenMicTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForceOpenMicTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected int bindLayout() {
        return R.layout.kdkt_zb_view_force_open_mic;
    }

    @Override
    protected void initViews(View rootView) {
        // mImageVolume is assigned here, before super.initViews runs at the end of this method.
        mImageVolume = rootView.findViewById(R.id.iv_volume);
        tvTeacherName = rootView.findViewById(R.id.tv_teacher_name);
        // A missing or empty name becomes just the suffix 老师, and a name that lacks the suffix
        // gets it appended.
        String teacherName = (KDKTManager.getInstance().aiRecord!=null && !TextUtils.isEmpty(KDKTManager.getInstance().aiRecord.teacherName)) ?  KDKTManager.getInstance().aiRecord.teacherName : "";
        if(TextUtils.isEmpty(teacherName) || !teacherName.endsWith("老师")) {
            teacherName += "老师";
        }
        tvTeacherName.setText(teacherName);
        tvTime = findViewById(R.id.tv_time);

        super.initViews(rootView);
    }

    @Override
    protected void setObserver() {
        // The event data is handed to showCountdown, which ignores it unless it is an
        // AxDelegate.Action.
        addEventHandler(HX_FORCE_OPEN_MIC_TIP_SHOW, data->{  isHxChannel(()-> showCountdown(data)); });
        addEventHandler(HX_FORCE_OPEN_MIC_TIP_HIDE, data->{  isHxChannel(()-> {
            mHandler.removeCallbacksAndMessages(null);
            ForceOpenMicTipView.this.hide();
        }); });
        // The payload must be an Integer, because it is cast before setVolume is called.
        addEventHandler(HX_FORCE_OPEN_MIC_TIP_SET_VOLUME, data->{  isHxChannel(()-> setVolume((Integer) data)); });
        addEventHandler(HX_FORCE_OPEN_MIC_TIP_SET_TEACHER_NAME, data->{  isHxChannel(()-> setTeacherName((String) data)); });
    }   

    private void countDown() {
        // At zero, the view hides before the stored callback runs, and no further tick is posted.
        if (remainSecond <= 0) {
            hide();
            onComplete.invoke();
            return;
        }
        // Post-decrement: the current number is shown, and the next tick sees one less. Timeline
        // from show: 0 s shows 3, 1 s shows 2, 2 s shows 1, 3 s hides and runs the callback.
        tvTime.setText(String.valueOf(remainSecond--));
        mHandler.postDelayed(()-> countDown(), 1000);
    }

    /**
     * Runs the action only on the HX channel; on any other channel the event is dropped silently.
     */
    private void isHxChannel(AxDelegate.Action action) {
        boolean isHxLive = AppInfo.isHXChannel();
        if(!isHxLive) {
            return;
        }
        action.invoke();
    }

    private void showCountdown(Object data) {
        if (!(data instanceof AxDelegate.Action)) {
            return;
        }
        // Clears any earlier countdown, so a repeated SHOW restarts from 3 instead of running two
        // timers.
        mHandler.removeCallbacksAndMessages(null);
        remainSecond = 2;
        tvTime.setText("3");
        this.show();
        this.onComplete = (AxDelegate.Action) data;
        mHandler.postDelayed(()-> countDown(), 1000);
    }

    public void setTeacherName(String teacherName) {
        // Applies the same suffix rule as initViews: an empty name becomes just 老师.
        if(TextUtils.isEmpty(teacherName) || !teacherName.endsWith("老师")) {
            teacherName += "老师";
        }
        tvTeacherName.setText(teacherName);
    }
}
