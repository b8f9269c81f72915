/*
 * Fetches one page of feedback replies from the network manager and turns the JSON response into
 * FeedBackInfo objects plus a total count. Results go to the OnReplyListModelCallback given at
 * construction. The caller's isNew flag is passed back unchanged, so the receiver can tell a fresh
 * load from a next-page load.
 */
package com.iflytek.elpmobile.ailearning.ui.feedback;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.ui.feedback.contract.ReplyListContract;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;

import java.util.List;

import org.json.JSONObject;

public class ReplyListModel implements ReplyListContract.IReplyListModel {

    /**
     * Implemented by the presenter and also inherited by the reply list view, so both sides use
     * the same two result methods.
     */
    public interface OnReplyListModelCallback {
        /**
         * 数据加载失败
         */
        void requestReplyListFail(boolean isNew);

        /**
         * 数据加载成功
         */
        void requestReplySuccess(boolean isNew, List<FeedBackInfo> list, int totalCount);
    }

    private OnReplyListModelCallback mOnReplyListModelCallback;

    public ReplyListModel(OnReplyListModelCallback onReplyListModelCallback){
        mOnReplyListModelCallback = onReplyListModelCallback;
    }


    @Override
    public void requestReplyList(Context context, boolean isNew, int pageIndex, int pageSize) {
        AppEngine.getInstance().getNetworkManager().getRemindPage(context, pageIndex, pageSize, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object o) {
                if (o != null) {
                    try {
                        // The response holds the page's items under "list" and the overall count
                        // under "totalCount"; optInt yields 0 when the count is missing. A parse
                        // error, a null response or a failed request is each reported as
                        // requestReplyListFail.
                        JSONObject json = new JSONObject(o.toString());
                        String jsonStr = json.optString("list");
                        List list = new Gson().fromJson(jsonStr, new TypeToken<List<FeedBackInfo>>() {}.getType());
                        mOnReplyListModelCallback.requestReplySuccess(isNew, list, json.optInt("totalCount"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        mOnReplyListModelCallback.requestReplyListFail(isNew);
                    }
                } else {
                    mOnReplyListModelCallback.requestReplyListFail(isNew);
                }
            }

            @Override
            public void onFailed(int i, String s) {
                mOnReplyListModelCallback.requestReplyListFail(isNew);
            }

            @Override
            public void onErrorWithData(int i, String s, Object o) {
                // Error responses that carry data are handed to CallbackUtils together with this
                // callback.
                CallbackUtils.notifyCallback(this, i, s, o);
            }
        });
    }
}
