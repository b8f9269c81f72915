/*
 * Shows a dialog whose continue button counts down from five, one step per second; reaching zero
 * acts like tapping continue. show starts the countdown with updateProTime, which displays the
 * current count and schedules the next tick on a main-looper Handler. Each tick lowers the count
 * and calls updateProTime again. The close icon and the continue button each notify the listener
 * and dismiss, and the dismiss override removes pending ticks so none fires afterwards. Every
 * dismiss is reported to DialogAspectJ with a join point built once in preClinit.
 */
package com.iflytek.elpmobile.pocketplayer.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.util.DialogAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class KDKTGuideEndRemindDialog extends Dialog implements View.OnClickListener {

    /**
     * 定时器
     */
    private final static int MSG_WHAT_TIMER = 0;

    /**
     * Delay between countdown ticks, in milliseconds.
     */
    private final static long DELAY_MILLIS = 1000;
    /**
     * 时间
     */
    private static final int TIME = 5;

    private static JoinPoint.StaticPart joinPoint0;
    private static JoinPoint.StaticPart joinPoint1;
    private static JoinPoint.StaticPart joinPoint2;

    private final ImageView imgClose;

    private final ImageView imgTop;

    private final ImageView imgLogo;

    private final TextView tvContinue;

    private KDKTGuideEndRemindListener mListener;

    /**
     * Counts down from TIME; the handler never takes it below zero.
     */
    private int mCountDownTime = TIME;

    private final Handler mHandler =
            new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Guarding the decrement keeps the count at zero if a tick arrives after it
                    // has already reached zero.
                    if (mCountDownTime > 0) {
                        mCountDownTime--;
                    }
                    updateProTime();
                }
            };

    public KDKTGuideEndRemindDialog(@NonNull Context context) {
        super(context, R.style.KDKTZBDimTransparentDialog);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.kdkt_guide_end_remind_dialog);
        imgClose = findViewById(R.id.ic_close);
        imgTop = findViewById(R.id.iv_top);
        imgLogo = findViewById(R.id.iv_logo);
        tvContinue = findViewById(R.id.tv_continue_learn);

        imgClose.setOnClickListener(this);
        tvContinue.setOnClickListener(this);

        ViewUtils.setViewBackground(imgTop, R.drawable.kdkt_zb_ai_guide_end_remind_top_bg);
        ViewUtils.setViewBackground(imgLogo, R.drawable.kdkt_zb_ai_guide_end_remind_logo);
    }

    private void setPromptText(int time) {
        tvContinue.setText(
                String.format(getContext().getString(R.string.kdkt_zb_guide_end_remind_time), time));
    }

    /**
     * With TIME at 5, show displays 5 and schedules a tick. Each second the handler lowers the
     * count and redisplays it, so the text reads 5, 4, 3, 2, 1, 0. At 0, about five seconds after
     * show, onContinue runs and the dialog dismisses without scheduling another tick.
     */
    private void updateProTime() {
        setPromptText(mCountDownTime);
        if (mCountDownTime > 0) {
            mHandler.sendEmptyMessageDelayed(MSG_WHAT_TIMER, DELAY_MILLIS);
        } else {
            if (mListener != null) {
                mListener.onContinue();
            }
            JoinPoint joinPoint = Factory.makeJP(joinPoint0, this, this);
            try {
                dismiss();
            } finally {
                DialogAspectJ.aspectOf().onDismissDialog(joinPoint);
            }
        }
    }

    @Override
    public void show() {
        // Nothing is shown and no countdown starts unless ActivityUtils reports the context's
        // activity alive.
        if (!ActivityUtils.isActivityAlive(getContext())) return;
        super.show();
        updateProTime();
    }

    @Override
    public void dismiss() {
        if (mHandler != null) {
            // Dropping every message here stops the countdown on any dismissal, so a later tick
            // cannot call onContinue after a button has already closed the dialog.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Close calls onClose and continue calls onContinue; both end with a dismiss that is
        // reported.
        if (v.getId() == R.id.ic_close) {
            if (mListener != null) {
                mListener.onClose();
            }
            JoinPoint joinPoint = Factory.makeJP(joinPoint1, this, this);

            try {
                dismiss();
            } finally {
                DialogAspectJ.aspectOf().onDismissDialog(joinPoint);
            }

        } else if (v.getId() == R.id.tv_continue_learn) {
            if (mListener != null) {
                mListener.onContinue();
            }
            JoinPoint joinPoint = Factory.makeJP(joinPoint2, this, this);

            try {
                dismiss();
            } finally {
                DialogAspectJ.aspectOf().onDismissDialog(joinPoint);
            }
        }
    }

    public interface KDKTGuideEndRemindListener {

        void onClose();

        void onContinue();
    }

    public KDKTGuideEndRemindDialog setRemindOnClick(KDKTGuideEndRemindListener listener) {
        this.mListener = listener;
        return this;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden close icon takes no layout space.
     */
    public void setShowClose(boolean isShow) {
        imgClose.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
    static {
        preClinit();
    }




    // Static join point parts for the AspectJ-woven dismiss calls
    private static void preClinit() {
        Factory factory = new Factory("KDKTGuideEndRemindDialog.java", KDKTGuideEndRemindDialog.class);
        joinPoint0 = factory.makeSJP(JoinPoint.METHOD_CALL, factory.makeMethodSig("1", "dismiss", "com.iflytek.elpmobile.pocketplayer.view.dialog.KDKTGuideEndRemindDialog", "", "", "", "void"), 50);
        joinPoint1 = factory.makeSJP(JoinPoint.METHOD_CALL, factory.makeMethodSig("1", "dismiss", "com.iflytek.elpmobile.pocketplayer.view.dialog.KDKTGuideEndRemindDialog", "", "", "", "void"), 101);

        joinPoint2 = factory.makeSJP(JoinPoint.METHOD_CALL, factory.makeMethodSig("1", "dismiss", "com.iflytek.elpmobile.pocketplayer.view.dialog.KDKTGuideEndRemindDialog", "", "", "", "void"), 106);


    }
}
