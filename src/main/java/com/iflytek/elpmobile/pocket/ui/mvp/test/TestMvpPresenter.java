/*
 * Sits between the test view and TestMvpModel: requestData2 shows loading and starts the model
 * request, and the model reports back through the listener methods, which dismiss loading and push
 * a fixed success or failure message to the view. Each view call is guarded by an attachment
 * check, so callbacks arriving after the view detaches do nothing.
 */
package com.iflytek.elpmobile.pocket.ui.mvp.test;

import android.content.Context;

import androidx.annotation.NonNull;

public class TestMvpPresenter extends TestMvpContract.TestMvpBasePresenter implements TestMvpModel.OnTestMvpModelListener {

    private TestMvpModel model;

    public TestMvpPresenter() {
        this.model = new TestMvpModel(this);
    }

    private void showLoading() {
        if (isViewAttached()) {
            getView().showLoading();
        }
    }

    private void dismissLoading() {
        if (isViewAttached()) {
            getView().dismissLoading();
        }
    }

    @Override
    public void onRequestDataFailure(int errorCode, String errorMsg) {
        dismissLoading();
        // Example for ViewAction Call Method
        ifViewAttached(new ViewAction<TestMvpContract.TestMvpView>() {
            @Override
            public void accept(@NonNull TestMvpContract.TestMvpView view) {
                // errorCode and errorMsg from the model are dropped; the view always receives -1
                // and a fixed text.
                view.showErrorMessage(-1, "获取数据失败");
            }
        });
    }

    @Override
    public void onRequestDataSuccess(String data) {
        dismissLoading();
        if (isViewAttached()) {
            getView().showData("获取数据成功");
        }
    }

    @Override
    public void requestData2(Context context, String key) {
        showLoading();
        if (isViewAttached()) {
            // The model call is skipped when no view is attached.
            model.requestData(context, key);
        }
    }

    @Override
    public void cancelRequest2(Context context) {

    }
}
