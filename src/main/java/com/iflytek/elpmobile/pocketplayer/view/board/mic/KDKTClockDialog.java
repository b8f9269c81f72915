/*
 * Shows a call timer window pinned to the top-right corner that counts elapsed call seconds and
 * collapses the time bar into a fold bar after five seconds. The dialog cannot be cancelled by the
 * user. show() starts two self-rescheduling runnables on separate main-looper handlers: one counts
 * and displays seconds, the other counts down the fold delay. Tapping the fold bar brings back the
 * time bar and stops the fold countdown. Tapping the red call icon only notifies the listener.
 * dismiss() clears both handlers and resets the count.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.mic;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.util.Utils;

/**
 * 语音通话计时的Dialog
 *
 */
public class KDKTClockDialog extends Dialog implements View.OnClickListener{

    /**
     * show() sets this back to 5 each time, so a reopened dialog folds again after five seconds.
     */
    private int                   mFoldTimeSecond = 5; //折叠默认5s
    private int                   mCallTimeSecond = 0; //通话计时
    /**
     * Both handlers run on the main looper, so the runnables can update views directly. Separate
     * handlers let the fold countdown be cancelled without stopping the clock.
     */
    private Handler               clockHandler = new Handler(Looper.getMainLooper());
    private Handler               foldHandler = new Handler(Looper.getMainLooper());
    private Context               mContext;
    private TextView              tvTime;
    private ImageView             ivRedCall;
    private LinearLayout          llTime;
    private LinearLayout          llFold;
    private KDKTClockDialogListener mKDKTClockDialogListener;

    /**
     * 通话计时
     */
    private final Runnable mTicker = new Runnable() {
        public void run() {
            // The count is incremented before it is displayed. show() posts this runnable with no
            // delay, so the label reads 1 second at once, and after three runs it reads 3.
            mCallTimeSecond++;
            if(tvTime != null) {
                tvTime.setText(Utils.getStringTime(mCallTimeSecond));
            }
            // This runnable reschedules itself every second until dismiss() removes it from the
            // handler.
            clockHandler.postDelayed(this, 1000);
        }
    };

    /**
     * 折叠通话按钮的倒计时
     */
    private final Runnable mFold = new Runnable() {
        // The first run comes 1 s after show() and takes 5 to 4, so the bars swap 5 s after show(). The
        // runnable keeps rescheduling itself until dismiss() or a tap on the fold bar removes it.
        public void run() {
            mFoldTimeSecond--;
            // The check is for equality, so the views swap only once. Later runs push the count
            // below zero and change nothing.
            if(mFoldTimeSecond == 0) {
                if(llFold != null) {
                    llFold.setVisibility(View.VISIBLE);
                }
                if(llTime != null) {
                    llTime.setVisibility(View.GONE);
                }
            }
            foldHandler.postDelayed(this, 1000);
        }
    };

    public KDKTClockDialog(@NonNull Context context) {
        super(context, R.style.KMicBoardDialog);
        // Neither outside taps nor the back key close the dialog, so only an explicit dismiss()
        // does, for example from the listener.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.kdkt_zb_dialog_clock);

        mContext = context;
        tvTime = (TextView) findViewById(R.id.tv_time);
        llTime = (LinearLayout) findViewById(R.id.ll_time);
        llFold = (LinearLayout) findViewById(R.id.ll_fold);
        ivRedCall = (ImageView) findViewById(R.id.iv_red_call);
        ivRedCall.setOnClickListener(this);
        llFold.setOnClickListener(this);

        //屏幕右上角
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        // With the top-right gravity set below, x and y are offsets from the right and top edges:
        // flush right and 16 pixels down.
        params.x=0;

        params.y=16;

        window.setAttributes(params);
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
    }

    //重置通话计时
    private void resetClockTime() {
        mCallTimeSecond = 0;
    }


    @Override
    public void dismiss() {
        super.dismiss();
        //关闭时重置计时时间
        resetClockTime();
        if(clockHandler != null) {
            // A null token removes every pending tick on this handler, which stops the clock.
            clockHandler.removeCallbacksAndMessages(null);
        }
        if(foldHandler != null) {
            foldHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Returns the seconds counted since show(). dismiss() resets the count, so read it before
     * dismissing to get the call length.
     */
    public int getCurrentTime() {
        return mCallTimeSecond;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_red_call) {
            if (mKDKTClockDialogListener != null) {
                // Only the listener is notified here; the dialog stays open unless the listener
                // dismisses it.
                mKDKTClockDialogListener.onCancel(this);
            }
        } else if (id == R.id.ll_fold) {
            llFold.setVisibility(View.GONE);
            llTime.setVisibility(View.VISIBLE);
            if (foldHandler != null) {
                // Stops the fold countdown, so the time bar stays visible until the next show()
                // starts the countdown again.
                foldHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    public KDKTClockDialog setDialogListener(KDKTClockDialogListener KDKTClockDialogListener) {
        mKDKTClockDialogListener = KDKTClockDialogListener;
        return this;
    }

    @Override
    public void show() {
        super.show();
        // The fold count is reset before its runnable is posted, so the first run starts from 5.
        mFoldTimeSecond = 5;
        clockHandler.post(mTicker);
        foldHandler.postDelayed(mFold, 1000);
    }

    public void startClock() {
        clockHandler.post(mTicker);
    }
    
    /**
     * Receives taps on the red call icon.
     */
    public interface KDKTClockDialogListener{
        void onCancel(KDKTClockDialog dialog);
    }
}
