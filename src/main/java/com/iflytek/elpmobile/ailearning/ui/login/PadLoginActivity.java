/*
 * Runs the phone-and-password login screen for the pad layout. On creation it clears any stored
 * session, then wires the phone, password and picture-code fields so the login button is enabled
 * only when all of their rules hold, and hands the credentials to a LoginPresenter. The presenter
 * answers through the LoginView callbacks in this class. These show or hide the picture code,
 * write errors into one prompt TextView, and on success cache the password and route to grade
 * update or the main screen. A password cache keyed by phone number auto-fills the password field
 * when a known number is typed, and pwdAutoFilled tracks whether the field holds that cached
 * value.
 */
package com.iflytek.elpmobile.ailearning.ui.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.app.zxcorelib.model.RequestHeadInfo;
import com.iflytek.app.zxuilib.util.StatusBarUtils;
import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.db.UserPwdTableManager;
import com.iflytek.elpmobile.ailearning.receiver.PushCacheManager;
import com.iflytek.elpmobile.ailearning.ui.ChangePwdActivity;
import com.iflytek.elpmobile.ailearning.ui.MainActivity;
import com.iflytek.elpmobile.ailearning.ui.login.presenter.LoginPresenter;
import com.iflytek.elpmobile.ailearning.ui.register.SmsRegisterActivity;
import com.iflytek.elpmobile.ailearning.ui.updategrade.UpdateGradeActivity;
import com.iflytek.elpmobile.ailearning.utils.CommonUtils2;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.mvp.MvpActivity;
import com.iflytek.elpmobile.framework.ui.agreement.ProtocolWebViewActivity;
import com.iflytek.elpmobile.framework.ui.user.UserUtils;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.ui.widget.LoginClearEditText;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.pocket.ui.view.roundedimageview.RoundedImageView;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.ValidationUtils;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocket.ui.widget.PhoneEditText;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;
import com.tencent.smtt.sdk.QbSdk;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * MvpActivity supplies getPresenter() and the presenter lifecycle, and createPresenter below
 * builds the presenter. Implementing View.OnClickListener lets onClick dispatch every registered
 * view by its id.
 */
public class PadLoginActivity extends MvpActivity<LoginContract.LoginView, LoginContract.LoginPresenter> implements LoginContract.LoginView, View.OnClickListener {
    /**
     * Shortest password that enables the login button; all three text listeners compare against
     * it.
     */
    private static final int MIN_PASSWORD_LENGTH = 6;
    private UserPwdTableManager loginInfoCache;
    /**
     * Both are captured in doLogin and read again in onLoginSuccess, so they hold the values of
     * the most recent doLogin call.
     */
    private String phoneNumber;
    private String password;

    private PhoneEditText phoneEdit;
    private LoginClearEditText passwordEdit;
    private ImageView showPwdToggle;
    private RelativeLayout pwdEyeLayout;
    private TextView loginButton;
    private EditText picCodeEdit;

    private RelativeLayout picCodeLayout;
    private RoundedImageView picCodeImage;
    private TextView forgetButton;
    private TextView errorPromptView;
    private TextView userAgreementView;
    private TextView agreementCheckBox;

    /**
     * Intent extra key that launch sets to true.
     */
    public static final String EXTRA_LOGIN_SINGLE = "loginSingle";

    /**
     * False means the password field currently holds a value filled from the cache. The phone
     * listener wipes such a value when the number changes, and focusing the password field wipes
     * it too; both set the flag back to true.
     */
    private boolean pwdAutoFilled = true;
    /**
     * Chooses the exit animation in finish and whether a back press calls finish directly.
     */
    private boolean isBottomSlide = false;
    /**
     * True while a picture code is required; login then stays disabled until the code field has at
     * least four characters.
     */
    private boolean picCodeRequired = false;

