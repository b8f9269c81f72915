/*
 * Handles phone registration by SMS code, then signs the new account in automatically. sendSmsCode
 * asks the network manager to send a code, and register sends the account, password and code
 * through resetPasswordBySms. Each outcome is reported to analytics with reportRegisterResult and
 * passed to the view. When register succeeds, the credentials are kept in fields and a password
 * login runs after a two-second delay. Its success path, onLoginSuccess, reads those fields to
 * persist the account. release must be called to cancel a pending delayed login.
 */
package com.iflytek.elpmobile.ailearning.ui.register.presenter;

import android.content.Context;
import android.os.Handler;

import com.iflytek.app.zxcorelib.login.LoginAction;
import com.iflytek.app.zxcorelib.login.LoginListener;
import com.iflytek.app.zxcorelib.network.Callbacks;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.db.UserPwdTableManager;
import com.iflytek.elpmobile.ailearning.model.LoginAiXueBean;
import com.iflytek.elpmobile.ailearning.ui.login.OneKeyLoginPhoneBean;
import com.iflytek.elpmobile.ailearning.ui.login.UnifiedLoginHelper;
import com.iflytek.elpmobile.ailearning.ui.login.UnifiedLoginType;
import com.iflytek.elpmobile.ailearning.ui.register.RegisterContract;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.LoginType;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements LoginListener, but onLoginSuccess is called here directly from the delayed password
 * login, with the token and AppInfo.DEVICEID.
 */
public class SmsRegisterPresenter extends RegisterContract.RegisterPresenter implements LoginListener {

