/*
 * Client calls for a remote image and text correction service: photo rejection checks, orientation
 * correction, handwriting recognition and erasure, image enhancement and optimization, topic
 * segmentation and search, and essay grading. Each base method builds JSON RequestParams whose
 * "base" object from buildBaseObject carries app and user fields, a fresh request id and the
 * shared accessToken. It posts synchronously to one service path and turns the reply into a result
 * model, giving null on an empty reply or a caught exception (compositionCorrect can instead give
 * a partly filled result). The WithRetry wrappers call ensureAuthToken first and resend after
 * refreshAuthToken when the result reports an auth failure; the Async helpers run those wrappers
 * on an IO thread and report to a callback. Tokens come from fetchAuthToken, which posts
 * MD5-signed params from buildSignedParams, and are held in one volatile static field written
 * under the class lock.
 */
package com.iflytek.elpmobile.ailearning.correction.api;

import android.text.TextUtils;
import android.util.Base64;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.Gson;
import com.iflytek.elpmobile.ailearning.correction.aiplat.mode.AuthToken;
import com.iflytek.elpmobile.ailearning.correction.aiplat.mode.CompositionCorrectResult;
import com.iflytek.elpmobile.ailearning.correction.aiplat.mode.DirectionAdjust;
import com.iflytek.elpmobile.ailearning.correction.aiplat.mode.HandWriteEraseResult;
import com.iflytek.elpmobile.ailearning.correction.aiplat.mode.ImageEnhanceResult;
import com.iflytek.elpmobile.ailearning.correction.aiplat.mode.ImageOptimizationResult;
import com.iflytek.elpmobile.ailearning.correction.aiplat.mode.MathTopicOcrResult;
import com.iflytek.elpmobile.ailearning.correction.aiplat.mode.MathTopicSegmentationResult;
import com.iflytek.elpmobile.ailearning.correction.aiplat.mode.OcrResult;
import com.iflytek.elpmobile.ailearning.correction.aiplat.mode.Reject;
import com.iflytek.elpmobile.ailearning.correction.aiplat.mode.TopicInfo;
import com.iflytek.elpmobile.ailearning.correction.aiplat.mode.TopicSegmentationResult;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.pocketplayer.constant.SdkConstants;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.util.ApiColorStoneUtils;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and the only mutable state is the token field, so the class is used
 * purely through static calls.
 */
public class AIPlatApi {
    private static final String checkPhotoUrl = "/v2/ocr/photo_reject";//照片是否被驳回
    private static final String correctOcrUrl = "/v2/ocr";//手写识别
    private static final String compositionCorrectUrl = "/v2/composition_correct";//作文批改
    private static final String enCompositionType = "en_composition";//作文类型
    private static final String directionAdjustUrl = "/v2/ocr/direction_adjust";//文档方向矫正
    private static final String getAuthToken = "/auth/v2/token";//获取AuthToken
    private static final String handWriteEraseUrl = "/v2/ocr/handwrite_erase"; //手写擦除
    private static final String imageEnhanceUrl = "/v2/ocr/image_enhance"; //对拍照的图片进行增强
    private static final String imageOptimizationUrl = "/v2/fusion/image_optimization"; //图像优化处理
    private static final String topicSegmentationUrl = "/v2/ocr/topic_segmentation"; //题目切分
    private static final String mathFillingBlank = "math_filling_blank"; //识别类型：数学填空题
    private static final String mathTopicSegmentationUrl = "/v2/ocr/math_segmentation_recognition";//数学题目切分
    public static final String logTag = AIPlatApi.class.getSimpleName();

    /**
     * Read by buildBaseObject on any thread without locking; volatile so a value written under the
     * class lock by refreshAuthToken is visible to those readers. It stays null until a fetch
     * returns a parsed reply, and it can hold a token whose request failed, since nothing here
     * checks isSuccess before storing it.
     */
    private static volatile AuthToken authToken;//accessToken

