/*
 * Wraps the AI recorded-class HTTP endpoints and the TIC classroom join and quit calls. It reads
 * the session from the KDKTManager singleton and writes server results back into it. Each request
 * method builds RequestParams from KDKTManager fields (token, aiRecord, aiLoginInfo), appends a
 * path constant to a host, sends the request asynchronously and forwards the outcome to one of the
 * small listener interfaces declared at the end of the class. enterAIRecordClass fills in the
 * token, room id and aiLoginInfo that most later calls read, and aiRecordClassInit then stores
 * initInfo through parseRecordClassInit. The isRelease flag, set by release(), suppresses listener
 * callbacks but does not stop requests or their writes to shared state. Watch-time reporting keeps
 * unsent seconds in SharedPreferences so they can be added to the next report.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.aiRecord;

import android.text.TextUtils;

import com.blankj.utilcode.util.CacheDiskStaticUtils;
import com.blankj.utilcode.util.EncryptUtils;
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
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.AIAction;
import com.iflytek.elpmobile.pocketplayer.model.AIActionType;
import com.iflytek.elpmobile.pocketplayer.model.AIInitInfo;
import com.iflytek.elpmobile.pocketplayer.model.AILoginInfo;
import com.iflytek.elpmobile.pocketplayer.model.AINextResource;
import com.iflytek.elpmobile.pocketplayer.model.AIRecommonRound;
import com.iflytek.elpmobile.pocketplayer.model.AIRecord;
import com.iflytek.elpmobile.pocketplayer.model.AIResource;
import com.iflytek.elpmobile.pocketplayer.model.AIResourceGraph;
import com.iflytek.elpmobile.pocketplayer.model.AIResourceType;
import com.iflytek.elpmobile.pocketplayer.model.AIUserStudyProgress;
import com.iflytek.elpmobile.pocketplayer.model.InteractInfo;
import com.iflytek.elpmobile.pocketplayer.model.KDKTUserCredit;
import com.iflytek.elpmobile.pocketplayer.model.RoomType;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;
import com.iflytek.elpmobile.pocketplayer.util.AppInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.RoomInfo;
import com.tencent.ticsdk.core.TICClassroomOption;
import com.tencent.ticsdk.core.TICManager;

import java.util.List;

import org.json.JSONObject;

public class KDKTAIRecordPresenter {

    /**
     * Endpoint paths. Each method joins one of these to a host with String.format("%s%s", host,
     * path), which adds no separator, so the leading slash here is the only one between host and
     * path.
     */
    private static final String URL_GET_NEXT_RESOURCE = "/v3/aiStudy/getNextResource";
    private static final String URL_LOGIN = "/v3/aiStudy/login";
    private static final String URL_LOGIN_OUT = "/v3/aiStudy/logout";
    private static final String URL_SAVETIME = "/v3/aiStudy/saveWatchTime";//保存观看时长
    private static final String URL_SAVE_EXERCISE_TIME = "/v3/aiStudy/saveExerciseAnswerTime";//保存作答时间
    private static final String URL_ZX_SAVETIME = "/v3/aiStudy/saveIntervalStudyTime";
    private static final String URL_RESOURCE = "/v3/aiStudy/getResource";
    /**
     * Sent by aiRecordObtainCredit to the user-credit host rather than the ZBPT host used by most
     * other paths.
     */
    private static final String URL_OBTAIN_CREDIT = "/taskCenter/signObtainCredit";
    private static final String URL_INIT = "/v3/aiStudy/init";
    private static final String URL_FINISH_STUDY = "/user/study/finishStudy";
    private static final String URL_INTERACT = "/v3/aiStudy/getInteractResource";
    private static final String URL_LIVE_HEART = "/v3/aiStudy/liveHeartbeat";
    /**
     * Posted by liveHxHeartbeat to the user-center host.
     */
    private static final String URL_GL_LEARNING_HEARTBEAT = "/live/learningHeartbeat";
    /**
     * Requested by getTeacherPromptAudio from the HX live wisdom host.
     */
    private static final String URL_GET_TEACHER_INFO = "/student/getTeacherInfo";//老师部分信息

    /**
     * These /user/study paths, like URL_FINISH_STUDY, sit outside /v3/aiStudy but are still sent
     * to the same ZBPT host from KDKTStaticConfig.
     */
    private static final String URL_GET_USER_STUDY_PROGRESS = "/user/study/getUserStudyProgress";//学习进度
    private static final String URL_SAVE_USER_STUDY_PROGRESS = "/user/study/saveUserStudyProgress";//保存学习进度接口
    private static final String URL_GRAPH = "/v3/aiStudy/getGraph";
    private static final String URL_RECOMMEND_ROUND_DATA = "/user/study/getRecommendRoundData";//获取推点数据
    private static final String URL_DEL_USER_STUDY_PROGRESS = "/user/study/delUserStudyProgress";//删除用户学习进度接口

    /**
     * Set once by release() and never cleared. Every listener call below first checks that it is
     * false, so results that arrive after release are dropped. Requests already in flight still
     * complete and still update KDKTManager; only the listener calls are skipped.
     */
    boolean isRelease = false;

    /**
     * Marks this presenter as released without cancelling anything. Later calls to the request
     * methods still send their requests, but the results never reach the listeners.
     */
    public void release() {
        isRelease = true;
    }

    /**
     * Platform label sent as "plat" by liveHxHeartbeat. It is "Android_Tablet" only when aiRecord
     * exists and its isHXChannel flag is set; otherwise it is "Android", including when aiRecord
     * is null.
     */
    private String getPlat() {
        return KDKTManager.getInstance().aiRecord != null && KDKTManager.getInstance().aiRecord.isHXChannel ?
                "Android_Tablet" : "Android";
    }

    /**
     * @Description 获取当前课程学习进度
     */
    public void getUserStudyProgress(final IUserStudyProgressListener callback) {
        String url;
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        params.put("token", KDKTManager.getInstance().mToken);
        String studyRouteId = "";
        String resourceId = "";
        String packageId = "";
        // The three ids are filled only when both aiRecord and its extendInfo exist; otherwise
        // each is sent as an empty string rather than left out. resourceId comes from aiRecord
        // itself but is still gated on extendInfo.
        if (KDKTManager.getInstance().aiRecord != null && KDKTManager.getInstance().aiRecord.extendInfo != null) {
            packageId = KDKTManager.getInstance().aiRecord.extendInfo.packageId;
            resourceId = KDKTManager.getInstance().aiRecord.resourceId;
            studyRouteId = KDKTManager.getInstance().aiRecord.extendInfo.studyRouteId;
        }
        params.put("studyRouteId", studyRouteId);
        params.put("resourceId", resourceId);
        params.put("packageId", packageId);
        // userId has its own null check, so it is sent even when extendInfo is null.
        params.put("userId", KDKTManager.getInstance().aiRecord != null ? KDKTManager.getInstance().aiRecord.userId : "");

        url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), URL_GET_USER_STUDY_PROGRESS);
        // The request is asynchronous, so this method returns at once. The listener is called
        // later from the handler, and only if isRelease is still false at that point.
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onFailed(int code, String msg) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "获取服务端进度失败 -> " + code + msg);
                if (null != callback && !isRelease) {
                    callback.onUserStudyProgressFail(code, msg);
                }
            }

            @Override
            public void onSuccess(String response) {
                try {
                    // An empty body skips both listener methods, so the caller gets no callback at
                    // all in that case.
                    if (!TextUtils.isEmpty(response)) {
                        // The parsed object is passed to the listener without further checks. Any
                        // exception thrown while mapping the body is turned into
                        // onUserStudyProgressFail with code -1 by the catch below.
                        AIUserStudyProgress aiUserStudyProgress = GsonUtils.fromJson(response, AIUserStudyProgress.class);

                        if (callback != null && !isRelease) {
                            callback.onUserStudyProgressSuccess(aiUserStudyProgress);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if ( callback != null && !isRelease) {
                        callback.onUserStudyProgressFail(-1, "解析数据失败");
                    }
                }
            }
        });
    }

    /**
     * 用户结束学习
     */
    public void finishStudy(final boolean isLearnBest, final IUserFinishStudyListener callback) {
        // Sends the same studyRouteId/resourceId/packageId triple as getUserStudyProgress, with
        // the same empty-string fallback, plus the token but no userId.
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        String studyRouteId = "";
        String resourceId = "";
        String packageId = "";
        if (KDKTManager.getInstance().aiRecord != null && KDKTManager.getInstance().aiRecord.extendInfo != null) {
            packageId = KDKTManager.getInstance().aiRecord.extendInfo.packageId;
            resourceId = KDKTManager.getInstance().aiRecord.resourceId;
            studyRouteId = KDKTManager.getInstance().aiRecord.extendInfo.studyRouteId;
        }
        params.put("studyRouteId", studyRouteId);
        params.put("resourceId", resourceId);
        params.put("packageId", packageId);
        params.put("token", KDKTManager.getInstance().mToken);
        String url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), URL_FINISH_STUDY);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onFailed(int code, String msg) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "用户结束学习失败 -> " + code + msg);
                if (null != callback && !isRelease) {
                    callback.onFinishStudyFail(code, msg);
                }
            }

            @Override
            public void onSuccess(String response) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "用户结束学习成功");
                if (null != callback && !isRelease) {
                    // isLearnBest is never sent to the server; it is only echoed back to the
                    // listener unchanged.
                    callback.onFinishStudySuccess(isLearnBest);
                }
            }
        });
    }

    /**
     * @功能描述： 获取互动tip
     */
    public void getAIInteract(final IAIInteractListener callback) {
        // Requires KDKTManager.aiRecord to be set. resourceId and extendInfo are read from it
        // without a null check, so a null record throws on the calling thread before any request
        // is made.
        RequestParams params = new RequestParams();
        // Of the aiStudy requests, only this one, getGraph and loginOut set a retry count.
        params.setRetryCount(3);
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        params.put("token", KDKTManager.getInstance().mToken);
        params.put("resourceId", KDKTManager.getInstance().aiRecord.resourceId);
        params.put("flag", "1");
        // roomId falls back to an empty string when login info is missing or its roomId is empty,
        // so the parameter is always present. The same expression recurs in the other aiStudy
        // requests below.
        params.put("roomId", KDKTManager.getInstance().aiLoginInfo != null
                && !TextUtils.isEmpty(KDKTManager.getInstance().aiLoginInfo.roomId) ? KDKTManager.getInstance().aiLoginInfo.roomId : "");
        Gson gson = new Gson();
        // extendInfo is sent as its JSON serialization, here through a plain Gson instance; most
        // other methods use GsonUtils.toJson for the same field.
        String json = gson.toJson(KDKTManager.getInstance().aiRecord.extendInfo);
        params.put("extendInfo", json);
        String url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), URL_INTERACT);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onFailed(int code, String msg) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "getAIInteract->" + code + msg);
                if (null != callback && !isRelease) {
                    callback.onInteractFail(code, msg);
                }
            }

            @Override
            public void onSuccess(String response) {
                try {
                    // The body must be a JSON object. Only its interactList member is mapped to a
                    // List<InteractInfo>; when the member is missing, optString hands an empty
                    // string to GsonUtils.
                    JSONObject jsonObject = new JSONObject(response);
                    List<InteractInfo> interactInfoList = GsonUtils.fromJson(jsonObject.optString("interactList"), new TypeToken<List<InteractInfo>>() {
                    }.getType());
                    if (null != callback && !isRelease) {
                        callback.onInteractSuccess(interactInfoList);
                    }
                } catch (Exception e) {
                    // Any exception, including a body that is not a JSON object, reaches the
                    // listener as code -1 with a generic network message. The exception text goes
                    // only to the log.
                    if (null != callback && !isRelease) {
                        callback.onInteractFail(-1, "网络异常，请重试");
                    }
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "getAIInteract:" + e.getMessage());
                }
            }
        });
    }

    /**
     * 获取试题资源
     */
    public void getAIResource(final IAIResourceListener callback) {
        // Requires aiRecord to be set. On success the parsed resource is stored on aiLoginInfo
        // instead of being passed to the listener, so code handling onResourceSuccess reads
        // KDKTManager.aiLoginInfo.aiResource afterwards.
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        params.put("token", KDKTManager.getInstance().mToken);
        params.put("resourceId", KDKTManager.getInstance().aiRecord.resourceId);
        params.put("roomId", KDKTManager.getInstance().aiLoginInfo != null
                && !TextUtils.isEmpty(KDKTManager.getInstance().aiLoginInfo.roomId) ? KDKTManager.getInstance().aiLoginInfo.roomId : "");
        params.put("userId", KDKTManager.getInstance().aiRecord.userId);
        params.put("extendInfo", GsonUtils.toJson(KDKTManager.getInstance().aiRecord.extendInfo));

        String url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), URL_RESOURCE);
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "题目数据请求参数：" + params);

        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onFailed(int code, String msg) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, String.format("获取试题资源失败:%s %s", code, msg));
                if (null != callback && !isRelease) {
                    callback.onResourceFail(code, msg);
                }
            }

            @Override
            public void onSuccess(String response) {
                try {
                    // If aiLoginInfo is null, this assignment throws and the catch reports
                    // onResourceFail(-1, ...), so enterAIRecordClass must have succeeded first.
                    // The stored resource is replaced even when isRelease is true.
                    KDKTManager.getInstance().aiLoginInfo.aiResource = GsonUtils.fromJson(response, AIResource.class);
                    // 更新当前讲解学科
                    if(KDKTManager.getInstance().aiLoginInfo.aiResource != null){
                        // updateExerciseSubjectInfo runs only on a non-null result, and before the
                        // listener is told.
                        KDKTManager.getInstance().aiLoginInfo.aiResource.updateExerciseSubjectInfo();
                    }
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "获取试题资源成功");

                    if (callback != null && !isRelease) {
                        callback.onResourceSuccess();
                    }
                } catch (Exception e) {
                    if (callback != null && !isRelease) {
                        callback.onResourceFail(-1, "网络异常，请重试");
                    }
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "getAIResource数据解析异常" + "数据解析异常:" + e.getMessage());
                }
            }
        });
    }

    /**
     * 获取知识点图谱
     */
    public void getGraph(final IResourceGraphCallback callback) {
        // Unlike its siblings, this method builds the URL from NetworkConstants.getZBPTHostUrl()
        // rather than KDKTStaticConfig. It also adds type=1 and a retry count of 3.
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        params.put("token", KDKTManager.getInstance().mToken);
        params.put("resourceId", KDKTManager.getInstance().aiRecord.resourceId);
        params.put("roomId", KDKTManager.getInstance().aiLoginInfo != null
                && !TextUtils.isEmpty(KDKTManager.getInstance().aiLoginInfo.roomId) ? KDKTManager.getInstance().aiLoginInfo.roomId : "");
        params.put("userId", KDKTManager.getInstance().aiRecord.userId);
        params.put("extendInfo", GsonUtils.toJson(KDKTManager.getInstance().aiRecord.extendInfo));
        params.put("type", 1);
        params.setRetryCount(3);
        String url = String.format("%s%s", NetworkConstants.getZBPTHostUrl(), URL_GRAPH);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onFailed(int code, String msg) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, String.format("获取知识点图谱失败:%s %s", code, msg));
                if (callback != null && !isRelease) {
                    callback.onResourceGraphFail(code, msg);
                }
            }

            @Override
            public void onSuccess(String response) {
                // The parsed graph goes straight to the listener and nothing is stored on
                // KDKTManager.
                AIResourceGraph aiResourceGraph = GsonUtils.fromJson(response, AIResourceGraph.class);
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, String.format("获取知识点图谱成功"));
                if (callback != null && !isRelease) {
                    callback.onResourceGraphSuccess(aiResourceGraph);
                }
            }
        });
    }

    /**
     * 登出AI录播课
     */
    public void loginOut(AIRecord aiRecord) {
        // Uses the record passed in rather than KDKTManager.aiRecord; a null record sends an empty
        // packageId. No token is added to these params.
        RequestParams params = new RequestParams();
        String packageId = "";

        if (aiRecord != null && aiRecord.extendInfo != null) {
            packageId = aiRecord.extendInfo.packageId;
        }

        params.put("packageId", packageId);
        params.setRetryCount(3);

        String logoutUrl = "";
        // The AI-learning host is used only when KDKTConfig.isAiLearning is on and the record is
        // absent or not a school record. For example, isAiLearning=true with a school record goes
        // to the ZhiXue host, as does any call made with isAiLearning=false.
        if (KDKTConfig.isAiLearning && (aiRecord == null || !aiRecord.isSchool())) {
            logoutUrl = NetworkConstants.getAILearningHostUrl();
        } else {
            logoutUrl = NetworkConstants.getZhiXueHostUrl();
        }

        String url = String.format("%s%s", logoutUrl, URL_LOGIN_OUT);

        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
            // Both outcomes are only logged; there is no listener to notify.
            @Override
            public void onSuccess(String body) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "退出AI录播课 -> login out success");
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "退出AI录播课 -> login out failed");
            }
        });
    }

    /**
     * 直播心跳接口
     */
    public void liveHeartbeat() {
        // Both handlers are empty, so the result is ignored. A null aiRecord or extendInfo sends
        // an empty userName or packageId, and no token is included.
        RequestParams params = new RequestParams();
        params.put("userName", KDKTManager.getInstance().aiRecord == null ? "" : KDKTManager.getInstance().aiRecord.userName);
        params.put("packageId", KDKTManager.getInstance().aiRecord != null && KDKTManager.getInstance().aiRecord.extendInfo != null ? KDKTManager.getInstance().aiRecord.extendInfo.packageId : "");
        String url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), URL_LIVE_HEART);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String body) {
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * HX直播学习心跳上报
     */
    public void liveHxHeartbeat() {
        // Returns silently when there is no record, whereas liveHeartbeat still sends with empty
        // values.
        AIRecord aiRecord = KDKTManager.getInstance().aiRecord;
        if (aiRecord == null)
            return;
        RequestParams params = new RequestParams();
        params.put("role", "student");
        params.put("userName", aiRecord.userName);
        params.put("plat", getPlat());
        params.put("lessonId", aiRecord.lessonId);
        params.put("lessonEndTime", aiRecord.endTime);
        // This POST, like the credit and save-progress POSTs below, sets setUseJsonStreamer(true)
        // on its params.
        params.setUseJsonStreamer(true);
        String url = String.format("%s%s", NetworkConstants.getUserCenterHostUrl(), URL_GL_LEARNING_HEARTBEAT);
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String body) {
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
            }
        });
    }


    /**
     * 上报观看时长，失败时缓存时长留待下次累加上报
     */
    public void aiRecordClassSaveTime(final int time, final ResponseHandler.CommonHandler listener) {
        // HostManger picks the route. On the ZHIXUE host the whole job, including the pending-time
        // cache, is delegated to aiRecordClassZXSaveTime, and this method does nothing else.
        if (HostManger.getInstance().isZHIXUE()) {//智学上报走另一个接口
            aiRecordClassZXSaveTime(time, listener);
            return;
        }
        // Without a record, the seconds passed in are neither sent nor cached, because the cache
        // key is built from record fields.
        if (KDKTManager.getInstance().aiRecord == null) {
            return;
        }
        String extendInfo = GsonUtils.toJson(KDKTManager.getInstance().aiRecord.extendInfo);
        // The key is built from userId, resourceId and the serialized extendInfo, so each
        // combination keeps its own pending total. A change to any field inside extendInfo starts
        // a separate counter.
        String cacheKey = RC4Utils.jniMd5(KDKTManager.getInstance().aiRecord.userId + KDKTManager.getInstance().aiRecord.resourceId + extendInfo);
        int cacheTime = SPStaticUtils.getInt(cacheKey, 0);
        // Seconds left over from earlier failures are added to this report. For example, 30 cached
        // and time=15 gives a duration of 45. With nothing cached, getInt returns its default of 0
        // and only time is sent.
        int reportTime = cacheTime > 0 ? (cacheTime + time) : time;

        RequestParams params = new RequestParams();
        params.put("resourceId", KDKTManager.getInstance().aiRecord.resourceId);
        params.put("roomId", KDKTManager.getInstance().aiLoginInfo != null
                && !TextUtils.isEmpty(KDKTManager.getInstance().aiLoginInfo.roomId) ? KDKTManager.getInstance().aiLoginInfo.roomId : "");
        // extendInfo must be non-null here because studyRouteId and packageId are read from it
        // directly. No token parameter is added on this route.
        params.put("studyRouteId", KDKTManager.getInstance().aiRecord.extendInfo.studyRouteId);
        params.put("packageId", KDKTManager.getInstance().aiRecord.extendInfo.packageId);
        params.put("duration", reportTime);

        String url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), URL_SAVETIME);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String body) {
                // Success clears the pending total, so the 45 from the example is not sent again.
                // The listener hears only about success, never about failure.
                SPStaticUtils.remove(cacheKey);
                try {
                    if (listener != null) {
                        listener.onSuccess(body);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // Failure stores the full reportTime, not just time, and replaces the old value.
                // In the example 45 is saved, and a following call with time=10 would send 55. The
                // true flag asks SPStaticUtils to commit synchronously instead of applying in the
                // background.
                SPStaticUtils.put(cacheKey, reportTime, true);
            }
        });
    }

    /**
     * 智学上报学习时长，失败时缓存时长留待下次累加上报
     */
    public void aiRecordClassZXSaveTime(final int time, final ResponseHandler.CommonHandler listener) {
        // Uses the same pending-time scheme and the same cache-key formula as
        // aiRecordClassSaveTime, so both routes share one counter per user, resource and
        // extendInfo. This request also sends token, userId and the raw extendInfo JSON, and names
        // the value answerTime.
        if (KDKTManager.getInstance().aiRecord == null) {
            return;
        }
        String extendInfo = GsonUtils.toJson(KDKTManager.getInstance().aiRecord.extendInfo);
        String cacheKey = RC4Utils.jniMd5(KDKTManager.getInstance().aiRecord.userId + KDKTManager.getInstance().aiRecord.resourceId + extendInfo);
        int cacheTime = SPStaticUtils.getInt(cacheKey, 0);
        int reportTime = time;

        if (cacheTime > 0) {
            reportTime += cacheTime;
        }

        RequestParams params = new RequestParams();
        params.put("token", KDKTManager.getInstance().mToken);
        params.put("resourceId", KDKTManager.getInstance().aiRecord.resourceId);
        params.put("roomId", KDKTManager.getInstance().aiLoginInfo != null
                && !TextUtils.isEmpty(KDKTManager.getInstance().aiLoginInfo.roomId) ? KDKTManager.getInstance().aiLoginInfo.roomId : "");
        params.put("userId", KDKTManager.getInstance().aiRecord.userId);
        params.put("extendInfo", extendInfo);
        params.put("answerTime", reportTime);

        String url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), URL_ZX_SAVETIME);
        // reportTime is reassigned above, so it is not effectively final; the anonymous handler
        // needs this final copy to capture it.
        final int finalReportTime = reportTime;
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String body) {
                SPStaticUtils.remove(cacheKey);
                try {
                    if (listener != null) {
                        listener.onSuccess(body);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // On failure the summed value replaces the cached one. For example, 20 cached plus
                // time=5 stores 25.
                SPStaticUtils.put(cacheKey, finalReportTime, true);
            }
        });
    }

    /**
     * 答题作答时间
     */
    public void saveExerciseAnswerTime(int scene, int answerTime, String id) {
        String timeInfo = "作答用时->" + answerTime + " " + id;
        // Requires aiRecord to be set, since resourceId and extendInfo are read directly. The
        // scene argument is sent as "type", answerTime and id pass through unchanged, and both
        // handlers ignore the result.
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        params.put("token", KDKTManager.getInstance().mToken);
        params.put("resourceId", KDKTManager.getInstance().aiRecord.resourceId);
        params.put("roomId", KDKTManager.getInstance().aiLoginInfo != null
                && !TextUtils.isEmpty(KDKTManager.getInstance().aiLoginInfo.roomId) ? KDKTManager.getInstance().aiLoginInfo.roomId : "");
        params.put("type", scene);
        Gson gson = new Gson();
        String json = gson.toJson(KDKTManager.getInstance().aiRecord.extendInfo);
        params.put("extendInfo", json);
        params.put("answerTime", answerTime);
        params.put("exerciseId", id);

        String url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), URL_SAVE_EXERCISE_TIME);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String body) {
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * 初始化AI录播课
     */
    public void aiRecordClassInit(final IAIRecordClassInitListener callback) {

        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        params.put("token", KDKTManager.getInstance().mToken);
        params.put("resourceId", KDKTManager.getInstance().aiRecord.resourceId);
        // roomId is resolved in this order: the login info roomId if non-empty, then
        // KDKTManager.roomId when it is not 0, then aiRecord.roomId converted to a string. For
        // example, an empty login roomId, a KDKTManager.roomId of 0 and an aiRecord.roomId of 123
        // give "123".
        String roomId = KDKTManager.getInstance().aiLoginInfo != null
                && !TextUtils.isEmpty(KDKTManager.getInstance().aiLoginInfo.roomId) ? KDKTManager.getInstance().aiLoginInfo.roomId : "";
        if (TextUtils.isEmpty(roomId) && KDKTManager.getInstance().roomId != 0) {
            roomId = KDKTManager.getInstance().roomId + "";
        }
        if (TextUtils.isEmpty(roomId) && KDKTManager.getInstance().aiRecord != null) {
            roomId = KDKTManager.getInstance().aiRecord.roomId + "";
        }

        // Code 100001 marks a room id that could not be resolved, and the method returns before
        // any request is sent.
        if (TextUtils.isEmpty(roomId) && callback != null) {
            callback.onInitFail(100001, "网络错误，请重试");
            return;
        }
        params.put("roomId", roomId);

        params.put("userId", KDKTManager.getInstance().aiRecord.userId);
        params.put("useGraphData", KDKTManager.getInstance().aiRecord.useGraphData);

        Gson gson = new Gson();
        String json = gson.toJson(KDKTManager.getInstance().aiRecord.extendInfo);
        params.put("extendInfo", json);

        // platform=aixue_app is added only when KDKTConfig.isAiLearning is on; otherwise the
        // parameter is absent.
        if (KDKTConfig.isAiLearning) {
            params.put("platform", "aixue_app");
        }

        String url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), URL_INIT);

        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String body) {
                try {

                    // parseRecordClassInit both stores the result on KDKTManager and calls
                    // onInitSuccess. Any exception it throws, for example from a null aiLoginInfo,
                    // ends up as onInitFail(-1, ...).
                    parseRecordClassInit(body, callback);
                } catch (Exception e) {
                    if (null != callback && !isRelease) {
                        callback.onInitFail(-1, "网络异常，请重试");
                    }
                    // After this catch, the teacher-info request below still runs even when
                    // parsing failed. The onFailed branch, including the cached replay, never
                    // makes that request.
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "aIRecordClassInit数据解析异常数据解析异常:" + e.getMessage());
                }
                // 获取老师提示音乐信息
                getTeacherPromptAudio();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "aIRecordClassInit->" + errorCode + errorMsg);
                if (null != callback && !isRelease) {
                    // The cache fallback is used only when the error code is -11 and the message
                    // contains the server's rate-limit text. Any other failure goes straight to
                    // onInitFail.
                    if (-11 == errorCode && !TextUtils.isEmpty(errorMsg)
                            && errorMsg.contains("操作频繁,请勿重复请求")) { // 极端情况操作频繁，如果有本地缓存 ， 则拿本地缓存初始化
                        // This is the last raw init body that parseRecordClassInit wrote under the
                        // same key. Replaying it calls onInitSuccess as if the server had
                        // answered.
                        String json = CacheDiskStaticUtils.getString("aiRecordClassInit");
                        if (TextUtils.isEmpty(json)) {
                            callback.onInitFail(errorCode, errorMsg);
                        } else {
                            try {
                                parseRecordClassInit(json, callback);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A cached body that fails to parse reports the original server
                                // error, not a parse error.
                                callback.onInitFail(errorCode, errorMsg);
                            }
                        }
                        // Returning here stops the generic onInitFail below from firing a second
                        // time.
                        return;
                    }

                    callback.onInitFail(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * 获取老师部分信息
     */
    public void getTeacherPromptAudio() {
        // Runs only when KDKTManager reports an HX session and AppInfo reports the HX channel;
        // otherwise it does nothing. It needs aiRecord to be set, because teacherId is read
        // directly, and it sends no token.
        if (KDKTManager.getInstance().isHx() && AppInfo.isHXChannel()) {
            RequestParams params = new RequestParams();
            params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
            params.put("teacherId", KDKTManager.getInstance().aiRecord.teacherId);
            String url = String.format("%s%s", NetworkConstants.getHxLiveWisdomUrl(), URL_GET_TEACHER_INFO);
            KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
                @Override
                public void onFailed(int code, String msg) {
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "getTeacherPromptAudio->" + code + msg);
                }

                @Override
                public void onSuccess(String response) {
                    try {
                        // The result is stored on aiRecord.teacher rather than handed to a caller.
                        // Network failures and parse errors are only logged, leaving any earlier
                        // teacher value in place.
                        KDKTManager.getInstance().aiRecord.teacher = GsonUtils.fromJson(response, RoomInfo.Teacher.class);
                    } catch (Exception e) {
                        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "getTeacherPromptAudio数据解析异常数据解析异常:" + e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * @Description 服务端进度清除
     */
    public void delUserStudyProgress() {
        // Sends the same parameters as getUserStudyProgress, with empty strings for missing ids.
        // The outcome is only logged, and no listener is involved.
        String url;
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        params.put("token", KDKTManager.getInstance().mToken);
        String studyRouteId = "";
        String resourceId = "";
        String packageId = "";
        if (KDKTManager.getInstance().aiRecord != null && KDKTManager.getInstance().aiRecord.extendInfo != null) {
            packageId = KDKTManager.getInstance().aiRecord.extendInfo.packageId;
            resourceId = KDKTManager.getInstance().aiRecord.resourceId;
            studyRouteId = KDKTManager.getInstance().aiRecord.extendInfo.studyRouteId;
        }
        params.put("studyRouteId", studyRouteId);
        params.put("resourceId", resourceId);
        params.put("packageId", packageId);
        params.put("userId", KDKTManager.getInstance().aiRecord != null ? KDKTManager.getInstance().aiRecord.userId : "");
        url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), URL_DEL_USER_STUDY_PROGRESS);
        params.setUseJsonStreamer(true);
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "删除用户学习进度 ->" + GsonUtils.toJson(params));
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onFailed(int code, String msg) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "删除用户学习进度失败 -> " + code + msg);
            }

            @Override
            public void onSuccess(String response) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "删除用户学习进度成功");
            }
        });
    }

    /**
     * @功能描述： 进入AI录播课互动
     * get /v3/aiStudy/login
     */
    public void enterAIRecordClass(final IEnterAIRecordClassListener callback) {
        AppInfo.init(Utils.getApp());

        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        // No token is sent, because this is the call that obtains one (see the mToken assignment
        // below). A null or empty assistantId goes out as an empty string.
        params.put("assistantId", TextUtils.isEmpty(KDKTManager.getInstance().aiRecord.assistantId) ? "" : KDKTManager.getInstance().aiRecord.assistantId);
        params.put("resourceId", KDKTManager.getInstance().aiRecord.resourceId);
        params.put("userId", KDKTManager.getInstance().aiRecord.userId);
        params.put("extendInfo", GsonUtils.toJson(KDKTManager.getInstance().aiRecord.extendInfo));
        params.put("userName", KDKTManager.getInstance().aiRecord.userName);
        params.put("role", "STUDENT");
        String url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), URL_LOGIN);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onFailed(int code, String msg) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "登录失败 -> " + code + msg);
                if (null != callback && !isRelease) {
                    callback.onEnterFail(code, msg);
                }
            }

            @Override
            public void onSuccess(String response) {
                try {
                    // Session state is written in this order from the parsed login info: room
                    // type, aiLoginInfo, SDK app id, token, rt and the message-check settings;
                    // later requests read mToken and aiLoginInfo.roomId from here. A null
                    // configInfo throws into the outer catch after aiLoginInfo has already been
                    // replaced, so the listener gets onEnterFail while aiLoginInfo holds the new
                    // value.
                    KDKTManager.getInstance().mRoomType = RoomType.NORMAL;
                    KDKTManager.getInstance().aiLoginInfo = GsonUtils.fromJson(response, AILoginInfo.class);
                    KDKTManager.getInstance().sdkAppId = KDKTManager.getInstance().aiLoginInfo.configInfo.sdkAppId;
                    KDKTManager.getInstance().mToken = KDKTManager.getInstance().aiLoginInfo.token;
                    KDKTManager.getInstance().rt = KDKTManager.getInstance().aiLoginInfo.rt;
                    KDKTManager.getInstance().forceCheckMsg = KDKTManager.getInstance().aiLoginInfo.configInfo.forceCheckMsg;
                    KDKTManager.getInstance().checkMsgSalt = KDKTManager.getInstance().aiLoginInfo.configInfo.checkMsgSalt;
                    // A roomId that is not an integer leaves KDKTManager.roomId unchanged and does
                    // not fail the login. aiRecordClassInit can still use the string roomId from
                    // aiLoginInfo.
                    try {
                        KDKTManager.getInstance().roomId = Integer.parseInt(KDKTManager.getInstance().aiLoginInfo.roomId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 重新请求参数配置
                    KdktSdkPluginManager.getInstance().requestAppConfig();

                    // Success is reported only after requestAppConfig has been started. Everything
                    // written above stays in place even when isRelease suppresses this callback.
                    if (callback != null && !isRelease) {
                        callback.onEnterSuccess();
                    }
                } catch (Exception e) {
                    if (callback != null && !isRelease) {
                        callback.onEnterFail(-1, "网络异常，请重试");
                    }
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "登录数据解析异常数据解析异常:" + e.getMessage());
                }
            }
        });
    }

    /**
     * 获取推点试题资源
     */
    public void getNexResource(final INextAIResourceListener callback) {
        // Sends the same parameters as getAIResource and has the same requirement that aiRecord is
        // set.
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        params.put("token", KDKTManager.getInstance().mToken);
        params.put("resourceId", KDKTManager.getInstance().aiRecord.resourceId);
        params.put("roomId", KDKTManager.getInstance().aiLoginInfo != null
                && !TextUtils.isEmpty(KDKTManager.getInstance().aiLoginInfo.roomId) ? KDKTManager.getInstance().aiLoginInfo.roomId : "");
        params.put("userId", KDKTManager.getInstance().aiRecord.userId);
        Gson gson = new Gson();
        String json = gson.toJson(KDKTManager.getInstance().aiRecord.extendInfo);
        params.put("extendInfo", json);

        String url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), URL_GET_NEXT_RESOURCE);

        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onFailed(int code, String msg) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "获取推点试题资源失败 -> " + code + msg);
                if (null != callback && !isRelease) {
                    callback.onNextResourceFail(code, msg);
                }
            }

            @Override
            public void onSuccess(String response) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "获取推点试题资源成功");
                try {
                    if (!TextUtils.isEmpty(response)) {
                        // The next-round subject list comes from getNextSubjectInfos(). A null
                        // parse result passes null to onNextResourceSuccess rather than a failure,
                        // and an empty response triggers neither callback.
                        AINextResource aiNextResource = GsonUtils.fromJson(response, new TypeToken<AINextResource>() {
                        }.getType());
                        List<AIResource.UserResource> subjectInfos = null;
                        if (null != aiNextResource) {
                            subjectInfos = aiNextResource.getNextSubjectInfos();
                        }
                        if (null != callback && !isRelease) {
                            callback.onNextResourceSuccess(subjectInfos);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != callback && !isRelease) {
                        callback.onNextResourceFail(-1, "网络异常，请重试");
                    }
                }
            }
        });
    }

    /**
     * 学习完成后领取能量
     */
    public void aiRecordObtainCredit(final IObtainCreditListener callback) {
        // The event id is the MD5 of studyRouteId, packageId and resourceId joined by underscores,
        // so a given lesson always maps to the same id. With no record or extendInfo, the hashed
        // text is just "__".
        RequestParams params = new RequestParams();
        params.put("type", "plan_learning_once");
        String packageId = "";
        String resourceId = "";
        String studyRouteId = "";
        if (KDKTManager.getInstance().aiRecord != null && KDKTManager.getInstance().aiRecord.extendInfo != null) {
            packageId = KDKTManager.getInstance().aiRecord.extendInfo.packageId;
            resourceId = KDKTManager.getInstance().aiRecord.resourceId;
            studyRouteId = KDKTManager.getInstance().aiRecord.extendInfo.studyRouteId;
        }
        // encryptMD5ToString returns uppercase hex, so eventId is uppercase, while the signature
        // below is lowercased after hashing.
        String eventId = EncryptUtils.encryptMD5ToString(studyRouteId + "_" + packageId + "_" + resourceId);
        params.put("eventId", eventId);

        // The signature hashes "plan_learning_once_" followed by the uppercase eventId; for
        // example, an eventId of ABC gives the input plan_learning_once_ABC. The same literal is
        // used for the type parameter above, so changing one means changing both.
        String inspectionSign = EncryptUtils.encryptMD5ToString(String.format("%s_%s", "plan_learning_once", eventId)).toLowerCase();


        params.put("inspectionSign",inspectionSign);
        params.setUseJsonStreamer(true);

        String url = String.format("%s%s", NetworkConstants.getUserCreaditUrl(), URL_OBTAIN_CREDIT);
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "aiRecordObtainCredit获取能量入参:" + GsonUtils.toJson(params.getUrlParams()));
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String body) {
                try {
                    // An empty body gives no callback. IObtainCreditListener declares only a
                    // success method, so network failures and parse errors are only logged.
                    if (!TextUtils.isEmpty(body)) {
                        KDKTUserCredit object = GsonUtils.fromJson(body, new TypeToken<KDKTUserCredit>() {
                        }.getType());
                        if (null != callback && !isRelease) {
                            callback.onObtainCreditSuccess(object);
                        }
                        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "aiRecordObtainCredit获取能量成功:" + body);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "aiRecordObtainCredit数据解析异常数据解析异常:" + e.getMessage());
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "aiRecordObtainCredit 失败->" + errorCode + errorMsg);
            }
        });
    }

    /**
     * 加入TIC课堂
     */
    public void joinClassroom(String classId, int userType, final IJoinClassListener callback) {
        // classId must be a decimal integer string. A non-numeric id throws NumberFormatException
        // here and ends in onJoinClassFail(-1, ...) through the outer catch.
        try {
            int roomId = Integer.parseInt(classId);

            TICClassroomOption option = new TICClassroomOption().setClassId(roomId);
            // userType 1 selects roleType 21 and classScene 1; any other value keeps the defaults
            // of TICClassroomOption.
            if (userType == 1) {
                option.roleType = 21;
                option.classScene = 1;
            }

            // 关闭sdk音视频相关
            option.isNeedBoard = false;
            option.isNeedTrtc = false;

            TICManager.getInstance().joinClassroom(option, new TICManager.TICCallback() {
                @Override
                public void onSuccess(Object data) {
                    try {
                        if (null != callback && !isRelease) {
                            callback.onJoinClassSuccess();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onJoinClassFail(-1, "加入房间失败");
                    }
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    // TIC errors pass through with the SDK's own code and message; the module name
                    // is dropped.
                    if (null != callback && !isRelease) {
                        callback.onJoinClassFail(errCode, errMsg);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (null != callback && !isRelease) {
                callback.onJoinClassFail(-1, "加入房间失败");
            }
        }
    }

    /**
     * 解析初始化数据
     *
     * @param body     初始化数据json
     * @param callback 回调
     */
    public void parseRecordClassInit(String body, IAIRecordClassInitListener callback) {
        // The raw body is cached under "aiRecordClassInit" before parsing. aiRecordClassInit
        // replays this entry when the server rejects a repeated init.
        CacheDiskStaticUtils.put("aiRecordClassInit", body);

        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, String.format("初始化数据=>%s", body));
        // Requires aiLoginInfo, which enterAIRecordClass sets. initInfo, the PK info and the coin
        // total are all taken from this single parse.
        KDKTManager.getInstance().aiLoginInfo.initInfo = GsonUtils.fromJson(body, AIInitInfo.class);
        KDKTManager.getInstance().aiClassPKInfo = KDKTManager.getInstance().aiLoginInfo.initInfo.pkInfo;
        KDKTManager.getInstance().currentIntegral = KDKTManager.getInstance().aiLoginInfo.initInfo.coins;
        //IM中的分数也要初始化
        KDKTIMManager.getInstance().initScore(KDKTManager.getInstance().aiLoginInfo.initInfo.coins);

        // 初始化时, 更新配置
        if (KDKTManager.getInstance().aiRecord != null
                && KDKTManager.getInstance().aiLoginInfo.initInfo != null) {
            // noGraph is read inverted, while every other flag is enabled only by exactly 1. For
            // example, hasTest=2 leaves isConfigNeedTest false.
            KDKTManager.getInstance().aiRecord.isConfigAtlas = KDKTManager.getInstance().aiLoginInfo.initInfo.noGraph == 0;   // 0不屏蔽 1屏蔽
            KDKTManager.getInstance().aiRecord.isConfigNeedTest = KDKTManager.getInstance().aiLoginInfo.initInfo.hasTest == 1 ;
            KDKTManager.getInstance().aiRecord.isConfigStudy = KDKTManager.getInstance().aiLoginInfo.initInfo.hasStudy == 1;
            KDKTManager.getInstance().aiRecord.isConfigPractise = KDKTManager.getInstance().aiLoginInfo.initInfo.hasExercise == 1;
            KDKTManager.getInstance().aiRecord.isConfigTest = KDKTManager.getInstance().aiLoginInfo.initInfo.hasExam == 1;
            KDKTManager.getInstance().aiRecord.isCanPlayWrongVideo = KDKTManager.getInstance().aiLoginInfo.initInfo.hasWrongVideo == 1;
        }

        // isRelease blocks only this callback; the cache write and the KDKTManager updates above
        // happen regardless.
        if (null != callback && !isRelease) {
            callback.onInitSuccess();
        }
    }

    /**
     * 退出TIC课堂
     */
    public void quitClassroom() {
        // Passes false as the first argument and ignores both outcomes. Nothing is reported to the
        // caller, and isRelease is not consulted.
        TICManager.getInstance().quitClassroom(false, new TICManager.TICCallback() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onError(String s, int i, String s1) {

            }
        });
    }


    /**
     * 获取推点数据
     */
    public void getRecommendRoundData(final IRecommendRoundDataListener listener) {
        // Sends the id triple, with the usual empty-string fallback, plus the token; unlike
        // getUserStudyProgress, no userId is sent.
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        String studyRouteId = "";
        String resourceId = "";
        String packageId = "";
        if (KDKTManager.getInstance().aiRecord != null && KDKTManager.getInstance().aiRecord.extendInfo != null) {
            packageId = KDKTManager.getInstance().aiRecord.extendInfo.packageId;
            resourceId = KDKTManager.getInstance().aiRecord.resourceId;
            studyRouteId = KDKTManager.getInstance().aiRecord.extendInfo.studyRouteId;
        }
        params.put("studyRouteId", studyRouteId);
        params.put("resourceId", resourceId);
        params.put("packageId", packageId);
        params.put("token", KDKTManager.getInstance().mToken);
        String url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), URL_RECOMMEND_ROUND_DATA);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String body) {
                try {
                    if (!TextUtils.isEmpty(body)) {
                        // The parsed AIRecommonRound goes straight to the listener, and the full
                        // body is logged on success. An empty body produces no callback.
                        AIRecommonRound aiNextRound = GsonUtils.fromJson(body, AIRecommonRound.class);
                        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, String.format("获取推点成功=>%s", body));
                        if (null != listener && !isRelease) {
                            listener.onRecommendRoundDataSuccess(aiNextRound);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != listener && !isRelease) {
                        listener.onRecommendRoundDataFail(-1, "网络异常，请重试");
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "获取推点失败 -> " + errorCode + errorMsg);
                if (null != listener && !isRelease) {
                    listener.onRecommendRoundDataFail(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * 保存用户学习进度
     */
    public void saveUserStudyProgress(AIAction aiAction, int progress) {
        // A null action sends nothing. revised defaults to false and is switched to true only for
        // exercise items that come from the correction resource.
        if (aiAction == null) {
            return;
        }
        String url;
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        params.put("token", KDKTManager.getInstance().mToken);
        String studyRouteId = "";
        String resourceId = "";
        String packageId = "";
        if (KDKTManager.getInstance().aiRecord != null && KDKTManager.getInstance().aiRecord.extendInfo != null) {
            packageId = KDKTManager.getInstance().aiRecord.extendInfo.packageId;
            resourceId = KDKTManager.getInstance().aiRecord.resourceId;
            studyRouteId = KDKTManager.getInstance().aiRecord.extendInfo.studyRouteId;
        }
        params.put("studyRouteId", studyRouteId);
        params.put("resourceId", resourceId);
        params.put("packageId", packageId);
        params.put("userId", KDKTManager.getInstance().aiRecord != null ? KDKTManager.getInstance().aiRecord.userId : "");
        params.put("revised", false);

        // Item type and id depend on the action kind: HOMEWORK maps to exercise with exerciseId,
        // VIDEO to video with videoId, and OUT_EXAM to outExam with outProgressTopicId. Any other
        // kind sends no itemType or itemId, only the ids, revised and progress, and writes no log
        // line.
        if (aiAction.aiActionType == AIActionType.HOMEWORK) {
            params.put("itemType", "exercise");
            // The instanceof test guards the cast. When data has some other type, itemType is
            // still sent but itemId is left out.
            if (aiAction.data instanceof AIResource.Exercise) {
                AIResource.Exercise exercise = (AIResource.Exercise) aiAction.data;
                if (null != exercise) {
                    params.put("itemId", exercise.exerciseId);
                    // For example, a HOMEWORK action on a CORRECT_RESOURCE exercise sends
                    // itemType=exercise, its exerciseId and revised=true.
                    if (aiAction.getResourceType() == AIResourceType.CORRECT_RESOURCE.type) {
                        params.put("revised", true);
                    }
                }
            }
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "保存用户学习进度 练习->" + GsonUtils.toJson(params));
        } else if (aiAction.aiActionType == AIActionType.VIDEO) {
            params.put("itemType", "video");
            if (aiAction.data instanceof AIResource.Video) {
                AIResource.Video video = (AIResource.Video) aiAction.data;
                if (null != video) {
                    params.put("itemId", video.videoId);
                }
            }
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "保存用户学习进度 视频->" + GsonUtils.toJson(params));
        } else if (aiAction.aiActionType == AIActionType.OUT_EXAM) {
            params.put("itemType", "outExam");
            if (aiAction.data instanceof AIResource.OutExam) {
                AIResource.OutExam outExam = (AIResource.OutExam) aiAction.data;
                if (null != outExam) {
                    params.put("itemId", outExam.outProgressTopicId);
                }
            }
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "保存用户学习进度 出门测->" + GsonUtils.toJson(params));
        }
        // progress is added after the type-specific fields and is sent as given, with no range
        // check. The request goes out as a JSON-body POST.
        params.put("progress", progress);
        url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), URL_SAVE_USER_STUDY_PROGRESS);
        params.setUseJsonStreamer(true);
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onFailed(int code, String msg) {
                GsonUtils.toJson(params);
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "保存用户学习进度失败 -> " + code + msg);
            }

            @Override
            public void onSuccess(String response) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "保存用户学习进度成功");
            }
        });

    }

    /**
     * Listener for getUserStudyProgress. Code -1 means the body could not be parsed; other codes
     * come from the network layer.
     */
    public interface IUserStudyProgressListener {
        void onUserStudyProgressSuccess(AIUserStudyProgress aiUserStudyProgress);

        void onUserStudyProgressFail(int errCode, String errMsg);
    }

    /**
     * Listener for finishStudy; on success it receives the isLearnBest flag that was given to
     * finishStudy.
     */
    public interface IUserFinishStudyListener {
        void onFinishStudySuccess(boolean isLearnBest);

        void onFinishStudyFail(int errCode, String errMsg);
    }

    /**
     * Listener for getAIResource. Success carries no data because the resource is stored on
     * KDKTManager.aiLoginInfo.aiResource.
     */
    public interface IAIResourceListener {
        void onResourceSuccess();

        void onResourceFail(int errCode, String errMsg);
    }

    /**
     * Both methods have empty default bodies, so an implementer may override only the outcome it
     * needs; any outcome it does not override is dropped silently.
     */
    public interface IResourceGraphCallback {

        default void onResourceGraphSuccess(AIResourceGraph graph) {

        }

        default void onResourceGraphFail(int code, String errMsg) {
        }
    }

    /**
     * Listener for getNexResource; the list passed on success may be null.
     */
    public interface INextAIResourceListener {
        void onNextResourceSuccess(List<AIResource.UserResource> mNextSubjectInfos);

        void onNextResourceFail(int errCode, String errMsg);
    }

    /**
     * Has only a success method, so credit failures are logged inside aiRecordObtainCredit and
     * never reach the caller.
     */
    public interface IObtainCreditListener {
        void onObtainCreditSuccess(KDKTUserCredit object);
    }

    /**
     * Listener for aiRecordClassInit and parseRecordClassInit. Success may come from a cached init
     * body, and code 100001 means no room id could be resolved.
     */
    public interface IAIRecordClassInitListener {
        void onInitSuccess();

        void onInitFail(int errCode, String errMsg);
    }

    /**
     * Listener for enterAIRecordClass. By the time onEnterSuccess runs, the token and login info
     * are already stored on KDKTManager.
     */
    public interface IEnterAIRecordClassListener {
        void onEnterSuccess();

        void onEnterFail(int errCode, String errMsg);
    }

    /**
     * Listener for joinClassroom. Code -1 marks a local failure such as an unparsable class id;
     * other codes come from TIC.
     */
    public interface IJoinClassListener {
        void onJoinClassSuccess();

        void onJoinClassFail(int errCode, String errMsg);
    }

    /**
     * Listener for getRecommendRoundData; code -1 marks a parse error, and other codes come from
     * the network layer.
     */
    public interface IRecommendRoundDataListener {
        void onRecommendRoundDataSuccess(AIRecommonRound recommonRound);

        void onRecommendRoundDataFail(int errCode, String errMsg);
    }
}
