/*
 * Runs a phone-number-plus-SMS-code login screen: it checks the phone number, the optional image
 * code and the SMS code locally, then hands them to a LoginPresenter. The presenter answers
 * through the LoginView callbacks, such as image code loaded, SMS sent, SMS error, and login
 * success or failure. Those callbacks update the shared flags picCodeRequired, smsSending and
 * phoneValid, which decide whether the SMS and login buttons are enabled. A 60-second countdown
 * keeps the SMS button disabled after a code is sent. If the user tries to send or log in without
 * accepting the agreements, a dialog appears whose accept button ticks the agreement and retries
 * the same action.
 */
package com.iflytek.elpmobile.ailearning.ui.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.iflytek.app.zxuilib.util.StatusBarUtils;
import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.receiver.PushCacheManager;
import com.iflytek.elpmobile.ailearning.ui.ChangePwdActivity;
import com.iflytek.elpmobile.ailearning.ui.MainActivity;
import com.iflytek.elpmobile.ailearning.ui.login.presenter.LoginPresenter;
import com.iflytek.elpmobile.ailearning.ui.register.SmsRegisterActivity;
import com.iflytek.elpmobile.ailearning.ui.updategrade.UpdateGradeActivity;
import com.iflytek.elpmobile.ailearning.utils.CommonUtils2;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.mvp.MvpActivity;
import com.iflytek.elpmobile.framework.ui.agreement.ProtocolWebViewActivity;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.pocket.ui.view.roundedimageview.RoundedImageView;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.CountDownTimerBase;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.ValidationUtils;
import com.iflytek.elpmobile.pocket.ui.widget.PhoneEditText;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

public class PadSmsLoginActivity extends MvpActivity<LoginContract.LoginView, LoginContract.LoginPresenter> implements LoginContract.LoginView, View.OnClickListener{

    private LinearLayout containerLayout;
    private HeadView headView;
    private ImageView logoImage;
    private RelativeLayout imgCodeLayout;

    private PhoneEditText phoneEdit;
    private EditText picCodeEdit;
    private EditText smsCodeEdit;
    private TextView getSmsButton;
    private RoundedImageView picCodeImage;
    private TextView loginButton;
    private TextView errorPromptView;
    private TextView agreementCheck;
    private TextView userAgreementView;

    /**
     * Phone number, with spaces removed, that the last SMS code was sent to; set in onSmsSent and
     * compared in doLogin, so a code sent to one number is not submitted with another.
     */
    private String lastPhone;
    /**
     * Set in doLogin from the phone field with spaces stripped, before the agreement check, so it
     * is filled even when the agreement dialog interrupts the login.
     */
    private String phoneNumber;
    private int retryCount;

    /**
     * Created in initView with 60000 ms total and 1000 ms ticks; set to null in onDestroy after it
     * is cancelled.
     */
    private SmsCountDownTimer smsCountDownTimer;

    private final String loadingLock = "dialogLocker";

    private boolean isInitialized = false;
    /**
     * True from the moment an SMS request passes validation until the countdown finishes or the
     * request fails; while true, updateSmsButton disables the button whatever phoneValid says.
     */
    private boolean smsSending = false;
    /**
     * Set by showPicCode and onPicCodeLoaded, cleared by hidePicCode; while set, sending and login
     * both require a non-empty image code, and enabling login needs at least 4 image-code
     * characters.
     */
    private boolean picCodeRequired = false;
    /**
     * Only a length check (11 or more characters once spaces are removed), not the format check,
     * so it enables the SMS button before the number is fully validated.
     */
    private boolean phoneValid = false;
    /**
     * Set when the first SMS request is made and never cleared in this class, so after that every
     * login compares the current phone with lastPhone.
     */
    private boolean smsRequested = false;
    /**
     * Chooses the slide-out exit transition in finish and makes back press call finish directly
     * instead of the default back handling.
     */
    private boolean needExitAnimation = false;

    /**
     * One shared watcher instance is attached to both the image-code and SMS-code fields, and it
     * holds the activity only weakly.
     */
    private LoginInputWatcher inputWatcher = new LoginInputWatcher(this);

    /**
     * An inner (non-static) class, so its callbacks can write smsSending and call updateSmsButton
     * on the enclosing activity directly.
     */
    private class SmsCountDownTimer extends CountDownTimerBase {

        private TextView smsButton;

