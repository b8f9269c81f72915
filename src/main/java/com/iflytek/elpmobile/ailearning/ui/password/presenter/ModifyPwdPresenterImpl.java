/*
 * Sits between the password-change view and its model. It creates the model with itself as the
 * callback and forwards modifyPwd and clearHandler down. Each model result goes up to the view
 * only while a view is attached, so results that arrive after detach are dropped.
 */
package com.iflytek.elpmobile.ailearning.ui.password.presenter;

import android.content.Context;

import com.iflytek.elpmobile.ailearning.ui.password.ModifyPwdMvpContract;
import com.iflytek.elpmobile.ailearning.ui.password.model.ModifyPwdMvpModel;

public class ModifyPwdPresenterImpl extends ModifyPwdMvpContract.ModifyPwdPresenter implements ModifyPwdMvpModel.OnModifyPwdMvpModelCallback {

    private ModifyPwdMvpModel model;

    public ModifyPwdPresenterImpl() {
        this.model = new ModifyPwdMvpModel(this);
    }

    @Override
    public void onModifyPwdSuccess() {
        // Leaves the loading dialog shown, because the delayed login step still follows a
        // successful change.
        if(isViewAttached()) {
            getView().onModifyPwdSuccess();
        }
    }

    @Override
    public void onModifyPwdFail(int errCode, String errMsg) {
        // Does not dismiss loading here. The view's onModifyPwdFail dismisses it itself.
        if(isViewAttached()) {
            getView().onModifyPwdFail(errCode, errMsg);
        }
    }

    @Override
    public void onLoginSuccess() {
        // Both login outcomes dismiss the loading dialog before forwarding, since they end the
        // wait started at submit.
        if(isViewAttached()) {
            getView().onDismissLoading();
            getView().onLoginSuccess();
        }
    }

    @Override
    public void onLoginFail(int errCode, String errMsg) {
        if(isViewAttached()) {
            getView().onDismissLoading();
            getView().onLoginFail(errCode, errMsg);
        }
    }

    @Override
    public void modifyPwd(Context context, String loginName, String token, String newPassword) {
        model.modifyPwd(context, loginName, token, newPassword);
    }

    @Override
    public void clearHandler() {
        // Checks for a null model before asking it to cancel its queued delayed login.
        if(model != null) {
            model.clearHandler();
        }
    }
}
