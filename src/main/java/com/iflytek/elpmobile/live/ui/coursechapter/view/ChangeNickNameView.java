/*
 * A settings row that lets the user change their nickname when the server allows it, plus the
 * dialog that submits the change. On construction it inflates its layout, starts hidden and asks
 * the server whether modification is allowed. The reply sets canModify and triggers
 * updateVisibility, which shows the row only if canModify is true and the display name starts with
 * stu or zx in any case. Tapping the row opens the dialog. A successful submit clears canModify,
 * stores the new nickname on the user's tag info and hides the row again. An optional listener
 * hears when submitting starts and when loading should end.
 */
package com.iflytek.elpmobile.live.ui.coursechapter.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.helper.UserNameHelper;

import org.json.JSONObject;

public class ChangeNickNameView extends LinearLayout implements View.OnClickListener {
    private RelativeLayout nickNameLayout;
    private String tip = null;
    /**
     * Stays false until a server reply says otherwise, so the row remains hidden if the request
     * fails or its reply cannot be parsed.
     */
    private boolean canModify = false;
    NickNameChangeListener changeListener;

    public ChangeNickNameView(Context context) {
        this(context, null);
    }

    public ChangeNickNameView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.pocket_change_user_nickname_view, this);
        initViews();
        // initViews must run after inflation so findViewById finds the row. It must also run
        // before the request, so the asynchronous reply has views to update.
        loadNickNameConfig(context);
    }

    private void loadNickNameConfig(Context context) {
        AppEngine.getInstance().getNetworkManager().requestNickNameModifyStatus(context, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object data) {
                try {
                    // The data is converted to text and parsed as a JSON object. A missing
                    // isCanModify key means false, and any parse error is only printed, leaving
                    // the row hidden.
                    JSONObject jsonObject = new JSONObject(data.toString());
                    canModify = jsonObject.optBoolean("isCanModify", false);
                    tip = jsonObject.optString("tip", "");
                    updateVisibility();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int i, String s) {

            }

            @Override
            public void onErrorWithData(int resultCode, String msg, Object data) {
                CallbackUtils.notifyCallback(this,resultCode,msg,data);
            }
        });
    }

    private void initViews() {
        nickNameLayout = (RelativeLayout) findViewById(R.id.change_nickname_layout);
        nickNameLayout.setOnClickListener(this);
        // The dialog is built eagerly here, and onClick rebuilds it only if it is null.
        nickNameDialog = new NickNameDialog(getContext());
        // Hidden until the permission reply arrives and updateVisibility decides.
        setVisibility(GONE);
    }


    private void updateVisibility() {
        // Only names starting with stu or zx in any case qualify; for example, STU123 and Zx9
        // qualify while abc does not. A null or non-matching name hides the row whatever canModify
        // says.
        String name = UserNameHelper.getDisplayName(false);

        if (name != null && (name.toLowerCase().startsWith("stu") ||
                name.toLowerCase().startsWith("zx"))) {
            int visibility = canModify ? VISIBLE : GONE;
            setVisibility(visibility);
        } else {
            setVisibility(GONE);
        }
    }

    NickNameDialog nickNameDialog;


    @Override
    public void onClick(View v) {
        // A click on the same view id within 1000 ms of the previous one is dropped, so a double
        // tap cannot open the dialog twice.
        if (ClickFilter.isRapidKeyClickWithin(v.getId(), 1000L)) {
            return;
        }
        if (v.getId() == R.id.change_nickname_layout) {
            if (nickNameDialog == null) {
                nickNameDialog = new NickNameDialog(getContext());
            }
            nickNameDialog.show();
        }
    }

    /**
     * This is an inner class, so it reads and writes the outer view's canModify and changeListener
     * and calls its updateVisibility.
     */
    public class NickNameDialog extends Dialog implements View.OnClickListener {
        private EditText nickNameInput;
        private TextView promptText;
        private Button confirmButton;
        private Button cancelButton;
        private Context context;

        protected void clearState() {

        }

        public NickNameDialog(Context context) {
            super(context, R.style.AlertDlgStyle);
            this.context = context;
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_pocket_change_nick_name,
                    null);
            this.setContentView(view);
            // The dialog window fills the screen.
            this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Not cancelable, so back presses and outside touches do nothing. The dialog closes
            // only through the cancel button or a successful submit.
            this.setCancelable(false);
            bindViews();
        }


        private void onConfirmClicked() {
            String nickName = nickNameInput.getText().toString();
            // Empty input is rejected with a toast and sends no request. Whitespace-only text is
            // not empty and is sent as is.
            if (TextUtils.isEmpty(nickName)) {
                ToastUtils.showToast(context, "昵称不能为空",1);
                return;
            }
            submitNickName(nickName);
        }

        private void bindViews() {
            nickNameInput = findViewById(R.id.edit_nick_name);
            promptText = findViewById(R.id.nick_name_prompt);
            cancelButton = findViewById(R.id.dialog_cancel_btn);
            confirmButton = findViewById(R.id.dialog_confirm_btn);
            cancelButton.setOnClickListener(this);
            confirmButton.setOnClickListener(this);

        }

        /**
         * onSubmitStart fires before the request. Both onSuccess and onFailed then call
         * onDismissLoading, while error replies with data go to CallbackUtils instead.
         */
        private void submitNickName(final String nickName) {
            if (changeListener != null) {
                changeListener.onSubmitStart();
            }
            AppEngine.getInstance().getNetworkManager().modifyNickName(context, nickName, new NetworkCallbacks.TypedCallback() {
                @Override
                public void onSuccess(Object data) {
                    // Clearing canModify before updateVisibility below hides the row. After that,
                    // it returns only if a later permission reply sets canModify again.
                    canModify = false;

                    // Writes the nickname to the existing tag info, or creates a VirtualTagInfo
                    // holding it when the user has none.
                    if (UserManager.getInstance().getTagInfo() != null)
                        UserManager.getInstance().getTagInfo().setNickName(nickName);
                    else {
                        VirtualTagInfo tagInfo=new VirtualTagInfo();
                        tagInfo.setNickName(nickName);
                        UserManager.getInstance().setTagInfo(tagInfo);
                    }

                    updateVisibility();
                    if (changeListener != null) {
                        changeListener.onDismissLoading();
                    }
                    ToastUtils.showToast(context, "修改成功",1);
                    dismiss();
                }

                @Override
                public void onFailed(int i, String s) {
                    if (changeListener != null) {
                        changeListener.onDismissLoading();
                    }
                    // On failure the dialog stays open and the server message is toasted, so the
                    // user can edit the name and retry.
                    ToastUtils.showToast(context, s,1);
                }

                @Override
                public void onErrorWithData(int resultCode, String msg, Object data) {
                    CallbackUtils.notifyCallback(this, resultCode, msg, data);
                }

            });
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.dialog_cancel_btn) {
                dismiss();
            } else if (id == R.id.dialog_confirm_btn) {
                onConfirmClicked();
            }
        }
    }

    /**
     * The listener is optional; with none set, the start and loading callbacks are skipped.
     */
    public void setOnChangeNickNameListener(NickNameChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public interface NickNameChangeListener {
        void onSubmitStart();

        void onDismissLoading();
    }
}
