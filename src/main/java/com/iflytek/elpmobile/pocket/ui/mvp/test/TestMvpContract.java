/*
 * Groups the view, model and presenter types of the MVP test screens; the presenter base binds
 * MvpBasePresenter to TestMvpView and adds request and cancel operations taking a Context,
 * mirroring the model's requestData and cancelRequest.
 */
package com.iflytek.elpmobile.pocket.ui.mvp.test;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.MvpBasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;

public class TestMvpContract {

    interface TestMvpView extends MvpView {

        void showLoading();

        void dismissLoading();

        void showErrorMessage(int errorCode, String msg);

        void showData(String data);
    }

    interface ITestMvpModel {

        void requestData(Context context, String key);

        void cancelRequest(Context context);

    }

    abstract static class TestMvpBasePresenter extends MvpBasePresenter<TestMvpContract.TestMvpView> {

        public abstract void requestData2(Context context, String key);

        public abstract void cancelRequest2(Context context);
    }
}
