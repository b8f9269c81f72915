/*
 * Dialog that shows a code from a WxInfo and offers copy and cancel buttons. The constructor sets
 * up a titleless window in a transparent style that touching outside cannot dismiss. The host
 * receives the code through OnWxInfoDialogListener, and every click handled here closes the
 * dialog.
 */
package com.iflytek.elpmobile.live.ui.coursehomepage;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.WxInfo;

public class WxInfoDialog extends Dialog implements View.OnClickListener {
    private OnWxInfoDialogListener mListener;

    private TextView mTvCopy;
    private ImageView mIvCancel;
    private TextView mTvWxInfo;

    private WxInfo mWxInfo;

    public WxInfoDialog(@NonNull Context context, WxInfo wxInfo) {
        super(context, R.style.TransparentAlertDlgStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setWindowAnimations(R.style.PocketDialogWindowAnim);
        setContentView(R.layout.dialog_pocket_wx_info);
        // The window and content are already set up at this point, so a null context leaves the
        // buttons unbound with no click handling attached.
        if (context == null) {
            return;
        }
        mTvCopy = findViewById(R.id.tv_copy);
        mIvCancel = findViewById(R.id.iv_cancel);
        mTvWxInfo = findViewById(R.id.tv_wx_info);

        mTvCopy.setOnClickListener(this);
        mIvCancel.setOnClickListener(this);

        mWxInfo = wxInfo;
        // Without a WxInfo the text view keeps its layout text, and a copy tap passes nothing on.
        if (mWxInfo != null) {
            mTvWxInfo.setText(mWxInfo.getCode());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mIvCancel.getId()) {
            // 取消：只关闭对话框
        } else if (v.getId() == mTvCopy.getId()) {
            // A copy tap reports only when both a listener and a WxInfo exist. The listener must
            // be registered before the dialog is shown, or a copy tap just closes it.
            if (mListener != null && mWxInfo != null) {
                mListener.copyWxInfo(mWxInfo.getCode());
            }
        }
        // Both buttons fall through to this point, so cancel and copy each close the dialog.
        if (isShowing()) {
            dismiss();
        }
    }

    public void setOnWxInfoDialogListener(OnWxInfoDialogListener wxInfoDialogListener) {
        mListener = wxInfoDialogListener;
    }

    public interface OnWxInfoDialogListener {
        void copyWxInfo(String code);
    }
}
