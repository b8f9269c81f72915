/*
 * Sends the PK-board and learning-score requests for the current study session. Each method reads
 * session data from the KDKTManager singleton (classType, aiRecord, repositoryParams) at call
 * time, builds RequestParams, and calls the plugin manager's network manager with a callback that
 * logs and passes results to the caller's listener. No state is kept between calls, so the session
 * on KDKTManager must be filled in first. The two addUserScore overloads differ: one posts item
 * scores to the AI learning host, the other builds MD5 event ids and claims task-center credit.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.pkboard;

import android.text.TextUtils;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants;
import com.iflytek.elpmobile.pocketplayer.constant.SdkConstants;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.ClassType;
import com.iflytek.elpmobile.pocketplayer.model.KDKTUserCredit;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;

import org.json.JSONObject;

public class PkBoardPresenter {

    /**
     * Relative path joined to NetworkConstants.getAILearningHostUrl() by the item-score overload
     * of addUserScore.
     */
    private static final String URL_Add_SCORE = "/user/study/addUserScore";
    public static final String ADD_SCORE_TYPE_SUBJECT = "subject";
    public static final String ADD_SCORE_LEARNING_SUBJECT_TWO_MIN = "learning_subject_two_min";
    public static final String ADD_SCORE_LEARNING_SUBJECT_FIVE_MIN = "learning_subject_five_min";
    public static final String ADD_SCORE_TYPE_VIDEO = "video";
    public static final String ADD_SCORE_TYPE_EXERCISE = "exercise";
    /**
     * Compared against the whole response body; a body equal to either code makes the item-score
     * callback call neither listener method.
     */
    public static final String ADD_SCORE_REPEAT = "10016";
    public static final String SCORE_CONFIG_WRONG = "10017";

    /**
     * Class PK score is read from the ZBPT host, while the personal PK room info is read from the
     * user credit host.
     */
    private static final String URL_GET_CLASS_PK_SCORE = "/user/study/getClassPKScore";
    private static final String URL_PK_ROOM_USERINFO = "/pk/room/userInfo";

    private static final String URL_JUDGE_PK_DISPLAY = "/user/study/judgePKDisplay";

    /**
     * Values sent as "type" by the credit overload of addUserScore: PLAN_ values for AIRECORD
     * sessions, SELF_ values for REPOSITORY sessions, with the 5-minute or 2-minute one picked by
     * is5MinType.
     */
    public static final String PLAN_LEARNING_5_MIN = "plan_learning_5min";
    public static final String SELF_LEARNING_5_MIN = "self_learning_5min";

    public static final String PLAN_LEARNING_2_MIN = "plan_learning_2min";
    public static final String SELF_LEARNING_2_MIN = "self_learning_2min";

    /**
     * Task-center paths on the user credit host: the check path serves judgePKDisplay and the sign
     * path serves the credit overload of addUserScore.
     */
    private static final String URL_CHECK_OBTAIN_CREDIT = "/taskCenter/checkObtainCredit";
    private static final String URL_OBTAIN_CREDIT = "/taskCenter/signObtainCredit";

    /**
     * Posts an item score tied to the current AI record route and package; the listener's
     * onSuccess receives the raw response body only when it is non-empty and not one of the two
     * rejection codes.
     */
    public void addUserScore(String itemId, String scoreType, String itemType, final ResponseHandler.CommonHandler listener) {
        RequestParams params = new RequestParams();
        String packageId = "";
        String resourceId = "";
        String studyRouteId = "";
        String userId = "";
        // Both aiRecord and its extendInfo must be non-null; otherwise all four ids stay empty
        // strings and the request is still sent.
        if (KDKTManager.getInstance().aiRecord != null && KDKTManager.getInstance().aiRecord.extendInfo != null) {
            packageId = KDKTManager.getInstance().aiRecord.extendInfo.packageId;
            resourceId = KDKTManager.getInstance().aiRecord.resourceId;
            studyRouteId = KDKTManager.getInstance().aiRecord.extendInfo.studyRouteId;
            userId = KDKTManager.getInstance().aiRecord.userId;
        }
        params.put("studyRouteId", studyRouteId);
        params.put("packageId", packageId);
        params.put("resourceId", resourceId);
        params.put("itemId", itemId);
        params.put("userId", userId);
        params.put("scoreType", scoreType);
        params.put("itemType", itemType);
        params.setUseJsonStreamer(true);

        String url = String.format("%s%s", NetworkConstants.getAILearningHostUrl(), URL_Add_SCORE);
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, String.format("addUserScore 加能量 url:%s params:%s", url, GsonUtils.toJson(params.getUrlParams())));

        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String responseContent) {
                try {
                    // An empty body, "10016" or "10017" is swallowed here, so the caller gets no
                    // callback at all for those responses.
                    if (!TextUtils.isEmpty(responseContent) &&
                            !TextUtils.equals(responseContent, ADD_SCORE_REPEAT) &&
                            !TextUtils.equals(responseContent, SCORE_CONFIG_WRONG)) {
                        if (listener != null) {
                            listener.onSuccess(responseContent);
                        }
                    }
                    // Logged whether or not the response passed the filter above.
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "addUserScore 加能量请求成功:" + responseContent);
                } catch (Exception e) {
                    e.printStackTrace();
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "addUserScore 加能量数据解析异常数据解析异常:" + e.getMessage());
                }
            }

            @Override
            public void onFailed(int statusCode, String errorString) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "addUserScore 失败->" + statusCode + errorString);
                if (listener != null) {
                    listener.onFailed(statusCode, errorString);
                }
            }
        });

    }

    /**
     * Fetches the class PK score and passes the raw response body to the listener unchanged.
     */
    public void getClassPkScore(final ResponseHandler.CommonHandler listener) {
        RequestParams params = new RequestParams();
        // The same IGNORE_REQUEST_PARAMS_INTERCEPTOR tag is set by getSelfPkScore and
        // judgePKDisplay, but not by either addUserScore request.
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        String url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), URL_GET_CLASS_PK_SCORE);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String responseContent) {
                KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type, "获取pk结果成功");
                if (listener != null) {
                    listener.onSuccess(responseContent);
                }
            }

            @Override
            public void onFailed(int statusCode, String errorString) {
                // Only a log is written here; the listener is not called, so a caller waiting on
                // it gets no result.
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "获取pk结果失败 -> " + statusCode + errorString);
            }
        });
    }

    /**
     * Fetches the user's own PK room info, or answers at once with an empty string when the host
     * is ZXS.
     */
    public void getSelfPkScore(final ResponseHandler.CommonHandler listener) {

        // The early empty answer and return happen only when a listener is given; with a null
        // listener on ZXS the request is still sent.
        if (HostManger.getInstance().isZXS()) {
            if (listener != null) {
                listener.onSuccess("");
                return;
            }
        }
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        String url = String.format("%s%s", NetworkConstants.getUserCreaditUrl(), URL_PK_ROOM_USERINFO);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String responseContent) {
                KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type, "获取个人pk结果成功");
                if (listener != null) {
                    listener.onSuccess(responseContent);
                }
            }

            @Override
            public void onFailed(int statusCode, String errorString) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "获取个人pk结果失败 -> " + statusCode + errorString);
            }
        });
    }


    /**
     * Decides whether the PK board should be shown and reports the decision through
     * onPkBoardCheckResult; every path ends in exactly one callback when a listener is given.
     */
    public void judgePKDisplay(final OnPkBoardListener listener) {
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);

        // The module code depends on the session type; any class type other than AIRECORD or
        // REPOSITORY gets false without a network call.
        if (KDKTManager.getInstance().classType == ClassType.AIRECORD) {
            params.put("moduleCode", "plan_learning");
        } else if (KDKTManager.getInstance().classType == ClassType.REPOSITORY) {
            params.put("moduleCode", "self_learning");
        } else {
            if (listener != null) {
                listener.onPkBoardCheckResult(false);
            }
            return;
        }

        String url = String.format("%s%s", NetworkConstants.getUserCreaditUrl(), URL_CHECK_OBTAIN_CREDIT);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String responseContent) {
                try {
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "判断PK是否展示成功：" + responseContent);
                    // optBoolean and optInt return false and 0 for missing keys, so a body without
                    // "success" or "status" yields false.
                    JSONObject jsonObject = new JSONObject(responseContent);
                    boolean success = jsonObject.optBoolean("success");
                    int status = jsonObject.optInt("status");
                    boolean isAiDiagnosis = KDKTManager.getInstance().aiRecord == null ? false : KDKTManager.getInstance().aiRecord.isAiDiagnosis;

                    if (listener != null) {
                        // Shown only if all three hold: {"success":true,"status":1} with
                        // isAiDiagnosis false gives true, while status 2 or an AI-diagnosis record
                        // gives false.
                        listener.onPkBoardCheckResult(success && (status == 1) && !isAiDiagnosis);
                    }
                } catch (Exception e) {
                    // A body that is not valid JSON ends here and hides the board.
                    if (listener != null) {
                        listener.onPkBoardCheckResult(false);
                    }
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(int statusCode, String errorString) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "判断PK是否展示失败 -> " + statusCode + errorString);
                if (listener != null) {
                    listener.onPkBoardCheckResult(false);
                }
            }
        });
    }


    /**
     * Claims 2-minute or 5-minute learning credit; on a positive credit the listener's onSuccess
     * receives the credit amount as a string, such as "3".
     */
    public void addUserScore(boolean is5MinType, String inspectionSign, final ResponseHandler.CommonHandler listener) {
        RequestParams params = new RequestParams();
        String type = "";
        String eventId = "";
        if (KDKTManager.getInstance().classType == ClassType.REPOSITORY) {
            String examId = "";
            String baseId = "";
            String userId = "";
            if (KDKTManager.getInstance().repositoryParams != null) {
                examId = KDKTManager.getInstance().repositoryParams.examId;
                baseId = KDKTManager.getInstance().repositoryParams.baseId;
                userId = KDKTManager.getInstance().repositoryParams.userId;
            }
            // The 5 below is chosen because type was assigned from SELF_LEARNING_5_MIN just above;
            // otherwise 2 is used.
            type = is5MinType ? SELF_LEARNING_5_MIN : SELF_LEARNING_2_MIN;

            // For baseId "b1", examId "e1", userId "u1" and the 5-minute type this hashes
            // "b1_e1_u1_5"; inspectionSign is not part of this id.
            String PkSing = String.format("%s_%s_%s_%d", baseId, examId, userId, type == SELF_LEARNING_5_MIN ? 5 : 2);
            eventId = EncryptUtils.encryptMD5ToString(PkSing);
        } else if (KDKTManager.getInstance().classType == ClassType.AIRECORD) {
            String packageId = "";
            String studyRouteId = "";
            String userId = "";
            if (KDKTManager.getInstance().aiRecord != null && KDKTManager.getInstance().aiRecord.extendInfo != null) {
                studyRouteId = KDKTManager.getInstance().aiRecord.extendInfo.studyRouteId;
                packageId = KDKTManager.getInstance().aiRecord.extendInfo.packageId;
                userId = KDKTManager.getInstance().aiRecord.userId;
            }
            type = is5MinType ? PLAN_LEARNING_5_MIN : PLAN_LEARNING_2_MIN;

            // Unlike the repository id, the passed inspectionSign is appended: packageId "p",
            // route "r", user "u", 2 minutes and sign "s" hash "p_r_u_2_s".
            String PkSing = String.format("%s_%s_%s_%d_%s", packageId, studyRouteId, userId, is5MinType ? 5 : 2, inspectionSign);
            eventId = EncryptUtils.encryptMD5ToString(PkSing);

        }
        // For any other class type, type and eventId stay empty strings and the request is still
        // posted.
        params.put("type", type);
        params.put("eventId", eventId);

        // The sent inspectionSign is the lowercased MD5 of type and eventId, for example of
        // "plan_learning_2min_" followed by the eventId hex; eventId itself is sent as
        // EncryptUtils returns it.
        String md5Value = EncryptUtils.encryptMD5ToString(String.format("%s_%s", type, eventId));
        params.put("inspectionSign", md5Value.toLowerCase());
        params.setUseJsonStreamer(true);

        String url = String.format("%s%s", NetworkConstants.getUserCreaditUrl(), URL_OBTAIN_CREDIT);
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "selfLearningObtainCredit获取能量入参:" + GsonUtils.toJson(params.getUrlParams()));

        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String responseContent) {
                try {
                    if (!TextUtils.isEmpty(responseContent)) {
                        KDKTUserCredit kdktUserCredit = GsonUtils.fromJson(responseContent, new TypeToken<KDKTUserCredit>() {
                        }.getType());
                        // Credit is reported only when success is true, status is 1 and credit is
                        // above zero; any other parsed result, like an empty body, gives the
                        // listener no callback.
                        if (kdktUserCredit != null && kdktUserCredit.isSuccess() && kdktUserCredit.getStatus() == 1 && kdktUserCredit.getCredit() > 0) {
                            if (listener != null) {
                                listener.onSuccess(String.valueOf(kdktUserCredit.getCredit()));
                                // This log line is written only when a listener is present.
                                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "selfLearningObtainCredit视频加积分成功:" + responseContent);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "selfLearningObtainCredit数据解析异常数据解析异常:" + e.getMessage());
                }
            }

            @Override
            public void onFailed(int statusCode, String errorString) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "selfLearningObtainCredit 失败->" + statusCode + errorString);
                if (listener != null) {
                    listener.onFailed(statusCode, errorString);
                }
            }
        });
    }

    /**
     * Callback for judgePKDisplay; isShow is true only when the server allows the board and the
     * session is not an AI-diagnosis record.
     */
    public interface OnPkBoardListener {
        void onPkBoardCheckResult(boolean isShow);
    }
}
