/*
 * Runs the network side of a simulated live classroom and reports results through
 * OnFakeInitListener. The room init request checks the AIRecord held by HXRoomViewModel, saves the
 * returned room info in that view model and the KDKTManager singleton, then starts the bubble,
 * feedback and credit requests. getHXFakeLiveDetail stores videoList, cameraList and eventList on
 * the presenter, and getIMEventList later merges those fields with the barrage events it
 * downloads. The detail call therefore needs to finish before the IM call, and the init call must
 * have stored room info before either. Each listener-facing callback drops its result when the
 * Context is an Activity that is no longer alive.
 */
package com.iflytek.elpmobile.pocketplayer.view.fakelive;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.action.AssembleActionsResult;
import com.iflytek.elpmobile.pocketplayer.action.BaseAction;
import com.iflytek.elpmobile.pocketplayer.action.BaseEventAction;
import com.iflytek.elpmobile.pocketplayer.action.DanmakuWallEventAction;
import com.iflytek.elpmobile.pocketplayer.action.HXFakeActionUtils;
import com.iflytek.elpmobile.pocketplayer.action.HXPlaybackCameraVideo;
import com.iflytek.elpmobile.pocketplayer.action.HXVideoAction;
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants;
import com.iflytek.elpmobile.pocketplayer.constant.SdkConstants;
import com.iflytek.elpmobile.pocketplayer.interfaces.AxDelegate;
import com.iflytek.elpmobile.pocketplayer.main.AILearningResponseCallback;
import com.iflytek.elpmobile.pocketplayer.main.IAILearningListener;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.AIRecord;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;
import com.iflytek.elpmobile.pocketplayer.util.KDKTLogUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewModelUtils;
import com.iflytek.elpmobile.pocketplayer.view.fakelive.model.BreakTimeInfo;
import com.iflytek.elpmobile.pocketplayer.view.fakelive.model.HXIMEventInfo;
import com.iflytek.elpmobile.pocketplayer.view.fakelive.model.HxFakeEventDetail;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.ChatBubble;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.HXRoomInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.viewmodel.HXRoomViewModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class HXFakeLivePresenter {

    /**
     * Log tag for KDKTLogUtils and for some writeErrorLog calls; other calls pass the method name
     * as the tag instead.
     */
    private static final String TAG = "HXFakeLivePresenter";
    /**
     * Used to look up HXRoomViewModel and to check whether an Activity is still alive in the
     * callbacks. When it is null, init and detail return without calling the listener, while
     * getIMEventList reports onIMEventFail(-1, ...).
     */
    private final Context mContext;

    /**
     * Stays null until a detail response has been parsed. After that it is never null, because a
     * missing list is replaced with an empty one. getIMEventList reads it.
     */
    List<HXVideoAction> videoList;
    /**
     * Holds the scripted events from the last parsed detail response. It is replaced with a new
     * list on each parse, so a later "no data" failure leaves it empty rather than stale.
     */
    List<BaseAction> eventList = new ArrayList<>();
    /**
     * Camera videos from the last parsed detail response. Like videoList, it becomes an empty list
     * when the server omits it.
     */
    List<HXPlaybackCameraVideo> cameraList;

    /**
     * Only stores the Context. No request is sent until one of the public methods is called.
     */
    public HXFakeLivePresenter(Context context) {
        mContext = context;
    }


    /**
     * One success/failure pair for each of the three listener-driven requests: init, IM event list
     * and detail.
     */
    public interface OnFakeInitListener {
        void onFakeInitSuccess();

        void onFakeInitFail(int code, String errorMsg);

        void onIMEventSuccess(List<BaseAction> actions, List<BreakTimeInfo> breakTimeList);

        void onIMEventFail(int code, String errorMsg);

        void onGetFakeDetailSuccess(List<HXVideoAction> videoList, List<HXPlaybackCameraVideo> cameraList);

        void onGetFakeDetailFail(int code, String errorMsg);
    }

    /**
     * Sends the room init request. On success it also fires four follow-up requests, whose
     * outcomes never reach the listener.
     */
    public void getHXFakeInit(final OnFakeInitListener onFakeInitListener) {
        if(mContext == null){
            return;
        }
        // Fetches the room view model through the Context. The AIRecord read from it must already
        // be filled in by the caller before this runs.
        HXRoomViewModel viewModel = ViewModelUtils.getViewModelNonNull(mContext, HXRoomViewModel.class, new HXRoomViewModel());
        AIRecord aiRecord = viewModel.getAiRecord();

        // Checks the record locally before any request is sent. For example, roomId 0 or an empty
        // lessonId triggers onFakeInitFail(-1, ...) at once. The extendInfo check also protects
        // the studyRouteId read below.
        if ( aiRecord.roomId == 0 ||  
             TextUtils.isEmpty(aiRecord.lessonId) ||  
             TextUtils.isEmpty(aiRecord.resourceId) ||  
             aiRecord.extendInfo == null ) { 
            if(onFakeInitListener != null){
                onFakeInitListener.onFakeInitFail(-1, "数据异常");
            }
            return;
        }

        RequestParams params = new RequestParams();
        // Every request in this class sets this same params tag before its fields are added.
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        params.put("roomId", aiRecord.roomId);
        params.put("courseId", aiRecord.extendInfo.studyRouteId);
        params.put("lessonId", aiRecord.lessonId);
        params.put("resourceId", aiRecord.resourceId);
        String url = String.format("%s%s", NetworkConstants.getHxLiveWisdomUrl(),
                "/student/disguiseLive/init");
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params,
                new ResponseHandler.CommonHandler() {
                    @Override
                    public void onFailed(int code, String result) {
                        // The check applies only when the Context is an Activity. Any other
                        // Context, or an Activity that is still alive, goes on to log the error
                        // and notify the listener.
                        if (mContext instanceof Activity && !ActivityUtils.isActivityAlive((Activity) mContext)) {
                            return;
                        }
                        KdktSdkPluginManager.getInstance().writeErrorLog("getHXFakeInit", "慧学伪直播初始化失败 -> " + code + result);
                        if (onFakeInitListener != null) {
                            onFakeInitListener.onFakeInitFail(code, result);
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (mContext instanceof Activity && !ActivityUtils.isActivityAlive((Activity) mContext)) {
                            return;
                        }
                        try {
                            KdktSdkPluginManager.getInstance().writeInfoLog("getHXFakeInit", "慧学伪直播初始化成功 -> " + result);
                            // A null parse result, or an exception such as a missing room config,
                            // falls through to the onFakeInitFail(-1, ...) call after the try
                            // block.
                            HXRoomInfo info = GsonUtils.fromJson(result, HXRoomInfo.class);
                            if (info != null) {
                                // Both intervals are stored on the global KDKTManager singleton,
                                // not on this presenter.
                                KDKTManager.getInstance().hxLiveHeartBeatInterval = info.getRoomConfig().getHeartBeatInterval();
                                KDKTManager.getInstance().hxLiveUpTimeInterval = info.getRoomConfig().getOnlineInterval();
                                // This lookup passes no Context, unlike the lookup at the start of
                                // the method.
                                HXRoomViewModel viewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
                                viewModel.setHxRoomInfo(info);
                                //  通知进入房间的事件。
                                KDKTIMManager.getInstance().postEvent("HX_LIVE_ENTER_ROOM_SUCCESS");
                                // The listener hears about success before the follow-up requests
                                // below are sent. Their failures are only logged.
                                if (onFakeInitListener != null) {
                                    onFakeInitListener.onFakeInitSuccess();
                                }

                                // 获取聊天气泡框和配置相关信息
                                getMyChatBubble(mContext);
                                // getChatBubbleList returns early on the ZHIXUE host, while
                                // addZXCredit runs only on that host. Each room therefore gets the
                                // bubble list or the credit call, never both.
                                getChatBubbleList(mContext);
                                // 请求反馈配置的接口:
                                getHxFeedbackConfig(mContext, null);
                                // 加积分
                                addZXCredit("roomComplete");
                               
                                // Returning here skips the parse-failure callback at the end of
                                // the method.
                                return;
                            }
                        } catch (Exception e) {
                            KDKTLogUtils.e(TAG, "getHXFakeInit 解析异常: " + e.getMessage());
                        }
                        // Reached when Gson returned null or when any step in the try block threw.
                        if (onFakeInitListener != null) {
                            onFakeInitListener.onFakeInitFail(-1, "数据解析异常");
                        }
                    }
                });
    }

    /**
     * Downloads the barrage-wall events and merges them with the detail data already stored in the
     * presenter's fields. Unlike init, it does not check the AIRecord first.
     */
    public void getIMEventList(final OnFakeInitListener onFakeInitListener) {
        if (mContext == null) {
            if (onFakeInitListener != null) {
                onFakeInitListener.onIMEventFail(-1, "Context is null");
            }
            return;
        }
        HXRoomViewModel viewModel = ViewModelUtils.getViewModelNonNull(mContext, HXRoomViewModel.class, new HXRoomViewModel());
        AIRecord aiRecord = viewModel.getAiRecord();

        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        // Sends no courseId, and roomId may still be 0 here because nothing checks it.
        params.put("roomId", aiRecord.roomId);
        params.put("lessonId", aiRecord.lessonId);
        params.put("resourceId", aiRecord.resourceId);
        String url = String.format("%s%s", NetworkConstants.getHxLiveWisdomUrl(),
            "/disguiseLive/imRecord");
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params,
                new ResponseHandler.CommonHandler() {
                    @Override
                    public void onFailed(int code, String result) {
                        if (mContext instanceof Activity && !ActivityUtils.isActivityAlive((Activity) mContext)) {
                            return;
                        }
                        KdktSdkPluginManager.getInstance().writeErrorLog(TAG, "获取 IM 事件列表失败 -> " + code + result);
                        if (onFakeInitListener != null) {
                            onFakeInitListener.onIMEventFail(code, result);
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (mContext instanceof Activity && !ActivityUtils.isActivityAlive((Activity) mContext)) {
                            return;
                        }
                        try {
                            KDKTLogUtils.i(TAG, "获取 IM 事件列表成功 -> " + result);
                            // A null body counts as success with two empty lists, not as a
                            // failure.
                            if (result == null) {
                                if (onFakeInitListener != null) {
                                    onFakeInitListener.onIMEventSuccess(new ArrayList<>(), new ArrayList<>());
                                }
                                return;
                            }
                            
                            // Parse IM events
                            List<HXIMEventInfo> imEventList = parseIMEvents(result);
                            
                            // Convert to BaseEventAction
                            List<BaseEventAction> danmakuEventActions = new ArrayList<>();
                            
                            if (imEventList != null) {
                                // The counter moves forward for every item, including skipped
                                // ones, so each ID is the item's position in the server list. For
                                // example, [other, barrageWall, barrageWall] produces IDs "1" and
                                // "2".
                                int i = 0;
                                for (HXIMEventInfo item : imEventList) {
                                    BaseEventAction action = null;
                                    // Only "barrageWall" items become actions, and their event
                                    // type is rewritten as "barrage_wall". Every other type is
                                    // dropped.
                                    if (TextUtils.equals(item.getEventType(), "barrageWall")) {
                                        action = new DanmakuWallEventAction();
                                        action.setEventType("barrage_wall");
                                        action.setEventTime(item.getEventTime());
                                        action.setExtraData(item.getExtraData());
                                        action.setEventId("" + i);
                                    }
                                    if (action != null) {
                                        danmakuEventActions.add(action);
                                    }
                                    i++;
                                }
                            }
                            
                            if (onFakeInitListener != null) {
                                // The attended IDs come from the room info saved by getHXFakeInit.
                                // If that lookup throws, the catch below reports empty lists.
                                List<String> attendEventIdList = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel()).getHxRoomInfo().getAttendEventIdList();
                                // Merges the scripted events and videos stored by
                                // getHXFakeLiveDetail with the new barrage actions. It also
                                // returns break-time ranges, which are passed to the listener as
                                // they are.
                                AssembleActionsResult assembleActionsResult = HXFakeActionUtils.assembleActions(eventList, danmakuEventActions, videoList, attendEventIdList);
                                onFakeInitListener.onIMEventSuccess(assembleActionsResult.getActions(), assembleActionsResult.getBreakTimeList());
                            }
                        } catch (Exception e) {
                            KDKTLogUtils.e(TAG, "getIMEventList 解析异常: " + e.getMessage());
                            KdktSdkPluginManager.getInstance().writeErrorLog(TAG, "解析 IM 事件异常：" + e.getMessage());
                            if (onFakeInitListener != null) {
                                onFakeInitListener.onIMEventSuccess(new ArrayList<>(), new ArrayList<>());
                            }
                        }
                    }
                });
    }
    

    /**
     * Loads the room's videos, camera videos and scripted events into the presenter's fields.
     * getIMEventList reads those fields afterwards.
     */
    public void getHXFakeLiveDetail(final OnFakeInitListener onFakeInitListener) {
        if(mContext == null){
            return;
        }
        HXRoomViewModel viewModel = ViewModelUtils.getViewModelNonNull(mContext, HXRoomViewModel.class, new HXRoomViewModel());
        AIRecord aiRecord = viewModel.getAiRecord();

        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        // The request sends only roomId, and nothing checks it first.
        params.put("roomId", aiRecord.roomId);
        String url = String.format("%s%s", NetworkConstants.getHxLiveWisdomUrl(),
                "/disguiseLive/detail");
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params,
                new ResponseHandler.CommonHandler() {
                    @Override
                    public void onFailed(int code, String result) {
                        if (mContext instanceof Activity && !ActivityUtils.isActivityAlive((Activity) mContext)) {
                            return;
                        }
                        KdktSdkPluginManager.getInstance().writeErrorLog("getHXFakeLiveDetail", "慧学回放详情失败 -> " + code + result);
                        if (onFakeInitListener != null) {
                            onFakeInitListener.onGetFakeDetailFail(code, result);
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (mContext instanceof Activity && !ActivityUtils.isActivityAlive((Activity) mContext)) {
                            return;
                        }
                        try {
                            if (result == null && onFakeInitListener != null) {
                                onFakeInitListener.onGetFakeDetailFail(-1, "无回放数据，请重试");
                                return;
                            }
                            KDKTLogUtils.i(TAG, "getHXFakeLiveDetail   事件数据：" + result);
                            HxFakeEventDetail result1 = GsonUtils.fromJson(result, HxFakeEventDetail.class);
                            if (result1 == null) {
                                if (onFakeInitListener != null) {
                                    onFakeInitListener.onGetFakeDetailFail(-1, "数据异常，请重试");
                                }
                                return;
                            }
                            // The fields are assigned before the emptiness check, so even a "no
                            // data" failure overwrites the previous values.
                            videoList = result1.getDisLiveVideoList();
                            List<? extends BaseAction> disLiveEventVOList = result1.getDisLiveEventVOList();
                            
                            cameraList = result1.getCameraVideoList();
                            eventList = new ArrayList<>();
                            
                            // Missing lists become immutable empty lists. This lets the code
                            // below, and getIMEventList, read sizes without null checks.
                            if(videoList == null) videoList = Collections.emptyList();
                            if(disLiveEventVOList == null) disLiveEventVOList = Collections.emptyList();
                            if(cameraList == null) cameraList = Collections.emptyList();

                            KDKTLogUtils.i(TAG, "getHXFakeLiveDetail  事件个数：" + disLiveEventVOList.size());

                            // Fails only when both videos and events are empty. Camera videos are
                            // not counted. For example, 0 videos with 3 events still succeeds.
                            if(videoList.isEmpty() && disLiveEventVOList.isEmpty()){
                                if (onFakeInitListener != null) {
                                    onFakeInitListener.onGetFakeDetailFail(-1, "无回放数据，请重试");
                                }
                                return;
                            }
                            
                            // The events are copied into the fresh mutable list, which is kept for
                            // getIMEventList and is not passed to the listener.
                            eventList.addAll(disLiveEventVOList);

                            if (onFakeInitListener != null) {
                                onFakeInitListener.onGetFakeDetailSuccess(videoList, cameraList);
                            }
                        } catch (Exception e) {
                            KDKTLogUtils.e(TAG, "getHXFakeLiveDetail 解析异常: " + e.getMessage());
                            if (onFakeInitListener != null) {
                                onFakeInitListener.onGetFakeDetailFail(-1, "数据异常，请重试");
                            }
                        }
                    }
                });
    }

    /**
     * 获取反馈配置
     */
    public void getHxFeedbackConfig(Context context, final AxDelegate.Action onComplete) {
        // Loads the feedback configuration into KDKTManager. The context argument is not used.
        // onComplete runs after a failure and after any non-empty body, even when storing it
        // throws. An empty body returns without calling onComplete.
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        // The platform query string is built into the format pattern, so the request params carry
        // no fields of their own.
        String url = String.format("%s%s?platform=android", NetworkConstants.getAXApiContainerHostUrl(),
                "/app/feedback/getHxConfig");
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url,
                params, new ResponseHandler.CommonHandler() {
                    @Override
                    public void onFailed(int code, String result) {
                        if (onComplete != null) {
                            onComplete.invoke();
                        }
                        KdktSdkPluginManager.getInstance().writeErrorLog("getHxFeedbackConfig", "获取反馈接口失败 -> " + code + result);
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        try {
                            KdktSdkPluginManager.getInstance().writeInfoLog("getHxFeedbackConfig", "获取反馈配置接口成功 -> " + result);
                            // The raw JSON text is handed to KDKTManager without being parsed
                            // here.
                            KDKTManager.getInstance().setFeedBackInfoList(result);
                        } catch (Exception e) {
                            KDKTLogUtils.e(TAG, "getHxFeedbackConfig 解析异常: " + e.getMessage());
                        }
                        if (onComplete != null) {
                            onComplete.invoke();
                        }
                    }
                });

    }

    /**
     * Reports one user action as a GET request and does nothing with the response except log it.
     */
    public void saveUserAction(final String action) {
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        // The AIRecord is read without any check, so an empty lessonId or roomId 0 is sent as it
        // is.
        HXRoomViewModel viewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
        params.put("action", action);
        params.put("lessonId", viewModel.getAiRecord().lessonId);
        params.put("roomId", viewModel.getAiRecord().roomId);
        String url = String.format("%s%s", NetworkConstants.getHxLiveWisdomUrl(), "/student/action/report");
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url,
                params, new ResponseHandler.CommonHandler() {

                    @Override
                    public void onFailed(int code, String result) {
                        KdktSdkPluginManager.getInstance().writeErrorLog("saveUserAction", 
                            "保存用户房间的行为记录 -> action=" + action + code + result);
                    }

                    @Override
                    public void onSuccess(String result) {
                        try {
                            KdktSdkPluginManager.getInstance().writeInfoLog("saveUserAction", 
                                "保存用户房间的行为记录 -> action=" + action + "  result=" + result);
                        } catch (Exception e) {
                            KDKTLogUtils.e(TAG, "saveUserAction 异常: " + e.getMessage());
                        }
                    }

                });
    }

    public void stopFakeLive() {
        // A null Context fails the instanceof test and carries on, so this method never stops
        // because the Context is null.
        if (mContext instanceof Activity && !ActivityUtils.isActivityAlive((Activity) mContext)) {
            return;
        }
        HXRoomViewModel viewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
        AIRecord aiRecord = viewModel.getAiRecord();

        // Uses the same check as getHXFakeInit but returns without any callback, because this
        // method has no listener.
        if ( aiRecord.roomId == 0 ||  
             TextUtils.isEmpty(aiRecord.lessonId) ||  
             TextUtils.isEmpty(aiRecord.resourceId) ||  
             aiRecord.extendInfo == null ) { 
            return;
        }
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        params.put("roomId", aiRecord.roomId);
        // resourceId is required by the check above but is not sent. Only roomId, courseId and
        // lessonId go to the server.
        params.put("courseId", aiRecord.extendInfo.studyRouteId);
        params.put("lessonId", aiRecord.lessonId);
        String url = String.format("%s%s", NetworkConstants.getHxLiveWisdomUrl(),
                "/disguiseLive/room/stop");
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params,
                new ResponseHandler.CommonHandler() {
                    @Override
                    public void onFailed(int code, String result) {
                        KdktSdkPluginManager.getInstance().writeErrorLog("stopFakeLive", "伪直播下课失败 ->" + code + result);
                    }

                    @Override
                    public void onSuccess(String result) {
                        KdktSdkPluginManager.getInstance().writeInfoLog("stopFakeLive", "伪直播下课成功");
                    }
                });
    }

    /**
     * Loads the full list of chat bubbles into the view model's bubble info. On the ZHIXUE host it
     * returns before sending anything.
     */
    public void getChatBubbleList(Context context){
        if (HostManger.getInstance().isZHIXUE()) {
            return;
        }

        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        String url = String.format("%s%s", NetworkConstants.getUserCreaditUrl(), "/user/bubble/all");
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url,
                params, new ResponseHandler.CommonHandler() {
                    @Override
                    public void onFailed(int code, String result) {
                        KdktSdkPluginManager.getInstance().writeErrorLog("getChatBubbleList", "慧学大班课获取聊天气泡框列表接口失败 -> " + code + result);
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        try {
                            KdktSdkPluginManager.getInstance().writeInfoLog("getChatBubbleList", "慧学大班课获取聊天气泡框列表接口成功 -> " + result);
                            // The anonymous TypeToken subclass keeps the generic type
                            // List<ChatBubble>, so Gson builds ChatBubble elements instead of
                            // maps.
                            List<ChatBubble> chatBubbles = GsonUtils.fromJson(result, new TypeToken<List<ChatBubble>>() {
                            }.getType());
                            // The view model is looked up through the Context passed to this
                            // method, not mContext.
                            ViewModelUtils.getViewModelNonNull(context, HXRoomViewModel.class, new HXRoomViewModel()).getBubbleInfo().updateBubbleInfo(chatBubbles);
                        } catch (Exception e) {
                            KDKTLogUtils.e(TAG, "getChatBubbleList 解析异常: " + e.getMessage());
                        }
                    }
                });
    }

    /**
     * Fetches the user's current bubble on every host. The raw response body is stored unparsed as
     * the bubble code.
     */
    public void getMyChatBubble(Context context){
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        String url = String.format("%s%s", NetworkConstants.getUserCreaditUrl(), "/user/bubble/my");
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url,
                params, new ResponseHandler.CommonHandler() {
                    @Override
                    public void onFailed(int code, String result) {
                        KdktSdkPluginManager.getInstance().writeErrorLog("getMyChatBubble", "慧学大班课获取我的聊天气泡框接口失败 -> " + code + result);
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        try {
                            KdktSdkPluginManager.getInstance().writeInfoLog("getMyChatBubble", "慧学大班课获取我的聊天气泡框接口成功 -> " + result);
                            ViewModelUtils.getViewModelNonNull(context, HXRoomViewModel.class, new HXRoomViewModel()).getBubbleInfo().setMyBubbleCode(result);
                        } catch (Exception e) {
                            KDKTLogUtils.e(TAG, "getMyChatBubble 解析异常: " + e.getMessage());
                        }
                    }
                });
    }

    /**
     * 进房间加积分，仅在 ZHIXUE 环境下
     */
    private void addZXCredit(String taskType) {
        // Requests the room-completion credit on the ZHIXUE host only. The callbacks ignore the
        // result, and any exception is logged and not rethrown.
        try {
            if (!HostManger.getInstance().isZHIXUE()) {
                return;
            }
            // If no listener has been registered, the call below throws a NullPointerException,
            // which the catch block logs.
            IAILearningListener mAILearningListener = KDKTManager.getInstance().getAILearningListener();
            HashMap<String, Object> params = new HashMap<>();
            params.put("taskType", taskType);
            // The event ID is always sent as an empty string for this task type.
            params.put("eventId", "");

            mAILearningListener.get(Utils.getApp(), NetworkConstants.URL_ADD_ZX_CREDITS, params, new AILearningResponseCallback() {
                @Override
                public void onSuccess(String data) {
                    // 加积分成功，无需处理
                }

                @Override
                public void onFailed(int code, String error) {
                }
            });
        } catch (Exception e) {
            KDKTLogUtils.e("HXFakeLivePresenter", "addZXCredit 异常: " + e.getMessage());
        }

    }

    /**
     * Parses the IM event JSON into a typed list. A parse exception gives an empty list, while a
     * null from Gson is passed back to the caller as it is.
     */
    private List<HXIMEventInfo> parseIMEvents(String json) {
        try {
            // TypeToken keeps the element type, so each item is read as HXIMEventInfo.
            Type listType = new TypeToken<List<HXIMEventInfo>>(){}.getType();
            List<HXIMEventInfo> newList = GsonUtils.fromJson(json, listType);
            return newList;
        } catch (Exception e) {
            KDKTLogUtils.e(TAG, "parseIMEvents 解析异常: " + e.getMessage());
        }
        // Reached only after an exception. The caller gets an empty list and goes on with no
        // barrage events.
        return new ArrayList<>();
    }

}
