/*
 * Fetches one order by orderId through the app network manager and parses the response text into
 * an OrderInfo with Gson. The callback passed to the constructor receives either the parsed order
 * or a message: the exception message for bad JSON, or the server message for failures. Errors
 * that carry data are forwarded to CallbackUtils.notifyCallback with this callback object.
 */
package com.iflytek.elpmobile.pocket.ui.order.list.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.ui.order.list.OrderDetailContract;

public class OrderDetailModel implements OrderDetailContract.IOrderDetailModel {

    private OnOrderDetailModelCallback mCallback;

    public interface OnOrderDetailModelCallback{
        void OnRequestOrderDetailSuccess(OrderInfo info);
        void OnRequestOrderDetailFail(String stateMsg);
    }

    public OrderDetailModel(OnOrderDetailModelCallback callback){
        this.mCallback = callback;
    }

    @Override
    public void requestGetOrderDetail(Context context, String orderId) {
        AppEngine.getInstance().getNetworkManager().requestOrderDetail(context, orderId, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object obj) {
                // A parse exception is reported through the fail callback.
                // A JSON null gives a null info.
                OrderInfo info;
                try {
                    info = new Gson().fromJson(obj.toString(), OrderInfo.class);
                } catch (JsonParseException e) {
                    // Unlike NewOrderListModel, which reports an empty string, this passes on the
                    // parse exception's own message.
                    mCallback.OnRequestOrderDetailFail(e.getMessage());
                    // Returning here keeps the success callback from also firing for the same
                    // response.
                    return;
                }
                mCallback.OnRequestOrderDetailSuccess(info);
            }

            @Override
            public void onFailed(int i, String s) {
                mCallback.OnRequestOrderDetailFail(s);
            }

            @Override
            public void onErrorWithData(int code, String msg, Object data) {
                CallbackUtils.notifyCallback(this, code, msg, data);
            }
        });
    }
}
