/*
 * Loads the package order for the package-pay screen. requestCourseDetail sends the package ids
 * through the network manager's deleteCourses call, parses the JSON reply into
 * PocketPackagePayInfo and reports through the OnPocketClassPayCallback given to the constructor.
 * A null reply or a parse error reports close=true with a fixed message; a network failure reports
 * close=false with the server message.
 */
package com.iflytek.elpmobile.pocket.ui.pay.model;

import android.content.Context;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.ui.pay.contract.PocketPackageClassPayContract;

public class PocketPackageClassPayModel implements PocketPackageClassPayContract.IPocketPackageClassPayModel {

    private OnPocketClassPayCallback mCallback;

    public PocketPackageClassPayModel(OnPocketClassPayCallback callback) {
        mCallback = callback;
    }

    @Override
    public void requestCourseDetail(Context context, String packageIds) {
        AppEngine engine = AppEngine.getInstance();
        // The reply is expected to be a JSON string; the parse below casts it directly.
        engine.getNetworkManager().deleteCourses(context, packageIds, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    if (response != null) {
                        PocketPackagePayInfo payInfo = new Gson().fromJson(
                                (String) response, PocketPackagePayInfo.class);
                        if (mCallback != null) {
                            mCallback.onRequestCourseDetailSuccess(payInfo);
                        }
                    } else {
                        if (mCallback != null) {
                            // close=true marks an unusable reply, which the presenter routes to
                            // onCourseDetail.
                            mCallback.onRequestCourseDetailFail(true, "订单信息异常，请稍后再试");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mCallback != null) {
                        mCallback.onRequestCourseDetailFail(true, "解析课程详情出错，请稍后再试");
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                if (mCallback != null) {
                    // close=false passes the server message on; the presenter shows it through
                    // onOrderPrice.
                    mCallback.onRequestCourseDetailFail(false, message);
                }
            }
        });
    }

    /**
     * Implemented by PocketPackageClassPayPresenter, which passes itself to the constructor.
     */
    public interface OnPocketClassPayCallback {
        void onRequestCourseDetailFail(boolean close, String message);

        void onRequestCourseDetailSuccess(PocketPackagePayInfo payInfo);
    }
}
