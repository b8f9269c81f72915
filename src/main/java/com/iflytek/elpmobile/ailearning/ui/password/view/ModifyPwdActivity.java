/*
 * Runs the password-change screen. The user types a new password twice, and local checks run in a
 * fixed order. The presenter then sends the password with the token taken from the launch intent.
 * Once a login result comes back, the flow branches. Success goes through an empower step and then
 * real-name certification, ending either by notifying MainActivity and closing or by returning to
 * MainActivity. Failure opens one-key login. The loading dialog is shown at submit and hidden by
 * the fail and login callbacks.
 */
package com.iflytek.elpmobile.ailearning.ui.password.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.app.zxcorelib.network.CancelReason;
import com.iflytek.app.zxuilib.utils.StatusBarUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.MainActivity;
import com.iflytek.elpmobile.ailearning.ui.login.OneKeyLoginActivity;
import com.iflytek.elpmobile.ailearning.ui.password.ModifyPwdMvpContract;
import com.iflytek.elpmobile.ailearning.ui.password.presenter.ModifyPwdPresenterImpl;
import com.iflytek.elpmobile.framework.certification.CertificateHelper;
import com.iflytek.elpmobile.framework.certification.CertificationH5Activity;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.empower.EmpowerHelper;
import com.iflytek.elpmobile.framework.mvp.MvpActivity;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.ClickFilter;

/**
 * 描述：修改密码
 */
