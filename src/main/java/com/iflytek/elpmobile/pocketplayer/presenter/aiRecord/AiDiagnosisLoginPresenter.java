/*
 * Client for the AI recorded-lesson backend. Each request method builds RequestParams from the
 * shared KDKTManager singleton, sends it through the plugin manager's network manager, and turns
 * the reply into parsed models, singleton state or listener callbacks. enterAIRecordClass must
 * succeed first, because it stores the login result (aiLoginInfo, mToken, sdkAppId, roomId and the
 * message-check settings) that later requests read. Several methods also read KDKTManager's
 * aiRecord without a null check, so it must already be set. Listener-based methods report failures
 * as (code, message), with -1 for local exceptions. Once release() sets isRelease, callbacks
 * guarded by it are dropped, while requests already sent still finish and log.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.aiRecord;

import android.text.TextUtils;

import com.blankj.utilcode.util.CacheDiskStaticUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.jni.RC4Utils;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants;
import com.iflytek.elpmobile.pocketplayer.constant.SdkConstants;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.interfaces.IAIInteractListener;
import com.iflytek.elpmobile.pocketplayer.main.KDKTConfig;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.AIAction;
import com.iflytek.elpmobile.pocketplayer.model.AIActionType;
import com.iflytek.elpmobile.pocketplayer.model.AILoginInfo;
import com.iflytek.elpmobile.pocketplayer.model.AIRecommonRound;
import com.iflytek.elpmobile.pocketplayer.model.AIRecord;
import com.iflytek.elpmobile.pocketplayer.model.AIResource;
import com.iflytek.elpmobile.pocketplayer.model.AIResourceGraph;
import com.iflytek.elpmobile.pocketplayer.model.AIResourceType;
import com.iflytek.elpmobile.pocketplayer.model.AIUserStudyProgress;
import com.iflytek.elpmobile.pocketplayer.model.InteractInfo;
import com.iflytek.elpmobile.pocketplayer.model.RoomType;
import com.iflytek.elpmobile.pocketplayer.util.AppInfo;
import com.tencent.ticsdk.core.TICClassroomOption;
import com.tencent.ticsdk.core.TICManager;

import java.util.List;

import org.json.JSONObject;

/**
 * Overrides the request methods of KDKTAIRecordPresenter. Callers receive results through the
 * listener types nested in that parent, such as KDKTAIRecordPresenter.IEnterAIRecordClassListener,
 * and not through the interfaces declared at the bottom of this class.
 */
public class AiDiagnosisLoginPresenter extends KDKTAIRecordPresenter{
    /**
     * Endpoint paths are joined to a host with String.format("%s%s"), which adds no separator, so
     * each path keeps its leading slash. Most requests use KDKTStaticConfig.getZBPTHostUrl().
     * loginOut and getGraph choose their hosts differently.
     */
    private static final String URL_LOGIN = "/experience/v3/aiStudy/login";               //登录接口
    private static final String URL_INIT = "/experience/v3/aiStudy/init";               //初始化课程资源接口
    private static final String URL_SAVETIME = "/experience/v3/aiStudy/saveIntervalStudyTime";
    private static final String URL_RESOURCE = "/experience/v3/aiStudy/getResource";     //题目资源获取接口
    private static final String URL_GRAPH = "/experience/v3/aiStudy/getGraph";              //知识点图谱
    private static final String URL_SAVE_EXERCISE_TIME = "/experience/v3/aiStudy/saveExerciseAnswerTime";    //保存题目作答时间
    private static final String URL_LIVE_HEART = "/experience/v3/aiStudy/liveHeartbeat";  //提交心跳
    private static final String URL_INTERACT = "/experience/v3/aiStudy/getInteractResource";  //获取互动题资源
    private static final String URL_RECOMMEND_ROUND_DATA = "/experience/user/study/getRecommendRoundData";  // 获得多点推荐列表
    private static final String URL_SAVE_USER_STUDY_PROGRESS = "/experience/user/study/saveUserStudyProgress";  // 保存用户学习进度
    private static final String URL_DEL_USER_STUDY_PROGRESS = "/experience/user/study/delUserStudyProgress";  // 删除用户学习进度
    private static final String URL_GET_USER_STUDY_PROGRESS = "/experience/user/study/getUserStudyProgress";  // 获取用户学习进度
    private static final String URL_LOGIN_OUT = "/experience/v3/aiStudy/logout";

