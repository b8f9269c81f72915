/*
 * Screen for editing the user's class name. The launcher passes the current name as an intent
 * extra, which prefills the field. A text watcher keeps the submit button enabled only for
 * non-blank input. Submitting sends the text to the user-tag update call; on success it updates
 * the cached tag info, broadcasts message 7010 through the activity stack and closes the screen.
 */
package com.iflytek.elpmobile.framework.ui.personInfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.utils.ValidationUtils;

/**
 * @desc 编辑用户班级
 */
public class EditUserClassActivity extends BaseActivity implements View.OnClickListener {

    private EditText classEditText;
    /**
     * Value from the launching intent; it is null when the extra is absent.
     */
    private String className;
    private TextView submitView;

    /**
     * The extra key written here must match the key read in onCreate.
     */
    public static void start(Activity context, String className) {
        Intent intent = new Intent(context, EditUserClassActivity.class);
        intent.putExtra("className", className);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_class);
        className = getIntent().getStringExtra("className");
        initView();
    }

    private void initView() {
        classEditText = findViewById(R.id.et_school);
        // Prefills only exactly three digits: "305" is shown, while "12" or "3班" leave the field
        // empty. After prefilling, the cursor is moved to the end.
        if (!TextUtils.isEmpty(className) && ValidationUtils.MatchesPattern(className, "^[0-9]{3}$")) {
            classEditText.setText(className);
            classEditText.setSelection(classEditText.getText().length());
        }
        findViewById(R.id.head_left_view).setOnClickListener(this);
        submitView = findViewById(R.id.tv_submit);
        // Disabled until the watcher sees non-blank text. A prefilled value is set before the
        // watcher is attached, so it does not enable the button until the user edits the field.
        submitView.setEnabled(false);
        submitView.setOnClickListener(this);
        classEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Strips one leading zero. Editing the Editable inside afterTextChanged triggers
                // the watcher again, so "007" shrinks to "07" and then to "7".
                if (s.toString().startsWith("0")) {
                    s.replace(0, 1, "");
                }
                // Runs after the zero strip, so an input of "0" becomes empty and disables submit.
                if (StringUtils.isBlank(s.toString())) {
                    submitView.setEnabled(false);
                } else {
                    submitView.setEnabled(true);
                }
            }
        });
    }

    /**
     * Shared failure path for network failures and for exceptions while updating the cached tag.
     * It relies on the loading dialog shown in onClick.
     */
    public void onUpdateUserInfoFail() {
        mLoadingDialog.dismiss();
        ToastUtils.show(this, "保存失败，请稍后重试", 1);
    }

    public void onUpdateUserInfoSuccess() {
        mLoadingDialog.dismiss();
        // Broadcast through the app's activity stack with what set to 7010 before this screen
        // finishes.
        Message message1 = Message.obtain();
        message1.what = 7010;
        AppCore.getInstance().getActivityStack().broadcastMessage(message1);
        finish();
    }

    public void updateClassName(final String className) {
        // Only the class name argument is given; the other tag fields are passed as null.
        AppCore.getInstance().getNetworkManager().addOrUpdateUserTag(this, null, null,null,null, className,new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object result) {
                try {
                    // Creates an empty tag record when none is cached, so setClazzName is never
                    // called on null.
                    if (UserManager.getInstance().getTagInfo() == null) {
                        UserManager.getInstance().setTagInfo(new VirtualTagInfo());
                    }
                    UserManager.getInstance().getTagInfo().setClazzName(className);
                    onUpdateUserInfoSuccess();
                } catch (Exception e) {
                    onUpdateUserInfoFail();
                }
            }

            @Override
            public void onErrorWithData(int errorCode, String t, Object obj) {
                // Error-with-data responses are handed to CallbackUtils together with this
                // callback, rather than to the failure toast here.
                CallbackUtils.notifyCallback(this, errorCode, t, obj);
            }

            @Override
            public void onFailed(int code, String msg) {
                onUpdateUserInfoFail();

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Returns before any dialog or request starts when ClickFilter flags the tap as rapid for
        // a 500 interval.
        if (ClickFilter.isRapidKeyClick(500)) {
            return;
        }
        KeyboardUtils.hideSoftInput(this);
        if (view.getId() == R.id.tv_submit) {
            //提交
            mLoadingDialog.show("正在保存");
            // Sent as typed, after the watcher has stripped leading zeros. It is not checked
            // against the three-digit pattern used for prefilling.
            final String value = classEditText.getText().toString();
            updateClassName(value);
        } else if (view.getId() == R.id.head_left_view) {
            finish();
        }
    }
}
