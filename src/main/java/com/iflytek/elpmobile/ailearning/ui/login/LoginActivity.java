/*
 * Runs the phone-and-password login screen as the view half of an MVP pair, with LoginPresenter
 * doing the requests. Three input listeners (phone, password and picture captcha) share the
 * userEditedPwd and picCodeRequired flags and recompute after every edit whether the login button
 * is enabled. The phone listener also pre-fills a password saved for that number in the "userpwd"
 * table. A login tap runs doLogin, which validates the input, requires the agreement checkbox and
 * then calls loginWithPwd. The presenter answers through the LoginView callbacks: they show a
 * captcha, error text or a cancel-account dialog, or on success save the credentials and move to
 * the grade-update or main screen.
 */
package com.iflytek.elpmobile.ailearning.ui.login;

import android.app.Activity;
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

import com.blankj.utilcode.util.KeyboardUtils;
import com.iflytek.app.zxuilib.utils.StatusBarUtils;
import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.db.UserPwdTableManager;
import com.iflytek.elpmobile.ailearning.ui.ChangePwdActivity;
import com.iflytek.elpmobile.ailearning.ui.MainActivity;
import com.iflytek.elpmobile.ailearning.ui.login.presenter.LoginPresenter;
import com.iflytek.elpmobile.ailearning.ui.register.SmsRegisterActivity;
import com.iflytek.elpmobile.ailearning.ui.updategrade.UpdateGradeActivity;
import com.iflytek.elpmobile.ailearning.utils.CommonUtils2;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.mvp.MvpActivity;
import com.iflytek.elpmobile.framework.ui.agreement.ProtocolWebViewActivity;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.ui.widget.LoginClearEditText;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.pocket.ui.view.roundedimageview.RoundedImageView;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.ValidationUtils;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.iflytek.elpmobile.pocket.ui.widget.PhoneEditText;
import com.tencent.smtt.sdk.QbSdk;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class LoginActivity extends MvpActivity<LoginContract.LoginView, LoginContract.LoginPresenter>
        implements LoginContract.LoginView, View.OnClickListener {

    public final static String LOGIN_SINGLE_KEY = "loginSingle";
    /**
     * 密码最小长度
     */
    private static final int MIN_PASSWORD_LENGTH = 6;
    /**
     * Monitor for onShowLoading and onDismissLoading, so that styling plus showing and dismissing
     * the inherited mLoadingDialog run one at a time. Because it is a string literal, every
     * instance locks on the same interned object.
     */
    private final String dialogLock = "dialogLocker";
    private TextView userAgreementTv;
    /**
     * 账号
     */
    private PhoneEditText phoneEdit;
    /**
     * 密码
     */
    private LoginClearEditText passwordEdit;
    /**
     * 登录按钮
     */
    private TextView loginBtn;
    /**
     * 忘记密码按钮，跳转前清空数据
     */
    private TextView forgetBtn;
    /**
     * 错误提示文字
     */
    private TextView errorPromptTv;
    /**
     * 用户协议勾选
     */
    private TextView agreementCheck;
    /**
     * 显示/隐藏密码
     */
    private ImageView showPwdIcon;
    private LinearLayout container;
    private RelativeLayout pwdEyeLayout;
    private ImageView headBgImg;
    /**
     * 图形验证码布局
     */
    private RelativeLayout picCodeLayout;
    /**
     * 输入图形验证码
     */
    private EditText picCodeEdit;
    /**
     * 图形验证码展示位置
     */
    private RoundedImageView picCodeImg;
    /**
     * 手机号，保存到成员变量，供后续使用
     */
    private String phoneNumber;
    /**
     * 密码，保存到成员变量，供后续使用
     */
    private String password;
    /**
     * Saved-credentials table, fetched in initData. The phone listener reads it to pre-fill
     * passwords and onLoginSuccess writes to it, so it must be set before any phone edit is
     * handled.
     */
    private UserPwdTableManager accountStore;
    /**
     * 密码是否由用户输入（false 表示为自动填充的已保存密码）
     */
    private boolean userEditedPwd = true;
    /**
     * True only when launched with show type 1001. It selects the exit animation in finish and
     * makes back close the screen directly.
     */
    private boolean showFromBottom = false;
    /**
     * Set when the presenter asks for a captcha. While it is true, every enable check also needs
     * at least 4 captcha characters; hidePicCode resets it.
     */
    private boolean picCodeRequired = false;
    /**
     * Kept in a field so that onDestroy removes the same instance from picCodeEdit.
     */
    private LoginTextWatcher inputWatcher = new LoginTextWatcher(this);

    /**
     * Appends one tinted, clickable span per agreement title after the optional prefix. An empty
     * or null prefix leaves the view's current text in place and adds the links after it. The
     * LinkedHashMap keeps the titles in the order they were put.
     */
    private void bindAgreementLinks(String prefix, TextView targetView) {
        if (!TextUtils.isEmpty(prefix)) {
            targetView.setText(prefix);
        }
        Map<String, String> agreementLinks = new LinkedHashMap<>();
        agreementLinks.put("《用户服务协议》", "https://h5.app.example/mobile/appcontainer/#/UserService?inApp=true");
        agreementLinks.put("《隐私政策》", "https://h5.app.example/mobile/appcontainer/#/PrivacyAgreement?inApp=true");
        agreementLinks.put("《儿童隐私政策》", "https://h5.app.example/mobile/appcontainer/#/ChildrenAgreement?inApp=true");
        for (Map.Entry<String, String> entry : agreementLinks.entrySet()) {
            String title = entry.getKey();
            String url = entry.getValue();
            int length = title.length();
            SpannableString linkText = new SpannableString(title);
            linkText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ax_theme_color)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            linkText.setSpan(new UnderlineFreeClickableSpan() {
                @Override
                public void onClick(View v) {
                    // Strips the book-title brackets for the page title, e.g. "《隐私政策》" splits on 《
                    // to "隐私政策》", then on 》 to "隐私政策".
                    openAgreement(url, title.split("《")[1].split("》")[0]);
                }
            }, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            targetView.append(linkText);
        }
        // Without LinkMovementMethod, taps on the ClickableSpans never reach their onClick.
        targetView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the background that is otherwise drawn behind a pressed
        // link.
        targetView.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * Clears both the captcha and the password input and shows a loading image. It makes the image
     * unclickable, so no second request starts until onPicCodeLoaded or onPicCodeLoadFail makes it
     * clickable again.
     */
    private void refreshPicCode() {
        onShowLoading("正在刷新");
        picCodeEdit.setText("");
        passwordEdit.setText("");
        picCodeImg.setClickable(false);
        picCodeImg.setImageResource(R.drawable.icon_pic_code_loading);
        getPresenter().requestPicCode(this);
    }

    private void openAgreement(String url, String id) {
        // Ignores the tap when ClickFilter reports a rapid repeat, so one burst of taps opens one
        // page.
        if (ClickFilter.isRapidKeyClickWithin(1000, 1000)) return;
        ProtocolWebViewActivity.launch(this, url, id);
    }

    // type 为 1001 时从底部弹出并显示左上角返回键
    public static void launchWithType(Context context, int type) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("bundle_show_type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        // The cast requires an Activity context. Any other Context throws ClassCastException after
        // startActivity has already been called.
        if (type == 1001) {
            ((Activity) (context)).overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_silent);
        } else {
            ((Activity) (context)).overridePendingTransition(0, 0);
        }
    }

    /**
     * Clears the error prompt and hides the keyboard before opening the password-change screen.
     * This screen is not finished, so it is still there when the user comes back.
     */
    private void gotoForgetPwd() {
        if (ClickFilter.isRapidKeyClick(R.id.btn_forget)) {
            return;
        }
        errorPromptTv.setText("");
        KeyboardUtils.hideSoftInput(this);
        // 跳转更新密码界面
        ChangePwdActivity.launch(this, true);
    }

    /**
     * Forwards the caller's ACTIVITY_NAME extra (null if absent) to MainActivity, then asks the
     * activity stack to finish everything but MainActivity, which includes this screen.
     */
    private void gotoMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("ACTIVITY_NAME", getIntent().getStringExtra("ACTIVITY_NAME"));
        startActivity(intent);
        // 选择性关闭界面
        AppCore.getInstance().getActivityStack().finishExcept(MainActivity.class);
    }

    /**
     * The selected state of agreementCheck is the only agreement flag doLogin reads. Each tap
     * flips it, except taps that ClickFilter treats as rapid repeats.
     */
    private void toggleAgreement() {
        if (ClickFilter.isRapidKeyClick(R.id.img_agreement)) {
            return;
        }
        agreementCheck.setSelected(!agreementCheck.isSelected());
    }

    private void initUserAgreement() {
        bindAgreementLinks(null, userAgreementTv);
        // 覆盖默认的文本长按事件
        userAgreementTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * On each phone edit, it looks up a saved password once the number has phone format and fills
     * it into an empty password field. It then re-runs the shared enable rule.
     */
    private void initPhoneListener() {
        phoneEdit.setListener(new PhoneEditText.OnPhoneEditTextListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                errorPromptTv.setText("");
                try {
                    if (TextUtils.isEmpty(s.toString())) {
                        phoneEdit.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    } else {
                        phoneEdit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // An edit to the phone drops a pre-filled password, so a saved password is not
                // kept beside a changed number.
                if (!userEditedPwd) {
                    passwordEdit.setText("");
                }
                // Stays null when the text is not a phone number or nothing is saved for it, and
                // then no pre-fill happens.
                String keyPwd = null;
                // 更新登录按钮状态
                if (ValidationUtils.isPhoneNumberFormat(phoneEdit.getText().toString().replace(" ", ""))) {
                    // 联想获取密码
                    String key = phoneEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(key)) {
                        // The key is the number without spaces plus the password login type, the
                        // same pair onLoginSuccess saves under.
                        keyPwd = accountStore.getPwd(key.replace(" ", ""), UnifiedLoginType.PHONE_WITH_PWD.getValue());
                    }
                    String pwd = passwordEdit.getText().toString().trim();
                    // Fills only an empty field, so a password the user typed is not overwritten.
                    // Any other case counts as user-entered.
                    if (keyPwd != null && TextUtils.isEmpty(pwd)) {
                        // Hides the show-password toggle while the field holds a saved password.
                        // The password field's focus handler shows it again.
                        pwdEyeLayout.setVisibility(View.GONE);
                        passwordEdit.setText(keyPwd);
                        passwordEdit.setSelection(keyPwd.length());
                        userEditedPwd = false;
                    } else {
                        userEditedPwd = true;
                    }
                    // Enable rule, shared with the password and captcha listeners: a phone-format
                    // number, a password of at least 6 characters and, when a captcha is needed,
                    // at least 4 captcha characters. For example, a 5-character password keeps the
                    // button disabled.
                    if (passwordEdit.length() < MIN_PASSWORD_LENGTH) {
                        setLoginEnabled(false);
                    } else if (picCodeRequired && picCodeEdit.length() < 4) {
                        setLoginEnabled(false);
                    } else {
                        setLoginEnabled(true);
                    }
                } else {
                    setLoginEnabled(false);
                }
            }

            @Override
            public void onClear() { }

            @Override
            public void onFocusChange(View v, boolean hasFocus) { }
        });
    }

    private void initPicCodeWatcher() {
        picCodeEdit.addTextChangedListener(inputWatcher);
    }

    private void initPwdListener() {
        passwordEdit.setListener(new LoginClearEditText.ClearListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    passwordEdit.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                } else {
                    passwordEdit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
                errorPromptTv.setText("");
                // The same enable rule, checked from the password side. Bold text marks a
                // non-empty field, as in the phone listener.
                if (s.length() >= MIN_PASSWORD_LENGTH
                        && ValidationUtils.isPhoneNumberFormat(phoneEdit.getText().toString().replace(" ", ""))) {
                    if (picCodeRequired && picCodeEdit.getText().toString().length() < 4) {
                        setLoginEnabled(false);
                    } else {
                        setLoginEnabled(true);
                    }
                } else {
                    setLoginEnabled(false);
                }
            }

            @Override
            public void onClear() { }

            // Runs on both gaining and losing focus. Either way it restores the show-password
            // toggle and wipes a pre-filled password, so the field only sends what the user types.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                pwdEyeLayout.setVisibility(View.VISIBLE);
                if (!userEditedPwd) {
                    userEditedPwd = true;
                    passwordEdit.setText("");
                }
            }
        });
    }

    /**
     * A selected icon means the password is visible: HideReturnsTransformationMethod shows plain
     * text and PasswordTransformationMethod masks it.
     */
    private void togglePwdVisibility() {
        showPwdIcon.setSelected(!showPwdIcon.isSelected());
        if (showPwdIcon.isSelected()) {
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Swapping the transformation method moves the cursor, so it is placed back at the end of
        // the text.
        passwordEdit.setSelection(passwordEdit.getText().length());
    }

    /**
     * The cancel button only closes the dialog. The agree button flips the checkbox, which is
     * unselected when doLogin opened the dialog, then runs doLogin again so that the login goes
     * on.
     */
    private void showAgreementDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.login_agreement_content_layout, null);
        CommonDialog.showCustomDialog(this, null, "取消", "同意", new CommandCallback() {
            @Override
            public void commandHandler() {
                super.commandHandler();

            }
        }, new CommandCallback() {
            @Override
            public void commandHandler() {
                super.commandHandler();
                // 选中用户协议
                toggleAgreement();
                doLogin();
            }
        }, contentView, false);
        TextView agreementTv = contentView.findViewById(R.id.txt_agreement_content);
        // Fills the dialog text with the prefix followed by the three agreement links, after the
        // dialog has been shown.
        bindAgreementLinks("请先同意", agreementTv);
    }

    /**
     * Ignores repeat taps before running the full login path.
     */
    private void onLoginClick() {
        if (ClickFilter.isRapidKeyClick(R.id.login_btn)) {
            return;
        }
        doLogin();
    }

    /**
     * Passes on the show type (-1 when absent) so that the SMS screen is presented the same way,
     * then finishes this screen.
     */
    private void gotoSmsLogin() {
        if (ClickFilter.isRapidKeyClick(R.id.sms_login_tv)) {
            return;
        }
        errorPromptTv.setText("");
        KeyboardUtils.hideSoftInput(this);
        SmsLoginActivity.startWithType(this, getIntent().getIntExtra("bundle_show_type", -1));
        finish();
    }

    /**
     * Opens SMS registration with the entered number, spaces removed, which may be empty.
     */
    private void gotoSmsRegister(String phoneNumber) {
        if (ClickFilter.isRapidKeyClick(R.id.head_right_tx)) {
            return;
        }
        errorPromptTv.setText("");
        KeyboardUtils.hideSoftInput(this);
        // 跳转短信注册界面
        SmsRegisterActivity.launch(this, phoneNumber);
    }

    /**
     * 登录按钮设置是否可点击
     */
    private void setLoginEnabled(boolean isEnable) {
        loginBtn.setEnabled(isEnable);
    }

    /**
     * Order matters: input checks first, then the agreement. Only after both pass do the loading
     * dialog and the presenter call start. phoneNumber and password are stored in fields so that
     * onLoginSuccess saves exactly what was sent. The captcha text is sent even when no captcha is
     * shown, in which case it may be empty.
     */
    private void doLogin() {
        errorPromptTv.setText("");
        KeyboardUtils.hideSoftInput(this);
        phoneNumber = phoneEdit.getText().toString().replace(" ", "");
        password = passwordEdit.getText().toString();
        // 用户检验
        if (!checkPhone(phoneNumber)
                || !checkPassword(password)) {
            return;
        }
        // 未同意用户协议
        if (!agreementCheck.isSelected()) {
            showAgreementDialog();
            return;
        }
        onShowLoading("");
        getPresenter().loginWithPwd(this, phoneNumber, password, picCodeEdit.getText().toString());
    }

    private void initData() {
        // accountStore is set before the listeners are attached, because the phone listener reads
        // it on every edit.
        accountStore = (UserPwdTableManager) AppEngine.getInstance().getDBManager().getTableManager("userpwd");
        // 账号输入框监控事件
        initPhoneListener();
        // 图形验证码输入框监控事件
        initPicCodeWatcher();
        // 密码输入框监控事件
        initPwdListener();
    }

    /**
     * Binds all views and click handlers, then calls initData last, because the listeners it
     * attaches reference the views found here.
     */
    private void initView() {
        headBgImg = findViewById(R.id.img_head_bg);
        ViewUtils2.loadImageResource(this, headBgImg, R.drawable.bg_home_head);
        // The back arrow is only shown or hidden when a show type was passed; otherwise its layout
        // visibility stays as it is.
        if (getIntent().hasExtra("bundle_show_type")) {
            showFromBottom = getIntent().getIntExtra("bundle_show_type", -1) == 1001;
            if (showFromBottom) {
                findViewById(R.id.head_left_img).setVisibility(View.VISIBLE);
                findViewById(R.id.head_left_img).setOnClickListener(this);
            } else {
                findViewById(R.id.head_left_img).setVisibility(View.INVISIBLE);
            }
        }
        container = findViewById(R.id.layout_container);
        phoneEdit = (PhoneEditText) findViewById(R.id.edit_login_phone);
        passwordEdit = (LoginClearEditText) findViewById(R.id.login_pwd);
        showPwdIcon = (ImageView) findViewById(R.id.show_pwd);
        pwdEyeLayout = (RelativeLayout) findViewById(R.id.pwd_eye_layout);
        loginBtn = (TextView) findViewById(R.id.login_btn);
        picCodeEdit = findViewById(R.id.edit_pic_code);
        picCodeImg = findViewById(R.id.img_pic_code);
        picCodeLayout = findViewById(R.id.img_code_layout);
        forgetBtn = (TextView) findViewById(R.id.btn_forget);
        errorPromptTv = (TextView) findViewById(R.id.login_error_prompt_tv);
        // 用户协议
        userAgreementTv = findViewById(R.id.user_agreement);
        agreementCheck = findViewById(R.id.img_agreement);
        initUserAgreement();
        picCodeImg.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        forgetBtn.setOnClickListener(this);
        findViewById(R.id.head_left_img).setOnClickListener(this);
        findViewById(R.id.sms_login_tv).setOnClickListener(this);
        findViewById(R.id.head_right_tx).setOnClickListener(this);
        findViewById(R.id.privacy_agreement).setOnClickListener(this);
        findViewById(R.id.child_agreement).setOnClickListener(this);
        agreementCheck.setOnClickListener(this);
        pwdEyeLayout.setOnClickListener(this);
        initData();
    }

    /**
     * Checks only that the number is not empty; the phone-format check lives in the enable rule.
     */
    private boolean checkPhone(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            errorPromptTv.setText(getString(R.string.pls_input_phone_number));
            return false;
        }
        return true;
    }

    /**
     * Starts this screen with the login-single extra. CLEAR_TOP plus SINGLE_TOP reuses a running
     * instance instead of adding another.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(LOGIN_SINGLE_KEY, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Accepts 6 to 16 characters. For example, 5 or 17 characters set the wrong-password prompt,
     * and an empty string sets the enter-password prompt.
     */
    private boolean checkPassword(String password) {

        if (TextUtils.isEmpty(password)) {
            errorPromptTv.setText(getString(R.string.pls_input_password));
            return false;
        }
        if (password.length() < MIN_PASSWORD_LENGTH || password.length() > 16) {
            errorPromptTv.setText(getString(R.string.pls_input_true_password));
            return false;
        }
        return true;
    }

    @Override
    public void onSmsSent() {

    }

    @Override
    public void gotoUpdateGrade(String code) {
        UpdateGradeActivity.launch(this, code);
    }

    /**
     * Shows the captcha row and requests the first image at once, which also clears the password
     * and captcha fields.
     */
    @Override
    public void showPicCode() {
        picCodeRequired = true;
        picCodeLayout.setVisibility(View.VISIBLE);
        refreshPicCode();
    }

    /**
     * Hides the captcha row and drops the captcha from the enable rule. The button state itself is
     * only recomputed on the next edit.
     */
    @Override
    public void hidePicCode() {
        picCodeRequired = false;
        picCodeLayout.setVisibility(View.GONE);
    }

    @Override
    public void onPicCodeLoadFail() {
        // Making the image clickable again lets a tap on it retry through refreshPicCode.
        picCodeImg.setClickable(true);
        picCodeImg.setImageResource(R.drawable.icon_pic_code_loading_fail);;
    }

    @Override
    public void onNetworkError() {

    }

    @Override
    public void onOneKeyPhone(OneKeyLoginPhoneBean bean) {

    }

    @Override
    public void onOneKeyError(String s) {

    }

    @Override
    public void onSmsCodeError(String s) {

    }

    @Override
    public void showCancelAccountDialog(String url) {
        // Does nothing for an empty url. The second button opens the url with "&from=login"
        // appended as is, so the url is expected to already contain a query.
        if (!TextUtils.isEmpty(url)){
            CommonDialog.showConfirmDialog(this, getString(R.string.str_cancel_accounting), getString(R.string.str_logout_cancel_account), getString(R.string.str_look_cancel_account), getString(R.string.str_cancel_account_prompt), new CommandCallback() {
                @Override
                public void commandHandler() {
                    super.commandHandler();

                }
            }, new CommandCallback() {
                @Override
                public void commandHandler() {
                    super.commandHandler();
                    WebDetailActivity.launchBaseMatchingUrl(LoginActivity.this, url + "&from=login", "");
                }
            }, null, false, true);
        }

    }

    /**
     * The animation is set after super.finish. Bottom-shown screens slide out; others close with
     * no animation.
     */
    @Override
    public void finish() {
        super.finish();
        if (showFromBottom) {
            overridePendingTransition(R.anim.activity_bottom_silent, R.anim.activity_bottom_out);
        } else {
            // 取消切换动画
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Saves the number and password under the password login type first. It opens the grade-update
     * screen only when a status exists, asks for a reminder and the per-user ignore preference is
     * unset; otherwise it goes to the main screen.
     */
    @Override
    public void onLoginSuccess(UnifiedLoginType type, String token) {
        // 存入用户名和密码
        accountStore.savePwd(phoneNumber, password, UnifiedLoginType.PHONE_WITH_PWD.getValue());
        //获取升年级状态
        if (UserManager.getInstance().getUpGradeStatus() != null && UserManager.getInstance().getUpGradeStatus().isNeedRemind() && !PreferenceUtils.getBoolean2("key_ignore_update_grade_2023" + UserManager.getInstance().getUserId(), false)) {
            gotoUpdateGrade(UserManager.getInstance().getUpGradeStatus() != null ? UserManager.getInstance().getUpGradeStatus().getGradeCode() : "08");
        } else {
            gotoMain();
        }
    }

    /**
     * Decodes the Base64 image from the presenter, marks the captcha as required and makes the
     * image tappable for refresh.
     */
    @Override
    public void onPicCodeLoaded(String encoded) {
        picCodeRequired = true;
        picCodeImg.setClickable(true);
        picCodeImg.setImageBitmap(CommonUtils2.decodeBase64Bitmap(encoded));
    }

    /**
     * A bottom-shown screen just finishes with its slide-out animation. Otherwise it sets the
     * inherited mBackToExit flag before the base back handling.
     */
    @Override
    public void onBackPressed() {
        if (showFromBottom) {
            finish();
        } else {
            mBackToExit = true;
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_img:
                onBackPressed();
                break;
            case R.id.login_btn:
                onLoginClick();
                break;
            case R.id.sms_login_tv:
                gotoSmsLogin();
                break;
            case R.id.head_right_tx:
                gotoSmsRegister(phoneEdit.getText().toString().replace(" ", ""));
                break;
            case R.id.img_agreement:
                toggleAgreement();
                break;
            case R.id.btn_forget:
                // 跳转更新密码界面
                gotoForgetPwd();
                break;
            case R.id.pwd_eye_layout:
                togglePwdVisibility();
                break;
            case R.id.img_pic_code:
                refreshPicCode();
                break;
            case R.id.user_agreement:
                openAgreement("https://h5.app.example/mobile/appcontainer/#/UserService?inApp=true", getString(R.string.str_agreement));
                break;
            case R.id.privacy_agreement:
                openAgreement("https://h5.app.example/mobile/appcontainer/#/PrivacyAgreement?inApp=true", getString(R.string.str_privacy_policy));
                break;
            case R.id.child_agreement:
                openAgreement("https://h5.app.example/mobile/appcontainer/#/ChildrenAgreement?inApp=true", getString(R.string.str_children_agreement));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window out of screenshots and screen recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_normal_login);
        EmbeddingPointReporter.reportLoginEvent(this, "1007");
        // Applies the QbSdk loader settings and forces the system WebView only while the stored
        // TBS init-finished flag is false.
        if (!PreferenceUtils.getBoolean2("key_tbs_init_finish_status", false)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("use_speedy_classloader", true);
            map.put("use_dexloader_service", true);
            QbSdk.initTbsSettings(map);
            QbSdk.forceSysWebView();
        }
        // initView has to run before fitStatusBar, because it assigns container.
        initView();
        StatusBarUtils.fitStatusBar(this, container);
    }

    @Override
    protected void onDestroy() {
        // Removes the captcha watcher and strips the clickable spans from the agreement text,
        // detaching the anonymous spans that reference this activity.
        picCodeEdit.removeTextChangedListener(inputWatcher);
        if (userAgreementTv != null && userAgreementTv.getText() instanceof SpannableString) {
            SpannableString spannableString = (SpannableString) userAgreementTv.getText();
            ClickableSpan[] clickableSpans = spannableString.getSpans(0, spannableString.length(), ClickableSpan.class);
            for (ClickableSpan clickableSpan : clickableSpans) {
                spannableString.removeSpan(clickableSpan);
            }
            userAgreementTv.setText(spannableString);
        }
        super.onDestroy();
    }

    @Override
    public void onDismissLoading() {
        // Uses the same lock as onShowLoading, so a dismiss cannot run in the middle of a show.
        synchronized (dialogLock) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onLoginFail(int errorCode, String error) {
        // Shows the error text in the inline prompt, the same place onShowToast uses.
        onShowToast(error);
    }

    @Override
    public void onShowLoading(String info) {
        synchronized (dialogLock) {
            // Switches the dialog to the special style and shows it as non-cancelable, so the user
            // cannot close it before the presenter finishes.
            mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
            mLoadingDialog.showCancelable(info, false);
        }
    }

    @Override
    public void onShowToast(String content) {
        errorPromptTv.setText(content);
    }

    @Override
    public void gotoRegisterSettings() {
        // Opens registration settings and asks the activity stack to finish all but that screen,
        // which includes this one.
        RegisterSettingInfoActivity.launch(this);
        // 选择性关闭要跳转的界面
        AppCore.getInstance().getActivityStack().finishExcept(RegisterSettingInfoActivity.class);
    }

    @NonNull
    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    /**
     * Watches the captcha field and applies the shared enable rule, with s being the captcha text.
     * It holds the activity through a WeakReference and returns early once the activity has been
     * collected.
     */
    public static class LoginTextWatcher implements TextWatcher {

        private WeakReference<LoginActivity> activityRef;

        public LoginTextWatcher(LoginActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LoginActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (ValidationUtils.isPhoneNumberFormat(activity.phoneEdit.getText().toString().replace(" ", ""))
                    && activity.passwordEdit.getText().toString().length() >= MIN_PASSWORD_LENGTH) {
                if (activity.picCodeRequired && s.length() < 4) {
                    activity.setLoginEnabled(false);
                } else {
                    activity.setLoginEnabled(true);
                }
            } else {
                activity.setLoginEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
