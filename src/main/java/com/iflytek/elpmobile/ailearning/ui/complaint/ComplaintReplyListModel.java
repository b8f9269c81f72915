/*
 * Fetches one page of complaint replies through the shared network manager and reports the outcome
 * to the single callback given at construction. A response is read as a JSON object: its "list"
 * field is turned by Gson into FeedBackInfo objects, and its "totalCount" field gives the total
 * number of replies. The isNew flag from the request is passed back unchanged in every outcome, so
 * the caller can tell a fresh load from a load-more.
 */
package com.iflytek.elpmobile.ailearning.ui.complaint;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.ui.complaint.contract.ComplaintReplyListContract;
import com.iflytek.elpmobile.ailearning.ui.feedback.FeedBackInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;

import java.util.List;

import org.json.JSONObject;

public class ComplaintReplyListModel implements ComplaintReplyListContract.IComplaintReplyListModel {
    private OnReplyListModelCallback mOnReplyListModelCallback;

    /**
     * Each network response leads to a call to one of these two methods, and isNew is the value
     * the request was made with.
     */
    public interface OnReplyListModelCallback {
        void requestReplySuccess(boolean isNew, List<FeedBackInfo> list, int total);

        void requestReplyListFail(boolean isNew);
    }

    public ComplaintReplyListModel(OnReplyListModelCallback onReplyListModelCallback) {
        mOnReplyListModelCallback = onReplyListModelCallback;
    }

    @Override
    public void requestReplyList(Context context, final boolean isNew, int pageIndex, int pageSize) {
        AppEngine.getInstance().getNetworkManager().getPageWithIndex(context, pageIndex, pageSize, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {

                mOnReplyListModelCallback.requestReplyListFail(isNew);

            }

            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.toString());
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic List<FeedBackInfo>
                        // type, which a plain class literal would lose to erasure.
                        List<FeedBackInfo> feedBackInfoList = gson.fromJson(jsonObject.optString("list"), new TypeToken<List<FeedBackInfo>>() {
                        }.getType());
                        mOnReplyListModelCallback.requestReplySuccess(isNew, feedBackInfoList, jsonObject.optInt("totalCount"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        mOnReplyListModelCallback.requestReplyListFail(isNew);
                    }
                } else {
                    // A null result counts as a failure too, so the caller hears back on every
                    // path.
                    mOnReplyListModelCallback.requestReplyListFail(isNew);
                }

            }
        });
    }
}