        public SmsCountDownTimer(TextView getSmsButton, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            smsButton = getSmsButton;
        }

        @Override
        public void onFinish() {
            // Restores the retry label and clears smsSending, then recomputes whether the button
            // is enabled from phoneValid alone.
            smsButton.setText(getString(R.string.pls_again_sms_code));
            smsSending = false;
            updateSmsButton(smsButton);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds are left, truncated by integer division; for example 59999 ms becomes
            // "59" followed by the wait suffix.
            smsButton.setText(millisUntilFinished / 1000 + getString(R.string.pls_wait_again_sms_code));
            updateSmsButton(smsButton);
        }

    }

    /**
     * In the HX channel, when CommonUtils2.initialized is set, the flag is cleared so this branch
     * runs once, every activity is finished and queued push messages are dispatched; otherwise the
     * loading dialog is closed and the user is routed onward.
     */
    @Override
    public void onLoginSuccess(UnifiedLoginType loginType, String msg) {
        if (AppInfo.isHXChannel() && CommonUtils2.initialized) {
            CommonUtils2.initialized = false;
            ActivityUtils.finishAllActivities();
            PushCacheManager.getInstance().dispatchPending();
        } else {
            onDismissLoading();
            // 登录成功，检测升年级状态
            if (UserManager.getInstance().getUpGradeStatus() != null && UserManager.getInstance().getUpGradeStatus().isNeedRemind() && !PreferenceUtils.getBoolean2("key_ignore_update_grade_2023" + UserManager.getInstance().getUserId(), false)) {
                gotoUpdateGrade(UserManager.getInstance().getUpGradeStatus() != null ? UserManager.getInstance().getUpGradeStatus().getGradeCode() : "08");
            } else {
                gotoMainPage();
            }
        }
    }

    @Override
    @NonNull
    public LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void onOneKeyPhone(OneKeyLoginPhoneBean phone) {

    }

    @Override
    public void onOneKeyError(String errorInfo) {

    }

    /**
     * A new image code makes the typed image and SMS codes useless, so both are cleared; the image
     * stays unclickable until onPicCodeLoaded or onPicCodeLoadFail makes it clickable again, which
     * blocks overlapping refreshes.
     */
    private void refreshPicCode() {
        onShowLoading(getString(R.string.str_refreshing));
        picCodeEdit.setText("");
        smsCodeEdit.setText("");
        picCodeImage.setClickable(false);
        picCodeImage.setImageResource(R.drawable.icon_pic_code_loading);
        getPresenter().requestPicCode(this);
    }

    /**
     * Checks run in order: phone format, then the image code if required, then the agreement. The
     * first failure shows its message in errorPromptView, or opens the agreement dialog, and
     * stops.
     */
    private void sendSmsCode() {
        errorPromptView.setText("");
        // 判断手机号是否符合正则表达式
        String phone = phoneEdit.getText().toString().replace(" ", "");
        if (!ValidationUtils.isPhoneNumberFormat(phone)) {
            onShowToast(getString(R.string.pls_input_phone_number));
            return;
        }
        if (picCodeRequired && TextUtils.isEmpty(picCodeEdit.getText())) {
            onShowToast(getString(R.string.pls_input_image_code));
            return;
        }
        // 是否同意用户协议
        if (!agreementCheck.isSelected()) {
            showAgreementDialog(false);
            return;
        }
        onShowLoading(getString(R.string.str_sending_sms_code));
        // The button is marked as sending and disabled before the request; the presenter then
        // calls onSmsSent, which starts the countdown, or onSmsCodeError, which re-enables the
        // button.
        smsRequested = true;
        getSmsButton.setText(getString(R.string.str_getting_sms));
        smsSending = true;
        updateSmsButton(getSmsButton);
        getPresenter().requestSmsCode(this, phoneEdit.getText().toString().replace(" ", ""), picCodeEdit.getText().toString());
    }

    private void openWebPage(String url, String title) {
        // A repeat call inside ClickFilter's window is dropped, so a double tap opens only one web
        // page.
        if (ClickFilter.isRapidKeyClickWithin(1000, 1000L)) {
            return;
        }
        ProtocolWebViewActivity.launch(this, url, title);
    }

    private void gotoForgetPassword() {
        if (ClickFilter.isRapidKeyClick(R.id.btn_forget))
            return;
        errorPromptView.setText("");
        KeyboardUtils.hideSoftInput(this);
        ChangePwdActivity.launch(this, true);
    }