    /**
     * Built in the field initializer with this, so it exists before initView runs; it is
     * registered on the picture-code field and removed in onDestroy.
     */
    private LoginTextWatcher textWatcher = new LoginTextWatcher(this);
    private LinearLayout container;
    private ImageView iconView;
    /**
     * Sets prefix as the text when it is non-empty, then appends each agreement title as a span in
     * the theme color that opens its page when tapped. With a null prefix the existing text is
     * kept, so every call appends the three links again.
     */
    private void appendAgreementLinks(String prefix, TextView tv) {
        if (!TextUtils.isEmpty(prefix)) {
            tv.setText(prefix);
        }
        // LinkedHashMap keeps insertion order, so the titles appear in the order they are put.
        Map<String, String> linkMap = new LinkedHashMap<>();
        linkMap.put("《用户服务协议》",
                "https://h5.learning.example/mobile/appcontainer/#/UserService?inApp=true");
        linkMap.put("《隐私政策》",
                "https://h5.learning.example/mobile/appcontainer/#/PrivacyAgreement?inApp=true");
        linkMap.put("《儿童隐私政策》",
                "https://h5.learning.example/mobile/appcontainer/#/ChildrenAgreement?inApp=true");
        for (String key : linkMap.keySet()) {
            String link = linkMap.get(key);
            int len = key.length();
            SpannableString ss = new SpannableString(key);
            ForegroundColorSpan fg = new ForegroundColorSpan(getResources().getColor(R.color.ax_theme_color));
            ss.setSpan(fg, 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan clickableSpan = new UnderlineFreeClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The page title is the text between the brackets: a key of the form 《X》
                    // splits into the title X.
                    openWebPage(link, key.split("《")[1].split("》")[0]);
                }
            };
            ss.setSpan(clickableSpan, 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.append(ss);
        }
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod. The
        // transparent highlight hides the pressed-link background.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * Asks for a new picture code. The code and password fields are both emptied, so a new attempt
     * needs the password typed again. The image stops taking clicks until onPicCodeLoaded or
     * onPicCodeLoadFail makes it clickable again.
     */
    private void refreshPicCode() {
        onShowLoading("正在刷新");
        picCodeEdit.setText("");
        passwordEdit.setText("");
        picCodeImage.setClickable(false);
        picCodeImage.setImageResource(R.drawable.icon_pic_code_loading);
        getPresenter().requestPicCode(this);
    }

    /**
     * Drops the tap when ClickFilter reports a rapid repeat; otherwise opens the page in
     * ProtocolWebViewActivity under the given title.
     */
    private void openWebPage(String url, String mWebTitle) {
        if (ClickFilter.isRapidKeyClickWithin(1000, 1000L)) {
            return;
        }
        ProtocolWebViewActivity.launch(this, url, mWebTitle);
    }

    /**
     * Clears the prompt and hides the keyboard before opening the change-password screen. The
     * rapid-click check is keyed on the forget button id.
     */
    private void goToChangePwd() {
        if (ClickFilter.isRapidKeyClick(R.id.btn_forget)) {
            return;
        }
        errorPromptView.setText("");
        KeyboardUtils.hideSoftInput(this);
        ChangePwdActivity.launch(this, true);
    }

    /**
     * Two exits after login. When AppInfo.isHXChannel() and CommonUtils2.initialized are both
     * true, the flag is cleared first, then every activity is finished and pending pushes are
     * dispatched. Otherwise MainActivity starts with the ACTIVITY_NAME extra passed through from
     * this screen's intent, and every other activity on the app stack is finished.
     */
    private void goToMain() {
        if ((AppInfo.isHXChannel()) && (CommonUtils2.initialized)) {
            CommonUtils2.initialized = false;
            ActivityUtils.finishAllActivities();
            PushCacheManager.getInstance().dispatchPending();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("ACTIVITY_NAME", getIntent().getStringExtra("ACTIVITY_NAME"));
            startActivity(intent);
            AppCore.getInstance().getActivityStack().finishExcept(MainActivity.class);
        }
    }

    /**
     * Flips the selected state that doLogin reads as consent. A rapid repeat tap is ignored and
     * leaves the state unchanged.
     */
    private void toggleAgreement() {
        if (ClickFilter.isRapidKeyClick(R.id.img_agreement)) {
            return;
        }
        agreementCheckBox.setSelected(!agreementCheckBox.isSelected());
    }

    /**
     * Builds the link text with no prefix. The long-click listener returns true, which consumes
     * long presses so no default long-click handling runs on the link text.
     */
    private void setupUserAgreement() {
        appendAgreementLinks(null, userAgreementView);
        userAgreementView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * Reacts to every phone edit. It clears the prompt, bolds non-empty text and drops a cached
     * password left from the previous number. For a valid number it auto-fills the cached password
     * when the password field is empty, and it ends by applying the login-enable rule.
     */
    private void setupPhoneListener() {
        phoneEdit.setListener(new PhoneEditText.OnPhoneEditTextListener() {
            @Override
            public void onClear() {

            }

            @Override
            public void onFocusChange(View view, boolean hasFocus) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                errorPromptView.setText("");
                // Local holder for the cached password. It shadows the password field and stays
                // null unless a cache lookup runs.
                String password = null;
                try {
                    if (TextUtils.isEmpty(charSequence.toString())) {
                        phoneEdit.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    } else {
                        phoneEdit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                } catch (Exception e) {
                    // Exceptions from the typeface change are reported through the AspectJ handler
                    // and logger, using the static part prepared in initJoinPoints, then printed;
                    // the listener carries on afterwards.
                    JoinPoint joinPoint = Factory.makeJP(phoneListenerJoinPointStaticPart, this, null, e);
                    ExceptionAspectJ.aspectOf().handleException(joinPoint);
                    LoggerAspectJ.getInstance().logException(joinPoint);
                    e.printStackTrace();
                }
                // A false flag means the field still holds the password cached for the previous
                // number, so it is wiped before the new number is checked.
                if (!pwdAutoFilled) {
                    passwordEdit.setText("");
                }
                if (ValidationUtils.isPhoneNumberFormat(phoneEdit.getText().toString().replace(" ", ""))) {
                    String loginName = phoneEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(loginName)) {
                        // The cache is keyed by the number without spaces plus the
                        // phone-with-password login type.
                        password = loginInfoCache.getPwd(loginName.replace(" ", ""), UnifiedLoginType.PHONE_WITH_PWD.getValue());
                    }
                    String pwdText = passwordEdit.getText().toString().trim();
                    // Auto-fill happens only into an empty field, so a typed password is not
                    // replaced. While the cached value is shown, the eye toggle is hidden and the
                    // flag is false. Any other outcome sets the flag back to true.
                    if (password != null && TextUtils.isEmpty(pwdText)) {
                        pwdEyeLayout.setVisibility(View.GONE);
                        passwordEdit.setText(password);
                        passwordEdit.setSelection(password.length());
                        pwdAutoFilled = false;
                    } else {
                        pwdAutoFilled = true;
                    }
                    // Login-enable rule shared with the password listener and LoginTextWatcher: a
                    // valid phone format, a password of at least MIN_PASSWORD_LENGTH, and at least
                    // four code characters when picCodeRequired. For example, a valid number with
                    // a 6-character password enables login, but with picCodeRequired true and a
                    // 3-character code the button stays disabled.
                    if (passwordEdit.length() >= MIN_PASSWORD_LENGTH) {
                        if (picCodeRequired && picCodeEdit.length() < 4) {
                            setLoginEnabled(false);
                        } else {
                            setLoginEnabled(true);
                        }
                    } else {
                        setLoginEnabled(false);
                    }
                } else {
                    setLoginEnabled(false);
                }
            }
        });
    }

    private void setupPicCodeListener () {
        picCodeEdit.addTextChangedListener(textWatcher);
    }

    /**
     * On focus, the eye toggle comes back and a cached password is cleared with the flag reset, so
     * the user types their own value. Text changes restyle the field and reapply the login-enable
     * rule.
     */
    private void setupPwdListener() {
        passwordEdit.setListener(new LoginClearEditText.ClearListener() {
            @Override
            public void onClear() {

            }

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                pwdEyeLayout.setVisibility(View.VISIBLE);
                if (!pwdAutoFilled) {
                    pwdAutoFilled = true;
                    passwordEdit.setText("");
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    passwordEdit.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                } else {
                    passwordEdit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
                errorPromptView.setText("");
                // Same rule as the phone listener, here reading the password length from s.
                if (s.length() >= MIN_PASSWORD_LENGTH && ValidationUtils.isPhoneNumberFormat(phoneEdit.getText().toString().replace(" ", ""))) {
                    if (picCodeRequired && picCodeEdit.getText().toString().length() < 4) {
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

    /**
     * The toggle's selected state mirrors visibility: selected shows plain text and unselected
     * masks it. The cursor is then moved back to the end of the text.
     */
    private void togglePwdVisibility() {
        showPwdToggle.setSelected(!showPwdToggle.isSelected());
        if (showPwdToggle.isSelected()) {
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        passwordEdit.setSelection(passwordEdit.getText().length());
    }

    /**
     * Prepares the AspectJ static parts that the two catch blocks pass to Factory.makeJP: one for
     * clearLoginState and one for the phone listener's anonymous class. It runs from the static
     * initializer, so both exist before any instance can reach a catch block.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("PadLoginActivity.java", PadLoginActivity.class);
        joinPointStaticPart = factory.makeSJP(
                "exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.ui.login.PadLoginActivity", "java.lang.Exception", "e"),
                162);
        // Join point for the exception handler in the phone number listener
        phoneListenerJoinPointStaticPart = factory.makeSJP(
                "exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.ui.login.PadLoginActivity$3", "java.lang.Exception", "e"),
                269);
    }

    /**
     * Set once by initJoinPoints and used by the catch block in clearLoginState.
     */
    private static JoinPoint.StaticPart joinPointStaticPart;
    /**
     * Set once by initJoinPoints and used by the catch block in the phone listener.
     */
    private static JoinPoint.StaticPart phoneListenerJoinPointStaticPart;

    static {
        initJoinPoints();
    }

    /**
     * Entry point for the login button. A rapid repeat tap is dropped before doLogin runs.
     */
    private void onLoginClick() {
        if (ClickFilter.isRapidKeyClick(R.id.login_btn)) {
            return;
        }
        doLogin();
    }

    /**
     * Shown when login is attempted without consent. Cancel only closes the dialog. Agree selects
     * the agreement box through toggleAgreement and reruns doLogin, which now passes the consent
     * check and submits. If the click filter rejects that toggle, the box stays unselected and
     * doLogin shows this dialog again.
     */
    private void showAgreementDialog() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.login_agreement_content_layout, null);
        CommonDialog.showCustomViewDialog(this,
                null,
                "取消",
                "同意",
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
                        doLogin();
                    }
                },
                contentView,
                false
        );
        // The statement text is filled after the dialog is built, in the inflated view's TextView,
        // with a prompt prefix before the links.
        TextView statementTextView = contentView.findViewById(R.id.txt_agreement_content);
        appendAgreementLinks("请先同意", statementTextView);
    }

    /**
     * Clears the prompt and hides the keyboard before opening the SMS login screen.
     */
    private void goToSmsLogin() {
        if (ClickFilter.isRapidKeyClick(R.id.sms_login_tv)) {
            return;
        }
        errorPromptView.setText("");
        KeyboardUtils.hideSoftInput(this);
        PadSmsLoginActivity.launch(this);
    }

    /**
     * Opens SMS registration with the number typed so far; onClick has already stripped its
     * spaces.
     */
    private void goToSmsRegister(String phoneNumber) {
        if (ClickFilter.isRapidKeyClick(R.id.head_right_tx)) {
            return;
        }
        errorPromptView.setText("");
        KeyboardUtils.hideSoftInput(this);
        SmsRegisterActivity.launch(this, phoneNumber);
    }

    /**
     * The only place that changes the button's enabled state; every text listener goes through it.
     */
    private void setLoginEnabled(boolean enabled) {
        loginButton.setEnabled(enabled);
    }

    /**
     * Validates in order phone, password, then consent, and writes the first failure to the
     * prompt. Only when all three pass does it show the loading dialog and call loginWithPwd with
     * the number, the password and the code field's text, which may be empty when no picture code
     * is shown.
     */
    private void doLogin() {
        errorPromptView.setText("");
        KeyboardUtils.hideSoftInput(this);
        // Spaces are removed from the phone text. The password is kept untrimmed, unlike the
        // trimmed value used by the auto-fill check.
        phoneNumber = phoneEdit.getText().toString().replace(" ", "");
        password = passwordEdit.getText().toString();

        if (checkPhone(phoneNumber)) {
            if (checkPassword(password)) {
                if (!agreementCheckBox.isSelected()) {
                    showAgreementDialog();
                } else {
                    onShowLoading("");
                    getPresenter().loginWithPwd(this, phoneNumber, password, picCodeEdit.getText().toString());
                }
            }
        }
    }

    /**
     * The password cache must be fetched before the listeners are attached, because the phone
     * listener reads it on the first text change.
     */
    private void initData() {
        loginInfoCache = (UserPwdTableManager) AppEngine.getInstance().getDBManager().getTableManager("userpwd");
        setupPhoneListener();
        setupPicCodeListener();
        setupPwdListener();
    }

    /**
     * Looks up every view first, because setupUserAgreement and initData use them, then routes
     * clicks to onClick. Must run after setContentView.
     */
    private void initView() {
        container = findViewById(R.id.layout_container);
        phoneEdit = findViewById(R.id.edit_login_phone);
        passwordEdit = findViewById(R.id.login_pwd);
        showPwdToggle = findViewById(R.id.show_pwd);
        pwdEyeLayout = findViewById(R.id.pwd_eye_layout);
        loginButton = findViewById(R.id.login_btn);
        picCodeEdit = findViewById(R.id.edit_pic_code);
        picCodeImage = findViewById(R.id.img_pic_code);
        picCodeLayout = findViewById(R.id.img_code_layout);
        forgetButton = findViewById(R.id.btn_forget);
        errorPromptView = findViewById(R.id.login_error_prompt_tv);
        userAgreementView = findViewById(R.id.user_agreement);
        agreementCheckBox = findViewById(R.id.img_agreement);
        setupUserAgreement();
        picCodeImage.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetButton.setOnClickListener(this);
        findViewById(R.id.sms_login_tv).setOnClickListener(this);
        findViewById(R.id.head_right_tx).setOnClickListener(this);
        findViewById(R.id.privacy_agreement).setOnClickListener(this);
        findViewById(R.id.child_agreement).setOnClickListener(this);
        agreementCheckBox.setOnClickListener(this);
        pwdEyeLayout.setOnClickListener(this);
        initData();
    }

    /**
     * Only rejects an empty number; the phone format is checked by the text listeners that enable
     * the button.
     */
    private boolean checkPhone(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            errorPromptView.setText(getString(R.string.pls_input_phone_number));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Starts the screen with EXTRA_LOGIN_SINGLE set. CLEAR_TOP with SINGLE_TOP reuses an existing
     * instance in the task: it finishes the activities above it and delivers the intent to it,
     * instead of stacking a new login screen.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, PadLoginActivity.class);
        intent.putExtra(EXTRA_LOGIN_SINGLE, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Accepts 6 to 16 characters inclusive. An empty value gets the pls_input_password prompt, and
     * 5 or 17 characters get the pls_input_true_password prompt.
     */
    private boolean checkPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            errorPromptView.setText(getString(R.string.pls_input_password));
            return false;
        } else if (password.length() < 6 || password.length() > 16) {
            errorPromptView.setText(getString(R.string.pls_input_true_password));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Wipes the stored session on entry. It clears the request token, the access-token and
     * random-code preferences, all user info and the paper VIP config, and sets the logout-click
     * preference flag. Any exception is reported through the AspectJ handler and logger and then
     * printed, so onCreate continues.
     */
    private void clearLoginState() {
        try {
            RequestHeadInfo.USER_TOKEN = "";
            SPUtils.getInstance().put("ai_accessToken_key", "", true);
            SPUtils.getInstance().put("ai_randomCode_key", "", true);
            UserManager.getInstance().clearAllUserInfo();
            UserConfig.getInstance().getVipInfo().restPaperVipConfig();
            PreferenceUtils.putBoolean2("key_click_logout_state", true);
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
        }
    }


    /**
     * Opens register settings and finishes every other activity on the app stack.
     */
    @Override
    public void gotoRegisterSettings() {
        RegisterSettingInfoActivity.launch(this);
        AppCore.getInstance().getActivityStack().finishExcept(RegisterSettingInfoActivity.class);
    }

    @Override
    public void gotoUpdateGrade(String gradeCode2) {
        UpdateGradeActivity.launch(this, gradeCode2);
    }

    /**
     * Does nothing on this screen, like the one-key and SMS callbacks that follow.
     */
    @Override
    public void onNetworkError() {

    }

    @Override
    public void onOneKeyPhone(OneKeyLoginPhoneBean bean) {

    }

    @Override
    public void onOneKeyError(String msg) {

    }

    @Override
    public void onSmsSent() {

    }

    @Override
    public void onSmsCodeError(String msg) {

    }

    /**
     * Marks the picture code as required, shows the code row and fetches an image; the fetch also
     * clears the code and password fields.
     */
    @Override
    public void showPicCode() {
        picCodeRequired = true;
        picCodeLayout.setVisibility(View.VISIBLE);
        refreshPicCode();
    }

    /**
     * Hiding the row also removes the four-character requirement from the enable rule.
     */
    @Override
    public void hidePicCode() {
        picCodeRequired = false;
        picCodeLayout.setVisibility(View.GONE);
    }

    /**
     * Decodes the Base64 image through CommonUtils2 and makes the image tappable again for the
     * next refresh.
     */
    @Override
    public void onPicCodeLoaded(String base64EncodeImage) {
        picCodeRequired = true;
        picCodeImage.setClickable(true);
        picCodeImage.setImageBitmap(CommonUtils2.decodeBase64Bitmap(base64EncodeImage));
    }

    /**
     * Shows the failure image and re-enables taps, so the user can retry by tapping it.
     */
    @Override
    public void onPicCodeLoadFail() {
        picCodeImage.setClickable(true);
        picCodeImage.setImageResource(R.drawable.icon_pic_code_loading_fail);
    }

    /**
     * Does nothing for an empty url. The confirm button opens the page with from=login appended
     * after an ampersand, so the url is expected to carry a query string already.
     */
    @Override
    public void showCancelAccountDialog(String url) {
        if (!TextUtils.isEmpty(url)) {
            CommonDialog.showConfirmDialog(this, getString(R.string.str_cancel_accounting), getString(R.string.str_logout_cancel_account), getString(R.string.str_look_cancel_account),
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
                            WebDetailActivity.launchBaseMatchingUrl(PadLoginActivity.this, url + "&from=login", "");
                        }
                    }, null, false, true);
        }
    }

    /**
     * The transition override runs after super.finish: the bottom-slide exit animation when
     * isBottomSlide is true, otherwise no animation.
     */
    @Override
    public void finish() {
        super.finish();
        if (isBottomSlide) {
            overridePendingTransition(R.anim.activity_bottom_silent, R.anim.activity_bottom_out);
        } else {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Saves the submitted number and password to the cache under the phone-with-password type, so
     * the phone listener can auto-fill them the next time this number is typed. It then opens
     * grade update when an upgrade status exists, asks for a reminder and the user's ignore
     * preference is unset; otherwise it goes to the main screen.
     */
    @Override
    public void onLoginSuccess(UnifiedLoginType loginType, String openId) {
        loginInfoCache.savePwd(phoneNumber, password, UnifiedLoginType.PHONE_WITH_PWD.getValue());
        if (UserManager.getInstance().getUpGradeStatus() != null
                && UserManager.getInstance().getUpGradeStatus().isNeedRemind()
                && !PreferenceUtils.getBoolean2("key_ignore_update_grade_2023" + UserManager.getInstance().getUserId(),
                false)) {
            gotoUpdateGrade(UserManager.getInstance().getUpGradeStatus() != null ?
                    UserManager.getInstance().getUpGradeStatus().getGradeCode() : "08");
        } else {
            goToMain();
        }
    }

    @NonNull
    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    /**
     * With isBottomSlide the screen just finishes with its slide animation. Otherwise the
     * inherited mBackToExit flag is set before the default back handling.
     */
    @Override
    public void onBackPressed() {
        if (isBottomSlide) {
            finish();
        } else {
            mBackToExit = true;
            super.onBackPressed();
        }
    }

    /**
     * Dispatches each view registered in initView by its id. The head_right_tx case passes the
     * typed number with its spaces removed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                onLoginClick();
                break;
            case R.id.btn_forget:
                goToChangePwd();
                break;
            case R.id.sms_login_tv:
                goToSmsLogin();
                break;
            case R.id.head_right_tx:
                goToSmsRegister(phoneEdit.getText().toString().replace(" ", ""));
                break;
            case R.id.img_agreement:
                toggleAgreement();
                break;
            case R.id.img_pic_code:
                refreshPicCode();
                break;
            case R.id.pwd_eye_layout:
                togglePwdVisibility();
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
     * Order matters here. The session is cleared first. FLAG_SECURE is set so the window content
     * is kept out of screenshots and non-secure displays. The layout is set before initView looks
     * up views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserUtils.INSTANCE.setLoggedOut(false);
        clearLoginState();
        UserUtils.sendUserAction(Utils.getApp());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_pad_normal_login);
        EmbeddingPointReporter.reportLoginEvent(this, "1007");
        // Until the stored init-finished preference is true, QbSdk receives its settings map and
        // is told to use the system WebView.
        boolean finished = PreferenceUtils.getBoolean2("key_tbs_init_finish_status", false);
        if (!finished) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("use_speedy_classloader", true);
            map.put("use_dexloader_service", true);
            QbSdk.initTbsSettings(map);
            QbSdk.forceSysWebView();
        }
        initView();
        // Pads the container for the status bar, and a tap on the outer layout hides the keyboard.
        StatusBarUtils.fitStatusBar(this, container);
        findViewById(R.id.ll_container).setOnClickListener(v -> KeyboardUtils.hideSoftInput(this));
    }

    /**
     * Detaches the watcher. When the agreement text is a SpannableString, it also strips its
     * ClickableSpans, so the view no longer holds the anonymous spans that reference this
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        picCodeEdit.removeTextChangedListener(textWatcher);
        if (userAgreementView != null) {
            if (userAgreementView.getText() instanceof SpannableString) {
                SpannableString string = ((SpannableString) userAgreementView.getText());
                ClickableSpan[] spans = string.getSpans(0, string.length(), ClickableSpan.class);
                for (ClickableSpan span : spans) {
                    string.removeSpan(span);
                }
                userAgreementView.setText(string);
            }
        }
    }

    /**
     * Shared monitor for showing and dismissing mLoadingDialog, so neither runs inside the other's
     * block.
     */
    private final String dialogLock = "dialogLocker";

    @Override
    public void onDismissLoading() {
        synchronized (dialogLock) {
            //添加同步锁定
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Failures appear as text in the error prompt, because onShowToast writes there rather than
     * showing a toast.
     */
    @Override
    public void onLoginFail(int errCode, String errMsg) {
        onShowToast(errMsg);
    }

    /**
     * Every loading dialog uses the special style and passes false as the second argument to
     * showDialog.
     */
    @Override
    public void onShowLoading(String loadingMsg) {
        synchronized (dialogLock) {
            mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
            mLoadingDialog.showDialog(loadingMsg, false);
        }
    }

    @Override
    public void onShowToast(String errMsg) {
        errorPromptView.setText(errMsg);
    }

    /**
     * Static watcher on the picture-code field that holds the activity only weakly, so it cannot
     * keep a finished activity alive. It returns early once the reference has been cleared.
     */
    public static class LoginTextWatcher implements TextWatcher {
        private WeakReference<PadLoginActivity> activityRef;

        public LoginTextWatcher(PadLoginActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        /**
         * charSequence is the code text. Applies the same enable rule as the phone and password
         * listeners.
         */
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            PadLoginActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (ValidationUtils.isPhoneNumberFormat(activity.phoneEdit.getText().toString().replace(" ", ""))
                    && activity.passwordEdit.getText().toString().length() >= MIN_PASSWORD_LENGTH) {
                if (activity.picCodeRequired && charSequence.length() < 4) {
                    activity.setLoginEnabled(false);
                } else {
                    activity.setLoginEnabled(true);
                }
            } else {
                activity.setLoginEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