public class ModifyPwdActivity extends MvpActivity<ModifyPwdMvpContract.ModifyPwdView,
    ModifyPwdMvpContract.ModifyPwdPresenter> implements ModifyPwdMvpContract.ModifyPwdView, View.OnClickListener,
    EmpowerHelper.EmpowerHelperCallback, CertificateHelper.CertificateCallback {

    /**
     * Matches a string made only of letters, and also admits '(' and ')' because they sit inside
     * the class. The empty string matches too. Together with DIGITS_PATTERN it rejects passwords
     * of a single kind.
     */
    private static final String LETTERS_PATTERN = "^[(A-Za-z)]*$";
    private static final String DIGITS_PATTERN = "^[0-9]*$";

    private EditText newPwdInput;
    private EditText confirmPwdInput;
    private TextView confirmButton;
    private TextView errorPrompt;

    /**
     * Read from the intent extras each time the user submits.
     */
    private String loginName;
    private String oldPassword;
    private String newPassword;
    private EmpowerHelper empowerHelper;
    private CertificateHelper certificationHelper;

    @Override
    @NonNull
    public ModifyPwdMvpContract.ModifyPwdPresenter createPresenter() {
        return new ModifyPwdPresenterImpl();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        StatusBarUtils.init(this);
        mLoadingDialog = new LoadingDialog(this, LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
        mLoadingDialog.setDismissListener(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getPresenter() != null) {
            getPresenter().clearHandler();
        }
        AppEngine.getInstance().getNetworkManager().cancelContextRequests(this,
            false, CancelReason.CANCEL_REASON_USER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Certification restarts with startCertify(true) only when both the result code and the
        // request code are 10. Every other result is ignored.
        switch (resultCode) {
            case 10:
                //实名认证完成
                switch (requestCode) {
                    case 10:
                        certificationHelper.startCertify(true);
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Returns without submitting when ClickFilter flags this click on the confirm
                // button as rapid.
                if (ClickFilter.isRapidKeyClick(R.id.btn_confirm)) {
                    return;
                }
                submitNewPassword();
                break;
        }
    }

    private void initView() {
        newPwdInput = (EditText) findViewById(R.id.edit_new_pwd);
        confirmPwdInput = (EditText) findViewById(R.id.edit_confirm_pwd);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        errorPrompt = (TextView) findViewById(R.id.error_prompt_tv);
        // The tips view stays visible only when the "type" extra is 1. A missing extra defaults to
        // 0 and hides it.
        if (getIntent().getIntExtra("type", 0) != 1) {
            findViewById(R.id.txt_tips).setVisibility(View.GONE);
        }
        addTextWatchers();
        //limit input
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                char[] sourceChar = source.toString().toCharArray();
                for (char character : sourceChar) {
                    String inputString = String.valueOf(character);
                    if (!inputString.matches("[\u4E00-\u9FA5]|\t")) {
                    } else {
                        return "";
                    }
                }
                if (source.toString().equals("*") || source.toString().equals("*") || source.toString().equals(" ") || source.toString().contentEquals("\n")) {
                    return "";
                }
                return null;
            }
        };
        // The 16-character cap supplies the upper bound of the "6 to 16" rule. submitNewPassword
        // checks only the lower bound.
        newPwdInput.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(16)});
        confirmPwdInput.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(16)});
    }

    private void addTextWatchers() {
        confirmButton.setOnClickListener(this);
        newPwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the old error. The button is enabled only when both fields are
                // non-empty, and each watcher checks the other field.
                errorPrompt.setText("");
                if (TextUtils.isEmpty(s) || TextUtils.isEmpty(confirmPwdInput.getText().toString())) {
                    confirmButton.setEnabled(false);
                } else {
                    confirmButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        confirmPwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                errorPrompt.setText("");
                if (TextUtils.isEmpty(s) || TextUtils.isEmpty(newPwdInput.getText().toString())) {
                    confirmButton.setEnabled(false);
                } else {
                    confirmButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Packs the extras that initView and submitNewPassword read back. "type" controls whether the
     * tips view is shown.
     */
    public static void launch(Context context, String userName, String password, String token, int type) {
        Intent intent = new Intent(context, ModifyPwdActivity.class);
        intent.putExtra("loginName", userName);
        intent.putExtra("password", password);
        intent.putExtra("token", token);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private void submitNewPassword() {
        // Both inputs are trimmed before checking. The checks run in order, and the first failure
        // sets the prompt and stops. For example, "abc12" fails on length before the simplicity
        // check, and "123456" fails as digits only.
        newPassword = newPwdInput.getText().toString().trim();
        String confirmPwd = confirmPwdInput.getText().toString().trim();
        if (getIntent().hasExtra("loginName")) {
            loginName = getIntent().getStringExtra("loginName");
        }
        if (getIntent().hasExtra("password")) {
            oldPassword = getIntent().getStringExtra("password");
        }
        if (TextUtils.isEmpty(newPassword)) {
            errorPrompt.setText("未输入新密码");
            return;
        }
        if (newPassword.length() < 6) {
            errorPrompt.setText("密码长度为6到16位");
            return;
        }
        if (newPassword.matches(LETTERS_PATTERN) || newPassword.matches(DIGITS_PATTERN)) {
            errorPrompt.setText("您的密码太过简单，建议使用数字、字母组合");
            return;
        }
        // TextUtils.equals is null-safe. Without a "password" extra, oldPassword is null and this
        // check never blocks.
        if (TextUtils.equals(oldPassword, newPassword)) {
            errorPrompt.setText("与旧密码相同，请重新输入");
            return;
        }
        if (TextUtils.isEmpty(confirmPwd)) {
            errorPrompt.setText("未输入确认密码");
            return;
        }
        if (!TextUtils.equals(newPassword, confirmPwd)) {
            errorPrompt.setText("两次密码输入不一致，请重新输入");
            return;
        }
        //do request
        showLoading("正在修改...");
        // The token comes straight from the intent and is null when the extra was not passed.
        getPresenter().modifyPwd(this, loginName, getIntent().getStringExtra("token"), newPassword);
    }

    @Override
    public void onModifyPwdSuccess() {
    }

    @Override
    public void onModifyPwdFail(int errCode, String errMsg) {
        dismissLoading();
        errorPrompt.setText(errMsg);
    }

    @Override
    public void onLoginSuccess() {
        ToastUtils.show(this, "修改成功", 3000);
        initEmpowerHelper();
    }

    @Override
    public void onLoginFail(int errCode, String errMsg) {
        // Shows the same toast as onLoginSuccess. It then opens one-key login and asks the
        // framework manager to finish this activity and MainActivity.
        ToastUtils.show(this, "修改成功", 3000);
        OneKeyLoginActivity.launch(this);
        AppEngine.getInstance().getFrameworkManager().finishActivities(ModifyPwdActivity.class, MainActivity.class);

    }

    private void initEmpowerHelper() {
        // This activity is both the context and the callback. The empower outcomes arrive in
        // onBindSuccess, onBindCancelled, onRequestFailed and onAuthorized.
        empowerHelper = new EmpowerHelper(this, this);
        empowerHelper.handleType(EmpowerHelper.EmpowerType.login);
    }

    @Override
    public void onBindSuccess() {
        // Submits the bind request with null and then starts certification. A failed request and
        // an authorized outcome also lead to certification, while a cancel closes the screen.
        empowerHelper.submitBindRequest(null);
        initCertification();
    }

    @Override
    public void onBindCancelled() {
        notifyMainAndClose();
    }

    @Override
    public void onRequestFailed() {
        initCertification();
    }

    private void initCertification() {
        certificationHelper = new CertificateHelper(this, this);
        // First pass with false. onActivityResult repeats it with true after the certification
        // page returns with codes 10 and 10.
        certificationHelper.startCertify(false);
    }

    @Override
    public void openCertifyUrl(String url) {
        // Closes without opening the given url, unlike openCertifyPage.
        notifyMainAndClose();
    }

    @Override
    public void onCertifyUnsupported() {
        goToMain();
    }

    @Override
    public void onCertifyError() {
        goToMain();
    }

    private void goToMain() {
        // Forwards the "ACTIVITY_NAME" extra, which is null when absent, then finishes every
        // stacked activity except MainActivity.
        Intent logMainIntent = new Intent(this, MainActivity.class);
        logMainIntent.putExtra("ACTIVITY_NAME",
                getIntent().getStringExtra("ACTIVITY_NAME"));
        startActivity(logMainIntent);
        AppCore.getInstance().getActivityStack().finishExcept(MainActivity.class);
    }

    @Override
    public void openCertifyPage(String url) {
        // Started for a result, so its outcome returns through onActivityResult.
        CertificationH5Activity.startForResult(this, url, "用户实名认证");
    }

    @Override
    public void onAuthorized() {
        initCertification();
    }

    private void notifyMainAndClose() {
        // Sends a message whose what is 5001 to MainActivity through the framework manager, then
        // finishes only this activity.
        Message msg = Message.obtain();
        msg.what = 5001;
        AppEngine.getInstance().getFrameworkManager().dispatchMessage(MainActivity.class, msg);
        AppEngine.getInstance().getFrameworkManager().finishActivity(ModifyPwdActivity.class);
    }

    @Override
    public void onShowLoading(String loadingText) {
        // Used by the view contract and calls show(text). The private showLoading calls
        // showDialog(text, false) instead, and both do nothing while the dialog is null.
        if(mLoadingDialog != null) {
            mLoadingDialog.show(loadingText);
        }
    }

    @Override
    public void onDismissLoading() {
        dismissLoading();
    }

    private void showLoading(String loadingText) {
        if(mLoadingDialog != null) {
            mLoadingDialog.showDialog(loadingText, false);
        }
    }

    private void dismissLoading() {
        if(mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }
}
