/*
 * Shows a dialog with the code from a WxInfo, a copy button and a close icon; touching outside the
 * dialog does not cancel it. The constructor sets up the window and views and fills in the text.
 * On a copy tap, onClick hands the code to the listener set through setOnWxInfoDialogListener, and
 * it closes the dialog after any tap.
 */
package com.iflytek.elpmobile.pocket.ui.coursehomepage;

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

    private TextView mTvWxInfo;
    private TextView mTvCopy;
    private ImageView mIvCancel;

    private WxInfo mWxInfo;
    private OnWxInfoDialogListener mListener;


    public WxInfoDialog(@NonNull Context context,WxInfo wxInfo) {
        super(context, R.style.TransparentAlertDlgStyle);
        // This has to run before setContentView, because Android rejects window feature requests
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        getWindow().setWindowAnimations(R.style.PocketDialogWindowAnim);
        setContentView(R.layout.dialog_pocket_wx_info);
        if (context == null) {
            return;
        }

        mTvCopy = (TextView) findViewById(R.id.tv_copy);
        mIvCancel = (ImageView) findViewById(R.id.iv_cancel);
        mTvWxInfo = (TextView) findViewById(R.id.tv_wx_info);

        mTvCopy.setOnClickListener(this);
        mIvCancel.setOnClickListener(this);

        this.mWxInfo = wxInfo;

        // With a null WxInfo the text view keeps its layout text, and later copy taps do nothing
        // because onClick also checks mWxInfo.
        if (wxInfo != null) mTvWxInfo.setText(mWxInfo.getCode());
    }

    @Override
    public void onClick(View v) {
        // Only a tap on the copy button forwards the code, and the listener is called only when
        // both it and the WxInfo are set.
        if (v.getId() != mIvCancel.getId() && v.getId() == mTvCopy.getId()) {
            if (mListener != null && mWxInfo != null) {
                mListener.copyWxInfo(mWxInfo.getCode());
            }
        }

        // Every tap, on copy or on close, ends by dismissing the dialog if it is still showing.
        if (isShowing()) dismiss();

    }

    public void setOnWxInfoDialogListener(OnWxInfoDialogListener listener){
        this.mListener = listener;
    }

    public interface OnWxInfoDialogListener{

        void copyWxInfo(String info);
    }
}
