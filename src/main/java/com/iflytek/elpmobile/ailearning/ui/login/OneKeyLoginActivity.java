/*
 * Drives a one-tap login screen that reads the device's own phone number through the presenter,
 * shows it with carrier-specific terms, and logs the user in once the agreement box is ticked.
 * onCreate sends devices without a usable SIM straight to SMS login; otherwise initView wires the
 * listeners and calls requestPhoneNumber, whose result arrives in onOneKeyPhone or onOneKeyError.
 * The singleLogin flag, set only by onNetworkError, changes confirmation from a direct
 * login-status check to a fresh number fetch that then chains into that check. Login outcomes come
 * back through onLoginSuccess, which routes to a grade update or the main page, and onLoginFail,
 * which falls back to SMS login.
 */
package com.iflytek.elpmobile.ailearning.ui.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.KeyboardUtils;
import com.iflytek.app.zxuilib.utils.StatusBarUtils;
import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.MainActivity;
import com.iflytek.elpmobile.ailearning.ui.register.SmsRegisterActivity;
import com.iflytek.elpmobile.ailearning.ui.updategrade.UpdateGradeActivity;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.mvp.MvpActivity;
import com.iflytek.elpmobile.framework.ui.agreement.ProtocolWebViewActivity;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class OneKeyLoginActivity extends MvpActivity<LoginContract.LoginView, LoginContract.LoginPresenter> implements LoginContract.LoginView, View.OnClickListener {

    /**
     * Monitor held by onShowLoading and onDismissLoading so that show and dismiss calls on the
     * inherited loading dialog do not interleave.
     */
    private final String DIALOG_LOCK = "dialogLocker";

    public static final String TAG = "LoginUtil";

    /**
     * Carrier terms pages; setAgreementByOperator and appendAgreementLinks pick one of these three
     * by matching the operator name in phoneBean against string resources.
     */
    public static final String CMCC_AGREEMENT_URL = "https://wap.cmpassport.com/resources/html/contract.html";
    public static final String CUCC_AGREEMENT_URL = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
    public static final String CTCC_AGREEMENT_URL = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";

    public static final int REQUEST_CODE = 1001;
    private ImageView headBgImage;

    private RelativeLayout container;

    private TextView phoneText, confirmButton, headRightText, changeWayText, checkBox, userAgreementText, privacyAgreementText, childAgreementText, agreementText;
    private int unusedCounter;
    /**
     * Default terms link and title, kept until onOneKeyPhone replaces them by carrier; an
     * unrecognised operator leaves these defaults in place.
     */
    private String agreementUrl = CMCC_AGREEMENT_URL;
    private String agreementTitle = "《中国移动认证服务条款》";

    /**
     * Assigned only in the non-single branch of onOneKeyPhone and null before that, so
     * appendAgreementLinks adds no carrier link until a number has been fetched.
     */
    private OneKeyLoginPhoneBean phoneBean;

    private boolean autoLoginDone = false;

    /**
     * Becomes true only in onNetworkError and is never reset here; while true, confirming
     * refetches the number before the login-status check.
     */
    private boolean singleLogin = false;


    /**
     * Writes the prompt into the view when it is non-empty, then appends one coloured, clickable
     * span per link. The links come in insertion order: the carrier terms when the operator is
     * recognised, then user service, privacy and children's privacy. The LinkedHashMap is what
     * keeps that order.
     */
    private void appendAgreementLinks(final String prompt, TextView promptTextView) {
        if (!TextUtils.isEmpty(prompt)) {
            promptTextView.setText(prompt);
        }
        // 添加协议链接（动态生成）
        Map<String, String> linkMap = new LinkedHashMap<>();
        if (phoneBean != null) {
            String operator = phoneBean.getOperator();
            if (TextUtils.equals(operator, getString(R.string.str_china_mobile))) {
                linkMap.put(getString(R.string.str_china_mobile_agreement), CMCC_AGREEMENT_URL);
            } else if (TextUtils.equals(operator, getString(R.string.str_china_unicom))) {
                linkMap.put(getString(R.string.str_china_unicom_agreement), CUCC_AGREEMENT_URL);
            } else if (TextUtils.equals(operator, getString(R.string.str_china_net))) {
                linkMap.put(getString(R.string.str_china_net_agreement), CTCC_AGREEMENT_URL);
            }
        }
        linkMap.put("《用户服务协议》", "https://h5.learning.example/mobile/appcontainer/#/UserService?inApp=true");
        linkMap.put("《隐私政策》", "https://h5.learning.example/mobile/appcontainer/#/PrivacyAgreement?inApp=true");
        linkMap.put("《儿童隐私政策》", "https://h5.learning.example/mobile/appcontainer/#/ChildrenAgreement?inApp=true");
        Set<String> keySet = linkMap.keySet();
        for (final String key : keySet) {
            final String value = linkMap.get(key);
            int len = key.length();
            SpannableString spannableString = new SpannableString(key);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ax_theme_color)), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new UnderlineFreeClickableSpan() {
                                        @Override
                                        public void onClick(View widget) {
                                            // The page title is the text between the book-title
                                            // brackets, so the key "《隐私政策》" opens its page with
                                            // the title "隐私政策".
                                            openAgreement(value, key.split("《")[1].split("》")[0]);
                                        }
                                    }, 0,
                    len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            promptTextView.append(spannableString);
        }
        // Without LinkMovementMethod the spans render but taps never reach onClick; the
        // transparent highlight hides the press background.
        promptTextView.setMovementMethod(LinkMovementMethod.getInstance());
        promptTextView.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * Shows loading before the presenter call; onOneKeyPhone, onOneKeyError or a later login
     * callback dismisses it.
     */
    private void requestPhoneNumber() {
        onShowLoading("");
        getPresenter().fetchOneKeyPhone(this);
    }

    /**
     * Every agreement link passes the same key to the click filter, and the method returns without
     * opening anything when the filter reports a rapid click.
     */
    private void openAgreement(String url, String title) {
        if (com.iflytek.elpmobile.framework.utils.ClickFilter.isRapidKeyClickWithin(1000, 1000L)) {
            return;
        }

        ProtocolWebViewActivity.launch(this, url, title);
    }


    /**
     * Uses the same operator matching as appendAgreementLinks; with no match, the previous url and
     * title stay.
     */
    private void setAgreementByOperator(OneKeyLoginPhoneBean phoneBean) {
        String operator = phoneBean.getOperator();
        if (TextUtils.equals(operator, getString(R.string.str_china_mobile))) {
            agreementUrl = CMCC_AGREEMENT_URL;
            agreementTitle = getString(R.string.str_china_mobile_agreement);
        } else if (TextUtils.equals(operator, getString(R.string.str_china_unicom))) {
            agreementUrl = CUCC_AGREEMENT_URL;
            agreementTitle = getString(R.string.str_china_unicom_agreement);
        } else if (TextUtils.equals(operator, getString(R.string.str_china_net))) {
            agreementUrl = CTCC_AGREEMENT_URL;
            agreementTitle = getString(R.string.str_china_net_agreement);
        }
    }

    private void launchSmsLogin() {
        SmsLoginActivity.launch(this);
    }


    /**
     * Requires the ticked agreement box, and shows the agreement dialog instead when it is
     * unticked. When it is ticked, the method reports event "1002" and then either refetches the
     * number (singleLogin) or checks login status directly, both under the loading dialog.
     */
    private void onConfirmLogin() {
        if (checkBox.isSelected()) {
            //点击的网一键登陆的确定
            com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter.reportLoginSimple(this, "1002");
            if (singleLogin) {
                requestPhoneNumber();

            } else {
                onShowLoading("");
                getPresenter().checkLoginStatus(this);
            }
        } else {
            showAgreementDialog();
        }
    }


    /**
     * Passes the caller's ACTIVITY_NAME extra through to the main page, then closes every activity
     * in the app stack except MainActivity before finishing this one.
     */
    private void enterMainPage() {
        Intent intent = new Intent(OneKeyLoginActivity.this, MainActivity.class);
        intent.putExtra("ACTIVITY_NAME", getIntent().getStringExtra("ACTIVITY_NAME"));
        startActivity(intent);
        AppCore.getInstance().getActivityStack().finishExcept(MainActivity.class);
        OneKeyLoginActivity.this.finish();
    }

    /**
     * The checkbox is a TextView whose selected state stands for the ticked agreement.
     */
    private void toggleCheckBox() {
        checkBox.setSelected(!checkBox.isSelected());
    }

    /**
     * Builds the prompt in a custom view. The agree callback ticks the box and reruns
     * onConfirmLogin, which then passes its check, because this dialog is only shown while the box
     * is unticked. The links are appended after showViewDialog is called, into the inflated text
     * view the dialog holds.
     */
    private void showAgreementDialog() {
        View agreementView = LayoutInflater.from(OneKeyLoginActivity.this).inflate(R.layout.login_agreement_content_layout, null);
        final TextView agreementText = agreementView.findViewById(R.id.txt_agreement_content);
        CommonDialog.showViewDialog(OneKeyLoginActivity.this, null,
                "取消", "同意", new CommandCallback() {
                    @Override
                    public void commandHandler() {
                        super.commandHandler();
                        //do nothing

                    }
                }, new CommandCallback() {
                    @Override
                    public void commandHandler() {
                        super.commandHandler();
                        toggleCheckBox();
                        onConfirmLogin();
                    }
                }, agreementView, false);
        appendAgreementLinks("请先同意", agreementText);
    }

    /**
     * Hides the keyboard before opening registration with request code 1001 and a
     * slide-from-bottom transition.
     */
    private void openSmsRegister() {
        KeyboardUtils.hideSoftInput(this);
        SmsRegisterActivity.launchWithType(this, null, 1001);
        this.overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_silent);

    }


    /**
     * Only sets the flag; the next confirmation takes the refetch path.
     */
    @Override
    public void onNetworkError() {
        singleLogin = true;
    }

    @Override
    public void showPicCode() {

    }

    @Override
    public void hidePicCode() {

    }


    @Override
    public void onSmsCodeError(String msg) {

    }

    @Override
    public void onPicCodeLoadFail() {

    }


    @Override
    public void onPicCodeLoaded(String bitmap) {

    }

    @Override
    public void onSmsSent() {
    }


    /**
     * Any one-tap failure dismisses loading and falls back to SMS login without showing msg.
     */
    @Override
    public void onOneKeyError(String msg) {
        onDismissLoading();
        launchSmsLogin();
    }

    @NonNull
    @Override
    public LoginContract.LoginPresenter createPresenter() {
        return new com.iflytek.elpmobile.ailearning.ui.login.presenter.LoginPresenter();
    }

    /**
     * Shows the number in both modes. In single mode the loading dialog stays up and the
     * login-status check follows at once. Otherwise the bean is kept, the carrier terms title is
     * applied, and the three remaining agreement links become clickable only now.
     */
    @Override
    public void onOneKeyPhone(OneKeyLoginPhoneBean phoneBean) {
        phoneText.setText(phoneBean.getPhone());
        if (singleLogin) {
            getPresenter().checkLoginStatus(OneKeyLoginActivity.this);
        } else {
            com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter.reportLoginEvent(this, "1001");
            onDismissLoading();
            this.phoneBean = phoneBean;
            setAgreementByOperator(phoneBean);
            agreementText.setText(agreementTitle);

            privacyAgreementText.setOnClickListener(this);
            userAgreementText.setOnClickListener(this);
            childAgreementText.setOnClickListener(this);
        }
    }

    @Override
    public void gotoUpdateGrade(String currentGrade) {
        UpdateGradeActivity.launch(OneKeyLoginActivity.this, currentGrade);
    }

    @Override
    public void gotoRegisterSettings() {
        RegisterSettingInfoActivity.launch(this);
        AppCore.getInstance().getActivityStack().finishExcept(RegisterSettingInfoActivity.class);
    }

    /**
     * Drops repeat taps keyed by view id within 1000 ms before dispatching.
     */
    @Override
    public void onClick(View v) {
        if (com.iflytek.elpmobile.framework.utils.ClickFilter.isRapidKeyClickWithin(v.getId(), 1000L)) {
            return;
        }
        switch (v.getId()) {

            case R.id.one_key_login_confirm:
                onConfirmLogin();
                break;
            case R.id.one_key_login_change_way:
                //点击的网一键登陆的切换账号
                com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter.reportLoginSimple(this, "1003");
                // Reports event "1003" and opens SMS login with request code 1001, leaving this
                // screen in place.
                SmsLoginActivity.startWithType(this, 1001);
                break;
            case R.id.one_key_login_checkbox:
                toggleCheckBox();
                break;
            case R.id.head_right_tx:
                openSmsRegister();
                break;
            case R.id.user_agreement:
                openAgreement("https://h5.learning.example/mobile/appcontainer/#/UserService?inApp=true", getString(R.string.str_agreement));
                break;
            case R.id.privacy_agreement:
                openAgreement("https://h5.learning.example/mobile/appcontainer/#/PrivacyAgreement?inApp=true", getString(R.string.str_privacy_policy));
                break;
            case R.id.child_agreement:
                openAgreement("https://h5.learning.example/mobile/appcontainer/#/ChildrenAgreement?inApp=true", getString(R.string.str_children_agreement));
                break;
            case R.id.one_key_login_agreement:
                openAgreement(agreementUrl, agreementTitle);
                break;
            default:
                break;
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TBS 尚未初始化完成时，先配置并强制使用系统 WebView
        if (!PreferenceUtils.getBoolean2("key_tbs_init_finish_status", false)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("use_speedy_classloader", true);
            map.put("use_dexloader_service", true);
            QbSdk.initTbsSettings(map);
            QbSdk.forceSysWebView();
        }
        // Without a SIM there is no number to fetch, so the screen goes to SMS login and finishes
        // before setContentView; initView and the fetch never run.
        if (!hasSimCard(this)) {
            launchSmsLogin();
            finish();
            return;
        }

        setContentView(R.layout.activity_one_key_login);
        initView();
        StatusBarUtils.fitStatusBar(this, container);
    }

    /**
     * Returns false only for SIM_STATE_ABSENT and SIM_STATE_UNKNOWN; every other state, such as a
     * PIN-locked card, counts as present.
     */
    public boolean hasSimCard(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();
        boolean result = true;
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                result = false;
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                result = false;
                break;
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Must run after setContentView, because every field is looked up from the layout; it ends by
     * starting the number fetch. The user, privacy and children's links get their listeners only
     * later, in onOneKeyPhone.
     */
    private void initView() {//声明控件
        if (getWindow().getDecorView() != null)
            getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.white));

        headBgImage = findViewById(R.id.img_head_bg);
        com.iflytek.elpmobile.framework.utils.ViewUtils2.loadImageResource(this, headBgImage, R.drawable.bg_home_head);
        container = findViewById(R.id.layout_container);
        phoneText = findViewById(R.id.one_key_login_phone);
        confirmButton = findViewById(R.id.one_key_login_confirm);
        headRightText = findViewById(R.id.head_right_tx);
        changeWayText = findViewById(R.id.one_key_login_change_way);
        checkBox = findViewById(R.id.one_key_login_checkbox);
        userAgreementText = findViewById(R.id.user_agreement);
        childAgreementText = findViewById(R.id.child_agreement);
        agreementText = findViewById(R.id.one_key_login_agreement);
        privacyAgreementText = findViewById(R.id.privacy_agreement);


        confirmButton.setOnClickListener(this);
        changeWayText.setOnClickListener(this);
        checkBox.setOnClickListener(this);
        agreementText.setOnClickListener(this);

        // For the HG and ZhiKe channels the register entry is made invisible, so it keeps its
        // layout space, and it gets no listener.
        if (AppInfo.isHGChannel() || AppInfo.isZhiKeChannel()) {
            headRightText.setVisibility(View.INVISIBLE);
        } else {
            headRightText.setOnClickListener(OneKeyLoginActivity.this);
        }
        requestPhoneNumber();
    }

    @Override
    public void onBackPressed() {
        mBackToExit = true;
        super.onBackPressed();
    }

    /**
     * Forces the special style before each show; the method does nothing when the inherited dialog
     * is null.
     */
    @Override
    public void onShowLoading(String tip) {
        synchronized (DIALOG_LOCK) {
            if (mLoadingDialog != null) {
                mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
                mLoadingDialog.showDialog(tip, false);
            }
        }

    }

    @Override
    public void onDismissLoading() {
        synchronized (DIALOG_LOCK) {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        }
    }

    /**
     * Opens the grade update screen instead of the main page when the status asks for a reminder
     * and this user has not set the ignore preference. That preference key is the fixed prefix
     * plus the user id, so each user keeps a separate setting.
     */
    @Override
    public void onLoginSuccess(UnifiedLoginType type, String userName) {
        onDismissLoading();
        //获取年级更改状态
        if (UserManager.getInstance().getUpGradeStatus() != null &&
                UserManager.getInstance().getUpGradeStatus().isNeedRemind() &&
                !PreferenceUtils.getBoolean2("key_ignore_update_grade_2023" + UserManager.getInstance().getUserId(), false)) {
            gotoUpdateGrade(UserManager.getInstance().getUpGradeStatus() != null ?
                    UserManager.getInstance().getUpGradeStatus().getGradeCode() : "08");
            return;
        }

        enterMainPage();
    }

    /**
     * Shows a generic failure toast and opens SMS login with REQUEST_CODE; errorCode and msg are
     * not shown.
     */
    @Override
    public void onLoginFail(int errorCode, String msg) {
        onDismissLoading();
        ToastUtils.showToastById(OneKeyLoginActivity.this, R.string.str_onekey_login_fail, 0);
        SmsLoginActivity.startWithType(OneKeyLoginActivity.this, REQUEST_CODE);
    }


    @Override
    public void onShowToast(String msg) {
        ToastUtils.showToast(this, msg, 0);
    }

    /**
     * Does nothing for a null or empty url; the second callback opens the url with "&from=login"
     * appended.
     */
    @Override
    public void showCancelAccountDialog(String url) {
        if (!TextUtils.isEmpty(url)) {
            CommonDialog.showConfirmDialog(this, getString(R.string.str_cancel_accounting),
                    getString(R.string.str_logout_cancel_account),
                    getString(R.string.str_look_cancel_account),
                    getString(R.string.str_cancel_account_prompt),
                    new CommandCallback() {
                        @Override
                        public void commandHandler() {
                            super.commandHandler();

                        }
                    }, new CommandCallback() {
                        @Override
                        public void commandHandler() {
                            super.commandHandler();
                            WebDetailActivity.launchBaseMatchingUrl(OneKeyLoginActivity.this, url + "&from=login", "");
                        }
                    }, null, false, true);
        }
    }

    public static final String EXTRA_LOGIN_SINGLE = "loginSingle";

    /**
     * On HX channel devices this opens the pad login screen instead. Otherwise SINGLE_TOP with
     * CLEAR_TOP reuses an existing instance and removes the activities above it, rather than
     * stacking a second login screen.
     */
    public static void launch(Context context) {
        // HX 渠道走平板登录页
        if (AppInfo.isHXChannel()) {
            PadLoginActivity.launch(context);
            return;
        }
        Intent intent = new Intent(context, OneKeyLoginActivity.class);
        intent.putExtra(EXTRA_LOGIN_SINGLE, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Every finish, including the early one in onCreate, uses the fade transition.
     */
    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.window_fade_in_anim, R.anim.window_fade_out_anim);
    }
}
