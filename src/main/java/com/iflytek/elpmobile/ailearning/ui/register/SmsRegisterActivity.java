/*
 * Runs the phone registration screen, where the user enters a phone number and a 6–16 character
 * password, requests an SMS code, accepts the agreement and submits. Input is checked here and the
 * work goes to SmsRegisterPresenter. The presenter reports back through the RegisterView
 * callbacks, which update the tip text, the loading dialog and navigation. The number captured
 * when a code is requested is kept, so submission can reject a number changed afterwards.
 * Agreement acceptance is tied to a version stored in preferences, and a 60-second timer controls
 * when the code button works again.
 */
package com.iflytek.elpmobile.ailearning.ui.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.app.zxcorelib.network.CancelReason;
import com.iflytek.app.zxuilib.widget.CustomToast;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.MainActivity;
import com.iflytek.elpmobile.ailearning.ui.agreement.AgreementManager;
import com.iflytek.elpmobile.ailearning.ui.login.LoginActivity;
import com.iflytek.elpmobile.ailearning.ui.login.OneKeyLoginActivity;
import com.iflytek.elpmobile.ailearning.ui.login.SmsLoginActivity;
import com.iflytek.elpmobile.ailearning.ui.register.presenter.SmsRegisterPresenter;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.mvp.MvpActivity;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.ui.widget.LoginClearEditText;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.CountDownTimerBase;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;

public class SmsRegisterActivity extends MvpActivity<RegisterContract.RegisterView, RegisterContract.RegisterPresenter> implements RegisterContract.RegisterView, View.OnClickListener, AgreementManager.AgreementCallback {
    private EditText phoneInput;
    private LoginClearEditText passwordInput;
    private ImageView showPwdIcon;
    private RelativeLayout pwdEyeLayout;
    private EditText smsCodeInput;
    private TextView smsButton;
    private TextView loginButton;
    private TextView agreementLink;
    private TextView agreementCheck;
    private TextView tipsText;
    /**
     * Set when the screen is launched with show type 1001. In that case finish plays the bottom
     * slide-out animation.
     */
    private boolean showTypeSpecial;
    /**
     * The number read, with spaces removed, at the moment a code is requested. It is copied to
     * registeredPhone only once the send succeeds.
     */
    private String tempPhone;
    /**
     * onShowLoading and onDismissLoading both synchronize on this constant, so showing and
     * dismissing the dialog don't interleave.
     */
    private final String dialogLockKey = "dialogLocker";
    private CodeCountDownTimer countDownTimer;

    /**
     * The latest agreement version from onVersionResult. It stays 0 until then, and
     * toggleAgreement stores nothing while it is 0.
     */
    private int agreementVersion;
    /**
     * Once the user taps the checkbox, onVersionResult no longer auto-checks it from the stored
     * version.
     */
    private boolean agreementUserToggled = false;
    /**
     * True after the first successful send. Until then submitRegister skips the changed-number
     * check.
     */
    private boolean smsSent = false;
    private String registeredPhone;

