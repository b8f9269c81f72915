/*
 * Runs a one-time automatic login from cached credentials and reports the result to an
 * AutoLoginListener on the main thread. start stores the listener and start time. It then either
 * asks UnifiedLoginHelper to log in or posts an immediate failure with code -1. The login helper
 * reports back through the callback methods, which log, send an analytics point, may clear stored
 * user info, and post the outcome to the listener.
 */
package com.iflytek.elpmobile.ailearning.ui.splash;

import android.os.Handler;
import android.os.Looper;

import com.iflytek.aixue.log.LogWriter;
import com.iflytek.elpmobile.ailearning.model.LoginAiXueBean;
import com.iflytek.elpmobile.ailearning.ui.login.OneKeyLoginPhoneBean;
import com.iflytek.elpmobile.ailearning.ui.login.UnifiedLoginHelper;
import com.iflytek.elpmobile.ailearning.ui.login.UnifiedLoginType;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.entities.user.UserManager;

/**
 * 自动登录辅助类
 */
public class AutoLoginHelper implements UnifiedLoginHelper.UnifiedLoginCallback {
    
    private static final String TAG = "AutoLoginHelper";
    
    /**
     * Every listener notification goes through this handler, so the listener runs on the main
     * thread whatever thread the login callbacks arrive on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LoginCacheHelper loginCacheHelper = new LoginCacheHelper();
    private final UnifiedLoginHelper loginHelper = new UnifiedLoginHelper();

    private AutoLoginListener listener;
    private long startTime;
    
    public AutoLoginHelper() {
        // Registered here so that results of loginAuto reach this object; start is only meaningful
        // after construction.
        loginHelper.setCallback(this);
    }
    
    public void start(AutoLoginListener listener) {
        this.listener = listener;
        this.startTime = System.currentTimeMillis();
        
        if (UnifiedLoginHelper.hasCachedCredentials()) {
            startAutoLogin();
        } else {
            // Posted rather than called directly, so the listener is invoked after start returns,
            // the same way as on the callback paths.
            mainHandler.post(() -> {
                if (this.listener != null) {
                    this.listener.onLoginFail(-1, "The information for automatic login is empty");
                }
            });
        }
    }

    private void startAutoLogin() {
        LogWriter.action("app splash auto login");
        loginHelper.loginAuto();
    }

    @Override
    public void onLoginSuccess(LoginAiXueBean loginBean, UnifiedLoginType loginType) {

        LogWriter.network( "app splash auto login success");

        // A null bean reports an empty token instead of throwing.
        String token = loginBean != null ? loginBean.getToken() : "";
        EmbeddingPointReporter.reportAutoLogin("1001", true, token);
        mainHandler.post(() -> {
            String elapsed = "onLoginSuccess:" + (System.currentTimeMillis() - startTime);
            if (listener != null) {
                listener.onAutoLoginSuccess(loginBean);
            }
        });
    }
    
    @Override
    public void onLoginFailed(int code, String msg, UnifiedLoginType loginType) {
        LogWriter.networkError("app splash auto login fail：" + msg);

        // Only failure codes that LoginCacheHelper recognises (findErrorCode returns non-null)
        // wipe the stored user info; other failures keep it.
        if (loginCacheHelper.findErrorCode(code) != null) {
            UserManager.getInstance().clearAllUserInfo();
        }

        EmbeddingPointReporter.reportAutoLogin("1002", false, msg);
        mainHandler.post(() -> {
            String elapsed = "onLoginFail:" + (System.currentTimeMillis() - startTime);
            if (listener != null) {
                listener.onLoginFail(code, msg);
            }
        });
    }

    // 一键登录预取号回调，自动登录时无需处理
    @Override
    public void onPreGetSuccess(OneKeyLoginPhoneBean phoneInfo) {

    }

    @Override
    public void onPreGetFailed(String msg) {

    }

    public LoginCacheHelper getLoginCacheHelper() {
        return loginCacheHelper;
    }
    
    public UnifiedLoginHelper getLoginHelper() {
        return loginHelper;
    }
    
    /**
     * 自动登录监听器
     */
    public interface AutoLoginListener {
        /**
         * Receives the LoginAiXueBean from onLoginSuccess, which may be null.
         */
        void onAutoLoginSuccess(Object data);
        
        /**
         * Code is -1 when no cached credentials exist; otherwise the code and message come
         * straight from the login helper.
         */
        void onLoginFail(int code, String msg);
    }
}
