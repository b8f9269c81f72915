/*
 * Defines the contract between the SMS registration screen and its presenter: the presenter sends
 * codes and registers, and it reports results back through the view callbacks.
 */
package com.iflytek.elpmobile.ailearning.ui.register;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;

public class RegisterContract {

   public interface RegisterView extends MvpView{

        void onSmsCodeSent();

       void onSmsCodeError(String message);

       void onLoginSuccess(String account);

        void onDismissLoading();

        void onLoginFail(int retMsgType, String message);

        void onShowLoading(String showMsg);

        void onErrorMessage(String message);
    }

    /**
     * Presenter base bound to RegisterView. The screen calls release from its onDestroy.
     */
    public static abstract class RegisterPresenter extends BasePresenter<RegisterView> {

        public abstract void register(Context context, String phone, String pwd, String code);
        public abstract void sendSmsCode(Context context, String phone, String pwd);
        public abstract void release();
    }

}