    /**
     * Set only when register succeeds while the view is attached, and null before that.
     * onLoginSuccess reads these to save the account, so they must be assigned before the delayed
     * login is posted.
     */
    private String account;
    private String password;
    /**
     * Replaced on every waitBeforeNext call, so release only cancels runnables posted on the most
     * recent handler.
     */
    private Handler handler;

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must run on a thread
     * that has one, such as the main thread. The login starts 2000 ms after the call.
     */
    private void waitBeforeNext(Context context, String account, String password) {
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 用新注册的账号登录：成功走onLoginSuccess，失败时页面提示注册成功并回到登录页
                UnifiedLoginHelper loginHelper = new UnifiedLoginHelper();
                loginHelper.setCallback(new UnifiedLoginHelper.UnifiedLoginCallback() {
                    @Override
                    public void onLoginSuccess(LoginAiXueBean result, UnifiedLoginType loginType) {
                        // Saving the credentials happens in onLoginSuccess, and only if the view
                        // is still attached at that moment.
                        SmsRegisterPresenter.this.onLoginSuccess(result.getToken(), AppInfo.DEVICEID);
                    }

                    @Override
                    public void onLoginFailed(int code, String message, UnifiedLoginType loginType) {
                        // A failed login is reported only to an attached view, and only its
                        // loading state and error are touched. Nothing is persisted.
                        if (isViewAttached()) {
                            getView().onDismissLoading();
                            getView().onLoginFail(code, message);
                        }
                    }

                    @Override
                    public void onPreGetSuccess(OneKeyLoginPhoneBean oneKeyLoginPhoneBean) {
                    }

                    @Override
                    public void onPreGetFailed(String errorMsg) {
                    }
                });
                loginHelper.loginWithPassword(account, password, null, null, false);
            }
        }, 2000);
    }

    /**
     * The map always holds "mobile". "info" is added only on failure. For example, success=false
     * with reason r gives {mobile=account, info=r}, while success=true sends mobile alone. The log
     * argument selects the event id.
     */
    private void reportRegisterResult(boolean success,String account,String reason,String log){
        Map<String,String> map = new HashMap<>();
        map.put("mobile",account);
        if (!success){
            map.put("info", reason);
        }
        LogInfoClient.getInstance().report(LogModule.Module.ZHIXUE_SCHOOL_LOGIN.moduleName, log, map);

    }

    /**
     * Order matters: loading is dismissed, the login type is set to ZX, the account is saved to
     * user info and then to the userpwd table, and only after that is the view given the token. If
     * the view has detached, nothing is saved at all.
     */
    @Override
    public void onLoginSuccess(String token, String deviceId) {
        if (isViewAttached()) {
            getView().onDismissLoading();
            UserManager.getInstance().setCurrentloginType(LoginType.ZX.getValue());
            UserManager.getInstance().saveUserAccountInfo(account, password, LoginType.ZX.getValue());
            //保存到userpwd表
            ((UserPwdTableManager) AppEngine.getInstance().getDBManager().getTableManager("userpwd")).savePwd(account, password, LoginType.ZX.getValue());
            getView().onLoginSuccess(token);
        }
    }

    @Override
    public void onUpdateLoginInfo(LoginAction loginAction, Callbacks.TokenAccessCallback tokenAccessCallback) {

    }

    @Override
    public void release() {
        // handler stays null until a successful register. removeCallbacksAndMessages(null) drops
        // every pending runnable, so the delayed login cannot fire after release.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void register(final Context context, final String account, final String password, String smsCode) {
        // Loading is shown only to an attached view, but the network request is sent either way.
        if (isViewAttached()) {
            getView().onShowLoading("\u6b63\u5728\u6ce8\u518c");
        }
        AppEngine.getInstance().getNetworkManager().resetPasswordBySms(context, account, password, smsCode, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object data) {
                if (isViewAttached()) {
                    // If the view has detached by the time success arrives, no fields are stored,
                    // nothing is reported and no login is scheduled.
                    SmsRegisterPresenter.this.password = password;
                    SmsRegisterPresenter.this.account = account;
                    reportRegisterResult(true,account,null,"1032");
                    waitBeforeNext(context, account, password);
                }
            }

            @Override
            public void onFailed(int code, String result) {
                if (isViewAttached()) {
                    // Known codes report a fixed reason text, and any other code reports the
                    // server's result. The view always receives the raw result, whatever the code.
                    switch (code) {
                        case 50020:
                            reportRegisterResult(false,account,
                                    "\u8d26\u53f7\u5df2\u6ce8\u518c","1032");
                            break;
                        case 50004:
                            reportRegisterResult(false,account,
                                    "\u77ed\u4fe1\u9a8c\u8bc1\u7801\u9519\u8bef","1032");
                            break;
                        case 50008:
                            reportRegisterResult(false,account,
                                    "\u9a8c\u8bc1\u7801\u8fc7\u671f","1032");
                            break;
                        case 50009:
                            reportRegisterResult(false,account,
                                    "\u9a8c\u8bc1\u7801\u5c1d\u8bd5\u9a8c\u8bc1\u8fbe\u4e0a\u9650","1032");
                            break;
                        default:
                            reportRegisterResult(false, account, result,"1032");
                            break;
                    }
                    getView().onDismissLoading();
                    getView().onErrorMessage(result);
                }
            }

            @Override
            public void onErrorWithData(int i, String s, Object o) {
                // Hands the code, message and data to CallbackUtils.notifyCallback together with
                // this callback object.
                CallbackUtils.notifyCallback(this, i, s, o);
            }
        });
    }

    @Override
    public void sendSmsCode(final Context context, final String phoneNo, String type) {
        if (isViewAttached()) {
            getView().onShowLoading("\u6b63\u5728\u53d1\u9001\u9a8c\u8bc1\u7801");
        }
        AppEngine.getInstance().getNetworkManager().sendSmsCode(context, phoneNo, "", "register", new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object data) {
                if (isViewAttached()) {
                    // Any exception from the report or the view calls is printed and not rethrown,
                    // so the view may not reach onSmsCodeSent.
                    try {
                        reportRegisterResult(true, phoneNo, null,"1031");
                        getView().onDismissLoading();
                        getView().onSmsCodeSent();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String errorInfo) {
                if (isViewAttached()) {
                    switch (errorCode) {
                        // 50005 and 50006 report the same reason text.
                        case 50005:
                        case 50006:
                            reportRegisterResult(false,phoneNo,"\u9a8c\u8bc1\u7801\u5e76\u53d1\u91cd\u590d\u8c03\u7528","1031");
                            break;
                        case 50007:
                            reportRegisterResult(false,phoneNo,"\u53d1\u9001\u9a8c\u8bc1\u7801\u8fbe\u5230\u6b21\u6570\u9650\u5236","1031");
                            break;
                        default:
                            reportRegisterResult(false, phoneNo, errorInfo,"1031");
                            break;
                    }
                    // As with register, the view gets the server's errorInfo regardless of which
                    // reason was reported.
                    getView().onDismissLoading();
                    getView().onSmsCodeError(errorInfo);
                }
            }

            @Override
            public void onErrorWithData(int code, String errorInfo, Object obj) {
                CallbackUtils.notifyCallback(this, code, errorInfo, obj);
            }

        });

    }


}
