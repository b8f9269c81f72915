/*
 * Builds and sends this SDK's HTTP requests through the inherited get, post and synPost calls,
 * reading session values such as mToken, t, userId, roomId and rt from the KDKTManager singleton
 * at call time, so those must be set before a request is made. The correction calls (adjust,
 * checkPhoto, correctOcr, correctMathOcr, correct) build their base block with createBaseParams,
 * which reads the token response that getCorrectAuthToken caches in KdktSdkPluginManager, so a
 * successful token fetch has to come first. Each of those runs a blocking synPost on an IO thread,
 * turns any exception into a null result, then parses the body in onSuccess, which ThreadUtils
 * delivers on the main thread. Other calls hand a CommonHandler straight to get or post, or log
 * their outcome through KdktSdkPluginManager.writeErrorLog.
 */
package com.iflytek.elpmobile.pocketplayer.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.iflytek.elpmobile.aliyun.model.OSSInfo;
import com.iflytek.elpmobile.jni.RC4Utils;
import com.iflytek.elpmobile.network.NetworkManager;
import com.iflytek.elpmobile.network.exception.ResultErrorException;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler.CommonHandler;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTRepositoryClassActivity;
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants;
import com.iflytek.elpmobile.pocketplayer.constant.SdkConstants;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.helper.CorrectHelper;
import com.iflytek.elpmobile.pocketplayer.main.KDKTConfig;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.model.AdjustResponse;
import com.iflytek.elpmobile.pocketplayer.model.CheckResponse;
import com.iflytek.elpmobile.pocketplayer.model.CorrectRequestParams;
import com.iflytek.elpmobile.pocketplayer.model.CorrectSubjectResponse;
import com.iflytek.elpmobile.pocketplayer.model.CorrectTokenResponse;
import com.iflytek.elpmobile.pocketplayer.model.CorrectTopicList;
import com.iflytek.elpmobile.pocketplayer.model.MathOcrResponse;
import com.iflytek.elpmobile.pocketplayer.model.OcrRequestParams;
import com.iflytek.elpmobile.pocketplayer.model.OcrResponse;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.ApiColorStoneUtils;
import com.iflytek.elpmobile.pocketplayer.util.AppInfo;
import com.iflytek.rstorage.entity.SaveData;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class KdktNetworkManager extends NetworkManager {

    /**
     * Used by refreshToken with matches(), so the whole userId must be digits: "10086" matches,
     * "u10086" does not; an empty userId is screened out by isEmpty before this is tried.
     */
    private static final Pattern NUMERIC_PATTERN = Pattern.compile("[0-9]+");

    /**
     * 创建基础参数
     */
    public OcrRequestParams createBaseParams() {
        // A fresh object on every call, so each correction request gets its own requestId; failure
        // callbacks report that id so a caller can tell which request failed.
        OcrRequestParams ocrRequestParams = new OcrRequestParams();
        // Reads the token response cached by a successful getCorrectAuthToken; the token is
        // whatever was cached at build time, not refreshed here.
        ocrRequestParams.setAccessToken(KdktSdkPluginManager.getInstance().getCorrectTokenResponse().getAccessToken());
        ocrRequestParams.setAppId(SdkConstants.getCorrectAppId());
        ocrRequestParams.setVersion(AppInfo.APP_VERSION_NAME);
        ocrRequestParams.setUid(KDKTManager.getInstance().userId);
        ocrRequestParams.setDf(AppInfo.CHANNEL_NO);
        // A random UUID with its four hyphens removed, e.g. 123e4567-e89b-12d3-a456-426614174000
        // becomes the 32 characters 123e4567e89b12d3a456426614174000.
        ocrRequestParams.setRequestId(UUID.randomUUID().toString().replaceAll("-", ""));
        return ocrRequestParams;
    }

    /**
     * 获取批改鉴权token
     */
    public void getCorrectAuthToken(CorrectHelper.OnGetAuthToken onGetAuthToken) {
        // The blocking request must stay off the main thread, since Android rejects network calls
        // there; any exception is logged through writeErrorLog and becomes a null result, which
        // onSuccess reports as a failure.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
            @Override
            public String doInBackground() {
                try {
                    return synGetCorrectAuthToken();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.DEFAULT.type, e1.getMessage());
                }
                return null;
            }

            @Override
            public void onSuccess(String result) {
                // Null or empty body means the request itself failed, so the listener gets code
                // "-1" and an empty body rather than a parse attempt.
                if (TextUtils.isEmpty(result)) {
                    if (null != onGetAuthToken) {
                        onGetAuthToken.onGetAuthTokenFailure("-1", "");
                    }
                    return;
                }
                try {
                    CorrectTokenResponse correctTokenResponse = GsonUtils.fromJson(result, CorrectTokenResponse.class);
                    // Only retCode "000000" counts as success; any other code is passed to the
                    // listener with the raw body so the caller can inspect it.
                    if (TextUtils.equals(correctTokenResponse.getRetCode(), "000000")) {
                        // The response is cached before the listener is told, so a listener that
                        // goes on to call createBaseParams already sees the new access token.
                        KdktSdkPluginManager.getInstance().setCorrectTokenResponse(correctTokenResponse);
                        if (null != onGetAuthToken) {
                            onGetAuthToken.onGetAuthTokenSuccess(correctTokenResponse);
                        }
                    } else {
                        if (null != onGetAuthToken) {
                            onGetAuthToken.onGetAuthTokenFailure(correctTokenResponse.getRetCode(), result);
                        }
                    }
                } catch (Exception e) {
                    // A body that does not parse still reaches the listener as code "-1" with the
                    // raw text attached.
                    e.printStackTrace();
                    if (null != onGetAuthToken) {
                        onGetAuthToken.onGetAuthTokenFailure("-1", result);
                    }
                }
            }
        });
    }

    /**
     * Blocking; callers must run it off the main thread, as getCorrectAuthToken does. The body
     * carries only the base bean under "base", and the Authorization header is derived from the
     * same bean, so both describe the same device, user and timestamp.
     */
    private String synGetCorrectAuthToken() throws IOException, JSONException, ResultErrorException {
        // Reports the action name through ApiColorStoneUtils before the request is built; every
        // correction call here does the same with its own name.
        ApiColorStoneUtils.action("auth_v2_token");
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        params.setUseJsonStreamer(true);
        params.setNeedElapsed(false);

        CorrectRequestParams correctRequestParams = new CorrectRequestParams();
        CorrectRequestParams.BaseBean baseBean = new CorrectRequestParams.BaseBean();
        baseBean.setDeviceId(AppInfo.DEVICEID);
        baseBean.setUid(KDKTManager.getInstance().userId);
        baseBean.setDf(AppInfo.CHANNEL_NO);
        baseBean.setVersion(AppInfo.APP_VERSION_NAME);
        // Milliseconds since the epoch, taken when the request is built rather than when it is
        // sent.
        baseBean.setTimestamp(System.currentTimeMillis());
        // The base must be attached to the wrapper before getHead is called below, because the
        // header is computed from correctRequestParams, not from params.
        correctRequestParams.setBase(baseBean);

        params.put("base", baseBean);
        params.header("Authorization", CorrectRequestParams.getHead(correctRequestParams));
        return synPost("https://aiplat.example/auth/v2/token", params, "getCorrectAuthToken", true);
    }

    /**
     * 获取app配置
     */
    public void getAppConfig(CommonHandler handler) {
        // Query carries token, t and AppInfo.APP_PACKAGE_NAME under the key appVersion;
        // setRetryCount(3) lets the request be retried before the handler hears of a failure.
        String url = NetworkConstants.getZBPTUrl("/common/getAppConfig");
        RequestParams params = new RequestParams();
        params.put("token", KDKTManager.getInstance().mToken);
        params.put("appVersion", AppInfo.APP_PACKAGE_NAME);
        params.put("t", KDKTManager.getInstance().t);
        params.setRetryCount(3);
        params.setUseJsonStreamer(true);
        get(url, params, handler);
    }

    /**
     * 获取日志上传配置
     */
    public void getUploadLogConfig(CommonHandler handler) {
        // Authenticates with the four session fields token, t, u and sign; unlike getAppConfig no
        // retry count is set, so the handler gets the first outcome.
        RequestParams params = new RequestParams();
        params.put("token", KDKTManager.getInstance().mToken);
        params.put("t", KDKTManager.getInstance().t);
        params.put("u", KDKTManager.getInstance().userId);
        params.put("sign", KDKTManager.getInstance().sign);
        get("https://app.example/zbpt-webapp/sys/reportConf", params, handler);
    }

    /**
     * 保存日志上传地址
     */
    public void saveUploadLogUrl(String fileUrl, String logTag, CommonHandler handler) {
        // Records where an uploaded log file now lives (fileUrl) under logTag, with the same
        // token, u, t and sign fields as getUploadLogConfig; everything goes as GET query values.
        RequestParams params = new RequestParams();
        params.put("token", KDKTManager.getInstance().mToken);
        params.put("fileUrl", fileUrl);
        params.put("u", KDKTManager.getInstance().userId);
        params.put("logTag", logTag);
        params.put("t", KDKTManager.getInstance().t);
        params.put("sign", KDKTManager.getInstance().sign);
        get("https://app.example/zbpt-webapp/sys/reportLog", params, handler);
    }

    /**
     * 上传运行时日志-kdkt
     */
    void uploadRuntimeLogs(List<SaveData> saveData, final CommonHandler commonHandler) throws JSONException {
        // Null or empty input returns at once without calling commonHandler, so callers get no
        // callback in that case.
        if (saveData == null || saveData.size() == 0) {
            return;
        }
        String url;
        // The host is chosen from KDKTConfig.isTestEnvironment on every call, so flipping that
        // flag takes effect on the next upload.
        if (KDKTConfig.isTestEnvironment) {
            url = "https://apitest.example/" + "api-colorstone/applog/report";
        } else {
            url = "https://api.example/" + "api-colorstone/applog/report";
        }
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        JSONArray dataArray = new JSONArray();

        // Defaults are the session userId and the device id; when a plugin listener is registered
        // its getUserId and getUdid replace both for every entry in this batch.
        String userId = KDKTManager.getInstance().userId;
        String udid = AppInfo.DEVICEID;
        if (KdktSdkPluginManager.getInstance().getOnKdktSdkPluginListener() != null) {
            userId = KdktSdkPluginManager.getInstance().getOnKdktSdkPluginListener().getUserId();
            udid = KdktSdkPluginManager.getInstance().getOnKdktSdkPluginListener().getUdid();
        }

        // One JSON object per SaveData, all sharing the same appName, appVersion prefixed with
        // "Android_" and userId; only time, tag, message, level and otherInfo vary.
        for (SaveData data : saveData) {
            JSONObject dataObject = new JSONObject();
            dataObject.put("appName", AppInfo.APP_PACKAGE_NAME);
            dataObject.put("appVersion", "Android_" + AppInfo.APP_VERSION_NAME);
            dataObject.put("userId", userId);
            // The stored millisecond timestamp is rendered as local time with millisecond
            // precision, so entries written within the same second still sort correctly.
            dataObject.put("clientTime", TimeUtils.millis2String(data.getTimestamp(), "yyyy-MM-dd HH:mm:ss.SSS"));
            dataObject.put("tag", data.getTag());
            dataObject.put("message", data.getData());
            dataObject.put("level", data.getLevel());
            try {
                // otherInfo is stored as a JSON string; it is parsed back into a Map so udid can
                // be added, and an empty string starts from an empty map, giving otherInfo
                // {"udid": ...}.
                Map<String, Object> map = null;
                if (!TextUtils.isEmpty(data.getOtherInfo())) {
                    map = GsonUtils.fromJson(data.getOtherInfo(), Map.class);
                } else {
                    map = new HashMap<>();
                }
                // put replaces any udid already present in the stored otherInfo, so the uploaded
                // value is always the one chosen above.
                map.put("udid", udid);
                dataObject.put("otherInfo", new JSONObject(map));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            dataArray.put(dataObject);
        }

        // Signing headers: a random 32-character nonce and a timestamp in seconds, both
        // concatenated with the app id and secret and hashed by RC4Utils.jniMd5 into AX-SIGN. Any
        // failure only leaves headers missing; the post still goes out.
        try {
            String appId = SdkConstants.RUN_TIME_LOG_APP_ID;
            params.header("AX-APPID", appId);
            String nonce = UUID.randomUUID().toString().replaceAll("-", "");
            params.header("AX-NONCE", nonce);
            // Seconds, not milliseconds: 1500 ms gives 1, and the same ts value is used both in
            // the header and in the signed string.
            long ts = System.currentTimeMillis() / 1000;
            params.header("AX-TS", String.valueOf(ts));
            params.header("AX-SIGN", RC4Utils.jniMd5(appId + nonce + ts + SdkConstants.RUN_TIME_LOG_APP_SECRET));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The whole array is stored under an empty key and setNeedJsonKey(false) is set next; the
        // two settings go together in this request.
        params.put("", dataArray);
        params.setNeedJsonKey(false);
        // Two retries here, fewer than the three used by the status calls.
        params.setRetryCount(2);
        params.setUseJsonStreamer(true);
        params.setNeedElapsed(false);
        post(url, params, commonHandler);
    }

    /**
     * OCR 进行  图片纠偏
     */
    public void adjust(String base64Str, CorrectHelper.OnAdjustListener onAdjustListener) {
        // Reports the action name before the request is built, as each correction call does with
        // its own name.
        ApiColorStoneUtils.action("v2_ocr_direction_adjust");
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        params.setUseJsonStreamer(true);
        params.setNeedElapsed(false);
        // Built on the caller's thread and captured by the task, so every failure path below
        // reports this request's requestId.
        OcrRequestParams ocrRequestParams = createBaseParams();
        params.put("base", ocrRequestParams);
        // The image is sent under imageBase64; correctOcr uses the key image instead.
        params.put("imageBase64", base64Str);
        // Same pattern as getCorrectAuthToken: blocking synPost on an IO thread, exceptions become
        // null, and parsing happens in onSuccess.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
            @Override
            public String doInBackground() {
                try {
                    return synPost("https://aiplat.example/v2/ocr/direction_adjust", params, "adjust", true);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.DEFAULT.type, e1.getMessage());
                }
                return null;
            }

            @Override
            public void onSuccess(String result) {
                // Null or empty body means the request failed; the listener gets "-1", an empty
                // body and the requestId.
                if (TextUtils.isEmpty(result)) {
                    if (null != onAdjustListener) {
                        onAdjustListener.onAdjustFailure("-1", "", ocrRequestParams.getRequestId());
                    }
                    return;
                }
                try {
                    AdjustResponse response = GsonUtils.fromJson(result, AdjustResponse.class);
                    // Only code "000000" is success. Unlike checkPhoto, correctOcr, correctMathOcr
                    // and correct, no error record is posted on failure.
                    if (TextUtils.equals(response.code, "000000")) {
                        if (onAdjustListener != null) {
                            onAdjustListener.onAdjustSuccess(response, result);
                        }
                    } else {
                        if (onAdjustListener != null) {
                            onAdjustListener.onAdjustFailure(response.code, result, ocrRequestParams.getRequestId());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != onAdjustListener) {
                        onAdjustListener.onAdjustFailure("-1", result, ocrRequestParams.getRequestId());
                    }
                }
            }
        });
    }

    /**
     * 题目照片拒绝识别
     */
    public void checkPhoto(String base64Str, CorrectHelper.OnCheckPhotoListener onCheckPhotoListener) {
        // Same request shape as adjust, but failures are also reported through OperateRecordUtils
        // with the endpoint path "v2/ocr/photo_reject".
        ApiColorStoneUtils.action("v2_ocr_photo_reject");
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        params.setUseJsonStreamer(true);
        params.setNeedElapsed(false);
        OcrRequestParams ocrRequestParams = createBaseParams();
        params.put("base", ocrRequestParams);
        params.put("imageBase64", base64Str);

        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
            @Override
            public String doInBackground() {
                try {
                    return synPost("https://aiplat.example/v2/ocr/photo_reject", params, "check", true);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.DEFAULT.type, e1.getMessage());
                }
                return null;
            }

            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    if (null != onCheckPhotoListener) {
                        onCheckPhotoListener.onCheckFailure("-1", "", ocrRequestParams.getRequestId());
                    }
                    return;
                }
                try {
                    // CheckResponse exposes code and traceId as fields; both are forwarded on a
                    // non-success code.
                    CheckResponse response = GsonUtils.fromJson(result, CheckResponse.class);
                    if (TextUtils.equals(response.code, "000000")) {
                        if (onCheckPhotoListener != null) {
                            onCheckPhotoListener.onCheckSuccess(response, result);
                        }
                    } else {
                        if (onCheckPhotoListener != null) {
                            onCheckPhotoListener.onCheckFailure(response.code, result, ocrRequestParams.getRequestId());
                        }
                        // Arguments are traceId, endpoint path and code, letting the record be
                        // matched to the server's trace for this request.
                        OperateRecordUtils.postSubjectiveQuestionError(response == null ? "-1" : response.traceId, "v2/ocr/photo_reject", response == null ? "-1" : response.code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != onCheckPhotoListener) {
                        onCheckPhotoListener.onCheckFailure("-1", result, ocrRequestParams.getRequestId());
                    }
                    // A body that does not parse has no traceId or code, so "-1" stands in for
                    // both in the record.
                    OperateRecordUtils.postSubjectiveQuestionError("-1", "v2/ocr/photo_reject", "-1");
                }
            }
        });
    }

    /**
     * OCR文字识别
     */
    public void correctOcr(String base64Str, String type, CorrectHelper.OnOcrListener onOcrListener) {
        // Sends the image under the key image plus a caller-chosen type; failures are recorded
        // under "v2/ocr".
        ApiColorStoneUtils.action("v2_ocr");
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        params.setUseJsonStreamer(true);
        params.setNeedElapsed(false);
        OcrRequestParams ocrRequestParams = createBaseParams();
        params.put("base", ocrRequestParams);
        params.put("image", base64Str);
        params.put("type", type);

        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
            @Override
            public String doInBackground() {
                try {
                    return synPost("https://aiplat.example/v2/ocr", params, "correctOcr", true);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.DEFAULT.type, e1.getMessage());
                }
                return null;
            }

            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    if (null != onOcrListener) {
                        onOcrListener.onOcrFailure("-1", "", ocrRequestParams.getRequestId());
                    }
                    return;
                }
                try {
                    // OcrResponse is read through getters, unlike the field access used for
                    // AdjustResponse, CheckResponse and MathOcrResponse.
                    OcrResponse response = GsonUtils.fromJson(result, OcrResponse.class);
                    if (TextUtils.equals(response.getCode(), "000000")) {
                        if (onOcrListener != null) {
                            onOcrListener.onOcrSuccess(response, result);
                        }
                    } else {
                        if (onOcrListener != null) {
                            onOcrListener.onOcrFailure(response.getCode(), result, ocrRequestParams.getRequestId());
                        }
                        OperateRecordUtils.postSubjectiveQuestionError(response == null ? "-1" : response.getTraceId(), "v2/ocr", response == null ? "-1" : response.getCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != onOcrListener) {
                        onOcrListener.onOcrFailure("-1", result, ocrRequestParams.getRequestId());
                    }
                    OperateRecordUtils.postSubjectiveQuestionError("-1", "v2/ocr", "-1");
                }
            }
        });
    }

    /**
     * 数学OCR识别
     */
    public void correctMathOcr(String imageNames, String imageTpye, CorrectHelper.OnMathOrcListener onOcrListener) {
        // The first argument is sent as imageBase64 and the second as type; failures are recorded
        // under "v2/ocr/math".
        ApiColorStoneUtils.action("v2_ocr_math");
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        params.setUseJsonStreamer(true);
        params.setNeedElapsed(false);
        OcrRequestParams ocrRequestParams = createBaseParams();
        params.put("base", ocrRequestParams);
        params.put("imageBase64", imageNames);
        params.put("type", imageTpye);

        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
            @Override
            public String doInBackground() {
                try {
                    return synPost("https://aiplat.example/v2/ocr/math", params, "correctOcrMath", true);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.DEFAULT.type, e1.getMessage());
                }
                return null;
            }

            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    if (null != onOcrListener) {
                        onOcrListener.onOcrFailure("-1", "", ocrRequestParams.getRequestId());
                    }
                    return;
                }
                try {
                    MathOcrResponse response = GsonUtils.fromJson(result, MathOcrResponse.class);
                    if (TextUtils.equals(response.code, "000000")) {
                        if (onOcrListener != null) {
                            onOcrListener.onOcrSuccess(response, result);
                        }
                    } else {
                        if (onOcrListener != null) {
                            onOcrListener.onOcrFailure(response.code, result, ocrRequestParams.getRequestId());
                        }
                        OperateRecordUtils.postSubjectiveQuestionError(response == null ? "-1" : response.traceId, "v2/ocr/math", response == null ? "-1" : response.code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != onOcrListener) {
                        onOcrListener.onOcrFailure("-1", result, ocrRequestParams.getRequestId());
                    }
                    OperateRecordUtils.postSubjectiveQuestionError("-1", "v2/ocr/math", "-1");
                }
            }
        });
    }

    /**
     * 数学批改识别
     */
    public void correct(String paperType, List<CorrectTopicList> topicLists, CorrectHelper.OnCorrectListener onCorrectListener) {
        // Besides the base block this sends userId at the top level and the caller's paperType as
        // topicType; failures are recorded under "v2/correct/math".
        ApiColorStoneUtils.action("v2_correct_math");
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        params.setUseJsonStreamer(true);
        params.setNeedElapsed(false);
        OcrRequestParams ocrRequestParams = createBaseParams();
        params.put("base", ocrRequestParams);
        params.put("userId", KDKTManager.getInstance().userId);
        params.put("topicType", paperType);

        // topicList is only sent for a non-empty list; a null or empty list leaves the key out
        // entirely.
        if (null != topicLists && topicLists.size() > 0) {
            JSONArray requestJsonArray = new JSONArray();
            for (CorrectTopicList topicList : topicLists) {
                JSONObject jsonObject = topicList.toJSONObject();
                // Topics whose toJSONObject returns null are skipped: three topics with one null
                // give an array of two, and if all are null an empty array is still sent.
                if (jsonObject != null) {
                    requestJsonArray.put(jsonObject);
                }
            }
            params.put("topicList", requestJsonArray);
        }
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
            @Override
            public String doInBackground() {
                try {
                    return synPost("https://aiplat.example/v2/correct/math", params, "correct", true);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.DEFAULT.type, e1.getMessage());
                }
                return null;
            }

            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    if (null != onCorrectListener) {
                        onCorrectListener.onCorrectFailure("-1", "", ocrRequestParams.getRequestId());
                    }
                    return;
                }
                try {
                    CorrectSubjectResponse response = GsonUtils.fromJson(result, CorrectSubjectResponse.class);
                    if (TextUtils.equals(response.getCode(), "000000")) {
                        if (onCorrectListener != null) {
                            onCorrectListener.onCorrectSuccess(response, result);
                        }
                    } else {
                        if (onCorrectListener != null) {
                            onCorrectListener.onCorrectFailure(response.getCode(), result, ocrRequestParams.getRequestId());
                        }
                        OperateRecordUtils.postSubjectiveQuestionError(response == null ? "-1" : response.getTraceId(), "v2/correct/math", response == null ? "-1" : response.getCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != onCorrectListener) {
                        onCorrectListener.onCorrectFailure("-1", result, ocrRequestParams.getRequestId());
                    }
                    OperateRecordUtils.postSubjectiveQuestionError("-1", "v2/correct/math", "-1");
                }
            }
        });
    }

    /**
     * Asynchronous counterpart of getOSSInfo: same URL and fields, with the raw response handed to
     * commonHandler instead of parsed here.
     */
    public void asyncGetOssInfo(int scene, CommonHandler commonHandler) {
        String url = NetworkConstants.getZBPTUrl("/common/getOSSToken");
        RequestParams params = new RequestParams();
        params.put("token", KDKTManager.getInstance().mToken);
        params.put("userId", KDKTManager.getInstance().userId);
        params.put("scene", scene);
        params.put("t", KDKTManager.getInstance().t);
        params.setUseJsonStreamer(true);
        post(url, params, commonHandler);
    }

    /**
     * Uses the ZhiXue AI host and a GET carrying only token; scene is not sent.
     */
    public void asyncGetZhixueOssInfo(int scene, CommonHandler commonHandler) {
        String url = NetworkConstants.getZhiXueAiPlanHostUrl() + "/api-parentReport/fileCommon/getStsToken";
        RequestParams params = new RequestParams();
        params.put("token", KDKTManager.getInstance().mToken);
        get(url, params, commonHandler);
    }

    /**
     * 获取OSSINFO配置
     */
    public OSSInfo getOSSInfo(int scene) {
        // Blocking and run on the caller's thread; any network or parse failure is printed and
        // turned into null, so callers must check for null before using the result.
        try {
            String url = NetworkConstants.getZBPTUrl("/common/getOSSToken");
            RequestParams params = new RequestParams();
            params.put("token", KDKTManager.getInstance().mToken);
            params.put("userId", KDKTManager.getInstance().userId);
            params.put("scene", scene);
            params.put("t", KDKTManager.getInstance().t);
            params.setUseJsonStreamer(true);
            String result = synPost(url, params, "OSSInfo");
            return GsonUtils.fromJson(result, OSSInfo.class);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * Same fields as getOSSInfo minus token, sent to "/v3/aiStudy/getOSSToken"; failures likewise
     * return null.
     */
    public OSSInfo getOSSInfoWithoutToken(int scene) {
        try {
            String url = NetworkConstants.getZBPTUrl("/v3/aiStudy/getOSSToken");
            RequestParams params = new RequestParams();
            params.put("userId", KDKTManager.getInstance().userId);
            params.put("scene", scene);
            params.put("t", KDKTManager.getInstance().t);
            params.setUseJsonStreamer(true);
            String result = synPost(url, params, "OSSInfo");
            return GsonUtils.fromJson(result, OSSInfo.class);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * 保存课程状态
     */
    public void saveSubjectStatus(String subjectId) {
        // With no aiRecord, resourceId and extendInfo are sent as empty strings and the
        // non-experience path is used. The outcome is only written to the AIRECORD log, success
        // included; the caller gets no result.
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        params.put("resourceId", KDKTManager.getInstance().aiRecord == null ? "" : KDKTManager.getInstance().aiRecord.resourceId);
        // extendInfo is serialised to a JSON string with Gson so it travels as a single query
        // value.
        params.put("extendInfo", KDKTManager.getInstance().aiRecord == null ? "" : GsonUtils.toJson(KDKTManager.getInstance().aiRecord.extendInfo));
        params.setRetryCount(3);
        // isAiDiagnosis picks the path: true gives host +
        // "/experience/v3/aiStudy/saveSubjectStatus", false or no aiRecord gives host +
        // "/v3/aiStudy/saveSubjectStatus".
        boolean isCloundClass = KDKTManager.getInstance().aiRecord == null ? false : KDKTManager.getInstance().aiRecord.isAiDiagnosis;
        get(String.format("%s%s", NetworkConstants.getZBPTHostUrl(), isCloundClass ? "/experience/v3/aiStudy/saveSubjectStatus" : "/v3/aiStudy/saveSubjectStatus"), params, new CommonHandler() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "saveSubjectStatus fail : " + errorMsg);
            }

            @Override
            public void onSuccess(String response) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "saveSubjectStatus success");
            }
        });
    }

    /**
     * 更新AI课程状态
     */
    public void updateAIStatus() {
        // Same resourceId and extendInfo handling as saveSubjectStatus, always on the
        // non-experience path; success and failure are only logged.
        RequestParams params = new RequestParams();
        params.put("resourceId", KDKTManager.getInstance().aiRecord == null ? "" : KDKTManager.getInstance().aiRecord.resourceId);
        params.put("extendInfo", KDKTManager.getInstance().aiRecord == null ? "" : GsonUtils.toJson(KDKTManager.getInstance().aiRecord.extendInfo));
        params.setRetryCount(3);
        get(String.format("%s%s", NetworkConstants.getZBPTHostUrl(), "/v3/aiStudy/updateAIStatus"), params, new CommonHandler() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "updateAIStatus fail : " + errorMsg);
            }

            @Override
            public void onSuccess(String response) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "updateAIStatus success");
            }
        });
    }

    /**
     * 获取回放动作
     */
    public RequestParams getPlaybackAction(CommonHandler commonHandler) {
        // Returns the very RequestParams it sent, so the caller keeps a reference to the params of
        // this request.
        String url = NetworkConstants.getZBPTUrl("/room/getRkeNew");
        RequestParams params = new RequestParams();
        params.put("token", KDKTManager.getInstance().mToken);
        params.put("roomId", KDKTManager.getInstance().roomId);
        params.put("t", KDKTManager.getInstance().t);
        params.setUseJsonStreamer(true);
        // 重试60次
        params.setRetryCount(60);
        get(url, params, commonHandler);
        return params;
    }

    /**
     * Reads sectionId from recordClassInfo, so recordClassInfo must be set before calling;
     * otherwise this mirrors getPlaybackAction with 60 retries.
     */
    public RequestParams getRecordAction(CommonHandler commonHandler) {
        String url = NetworkConstants.getZBPTUrl("/record/stu/getRke");
        RequestParams params = new RequestParams();
        params.put("token", KDKTManager.getInstance().mToken);
        params.put("roomId", KDKTManager.getInstance().roomId);
        params.put("sectionId", KDKTManager.getInstance().recordClassInfo.sectionId);
        params.put("t", KDKTManager.getInstance().t);
        params.setUseJsonStreamer(true);
        // 重试60次
        params.setRetryCount(60);
        get(url, params, commonHandler);
        return params;
    }

    /**
     * 刷新token
     */
    public void refreshToken(final CommonHandler commonHandler) {
        // Two paths. When the top activity is KDKTRepositoryClassActivity, the refresh is
        // delegated to the plugin listener; otherwise the userId is checked against the module
        // type and, if they agree, rt is sent to "/common/refreshToken".
        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity instanceof KDKTRepositoryClassActivity) {
            final KdktSdkPluginManager.OnKdktSdkPluginListener listener = KdktSdkPluginManager.getInstance().getOnKdktSdkPluginListener();
            if (listener != null) {
                listener.updateToken((success, errorMsg) -> {
                    if (success) {
                        if (commonHandler != null) {
                            // On success the listener's second callback argument is passed through
                            // as the response string.
                            commonHandler.onSuccess(errorMsg);
                        }
                    } else {
                        if (commonHandler != null) {
                            commonHandler.onFailed(-1, "刷新token失败");
                        }
                    }
                });
            } else {
                if (commonHandler != null) {
                    commonHandler.onFailed(-1, "刷新token失败,listener是空");
                }
            }
        } else {
            String userId = KDKTManager.getInstance().userId;
            boolean isAiLearningModule = KDKTManager.getInstance().isAILearningModule();
            // In the AI-learning module a numeric userId is treated as a mismatch: userId "10086"
            // fails here without any request being sent.
            if (isAiLearningModule && !TextUtils.isEmpty(userId) && NUMERIC_PATTERN.matcher(userId).matches()) {
                if (commonHandler != null) {
                    commonHandler.onFailed(-1, "刷新token失败,当前userId和url不匹配");
                }
                return;
            }
            // Outside that module the rule flips: userId "abc" fails. An empty userId passes both
            // checks and goes on to the request.
            if (!isAiLearningModule && !TextUtils.isEmpty(userId) && !NUMERIC_PATTERN.matcher(userId).matches()) {
                if (commonHandler != null) {
                    commonHandler.onFailed(-1, "刷新token失败,当前userId和url不匹配");
                }
                return;
            }
            String url = NetworkConstants.getZBPTUrl("/common/refreshToken");
            RequestParams params = new RequestParams();
            // Only rt is sent and no retry count is set; the handler receives the server's
            // response as is.
            params.put("rt", KDKTManager.getInstance().rt);
            get(url, params, commonHandler);
        }
    }

    /**
     * 登出
     */
    public void logout() {
        // Without a registered plugin listener this does nothing, and no callback or error is
        // raised.
        KdktSdkPluginManager.OnKdktSdkPluginListener listener = KdktSdkPluginManager.getInstance().getOnKdktSdkPluginListener();
        if (listener != null) {
            listener.logout();
        }
    }

    public void reLogin() {
        // Like logout, this silently does nothing when no plugin listener is registered.
        KdktSdkPluginManager.OnKdktSdkPluginListener listener = KdktSdkPluginManager.getInstance().getOnKdktSdkPluginListener();
        if (listener != null) {
            listener.reLogin();
        }
    }
}
