/*
 * Talks to the playback backend for one playback room. An init call stores the room info and the
 * online-report interval. A detail call turns the returned videos, classroom events and camera
 * clips into one list of playback actions. Two posts report watch progress and watch time, and
 * only their failures are logged. Each method reads the AIRecord held by the HXPlaybackViewModel
 * for the context, so that record must be filled before any call is made. Init and detail results
 * go back through OnPlayBackInitListener, which has a success and a fail callback for each of the
 * two requests.
 */
package com.iflytek.elpmobile.pocketplayer.view.playback;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.action.ActionUtils;
import com.iflytek.elpmobile.pocketplayer.action.BaseAction;
import com.iflytek.elpmobile.pocketplayer.action.BaseEventAction;
import com.iflytek.elpmobile.pocketplayer.action.HXAnswerSheetAction;
import com.iflytek.elpmobile.pocketplayer.action.HXCameraAction;
import com.iflytek.elpmobile.pocketplayer.action.HXPlaybackCameraVideo;
import com.iflytek.elpmobile.pocketplayer.action.HXQuestionAction;
import com.iflytek.elpmobile.pocketplayer.action.HXVideoAction;
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants;
import com.iflytek.elpmobile.pocketplayer.constant.SdkConstants;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.AIRecord;
import com.iflytek.elpmobile.pocketplayer.util.ViewModelUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.ApiErrorType;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.HXPlaybackRoomInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.viewmodel.HXPlaybackViewModel;
import com.iflytek.elpmobile.pocketplayer.view.playback.modle.HxPlaybackDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HXLivePlaybackPresenter {


    /**
     * Used to look up the view model; when it is null, every public method returns at once without
     * calling the listener.
     */
    private final Context mContext;

    public HXLivePlaybackPresenter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 回放 初始化
     *
     * @param listener listener
     */
    public void getHXPlayBackInit(final OnPlayBackInitListener listener) {
        // Returns with no callback, so a caller waiting on the listener hears nothing when the
        // context is missing.
        if (mContext ==null) {return;}
        AIRecord aiRecord = ViewModelUtils.getViewModelNonNull(mContext, HXPlaybackViewModel.class, new HXPlaybackViewModel()).getAiRecord();
        // Validates the record before any request is sent: roomId 0, an empty lessonId or
        // resourceId, or a missing extendInfo fails with REQUEST_PARAMS_INVALID. extendInfo must
        // exist because courseId is read from it below.
        if (aiRecord.roomId == 0 ||
                TextUtils.isEmpty(aiRecord.lessonId) ||
                TextUtils.isEmpty(aiRecord.resourceId) ||
                aiRecord.extendInfo == null) {
            if (listener != null)
                listener.onPlayBackInitFail(ApiErrorType.REQUEST_PARAMS_INVALID, "数据异常");
            return;
        }
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        params.put("roomId", aiRecord.roomId);
        // The server's courseId parameter is filled from extendInfo.studyRouteId.
        params.put("courseId", aiRecord.extendInfo.studyRouteId);
        params.put("lessonId", aiRecord.lessonId);
        params.put("resourceId", aiRecord.resourceId);
        // The path is appended to the base URL as is, with no separator added between them.
        String url = String.format("%s%s", NetworkConstants.getHxLiveWisdomUrl(), "/student/playbackInit");
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onFailed(int code, String msg) {
                KdktSdkPluginManager.getInstance().writeErrorLog("getHXPlayBackInit", "慧学回放初始化失败 -> " + code + msg);
                if (listener != null)
                    listener.onPlayBackInitFail(ApiErrorType.NETWORK_ERROR, msg);
            }

            @Override
            public void onSuccess(String message) {
                try {
                    // On success the full response body is written through the error-log channel.
                    KdktSdkPluginManager.getInstance().writeErrorLog("getHXPlayBackInit", "慧学回放初始化成功 -> " + message);
                    HXPlaybackRoomInfo roomInfo = GsonUtils.fromJson(message, HXPlaybackRoomInfo.class);
                    // A parse that yields null is reported as DATA_PARSE_ERROR and the view model
                    // is left unchanged.
                    if (roomInfo == null) {
                        if (listener != null)
                            listener.onPlayBackInitFail(ApiErrorType.DATA_PARSE_ERROR, "数据解析异常");
                        return;
                    }
                    // The report interval is stored on the KDKTManager singleton, where other code
                    // can read it.
                    KDKTManager.getInstance().hxLiveUpTimeInterval = roomInfo.getStudentOnlineReportInterval();
                    HXPlaybackViewModel viewModelNonNull = ViewModelUtils.getViewModelNonNull(mContext, HXPlaybackViewModel.class, new HXPlaybackViewModel());
                    // The room info is stored only after a successful parse, so readers of the
                    // view model see either the old value or the new one.
                    viewModelNonNull.setHxRoomInfo(roomInfo);
                    if (listener != null)
                        listener.onPlayBackInitSuccess();
                } catch (Exception e) {
                    // This catch also covers an exception thrown by onPlayBackInitSuccess, so
                    // onPlayBackInitFail can follow a success callback.
                    e.printStackTrace();
                    if (listener != null)
                        listener.onPlayBackInitFail(ApiErrorType.DATA_PARSE_ERROR, "数据解析异常");
                }
            }
        });
    }

    /**
     * Fetches the playback detail using only the record's roomId. Unlike init, it does not
     * validate the record, so a roomId of 0 is sent unchanged.
     */
    public void getHXPlayBackDetail(final OnPlayBackInitListener listener) {
        if (mContext == null) {
            return;
        }
        AIRecord aiRecord = ViewModelUtils.getViewModelNonNull(mContext, HXPlaybackViewModel.class, new HXPlaybackViewModel()).getAiRecord();
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        params.put("roomId", aiRecord.roomId);
        String url = String.format("%s%s", NetworkConstants.getHxLiveWisdomUrl(), "/playback/detail");
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onFailed(int code, String msg) {
                KdktSdkPluginManager.getInstance().writeErrorLog("getHXPlayBackDetail", "慧学回放详情失败 -> " + code + msg);
                if (listener != null)
                    listener.onGetPlayBackDetailFail(ApiErrorType.NETWORK_ERROR, msg);
            }

            @Override
            public void onSuccess(String message) {
                try {
                    // A null body fails only when a listener is present; without one, the body
                    // falls through to parsing.
                    if (message == null && listener != null) {
                        listener.onGetPlayBackDetailFail(ApiErrorType.DATA_EMPTY, "无回放数据，请重试");
                        return;
                    }
                    HxPlaybackDetail data = GsonUtils.fromJson(message, HxPlaybackDetail.class);
                    // This lookup takes no context, unlike the other lookups in this class.
                    HXPlaybackViewModel viewModelNonNull = ViewModelUtils.getViewModelNonNull(HXPlaybackViewModel.class, new HXPlaybackViewModel());
                    // A null parse result ends the call without any callback.
                    if (data == null) {
                        return;
                    }
                    List<HXVideoAction> hxPlaybackVideoList = data.getPlaybackVideoList();
                    List<BaseEventAction> playbackEventVOList = data.getPlaybackEventVOList();
                    List<HXPlaybackCameraVideo> cameraVideoList = data.getCameraVideoList();
                    List<BaseAction> actionList = new ArrayList<>();
                    // Missing lists are replaced with empty immutable lists, so the size checks,
                    // the loop and the assemble calls below never see null.
                    if (hxPlaybackVideoList == null) {
                        hxPlaybackVideoList = Collections.emptyList();
                    }
                    if (playbackEventVOList == null) {
                        playbackEventVOList = Collections.emptyList();
                    }
                    if (cameraVideoList == null) {
                        cameraVideoList = Collections.emptyList();
                    }
                    KdktSdkPluginManager.getInstance().writeErrorLog("getHXPlayBackDetail", "视频个数：" + playbackEventVOList.size());
                    // The data counts as empty only when both videos and events are empty; camera
                    // clips alone do not count. With a null listener, an empty result goes on and
                    // assembles empty lists.
                    if (hxPlaybackVideoList.isEmpty() && playbackEventVOList.isEmpty() && listener != null) {
                        listener.onGetPlayBackDetailFail(ApiErrorType.DATA_EMPTY, "无回放数据，请重试");
                        return;
                    }
                    // Each event is copied into a new action whose subclass is chosen by event
                    // type. Card start and end become HXAnswerSheetAction, exercise start and end
                    // become HXQuestionAction, and camera start and end become HXCameraAction. Any
                    // other type is dropped. Only the type, event time, expect time and id are
                    // copied.
                    for (BaseEventAction event : playbackEventVOList) {
                        if (TextUtils.equals(event.getEventType(), "exercise_card_start") || TextUtils.equals(event.getEventType(), "exercise_card_end")) {
                            BaseEventAction answerSheetAction = new HXAnswerSheetAction();
                            answerSheetAction.setEventType(event.getEventType());
                            answerSheetAction.setEventTime(event.getEventTime());
                            answerSheetAction.setExpectTime(event.getExpectTime());
                            answerSheetAction.setEventId(event.getEventId());
                            actionList.add(answerSheetAction);
                        } else if (TextUtils.equals(event.getEventType(), "exercise_start") || TextUtils.equals(event.getEventType(), "exercise_end")) {
                            BaseEventAction questionAction = new HXQuestionAction();
                            questionAction.setEventType(event.getEventType());
                            questionAction.setEventTime(event.getEventTime());
                            questionAction.setExpectTime(event.getExpectTime());
                            questionAction.setEventId(event.getEventId());
                            actionList.add(questionAction);
                        } else
                        if (TextUtils.equals(event.getEventType(), "camera_start") || TextUtils.equals(event.getEventType(), "camera_end")) {
                            BaseEventAction questionAction = new HXCameraAction();
                            questionAction.setEventType(event.getEventType());
                            questionAction.setEventTime(event.getEventTime());
                            questionAction.setExpectTime(event.getExpectTime());
                            questionAction.setEventId(event.getEventId());
                            actionList.add(questionAction);
                            // Any camera event marks the view model as having a camera; nothing
                            // here ever sets the flag back to false.
                            viewModelNonNull.hasCamera=true;
                        }
                    }
                    // Camera clip times are assembled first, and the same list is then merged with
                    // the videos and event actions.
                    ActionUtils.assembleCameraTime(cameraVideoList);
                    if (listener != null)
                        listener.onGetPlayBackDetailSuccess(ActionUtils.assembleActions(hxPlaybackVideoList, actionList,cameraVideoList));
                } catch (Exception e) {
                    // A parse error, a failure in ActionUtils or an exception from the success
                    // callback all report DATA_PARSE_ERROR.
                    e.printStackTrace();
                    if (listener != null)
                        listener.onGetPlayBackDetailFail(ApiErrorType.DATA_PARSE_ERROR, "数据异常，请重试");
                }
            }
        });
    }

    /**
     * 保存播放进度
     */
    public void saveProgress(long showTime) {
        // Progress is reported only when the context exists; otherwise the call does nothing.
        if (mContext ==null) {return;}
        AIRecord aiRecord = ViewModelUtils.getViewModelNonNull(mContext, HXPlaybackViewModel.class, new HXPlaybackViewModel()).getAiRecord();
        // Requires extendInfo, a nonzero roomId, a resourceId and a packageId, or nothing is sent.
        // Unlike saveShowTime, it does not need studyRouteId.
        if (aiRecord.extendInfo ==null|| aiRecord.roomId == 0 ||
                TextUtils.isEmpty(aiRecord.resourceId) ||
                TextUtils.isEmpty(aiRecord.extendInfo.packageId)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        params.put("roomId", aiRecord.roomId);
        params.put("progress", showTime);
        params.put("resourceId", aiRecord.resourceId);
        params.put("packageId", aiRecord.extendInfo.packageId);
        params.setUseJsonStreamer(true);
        String url = String.format("%s%s", NetworkConstants.getHxLiveWisdomUrl(), "/playback/saveProgress");
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, params, new ResponseHandler.CommonHandler() {

            @Override
            public void onFailed(int code, String msg) {
                // A failure is only logged, with the params serialized to JSON; there is no retry
                // and no caller notification. Success is ignored.
                KdktSdkPluginManager.getInstance().writeErrorLog("saveProgress", "慧学回放保存观看回放进度失败 -> " + code + msg+" params ="+ GsonUtils.toJson(params));
            }

            @Override
            public void onSuccess(String message) {
            }
        });
    }


    /**
     * 保存观看回放时长
     */
    public void saveShowTime(long showTime, float rate) {
        if (mContext ==null) {return;}
        AIRecord aiRecord = ViewModelUtils.getViewModelNonNull(mContext, HXPlaybackViewModel.class, new HXPlaybackViewModel()).getAiRecord();
        // Requires studyRouteId and packageId but not resourceId, so resourceId is put into the
        // request even when it is empty.
        if (aiRecord.extendInfo == null || aiRecord.roomId == 0 ||
                TextUtils.isEmpty(aiRecord.extendInfo.studyRouteId) ||
                TextUtils.isEmpty(aiRecord.extendInfo.packageId)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        params.put("roomId", aiRecord.roomId);
        params.put("studyRouteId", aiRecord.extendInfo.studyRouteId);
        params.put("resourceId", aiRecord.resourceId);
        params.put("packageId", aiRecord.extendInfo.packageId);
        params.put("watchTime", showTime);
        // Rates below 1 are sent as 1.0: a rate of 0.5 becomes 1.0, while a rate of 1.5 stays 1.5.
        params.put("rateWatchTime", Math.max(rate, 1.0f));
        params.setUseJsonStreamer(true);
        String url = String.format("%s%s", NetworkConstants.getHxLiveWisdomUrl(), "/playback/saveTime");
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onFailed(int code, String msg) {
                KdktSdkPluginManager.getInstance().writeErrorLog("saveShowTime", "慧学回放保存观看回放时长失败 -> " + code + msg+" params ="+ GsonUtils.toJson(params));
            }

            @Override
            public void onSuccess(String message) {
            }
        });
    }

    /**
     * getHXPlayBackInit calls only the init pair and getHXPlayBackDetail calls only the detail
     * pair, so one listener can serve both requests.
     */
    public interface OnPlayBackInitListener {
        void onPlayBackInitSuccess();

        void onPlayBackInitFail(ApiErrorType errorType, String msg);

        /**
         * Receives the merged list that ActionUtils.assembleActions builds from the videos, event
         * actions and camera clips.
         */
        void onGetPlayBackDetailSuccess(List<BaseAction> actions);

        void onGetPlayBackDetailFail(ApiErrorType errorType, String msg);
    }

}
