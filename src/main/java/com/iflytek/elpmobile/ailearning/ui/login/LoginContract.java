/*
 * Defines the contract between a login screen and its presenter. LoginView lists the callbacks a
 * presenter uses to report login results, loading state, SMS and picture-code status, and
 * navigation requests back to the screen. LoginPresenter lists the requests the screen sends the
 * other way. A screen implements LoginView and supplies a LoginPresenter subclass. Each user
 * action then goes from the screen to the presenter, and each outcome comes back through one of
 * the view callbacks.
 */
package com.iflytek.elpmobile.ailearning.ui.login;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.MvpBasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;

public class LoginContract {
    public interface LoginView extends MvpView {
        void onLoginFail(int errorType, String info);

        void onOneKeyPhone(OneKeyLoginPhoneBean p);

        void onOneKeyError(String errMsg);

        void onShowLoading(String msg);

        void onDismissLoading();

        void onNetworkError();

        void onLoginSuccess(UnifiedLoginType loginType, String data);

        void onShowToast(String info);

        void onSmsCodeError(String error);

        void onSmsSent();

        void onPicCodeLoaded(String base64);

        void onPicCodeLoadFail();

        void showPicCode();

        void hidePicCode();

        void showCancelAccountDialog(String url);

        void gotoRegisterSettings();

        void gotoUpdateGrade(String message);
    }

    public static abstract class LoginPresenter extends MvpBasePresenter<LoginView> {
        public abstract void loginWithPwd(Context context, String phone, String pwd, String captcha);

        public abstract void login(Context context, String phone, String smsCode,String captcha);

        public abstract void fetchOneKeyPhone(Context context);

        public abstract void requestSmsCode(Context context, String phone, String code);

        public abstract void requestPicCode(Context context);

        public abstract void checkLoginStatus(Context context);
    }
}