    private void initView() {
        Intent intent = getIntent();
        // A missing extra yields -1, so only an explicit 1001 enables the special show type.
        int type = intent.getIntExtra("bundle_show_type", -1);
        if (type == 1001){
            showTypeSpecial = true;
        }
        phoneInput = (EditText) findViewById(R.id.login_name);
        passwordInput = findViewById(R.id.edit_password);
        showPwdIcon = findViewById(R.id.show_pwd);
        pwdEyeLayout = findViewById(R.id.pwd_eye_layout);
        smsCodeInput = findViewById(R.id.edit_sms_code);
        smsButton = findViewById(R.id.btn_get_sms);
        String phone = getIntent().getStringExtra("phone_number");
        // Prefills the number passed by launch and puts the cursor at its end.
        if(!StringUtils.isEmpty(phone)){
            phoneInput.setText(phone);
            phoneInput.setSelection(phone.length());
        }
        loginButton = (TextView) findViewById(R.id.login_btn);
        agreementLink = (TextView) findViewById(R.id.tv_agreement);
        agreementCheck = (TextView) findViewById(R.id.img_agreement);
        tipsText = (TextView) findViewById(R.id.txt_tips);
        findViewById(R.id.head_left_img).setOnClickListener(this);
        loginButton.setOnClickListener(this);
        agreementCheck.setOnClickListener(this);
        agreementLink.setOnClickListener(this);
        smsButton.setOnClickListener(this);
        pwdEyeLayout.setOnClickListener(this);
        // The result arrives later, in onVersionResult or onRequestFailed.
        AgreementManager.getInstance().requestAgreement(this,this);
        // The timer runs 60 s with 1 s ticks. It is created once here and started from
        // onSmsCodeSent.
        countDownTimer = new CodeCountDownTimer(smsButton, 60000L, 1000);
        passwordInput.setListener(new LoginClearEditText.ClearListener() {

            @Override
            public void onClear() {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the password hides the current tip.
                hideTips();
            }

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
    }

    public static void launch(Context context,String phone){
        Intent intent = new Intent(context,SmsRegisterActivity.class);
        intent.putExtra("phone_number",phone);
        context.startActivity(intent);
    }

    /**
     * The context must be an Activity, since it is cast to set the bottom slide-in transition.
     */
    public static void launchWithType(Context context,String phone,int showType){
        Intent intent = new Intent(context,SmsRegisterActivity.class);
        intent.putExtra("phone_number",phone);
        intent.putExtra("bundle_show_type",showType);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_silent);
    }

    @Override
    public void onSmsCodeSent() {
        smsSent = true;
        // The number is the one read when the send was requested. submitRegister
        // compares against it to catch a number edited after sending.
        registeredPhone = tempPhone;
        // Starts the 60-second lockout of the code button. The toast shows the number the code
        // went to.
        countDownTimer.start();
        CustomToast.showToast(this,"验证码已经发送至\n    "+registeredPhone,1);
    }

    @Override
    public void onSmsCodeError(String message) {
        // The send failed, so the countdown never started; the button is restored here to allow a
        // retry.
        showTip(message);
        smsButton.setText("获取短信码");
        smsButton.setEnabled(true);
    }


    @NonNull
    @Override
    public SmsRegisterPresenter createPresenter() {
        return new SmsRegisterPresenter();
    }

    @Override
    public void onLoginSuccess(String account) {
        Intent mainActivity = new Intent(this,MainActivity.class);
        // Passes on whatever ACTIVITY_NAME extra this screen was launched with.
        mainActivity.putExtra("ACTIVITY_NAME",getIntent().getStringExtra("ACTIVITY_NAME"));
        this.startActivity(mainActivity);
        // Then closes every other screen on the stack, leaving MainActivity.
        AppCore.getInstance().getActivityStack().finishExcept(MainActivity.class);
    }

    @Override
    public void finish() {
        super.finish();
        // Paired with launchWithType: a screen that slid in from the bottom slides out the same
        // way.
        if (showTypeSpecial) {
            this.overridePendingTransition(R.anim.activity_bottom_silent, R.anim.activity_bottom_out);
        }
    }
    @Override
    public void onBackPressed(){
        reportLog("1018");
        finish();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_img:
                onBackPressed();
                break;
            case R.id.login_btn:
                submitRegister();
                break;
            case R.id.btn_get_sms:
                requestSmsCode();
                break;
            case R.id.tv_agreement:
                openPrivacyPolicy();
                break;
            case R.id.img_agreement:
                toggleAgreement();
                break;
            case R.id.pwd_eye_layout:
                togglePasswordVisibility();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_register);
        reportLog("1017");
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled first so ticks stop touching the button. Then the presenter is
        // released and this screen's pending network requests are cancelled.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        getPresenter().release();
        AppEngine.getInstance().getNetworkManager().cancelContextRequests(this, false, CancelReason.CANCEL_REASON_USER);
    }


    /*
    dismiss the dialog
     */
    @Override
    public void onDismissLoading() {
        synchronized (dialogLockKey) {
            mLoadingDialog.dismiss();
        }
    }

    /*
    login failed callback
     */
    @Override
    public void onLoginFail(int code, String errorMsg) {
        // Shows a toast, opens the one-key login screen, and closes the login screens as well as
        // this one.
        CustomToast.showToast(this, "注册成功", 2000);
        OneKeyLoginActivity.launch(this);
        AppEngine.getInstance().getFrameworkManager().finishActivities(LoginActivity.class, SmsLoginActivity.class);
        finish();
    }

    /*
    show loading
     */
    @Override
    public void onShowLoading(String showMsg) {
        synchronized (dialogLockKey) {
            mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
            //启动加载框
            mLoadingDialog.showCancelable(showMsg, false);
        }
    }

    @Override
    public void onErrorMessage(String message) {
        showTip(message);
    }

    @Override
    public void onVersionResult(boolean result, int version) {
        // Ignored if the screen is already closing.
        if (!isFinishing()) {
            agreementVersion = version;
            // Auto-checks only when the user hasn't touched the checkbox and the stored version is
            // at least the server version. For example, stored 3 against server 3 checks it, while
            // stored 2 against 3 leaves it clear.
            if(!agreementUserToggled){
                if (PreferenceUtils.getInt2("key_agreement_version",0) >= version) {
                    agreementCheck.setSelected(true);
                }
            }

            // If the box is checked but the stored version is older, records the new version as
            // accepted.
            if (agreementCheck.isSelected() && PreferenceUtils.getInt2("key_agreement_version",0) < version) {
                PreferenceUtils.putInt2("key_agreement_version", version);
            }
            AgreementManager.getInstance().clearCallback();
        }
    }

    @Override
    public void onRequestFailed() {

    }