    // 进入录播课
    @Override
    public void enterAIRecordClass(KDKTAIRecordPresenter.IEnterAIRecordClassListener listener) {
        AppInfo.init(Utils.getApp());
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        // Null and empty assistantId are both sent as "", so the parameter is always present. The
        // other identity fields are passed through as they are.
        params.put("assistantId", TextUtils.isEmpty(KDKTManager.getInstance().aiRecord.assistantId) ? "" : KDKTManager.getInstance().aiRecord.assistantId);
        params.put("resourceId", KDKTManager.getInstance().aiRecord.resourceId);
        params.put("userId", KDKTManager.getInstance().aiRecord.userId);
        // extendInfo is sent as JSON text, not as an object. The other requests serialise it the
        // same way, so the server sees one consistent form.
        params.put("extendInfo", com.blankj.utilcode.util.GsonUtils.toJson(KDKTManager.getInstance().aiRecord.extendInfo));
        params.put("userName", KDKTManager.getInstance().aiRecord.userName);
        params.put("role", "STUDENT");
        String requestURL = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), URL_LOGIN);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(requestURL, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String result) {
                try {

                    // The room type is reset before parsing starts. If parsing then throws, NORMAL
                    // is still set.
                    KDKTManager.getInstance().mRoomType = RoomType.NORMAL;
                    // Fields are assigned one at a time, so a failure part-way leaves earlier ones
                    // updated. For example, if configInfo is missing, aiLoginInfo is stored, the
                    // sdkAppId line throws, mToken keeps its old value, and the outer catch
                    // reports onEnterFail(-1, ...).
                    KDKTManager.getInstance().aiLoginInfo = com.blankj.utilcode.util.GsonUtils.fromJson(result, AILoginInfo.class);
                    KDKTManager.getInstance().sdkAppId = KDKTManager.getInstance().aiLoginInfo.configInfo.sdkAppId;
                    KDKTManager.getInstance().mToken = KDKTManager.getInstance().aiLoginInfo.token;
                    KDKTManager.getInstance().rt = KDKTManager.getInstance().aiLoginInfo.rt;
                    KDKTManager.getInstance().forceCheckMsg = KDKTManager.getInstance().aiLoginInfo.configInfo.forceCheckMsg;
                    KDKTManager.getInstance().checkMsgSalt = KDKTManager.getInstance().aiLoginInfo.configInfo.checkMsgSalt;
                    try {
                        // A roomId that doesn't parse as an int is only printed. Login still
                        // succeeds, KDKTManager.roomId keeps its previous value, and later
                        // requests go on sending the string form from aiLoginInfo.roomId.
                        KDKTManager.getInstance().roomId = Integer.parseInt(KDKTManager.getInstance().aiLoginInfo.roomId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // App config is requested after the token and room fields are set and before
                    // the listener hears of success.
                    KdktSdkPluginManager.getInstance().requestAppConfig();

                    // The isRelease guard drops the callback for a presenter that was released
                    // while the request was in flight.
                    if (listener != null && !isRelease) {
                        listener.onEnterSuccess();
                    }
                } catch (Exception e) {
                    if (listener != null && !isRelease) {
                        listener.onEnterFail(-1, "网络异常，请重试");
                    }
                    // A parse failure is logged with the exception message and is otherwise
                    // reported to the listener only as -1.
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "登录数据解析异常" + "数据解析异常:" + e.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // Server or network failures pass the original code and message through unchanged,
                // unlike the parse path, which uses -1.
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "登录失败 -> " + code + message);
                if (listener != null && !isRelease) {
                    listener.onEnterFail(code, message);
                }
            }
        });
    }

    /**
     * 获取AI互动题列表
     */
    @Override
    public void getAIInteract(IAIInteractListener listener) {
        RequestParams params = new RequestParams();
        // This lookup is retried up to three times. getGraph and loginOut set the same count,
        // while the other requests here leave the default.
        params.setRetryCount(3);
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        params.put("token", KDKTManager.getInstance().mToken);
        params.put("resourceId", KDKTManager.getInstance().aiRecord.resourceId);
        params.put("flag", "1");
        // The roomId falls back to "" when login hasn't produced aiLoginInfo or its roomId is
        // empty. The same guard recurs in every request that sends roomId.
        params.put("roomId", KDKTManager.getInstance().aiLoginInfo != null && !TextUtils.isEmpty(KDKTManager.getInstance().aiLoginInfo.roomId) ? KDKTManager.getInstance().aiLoginInfo.roomId : "");
        params.put("extendInfo", new Gson().toJson(KDKTManager.getInstance().aiRecord.extendInfo));
        String requestURL = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), URL_INTERACT);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(requestURL, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String result) {
                try {
                    // 解析结果
                    JSONObject jo = new JSONObject(result);
                    // Only the interactList field of the reply is read, through a TypeToken so
                    // Gson builds a List<InteractInfo>. Any other top-level fields are ignored.
                    List<InteractInfo> infoList = com.blankj.utilcode.util.GsonUtils.fromJson(jo.optString("interactList"),
                            new TypeToken<List<InteractInfo>>() {
                            }.getType());
                    if (listener != null && !isRelease) {
                        listener.onInteractSuccess(infoList);
                    }
                } catch (Exception e) {
                    // Invalid JSON or a list that doesn't match InteractInfo ends here as
                    // onInteractFail(-1, ...).
                    if (listener != null && !isRelease) {
                        listener.onInteractFail(-1, "网络异常，请重试");
                    }
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "getAIInteract:" + e.getMessage());
                }

            }

            @Override
            public void onFailed(int code, String message) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "getAIInteract->" + code + message);
                if (listener != null && !isRelease) {
                    listener.onInteractFail(code, message);
                }
            }
        });
    }

    /**
     * 退出AI录播课
     * @param aiRecord 课程对象
     */
    @Override
    public void loginOut(AIRecord aiRecord) {
        RequestParams params = new RequestParams();
        // The package id comes from the record passed in, not from KDKTManager, and is "" when
        // that record or its extendInfo is null. No token is sent with this request.
        params.put("packageId", (aiRecord != null && aiRecord.extendInfo != null) ? aiRecord.extendInfo.packageId : "");
        params.setRetryCount(3);
        String host;
        // Host choice: with isAiLearning true and a record that is null or not a school one, the
        // AI-learning host is used. With isAiLearning false, or a school record, the ZhiXue host
        // is used.
        if (KDKTConfig.isAiLearning && (aiRecord == null || !aiRecord.isSchool())) {
            host = NetworkConstants.getAILearningHostUrl();
        } else {
            host = NetworkConstants.getZhiXueHostUrl();
        }
        String requestURL = String.format("%s%s", host, URL_LOGIN_OUT);
        // Both outcomes are only logged, and there is no listener, so callers can't learn whether
        // logout reached the server.
        KdktSdkPluginManager.getInstance().getNetworkManager().get(requestURL, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String result) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "退出AI录播课 -> login out success");
            }

            @Override
            public void onFailed(int code, String message) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "退出AI录播课 -> login out failed");
            }
        });
    }

    @Override
    public void joinClassroom(String roomId, int position, KDKTAIRecordPresenter.IJoinClassListener listener) {
        try {
            // A non-numeric or null roomId throws before TICManager is called, and the outer catch
            // reports onJoinClassFail(-1, ...).
            int nRoomId = Integer.parseInt(roomId);
            TICClassroomOption option = new TICClassroomOption()
                    .setClassId(nRoomId);
            // Only position 1 changes roleType and classScene. Every other position keeps the
            // TICClassroomOption defaults.
            if (position == 1) {
                option.roleType = 21;
                option.classScene = 1;
            }
            option.isNeedBoard = false; // 不需要白板SDK
            option.isNeedTrtc = false;  // 不需要TRTC SDK
            // The join result arrives asynchronously through TICCallback. Only the outer try
            // covers the synchronous part of this call.
            TICManager.getInstance().joinClassroom(option, new TICManager.TICCallback() {
                @Override
                public void onSuccess(Object o) {
                    try {
                        if (listener != null && !isRelease) {
                            listener.onJoinClassSuccess();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // This path reaches the listener without the null or isRelease checks used
                        // everywhere else.
                        listener.onJoinClassFail(-1, "加入房间失败");
                    }
                }

                @Override
                public void onError(String s, int i, String s1) {
                    // The integer argument is forwarded as the code and the last string as the
                    // message. The first string argument is dropped.
                    if (listener != null && !isRelease) {
                        listener.onJoinClassFail(i, s1);
                    }
                }
            });
        } catch (Exception e) {
            if (listener != null && !isRelease) {
                listener.onJoinClassFail(-1, "加入房间失败");
            }
            e.printStackTrace();
        }
    }

    // 获取资源
    @Override
    public void getAIResource(KDKTAIRecordPresenter.IAIResourceListener listener) {
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        params.put("token", KDKTManager.getInstance().mToken);
        params.put("resourceId", KDKTManager.getInstance().aiRecord.resourceId);

        params.put("roomId", KDKTManager.getInstance().aiLoginInfo != null && !TextUtils.isEmpty(KDKTManager.getInstance().aiLoginInfo.roomId) ? KDKTManager.getInstance().aiLoginInfo.roomId : "");
        params.put("userId", KDKTManager.getInstance().aiRecord.userId);
        params.put("extendInfo", GsonUtils.toJson(KDKTManager.getInstance().aiRecord.extendInfo));
        String requestURL = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), URL_RESOURCE);
        // The full parameter set is written to the error log before sending, so each resource
        // request leaves a trace even when it succeeds.
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "题目数据请求参数：" + params);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(requestURL, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String result) {
                try {
                    // This relies on login having stored aiLoginInfo. If it is null, the
                    // assignment below throws and the catch reports onResourceFail(-1, ...).
                    AILoginInfo aiLoginInfo = KDKTManager.getInstance().aiLoginInfo;
                    // The parsed resource is stored on the shared login info, not handed to the
                    // listener. onResourceSuccess carries no data, so consumers read it from
                    // KDKTManager.
                    aiLoginInfo.aiResource = com.blankj.utilcode.util.GsonUtils.fromJson(result, AIResource.class);
                    if (aiLoginInfo.aiResource != null) {
                        // Subject info is post-processed only when parsing produced an object.
                        aiLoginInfo.aiResource.updateExerciseSubjectInfo();
                    }
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "获取试题资源成功");
                    if (listener != null && !isRelease) {
                        listener.onResourceSuccess();
                    }
                } catch (Exception e) {
                    if (listener != null && !isRelease) {
                        listener.onResourceFail(-1, "网络异常，请重试");
                    }
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "getAIResource" + "数据解析异常" + "数据解析异常:" + e.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String message) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, String.format("获取试题资源失败:%s %s", code, message));
                if (listener != null && !isRelease) {
                    listener.onResourceFail(code, message);
                }
            }

        });
    }


    // 获取知识点图谱
    @Override
    public void getGraph(KDKTAIRecordPresenter.IResourceGraphCallback callback) {
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        params.put("token", KDKTManager.getInstance().mToken);
        params.put("resourceId", KDKTManager.getInstance().aiRecord.resourceId);

        params.put("roomId", KDKTManager.getInstance().aiLoginInfo != null && !TextUtils.isEmpty(KDKTManager.getInstance().aiLoginInfo.roomId) ? KDKTManager.getInstance().aiLoginInfo.roomId : "");
        params.put("userId", KDKTManager.getInstance().aiRecord.userId);
        params.put("extendInfo", GsonUtils.toJson(KDKTManager.getInstance().aiRecord.extendInfo));
        // Unlike its sibling requests, this one also sends type=1.
        params.put("type", 1);
        params.setRetryCount(3);  // 重试三次
        // The host comes from NetworkConstants.getZBPTHostUrl() rather than the KDKTStaticConfig
        // helper the other ZBPT requests use.
        String requestURL = String.format("%s%s", NetworkConstants.getZBPTHostUrl(), URL_GRAPH);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(requestURL, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String result) {
                // The parsed graph goes straight to the callback with no try/catch around parsing.
                // Any parse exception propagates out of onSuccess instead of becoming
                // onResourceGraphFail.
                AIResourceGraph graph = GsonUtils.fromJson(result, AIResourceGraph.class);
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "获取知识点图谱成功");
                if (callback != null && !isRelease) {
                    callback.onResourceGraphSuccess(graph);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, String.format("获取知识点图谱失败:%s %s", code, message));
                if (callback != null && !isRelease) {
                    callback.onResourceGraphFail(code, message);
                }
            }
        });
    }

    // 保存作答时间
    @Override
    public void saveExerciseAnswerTime(int correctStatus, int time, String exerciseId) {
        String messgae = "作答用时->" + time + " " + exerciseId;
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        params.put("token", KDKTManager.getInstance().mToken);
        params.put("resourceId", KDKTManager.getInstance().aiRecord.resourceId);

        params.put("roomId", KDKTManager.getInstance().aiLoginInfo != null && !TextUtils.isEmpty(KDKTManager.getInstance().aiLoginInfo.roomId) ? KDKTManager.getInstance().aiLoginInfo.roomId : "");
        // correctStatus is sent under the parameter name "type", and the time as answerTime, in
        // whatever unit the caller supplied.
        params.put("type", correctStatus);
        params.put("extendInfo", new Gson().toJson(KDKTManager.getInstance().aiRecord.extendInfo));
        params.put("answerTime", time);
        params.put("exerciseId", exerciseId);
        String requestURL = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), URL_SAVE_EXERCISE_TIME);
        // Fire-and-forget: both outcomes are ignored, and nothing is cached or retried when the
        // save fails.
        KdktSdkPluginManager.getInstance().getNetworkManager().get(requestURL, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    // 心跳
    @Override
    public void liveHeartbeat() {
        RequestParams params = new RequestParams();
        // This is null-safe against a missing aiRecord or extendInfo, sending "" instead. No token
        // or interceptor tag is attached.
        params.put("userName", KDKTManager.getInstance().aiRecord == null ? "" : KDKTManager.getInstance().aiRecord.userName);
        params.put("packageId", (KDKTManager.getInstance().aiRecord != null && KDKTManager.getInstance().aiRecord.extendInfo != null) ? KDKTManager.getInstance().aiRecord.extendInfo.packageId : "");
        String requestURL = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), URL_LIVE_HEART);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(requestURL, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailed(int code, String message) {
            }
        });
    }

    // 初始化课程接口
    @Override
    public void aiRecordClassInit(KDKTAIRecordPresenter.IAIRecordClassInitListener listener) {
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        params.put("token", KDKTManager.getInstance().mToken);
        params.put("resourceId", KDKTManager.getInstance().aiRecord.resourceId);
        params.put("roomId", KDKTManager.getInstance().aiLoginInfo != null && !TextUtils.isEmpty(KDKTManager.getInstance().aiLoginInfo.roomId) ? KDKTManager.getInstance().aiLoginInfo.roomId : "");
        params.put("userId", KDKTManager.getInstance().aiRecord.userId);
        // useGraphData is copied from the record as it is, and tells the server whether graph data
        // is wanted.
        params.put("useGraphData", KDKTManager.getInstance().aiRecord.useGraphData);
        params.put("extendInfo", new Gson().toJson(KDKTManager.getInstance().aiRecord.extendInfo));
        // The platform parameter is added only in AI-learning mode. In other modes it is absent
        // altogether, not sent empty.
        if (KDKTConfig.isAiLearning) {
            params.put("platform", "aixue_app");
        }
        String requestURL = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), URL_INIT);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(requestURL, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Parsing and the success callback are delegated to parseRecordClassInit in
                    // the parent. Any exception it throws becomes onInitFail(-1, ...).
                    parseRecordClassInit(result,listener);
                } catch (Exception e) {
                    if (listener != null && !isRelease) {
                        listener.onInitFail(-1, "网络异常，请重试");
                    }
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "aIRecordClassInit数据解析异常" + "数据解析异常:" + e.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String message) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "aIRecordClassInit->" + code + message);
                if (listener != null && !isRelease) {
                    // 请求过于频繁时使用本地缓存的初始化数据
                    if (-11 == code && !TextUtils.isEmpty(message) && message.contains("操作频繁,请勿重复请求")) {
                        // The cached copy is read from the disk cache under the key
                        // "aiRecordClassInit". If nothing is stored there, the server's failure is
                        // reported as it came.
                        String initJsonData = CacheDiskStaticUtils.getString("aiRecordClassInit");
                        if (TextUtils.isEmpty(initJsonData)) {
                            listener.onInitFail(code, message);
                        } else {
                            try {
                                // When even the cached JSON fails to parse, the original server
                                // code and message are reported, not -1.
                                parseRecordClassInit(initJsonData, listener);
                            } catch (Exception e) {
                                e.printStackTrace();
                                listener.onInitFail(code, message);
                            }
                        }
                    } else {
                        listener.onInitFail(code, message);
                    }
                }
            }
        });
    }

    // 保存当前区间做题时间
    @Override
    public void aiRecordClassSaveTime(int reportTime, ResponseHandler.CommonHandler listener) {
        // The same extendInfo JSON feeds both the cache key and the request, so a retry after a
        // failure finds the same key for the same lesson context.
        String extendInfo = GsonUtils.toJson(KDKTManager.getInstance().aiRecord.extendInfo);
        // The key is jniMd5 applied to userId + resourceId + extendInfo JSON concatenated with no
        // separator. Pending time is therefore stored separately for each user, resource and
        // extendInfo combination.
        String cacheKey = RC4Utils.jniMd5(KDKTManager.getInstance().aiRecord.userId+KDKTManager.getInstance().aiRecord.resourceId+ extendInfo);
        // 加上之前上报失败而缓存在本地的时间
        int localCacheTime = SPStaticUtils.getInt(cacheKey, 0);
        // Worked example: 30 seconds cached from an earlier failure plus a reportTime of 20 sends
        // answerTime=50. Zero or negative cached values are ignored.
        if(localCacheTime > 0){
            reportTime += localCacheTime;
        }

        RequestParams params = new RequestParams();
        params.put("token", KDKTManager.getInstance().mToken);
        params.put("resourceId", KDKTManager.getInstance().aiRecord.resourceId);

        params.put("roomId", KDKTManager.getInstance().aiLoginInfo != null && !TextUtils.isEmpty(KDKTManager.getInstance().aiLoginInfo.roomId) ? KDKTManager.getInstance().aiLoginInfo.roomId : "");
        params.put("userId", KDKTManager.getInstance().aiRecord.userId);
        params.put("extendInfo", extendInfo);
        params.put("answerTime",reportTime);

        String requestURL = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), URL_SAVETIME);
        // An effectively-final copy is needed because reportTime was reassigned above and the
        // anonymous handler must capture it.
        int finalReportTime = reportTime;
        KdktSdkPluginManager.getInstance().getNetworkManager().get(requestURL, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String result) {
                // On success the cache entry is removed before the caller is notified, so the
                // merged time isn't sent again.
                SPStaticUtils.remove(cacheKey);
                try{
                    // Unlike the other callbacks, this one doesn't consult isRelease, so the
                    // caller's handler still runs after release(). Exceptions thrown by that
                    // handler are only printed.
                    if(listener!=null){
                        listener.onSuccess(result);
                    }
                }catch(Exception e){
                        e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // On failure the merged total replaces the old cached value rather than adding to
                // it. In the example above, 50 is stored, not 80, so no time is counted twice. The
                // true flag asks SPStaticUtils to commit synchronously.
                SPStaticUtils.put(cacheKey,finalReportTime,true);
            }
        });
    }

    @Override
    public void getRecommendRoundData(KDKTAIRecordPresenter.IRecommendRoundDataListener listener) {
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        String studyRouteId = "", resourceId = "", packageId = "";
        // All three ids are read only when both aiRecord and its extendInfo exist. A record
        // without extendInfo therefore also sends an empty resourceId.
        if(null != KDKTManager.getInstance().aiRecord && null != KDKTManager.getInstance().aiRecord.extendInfo) {
            packageId = KDKTManager.getInstance().aiRecord.extendInfo.packageId;
            resourceId = KDKTManager.getInstance().aiRecord.resourceId;
            studyRouteId = KDKTManager.getInstance().aiRecord.extendInfo.studyRouteId;
        }
        params.put("studyRouteId",studyRouteId);
        params.put("resourceId",resourceId);
        params.put("packageId",packageId);
        params.put("token",KDKTManager.getInstance().mToken);
        String requestUrl = String.format("%s%s",KDKTStaticConfig.getZBPTHostUrl(),URL_RECOMMEND_ROUND_DATA);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(requestUrl, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String result) {
                try{
                    // An empty response body fires neither callback, so the listener hears nothing
                    // in that case.
                    if(!TextUtils.isEmpty(result)){
                        // The raw response is logged together with the parse result, so
                        // recommendation content appears in the error log on every success.
                        AIRecommonRound aiRecommonRound = GsonUtils.fromJson(result,AIRecommonRound.class);
                        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type,String.format("获取推点成功=>%s",result));
                        if(listener != null && !isRelease){
                            listener.onRecommendRoundDataSuccess(aiRecommonRound);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    if(listener != null && !isRelease){
                        listener.onRecommendRoundDataFail(-1,"网络异常，请重试");
                    }
                }
            }

            @Override
            public void onFailed(int code, String message) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type,"获取推点失败 -> "+code+message);
                if(listener != null && !isRelease){
                    listener.onRecommendRoundDataFail(code,message);
                }
            }
        });
    }

    @Override
    public void saveUserStudyProgress(AIAction aiAction, int percent) {
        // A null action sends nothing and logs nothing.
        if(null == aiAction) return;
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        params.put("token", KDKTManager.getInstance().mToken);

        String studyRouteId = "", resourceId = "", packageId = "";
        if(null != KDKTManager.getInstance().aiRecord && null != KDKTManager.getInstance().aiRecord.extendInfo) {
            packageId = KDKTManager.getInstance().aiRecord.extendInfo.packageId;
            resourceId = KDKTManager.getInstance().aiRecord.resourceId;
            studyRouteId = KDKTManager.getInstance().aiRecord.extendInfo.studyRouteId;
        }
        params.put("studyRouteId", studyRouteId);
        params.put("resourceId", resourceId);
        params.put("packageId", packageId);
        params.put("userId", KDKTManager.getInstance().aiRecord != null ? KDKTManager.getInstance().aiRecord.userId : "");


        // revised defaults to false and is switched to true below only for exercises whose
        // resource type is CORRECT_RESOURCE.
        params.put("revised", false);
        AIActionType type = aiAction.aiActionType;
        // itemType is set only for HOMEWORK and VIDEO actions. For any other action type the
        // request goes out without itemType or itemId.
        if (type == AIActionType.HOMEWORK) {
            params.put("itemType", "exercise");
            Object data = aiAction.data;
            // itemId is added only when the action's data has the expected class. A HOMEWORK
            // action carrying other data sends itemType "exercise" with no itemId.
            if (data instanceof AIResource.Exercise) {
                AIResource.Exercise exercise = (AIResource.Exercise) data;
                params.put("itemId", exercise.exerciseId);
                //纠错资源
                String resType = aiAction.getResourceType();
                if(TextUtils.equals(resType, AIResourceType.CORRECT_RESOURCE.type))
                    params.put("revised", true);
            }
        } else if (type == AIActionType.VIDEO) {
            params.put("itemType", "video");
            Object data = aiAction.data;
            if (data instanceof AIResource.Video) {
                AIResource.Video video = (AIResource.Video) data;
                params.put("itemId", video.videoId);
            }
        }
        // percent is sent as progress without range checks, so the caller decides its scale.
        params.put("progress", percent);
        String requestUrl = String.format("%s%s",KDKTStaticConfig.getZBPTHostUrl(),URL_SAVE_USER_STUDY_PROGRESS);
        // The JSON streamer is enabled so the POST body is sent as JSON. The whole params object
        // is logged as JSON just before sending.
        params.setUseJsonStreamer(true);
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type,"保存用户学习进度 ->" + GsonUtils.toJson(params));
        // This is the only request in the class sent with post(). Its result is only logged, so a
        // failed save is not retried or cached.
        KdktSdkPluginManager.getInstance().getNetworkManager().post(requestUrl, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String result) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type,"保存用户学习进度成功");
            }

            @Override
            public void onFailed(int code, String message) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type,"保存用户学习进度失败 -> "+code+message);
            }
        });
    }

    @Override
    public void delUserStudyProgress() {
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        params.put("token", KDKTManager.getInstance().mToken);

        // The request identifies the progress record with the same studyRouteId, resourceId,
        // packageId and userId fields that saveUserStudyProgress sends.
        String studyRouteId = "", resourceId = "", packageId = "";
        if(null != KDKTManager.getInstance().aiRecord && null != KDKTManager.getInstance().aiRecord.extendInfo) {
            packageId = KDKTManager.getInstance().aiRecord.extendInfo.packageId;
            resourceId = KDKTManager.getInstance().aiRecord.resourceId;
            studyRouteId = KDKTManager.getInstance().aiRecord.extendInfo.studyRouteId;
        }
        params.put("studyRouteId", studyRouteId);
        params.put("resourceId", resourceId);
        params.put("packageId", packageId);
        params.put("userId", KDKTManager.getInstance().aiRecord != null ? KDKTManager.getInstance().aiRecord.userId : "");

        String requestUrl = String.format("%s%s",KDKTStaticConfig.getZBPTHostUrl(),URL_DEL_USER_STUDY_PROGRESS);
        params.setUseJsonStreamer(true);
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type,"删除用户学习进度 ->" + GsonUtils.toJson(params));
        // The outcome is only logged, and there is no listener for the caller.
        KdktSdkPluginManager.getInstance().getNetworkManager().get(requestUrl, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String result) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type,"删除用户学习进度成功");
            }

            @Override
            public void onFailed(int code, String message) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type,"删除用户学习进度失败 -> "+code+message);
            }
        });
    }

    @Override
    public void getUserStudyProgress(KDKTAIRecordPresenter.IUserStudyProgressListener listener) {
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        params.put("token", KDKTManager.getInstance().mToken);

        String studyRouteId = "", resourceId = "", packageId = "";
        if(null != KDKTManager.getInstance().aiRecord && null != KDKTManager.getInstance().aiRecord.extendInfo) {
            packageId = KDKTManager.getInstance().aiRecord.extendInfo.packageId;
            resourceId = KDKTManager.getInstance().aiRecord.resourceId;
            studyRouteId = KDKTManager.getInstance().aiRecord.extendInfo.studyRouteId;
        }
        params.put("studyRouteId", studyRouteId);
        params.put("resourceId", resourceId);
        params.put("packageId", packageId);
        params.put("userId", KDKTManager.getInstance().aiRecord != null ? KDKTManager.getInstance().aiRecord.userId : "");

        String requestUrl = String.format("%s%s",KDKTStaticConfig.getZBPTHostUrl(),URL_GET_USER_STUDY_PROGRESS);

        KdktSdkPluginManager.getInstance().getNetworkManager().get(requestUrl, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String result) {
                try{
                    // As in getRecommendRoundData, an empty body produces no callback at all.
                    if(!TextUtils.isEmpty(result)){

                        AIUserStudyProgress aiUserStudyProgress = GsonUtils.fromJson(result,AIUserStudyProgress.class);
                        if(listener != null && !isRelease){
                            listener.onUserStudyProgressSuccess(aiUserStudyProgress);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    if(listener != null && !isRelease){
                        // Parse failures are reported with -1 and are printed rather than written
                        // to the error log.
                        listener.onUserStudyProgressFail(-1,"解析数据失败");
                    }
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // The server failure goes to the listener without any writeErrorLog entry, unlike
                // the other listener-based requests here.
                if(listener != null && !isRelease){
                    listener.onUserStudyProgressFail(code,message);
                }
            }
        });
    }

    /**
     * The release flag is package-private. release() sets it to true, and nothing in this class
     * sets it back to false.
     */
    boolean isRelease = false;
    @Override
    public void release() {
        this.isRelease = true;
    }

    /**
     * Callback pair for a study-progress lookup: failure carries a code and message, success
     * carries the parsed progress.
     */
    public interface IUserStudyProgressListener {
        void onUserStudyProgressFail(int code, String message);

        void onUserStudyProgressSuccess(AIUserStudyProgress progress);
    }

    /**
     * Callback pair for fetching further resources, with success delivering a list of
     * AIResource.UserResource.
     */
    public interface INextAIResourceListener {
        void onNextResourceFail(int code, String message);

        void onNextResourceSuccess(List<AIResource.UserResource> resources);
    }

    /**
     * Callback pair reporting whether the user has finished studying, as a boolean on success.
     */
    public interface IUserFinishStudyListener {
        void onFinishStudyFail(int code, String message);

        void onFinishStudySuccess(boolean finished);
    }

    /**
     * Callback pair for recommendation round data. Failure passes a code and message, success the
     * parsed AIRecommonRound.
     */
    public interface IRecommendRoundDataListener {
        void onRecommendRoundDataFail(int code, String message);

        void onRecommendRoundDataSuccess(AIRecommonRound round);
    }

    /**
     * Callback pair for joining a classroom. Success carries no data.
     */
    public interface IJoinClassListener {
        void onJoinClassFail(int code, String message);

        void onJoinClassSuccess();
    }

    /**
     * Callback pair for the knowledge graph, with success delivering the parsed AIResourceGraph.
     */
    public interface IResourceGraphCallback {
        void onResourceGraphFail(int code, String message);

        void onResourceGraphSuccess(AIResourceGraph graph);
    }

    /**
     * Callback pair for resource loading. Success carries no data, because the result is stored on
     * the shared login info.
     */
    public interface IAIResourceListener {
        void onResourceFail(int code, String message);

        void onResourceSuccess();
    }

    /**
     * Callback pair for class initialisation. Success carries no data.
     */
    public interface IAIRecordClassInitListener {
        void onInitFail(int code, String message);

        void onInitSuccess();
    }

    /**
     * Callback pair for entering the recorded class. Success carries no data, because the login
     * result is stored on KDKTManager.
     */
    public interface IEnterAIRecordClassListener {
        void onEnterFail(int code, String message);

        void onEnterSuccess();
    }

}
