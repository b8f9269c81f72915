/*
 * Dialog that shows a group code from a QQInfo and offers a button that passes the info's ad key
 * to CommonUtils.joinQQGroup. The static showJoinQQGroupDialog overloads build and show the dialog
 * from an object or from a JSON string, but only when both the code and the ad key are non-empty.
 * Only the object overload returns the dialog, so only that path lets a caller attach the join
 * listener.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.QQInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;

public class JoinQQGroupDialog extends Dialog {

    private TextView mTxtQQNum;
    private QQInfo mQQInfo;
    private OnJoinQQGroupDialogListener mOnJoinQQGroupDialogListener;
    /**
     * One listener serves both the cancel image and the open button. Either tap dismisses the
     * dialog first, and only txt_open_qq goes on to join.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            dismiss();

            if (viewId == R.id.txt_open_qq) {
                // If mQQInfo is null or its ad key is empty, the tap only dismisses the dialog: no
                // join call, no report and no callback.
                if (mQQInfo != null && !TextUtils.isEmpty(mQQInfo.getAdKey())) {
                    CommonUtils.joinQQGroup(getContext(), mQQInfo.getAdKey(),
                            "popup");

                    // The same "popup" source tag is passed to joinQQGroup above.
                    EmbedPointReporter.reportYjjqClick("popup", null);

                    if (mOnJoinQQGroupDialogListener != null) {
                        mOnJoinQQGroupDialogListener.onJoin();
                    }
                }
            }
        }
    };


    public JoinQQGroupDialog(Context context) {
        super(context, R.style.TransparentAlertDlgStyle);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A touch outside does not close the dialog; only the two buttons or the back key do.
        setCanceledOnTouchOutside(false);
        getWindow().setWindowAnimations(R.style.PocketDialogWindowAnim);

        setContentView(R.layout.dialog_pocket_join_qq_group);

        View contentRoot = findViewById(R.id.ll_join_content_root);
        ViewUtils2.setBackgroundResource(context, contentRoot, R.drawable.p_bg_join_qq);

        mTxtQQNum = (TextView) findViewById(R.id.txt_class_qq_group);

        findViewById(R.id.img_open_qq_cancel).setOnClickListener(mOnClickListener);
        findViewById(R.id.txt_open_qq).setOnClickListener(mOnClickListener);
    }

    /**
     * Returns null when the info is null or its code or ad key is empty, so callers must check for
     * null before setting a listener.
     */
    public static final JoinQQGroupDialog showJoinQQGroupDialog(Context context, QQInfo qqInfo) {
        if (qqInfo != null && !TextUtils.isEmpty(qqInfo.getCode()) && !TextUtils.isEmpty(qqInfo.getAdKey())) {
            JoinQQGroupDialog dialog = new JoinQQGroupDialog(context);
            dialog.setQQInfo(qqInfo);
            dialog.show();
            return dialog;
        } else {
            return null;
        }
    }

    public void setOnJoinQQGroupDialogListener(OnJoinQQGroupDialogListener listener) {
        this.mOnJoinQQGroupDialogListener = listener;
    }

    public void setQQInfo(QQInfo qqInfo) {
        // A null argument is ignored, and the previous info and code text are kept.
        if (qqInfo != null) {
            this.mQQInfo = qqInfo;
            mTxtQQNum.setText(mQQInfo.getCode());
        }
    }

    /**
     * An empty string returns early. Malformed JSON throws JsonSyntaxException, which is printed
     * and no dialog is shown. Otherwise the parsed object goes through the same checks as the
     * object overload.
     */
    public static final void showJoinQQGroupDialog(Context context, String qqInfoJson) {
        if (TextUtils.isEmpty(qqInfoJson)) {
            return;
        }

        try {
            Gson gson = new Gson();
            QQInfo qqInfo = gson.fromJson(qqInfoJson, QQInfo.class);

            showJoinQQGroupDialog(context, qqInfo);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    public interface OnJoinQQGroupDialogListener {

        public void onJoin();
    }
}
