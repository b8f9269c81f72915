/*
 * Runs the SMS-code login screen. The user enters a phone number and, when the presenter asks for
 * it, a picture code, then requests an SMS code and logs in with it once the service agreement is
 * ticked. SmsLoginActivity implements LoginContract.LoginView and sends every request to a
 * LoginPresenter. The presenter's callbacks show or hide the picture-code row, start the 60-second
 * resend countdown, put errors in an inline text view, and route to the main or grade-update
 * screen. The flags picCodeRequired, smsSending, phoneValid, phoneChanged and lastPhone are shared
 * by the text listeners, click handlers and presenter callbacks, and they decide when the SMS and
 * login buttons are enabled.
 */
package com.iflytek.elpmobile.ailearning.ui.login;

import android.app.Activity;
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

import com.blankj.utilcode.util.KeyboardUtils;
import com.iflytek.app.zxuilib.util.StatusBarUtils;
import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.ChangePwdActivity;
import com.iflytek.elpmobile.ailearning.ui.MainActivity;
import com.iflytek.elpmobile.ailearning.ui.login.presenter.LoginPresenter;
import com.iflytek.elpmobile.ailearning.ui.register.SmsRegisterActivity;
import com.iflytek.elpmobile.ailearning.ui.updategrade.UpdateGradeActivity;
import com.iflytek.elpmobile.ailearning.utils.CommonUtils2;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.mvp.MvpActivity;
import com.iflytek.elpmobile.framework.ui.agreement.ProtocolWebViewActivity;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.pocket.ui.view.roundedimageview.RoundedImageView;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.CountDownTimerBase;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.ValidationUtils;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.iflytek.elpmobile.pocket.ui.widget.PhoneEditText;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class SmsLoginActivity extends MvpActivity<LoginContract.LoginView, LoginContract.LoginPresenter> implements LoginContract.LoginView,
        View.OnClickListener {
    private PhoneEditText phoneEdit;
    private EditText smsCodeEdit;
    private EditText picCodeEdit;
    private TextView userAgreementText;
    private LinearLayout containerLayout;
    private RelativeLayout imgCodeLayout;
    private RoundedImageView picCodeImage;
    private TextView getSmsButton;
    private TextView loginButton;
    private TextView errorPromptText;
    private TextView agreementCheck;
    private ImageView headBgImage;
    /**
     * Created in initView for 60 seconds with 1-second ticks. onDestroy cancels it and sets it to
     * null, so later ticks cannot touch the button.
     */
    private SmsCountDownTimer smsTimer;
    /**
     * Used as the monitor around the loading dialog's show and dismiss calls. String literals are
     * interned, so every instance locks the same object.
     */
    private final String dialogLockKey = "dialogLocker";
    private int showType;

    /**
     * Number the last SMS code was sent to, set in onSmsSent. It stays null until a send succeeds.
     */
    private String lastPhone;
    private String phone;
    private boolean loginFlag = false;
    /**
     * True from an SMS request until the countdown finishes or the request fails. While it is set,
     * updateSmsButton keeps the SMS button disabled whatever the phone field holds.
     */
    private boolean smsSending = false;
    /**
     * True while the picture-code row is in use. It makes a non-empty picture code a precondition
     * for requesting SMS and for logging in, and a picture code of at least 4 characters a
     * condition for enabling the login button.
     */
    private boolean picCodeRequired = false;
    /**
     * Based only on the digit count (11 or more once spaces are removed), not on full format
     * validation. It decides whether the SMS button can be enabled.
     */
    private boolean phoneValid = false;
    /**
     * Set once an SMS code has been requested. Only after that does doLogin compare the entered
     * number with lastPhone.
     */
    private boolean phoneChanged = false;
    /**
     * True when the screen is started with show type 1001. Then the back arrow is shown, back only
     * finishes this screen, and finish uses the slide-down animation.
     */
    private boolean showBackButton = false;

    /**
     * A single watcher is attached to both the SMS-code and picture-code fields, and onDestroy
     * removes it from both.
     */
    private PhoneInputWatcher inputWatcher = new PhoneInputWatcher(this);

    /**
     * Clears both code fields, and clearing the SMS code field makes the watcher disable login
     * until codes are typed again. The image stays unclickable until onPicCodeLoaded or
     * onPicCodeLoadFail turns taps back on, so taps cannot start overlapping requests.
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
     * Checks run in order: phone format, then the picture code (only when required), then the
     * agreement. The first failure shows its message inline and stops. An unticked agreement opens
     * the dialog, which calls this method again once the user agrees. On success the button shows
     * the in-progress label and stays disabled through smsSending until the countdown ends or
     * onSmsCodeError clears it.
     */
    private void requestSmsCode() {
        errorPromptText.setText("");
        // The phone text can contain spaces, so every use strips them first; "138 0000 0000" is
        // checked as "13800000000".
        if (!ValidationUtils.isPhoneNumberFormat(phoneEdit.getText().toString().replace(" " , ""))) {
            onShowToast(getString(R.string.pls_input_phone_number));
            return;
        }

        if (picCodeRequired && TextUtils.isEmpty(picCodeEdit.getText())) {
            onShowToast(getString(R.string.pls_input_image_code));
            return;
        }

        if(!agreementCheck.isSelected()){
            showAgreementDialog(false);
            return;
        }

        onShowLoading(getString(R.string.str_sending_sms_code));
        // From this point doLogin insists that the entered number equals lastPhone.
        phoneChanged = true;
        getSmsButton.setText(getString(R.string.str_getting_sms));
        smsSending = true;
        updateSmsButton(getSmsButton);
        getPresenter().requestSmsCode(this, phoneEdit.getText().toString().replace(" " , ""), picCodeEdit.getText().toString());
    }

    /**
     * Drops clicks that ClickFilter reports as rapid, so quick repeated taps open only one page.
     */
    private void openWebPage(String url, String title) {
        if (ClickFilter.isRapidKeyClickWithin(1000, 1000L)) {
            return;
        }

        ProtocolWebViewActivity.launch(this, url, title);
    }

    /**
     * Optionally replaces the view's text with description, then appends one coloured, clickable
     * span for each map entry. LinkedHashMap keeps insertion order, so the titles always appear in
     * the order they are put. LinkMovementMethod is needed for the spans to receive taps, and the
     * transparent highlight hides the press colour. With a null description the spans are appended
     * to the text the view already has.
     */
    private void setAgreementLinks(String description, TextView tv) {
        if (!TextUtils.isEmpty(description)) {
            tv.setText(description);
        }

        Map<String, String> clauseMap = new LinkedHashMap<>();
        clauseMap.put("《用户服务协议》", "https://h5.app-portal.example/mobile/appcontainer/#/UserService?inApp=true");       // 用户协议
        clauseMap.put("《隐私政策》", "https://h5.app-portal.example/mobile/appcontainer/#/PrivacyAgreement?inApp=true");            // 隐私政策
        clauseMap.put("《儿童隐私政策》", "https://h5.app-portal.example/mobile/appcontainer/#/ChildrenAgreement?inApp=true");    // 儿童隐私政策

        Set<String> set = clauseMap.keySet();
        for (String key : set) {
            String url = clauseMap.get(key);
            final int len = key.length();
            SpannableString spanText = new SpannableString(key);
            // Takes the text between the two book-title marks of the key, so the key 《隐私政策》 gives
            // the title 隐私政策.
            final String title = key.split("《")[1].split("》")[0];
            spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ax_theme_color)),
                    0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanText.setSpan(new UnderlineFreeClickableSpan() {
                @Override
                public void onClick(View v) {
                    openWebPage(url, title);
                }
            }, 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.append(spanText);
        }

        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    private void setupPhoneListener() {
        phoneEdit.setListener(new PhoneEditText.OnPhoneEditTextListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

            }

            @Override
            public void onClear() {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit clears the previous inline error. The SMS button follows the 11-digit
                // count, while the login button needs full format validation plus an SMS code of
                // at least 4 characters and, when required, a picture code of at least 4.
                // PhoneInputWatcher repeats this login rule, so a change to one must be made in
                // the other too.
                errorPromptText.setText("");
                String phone = charSequence.toString().replaceAll(" ", "");
                phoneValid = phone.length() >= 11;
                try {
                    // Typed digits are shown bold and an empty field in normal weight. A failure
                    // to set the typeface is only logged.
                    if (TextUtils.isEmpty(charSequence.toString())) {
                        phoneEdit.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    } else {
                        phoneEdit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                updateSmsButton(getSmsButton);

                if (ValidationUtils.isPhoneNumberFormat(phoneEdit.getText().toString().replace(" ", "")) &&
                        smsCodeEdit.getText().toString().length() >= 4) {
                    if (picCodeRequired && picCodeEdit.length() < 4) {
                        setLoginEnabled(false);
                    } else {
                        setLoginEnabled(true);
                    }
                } else {
                    setLoginEnabled(false);
                }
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
     * Reports an event under the school-login module with no extra data. onCreate sends 1011 and
     * onBackPressed sends 1012.
     */
    private void reportLog(String eventId) {
        LogInfoClient.getInstance().report(LogModule.Module.ZHIXUE_SCHOOL_LOGIN.moduleName, eventId, null);
    }

    /**
     * Ignores rapid repeat taps and clears the inline error and keyboard before opening the
     * password-change screen.
     */
    private void goForgetPassword() {
        if (ClickFilter.isRapidKeyClick(R.id.btn_forget)) {
            return;
        }
        errorPromptText.setText("");
        KeyboardUtils.hideSoftInput(this);
        ChangePwdActivity.launch(this, true);
    }

    /**
     * prefillPhone is the phone text with spaces removed, and it may be empty.
     */
    private void goToRegister(String prefillPhone) {
        errorPromptText.setText("");
        KeyboardUtils.hideSoftInput(this);
        SmsRegisterActivity.launch(this, prefillPhone);
    }

    /**
     * Returning true marks long presses as handled, so no default long-press behaviour runs on the
     * agreement text.
     */
    private void setupUserAgreement() {
        setAgreementLinks(null, userAgreementText);
        userAgreementText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * The only place that sets the SMS button's enabled state: disabled while a request or
     * countdown is active, otherwise enabled exactly when phoneValid is true.
     */
    private void updateSmsButton(TextView view){
        if(smsSending) {
            view.setEnabled(false);
        }else{
            view.setEnabled(phoneValid);
        }
    }

    /**
     * Passes on the ACTIVITY_NAME extra this screen was started with, then finishes every stacked
     * activity except MainActivity, so back cannot return to login.
     */
    private void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("ACTIVITY_NAME", getIntent().getStringExtra("ACTIVITY_NAME"));
        startActivity(intent);
        AppCore.getInstance().getActivityStack().finishExcept(MainActivity.class);
    }

    private void notifyMainLoginDone() {
        Message msg = Message.obtain();
        msg.what = 5001;
        AppEngine.getInstance().getFrameworkManager().dispatchMessage(MainActivity.class, msg);
    }

    private void onLoginClick() {
        if (ClickFilter.isRapidKeyClick(R.id.login_btn)) {
            return;
        }

        doLogin();
    }

    /**
     * The selected state of this view is the only record of acceptance that requestSmsCode and
     * doLogin check. Rapid repeat taps leave it unchanged.
     */
    private void toggleAgreement(){
        if(ClickFilter.isRapidKeyClick(R.id.img_agreement)){
            return;
        }

        if(agreementCheck.isSelected()){
            agreementCheck.setSelected(false);
        }else{
            agreementCheck.setSelected(true);
        }
    }

    /**
     * Cancel only closes the dialog. Agree flips the agreement, which is unselected whenever this
     * dialog opens, and then reruns the blocked action: login when willDoLogin is true, otherwise
     * the SMS request, which repeats all of its checks.
     */
    private void showAgreementDialog(boolean willDoLogin) {
        View view = LayoutInflater.from(this).inflate(R.layout.login_agreement_content_layout, null);
        CommonDialog.showCustomDialog(this, null, "取消", "同意", new CommandCallback() {
                    @Override
                    public void commandHandler() {
                        super.commandHandler();
                    }
                }, new CommandCallback() {
                    @Override
                    public void commandHandler() {
                        super.commandHandler();
                        toggleAgreement();
                        if(willDoLogin){
                            doLogin();
                        }else{
                            requestSmsCode();
                        }
                    }
                }, view, false);

        // Links go into the dialog's inflated content view after the description text.
        setAgreementLinks("请先同意", (TextView) view.findViewById(R.id.txt_agreement_content));
    }

    public SmsLoginActivity() {
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an instance already on top instead of stacking another one.
     * Type 1001 also reports login event 1004 and slides the screen up from the bottom, which
     * pairs with the slide-down in finish. Other types open without animation. context is cast to
     * Activity for the transition, so it must be one.
     */
    public static void startWithType(Context context, int type) {
        Intent intent = new Intent(context, SmsLoginActivity.class);
        intent.putExtra("bundle_show_type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        if(type == 1001){
            EmbeddingPointReporter.reportLoginEvent(context, "1004");
            ((Activity)context).overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_silent);
        }else {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    private void initView() {
        // Without the extra, showBackButton stays false and the back arrow keeps the visibility
        // set by the layout.
        if (getIntent().hasExtra("bundle_show_type")) {
            showBackButton = (getIntent().getIntExtra("bundle_show_type", -1) == 1001);
            if(showBackButton){
                findViewById(R.id.head_left_img).setVisibility(View.VISIBLE);
                findViewById(R.id.head_left_img).setOnClickListener(this);
            }else{
                findViewById(R.id.head_left_img).setVisibility(View.INVISIBLE);
            }
        }
        headBgImage = (ImageView) findViewById(R.id.img_head_bg);
        ViewUtils2.loadImageResource(this, headBgImage, R.drawable.bg_home_head);
        containerLayout = (LinearLayout) findViewById(R.id.layout_container);
        imgCodeLayout = (RelativeLayout) findViewById(R.id.img_code_layout);
        phoneEdit = (PhoneEditText) findViewById(R.id.edit_login_phone);
        picCodeEdit = (EditText) findViewById(R.id.edit_pic_code);
        smsCodeEdit = (EditText) findViewById(R.id.edit_sms_code);
        getSmsButton = (TextView) findViewById(R.id.btn_get_sms);
        picCodeImage = (RoundedImageView) findViewById(R.id.img_pic_code);
        loginButton = (TextView) findViewById(R.id.login_btn);
        loginButton.setOnClickListener(this);
        errorPromptText = (TextView) findViewById(R.id.login_error_prompt_tv);
        agreementCheck = (TextView)findViewById(R.id.img_agreement);
        userAgreementText = (TextView) findViewById(R.id.user_agreement);
        setupUserAgreement();

        findViewById(R.id.btn_forget).setOnClickListener(this);
        agreementCheck.setOnClickListener(this);
        picCodeImage.setOnClickListener(this);
        getSmsButton.setOnClickListener(this);
        findViewById(R.id.head_left_img).setOnClickListener(this);
        findViewById(R.id.password_login_tv).setOnClickListener(this);
        findViewById(R.id.head_right_tx).setOnClickListener(this);
        findViewById(R.id.privacy_agreement).setOnClickListener(this);
        findViewById(R.id.child_agreement).setOnClickListener(this);

        // 60000 ms with 1000 ms ticks, so the SMS button label is updated about once a second for
        // a minute.
        smsTimer = new SmsCountDownTimer(getSmsButton, 60000, 1000);

        setupPhoneListener();
        addPicCodeWatcher();
        addSmsCodeWatcher();
    }

    private void setLoginEnabled(boolean enabled) {
        loginButton.setEnabled(enabled);
    }

    /**
     * Validates in order: phone format, picture code when required, non-empty SMS code, same
     * number the SMS was sent to, then the agreement. The first failure shows inline and stops.
     * For example, if a code went to 13800000000 and the field now holds 13900000000, login is
     * refused until a new code is requested.
     */
    private void doLogin() {
        errorPromptText.setText("");
        KeyboardUtils.hideSoftInput(this);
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

        // If a request was made but no send succeeded, lastPhone is null and this check refuses
        // every number.
        if (phoneChanged && !TextUtils.equals(phoneEdit.getText().toString().replace(" ", ""), lastPhone)) {
            onShowToast(getString(R.string.pls_input_code_again_for_changed_phone));
            return;
        }

        String account = phoneEdit.getText().toString();
        this.phone = TextUtils.isEmpty(account) ? "" : account.replace(" ", "");

        if(!agreementCheck.isSelected()){
            showAgreementDialog(true);
            return;
        }

        onShowLoading("");
        // The picture code is sent even when its row is hidden, as whatever the field currently
        // holds, which may be empty.
        getPresenter().login(this, phone, smsCodeEdit.getText().toString(), picCodeEdit.getText().toString());
    }

    /**
     * Entry point without a show type: it reports event 1004, and because bundle_show_type is
     * absent, back defers to the base class.
     */
    public static void launch(Context context) {
        EmbeddingPointReporter.reportLoginEvent(context, "1004");
        Intent i = new Intent(context, SmsLoginActivity.class);
        i.putExtra("loginSingle", true);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(i);
    }

    @Override
    public void gotoUpdateGrade(String message) {
        UpdateGradeActivity.launch(this, message);
    }

    /**
     * Makes the picture code mandatory and loads a fresh image right away.
     */
    @Override
    public void showPicCode() {
        picCodeRequired = true;
        imgCodeLayout.setVisibility(View.VISIBLE);

        refreshPicCode();
    }

    @Override    //隐藏图形验证码
    public void hidePicCode() {
        // The field's text is left as it is.
        picCodeRequired = false;
        imgCodeLayout.setVisibility(View.GONE);
    }

    /**
     * Makes the image tappable again, so tapping the failure image retries through refreshPicCode.
     */
    @Override
    public void onPicCodeLoadFail() {
        picCodeImage.setClickable(true);
        picCodeImage.setImageResource(R.drawable.icon_pic_code_loading_fail);
    }

    /**
     * Does nothing for a null or empty url. The confirm action appends &from=login, so url must
     * already carry a query string; for example, ...?id=1 becomes ...?id=1&from=login.
     */
    @Override
    public void showCancelAccountDialog(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        CommonDialog.showConfirmDialog(this,
                getString(R.string.str_cancel_accounting),
                getString(R.string.str_logout_cancel_account),
                getString(R.string.str_look_cancel_account),
                getString(R.string.str_cancel_account_prompt),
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
                        String nUrl = url + "&from=login";
                        WebDetailActivity.launchBaseMatchingUrl(SmsLoginActivity.this, nUrl, "");
                    }
                }, null, false, true
        );
    }

    /**
     * Records the number the code went to for doLogin's check and starts the 60-second countdown.
     * The toast shows the field text as typed, spaces included.
     */
    @Override
    public void onSmsSent() {
        EmbeddingPointReporter.reportLoginSimple(this, "1005");
        lastPhone = phoneEdit.getText().toString().replace(" ", "");
        smsTimer.start();
        ToastUtils.showToast(getApplicationContext(), getString(R.string.str_sms_code_send_to) + phoneEdit.getText().toString(), 1);
    }

    /**
     * Sets the exit transition after super.finish: slide-down for the 1001 presentation, no
     * animation otherwise. This applies to every finish, including the switch to password login.
     */
    @Override
    public void finish() {
        super.finish();
        if(showBackButton){
            overridePendingTransition(R.anim.activity_bottom_silent, R.anim.activity_bottom_out);
        }else{
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onLoginSuccess(UnifiedLoginType loginType, String data) {
        onDismissLoading();
        if (UserManager.getInstance().getUpGradeStatus() != null && UserManager.getInstance().getUpGradeStatus().isNeedRemind()
                && !PreferenceUtils.getBoolean2("key_ignore_update_grade_2023" + UserManager.getInstance().getUserId(), false)) {
            gotoUpdateGrade(UserManager.getInstance().getUpGradeStatus() != null ? UserManager.getInstance().getUpGradeStatus().getGradeCode() : "08");
        } else {
            goToMain();
        }
    }

    @Override
    public void onPicCodeLoaded(String base64) {
        picCodeRequired = true;
        picCodeImage.setClickable(true);
        picCodeImage.setImageBitmap(CommonUtils2.decodeBase64Bitmap(base64));
    }

    /**
     * Reports event 1012 first. In the 1001 presentation, back only closes this screen. Otherwise
     * it sets the inherited mBackToExit flag before deferring to the base class.
     */
    @Override
    public void onBackPressed() {
        reportLog("1012");
        if(showBackButton){
            finish();
        }else{
            mBackToExit = true;
            super.onBackPressed();
        }
    }

    /**
     * Handles clicks for the views registered in initView. Only the SMS button is filtered for
     * rapid taps here; the forget, login and agreement handlers filter inside their own methods.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_forget:
                goForgetPassword();
                break;
            case R.id.privacy_agreement:
                openWebPage("https://h5.app-portal.example/mobile/appcontainer/#/PrivacyAgreement?inApp=true",
                        getString(R.string.str_privacy_policy));
                break;
            case R.id.child_agreement:
                openWebPage("https://h5.app-portal.example/mobile/appcontainer/#/ChildrenAgreement?inApp=true",
                        getString(R.string.str_children_agreement));
                break;
            case R.id.user_agreement:
                openWebPage("https://h5.app-portal.example/mobile/appcontainer/#/UserService?inApp=true",
                        getString(R.string.str_agreement));
                break;
            case R.id.img_pic_code:
                refreshPicCode();
                break;
            case R.id.btn_get_sms:
                if (ClickFilter.isRapidKeyClick(R.id.btn_get_sms)) {
                    return;
                }
                requestSmsCode();
                break;
            case R.id.login_btn:
                onLoginClick();
                break;
            case R.id.img_agreement:
                toggleAgreement();
                break;
            case R.id.head_left_img:
                onBackPressed();
                break;
            case R.id.head_right_tx:
                goToRegister(phoneEdit.getText().toString().replace(" ", ""));
                break;
            // Passes the same show type (-1 when absent) to password login and closes this screen,
            // so the two screens replace each other instead of stacking.
            case R.id.password_login_tv:
                LoginActivity.launchWithType(this, getIntent().getIntExtra("bundle_show_type", -1));
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * initView must run after setContentView because it looks up views, and the status bar setup
     * needs containerLayout from initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_login);
        reportLog("1011");

        initView();
        StatusBarUtils.setupStatusBar(this, containerLayout);
    }

    /**
     * Cancels the timer so no tick reaches the button, detaches the shared watcher, and strips the
     * ClickableSpans. The spans are anonymous inner classes that hold this activity.
     */
    @Override
    protected void onDestroy() {
        if (smsTimer != null) {
            smsTimer.cancel();
            smsTimer = null;
        }

        picCodeEdit.removeTextChangedListener(inputWatcher);
        smsCodeEdit.removeTextChangedListener(inputWatcher);

        if (userAgreementText != null && userAgreementText.getText() instanceof SpannableString) {
            SpannableString spanText = (SpannableString) userAgreementText.getText();
            ClickableSpan[] spans = spanText.getSpans(0, spanText.length(), ClickableSpan.class);
            for (ClickableSpan span : spans) {
                spanText.removeSpan(span);
            }
            userAgreementText.setText(spanText);
        }

        super.onDestroy();
    }

    @Override
    public void onDismissLoading() {
        // Show and dismiss both take the dialogLockKey monitor, so they cannot run at the same
        // time.
        synchronized (dialogLockKey) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onNetworkError() {

    }

    @Override
    public void onLoginFail(int errorType, String info) {
        onShowToast(info);
    }

    @Override
    public void onOneKeyError(String errMsg) {

    }

    @Override
    public void onOneKeyPhone(OneKeyLoginPhoneBean p) {

    }

    @Override
    public void onShowLoading(final String msg) {
        synchronized (dialogLockKey) {
            mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
            // false makes the loading dialog non-cancelable by the user, so it stays until
            // onDismissLoading.
            mLoadingDialog.showCancelable(msg, false);
        }
    }

    @Override
    public void onShowToast(String info) {
        // Shows the message in the inline error view, not as a toast. The next phone edit or the
        // next action clears it.
        errorPromptText.setText(info);
    }

    /**
     * Undoes the button state set by requestSmsCode: restores the label, clears smsSending, and
     * re-enables the button if phoneValid. phoneChanged stays true, so doLogin still compares
     * against lastPhone.
     */
    @Override
    public void onSmsCodeError(String error) {
        onShowToast(error);
        getSmsButton.setText(getString(R.string.str_get_sms_code));
        smsSending = false;
        updateSmsButton(getSmsButton);
    }

    @Override
    @NonNull
    public LoginPresenter createPresenter() {
        // Returns the concrete presenter of the same simple name from the presenter package, not
        // the abstract contract class.
        return new LoginPresenter();
    }

    @Override
    public void gotoRegisterSettings() {
        RegisterSettingInfoActivity.launch(this);
    }

    /**
     * A non-static inner class so it can clear the activity's smsSending and call updateSmsButton.
     * Each tick shows whole seconds left through integer division; 59500 ms shows 59. onFinish
     * restores the retry label and frees the button.
     */
    private class SmsCountDownTimer extends CountDownTimerBase {
        private TextView button;

        public SmsCountDownTimer(TextView button, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.button = button;
        }

        @Override
        public void onFinish() {
            this.button.setText(getString(R.string.pls_again_sms_code));
            smsSending = false;
            updateSmsButton(this.button);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            this.button.setText((millisUntilFinished) / 1000 + getString(R.string.pls_wait_again_sms_code));
            updateSmsButton(this.button);
        }
    }

    /**
     * A static class holding only a weak reference, so the watcher attached to the fields does not
     * keep the activity reachable, and it does nothing once the activity is gone. Edits to the SMS
     * and picture code fields apply the same login-button rule as the phone listener.
     */
    public static class PhoneInputWatcher implements TextWatcher {
        private WeakReference<SmsLoginActivity> activityRef;

        public PhoneInputWatcher(SmsLoginActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            SmsLoginActivity loginActivity = activityRef.get();
            if (loginActivity == null) {
                return;
            }

            if (ValidationUtils.isPhoneNumberFormat(loginActivity.phoneEdit.getText().toString().replace(" ", ""))
                    && loginActivity.smsCodeEdit.getText().toString().length() >= 4) {
                if (loginActivity.picCodeRequired && loginActivity.picCodeEdit.getText().toString().length() < 4) {
                    loginActivity.setLoginEnabled(false);
                } else {
                    loginActivity.setLoginEnabled(true);
                }
            } else {
                loginActivity.setLoginEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
