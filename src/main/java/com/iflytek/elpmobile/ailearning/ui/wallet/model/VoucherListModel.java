/*
 * Network side of the voucher list: it sends a redeem request and a paged voucher query through
 * the app's network manager and reports each outcome to the callback given at construction. A
 * voucher query response is parsed as a JSON object whose "list" field Gson turns into VoucherInfo
 * objects. pullType and pageNo are passed back unchanged so the receiver can match a result to its
 * request. The error-with-data path is handed to CallbackUtils.notifyCallback with the same
 * arguments.
 */
package com.iflytek.elpmobile.ailearning.ui.wallet.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.ui.wallet.VoucherListContract;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;

import java.util.List;

import org.json.JSONObject;

public class VoucherListModel implements VoucherListContract.IVoucherListModel {
    private OnVoucherListModelCallback mCallback;

    public VoucherListModel(OnVoucherListModelCallback callback) {
        this.mCallback = callback;
    }
    @Override
    public void sendexchangeVoucher(Context context, String inviteCode, String voucherID) {
        AppEngine.getInstance().getNetworkManager().redeemCdKey(context, inviteCode, voucherID, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int errorCode, String message) {
                mCallback.OnExchangeVoucherFail(message);
            }

            @Override
            public void onSuccess(Object result) {
                mCallback.OnExchangeVoucherSuccess();
            }

            @Override
            public void onErrorWithData(int what, String arg1, Object arg2) {
                CallbackUtils.notifyCallback(this, what, arg1, arg2);
            }
        });
    }

    @Override
    public void getVoucherList(String pullType, Context context, int userID, int pageNo, int pageSize) {

        // userID, pageNo and pageSize go into the request as given; pullType is not sent and only
        // comes back in the callbacks.
        AppEngine.getInstance().getNetworkManager().getVouchersByStatus(context, userID, "", pageNo, pageSize,new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int errorCode, String message) {
                mCallback.onGetVoucherListFail(pullType, message);
            }

            @Override
            public void onSuccess(Object result) {
                try {
                    // The whole response is rebuilt from its string form; optString yields an
                    // empty string if "list" is missing, and Gson maps JSON fields onto
                    // VoucherInfo by field name.
                    JSONObject jsonObject = new JSONObject(result.toString());
                    String json = jsonObject.optString("list");
                    Gson gson = new Gson();
                    List<VoucherInfo> vsList = gson.fromJson(json, new TypeToken<List<VoucherInfo>>() {
                    }.getType());
                    mCallback.onGetVoucherListSuccess(pullType, pageNo, vsList);
                } catch (Exception e) {
                    e.printStackTrace();
                    mCallback.onGetVoucherListFail(pullType, "数据异常");
                }
            }

            @Override
            public void onErrorWithData(int what, String arg1, Object arg2) {
                CallbackUtils.notifyCallback(this, what, arg1, arg2);
            }
        });


    }
    /**
     * Implemented by the presenter; pullType and pageNo come back exactly as they were passed to
     * getVoucherList.
     */
    public interface OnVoucherListModelCallback {

        void onGetVoucherListSuccess(String pullType, int pageNo, List<VoucherInfo> voucherInfoList);

        void onGetVoucherListFail(String pullType, String message);

        void OnExchangeVoucherSuccess();

        void OnExchangeVoucherFail(String message);
    }
}
