/*
 * Resets an account's password with an SMS code in one of two modes picked by a boolean intent
 * extra: a logged-in change, where the phone is filled from the current user and locked, or a
 * forgotten-password flow, where the user types the number. Text watchers keep the confirm button
 * enabled only while the phone, the code and both passwords pass validation, and requesting a code
 * starts a sixty-second countdown that blocks re-sending. After ordered checks the new password
 * goes to the server. The logged-in mode then saves it, waits two seconds and logs in again
 * through UnifiedLoginHelper, while the forgot mode shows a toast and closes.
 */
package com.iflytek.elpmobile.ailearning.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.iflytek.app.zxcorelib.model.RequestHeadInfo;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxcorelib.network.CancelReason;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.db.UserPwdTableManager;
import com.iflytek.elpmobile.ailearning.manager.DBManager;
import com.iflytek.elpmobile.ailearning.model.LoginAiXueBean;
import com.iflytek.elpmobile.ailearning.model.SmsType;
import com.iflytek.elpmobile.ailearning.ui.login.OneKeyLoginActivity;
import com.iflytek.elpmobile.ailearning.ui.login.OneKeyLoginPhoneBean;
import com.iflytek.elpmobile.ailearning.ui.login.UnifiedLoginHelper;
import com.iflytek.elpmobile.ailearning.ui.login.UnifiedLoginType;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.ui.widget.LoginClearEditText;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.CountDownTimerBase;
import com.iflytek.elpmobile.framework.utils.ValidationUtils;
import com.iflytek.elpmobile.pocket.ui.widget.PhoneEditText;
import com.umeng.analytics.MobclickAgent;

public class ChangePwdActivity extends BaseActivity implements UnifiedLoginHelper.UnifiedLoginCallback, View.OnClickListener {

    /**
     * Intent extra key holding the mode flag: true selects the forgotten-password flow, and absent
     * or false selects the logged-in change (see launch and initView).
     */
    public static String EXTRA_FROM = "KEY_FROM";

    /**
     * Read once in initView, before initData and the watchers use it; it decides the title, the
     * phone lock, bold phone text and what happens after a successful change.
     */
    private boolean isForgotMode;
    private TextView errorText;
    private UnifiedLoginHelper loginPresenter;
    private HeadView headView;
    private LoginClearEditText newPasswordEdit;
    private LoginClearEditText confirmPasswordEdit;
    private TextView confirmButton;
    private ImageView newPwdEyeIcon;
    private ImageView confirmNewPwdEyeIcon;
    private EditText smsCodeEdit;
    private TextView getSmsButton;
    /**
     * Space-stripped phone number that the last SMS code was actually delivered to, set in
     * onSmsSent; submit compares the current number against it.
     */
    private String sentPhone;
    private SmsCountDownTimer smsTimer;
    /**
     * True once the space-stripped phone has at least 11 characters; only updateSmsButton reads
     * it, and only when no countdown is running.
     */
    private boolean phoneValid = false;
    private Handler handler;
    private PhoneEditText phoneEdit;
    /**
     * True from the moment a code is requested until the countdown finishes or the request fails;
     * while it is true the SMS button stays disabled.
     */
    private boolean smsCountingDown = false;
    /**
     * Set as soon as a request is attempted, before the server answers, and no shown code resets
     * it.
     */
    private boolean smsSent = false;
    private String pendingText = "";
    private boolean needsRelogin = false;
    private String account;
    private String password;

    /**
     * Drives the SMS button label during the resend wait; it is created in initView for 60000 ms
     * in 1000 ms steps and started only from onSmsSent.
     */
    private class SmsCountDownTimer extends CountDownTimerBase {
        private TextView smsButton;

        public SmsCountDownTimer(TextView smsButton, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.smsButton = smsButton;
        }