    /**
     * Fetches a token on an IO thread and hands it only to the callback; the result is not written
     * into the shared field, so later requests keep using whatever refreshAuthToken last stored.
     */
    public static void fetchAuthTokenAsync(final AuthTokenCallback callback) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<AuthToken>() {
            @Override
            public AuthToken doInBackground() {
                return fetchAuthToken();
            }

            @Override
            public void onSuccess(AuthToken result) {
                // A null result (empty reply or caught exception) reports the code "-1", while a
                // parsed but unsuccessful token reports its own retCode; with a null callback the
                // fetch runs and nothing is delivered.
                if (result != null && result.isSuccess()) {
                    if (callback != null) {
                        callback.onAuthTokenReceived(result);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(result != null ? result.getRetCode() : "-1");
                    }
                }
            }
        });
    }

    /**
     * Sends the image, already Base64 text, in one blocking post, so it must run off the main
     * thread. It uses whatever accessToken is current and neither checks nor refreshes it; that is
     * left to checkPhotoWithRetry.
     */
    public static Reject checkPhoto(String base64Str) {
        // Called before the request is built, so it runs even when the post later fails.
        ApiColorStoneUtils.action("photoReject");
        RequestParams requestParams = new RequestParams();
        // The interceptor tag, JSON streamer and elapsed settings are applied the same way in
        // every request builder of this class, so a new endpoint should copy all three.
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        requestParams.setUseJsonStreamer(true);
        // 不需要统计网络请求的耗时等数据
        requestParams.setNeedElapsed(false);
        // The token is read into the base object at this moment, so a refresh that happens later
        // does not change this request.
        JSONObject baseObject = buildBaseObject();
        requestParams.put("base", baseObject);
        requestParams.put("imageBase64", base64Str);

        String url = String.format("%s%s", "http://correction.example", checkPhotoUrl);
        Reject reject = null;
        try {
            String response = KdktSdkPluginManager.getInstance().getNetworkManager().synPost(url, requestParams, "check", true);
            // An empty or null reply leaves reject as null, the same result a caught exception
            // gives.
            if (!TextUtils.isEmpty(response)) {
                reject = new Gson().fromJson(response, Reject.class);
            }
        } catch (Exception e) {
            // Any exception from the post or from Gson parsing is wrapped in a join point built
            // from checkPhotoFailure, passed to the exception and logging aspects, and then
            // swallowed, so callers only see a null return.
            JoinPoint joinPoints = Factory.makeJP(checkPhotoFailure, null, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoints);
            LoggerAspectJ.getInstance().logException(joinPoints);
            e.printStackTrace();
        }
        return reject;
    }

    /**
     * Makes up to retryTimes attempts and retries only on an auth failure. Example with retryTimes
     * 3: attempt 1 reports auth failure, the token is refreshed, attempt 2 returns a normal reply
     * and the loop breaks, returning it. With retryTimes 0 or less no request is sent and null is
     * returned, although ensureAuthToken may already have fetched a token.
     */
    public static Reject checkPhotoWithRetry(String base64Str, int retryTimes) {
        // checkPhoto前，确保authToken有效
        ensureAuthToken();
        Reject reject = null;
        for (int i = 0; i < retryTimes; i++) {
            reject = checkPhoto(base64Str);
            // 请求失败或鉴权未失败，结束重试
            if (reject == null || !reject.isCheckAuthFail()) {
                break;
            }
            // 鉴权失败，刷新AuthToken后重试
            refreshAuthToken();
        }
        return reject;
    }

    /**
     * Runs checkPhotoWithRetry with three attempts on an IO thread. onRejected receives the result
     * when isCheckSuccess holds; any other outcome goes to onFailure with the reply code, or "-1"
     * when nothing was parsed.
     */
    public static void checkRejectAsync(final String base64Str, final RejectCallback callback) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Reject>() {
            @Override
            public Reject doInBackground() {
                return checkPhotoWithRetry(base64Str, 3);
            }

            @Override
            public void onSuccess(Reject result) {
                if (result != null && result.isCheckSuccess()) {
                    if (callback != null) {
                        callback.onRejected(result);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(result != null ? result.code : "-1");
                    }
                }
            }
        });
    }

    /**
     * Grades essay text: the text is sent as Base64 of its bytes in the platform default charset,
     * with type en_composition and category chapter_common. data must not be null, because
     * getBytes runs before the try and a null would throw to the caller instead of returning null.
     */
    public static CompositionCorrectResult compositionCorrect(String data) {
        ApiColorStoneUtils.action("compositionCorrect");
        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        requestParams.setUseJsonStreamer(true);
        // 不需要统计网络请求的耗时等数据
        requestParams.setNeedElapsed(false);

        JSONObject baseObject = buildBaseObject();
        requestParams.put("base", baseObject);
        requestParams.put("type", enCompositionType);
        requestParams.put("compositionCategory", "chapter_common");
        // NO_WRAP keeps the encoded text free of line breaks inside the JSON string. Example: "Hi"
        // is the bytes 0x48 0x69, which encode to "SGk=".
        requestParams.put("compositionBody", Base64.encodeToString(data.getBytes(), Base64.NO_WRAP));

        String host = String.format("%s%s", "http://correction.example", compositionCorrectUrl);
        CompositionCorrectResult result = null;
        try {
            String response = KdktSdkPluginManager.getInstance().getNetworkManager().synPost(host, requestParams, "compositionCorrect", true);
            if (!TextUtils.isEmpty(response)) {
                // Unlike the other calls this reply is parsed by hand. The object is created
                // before the JSON is read, so a reply that is not valid JSON leaves an empty
                // result object, not null, once the JSONException is caught.
                result = new CompositionCorrectResult();
                JSONObject resObj = new JSONObject(response);
                // optString turns missing keys into empty strings, and the raw reply is kept in
                // originResult for callers that need fields not mapped here.
                result.code = resObj.optString("code");
                result.desc = resObj.optString("desc");
                result.traceId = resObj.optString("traceId");
                result.originResult = response;
                JSONObject dataObject = resObj.optJSONObject("data");
                // Only the data object goes through Gson; when the key is absent or not an object,
                // result.data stays unset and the top-level code and desc still carry the outcome.
                if (dataObject != null) {
                    String dataStr = dataObject.toString();
                    result.data = new Gson().fromJson(dataStr, CompositionCorrectResult.Data.class);
                }
            }
        } catch (Exception e) {
            JoinPoint joinPoints = Factory.makeJP(compositionCorrectFailure, null, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoints);
            LoggerAspectJ.getInstance().logException(joinPoints);
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Same bounded loop as checkPhotoWithRetry: up to retryTimes attempts, stopping at the first
     * null result or the first result that is not an auth failure.
     */
    public static CompositionCorrectResult compositionCorrectWithRetry(String data, int retryTimes) {
        // 批改前，确保authToken有效
        ensureAuthToken();
        CompositionCorrectResult result = null;
        for (int i = 0; i < retryTimes; i++) {
            result = compositionCorrect(data);
            // 请求失败或鉴权未失败，结束重试
            if (result == null || !result.isCheckAuthFail()) {
                break;
            }
            // 鉴权失败，刷新AuthToken后重试
            refreshAuthToken();
        }
        return result;
    }

    /**
     * Posts the Base64 image to the orientation path; the DirectionAdjust or null follows the same
     * empty-reply and exception rules as checkPhoto.
     */
    public static DirectionAdjust adjustDirection(String base64Str) {
        ApiColorStoneUtils.action("directionAdjust");
        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        requestParams.setUseJsonStreamer(true);
        // 不需要统计网络请求的耗时等数据
        requestParams.setNeedElapsed(false);
        JSONObject baseObject = buildBaseObject();
        requestParams.put("base", baseObject);
        requestParams.put("imageBase64", base64Str);

        String url = String.format("%s%s", "http://correction.example", directionAdjustUrl);
        DirectionAdjust directionAdjust = null;
        try {
            String response = KdktSdkPluginManager.getInstance().getNetworkManager().synPost(url, requestParams, "adjust", true);
            if (!TextUtils.isEmpty(response)) {
                directionAdjust = new Gson().fromJson(response, DirectionAdjust.class);
            }
        } catch (Exception e) {
            JoinPoint joinPoints = Factory.makeJP(adjustDirectionFailure, null, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoints);
            LoggerAspectJ.getInstance().logException(joinPoints);
            e.printStackTrace();
        }
        return directionAdjust;
    }

    /**
     * retryTimes bounds the attempts; a value of 0 sends no request and returns null.
     */
    public static DirectionAdjust adjustDirectionWithRetry(String base64Str, int retryTimes) {
        // 方向矫正前，确保authToken有效
        ensureAuthToken();
        DirectionAdjust adjust = null;
        for (int i = 0; i < retryTimes; i++) {
            adjust = adjustDirection(base64Str);
            // 请求失败或鉴权未失败，结束重试
            if (adjust == null || !adjust.isCheckAuthFail()) {
                break;
            }
            // 鉴权失败，刷新AuthToken后重试
            refreshAuthToken();
        }
        return adjust;
    }

    /**
     * Uses three attempts. Failure goes to onDirectionAdjustResult with both code and desc,
     * defaulting to "-1" and an empty string when no result was parsed.
     */
    public static void adjustDirectionAsync(final String base64Str, final DirectionAdjustCallback callback) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<DirectionAdjust>() {
            @Override
            public DirectionAdjust doInBackground() {
                return adjustDirectionWithRetry(base64Str, 3);
            }

            @Override
            public void onSuccess(DirectionAdjust result) {
                if (result != null && result.isAdjustSuccess()) {
                    if (callback != null) {
                        callback.onDirectionAdjusted(result);
                    }
                } else {
                    if (callback != null) {
                        callback.onDirectionAdjustResult(result != null ? result.code : "-1", result != null ? result.desc : "");
                    }
                }
            }
        });
    }

    /**
     * Recognizes a handwritten English composition: the image goes under the key "image", not
     * "imageBase64", with type en_composition, to the same OCR path that mathTopicOcr uses with a
     * different type.
     */
    public static OcrResult enCompositionOcr(String base64Str) {
        ApiColorStoneUtils.action("enCompositionOcr");
        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        requestParams.setUseJsonStreamer(true);
        // 不需要统计网络请求的耗时等数据
        requestParams.setNeedElapsed(false);
        JSONObject baseObject = buildBaseObject();
        requestParams.put("base", baseObject);
        requestParams.put("image", base64Str);
        requestParams.put("type", enCompositionType);

        String url = String.format("%s%s", "http://correction.example", correctOcrUrl);
        OcrResult result = null;
        try {
            String response = KdktSdkPluginManager.getInstance().getNetworkManager().synPost(url, requestParams, "correctOcr", true);
            if (!TextUtils.isEmpty(response)) {
                result = new Gson().fromJson(response, OcrResult.class);
            }
        } catch (Exception e) {
            JoinPoint joinPoints = Factory.makeJP(enCompositionOcrFailure, null, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoints);
            LoggerAspectJ.getInstance().logException(joinPoints);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Bounded retry as in checkPhotoWithRetry; each attempt builds a fresh base object, so a
     * refreshed token is picked up by the next attempt.
     */
    public static OcrResult enCompositionOcrWithRetry(String base64Str, int retryTimes) {
        // ocr前，确保authToken有效
        ensureAuthToken();
        OcrResult result = null;
        for (int i = 0; i < retryTimes; i++) {
            result = enCompositionOcr(base64Str);
            // 请求失败或鉴权未失败，结束重试
            if (result == null || !result.isCheckAuthFail()) {
                break;
            }
            // 鉴权失败，刷新AuthToken后重试
            refreshAuthToken();
        }
        return result;
    }

    /**
     * Requests a new token but does not store it; refreshAuthToken does. Returns null on an empty
     * reply or a caught exception, and a parsed but unsuccessful token is returned as is, so
     * callers must check isSuccess.
     */
    public static AuthToken fetchAuthToken() {
        AuthToken authToken = null;
        try {
            String host = String.format("%s%s", "http://correction.example", getAuthToken);
            // The body comes from buildSignedParams rather than buildBaseObject, so this request
            // carries no accessToken and does not depend on the token it is fetching.
            String response = KdktSdkPluginManager.getInstance().getNetworkManager().synPost(host, buildSignedParams(), "getCorrectAuthToken", true);
            if (!TextUtils.isEmpty(response)) {
                authToken = new Gson().fromJson(response, AuthToken.class);
            }
        } catch (Exception e) {
            JoinPoint joinPoints = Factory.makeJP(fetchAuthTokenFailure, null, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoints);
            LoggerAspectJ.getInstance().logException(joinPoints);
            e.printStackTrace();
        }
        return authToken;
    }

    /**
     * Builds the token request: a base object of app, version, device, user, channel and timestamp
     * fields, plus an Authorization header derived from that same object.
     */
    public static RequestParams buildSignedParams() {
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        params.setUseJsonStreamer(true);
        params.setNeedElapsed(false);
        // One timestamp string goes both into the body's base and into the signature, so the two
        // refer to the same value.
        String timestamp = String.valueOf(System.currentTimeMillis());
        // TreeMap hands the entries to the JSONObject in key order: appId, deviceId, df,
        // timestamp, uid, version.
        Map<String, Object> baseMap = new TreeMap<>();
        baseMap.put("appId", SdkConstants.getCorrectAppId());
        baseMap.put("version", AppInfo.APP_VERSION_NAME);
        baseMap.put("deviceId", AppInfo.DEVICEID);
        baseMap.put("uid", UserManager.getInstance().getUserId());
        baseMap.put("df", AppInfo.getModeChannelNo());
        baseMap.put("timestamp", timestamp);
        JSONObject baseObject = new JSONObject(baseMap);
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("base", baseObject);
            // The header is md5hex(lowercase md5hex(appKey + timestamp) + the JSON text
            // {"base":{...}}) in lower case. Example with timestamp "1000": the hash of appKey
            // followed by "1000" is joined to the JSON string and hashed again, giving a
            // 32-character lowercase hex value.
            String sign = EncryptUtils.encryptMD5ToString(SdkConstants.getCorrectAppKey() + timestamp).toLowerCase() + jsonObj.toString();
            sign = EncryptUtils.encryptMD5ToString(sign).toLowerCase();
            params.header("Authorization", sign);
        } catch (JSONException e) {
            JoinPoint joinPoints = Factory.makeJP(signedParamsFailure, null, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoints);
            LoggerAspectJ.getInstance().logException(joinPoints);
            e.printStackTrace();
        }
        // body里加上base
        params.put("base", baseObject);
        return params;
    }

    /**
     * Sends the image to the handwriting erase path; no analytics action is recorded here, unlike
     * checkPhoto and the composition calls.
     */
    public static HandWriteEraseResult handWriteErase(String imageBase64) {
        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        requestParams.setUseJsonStreamer(true);
        // 不需要统计网络请求的耗时等数据
        requestParams.setNeedElapsed(false);
        JSONObject baseObject = buildBaseObject();
        requestParams.put("base", baseObject);
        requestParams.put("imageBase64", imageBase64);

        String url = String.format("%s%s", "http://correction.example", handWriteEraseUrl);
        HandWriteEraseResult handWriteEraseResult = null;
        try {
            String response = KdktSdkPluginManager.getInstance().getNetworkManager().synPost(url, requestParams, "hand_write_erase", true);
            if (!TextUtils.isEmpty(response)) {
                handWriteEraseResult = new Gson().fromJson(response, HandWriteEraseResult.class);
            }
        } catch (Exception e) {
            JoinPoint joinPoints = Factory.makeJP(handWriteEraseFailure, null, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoints);
            LoggerAspectJ.getInstance().logException(joinPoints);
            e.printStackTrace();
        }
        return handWriteEraseResult;
    }

    /**
     * Exactly one retry: a first auth failure refreshes the token and sends once more, and that
     * second result is returned whatever it is. A null first result is returned without retrying.
     */
    public static HandWriteEraseResult handWriteEraseWithRetry(String base64Str) {
        // 请求前，确保authToken有效
        ensureAuthToken();
        HandWriteEraseResult result = handWriteErase(base64Str);
        // 鉴权失败，刷新AuthToken后重试一次
        if (result != null && result.isCheckAuthFail()) {
            refreshAuthToken();
            result = handWriteErase(base64Str);
        }
        return result;
    }

    /**
     * Posts only base and imageBase64 to the enhancement path; the result is null on an empty
     * reply or a caught exception.
     */
    public static ImageEnhanceResult imageEnhance(String imageBase64) {
        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        requestParams.setUseJsonStreamer(true);
        // 不需要统计网络请求的耗时等数据
        requestParams.setNeedElapsed(false);
        JSONObject baseObject = buildBaseObject();
        requestParams.put("base", baseObject);
        requestParams.put("imageBase64", imageBase64);

        String url = String.format("%s%s", "http://correction.example", imageEnhanceUrl);
        ImageEnhanceResult imageEnhanceResult = null;
        try {
            String response = KdktSdkPluginManager.getInstance().getNetworkManager().synPost(url, requestParams, "image_enhance", true);
            if (!TextUtils.isEmpty(response)) {
                imageEnhanceResult = new Gson().fromJson(response, ImageEnhanceResult.class);
            }
        } catch (Exception e) {
            JoinPoint joinPoints = Factory.makeJP(imageEnhanceFailure, null, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoints);
            LoggerAspectJ.getInstance().logException(joinPoints);
            e.printStackTrace();
        }
        return imageEnhanceResult;
    }

    /**
     * At most two requests, with the token refreshed between them only on an auth failure.
     */
    public static ImageEnhanceResult imageEnhanceWithRetry(String imageBase64) {
        // 请求前，确保authToken有效
        ensureAuthToken();
        ImageEnhanceResult result = imageEnhance(imageBase64);
        // 鉴权失败，刷新AuthToken后重试一次
        if (result != null && result.isCheckAuthFail()) {
            refreshAuthToken();
            result = imageEnhance(imageBase64);
        }
        return result;
    }

    /**
     * mode is passed through as given, with no check here, alongside the image.
     */
    public static ImageOptimizationResult imageOptimization(String imageBase64, String mode) {
        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        requestParams.setUseJsonStreamer(true);
        // 不需要统计网络请求的耗时等数据
        requestParams.setNeedElapsed(false);
        JSONObject baseObject = buildBaseObject();
        requestParams.put("base", baseObject);
        requestParams.put("imageBase64", imageBase64);
        requestParams.put("mode", mode);

        String url = String.format("%s%s", "http://correction.example", imageOptimizationUrl);
        ImageOptimizationResult imageOptimizationResult = null;
        try {
            String response = KdktSdkPluginManager.getInstance().getNetworkManager().synPost(url, requestParams, "image_optimization", true);
            if (!TextUtils.isEmpty(response)) {
                imageOptimizationResult = new Gson().fromJson(response, ImageOptimizationResult.class);
            }
        } catch (Exception e) {
            JoinPoint joinPoints = Factory.makeJP(imageOptimizationFailure, null, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoints);
            LoggerAspectJ.getInstance().logException(joinPoints);
            e.printStackTrace();
        }
        return imageOptimizationResult;
    }

    /**
     * Both attempts send the same image and mode; only the base object, and with it the
     * accessToken, differs.
     */
    public static ImageOptimizationResult imageOptimizationWithRetry(String imageBase64, String mode) {
        // 请求前，确保authToken有效
        ensureAuthToken();
        ImageOptimizationResult result = imageOptimization(imageBase64, mode);
        // 鉴权失败，刷新AuthToken后重试一次
        if (result != null && result.isCheckAuthFail()) {
            refreshAuthToken();
            result = imageOptimization(imageBase64, mode);
        }
        return result;
    }


    /**
     * Asks the segmentation path to split a page into topics with outputSubImage and
     * outputFormatNew set true and type math_topic_segmentation; mathTopicSegmentation sends the
     * same flags to a different path without a type field.
     */
    public static TopicSegmentationResult topicSegmentation(String imageBase64) {
        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        requestParams.setUseJsonStreamer(true);
        // 不需要统计网络请求的耗时等数据
        requestParams.setNeedElapsed(false);
        JSONObject baseObject = buildBaseObject();
        requestParams.put("base", baseObject);
        requestParams.put("imageBase64", imageBase64);
        requestParams.put("outputSubImage", Boolean.TRUE);
        requestParams.put("outputFormatNew", Boolean.TRUE);
        requestParams.put("type", "math_topic_segmentation");

        String url = String.format("%s%s", "http://correction.example", topicSegmentationUrl);
        TopicSegmentationResult topicSegmentationResult = null;
        try {
            String response = KdktSdkPluginManager.getInstance().getNetworkManager().synPost(url, requestParams, "topic_segmentation", true);
            if (!TextUtils.isEmpty(response)) {
                topicSegmentationResult = new Gson().fromJson(response, TopicSegmentationResult.class);
            }
        } catch (Exception e) {
            JoinPoint joinPoints = Factory.makeJP(topicSegmentationFailure, null, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoints);
            LoggerAspectJ.getInstance().logException(joinPoints);
            e.printStackTrace();
        }
        return topicSegmentationResult;
    }

    /**
     * Single retry on auth failure, as in handWriteEraseWithRetry.
     */
    public static TopicSegmentationResult topicSegmentationWithRetry(String base64Str) {
        // 请求前，确保authToken有效
        ensureAuthToken();
        TopicSegmentationResult result = topicSegmentation(base64Str);
        // 鉴权失败，刷新AuthToken后重试一次
        if (result != null && result.isCheckAuthFail()) {
            refreshAuthToken();
            result = topicSegmentation(base64Str);
        }
        return result;
    }

    /**
     * Uses the same OCR path as enCompositionOcr, under the same "image" key, but with type
     * math_filling_blank.
     */
    public static MathTopicOcrResult mathTopicOcr(String imageBase64) {
        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        requestParams.setUseJsonStreamer(true);
        // 不需要统计网络请求的耗时等数据
        requestParams.setNeedElapsed(false);
        JSONObject baseObject = buildBaseObject();
        requestParams.put("base", baseObject);
        requestParams.put("image", imageBase64);
        requestParams.put("type", mathFillingBlank);

        String url = String.format("%s%s", "http://correction.example", correctOcrUrl);
        MathTopicOcrResult mathTopicOcrResult = null;
        try {
            String response = KdktSdkPluginManager.getInstance().getNetworkManager().synPost(url, requestParams, "mathTopicOcr", true);
            if (!TextUtils.isEmpty(response)) {
                mathTopicOcrResult = new Gson().fromJson(response, MathTopicOcrResult.class);
            }
        } catch (Exception e) {
            JoinPoint joinPoints = Factory.makeJP(mathTopicOcrFailure, null, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoints);
            LoggerAspectJ.getInstance().logException(joinPoints);
            e.printStackTrace();
        }
        return mathTopicOcrResult;
    }

    public static MathTopicOcrResult mathTopicOcrWithRetry(String base64Str) {
        // ocr前，确保authToken有效
        ensureAuthToken();
        MathTopicOcrResult result = mathTopicOcr(base64Str);
        // 鉴权失败，刷新AuthToken后重试一次
        if (result != null && result.isCheckAuthFail()) {
            refreshAuthToken();
            result = mathTopicOcr(base64Str);
        }
        return result;
    }

    /**
     * Searches topics matching an image; subjectCode and phaseCode are sent as given and topN is
     * boxed to an Integer. The path is written inline rather than held in a constant.
     */
    public static TopicInfo searchTopic(String base64Str, String subjectCode, String phaseCode, int topN) {
        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        requestParams.setUseJsonStreamer(true);
        requestParams.setNeedElapsed(false);
        JSONObject baseObject = buildBaseObject();
        requestParams.put("base", baseObject);
        requestParams.put("imageBase64", base64Str);
        requestParams.put("subjectCode", subjectCode);
        requestParams.put("phaseCode", phaseCode);
        requestParams.put("topN", Integer.valueOf(topN));

        String url = String.format("%s%s", "http://correction.example", "/v2/topic/single_search");
        TopicInfo topicInfo = null;
        try {
            String response = KdktSdkPluginManager.getInstance().getNetworkManager().synPost(url, requestParams, "searchTopic", true);
            if (!TextUtils.isEmpty(response)) {
                topicInfo = new Gson().fromJson(response, TopicInfo.class);
            }
        } catch (Exception e) {
            JoinPoint joinPoints = Factory.makeJP(topicSearchFailure, null, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoints);
            LoggerAspectJ.getInstance().logException(joinPoints);
            e.printStackTrace();
        }
        return topicInfo;
    }

    /**
     * Same single-retry pattern as the other image calls: a null first result or one that is not
     * an auth failure is returned at once.
     */
    public static TopicInfo searchTopicWithRetry(String base64Str, String subjectCode, String phaseCode, int topN) {
        ensureAuthToken();
        TopicInfo info = searchTopic(base64Str, subjectCode, phaseCode, topN);
        if (info != null && info.isCheckAuthFail()) {
            refreshAuthToken();
            info = searchTopic(base64Str, subjectCode, phaseCode, topN);
        }
        return info;
    }

    /**
     * Sends outputSubImage and outputFormatNew but no type field to the math segmentation path.
     */
    public static MathTopicSegmentationResult mathTopicSegmentation(String imageBase64) {
        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        requestParams.setUseJsonStreamer(true);
        // 不需要统计网络请求的耗时等数据
        requestParams.setNeedElapsed(false);
        JSONObject baseObject = buildBaseObject();
        requestParams.put("base", baseObject);
        requestParams.put("imageBase64", imageBase64);
        requestParams.put("outputSubImage", Boolean.TRUE);
        requestParams.put("outputFormatNew", Boolean.TRUE);

        String url = String.format("%s%s", "http://correction.example", mathTopicSegmentationUrl);
        MathTopicSegmentationResult topicSegmentationResult = null;
        try {
            String response = KdktSdkPluginManager.getInstance().getNetworkManager().synPost(url, requestParams, "math_topic_segmentation", true);
            if (!TextUtils.isEmpty(response)) {
                topicSegmentationResult = new Gson().fromJson(response, MathTopicSegmentationResult.class);
            }
        } catch (Exception e) {
            JoinPoint joinPoints = Factory.makeJP(mathTopicSegmentationFailure, null, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoints);
            LoggerAspectJ.getInstance().logException(joinPoints);
            e.printStackTrace();
        }
        return topicSegmentationResult;
    }


    /**
     * Single retry on auth failure; a second failure of any kind is returned to the caller
     * unchanged.
     */
    public static MathTopicSegmentationResult mathTopicSegmentationWithRetry(String base64Str) {
        // 请求前，确保authToken有效
        ensureAuthToken();
        MathTopicSegmentationResult result = mathTopicSegmentation(base64Str);
        // 鉴权失败，刷新AuthToken后重试一次
        if (result != null && result.isCheckAuthFail()) {
            refreshAuthToken();
            result = mathTopicSegmentation(base64Str);
        }
        return result;
    }

    /**
     * Fetches a token only when none is stored. Holding the class lock means concurrent first
     * callers trigger one fetch and the others then see the stored value. It does not check expiry
     * or isSuccess, so a stored unsuccessful token stays until an auth failure leads to
     * refreshAuthToken; if the fetch returns null the field stays null and the next call tries
     * again.
     */
    public static synchronized void ensureAuthToken() {
        if (authToken == null) {
            refreshAuthToken();
        }
    }

    /**
     * Always replaces the token, with null when the fetch fails. The network call runs while
     * holding the class lock, so ensureAuthToken and other refreshes wait for it, and two threads
     * that both see an auth failure fetch one after the other.
     */
    public static synchronized void refreshAuthToken() {
        authToken = fetchAuthToken();
    }

    /**
     * Builds the base object sent with every service call except the token request. If a put
     * fails, the object is returned with the keys added before the failure.
     */
    public static JSONObject buildBaseObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("appId", SdkConstants.getCorrectAppId());
            obj.put("version", AppUtils.getAppVersionName());
            obj.put("df", AppInfo.getModeChannelNo());
            obj.put("uid", UserManager.getInstance().getUserId());
            // A new id on each call, so retries of one request carry different ids. Example:
            // 123e4567-e89b-12d3-a456-426614174000 becomes 123e4567e89b12d3a456426614174000, 32
            // characters.
            obj.put("requestId", UUID.randomUUID().toString().replaceAll("-", ""));
            // The field is read once here; with no token stored yet, an empty string is sent,
            // which is what a base method called without ensureAuthToken sends.
            obj.put("accessToken", authToken != null ? authToken.getAccessToken() : "");
        } catch (JSONException e) {
            JoinPoint joinPoints = Factory.makeJP(baseObjectFailure, null, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoints);
            LoggerAspectJ.getInstance().logException(joinPoints);
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Static parts for the catch blocks: each catch wraps its exception in a join point built from
     * one of these and passes it to ExceptionAspectJ and LoggerAspectJ.
     */
    private static JoinPoint.StaticPart fetchAuthTokenFailure;
    private static JoinPoint.StaticPart checkPhotoFailure;
    private static JoinPoint.StaticPart adjustDirectionFailure;
    private static JoinPoint.StaticPart enCompositionOcrFailure;
    private static JoinPoint.StaticPart compositionCorrectFailure;
    private static JoinPoint.StaticPart imageEnhanceFailure;
    private static JoinPoint.StaticPart handWriteEraseFailure;
    private static JoinPoint.StaticPart imageOptimizationFailure;
    private static JoinPoint.StaticPart topicSegmentationFailure;
    private static JoinPoint.StaticPart mathTopicSegmentationFailure;
    private static JoinPoint.StaticPart mathTopicOcrFailure;
    private static JoinPoint.StaticPart topicSearchFailure;
    private static JoinPoint.StaticPart baseObjectFailure;
    private static JoinPoint.StaticPart signedParamsFailure;

    static {
        // Fills every static part at class load, before any method can reach a catch block. Each
        // records a catch clause signature with the caught type: Exception for the request and
        // token methods, JSONException for buildBaseObject and buildSignedParams.
        Factory factory = new Factory("AIPlatApi.java", AIPlatApi.class);
        fetchAuthTokenFailure = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.correction.aiplat.api.AIPlatApi", "java.lang.Exception", "e"), 70);
        checkPhotoFailure = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.correction.aiplat.api.AIPlatApi", "java.lang.Exception", "e"), 125);
        mathTopicOcrFailure = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.correction.aiplat.api.AIPlatApi", "java.lang.Exception", "e"), 481);
        topicSearchFailure = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.correction.aiplat.api.AIPlatApi", "java.lang.Exception", "e"), 514);
        baseObjectFailure = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.correction.aiplat.api.AIPlatApi", "org.json.JSONException", "e"), 530);
        signedParamsFailure = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.correction.aiplat.api.AIPlatApi", "org.json.JSONException", "e"), 556);
        adjustDirectionFailure = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.correction.aiplat.api.AIPlatApi", "java.lang.Exception", "e"), 183);
        enCompositionOcrFailure = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.correction.aiplat.api.AIPlatApi", "java.lang.Exception", "e"), 219);
        compositionCorrectFailure = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.correction.aiplat.api.AIPlatApi", "java.lang.Exception", "e"), 265);
        imageEnhanceFailure = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.correction.aiplat.api.AIPlatApi", "java.lang.Exception", "e"), 309);
        handWriteEraseFailure = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.correction.aiplat.api.AIPlatApi", "java.lang.Exception", "e"), 339);
        imageOptimizationFailure = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.correction.aiplat.api.AIPlatApi", "java.lang.Exception", "e"), 385);
        topicSegmentationFailure = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.correction.aiplat.api.AIPlatApi", "java.lang.Exception", "e"), 418);
        mathTopicSegmentationFailure = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.correction.aiplat.api.AIPlatApi", "java.lang.Exception", "e"), 450);
    }
}
