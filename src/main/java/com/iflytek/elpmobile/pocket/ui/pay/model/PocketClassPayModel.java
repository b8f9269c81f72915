/*
 * Gives the single-class pay screen three network calls through AppEngine's network manager, each
 * of which reports to the OnPocketClassPayCallback passed to the constructor. requestCourseDetail
 * parses the createCartOrder reply into PocketClassPayInfo. getPayPagePresentUrl pulls a "url"
 * field from the addCoursesToCart reply. getOrderPrice parses the createVoucherOrder reply into
 * OrderPriceInfo. Every delivery first checks that the callback is non-null, so a model built with
 * null runs its requests and drops the results.
 */
package com.iflytek.elpmobile.pocket.ui.pay.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.ui.pay.OrderPriceInfo;
import com.iflytek.elpmobile.pocket.ui.pay.contract.PocketClassPayContract;

import org.json.JSONObject;

public class PocketClassPayModel implements PocketClassPayContract.IPocketClassPayModel {

    /**
     * Set once in the constructor and never replaced; each delivery null-checks it.
     */
    private OnPocketClassPayCallback mCallback;

    public PocketClassPayModel(OnPocketClassPayCallback callback) {
        mCallback = callback;
    }

    @Override
    public void requestCourseDetail(Context context, String mKindId, String packageId, String mPlanId) {
        AppEngine engine = AppEngine.getInstance();
        // Sends the kind, package and plan ids; the reply is expected to be a JSON string.
        engine.getNetworkManager().createCartOrder(context, mKindId, packageId, mPlanId, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    if (response != null) {
                        // The cast throws ClassCastException if the reply is not a String; the
                        // catch below turns that into the parse-error message.
                        PocketClassPayInfo pocketclassPayInfo = new Gson().fromJson(
                                (String) response, PocketClassPayInfo.class);
                        if (mCallback != null) {
                            mCallback.onRequestCourseDetailSuccess(pocketclassPayInfo);
                        }
                    } else {
                        if (mCallback != null) {
                            // close=true tells the caller the page itself cannot continue, unlike
                            // the network-failure path below.
                            mCallback.onRequestCourseDetailFail(true, "订单信息异常，请稍后再试");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception from the cast, from Gson or from the callback itself ends here
                    // with close=true.
                    if (mCallback != null) {
                        mCallback.onRequestCourseDetailFail(true, "解析课程详情出错，请稍后再试");
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                if (mCallback != null) {
                    // close=false with the server's own message, so the caller can keep the page
                    // open.
                    mCallback.onRequestCourseDetailFail(false, message);
                }
            }
        });
    }

    @Override
    public void getPayPagePresentUrl(Context context, String url) {
        AppEngine engine = AppEngine.getInstance();
        // The callback is called only when the reply is a non-empty JSON string whose "url" is
        // non-empty. A missing key, a parse error or a network failure produces no callback at
        // all.
        engine.getNetworkManager().addCoursesToCart(context, url, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object response) {
                if (response instanceof String) {
                    String json = (String) response;
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // optString returns an empty string for a missing key, so an absent
                            // url fails this check without throwing.
                            if (!TextUtils.isEmpty(jsonObject.optString("url"))) {
                                if (mCallback != null) {
                                    mCallback.onGetPagePresentUrlSuccess(jsonObject.optString("url"));
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {

            }
        });
    }

    @Override
    public void getOrderPrice(Context context, String url, String strKindId, String planId) {
        // Sends the url with the kind and plan ids and parses the reply into OrderPriceInfo.
        AppEngine.getInstance().getNetworkManager().createVoucherOrder(context, url, strKindId, planId, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    Gson gson = new Gson();
                    OrderPriceInfo info = gson.fromJson((String) response, OrderPriceInfo.class);
                    if (mCallback != null) {
                        mCallback.onGetOrderPriceSuccess(info);
                    }
                } catch (Exception e) {
                    if (mCallback != null) {
                        // Reports an empty message, so any server text or exception detail does
                        // not reach the caller.
                        mCallback.onGetOrderPriceFail("");
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                if (mCallback != null) {
                    mCallback.onGetOrderPriceFail("");
                }
            }
        });
    }

    /**
     * Results of the three requests; the close flag on onRequestCourseDetailFail separates fatal
     * errors (true) from network failures (false).
     */
    public interface OnPocketClassPayCallback {
        void onGetOrderPriceFail(String message);

        void onGetOrderPriceSuccess(OrderPriceInfo orderPriceInfo);

        void onGetPagePresentUrlSuccess(String url);

        void onRequestCourseDetailFail(boolean close, String message);

        void onRequestCourseDetailSuccess(PocketClassPayInfo payInfo);
    }
}
