/*
 * Changes the password by calling the network manager's token login with the new password. On
 * success it queues a 2000 ms delayed step that records the login name and new password, then
 * reports success to the callback. When a login success later arrives through the LoginListener
 * interface, the recorded pair is saved to the "userpwd" table and the user account info, and the
 * callback is told. Failures from the request go straight to onModifyPwdFail. Any exception while
 * saving is handed to the exception and logging aspects instead of propagating.
 */
package com.iflytek.elpmobile.ailearning.ui.password.model;

import android.content.Context;
import android.os.Handler;

import com.iflytek.app.zxcorelib.login.LoginAction;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxcorelib.network.Callbacks;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.db.UserPwdTableManager;
import com.iflytek.elpmobile.ailearning.ui.password.ModifyPwdMvpContract;
import com.iflytek.elpmobile.framework.entities.user.LoginType;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 描述：修改密码
 */
public class ModifyPwdMvpModel implements ModifyPwdMvpContract.IModifyPwdMvpModel {

    /**
     * Receives every result. In this code it is the presenter, which forwards results to the view.
     */
    private OnModifyPwdMvpModelCallback mCallback;

    /**
     * Written only by login(), after the delay, and read by onLoginSuccess. Until then both are
     * null.
     */
    private String mInputLoginName;
    private String mInputPassword;
    private Handler mHandler;

    public interface OnModifyPwdMvpModelCallback {
        void onModifyPwdSuccess();
        void onModifyPwdFail(int errCode, String errMsg);
        void onLoginSuccess();
        void onLoginFail(int errCode, String errMsg);
    }

    public ModifyPwdMvpModel(OnModifyPwdMvpModelCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void modifyPwd(final Context context, final String loginName, String token, final String newPassword) {
        AppEngine.getInstance().getNetworkManager().loginWithToken(context, token, newPassword, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onErrorWithData(int code, String message, Object ret) {
                CallbackUtils.notifyCallback(this, code, message, ret);
            }

            @Override
            public void onSuccess(Object retInfo) {
                // The delayed login is queued before the success callback fires, so the pair is
                // recorded even if the callback leads to teardown. It still gets dropped if
                // clearHandler runs within the 2000 ms.
                delayedLogin(context, loginName, newPassword);
                mCallback.onModifyPwdSuccess();
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                mCallback.onModifyPwdFail(errorCode, errorMessage);
            }
        });
    }

    private void delayedLogin(final Context context, final String loginName, final String password) {
        // A plain new Handler() binds to the calling thread's Looper. Each call replaces mHandler,
        // so clearHandler reaches only the latest one.
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                login(context, loginName, password);
            }
        }, 2000);
    }

    /**
     * Only records the credentials. The context is unused here, and nothing is sent.
     */
    private void login(Context context, String loginName, String password) {
        this.mInputLoginName = loginName;
        this.mInputPassword = password;
    }

    @Override
    public void clearHandler() {
        // Passing null removes every pending runnable and message on this handler, including the
        // queued login.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onLoginSuccess(String userId, String userToken) {
        try {
            UserPwdTableManager dbManager = (UserPwdTableManager)AppEngine.getInstance().getDBManager().getTableManager("userpwd");
            // Saves whatever login() recorded. If this runs before the delayed step, both values
            // are null.
            dbManager.savePwd(mInputLoginName, mInputPassword, LoginType.ZX.getValue());
            UserManager.getInstance().saveUserAccountInfo(mInputLoginName, mInputPassword, LoginType.ZX.getValue());
            mCallback.onLoginSuccess();
        } catch (Exception e) {
            // Builds a join point from the static descriptor, this object and the caught
            // exception. The same join point goes to the exception aspect and to the logger.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    @Override
    public void onUpdateLoginInfo(LoginAction action, Callbacks.TokenAccessCallback callback) {
        //do nothing
    }

    /**
     * Describes the catch clause in onLoginSuccess. It is built once when the class loads and
     * reused for every exception.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    private static void ajc$preClinit() {
        Factory factory = new Factory("ModifyPwdMvpModel.java", ModifyPwdMvpModel.class);
        ajc$tjp_0 = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.ui.password.model.ModifyPwdMvpModel", "java.lang.Exception", "<missing>"), 46);
    }

    static {
        ajc$preClinit();
    }
}
