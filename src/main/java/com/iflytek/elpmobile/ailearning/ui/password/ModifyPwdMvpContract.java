/*
 * Declares the three roles of the password-change screen. The view receives the model's result
 * callbacks and adds loading-dialog hooks. The model is also a login listener and can drop queued
 * work. The abstract presenter is bound to that view.
 */
package com.iflytek.elpmobile.ailearning.ui.password;

import android.content.Context;

import com.iflytek.app.zxcorelib.login.LoginListener;
import com.iflytek.elpmobile.ailearning.ui.password.model.ModifyPwdMvpModel;
import com.iflytek.elpmobile.framework.mvp.MvpBasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;

public class ModifyPwdMvpContract {

    public interface ModifyPwdView extends MvpView, ModifyPwdMvpModel.OnModifyPwdMvpModelCallback {

        /**
         * The presenter calls this and onDismissLoading when a login result arrives, so the view
         * can hide its dialog.
         */
        void onShowLoading(String loadingText);
        void onDismissLoading();
    }

    public interface IModifyPwdMvpModel extends LoginListener {

        void modifyPwd(Context context, String loginName, String token, String newPassword);

        /**
         * The activity reaches this through the presenter in onDestroy to cancel the model's
         * queued delayed login.
         */
        void clearHandler();
    }

    public abstract static class ModifyPwdPresenter extends MvpBasePresenter<ModifyPwdView> {
        public abstract void modifyPwd(Context context, String loginName, String token, String newPassword);
        public abstract void clearHandler();
    }
}
