/*
 * Sends the two learning-record network requests through AppEngine's network manager and parses
 * each reply into a typed list for the one OnLearningRecordCallback given at construction.
 * Calendar replies are parsed as a JSON array of CalendarInfo. Record replies are parsed as an
 * object whose "list" field holds StudyRouteInfo items. Network failures and parse exceptions
 * reach the matching fail method. The loadNew flag is sent back unchanged so the receiver knows
 * which page request finished.
 */
package com.iflytek.elpmobile.ailearning.ui.learningrecord.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model.StudyRouteInfo;
import com.iflytek.elpmobile.ailearning.ui.learningrecord.contract.LearningRecordMvpContract;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.pocket.engine.AppEngine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LearningRecordModel implements LearningRecordMvpContract.ILearningRecordMvpModel {

    /**
     * May be null; every delivery checks it first, so with no callback the results are dropped
     * without error.
     */
    private OnLearningRecordCallback mCallback;

    public LearningRecordModel(OnLearningRecordCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void requestCalendarData(Context context, String start, String end) {
        AppEngine.getInstance().getNetworkManager().requestLearningCalendar(context, start, end,
                new NetworkCallbacks.TypedCallback() {
                    @Override
                    public void onFailed(int errorCode, String message) {
                        if (null != mCallback){
                            mCallback.OnRequestCalendarDataFail(message);
                        }
                    }

                    @Override
                    public void onSuccess(Object data) {
                        try{
                            if (null != data){
                                // Gson reads the payload's text as a JSON array; text that is not
                                // a valid array throws and ends in the catch below as a failure
                                // with an empty message.
                                List<CalendarInfo> calendarInfos = new Gson().fromJson(data.toString(),new TypeToken<List<CalendarInfo>>(){}.getType());
                                if (null != mCallback){
                                    mCallback.OnRequestCalendarDataSuccess(calendarInfos);
                                }
                            }else{
                                if (null != mCallback){
                                    // For calendars a null payload counts as a failure with an
                                    // empty message, unlike the record request, which reports
                                    // success.
                                    mCallback.OnRequestCalendarDataFail("");
                                }
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                            if (null != mCallback){
                                mCallback.OnRequestCalendarDataFail("");
                            }
                        }
                    }

                    @Override
                    public void onErrorWithData(int requestTag, String message, Object data) {
                        // Errors that carry data are passed to CallbackUtils together with this
                        // same callback object.
                        CallbackUtils.notifyCallback(this, requestTag, message, data);

                    }
                });
    }

    @Override
    public void requestRecordData(Context context, String subjectCode, boolean loadNew, int pageNo, int pageSize) {
        // Only subjectCode, pageNo and pageSize go to the server; loadNew is captured by the
        // anonymous callback and returned in each result.
        AppEngine.getInstance().getNetworkManager().requestLearningRecords(context, subjectCode, pageNo, pageSize,
                new NetworkCallbacks.TypedCallback() {
                    @Override
                    public void onFailed(int errorCode, String message) {
                        if (null != mCallback){
                            mCallback.OnRequestRecordListFail(loadNew,message);
                        }
                    }

                    @Override
                    public void onSuccess(Object data) {
                        try{
                            if (null != data){
                                JSONObject jsonObject = new JSONObject(data.toString());
                                List<StudyRouteInfo> studyRouteInfoList = new ArrayList<>();
                                // optString gives an empty string when "list" is missing, and Gson
                                // returns null for empty input, so success can carry a null list;
                                // the ArrayList made above is always replaced.
                                studyRouteInfoList = new Gson().fromJson(jsonObject.optString("list"),new TypeToken<List<StudyRouteInfo>>(){}.getType());
                                if (null != mCallback){
                                    mCallback.OnRequestRecordListSuccess(loadNew,studyRouteInfoList);
                                }
                            }else{
                                if (null != mCallback){
                                    // A null payload is reported as success with a null list, so
                                    // receivers must handle null as well as empty.
                                    mCallback.OnRequestRecordListSuccess(loadNew,null);
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            if (null != mCallback){
                                // Malformed JSON becomes a failure with an empty message, keeping
                                // loadNew so the right page state can be restored.
                                mCallback.OnRequestRecordListFail(loadNew,"");
                            }
                        }
                    }

                    @Override
                    public void onErrorWithData(int requestTag, String message, Object data) {
                        CallbackUtils.notifyCallback(this, requestTag, message, data);

                    }
                });
    }

    public interface OnLearningRecordCallback{

        void OnRequestCalendarDataFail(String msg);

        void OnRequestCalendarDataSuccess(List<CalendarInfo> calendarInfos);

        void OnRequestRecordListFail(boolean loadNew, String msg);

        void OnRequestRecordListSuccess(boolean loadNew,List<StudyRouteInfo> studyRouteInfos);
    }
}
