/*
 * Runs the app's login routes (password, SMS code, one-key carrier login and auto-login from
 * cached credentials) and funnels each server response through handleLoginResponse. That step
 * rejects abandoned accounts. fetchUserInfo then verifies the access token, stores the credentials
 * in SPUtils, applies the user profile and starts the post-login services, and finally the
 * instance callback gets onLoginSuccess with the parsed LoginAiXueBean. setCallback should be
 * called before a login starts, since instance results are reported only to that callback. The
 * static autoLogin and updateToken paths need no instance and report to the callback they are
 * given.
 */
package com.iflytek.elpmobile.ailearning.ui.login;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.aixue.log.LogWriter;
import com.iflytek.app.zxcorelib.model.RequestHeadInfo;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxcorelib.utils.CallLimiter;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.manager.NetworkManager;
import com.iflytek.elpmobile.ailearning.model.LoginAiXueBean;
import com.iflytek.elpmobile.ailearning.model.SmsType;
import com.iflytek.elpmobile.ailearning.umengpush.PushHelper;
import com.iflytek.elpmobile.ailearning.ui.container.KdktSdkPluginListener;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.skin.SkinManager;
import com.iflytek.elpmobile.framework.ui.user.UserUtils;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.ValidationUtils;
import com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler;
import com.iflytek.elpmobile.pocket.ui.h5.UniformWebActivity;
import com.iflytek.elpmobile.pocket.ui.logs.UploadRuntimeLogsHelper;
import com.iflytek.elpmobile.pocketplayer.manager.CustomServiceManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTTICManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.manager.WebResourceManager;
import com.iflytek.elpmobile.pocketplayer.manager.WhiteListManager;
import com.sobot.chat.conversation.SobotChatActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UnifiedLoginHelper {
    private static final String TAG = "UnifiedLoginHelper";

    /**
     * Extends PreGetTokenCallback so fetchSecurityPhone can forward pre-fetch results to the same
     * listener that receives login outcomes.
     */
    public interface UnifiedLoginCallback extends PreGetTokenCallback {
        void onLoginSuccess(LoginAiXueBean result, UnifiedLoginType loginType);
        void onLoginFailed(int code, String message, UnifiedLoginType loginType);
    }

    private UnifiedLoginCallback callback;
    /**
     * When true, handleLoginResponse stops after the abandon check and never verifies the token or
     * reports success.
     */
    private boolean loginLocked = false;
    private final LoginFlags loginFlags = new LoginFlags();

    /**
     * Passed by reference into fetchUserInfo and read only when token verification answers, so a
     * setLoginLocked call made while a verification is in flight still keeps the user info from
     * being applied.
     */
    private static class LoginFlags {
        boolean skipSave = false;
    }

    private final NetworkManager networkManager;
    private final OneKeyLoginHelper oneKeyLoginHelper = new OneKeyLoginHelper();

    /**
     * Looks up the network manager once for the instance login requests; the static methods look
     * it up on each call.
     */
    public UnifiedLoginHelper() {
        NetworkManager nm = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        this.networkManager = nm;
    }

    /**
     * 自动登录
     * 
     * 自动登录，succ后的字符串格式是LoginAiXueBean
     */
    public static void autoLogin(AutoLoginType autoLoginType, NetworkCallbacks.TypedCallback callback) {
        // Both values are written by fetchUserInfo after a successful token verification; if
        // either is empty or missing, the login fails at once with -1 and no network request.
        String randomCode = SPUtils.getInstance().getString("ai_randomCode_key");
        String accessToken = SPUtils.getInstance().getString("ai_accessToken_key");
        if (!TextUtils.isEmpty(randomCode) && !TextUtils.isEmpty(accessToken)) {
            NetworkManager manager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
            manager.autoLoginWithRandom(randomCode, accessToken, autoLoginType.getType(), callback);
        } else {
            if (callback != null)
                callback.onFailed(-1, "自动登录失败，自动登录信息为空");
        }
    }


    /**
     * Same check that autoLogin uses before it contacts the server.
     */
    public static boolean hasCachedCredentials() {
        String randomCode = SPUtils.getInstance().getString("ai_randomCode_key");
        String accessToken = SPUtils.getInstance().getString("ai_accessToken_key");
        return !TextUtils.isEmpty(randomCode) && !TextUtils.isEmpty(accessToken);
    }

    /**
     * Receives the raw JSON body from every interactive login route. The body is parsed here as a
     * JSONObject for the abandon flag, then into a LoginAiXueBean by fetchUserInfo, and again on
     * success.
     */
    final void handleLoginResponse(String response, UnifiedLoginType loginType) {
        try {
            if (loginType != null) {
                LogWriter.network(loginType.getValue() +" login success");
            }
            JSONObject object = new JSONObject(response);
            // An abandoned account ends the login with code 50012 and abandonUrl as the message; a
            // missing abandonUrl becomes an empty string.
            boolean abandon = object.optBoolean("abandon", false);
            if (abandon) {
                callback.onLoginFailed(50012, object.optString("abandonUrl"), loginType);
                return;
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onLoginFailed(-1, Utils.getApp().getString(R.string.str_rq_ai_parse_user_info_exception), loginType);
            }
            return;
        }
        // While locked, a valid response is dropped with no callback at all.
        if (loginLocked) return;
        fetchUserInfo(response, loginType, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object result) {
                if (callback != null) {
                    try {
                        // Marks the login status before handing the parsed bean to the caller; a
                        // parse exception is redirected to this listener's onFailed, which reports
                        // -1.
                        PreferenceUtils.putBoolean2("key_login_status", Boolean.TRUE);
                        LoginAiXueBean bean = GsonUtils.fromJson(response, LoginAiXueBean.class);
                        callback.onLoginSuccess(bean, loginType);
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailed(-1, Utils.getApp().getString(R.string.str_rq_ai_parse_user_info_exception));
                    }
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (callback != null)
                    callback.onLoginFailed(code, message, loginType);
            }

            @Override
            public void onErrorWithData(int flag, String msg, Object obj) {
                CallbackUtils.notifyCallback(this, flag, msg, obj);
            }
        }, loginFlags);
    }

    /**
     * 获取用户信息
     */
    private static void fetchUserInfo(String response, final UnifiedLoginType loginType,
                                      final NetworkCallbacks.TypedCallback callback,
                                      final LoginFlags flags) {
        // The header token is set as soon as the body parses, before verifyAccessToken answers.
        LoginAiXueBean bean = null;
        try {
            bean = GsonUtils.fromJson(response, LoginAiXueBean.class);
            RequestHeadInfo.USER_TOKEN = bean.getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both a parse exception and a null parse result leave bean null, which ends the login
        // with -1 and the parse-error text.
        if (bean == null) {
            if (callback != null)
                callback.onFailed(-1, Utils.getApp().getString(R.string.str_rq_ai_parse_user_info_exception));
            return;
        }
        final LoginAiXueBean loginBean = bean;
        final NetworkManager manager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        // Verifies the access token, random code and token with the server; credentials are saved
        // and the profile applied only after this succeeds.
        manager.verifyAccessToken(bean.getAccessToken(), bean.getRandomCode(), bean.getToken(), true,
                new NetworkCallbacks.TypedCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        try {
                            // The third argument asks SPUtils to commit synchronously, so
                            // autoLogin can read these keys as soon as this returns.
                            SPUtils.getInstance().put("ai_accessToken_key", loginBean.getAccessToken(), true);
                            SPUtils.getInstance().put("ai_randomCode_key", loginBean.getRandomCode(), true);

                            // A null flags object, as updateToken passes, always applies the
                            // profile; a login locked after the request started skips it but still
                            // saves the credentials and reports success.
                            if (flags == null || !flags.skipSave) {
                                applyUserInfo(result.toString(), false);
                            }
                            if (callback != null) {
                                // The caller receives the session token string, not the verified
                                // user info.
                                callback.onSuccess(loginBean.getToken());
                            }

                            LogWriter.code("获取用户信息：type:" + loginType.getValue() + ",isSuccess:true");
                        } catch (Exception e) {
                            e.printStackTrace();
                            onFailed(-1, Utils.getApp().getString(R.string.str_rq_ai_parse_user_info_exception));
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        if (callback != null) {
                            callback.onFailed(code, message);
                        }
                        LogWriter.code("获取用户信息：type:" + loginType.getValue() + ",isSuccess:false");
                    }

                    @Override
                    public void onErrorWithData(int flag, String msg, Object obj) {
                        CallbackUtils.notifyCallback(this, flag, msg, obj);
                    }
                });
    }

    /**
     * Parses the user JSON into UserManager and then starts the post-login services with group
     * info loading on; a parse exception skips initAfterLogin and propagates to the caller.
     */
    public static void applyUserInfo(String json, boolean fromOut) throws Exception {
        UserManager.getInstance().parseUserInfoForOut(json, fromOut);
        initAfterLogin(true);
    }

    /**
     * 登录后执行初始化操作
     */
    public static void initAfterLogin(boolean loadGroupInfo) {
        CustomServiceManager.getInstance().init(SobotChatActivity.class);
        // Reads the user id and token from UserManager, so this must run after the profile is
        // parsed.
        KDKTTICManager.getInstance().init(UserManager.getInstance().getUserId(), UserManager.getInstance().getToken());
        CustomServiceManager.getInstance().addClass(UniformWebActivity.class);
        PushHelper.setAlias();
        WhiteListManager.getInstance().loadWhitList();
        WebResourceManager.getInstance().loadConfig();
        UploadRuntimeLogsHelper.setUserId(UserManager.getInstance().getUserId());
        // Runtime logs are initialised only when the registered plugin listener is this app's
        // KdktSdkPluginListener type; any other listener, or none, is left alone.
        if (KdktSdkPluginManager.getInstance().getOnKdktSdkPluginListener() instanceof KdktSdkPluginListener) {
            KdktSdkPluginListener listener = (KdktSdkPluginListener) KdktSdkPluginManager.getInstance().getOnKdktSdkPluginListener();
            listener.initRuntimeLogs();
        }
        SkinManager.getInstance().restoreDefaultSkin();
        // Fires an asynchronous request; login setup continues without waiting for the parent
        // role.
        refreshParentRole();
        // Group info is reloaded only when the user is not marked logged out and the caller asked
        // for it.
        if (!UserUtils.INSTANCE.isLoggedOut() && loadGroupInfo) {
            UserManager.getInstance().reloadHXUserInfo();
        }
        UserUtils.INSTANCE.sendLoginSuccess();
        UserUtils.INSTANCE.requestAppShowConfig();
    }

    private static void refreshParentRole() {
        NetworkManager manager = AppEngine.getInstance().getNetworkManager();
        manager.getLoginConfig(new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object result) {
                try {
                    // Only the exact string parent turns parent mode on, and any other string or
                    // null turns it off; a non-string result throws ClassCastException, which is
                    // caught and leaves the mode unchanged.
                    boolean isParent = result != null && TextUtils.equals("parent", (String) result);
                    UserManager.getInstance().setParentModel(isParent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed request leaves the stored parent mode as it was.
            @Override
            public void onFailed(int code, String message) {
            }

            @Override
            public void onErrorWithData(int flag, String msg, Object obj) {
                CallbackUtils.notifyCallback(this, flag, msg, obj);
            }
        });
    }

    /**
     * Shared failure path for the instance routes: logs when a login type is given and forwards to
     * the callback if one is set.
     */
    final void notifyLoginFailed(int code, String message, UnifiedLoginType loginType) {
        if (loginType != null) {
            LogWriter.networkError(loginType.getValue() + " login fail：" + message);
        }
        if (callback != null) {
            callback.onLoginFailed(code, message, loginType);
        }
    }

    public static void updateToken(final NetworkCallbacks.TypedCallback callback) {
        // When CallLimiter refuses another call under the updateToken key, the refresh fails with
        // -1 before any network request.
        if (!CallLimiter.allowCall("updateToken", 10, 50)) {
            callback.onFailed(-1, "自动登录失败，更新token过于频繁");
            LogWriter.code("updateToken:自动登录失败，更新token过于频繁");
            return;
        }
        // Refreshes the session without an instance: auto-login with the cached credentials, then
        // fetchUserInfo with null flags, so no abandon check or lock applies and the profile is
        // always applied. On success the callback receives the new session token.
        autoLogin(AutoLoginType.UPDATE, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object result) {
                fetchUserInfo(String.valueOf(result), UnifiedLoginType.UPDATE_TOKEN, new NetworkCallbacks.TypedCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                    @Override
                    public void onFailed(int code, String message) {
                        if (callback != null) {
                            callback.onFailed(code, message);
                        }
                    }
                    @Override
                    public void onErrorWithData(int flag, String msg, Object obj) {
                        CallbackUtils.notifyCallback(this, flag, msg, obj);
                    }
                }, null);
            }

            @Override
            public void onFailed(int code, String message) {
                if (callback != null) {
                    callback.onFailed(code, message);
                }
            }

            @Override
            public void onErrorWithData(int flag, String msg, Object obj) {
                CallbackUtils.notifyCallback(this, flag, msg, obj);
            }
        });
    }

    /**
     * Auto-login for the interactive flow; unlike updateToken, the response goes through
     * handleLoginResponse, so the abandon check, the lock and the instance callback all apply.
     */
    public void loginAuto() {
        autoLogin(AutoLoginType.AUTO, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object result) {
                handleLoginResponse(String.valueOf(result), UnifiedLoginType.AUTO);
            }

            @Override
            public void onFailed(int code, String message) {
                notifyLoginFailed(code, message, UnifiedLoginType.AUTO);
            }

            @Override
            public void onErrorWithData(int flag, String msg, Object obj) {
                CallbackUtils.notifyCallback(this, flag, msg, obj);
            }
        });
    }

    public void requestUserInfo(NetworkCallbacks.TypedCallback callback) {
        // Delegates to NetworkManager.getAppTitles; the result goes to the given callback, not the
        // instance callback.
        networkManager.getAppTitles(callback);
    }

    /**
     * Pre-fetches the device phone number and forwards either outcome to the instance callback; a
     * failure is also logged.
     */
    public void fetchSecurityPhone() {
        oneKeyLoginHelper.requestPreGetToken(new PreGetTokenCallback() {
            @Override
            public void onPreGetSuccess(OneKeyLoginPhoneBean t) {
                if (callback != null) {
                    callback.onPreGetSuccess(t);
                }
            }

            @Override
            public void onPreGetFailed(String msg) {
                String log = "getSecurityPhone error:" + msg;
                if (callback != null) {
                    callback.onPreGetFailed(msg);
                }
                LogWriter.code("获取手机号失败：" + msg);
            }
        });
    }

    public void loginWithPassword(String phone, String password,
                                  String province, String city, boolean fromUserSync) {
        // Invalid input only shows a toast and returns; the instance callback gets no failure
        // event.
        if (!ValidationUtils.isPhoneNumberFormat(phone)) {
            ToastUtils.show(Utils.getApp(), R.string.str_rq_please_input_right_phone, 3000);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(Utils.getApp(), R.string.str_rq_pwd_can_not_empty, 3000);
            return;
        }
        // Account logins triggered by user sync skip the action log; the request itself is the
        // same.
        if (!fromUserSync) {
            LogWriter.action("login with account :" + phone);
        }
        networkManager.loginByAccount(phone, password, province, city, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object result) {
                handleLoginResponse(String.valueOf(result), UnifiedLoginType.PHONE_WITH_PWD);
            }

            @Override
            public void onFailed(int code, String message) {
                notifyLoginFailed(code, message, UnifiedLoginType.PHONE_WITH_PWD);
            }

            @Override
            public void onErrorWithData(int flag, String msg, Object obj) {
                CallbackUtils.notifyCallback(this, flag, msg, obj);
            }
        });
    }

    public void loginWithSms(String phone, String smsCode,
                             String province, String city) {
        if (!ValidationUtils.isPhoneNumberFormat(phone)) {
            ToastUtils.show(Utils.getApp(), R.string.str_rq_please_input_right_phone, 3000);
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.show(Utils.getApp(), R.string.str_rq_sms_code_can_not_empty, 3000);
            return;
        }
        LogWriter.action("login with sms :" + phone);
        // Missing install parameters are replaced by an empty map, so moduleCode and source are
        // sent as null instead of throwing a NullPointerException.
        Map<String, String> installParams = UmengShareHelpler.getInstance().getInstallParams();
        if (installParams == null) {
            installParams = new HashMap<>();
        }
        networkManager.registerBySms(phone, smsCode, province, city,
                installParams.get("moduleCode"), installParams.get("source"),
                new NetworkCallbacks.TypedCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        handleLoginResponse(String.valueOf(result), UnifiedLoginType.PHONE_WITH_SMS);
                        // Cleared after handleLoginResponse returns, which can be before token
                        // verification finishes; the parameters are kept when registration fails.
                        UmengShareHelpler.getInstance().clearInstallParams();
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        notifyLoginFailed(code, message, UnifiedLoginType.PHONE_WITH_SMS);
                    }

                    @Override
                    public void onErrorWithData(int flag, String msg, Object obj) {
                        CallbackUtils.notifyCallback(this, flag, msg, obj);
                    }
                });
    }

    public void loginWithOneKey() {
        LogWriter.action("login with oneKey");
        // fetchToken delivers a map on success and null on failure, so tokenMap is read only in
        // the success branch; its keys come from OneKeyLoginHelper.buildTokenParams.
        oneKeyLoginHelper.fetchToken((success, tokenMap) -> {
            if (success) {
                Map<String, String> installParams = UmengShareHelpler.getInstance().getInstallParams();
                if (installParams == null) {
                    installParams = new HashMap<>();
                }
                String process_id = tokenMap.get("processId");
                String token = tokenMap.get("token");
                String authcode = tokenMap.get("authCode");
                // OneKeyLoginListener sends the response back into handleLoginResponse or
                // notifyLoginFailed of this instance.
                networkManager.loginByAuthCode(process_id, token, authcode,
                        installParams.get("moduleCode"),
                        installParams.get("source"),
                        new OneKeyLoginListener(this));
            } else {
                LogWriter.networkError("手机号登录失败（oneKeyLogin）：");
                // Every pre-fetch or token failure is reported as -1 with a generic message; the
                // SDK's own status is not passed on.
                notifyLoginFailed(-1, "手机号登录失败", UnifiedLoginType.ONE_KEY_LOGIN);
            }
        });
    }



    public void sendLoginSms(String phone, String captchaToken, String captchaId,
                             NetworkCallbacks.TypedCallback callback) {
        // Requests an app-login SMS code and passes the captcha token and id along; the outcome
        // goes only to the given callback.
        networkManager.loginBySmsCode(phone, SmsType.applogin.toString(),
                captchaToken, captchaId, callback);
    }

    /**
     * Both flags are set together: loginLocked stops responses that have not yet been handled, and
     * skipSave stops the profile from being applied for a verification already under way.
     */
    public void setLoginLocked(boolean locked) {
        this.loginLocked = locked;
        this.loginFlags.skipSave = locked;
    }

    /**
     * Receives every instance login result and the phone pre-fetch results.
     */
    public void setCallback(UnifiedLoginCallback callback) {
        this.callback = callback;
    }
}
