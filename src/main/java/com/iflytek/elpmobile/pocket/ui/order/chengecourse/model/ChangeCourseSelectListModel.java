/*
 * Loads one page of switchable courses for an order and reports it to a single callback. The
 * response is read as a JSON object: its "list" array is parsed with Gson into
 * ChangeSpecialCourseInfo items, and its "totalCount" goes along with the list. When isNew is
 * true, the total count is also reported through EmbedPointReporter. A null body, a parse error or
 * a network failure all end in requestCourseListFailure.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.contract.ChangeCourseSelectListContract;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;

import java.util.List;

import org.json.JSONObject;

public class ChangeCourseSelectListModel implements ChangeCourseSelectListContract.IChangeCourseSelectListModel {
    private OnChangeCourseSelectListModelCallback mOnCourseSelectListModelCallback;

    public interface OnChangeCourseSelectListModelCallback {
        void requestCourseListSuccess(boolean isNew, List<ChangeSpecialCourseInfo> dataList, int totalCount);

        void requestCourseListFailure(boolean isNew);
    }


    public ChangeCourseSelectListModel(OnChangeCourseSelectListModelCallback callback) {
        this.mOnCourseSelectListModelCallback = callback;
    }

    @Override
    public void requestCourseList(Context context, String orderNo, final boolean isNew, int nextPageNo, int limitCount) {
        // The paging values nextPageNo and limitCount are passed to the network call unchanged.
        // The network failure code and message are not forwarded.
        AppEngine.getInstance().getNetworkManager().getCourseLessons(context, orderNo, nextPageNo, limitCount, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int code, String msg) {
                mOnCourseSelectListModelCallback.requestCourseListFailure(isNew);
            }

            @Override
            public void onSuccess(Object data) {
                // A null body skips parsing and falls through to the failure callback at the end
                // of onSuccess.
                if (data != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(data.toString());
                        // optString returns the list array as JSON text and does not throw when
                        // the key is missing.
                        String json = jsonObject.optString("list");
                        List<ChangeSpecialCourseInfo> dataList = new Gson().fromJson(json, new TypeToken<List<ChangeSpecialCourseInfo>>() {
                        }.getType());
                        // The count is reported only for a fresh load, not for later pages of the
                        // same list.
                        if (isNew) {
                            EmbedPointReporter.reportZzhkCount(jsonObject.optInt("totalCount"));
                        }
                        // optInt yields 0 if "totalCount" is absent. The return statement stops
                        // the fall-through so the failure callback is not also called.
                        mOnCourseSelectListModelCallback.requestCourseListSuccess(isNew, dataList, jsonObject.optInt("totalCount"));
                        return;

                    } catch (Exception e) {
                        // A failure in the JSONObject or Gson parse is logged. Control then drops
                        // to the failure callback below, so the caller still gets an answer.
                        e.printStackTrace();
                    }
                }
                mOnCourseSelectListModelCallback.requestCourseListFailure(isNew);
            }
        });
    }


}
