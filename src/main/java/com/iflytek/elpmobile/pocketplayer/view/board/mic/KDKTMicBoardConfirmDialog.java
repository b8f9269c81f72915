/*
 * Shows an invitation to a voice call or a screen share, with one accept button and a countdown
 * that cancels the invite when it runs out. show() posts a TimerRunnable one second later. Each
 * second it decrements mTotalSecond; at zero it dismisses the dialog and reports onCancel to the
 * listener. The accept button only calls onConfirm and leaves dismissal to the listener. Call
 * setMicType before setTitle, because setTitle chooses its wording from the current type.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.mic;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.model.MicType;
import com.iflytek.elpmobile.pocketplayer.util.soundpool.HXSound;

/**
 * 连麦邀请弹框
 *
 */
public class KDKTMicBoardConfirmDialog extends Dialog implements View.OnClickListener{
    private Handler mHandler = new Handler();
    private TimerRunnable  mTimerRunnable = new TimerRunnable();
    /**
     * Seconds left before the invite is cancelled automatically. The default is 60, and setCutDown
     * changes it before show().
     */
    private int            mTotalSecond   = 60;

    private KDKTConfirmOnclick mKDKTConfirmOnclick;
    private MicType            micType = MicType.AUDIO;
    private TextView           mTitle, mConfirm;
    private ImageView          mCall;           //打电话的icon

    private Animation  mRotateAnimation;

    class TimerRunnable implements Runnable {
        public void run() {
            // The count is decremented before the check. With 60, the sixtieth run, about 60
            // seconds after show(), dismisses the dialog.
            mTotalSecond--;

            if (mTotalSecond == 0) {
                // dismiss() runs before onCancel and clears the handler, so no further tick
                // follows the callback.
                dismiss();
                if (mKDKTConfirmOnclick != null) {
                    mKDKTConfirmOnclick.onCancel(KDKTMicBoardConfirmDialog.this);
                }
            } else {
                // The runnable reschedules itself only while time remains.
                mHandler.postDelayed(this, 1000);
            }
        }
    }

    public KDKTMicBoardConfirmDialog(@NonNull Context context) {
        super(context, R.style.KCornerDialog);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.kdkt_zb_dialog_mic_board_connection);
        mTitle = (TextView) findViewById(R.id.tx_title);
        mConfirm = (TextView) findViewById(R.id.btn_mic_approve);
        mConfirm.setOnClickListener(this);

        // The shake rotates the icon between -1 and 30 degrees around its centre, 80 ms each way,
        // reversing until clearAnimation() is called.
        mRotateAnimation = new RotateAnimation(-1f, 30f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setFillAfter(true);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setDuration(80);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.REVERSE);
        mCall = (ImageView) findViewById(R.id.img_call);
    }

    //开始播放摇晃动画
    private void startBgRotate() {
        HXSound.sound()
                .load(R.raw.kdkt_mic_invite)
                .looped(true)
                .play(getContext());

        // The sound plays in every case, but the icon shakes only when the global animation flag
        // is on.
        if (mCall != null && mRotateAnimation != null && KDKTManager.getInstance().animationEnabled) {
            mCall.startAnimation(mRotateAnimation);
        }
    }

    //结束播放
    private void stopBgRotate() {
        if (mCall != null && mRotateAnimation != null) {
            mCall.clearAnimation();
        }

        // Sound is cleared whether or not the animation had started.
        HXSound.clear();
    }

    @Override
    public void dismiss() {
        // Any exception from dismissing is caught and printed, so it never reaches the caller,
        // such as the timer runnable.
        try {
            super.dismiss();
            if(mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MicType getMicType() {
        return micType;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_mic_approve) {
            if (mKDKTConfirmOnclick != null) {
                mKDKTConfirmOnclick.onConfirm(KDKTMicBoardConfirmDialog.this);
            }
        }
    }

    public KDKTMicBoardConfirmDialog setConfirm(String confirm) {
        if (!TextUtils.isEmpty(confirm)) {
            mConfirm.setText(confirm);
        }
        return this;
    }


    public KDKTMicBoardConfirmDialog setConfirmOnclick(KDKTConfirmOnclick KDKTConfirmOnclick) {
        this.mKDKTConfirmOnclick = KDKTConfirmOnclick;
        return this;
    }

    public KDKTMicBoardConfirmDialog setCutDown(int cutDown) {
        this.mTotalSecond = cutDown;
        return this;
    }

    public KDKTMicBoardConfirmDialog setMicType(MicType type) {
        this.micType = type;
        return this;
    }

    public KDKTMicBoardConfirmDialog setTitle(String title) {
        // Any type other than AUDIO or VIDEO leaves the title text as it was.
        if (micType == MicType.AUDIO) {
            mTitle.setText(title + "邀请你语音通话");
        } else if (micType == MicType.VIDEO){
            mTitle.setText(title + "邀请你屏幕共享");
        }
        return this;
    }

    @Override
    public void show() {
        super.show();
        // The first tick comes one second after the dialog appears.
        mHandler.postDelayed(mTimerRunnable, 1000);
    }

    public interface KDKTConfirmOnclick {
        void onCancel(KDKTMicBoardConfirmDialog KDKTMicConfirmDialog);
        void onConfirm(KDKTMicBoardConfirmDialog KDKTMicConfirmDialog);
    }
}