    /**
     * Passes on the ACTIVITY_NAME extra from the intent that opened this screen, then finishes
     * every stacked activity except MainActivity, this screen included.
     */
    private void gotoMainPage() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("ACTIVITY_NAME",
                getIntent().getStringExtra("ACTIVITY_NAME"));
        startActivity(intent);
        AppCore.getInstance().getActivityStack().finishExcept(MainActivity.class);
    }

    @Override
    public void gotoUpdateGrade(String gradeCode) {
        UpdateGradeActivity.launch(this, gradeCode);
    }

    @Override
    public void gotoRegisterSettings() {
        RegisterSettingInfoActivity.launch(this);
    }

    private void notifyMainActivity() {
        Message msg = Message.obtain();
        msg.what = 5001;
        AppEngine.getInstance().getFrameworkManager().dispatchMessage(MainActivity.class, msg);
    }

    /**
     * The selected state of the agreement view serves as the checkbox; repeated fast clicks on
     * that id are ignored.
     */
    private void toggleAgreement() {
        if (ClickFilter.isRapidKeyClick(R.id.img_agreement)) {
            return;
        }
        agreementCheck.setSelected(!agreementCheck.isSelected());
    }

    private void reportLogEvent(String event) {
        LogInfoClient.getInstance().report(LogModule.Module.ZHIXUE_SCHOOL_LOGIN.moduleName, event, null);
    }

    /**
     * A null prefix keeps the layout's existing text and appends the three link spans after it.
     */
    private void setupUserAgreementLink() {
        setupAgreementSpans(null, userAgreementView);
        // consume long clicks on the agreement links
        userAgreementView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * On each phone edit: clears the error, recomputes phoneValid, makes the text bold when
     * non-empty, and recomputes both button states. For example, "138 0013 8000" gives 11 digits,
     * so phoneValid becomes true.
     */
    private void setupPhoneListener() {
        phoneEdit.setListener(new PhoneEditText.OnPhoneEditTextListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                errorPromptView.setText("");
                // The PhoneEditText text may contain spaces, so they are removed before counting
                // digits.
                String txt = s.toString().replaceAll(" ", "");
                phoneValid = txt.length() >= 11;
                try {
                    if (TextUtils.isEmpty(s.toString())) {
                        phoneEdit.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    } else {
                        phoneEdit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateSmsButton(getSmsButton);
                // Same rule as LoginInputWatcher: a valid phone format and an SMS code of at least
                // 4 characters, plus at least 4 image-code characters when one is required.
                if (ValidationUtils.isPhoneNumberFormat(phoneEdit.getText().toString().replace(" ", "")) && smsCodeEdit.getText().toString().length() >= 4){
                    if (picCodeRequired && picCodeEdit.length() < 4) {
                        setLoginEnabled(false);
                    } else {
                        setLoginEnabled(true);
                    }

                }else {
                    setLoginEnabled(false);
                }
            }

            @Override
            public void onClear() {
            }

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
    }

    private void addPicCodeWatcher() {
        picCodeEdit.addTextChangedListener(inputWatcher);
    }

    private void addSmsCodeWatcher() {
        smsCodeEdit.addTextChangedListener(inputWatcher);
    }

    /**
     * Both callers open this dialog only when the agreement is unticked, so the accept button's
     * toggle ticks it before retrying either login (doLogin true) or SMS sending; the cancel
     * button does only the default handling.
     */
    private void showAgreementDialog(boolean doLogin) {
        View view = LayoutInflater.from(this).inflate(R.layout.login_agreement_content_layout, null);
        CommonDialog.showContentViewDialog(this, null, "取消", "同意",
                new CommandCallback() {
                    @Override
                    public void commandHandler() {
                        super.commandHandler();
                    }
                },
                new CommandCallback() {
                    @Override
                    public void commandHandler() {
                        super.commandHandler();
                        toggleAgreement();
                        if (doLogin) {
                            doLogin();
                        } else {
                            sendSmsCode();
                        }
                    }
                }, view, false);
        // The links are added after the dialog is shown, on the inflated content view: the prefix
        // text comes first, then the three links.
        TextView agreementContent = view.findViewById(R.id.txt_agreement_content);
        setupAgreementSpans("请先同意", agreementContent);
    }

    /**
     * Passes the phone with spaces removed, which may be empty, to the registration screen.
     */
    private void gotoSmsRegister(String phone) {
        errorPromptView.setText("");
        KeyboardUtils.hideSoftInput(this);
        SmsRegisterActivity.launch(this, phone);
    }

    /**
     * The event is reported before starting; CLEAR_TOP with SINGLE_TOP reuses an existing instance
     * of this screen and clears the activities above it, instead of stacking a second login
     * screen.
     */
    public static void launch(Context activity) {
        EmbeddingPointReporter.reportLoginEvent(activity, "1004");
        Intent intent = new Intent(activity, PadSmsLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    public void onDismissLoading() {
        // Showing and dismissing the inherited loading dialog both lock on the same object, so the
        // two calls do not interleave.
        synchronized (loadingLock) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onShowLoading(String msg) {
        synchronized (loadingLock) {
            mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
            mLoadingDialog.showCancelable(msg, false);
        }
    }

    @Override
    public void onShowToast(String msg) {
        errorPromptView.setText(msg);
    }

    /**
     * picCode is Base64 image data decoded into a bitmap; a successful load also marks the image
     * code as required.
     */
    @Override
    public void onPicCodeLoaded(String picCode) {
        picCodeRequired = true;
        picCodeImage.setClickable(true);
        picCodeImage.setImageBitmap(CommonUtils2.decodeBase64Bitmap(picCode));
    }

    @Override
    public void onPicCodeLoadFail() {
        picCodeImage.setClickable(true);
        picCodeImage.setImageResource(R.drawable.icon_pic_code_loading_fail);
    }

    @Override
    public void showPicCode() {
        picCodeRequired = true;
        imgCodeLayout.setVisibility(View.VISIBLE);
        refreshPicCode();
    }

    @Override
    public void hidePicCode() {
        picCodeRequired = false;
        imgCodeLayout.setVisibility(View.GONE);
    }

    /**
     * Does nothing for an empty url; confirming opens the page with "&from=login" appended, which
     * relies on the url already having a query string.
     */
    @Override
    public void showCancelAccountDialog(String url) {
        if (!TextUtils.isEmpty(url)) {
            CommonDialog.showConfirmDialog(this, getString(R.string.str_cancel_accounting), getString(R.string.str_logout_cancel_account), getString(R.string.str_look_cancel_account), getString(R.string.str_cancel_account_prompt), new CommandCallback() {
                @Override
                public void commandHandler() {
                    super.commandHandler();
                }
            }, new CommandCallback() {
                @Override
                public void commandHandler() {
                    super.commandHandler();
                    WebDetailActivity.launchBaseMatchingUrl(PadSmsLoginActivity.this, url + "&from=login","");
                }
            }, null, false, true);
        }
    }

    /**
     * Records the exact number the code went to, for the check in doLogin, and starts the
     * countdown; the toast shows the phone as typed, spaces included.
     */
    @Override
    public void onSmsSent() {
        EmbeddingPointReporter.reportLoginSimple(this, "1005");
        lastPhone = phoneEdit.getText().toString().replace(" ", "");
        smsCountDownTimer.start();
        ToastUtils.showToast(getApplicationContext(), getString(R.string.str_sms_code_send_to) + phoneEdit.getText().toString(), 1);
    }

    @Override
    public void onNetworkError() {

    }

    /**
     * The countdown never started here, so the button label is restored and smsSending cleared by
     * hand, and the button is re-enabled depending on phoneValid.
     */
    @Override
    public void onSmsCodeError(String msg) {
        onShowToast(msg);
        getSmsButton.setText(getString(R.string.str_get_sms_code));
        smsSending = false;
        updateSmsButton(getSmsButton);
    }

    @Override
    public void onLoginFail(int failCount, String msg) {
        onShowToast(msg);
    }

    /**
     * A non-empty preText replaces the target's text; otherwise the links are appended to what is
     * there. The LinkedHashMap keeps insertion order, so the links appear in the order they are
     * put in.
     */
    private void setupAgreementSpans(String preText, TextView target) {
        if (!TextUtils.isEmpty(preText)) {
            target.setText(preText);
        }
        final String protocolName1 = "《用户服务协议》";
        final String protocolName2 = "《隐私政策》";
        final String protocolName3 = "《儿童隐私政策》";
        Map<String, String> protocolList = new LinkedHashMap<>();
        protocolList.put(protocolName1, "https://h5.learning.example/mobile/appcontainer/#/UserService?inApp=true");
        protocolList.put(protocolName2, "https://h5.learning.example/mobile/appcontainer/#/PrivacyAgreement?inApp=true");
        protocolList.put(protocolName3, "https://h5.learning.example/mobile/appcontainer/#/ChildrenAgreement?inApp=true");
        for (final String key : protocolList.keySet()) {
            final String value = protocolList.get(key);
            int keyLen = key.length();
            SpannableString ss = new SpannableString(key); //原文字
            // Each link is coloured and made clickable over its whole length, brackets included.
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ax_theme_color)), 0, keyLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 字体颜色
            ss.setSpan(new UnderlineFreeClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The page title is the link text with its book-title brackets removed; for
                    // example "《X》" gives "X".
                    openWebPage(value, key.split("《")[1].split("》")[0]);
                }
            }, 0, keyLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            target.append(ss);
        }
        // LinkMovementMethod is needed for a ClickableSpan to receive taps; the transparent
        // highlight hides the tap flash.
        target.setMovementMethod(LinkMovementMethod.getInstance());
        target.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pad_sms_login);
        reportLogEvent("1011");
        initView();
        StatusBarUtils.fitStatusBar(this, containerLayout);
    }

    /**
     * Cancelling the timer stops onTick and onFinish from touching views after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        CountDownTimerBase timer = this.smsCountDownTimer;
        if (timer != null) {
            timer.cancel();
            this.smsCountDownTimer = null;
        }
        picCodeEdit.removeTextChangedListener(inputWatcher);
        TextView agreementView = this.userAgreementView;
        // drop the clickable spans so they no longer reference this activity
        if (agreementView != null && agreementView.getText() instanceof SpannableString) {
            SpannableString text = (SpannableString) this.userAgreementView.getText();
            ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
            for (ClickableSpan span : spans) {
                text.removeSpan(span);
            }
            this.userAgreementView.setText(text);
        }
        super.onDestroy();
    }

    /**
     * Views are looked up before listeners are attached; setupUserAgreementLink needs
     * userAgreementView; the timer must exist before any SMS is sent, because onSmsSent starts it.
     */
    private void initView() {
        headView = findViewById(R.id.head_view);
        headView.setHeadListener(new HeadView.OnHeadClickListener() {
            @Override
            public void onLeftViewClick() {
                PadSmsLoginActivity.this.finish();
            }

            @Override
            public void onRightViewClick(View view, View view1) {
                gotoSmsRegister(phoneEdit.getText().toString().replace(" ", ""));
            }
        });
        containerLayout = findViewById(R.id.layout_container);
        imgCodeLayout = findViewById(R.id.img_code_layout);
        phoneEdit = findViewById(R.id.edit_login_phone);
        picCodeEdit = findViewById(R.id.edit_pic_code);
        smsCodeEdit = findViewById(R.id.edit_sms_code);
        getSmsButton = findViewById(R.id.btn_get_sms);
        picCodeImage = findViewById(R.id.img_pic_code);
        loginButton = findViewById(R.id.login_btn);
        loginButton.setOnClickListener(this);
        errorPromptView = findViewById(R.id.login_error_prompt_tv);
        agreementCheck = findViewById(R.id.img_agreement);
        userAgreementView = findViewById(R.id.user_agreement);
        setupUserAgreementLink();
        agreementCheck.setOnClickListener(this);
        picCodeImage.setOnClickListener(this);
        getSmsButton.setOnClickListener(this);
        findViewById(R.id.privacy_agreement).setOnClickListener(this);
        findViewById(R.id.child_agreement).setOnClickListener(this);
        smsCountDownTimer = new SmsCountDownTimer(getSmsButton, 60000, 1000);

        setupPhoneListener();
        addPicCodeWatcher();
        addSmsCodeWatcher();
    }

    private void setLoginEnabled(boolean enabled) {
        loginButton.setEnabled(enabled);
    }

    /**
     * While sending or counting down the button is always disabled; otherwise it follows
     * phoneValid.
     */
    private void updateSmsButton(TextView button) {
        if (smsSending) {
            button.setEnabled(false);
        } else {
            button.setEnabled(phoneValid);
        }
    }

    private void onLoginClick() {
        if (ClickFilter.isRapidKeyClick(R.id.login_btn)) {
            return;
        }
        doLogin();
    }

    /**
     * Checks run in order: phone format, the image code if required, a non-empty SMS code, the
     * phone unchanged since the code was sent, then the agreement. For example, a code sent to
     * 13800138000 followed by an edit to 13800138001 is rejected.
     */
    private void doLogin() {
        errorPromptView.setText("");
        KeyboardUtils.hideSoftInput(this);
        // 判断手机号是否符合正则表达式
        if (!ValidationUtils.isPhoneNumberFormat(phoneEdit.getText().toString().replace(" ", ""))) {
            onShowToast(getString(R.string.pls_input_phone_number));
            return;
        }
        if (picCodeRequired && TextUtils.isEmpty(picCodeEdit.getText())) {
            onShowToast(getString(R.string.pls_input_image_code));
            return;
        }
        if (TextUtils.isEmpty(smsCodeEdit.getText())) {
            onShowToast(getString(R.string.pls_input_sms_code));
            return;
        }
        if (smsRequested && !TextUtils.equals(phoneEdit.getText().toString().replace(" ", ""), lastPhone)) {
            onShowToast(getString(R.string.pls_input_code_again_for_changed_phone));
            return;
        }

        String phoneEditText = phoneEdit.getText().toString();
        phoneNumber = TextUtils.isEmpty(phoneEditText) ? "" : phoneEditText.replace(" ", "");
        // 是否同意用户协议
        if (!agreementCheck.isSelected()) {
            showAgreementDialog(true);
            return;
        }
        // The presenter replies with onLoginSuccess or onLoginFail; the loading dialog is closed
        // on the normal success path.
        onShowLoading("");
        getPresenter().login(this, phoneNumber, smsCodeEdit.getText().toString(), picCodeEdit.getText().toString());
    }

    /**
     * overridePendingTransition is called right after super.finish to pick the exit animation; (0,
     * 0) turns the animation off.
     */
    @Override
    public void finish() {
        super.finish();
        if (needExitAnimation) {
            overridePendingTransition(R.anim.activity_bottom_silent, R.anim.activity_bottom_out);
        } else {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Without the exit animation, the inherited mBackToExit flag is set before the default back
     * handling.
     */
    @Override
    public void onBackPressed() {
        reportLogEvent("1012");
        if (needExitAnimation) {
            finish();
        } else {
            mBackToExit = true;
            super.onBackPressed();
        }
    }

    /**
     * Only the SMS case filters fast repeat taps here; the other handlers filter inside
     * themselves, except the image refresh, which is guarded by the image being unclickable while
     * it loads.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_agreement:
                toggleAgreement();
                break;
            case R.id.btn_get_sms:
                if (ClickFilter.isRapidKeyClick(R.id.btn_get_sms)) {
                    return;
                }
                sendSmsCode();
                break;
            case R.id.btn_forget:
                gotoForgetPassword();
                break;
            case R.id.img_pic_code:
                refreshPicCode();
                break;
            case R.id.login_btn:
                onLoginClick();
                break;
            case R.id.user_agreement:
                openWebPage("https://h5.learning.example/mobile/appcontainer/#/UserService?inApp=true", getString(R.string.str_agreement));
                break;
            case R.id.privacy_agreement:
                openWebPage("https://h5.learning.example/mobile/appcontainer/#/PrivacyAgreement?inApp=true", getString(R.string.str_privacy_policy));
                break;
            case R.id.child_agreement:
                openWebPage("https://h5.learning.example/mobile/appcontainer/#/ChildrenAgreement?inApp=true", getString(R.string.str_children_agreement));
                break;
            default:
                break;
        }
    }

    /**
     * Static and holding the activity through a WeakReference, so the text fields it is attached
     * to do not keep the activity alive through it.
     */
    public static class LoginInputWatcher implements TextWatcher {

        private WeakReference<PadSmsLoginActivity> activityRef;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // If the activity has already been collected, the change is ignored.
            PadSmsLoginActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // 判断手机号是否符合正则表达式
            if (!ValidationUtils.isPhoneNumberFormat(activity.phoneEdit.getText().toString().replace(" ", ""))
                    || activity.smsCodeEdit.getText().toString().length() < 4) {
                activity.setLoginEnabled(false);
                return;
            }
            if (activity.picCodeRequired) {
                if (activity.picCodeEdit.getText().toString().length() >= 4) {
                    activity.setLoginEnabled(true);
                } else {
                    activity.setLoginEnabled(false);
                }
            } else {
                activity.setLoginEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        public LoginInputWatcher(PadSmsLoginActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

    }
}
