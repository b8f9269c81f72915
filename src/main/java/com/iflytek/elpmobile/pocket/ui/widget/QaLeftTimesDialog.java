/*
 * A non-cancelable dialog showing a remaining count and a go label that counts down for five
 * seconds. Either a tap on the go label or the end of the countdown dismisses the dialog and calls
 * the listener's onFinished. dismiss is overridden to cancel and drop the timer, so a tap stops
 * the pending timeout. The timer starts in the constructor, not when the dialog is shown.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.framework.utils.CountDownTimerBase;

/**
 * desc   : 剩余次数提示对话框
 */
public class QaLeftTimesDialog extends Dialog implements View.OnClickListener {

    private TextView tvLeftTimes, tvGo;
    private View mRoot;
    private int leftTimes;

    private CountDownTimerUtils mTimer;
    private OnLeftTimesDialogListener mListener;
    private final Context mContext;

    public QaLeftTimesDialog(@NonNull Context context, int leftTimes, OnLeftTimesDialogListener listener) {
        super(context, com.iflytek.app.zxuilib.R.style.DefineAlertDialogStyle);
        mContext = context;
        this.leftTimes = leftTimes;
        this.mListener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRoot = LayoutInflater.from(context).inflate(R.layout.dialog_qa_left_times, null);
        setContentView(mRoot);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        tvLeftTimes = mRoot.findViewById(R.id.tv_left_times);
        tvGo = mRoot.findViewById(R.id.tv_go);
        // Concatenating with "" turns the int into text; setText(int) would instead treat it as a
        // string resource id.
        tvLeftTimes.setText("" + leftTimes);
        tvGo.setOnClickListener(this);

        // Five seconds in total, updating the label every second.
        mTimer = new CountDownTimerUtils(tvGo, 5000, 1000);
        mTimer.start();
    }

    @Override
    public void dismiss() {
        // Later dismiss calls find mTimer null and skip the cancel.
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_go) {
            this.dismiss();
            if (null != mListener) {
                mListener.onFinished();
            }
        }
    }

    private class CountDownTimerUtils extends CountDownTimerBase {
        private TextView mTextView;

        public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.mTextView = textView;
        }

        @Override
        public void onFinish() {
            mTextView.setText(mContext.getResources().getString(R.string.str_pocket_qa_go));
            // This dismiss cancels and clears the timer that is finishing, before the listener is
            // told.
            QaLeftTimesDialog.this.dismiss();
            if (null != mListener) {
                mListener.onFinished();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the seconds shown, e.g. 4999 ms remaining displays 4.
            mTextView.setText(String.format(mContext.getResources().getString(R.string.str_pocket_qa_time_cutdown),
                    (millisUntilFinished / 1000)));
        }
    }

    public interface OnLeftTimesDialogListener {
        void onFinished();
    }
}