    private void submitRegister() {
        // Repeated taps within ClickFilter's window are dropped.
        if (ClickFilter.isRapidKeyClick(R.id.login_btn))
            return;
        // Spaces are removed, then the number must be 11 digits starting with 1. For example, "138
        // 0013 8000" becomes 13800138000 and passes.
        String phone = phoneInput.getText().toString().replace(" ","");
        String password = passwordInput.getText().toString();
        if(phone.length() == 11 && RegexUtils.isMatch("^[1][0-9]{10}$",phone)){
            // Length must be 6 to 16 inclusive, so 5 or 17 characters are rejected.
            if(TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 16){
                showTip("请输入6-16位密码");
            }else{
                // The remaining checks run in order: code present, number unchanged since the code
                // was sent, agreement checked. The first failure shows its message and stops.
                if(TextUtils.isEmpty(smsCodeInput.getText().toString())){
                    showTip("请输入短信验证码");
                    return;
                }
                // A number edited after sending, such as a code sent to 13800138000 and the field
                // then changed, is rejected until a new code is sent successfully.
                if(smsSent && !StringUtils.equals(phone,registeredPhone)){
                    showTip("手机号已经更改，请重新输入验证码");
                    return;
                }
                if(!agreementCheck.isSelected()){
                    CustomToast.showToast(this, getResources().getString(R.string.no_select_agreement_prompt), 2000);
                    return;
                }
                hideTips();
                // The password and code are passed exactly as typed, with no trimming.
                getPresenter().register(this,phone,password,smsCodeInput.getText().toString());
            }
        }else{
            showTip("请输入正确的手机号");
        }
    }

    private void requestSmsCode() {
        // Checks the raw field length of 13 before spaces are removed, unlike submitRegister's
        // 11-digit check. For example, "138 0013 8000" is 13 characters.
        if(!TextUtils.isEmpty(phoneInput.getText()) && phoneInput.getText().length() == 13){
            if(!TextUtils.isEmpty(passwordInput.getText()) && passwordInput.getText().length() >= 6 && passwordInput.getText().length() <= 16){
                hideTips();
                // The button stays disabled while the request is in flight. onSmsCodeSent then
                // starts the countdown, and onSmsCodeError re-enables it.
                smsButton.setText("正在获取...");
                smsButton.setEnabled(false);
                // Stored so onSmsCodeSent can record which number the code went to.
                tempPhone = phoneInput.getText().toString().replace(" ","");
                getPresenter().sendSmsCode(this,tempPhone,passwordInput.getText().toString());
            }else{
                showTip("请输入6-16位密码");
            }
        }else{
            showTip("请输入正确的手机号");
        }
    }

    private void openPrivacyPolicy() {
        // Drops taps that ClickFilter treats as too rapid before opening the privacy policy page.
        if (ClickFilter.isRapidKeyClickWithin(2000, 1000)) return;
        WebDetailActivity.launch(this, "https://h5.learning.example/mobile/appcontainer/#/PrivacyAgreement?inApp=true", "学习助手隐私政策");
    }

    private void hideTips(){
        // INVISIBLE rather than GONE keeps the tip's space in the layout, so nothing below it
        // shifts.
        tipsText.setVisibility(View.INVISIBLE);
    }

    private void showTip(String tip) {
        tipsText.setVisibility(View.VISIBLE);
        tipsText.setText(tip);
    }


    private void togglePasswordVisibility() {
        // A selected icon means plain text is shown. The cursor is put back at the end after the
        // swap.
        showPwdIcon.setSelected(!showPwdIcon.isSelected());
        if (showPwdIcon.isSelected()) {
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        passwordInput.setSelection(passwordInput.getText().length());
    }

    private class CodeCountDownTimer extends CountDownTimerBase {

        private TextView button;

        public CodeCountDownTimer(TextView button, long millisInfuture, long countDownInterval) {
            super(millisInfuture, countDownInterval);
            this.button = button;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            button.setEnabled(false);
            // Shows whole seconds left, so 59500 ms displays 59.
            button.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }

        @Override
        public void onFinish() {
            // Restores the label and re-enables the button when the 60 seconds end.
            button.setText("获取短信码");
            button.setEnabled(true);
        }
    }

    private void toggleAgreement() {
        // Set before the rapid-click filter, so even a dropped tap stops onVersionResult from
        // auto-checking.
        agreementUserToggled = true;
        if (ClickFilter.isRapidKeyClick(R.id.img_agreement))
            return;
        agreementCheck.setSelected(!agreementCheck.isSelected());
        // Unchecking stores 0 and checking stores the current version, but only once a version
        // above 0 is known.
        if (!agreementCheck.isSelected() && agreementVersion > 0) {
            PreferenceUtils.putInt2("key_agreement_version", 0);
        } else if (agreementVersion > 0) {
            PreferenceUtils.putInt2("key_agreement_version", agreementVersion);
        }
    }

    private void reportLog(String id){
        // Reports the given event id under the school-login log module, with no extra data.
        LogInfoClient.getInstance().report(LogModule.Module.ZHIXUE_SCHOOL_LOGIN.moduleName,id,null);
    }
}
