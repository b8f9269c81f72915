/*
 * Requests one page of analyses for a status through the app's network manager and turns the reply
 * into an AnalyseInfo list. The callback given at construction gets every outcome, tagged with the
 * caller's isNew flag so the presenter can tell a refresh from a next page.
 */
package com.iflytek.elpmobile.ailearning.ui.paperanalyse.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.ailearning.ui.paperanalyse.contract.AnalyseListMvpContract;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.pocket.engine.AppEngine;

import java.util.List;

import org.json.JSONObject;

/**
 * describe : 分析列表M层
 */
public class AnalyseListModel implements AnalyseListMvpContract.IAnalyseListMvpModel {


    /**
     * May be null, and then results are dropped.
     */
    private OnAnalyseListModelCallback mCallback;

    public AnalyseListModel(OnAnalyseListModelCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void requestAnalyseList(Context mContext, final boolean isNew, AnalyseStatus status, int page, int pageSize) {
        // Page and page size go to the network manager in that order, though this method takes
        // them after status.
        AppEngine.getInstance().getNetworkManager().requestAnalyseList(mContext, page, pageSize, status, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int code, String error) {
                if (mCallback != null)
                    mCallback.OnRequestAnalyseListFail(isNew, error);
            }

            @Override
            public void onSuccess(Object data) {
                try {
                    // The reply is read as JSON text, and only its list field is mapped by Gson
                    // into AnalyseInfo objects; the presenter also copes with a null list.
                    JSONObject jsonObject = new JSONObject(data.toString());
                    List<AnalyseInfo> analyseInfos = new Gson().fromJson(jsonObject.optString("list"), new TypeToken<List<AnalyseInfo>>() {
                    }.getType());

                    if (mCallback != null)
                        mCallback.OnRequestAnalyseListSuccess(isNew, analyseInfos);
                } catch (Exception e) {
                    // A reply that cannot be parsed is reported as a failure with an empty
                    // message, the same as a network failure.
                    e.printStackTrace();
                    if (mCallback != null)
                        mCallback.OnRequestAnalyseListFail(isNew, "");
                }
            }

            @Override
            public void onErrorWithData(int code, String error, Object data) {
                // Errors that carry data go to CallbackUtils.notifyCallback along with this
                // callback, which decides what is then called.
                CallbackUtils.notifyCallback(this, code, error, data);
            }
        });


    }

    public interface OnAnalyseListModelCallback {

        void OnRequestAnalyseListFail(boolean isNew, String msg);

        void OnRequestAnalyseListSuccess(boolean isNew, List<AnalyseInfo> list);

    }
}