        @Override
        public void onFinish() {
            // Restores the resend label and clears the countdown flag, so updateSmsButton
            // re-enables the button if the phone is still valid.
            smsButton.setText(getString(R.string.pls_again_sms_code));
            smsCountingDown = false;
            updateSmsButton(smsButton);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left by integer division, e.g. 59400 ms shows 59; the button
            // stays disabled because smsCountingDown is still true.
            smsButton.setText(String.valueOf(millisUntilFinished / 1000)
                    + getString(R.string.pls_wait_again_sms_code));
            updateSmsButton(smsButton);
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, with every message going to
     * the inline error text. Phone and code problems come first, then the password rules, and only
     * when everything passes is the loading dialog shown and changePassword called with the
     * space-stripped phone.
     */
    private void submitChangePassword() {
        EmbeddingPointReporter.reportLoginSimple(this, "1010");
        final String newPwd = newPasswordEdit.getText().toString();
        final String confirmNewPwd = confirmPasswordEdit.getText().toString();
        errorText.setText("");
        KeyboardUtils.hideSoftInput(this);
        if (!ValidationUtils.isPhoneNumberFormat(phoneEdit.getText().toString().replace(" ", ""))) {
            onShowToast(getString(R.string.pls_input_phone_number));
        } else if (TextUtils.isEmpty(smsCodeEdit.getText())) {
            onShowToast(getString(R.string.pls_input_sms_code));
        } else if (smsSent && !TextUtils.equals(phoneEdit.getText().toString().replace(" ", ""), this.sentPhone)) {
            onShowToast(getString(R.string.pls_input_code_again_for_changed_phone));
        } else if (TextUtils.isEmpty(newPwd)) {
            showError(getString(R.string.no_input_new_password));
            confirmButton.setClickable(true);
        } else if (newPwd.length() < 6) {
            showError(getString(R.string.password_is_6_to_16_bits_long));
            confirmButton.setClickable(true);
        } else if (!ValidationUtils.isStrongPassword(newPwd)) {
            showError(getString(R.string.password_is_too_sample));
            confirmButton.setClickable(true);
        } else if (TextUtils.isEmpty(confirmNewPwd)) {
            showError(getString(R.string.no_input_confirm_password));
            confirmButton.setClickable(true);
        } else if (!TextUtils.equals(newPwd, confirmNewPwd)) {
            showError(getString(R.string.pls_input_again_for_inconsistent));
            confirmButton.setClickable(true);
        } else {
            onShowLoading(getString(R.string.str_changing_password));
            confirmButton.setClickable(true);
            changePassword(phoneEdit.getText().toString().replace(" ", ""), smsCodeEdit.getText().toString(), newPwd);
        }
    }

    /**
     * Asks the framework activity stack to finish every activity other than MainActivity.
     */
    private void gotoMain() {
        AppCore.getInstance().getActivityStack()
                .finishOthers(MainActivity.class);
    }

    /**
     * Logs in with the new credentials after 2000 ms. The handler is kept in a field so that
     * onDestroy can drop the pending login if the screen closes first.
     */
    private void delayedLogin(final String account, final String pwd) {
        // onLoginSuccess saves the account with these fields.
        this.account = account;
        this.password = pwd;
        handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                login(account, pwd);
            }
        }, 2000L);
    }

    /**
     * Clears the error text and validates the number. Before making the request it sets the
     * countdown flag, which disables the SMS button so a second tap cannot send again while
     * waiting. Success starts the timer through onSmsSent, and failure restores the button through
     * onSmsFailed.
     */
    private void requestSmsCode() {
        onShowToast("");
        if (!ValidationUtils.isPhoneNumberFormat(phoneEdit.getText().toString().replace(" ", ""))) {
            onShowToast(getString(R.string.pls_input_phone_number));
        } else {
            onShowLoading(getString(R.string.str_sending_sms_code));
            smsSent = true;
            getSmsButton.setText(getString(R.string.str_getting_sms));
            smsCountingDown = true;
            updateSmsButton(getSmsButton);
            // Sends the code through loginBySmsCode with the appcommon SMS type; both outcomes
            // dismiss the loading dialog first.
            AppEngine.getInstance().getNetworkManager().loginBySmsCode(phoneEdit.getText().toString().replace(" ", ""), SmsType.appcommon.toString(), "", "", new NetworkCallbacks.TypedCallback() {
                @Override
                public void onFailed(int errCode, String errMsg) {
                    onDismissLoading();
                    onSmsFailed(errMsg);
                }

                @Override
                public void onSuccess(Object o) {
                    onDismissLoading();
                    onSmsSent();
                }

                @Override
                public void onErrorWithData(int code, String message, Object data) {
                    // Error responses that carry data go to CallbackUtils instead of onFailed.
                    CallbackUtils.notifyCallback(this, code, message, data);
                }
            });
        }
    }

    /**
     * Must run after initView, because it relies on isForgotMode and headView; only the logged-in
     * mode sets the change title and fills and locks the phone from the current user.
     */
    private void initData() {
        loginPresenter = new UnifiedLoginHelper();
        loginPresenter.setCallback(this); // 注册接口
        if (!isForgotMode) {
            headView.setHeadTitle(R.string.change_password_title);
            phoneEdit.setText(UserManager.getInstance().getMobile());
            phoneEdit.setEnabled(false);
        }
    }

    private void initView() {
        // The flag defaults to false, so a start without the extra opens the logged-in change
        // flow.
        isForgotMode = getIntent().getBooleanExtra(EXTRA_FROM, false);
        EmbeddingPointReporter.reportLoginSource(this, "1008",
                isForgotMode ? "forgot" : "ucenter");
        headView = (HeadView) findViewById(R.id.head_view);
        phoneEdit = (PhoneEditText) findViewById(R.id.edit_login_phone);
        smsCodeEdit = (EditText) findViewById(R.id.edit_sms_code);
        newPasswordEdit = (LoginClearEditText) findViewById(R.id.new_password);
        confirmPasswordEdit = (LoginClearEditText) findViewById(R.id.confirm_new_password);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        newPwdEyeIcon = (ImageView) findViewById(R.id.show_new_pwd);
        confirmNewPwdEyeIcon = (ImageView) findViewById(R.id.confirm_new_show_pwd);
        errorText = (TextView) findViewById(R.id.error_text);
        getSmsButton = (TextView) findViewById(R.id.btn_get_sms);
        getSmsButton.setOnClickListener(this);

        findViewById(R.id.new_pwd_eye_layout).setOnClickListener(this);
        findViewById(R.id.confirm_new_pwd_eye_layout).setOnClickListener(this);

        // 60-second wait in 1-second ticks; it is created only here and started in onSmsSent.
        smsTimer = new SmsCountDownTimer(getSmsButton, 60000, 1000);
    }

    /**
     * Dispatches a framework message to MainActivity, then clears the stack down to it.
     */
    private void finishToMain() {
        //发送消息至首页
        Message message = Message.obtain();
        message.what = 5000;
        AppEngine.getInstance().getFrameworkManager().dispatchMessage(MainActivity.class, message);
        gotoMain();
    }

    /**
     * Starts this screen; pass true for the forgotten-password flow and false for a logged-in
     * change.
     */
    public static void launch(Context context, boolean isFromForgot) {
        Intent startIntent = new Intent(context, ChangePwdActivity.class);
        startIntent.putExtra(EXTRA_FROM, isFromForgot);
        context.startActivity(startIntent);
    }

    /**
     * Password login through the shared helper; the result arrives in onLoginSuccess or
     * onLoginFailed.
     */
    private void login(String phone, String pwd) {
        loginPresenter.loginWithPassword(phone, pwd, null, null, true);
    }

    /**
     * Posts the phone, code and new password with registerByMobile. On success in the logged-in
     * mode the loading dialog stays up through the delayed login and is dismissed in
     * onLoginSuccess or onLoginFailed; in the forgot mode it is dismissed here.
     */
    private void changePassword(final String phone, String smsCode, final String pwd) {
        AppEngine.getInstance().getNetworkManager().registerByMobile(phone, smsCode, pwd, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int code, String errMsg) {
                onDismissLoading();
                confirmButton.setClickable(true);
                showError(errMsg);
            }

            @Override
            public void onSuccess(Object o) {
                confirmButton.setClickable(true);
                if (!isForgotMode) {
                    // Stores the new password in the local userpwd table, tagged with the
                    // phone-with-password login type, and updates the saved account info before
                    // logging in again.
                    UserPwdTableManager userPwdTableManager =
                            (UserPwdTableManager) ((DBManager) AppEngine.getInstance().getManager((byte) 5))
                                    .getTableManager("userpwd");
                    userPwdTableManager.savePwd(phone, pwd, UnifiedLoginType.PHONE_WITH_PWD.getValue());
                    UserManager.getInstance().saveUserAccountInfo(null, pwd, "");
                    delayedLogin(phone, pwd);
                } else {
                    onDismissLoading();
                    ToastUtils.show(ChangePwdActivity.this, getString(R.string.str_change_password_success), 2000);
                    finish();
                }
            }

            @Override
            public void onErrorWithData(int code, String message, Object data) {
                CallbackUtils.notifyCallback(this, code, message, data);
            }
        });
    }

    /**
     * Each password watcher clears the error and recomputes the same condition as the phone and
     * code watchers: a valid phone, a code of at least 4 characters and both passwords passing
     * isStrongPassword. Any watcher can therefore disable the button again, e.g. deleting one
     * digit from a 4-digit code leaves 3 characters.
     */
    private void bindListeners() {
        bindPhoneListener();
        bindSmsCodeListener();
        newPasswordEdit.setListener(new LoginClearEditText.ClearListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showError("");
                if (ValidationUtils.isStrongPassword(s.toString()) && ValidationUtils.isStrongPassword(confirmPasswordEdit.getText().toString()) && ValidationUtils.isPhoneNumberFormat(phoneEdit.getText().toString().replace(" ", "")) && smsCodeEdit.getText().toString().length() >= 4) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            }

            @Override
            public void onFocusChange(View view, boolean b) {

            }

            @Override
            public void onClear() {

            }

        });

        confirmPasswordEdit.setListener(new LoginClearEditText.ClearListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showError("");
                if (ValidationUtils.isStrongPassword(s.toString()) && ValidationUtils.isStrongPassword(newPasswordEdit.getText().toString()) && ValidationUtils.isPhoneNumberFormat(phoneEdit.getText().toString().replace(" ", "")) && smsCodeEdit.getText().toString().length() >= 4) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            }

            @Override
            public void onFocusChange(View view, boolean b) {

            }

            @Override
            public void onClear() {

            }
        });

        confirmButton.setOnClickListener(this);
    }

    private void bindPhoneListener() {
        phoneEdit.setListener(new PhoneEditText.OnPhoneEditTextListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String msg = phoneValid + "=====" + s.length();
                errorText.setText("");
                String phone = s.toString().replaceAll(" ", "");
                // Counts characters after the formatting spaces are removed, e.g. 13 characters
                // with two spaces gives 11 and marks the phone valid. This only gates the SMS
                // button; submit uses isPhoneNumberFormat.
                phoneValid = phone.length() >= 11 ? true : false;
                // The phone text is bold only in the forgot flow and only while it is non-empty.
                if (!TextUtils.isEmpty(s.toString()) && isForgotMode)
                    phoneEdit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                else
                    phoneEdit.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                updateSmsButton(getSmsButton);

                if (ValidationUtils.isPhoneNumberFormat(phoneEdit.getText().toString().replace(" ", ""))
                        && smsCodeEdit.getText().toString().length() >= 4
                        && ValidationUtils.isStrongPassword(newPasswordEdit.getText().toString())
                        && ValidationUtils.isStrongPassword(confirmPasswordEdit.getText().toString())) {
                    setSubmitEnabled(true);
                } else {
                    setSubmitEnabled(false);
                }
            }

            @Override
            public void onClear() {

            }
        });
    }

    /**
     * The eye icon's selected state acts as the toggle: selected shows plain text and unselected
     * masks it. Afterwards the cursor is placed at the end of the text.
     */
    private void togglePasswordVisibility(ImageView eyeIcon, LoginClearEditText editText) {
        eyeIcon.setSelected(!eyeIcon.isSelected());
        if (eyeIcon.isSelected()) {
            //设置文本可以显示出来
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            //设置文本不可显示
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        editText.setSelection(editText.getText().length());
    }

    private void bindSmsCodeListener() {

        smsCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same enabling condition as the other watchers, with the code length taken from
                // the new text.
                if (s.length() >= 4
                        && ValidationUtils.isPhoneNumberFormat(phoneEdit.getText().toString().replace(" ", ""))
                        && ValidationUtils.isStrongPassword(newPasswordEdit.getText().toString())
                        && ValidationUtils.isStrongPassword(confirmPasswordEdit.getText().toString())) {
                    setSubmitEnabled(true);
                } else {
                    setSubmitEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void showError(String text) {
        errorText.setText(text);
    }

    /**
     * A running countdown always keeps the button disabled; otherwise the button follows
     * phoneValid.
     */
    private void updateSmsButton(TextView btn) {
        if (smsCountingDown) {
            btn.setEnabled(false);
        } else {
            btn.setEnabled(phoneValid);
        }
    }

    private void setSubmitEnabled(boolean subEnabled) {
        confirmButton.setEnabled(subEnabled);
    }

    /**
     * Reached after a successful change in the logged-in mode. It saves the credentials kept by
     * delayedLogin with the phone-with-password type, replacing the interim save made in
     * changePassword, then returns to MainActivity.
     */
    @Override
    public void onLoginSuccess(LoginAiXueBean loginBean, UnifiedLoginType loginType) {
        // 发送消息至首页
        onDismissLoading();
        ToastUtils.show(this, getString(R.string.str_change_password_success), 2000);
        UserManager.getInstance().saveUserAccountInfo(account, password, UnifiedLoginType.PHONE_WITH_PWD.getValue());
        finishToMain();
    }

    /**
     * The password change has already succeeded, so the success toast is still shown before the
     * user is sent to the one-key login screen.
     */
    @Override
    public void onLoginFailed(int errorCode, String errorMsg, UnifiedLoginType loginType) {// 处理修改成功，登录失败时的跳转
        onDismissLoading();
        ToastUtils.show(this, getString(R.string.str_change_password_success), 2000);
        OneKeyLoginActivity.launch(this);
        AppEngine.getInstance().getFrameworkManager().finishActivity(OneKeyLoginActivity.class);
        finish();
    }

    @Override
    public void onPreGetSuccess(OneKeyLoginPhoneBean oneKeyLoginPhoneBean) {

    }

    @Override
    public void onPreGetFailed(String errorMsg) {

    }

    /**
     * Records the number the code was actually sent to, which submit compares against, and starts
     * the countdown. The toast shows the number with its formatting spaces.
     */
    public void onSmsSent() {
        EmbeddingPointReporter.reportLoginSimple(this, "1009");
        sentPhone = phoneEdit.getText().toString().replace(" ", "");
        smsTimer.start();
        ToastUtils.show(this, getString(R.string.str_sms_code_send_to) + phoneEdit.getText().toString(), 1);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Taps on the same view within 1000 ms are ignored, which filters double submits and
        // double SMS requests.
        if (ClickFilter.isRapidKeyClickWithin(id, 1000L)) {
            return;
        }

        switch (id) {
            case R.id.btn_confirm:
                submitChangePassword();
                break;
            case R.id.btn_get_sms:
                requestSmsCode();
                break;
            case R.id.new_pwd_eye_layout:
                togglePasswordVisibility(newPwdEyeIcon, newPasswordEdit);
                break;
            case R.id.confirm_new_pwd_eye_layout:
                togglePasswordVisibility(confirmNewPwdEyeIcon, confirmPasswordEdit);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this password screen out of screenshots and non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_change_pwd);
        // The order matters: initView finds the views and reads the mode, bindListeners needs
        // those views, and initData needs the mode and headView.
        initView();
        bindListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending delayed login, stops the countdown and cancels the network requests tied
        // to this screen, so none of them runs after the screen is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (smsTimer != null) {
            smsTimer.cancel();
        }

        AppEngine.getInstance().getNetworkManager().cancelContextRequests(this, false, CancelReason.CANCEL_REASON_USER);
    }

    /**
     * Monitor shared by onShowLoading and onDismissLoading around the inherited loading dialog.
     */
    private final String dialogLock = "dialogLocker";

    public void onDismissLoading() {
        synchronized (dialogLock) {
            if (mLoadingDialog != null)
                mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ChangePwdActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ChangePwdActivity");
        MobclickAgent.onResume(this);
        // When the flag is set, this clears the in-memory token, the stored access-token and
        // random-code preferences and all user info, then opens one-key login.
        if (needsRelogin) {
            RequestHeadInfo.USER_TOKEN = "";
            SPUtils.getInstance().put("ai_accessToken_key", "", true);
            SPUtils.getInstance().put("ai_randomCode_key", "", true);
            UserManager.getInstance().clearAllUserInfo();
            OneKeyLoginActivity.launch(this);
            AppEngine.getInstance().getFrameworkManager()
                    .finishActivity(OneKeyLoginActivity.class);
        }
    }

    public void onShowLoading(String text) {
        synchronized (dialogLock) {
            if (mLoadingDialog != null) {
                mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
                mLoadingDialog.showCancelable(text, false);
            }
        }
    }

    /**
     * Despite its name, this writes to the inline error text view, and an empty string clears it.
     */
    public void onShowToast(String text) {
        errorText.setText(text);
    }

    /**
     * Shows the server message and clears the countdown flag, so the button can be pressed again
     * while the phone is valid; smsSent stays true.
     */
    public void onSmsFailed(String msg) {
        onShowToast(msg);
        getSmsButton.setText(getString(R.string.str_get_sms_code));
        smsCountingDown = false;
        updateSmsButton(getSmsButton);
    }

}
