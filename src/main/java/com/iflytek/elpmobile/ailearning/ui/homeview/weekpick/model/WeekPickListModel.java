/*
 * Fetches the weekly pick list over the network and turns the JSON reply into PickInfo objects.
 * requestPickList hands the three codes to the app's network manager. Every outcome ends in
 * exactly one call on the OnPickListModelCallback given to the constructor, when that callback is
 * not null. A reply without a non-empty "list" string, or one that fails to parse, counts as a
 * failure with an empty message.
 */
package com.iflytek.elpmobile.ailearning.ui.homeview.weekpick.model;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.ailearning.ui.homeview.weekpick.contract.WeekPickMvpContract;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.pocket.engine.AppEngine;

import java.util.List;

import org.json.JSONObject;

public class WeekPickListModel implements WeekPickMvpContract.IWeekPickMvpModel {

    /**
     * May be null; every path checks it before use, so a null callback just drops results.
     */
    private OnPickListModelCallback mCallback;

    public WeekPickListModel(OnPickListModelCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void requestPickList(final String phaseCode, String gradeCode, String subjectCode) {
        // The request is asynchronous, so this method returns before any callback runs.
        AppEngine.getInstance().getNetworkManager().getBookRecommendList(phaseCode, gradeCode, subjectCode, 1, 3, new NetworkCallbacks.TypedCallback() {

            @Override
            public void onFailed(int errorCode, String message) {
                // Passes the network message through to the presenter, which only shows a generic
                // load error.
                if (null != mCallback) {
                    mCallback.onRequestPickListFail(message);
                }
            }

            @Override
            public void onSuccess(Object data) {
                try {
                    if (null != data) {
                        // Takes the reply's text form, so data must print as a JSON object;
                        // otherwise JSONException is thrown and caught below.
                        JSONObject object = new JSONObject(data.toString());
                        // optString returns "" for a missing key and the JSON text for an array,
                        // e.g. {"list":[{"code":"a"}]} gives "[{\"code\":\"a\"}]".
                        String listString = object.optString("list");
                        // An empty array still reaches success as "[]" and parses to an empty
                        // list, which the presenter turns into the empty view; a missing "list"
                        // falls through to the failure below.
                        if (!TextUtils.isEmpty(listString)) {
                            // The anonymous TypeToken subclass keeps the List<PickInfo> element
                            // type, so Gson builds PickInfo items instead of maps.
                            List<PickInfo> list = GsonUtils.fromJson(listString, new TypeToken<List<PickInfo>>() {
                            }.getType());
                            if (null != mCallback) {
                                mCallback.onRequestPickListSuccess(list);
                            }
                            // Returning here keeps the fall-through failure call from also firing
                            // after success.
                            return;
                        }
                    }
                    if (null != mCallback) {
                        // Reached when data is null or "list" is absent or empty; the empty string
                        // stands in for a message.
                        mCallback.onRequestPickListFail("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Malformed JSON and Gson parse errors both end here, so the presenter still
                    // leaves its loading state.
                    if (null != mCallback) {
                        mCallback.onRequestPickListFail("");
                    }
                }
            }

            @Override
            public void onErrorWithData(int errorCode, String errorMsg, Object data) {
                CallbackUtils.notifyCallback(this, errorCode, errorMsg, data);
            }
        }, "weekpic");
    }

    /**
     * Implemented by WeekPickPresenter; exactly one method is called per request.
     */
    public interface OnPickListModelCallback {

        void onRequestPickListSuccess(List<PickInfo> list);

        /**
         * Receives the failure message text from onFailed, or an empty string, despite the
         * parameter name.
         */
        void onRequestPickListFail(String errorCode);
    }
}
