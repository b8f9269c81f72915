/*
 * Requests one page of orders of a given list-level OrderStatus, using offset and limit, and
 * parses the response text into a list of OrderInfo with Gson. Outcomes go to the callback passed
 * to the constructor, with isPullDown echoed back unchanged. A parse error becomes a failure with
 * an empty message.
 */
package com.iflytek.elpmobile.pocket.ui.order.list.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.ui.order.list.contract.OrderListMvpContract;

import java.util.List;

/**
 * 基于MVP设计的Module
 */
public class NewOrderListModel implements OrderListMvpContract.IOrderListMvpModel {
    public interface OnOrderListModelCallback{
        void OnRequestOrderListSuccess(boolean isPullDown, List<OrderInfo> orderInfoList);
        void OnRequestOrderListFail(boolean isPullDown, String stateMsg);
    }

    private OnOrderListModelCallback mCallback;
    public NewOrderListModel(OnOrderListModelCallback callback){
        this.mCallback = callback;
    }

    @Override
    public void requestCourseList(Context context,final boolean isPullDown, OrderStatus status,int offset , int limit) {
        AppEngine.getInstance().getNetworkManager().requestOrderList(context, offset, limit, status, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object obj) {
                try{
                    // The TypeToken subclass captures List<OrderInfo> as a type that Gson can read
                    // at runtime. A JSON null body yields a null list, which is passed on as a
                    // success. A null obj throws inside the try and is reported as a failure.
                    List<OrderInfo> list = new Gson().fromJson(obj.toString(), new TypeToken<List<OrderInfo>>() {
                    }.getType());
                    mCallback.OnRequestOrderListSuccess(isPullDown, list);
                }catch (Exception e){
                    e.printStackTrace();
                    mCallback.OnRequestOrderListFail(isPullDown, "");
                }

            }

            @Override
            public void onFailed(int i, String s) {
                mCallback.OnRequestOrderListFail(isPullDown, s);
            }

            @Override
            public void onErrorWithData(int code, String msg, Object data) {
                CallbackUtils.notifyCallback(this, code, msg, data);
            }
        });

    }
}
