/*
 * Sends the two change-course network requests through the app-wide network manager and relays
 * each outcome to one callback. getOldCourse parses the response into a ChangeSpecialCourseInfo.
 * requestApplyChangeCourse reports only success or the failure message. Each network result leads
 * to at most one callback call.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse.model;

import android.content.Context;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.contract.ApplyChangeCourseContract;

public class ApplyChangeCourseModel implements ApplyChangeCourseContract.IApplyChangeCourseModel {
    /**
     * This callback is set once in the constructor and shared by both requests' response handlers.
     */
    private OnApplyChangeCourseCallback mCallback;

    public interface OnApplyChangeCourseCallback {

        void OnRequestChangeSuccess();

        void OnRequestChangeFail(String error);

        void OnGetOldCourseSuccess(ChangeSpecialCourseInfo changeSpecialCourseInfo);

        void OnOldCourseFail(String error);
    }

    public ApplyChangeCourseModel(OnApplyChangeCourseCallback callback) {
        this.mCallback = callback;
    }



    @Override
    public void getOldCourse(Context context, String orderNo) {
        AppEngine.getInstance().getNetworkManager().requestOldCourse(context, orderNo, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int code, String msg) {
                // Only the message reaches the callback; the numeric failure code is dropped.
                mCallback.OnOldCourseFail(msg);
            }

            @Override
            public void onSuccess(Object data) {
                // Gson parses the string form of data into a single ChangeSpecialCourseInfo. No
                // exception is caught here, so malformed JSON leaves onSuccess without reaching
                // mCallback.
                ChangeSpecialCourseInfo changeSpecialCourseInfo = new Gson().fromJson(data.toString(), ChangeSpecialCourseInfo.class);
                mCallback.OnGetOldCourseSuccess(changeSpecialCourseInfo);

            }
        });
    }

    @Override
    public void requestApplyChangeCourse(Context context, String orderNo, String specialCourseId,
                                         String reasonId, String reasonContent) {
        AppEngine.getInstance().getNetworkManager().requestApplyChangeCourse(context, orderNo, specialCourseId, reasonId,reasonContent,new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int code, String msg) {
                mCallback.OnRequestChangeFail(msg);
            }

            @Override
            public void onSuccess(Object data) {
                // The response body is ignored; only the fact of success is passed on.
                mCallback.OnRequestChangeSuccess();
            }
        });
    }

}
