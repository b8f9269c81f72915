/*
 * Fetches tracking details for one shipment through the app network manager and hands the result
 * to the callback passed to the constructor. The response text is parsed with Gson into
 * OrderLogistics. Server failures pass their message to onGetLogisticsDetailFail. Errors carrying
 * data are forwarded to CallbackUtils.notifyCallback with this same callback object.
 */
package com.iflytek.elpmobile.pocket.ui.order.list.model;

import android.content.Context;

import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.ui.order.list.LogisticsDetailContract;

public class LogisticsDetailModel implements LogisticsDetailContract.ILogisticsDetailModel {

    public interface OnLogisticsDetailModelCallback{
        void onGetLogisticsDetailSuccess(OrderLogistics orderLogistics);
        void onGetLogisticsDetailFail(String stateMsg);
    }

    /**
     * Receives every outcome of getLogisticsDetail.
     */
    private OnLogisticsDetailModelCallback mCallback;

    public LogisticsDetailModel(OnLogisticsDetailModelCallback callback){
        this.mCallback = callback;
    }
    @Override
    public void getLogisticsDetail(Context context, String shippingCode, String shippingNo) {
        AppEngine.getInstance().getNetworkManager().requestLogisticsDetail(context, shippingCode, shippingNo, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object obj) {
                OrderLogistics orderLogistics = null;
                try {
                    orderLogistics = new Gson().fromJson(obj.toString(), OrderLogistics.class);
                }catch (Exception e){
                    // 解析失败时回调 null
                }
                // Success is reported even when parsing failed, so the receiver must handle null.
                // LogisticsItemListAdapter.setLogistics, for one, ignores a null argument and
                // keeps its old rows.
                mCallback.onGetLogisticsDetailSuccess(orderLogistics);
            }

            @Override
            public void onFailed(int i, String s) {
                mCallback.onGetLogisticsDetailFail(s);
            }

            @Override
            public void onErrorWithData(int code, String msg, Object data) {
                CallbackUtils.notifyCallback(this, code, msg, data);
            }
        });
    }
}
