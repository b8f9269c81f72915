/*
 * Logs the user into the TIC IM SDK and reports the outcome to a KDKTLoginView. login checks
 * whether the SDK already has a logged-in user id. With no session it logs in directly. If the
 * forced re-login flag on KDKTManager is set, the id differs, or the host is ZHIXUE, it logs out
 * first and then logs in. Otherwise it only re-initializes the SDK and reports success. A failed
 * logout sets that shared flag, so the next login goes through the logout path; release drops the
 * view so late SDK callbacks are ignored.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.login;

import android.text.TextUtils;

import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.main.KDKTConfig;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;
import com.tencent.ticsdk.core.TICManager;

public class KDKTIMLoginPresenter {

    private KDKTLoginView mKDKTLoginView;

    public KDKTIMLoginPresenter(KDKTLoginView KDKTLoginView) {
        mKDKTLoginView = KDKTLoginView;
    }

    /**
     * Initializes the SDK with sdkAppId parsed as an int, then logs in asynchronously. A parse
     * failure, for example a non-numeric sdkAppId, is caught and reported as an error with code -1
     * and the exception message in both text slots.
     */
    private void loginActually(String identifier, String userSig) {
        try {
            KDKTConfig.initTicSDK(Integer.parseInt(KDKTManager.getInstance().sdkAppId));
            long startTime = System.currentTimeMillis();
            TICManager.getInstance().login(identifier, userSig, new TICManager.TICCallback() {
                @Override
                public void onSuccess(Object o) {
                    // The view may have been cleared by release before this asynchronous callback
                    // arrives, hence the null check.
                    if (mKDKTLoginView != null)
                        mKDKTLoginView.onIMLoginSuccess();
                }

                @Override
                public void onError(String s, int i, String s1) {
                    if (mKDKTLoginView != null)
                        mKDKTLoginView.onIMLoginError(s, i, s1);
                }
            });
        } catch (Exception e) {
            if (mKDKTLoginView != null)
                mKDKTLoginView.onIMLoginError(e.getMessage(), -1, e.getMessage());
        }
    }

    public void login(String loginId, String userSig) {

        String userId = TICManager.getInstance().getLoginUserId();
        // An empty id means no current SDK session, so there is nothing to log out first.
        if (TextUtils.isEmpty(userId)) {
            loginActually(loginId, userSig);
            return;
        }

        // Example: the session user is "a" and loginId is "b", so the old session is ended and a
        // fresh login follows; with matching ids and no flag, the existing session is reused.
        if (KDKTManager.getInstance().isNeedIMLogin || !TextUtils.equals(userId, loginId) || HostManger.getInstance().isZHIXUE()) {
            logoutAndLogin(loginId, userSig);
        } else {
            KDKTConfig.initTicSDK(Integer.parseInt(KDKTManager.getInstance().sdkAppId));
            if (mKDKTLoginView != null)
                mKDKTLoginView.onIMLoginSuccess();
        }
    }

    /**
     * Logs out without reporting to the view; on failure it marks the manager so the next login
     * forces a logout first.
     */
    public void logout() {
        TICManager.getInstance().logout(new TICManager.TICCallback() {
            @Override
            public void onSuccess(Object data) {
                TICManager.getInstance().unInitIM();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                KDKTManager.getInstance().isNeedIMLogin = true;
            }
        });
    }

    /**
     * Login runs only after the logout succeeds and the IM layer is uninitialized. If logout
     * fails, the flag is set, the error goes to the view, and no login is attempted.
     */
    public void logoutAndLogin(final String loginId, final String userSig) {

        TICManager.getInstance().logout(new TICManager.TICCallback() {
            @Override
            public void onSuccess(Object data) {
                TICManager.getInstance().unInitIM();
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.TIC.type, "IM退出成功");
                loginActually(loginId, userSig);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                KDKTManager.getInstance().isNeedIMLogin = true;
                if (mKDKTLoginView != null)
                    mKDKTLoginView.onIMLoginError(module, errCode, errMsg);
            }
        });
    }

    public void release() {
        mKDKTLoginView = null;
    }
}
