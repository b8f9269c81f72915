/*
 * Fetches an order's detail, or submits a changed order snapshot, through the app's network
 * manager and reports each outcome to the single callback given to the constructor. Successful
 * detail responses are turned into DetailOrderInfo with Gson. Plain failures reach the callback as
 * fail calls, while onErrorWithData hands off to CallbackUtils.notifyCallback. Each request builds
 * its own anonymous TypedCallback, so concurrent requests share only mCallback.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse.model;

import android.content.Context;

import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.contract.OrderDetailContract;

public class OrderDetailModel implements OrderDetailContract.IOrderDetailModel {


    /**
     * Must be non-null, since every network branch except onErrorWithData calls it without a
     * check.
     */
    private OnOrderDetailModelCallback mCallback;

    public OrderDetailModel(OnOrderDetailModelCallback callback) {

        this.mCallback = callback;
    }

    @Override
    public void requestGetOrderDetail(Context context, String orderId) {


        AppEngine.getInstance().getNetworkManager().requestOrderDetail(context, orderId, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int code, String error) {

                 mCallback.onRequestOrderDetailFail(error);

            }

            @Override
            public void onErrorWithData(int i, String s, Object o) {
                CallbackUtils.notifyCallback(this,i,s,o);
            }

            @Override
            public void onSuccess(Object obj) {

                // The listener call sits inside the try as well, so an exception thrown by the
                // listener is reported back to it as the fixed parse-failure message.
                try{
                    Gson gson = new Gson();
                    // Parses obj.toString(); a null obj throws here and also lands in the catch.
                    DetailOrderInfo detailOrderInfo = gson.fromJson(obj.toString(), DetailOrderInfo.class);
                    mCallback.onRequestOrderDetailSuccess(detailOrderInfo);

                }catch (Exception e) {


                    mCallback.onRequestOrderDetailFail("数据解析失败，请重试");

                }



            }


        });

    }

    /**
     * orderId is final so the anonymous callback can capture it and echo it back on success.
     * summary and realName go straight to the network manager.
     */
    @Override
    public void modifyOrderSnapshot(Context context, final String orderId, String summary, String realName) {


        AppEngine.getInstance().getNetworkManager().modifyOrderSnapshot(context, orderId, summary, realName, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int code, String error) {

                // Unlike the detail request, this failure drops the server's error text and sends
                // a fixed message instead.
                mCallback.onModifyOrderSnapshotFail("地址提交失败");

            }

            @Override
            public void onErrorWithData(int i, String s, Object o) {
                CallbackUtils.notifyCallback(this,i,s,o);
            }

            @Override
            public void onSuccess(Object obj) {

                mCallback.onModifyOrderSnapshotSuccess(orderId);


            }
        });

    }


    public interface OnOrderDetailModelCallback {

        /**
         * 获取订单详情成功
         *
         * @param detailOrderInfo
         */
        void onRequestOrderDetailSuccess(DetailOrderInfo detailOrderInfo);

        /**
         * 获取订单详情失败
         *
         * @param erroInfo
         */
        void onRequestOrderDetailFail(String erroInfo);

        void onModifyOrderSnapshotSuccess(String orderId);

        void onModifyOrderSnapshotFail(String errorInfo);
    }

}
