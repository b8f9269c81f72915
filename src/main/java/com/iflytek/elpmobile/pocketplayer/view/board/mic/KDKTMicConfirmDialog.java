/*
 * Shows a mic request that the user can accept or reject. The reject button shows the seconds left
 * and rejects automatically when they run out. show() starts a looping invite sound and, if the
 * animation flag is on, a shaking call icon. It then writes the starting count into the reject
 * button and posts TimerRunnable to tick every second. A timeout and a reject tap both dismiss
 * first and then call onCancel; accept only calls onConfirm. dismiss() stops the sound, the
 * animation and the timer together.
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
 * 同意申麦和拒绝弹框
 *
 */
public class KDKTMicConfirmDialog extends Dialog implements View.OnClickListener{
    private Handler mHandler = new Handler();
    private TimerRunnable  mTimerRunnable = new TimerRunnable();
    /**
     * Seconds left before automatic rejection, default 60. Set it with setCutDown before show(),
     * which writes it into the reject label.
     */
    private int            mTotalSecond   = 60;

    private KDKTConfirmOnclick mKDKTConfirmOnclick;
    private MicType            micType = MicType.AUDIO;
    private TextView           mTitle, mCancle, mConfirm;
    private ImageView          mCall;           //打电话的icon

    private Animation  mRotateAnimation;

    class TimerRunnable implements Runnable {
        public void run() {
            mTotalSecond--;

            if(mCancle != null) {
                // The label is updated before the zero check. With 60 the button counts down from
                // 59s to 0s, and the 0s label is set just before the dialog closes.
                mCancle.setText(String.format("拒绝(%ds)", mTotalSecond));
            }
            if (mTotalSecond == 0) {
                // A timeout runs the same steps as a reject tap: dismiss, then onCancel.
                dismiss();
                if (mKDKTConfirmOnclick != null) {
                    mKDKTConfirmOnclick.onCancel(KDKTMicConfirmDialog.this);
                }
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    }

    public KDKTMicConfirmDialog(@NonNull Context context) {
        super(context, R.style.KCornerDialog);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.kdkt_zb_dialog_mic_connection);
        mTitle = (TextView) findViewById(R.id.tx_title);
        mCancle = (TextView) findViewById(R.id.btn_mic_reject);
        mConfirm = (TextView) findViewById(R.id.btn_mic_approve);
        mCancle.setOnClickListener(this);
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

        HXSound.clear();
    }

    @Override
    public void dismiss() {
        // Stopping the sound, the animation and the timer here means every exit through dismiss()
        // releases all three.
        super.dismiss();
        stopBgRotate();
        if(mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public MicType getMicType() {
        return micType;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_mic_reject) {
            // A rejection closes the dialog itself before notifying, so the listener does not have
            // to.
            dismiss();
            if (mKDKTConfirmOnclick != null) {
                mKDKTConfirmOnclick.onCancel(KDKTMicConfirmDialog.this);
            }
        } else if (id == R.id.btn_mic_approve) {
            // Accepting leaves the dialog open. The sound and the timer keep running until the
            // listener calls dismiss().
            if (mKDKTConfirmOnclick != null) {
                mKDKTConfirmOnclick.onConfirm(KDKTMicConfirmDialog.this);
            }
        }
    }

    public KDKTMicConfirmDialog setCancle(String cancle) {
        if (!TextUtils.isEmpty(cancle)) {
            // An empty or null value keeps the current label. show() and every tick overwrite this
            // label with the countdown text.
            mCancle.setText(cancle);
        }
        return this;
    }

    public KDKTMicConfirmDialog setConfirm(String confirm) {
        if (!TextUtils.isEmpty(confirm)) {
            mConfirm.setText(confirm);
        }
        return this;
    }


    public KDKTMicConfirmDialog setConfirmOnclick(KDKTConfirmOnclick KDKTConfirmOnclick) {
        this.mKDKTConfirmOnclick = KDKTConfirmOnclick;
        return this;
    }

    public KDKTMicConfirmDialog setCutDown(int cutDown) {
        this.mTotalSecond = cutDown;
        return this;
    }

    public KDKTMicConfirmDialog setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            // The type only ever changes to VIDEO here, never back to AUDIO, and only for a
            // non-empty title.
            if(title.contains("视频")) {
                micType = MicType.VIDEO;
            }
            mTitle.setText(title);
        }
        return this;
    }

    @Override
    public void show() {
        super.show();
        startBgRotate();
        // This sets the label before the first tick, for example the default count of 60 shown as
        // 60s.
        mCancle.setText(String.format("拒绝(%ds)", mTotalSecond));
        mHandler.postDelayed(mTimerRunnable, 1000);
    }

    public interface KDKTConfirmOnclick {
        void onCancel(KDKTMicConfirmDialog KDKTMicConfirmDialog);
        void onConfirm(KDKTMicConfirmDialog KDKTMicConfirmDialog);
    }
}
