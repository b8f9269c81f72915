/*
 * Drives a login screen by passing picture-captcha, SMS-code, SMS login, password login and
 * one-key login requests to a UnifiedLoginHelper it owns. It registers itself as that helper's
 * callback, so login results come back through its own callback methods. Captcha and SMS requests
 * use inline network callbacks instead, and every path updates the view only while it is attached.
 * The last loaded captchaInfo supplies the sid for later SMS and login requests and is reset after
 * each login result. Once needCaptcha is set, it keeps the picture captcha shown on later
 * failures.
 */
package com.iflytek.elpmobile.ailearning.ui.login.presenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.aixue.process.communication.CommunicationManager;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.ailearning.model.CaptchaInfo;
import com.iflytek.elpmobile.ailearning.model.LoginAiXueBean;
import com.iflytek.elpmobile.ailearning.ui.login.LoginContract;
import com.iflytek.elpmobile.ailearning.ui.login.OneKeyLoginPhoneBean;
import com.iflytek.elpmobile.ailearning.ui.login.UnifiedLoginHelper;
import com.iflytek.elpmobile.ailearning.ui.login.UnifiedLoginType;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.vip.VipManager;

/**
 * 登录页面的Presenter
 */
public class LoginPresenter extends LoginContract.LoginPresenter implements
        UnifiedLoginHelper.UnifiedLoginCallback {

    private static final String TAG = "OneKeyLoginHelper";

    /**
     * 登录入口类
     */
    private final UnifiedLoginHelper loginModel;
    /**
     * Set before a login request goes out so that the result callbacks can report it with the
     * outcome.
     */
    private String account;
    private String password;
    /**
     * 是否需要验证码
     */
    private boolean needCaptcha = false;
    /**
     * The last parsed picture captcha. It is null until one loads and again after every login
     * result, and then requests send a null sid.
     */
    private CaptchaInfo captchaInfo;

    public LoginPresenter() {
        // The callback is set in the constructor, so this presenter's onLoginSuccess,
        // onLoginFailed, onPreGetSuccess and onPreGetFailed receive this helper's results.
        loginModel = new UnifiedLoginHelper();
        loginModel.setCallback(this);
    }

    @Override
    public void requestPicCode(final Context context) {
        loginModel.requestUserInfo(new NetworkCallbacks.TypedCallback() {

            @Override
            public void onSuccess(Object typedData) {
                if (isViewAttached()) {
                    try {
                        // Any parse error, or a null captchaInfo when getImage is called, falls
                        // into the catch, which reuses onFailed(-1, "") so the view gets the
                        // failure toast and the load-failed state.
                        captchaInfo = GsonUtils.fromJson(String.valueOf(typedData), CaptchaInfo.class);
                        getView().onDismissLoading();
                        getView().onPicCodeLoaded(captchaInfo.getImage());
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailed(-1, "");
                    }
                }
            }

            @Override
            public void onFailed(int i, String s) {
                if (isViewAttached()) {
                    getView().onDismissLoading();
                    getView().onShowToast("刷新图形验证码失败");
                    getView().onPicCodeLoadFail();
                }
            }

            @Override
            public void onErrorWithData(int i, String s, Object o) {
                // Errors that carry data are handed to CallbackUtils rather than handled here.
                CallbackUtils.notifyCallback(this, i, s, o);
            }
        });
    }

    @Override
    public void requestSmsCode(Context context, String phone, String captcha) {
        // With no captcha loaded, the SMS request still goes out with a null sid.
        String sid = null;
        if (captchaInfo != null) {
            sid = captchaInfo.getSid();
        }
        loginModel.sendLoginSms(phone, sid, captcha, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object typedData) {
                if (isViewAttached()) {
                    getView().onDismissLoading();
                    getView().onSmsSent();
                }
            }

            @Override
            public void onFailed(int code, String s) {
                if (isViewAttached()) {
                    getView().onDismissLoading();
                    getView().onSmsCodeError(s);
                    // After needCaptcha is set, every later SMS failure shows the captcha again.
                    // Before that, only codes 50023 and 50027 switch it on; for example, code
                    // 50023 with needCaptcha false sets it to true and calls showPicCode.
                    if (needCaptcha || 50023 == code || 50027 == code) {
                        needCaptcha = true;
                        getView().showPicCode();
                    }
                }
            }

            @Override
            public void onErrorWithData(int i, String s, Object o) {
                CallbackUtils.notifyCallback(this, i, s, o);
            }
        });
    }

    @Override
    public void login(final Context context, final String username, String password, String captcha) {
        // VIP state is cleared at the start of each attempt, even when the lock check below then
        // stops the login.
        VipManager.getInstance().clear();
        this.account = username;
        if (AppInfo.isHXChannel()) {
            try {
                // 设备被锁定时不允许登录
                if (TextUtils.equals(CommunicationManager.getInstance().getDataFromProvider("hui_xue_lock_status", "com.toycloud.launcher"), "lock")) {
                    if (isViewAttached()) {
                        getView().onDismissLoading();
                        getView().onLoginFail(-1, "设备已锁定，登录失败");
                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String sid = null;
        if (captchaInfo != null) {
            sid = captchaInfo.getSid();
        }
        // Nothing returns here; the outcome arrives later through onLoginSuccess or onLoginFailed.
        loginModel.loginWithSms(username, password, sid, captcha);
    }

    @Override
    public void onLoginSuccess(LoginAiXueBean beanResult, UnifiedLoginType loginType) {
        try {
            if (isViewAttached()) {
                EmbeddingPointReporter.reportLoginResult(account, loginType.getValue(), true);
                getView().onDismissLoading();
                // After success the next SMS or login request sends a null sid until a new picture
                // captcha is loaded.
                captchaInfo = null;
                if (beanResult != null) {
                    // Only an HX-channel result with isDoRegister set goes to register settings,
                    // and then onLoginSuccess on the view is skipped.
                    if (beanResult.isDoRegister() && AppInfo.isHXChannel()) {// 惠学需要补充资料
                        getView().gotoRegisterSettings();
                        return;
                    }
                    getView().onLoginSuccess(loginType, "");
                } else {
                    // A null bean counts as a failure with code 7340033. Any exception in the
                    // block above ends the same way, so the view still receives onLoginFail.
                    onLoginFailed(7340033, "个人资料不全，请到智学网完善您的个人信息！", loginType);
                }
            }
        } catch (Exception e1) {
            onLoginFailed(7340033, "个人资料不全，请到智学网完善您的个人信息！", loginType);
        }
    }

    @Override
    public void onLoginFailed(int code, String message, UnifiedLoginType loginType) {
        // Reset before the attached check, so the captcha is dropped even when no view is present.
        captchaInfo = null;
        if (isViewAttached()) {
            EmbeddingPointReporter.reportLoginResult(account, loginType.getValue(), false);
            getView().onDismissLoading();
            // Code 50012 opens the cancel-account dialog and returns early, skipping both the
            // captcha logic and onLoginFail.
            if (code == 50012) {
                getView().showCancelAccountDialog(message);
                return;
            }
            // Only phone password or phone SMS logins can turn on the captcha here, and only code
            // 50027 does so; 50023 does not, unlike in the SMS request.
            if (loginType == UnifiedLoginType.PHONE_WITH_PWD
                    || loginType == UnifiedLoginType.PHONE_WITH_SMS) {
                // 如果已经显示图形验证码则继续显示
                // 开启图形验证码
                if (needCaptcha
                        || 50027 == code) {
                    needCaptcha = true;
                    getView().showPicCode();
                }
            }
            // Every failure except 50012 reaches the view here, after the captcha may have been
            // shown.
            getView().onLoginFail(code, message);
        }
    }

    @Override
    public void loginWithPwd(final Context context, String username, String password, String captcha) {
        VipManager.getInstance().clear();
        if (AppInfo.isHXChannel()) {
            try {
                // 设备被锁定时不允许登录
                if (TextUtils.equals(CommunicationManager.getInstance().getDataFromProvider("hui_xue_lock_status", "com.toycloud.launcher"), "lock")) {
                    if (isViewAttached()) {
                        getView().onDismissLoading();
                        getView().onLoginFail(-1, "设备已锁定，登录失败");
                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Unlike in login(), account is recorded only after the lock check passes.
        this.account = username;
        this.password = password;
        String sid = null;
        if (captchaInfo != null) {
            sid = captchaInfo.getSid();
        }
        // The result comes back through the same onLoginSuccess and onLoginFailed callbacks as SMS
        // login.
        loginModel.loginWithPassword(username, password, sid, captcha, false);
    }

    @Override
    public void onMessage(Message msg) {

    }

    /**
     * 一键登录取号
     */
    @Override
    public void fetchOneKeyPhone(Context context) {
        // The fetched number arrives through onPreGetSuccess or onPreGetFailed.
        loginModel.fetchSecurityPhone();
    }

    @Override
    public void checkLoginStatus(Context context) {
        VipManager.getInstance().clear();
        // The one-key login result is delivered through onLoginSuccess or onLoginFailed, like the
        // other login types.
        loginModel.loginWithOneKey();
    }

    @Override
    public void onPreGetSuccess(OneKeyLoginPhoneBean phoneResult) {
        if (isViewAttached()) {
            // If the view has detached, the fetched phone result is dropped.
            getView().onOneKeyPhone(phoneResult);
        }
    }

    @Override
    public void onPreGetFailed(String message) {
        String logMessage = "onSecurityPhoneError:" + message;
        if (isViewAttached()) {
            getView().onOneKeyError(message);
        }
    }

}
