/*
 * Asks the user to confirm leaving the board, with cancel and confirm text buttons. Both buttons
 * only forward the tap to the listener and neither dismisses the dialog, so the listener has to
 * close it. Outside taps are ignored.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.mic;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.pocketplayer.R;

/**
 * 退班弹窗
 *
 */
public class KDKTLeaveBoardDialog extends Dialog implements View.OnClickListener{
    private Context mContext;
    private TextView tvCancle;
    private TextView tvConfirm;

    private KDKTLeaveBoardListener mListener;
    public KDKTLeaveBoardDialog(@NonNull Context context) {
        super(context, R.style.KCornerDialog);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.kdkt_zb_dialog_leave_board);
        mContext = context;
        tvCancle = (TextView) findViewById(R.id.tv_cancle);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvCancle.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancle) {

            // If no listener is set, taps on either button do nothing.
            if (mListener != null) {
                mListener.onCancleClick(this);
            }
        } else if (v.getId() == R.id.tv_confirm) {

            if (mListener != null) {
                mListener.onConfirmClick(this);
            }
        }
    }

    /**
     * Sets the listener for both buttons, not only confirm, and returns this so calls can be
     * chained.
     */
    public KDKTLeaveBoardDialog setConfirmOnclick(KDKTLeaveBoardListener listener) {
        this.mListener = listener;
        return this;
    }

    public interface KDKTLeaveBoardListener {
        void onCancleClick(KDKTLeaveBoardDialog KDKTLeaveBoardDialog);
        void onConfirmClick(KDKTLeaveBoardDialog KDKTLeaveBoardDialog);
    }
}
