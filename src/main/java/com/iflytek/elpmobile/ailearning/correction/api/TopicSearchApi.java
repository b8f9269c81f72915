/*
 * Sends the image optimization, question search and segmentation requests, each as a JSON post
 * carrying the shared base object, a Base64 image and call-specific fields, and parses the reply
 * into a result object. Each plain call returns null on an empty reply or on any exception, after
 * passing the exception to the AspectJ handlers. The WithAuthRetry variants and searchTopicAixue
 * first make sure a token exists, call once, and if the parsed result reports an auth failure,
 * refresh the token and call exactly once more.
 */
package com.iflytek.elpmobile.ailearning.correction.api;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.iflytek.elpmobile.ailearning.correction.aiplat.ServerUrls;
import com.iflytek.elpmobile.ailearning.correction.aiplat.mode.AISegmentationResult;
import com.iflytek.elpmobile.ailearning.correction.aiplat.mode.ImageOptimizationResult;
import com.iflytek.elpmobile.ailearning.correction.aiplat.mode.TopicInfo;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.pocketplayer.constant.SdkConstants;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.util.ApiColorStoneUtils;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class TopicSearchApi extends BaseAIPlatApi {

    /**
     * Catch-site static parts for the three request methods, set up in the static initializer
     * below; the base class initializer runs first, so its own static parts are ready too.
     */
    private static JoinPoint.StaticPart imageOptimizationExceptionPoint;
    private static JoinPoint.StaticPart singleSearchExceptionPoint;
    private static JoinPoint.StaticPart segmentationExceptionPoint;

    static {
        initExceptionPoints();
    }

    private static void initExceptionPoints() {
        Factory factory = new Factory("AISearchTopicApi.java", TopicSearchApi.class);
        imageOptimizationExceptionPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig(
                "com.iflytek.elpmobile.ailearning.correction.aiplat.api.AISearchTopicApi", "java.lang.Exception", "<missing>"), 62);
        singleSearchExceptionPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig(
                "com.iflytek.elpmobile.ailearning.correction.aiplat.api.AISearchTopicApi", "java.lang.Exception", "<missing>"),
                109);
        segmentationExceptionPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig(
                "com.iflytek.elpmobile.ailearning.correction.aiplat.api.AISearchTopicApi", "java.lang.Exception", "<missing>"),
                166);
    }

    /**
     * Same retry pattern as singleSearchWithAuthRetry, but the token is fetched from aixueHost
     * with an empty appKey and the search is sent there with the AIXUE_SEARCH tag.
     */
    public static TopicInfo searchTopicAixue(String imageBase64, String subjectCode, String phaseCode, int topN) {
        ensureAuthToken(ServerUrls.aixueHost, "");
        TopicInfo topicInfo = singleSearch(ServerUrls.aixueHost, imageBase64, subjectCode, phaseCode, topN,
                "AIXUE_SEARCH");
        // A null result means the request itself failed and is not retried; only an auth failure
        // reported in the reply triggers one refresh and one more search.
        if (topicInfo != null && topicInfo.isCheckAuthFail()) {
            refreshAuthToken(ServerUrls.aixueHost, "");
            topicInfo = singleSearch(ServerUrls.aixueHost, imageBase64, subjectCode, phaseCode, topN,
                    "AIXUE_SEARCH");
        }
        return topicInfo;
    }

    /**
     * 图片优化(鉴权失败的重试机制)
     *
     * @param imageBase64 图片的Base64编码
     * @param mode        图片优化模式
     * @return 图片优化结果
     */
    public static ImageOptimizationResult imageOptimizationWithAuthRetry(String imageBase64, String mode) {
        // A null appKey becomes an empty path segment in requestAuthToken, the same as the empty
        // string that searchTopicAixue passes.
        ensureAuthToken(ServerUrls.serverHost, null);
        ImageOptimizationResult result = imageOptimization(imageBase64, mode);
        // At most two requests: the second runs only after the token was replaced, and its result
        // is returned even if it reports auth failure again.
        if (result != null && result.isCheckAuthFail()) {
            refreshAuthToken(ServerUrls.serverHost, null);
            result = imageOptimization(imageBase64, mode);
        }
        return result;
    }

    /**
     * 图片优化
     *
     * @param imageBase64 图片的Base64编码
     * @param mode        图片优化模式
     * @return 图片优化结果
     */
    public static ImageOptimizationResult imageOptimization(String imageBase64, String mode) {
        ApiColorStoneUtils.action("imageOptimization");
        ImageOptimizationResult result = null;
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        params.setUseJsonStreamer(true);
        params.setNeedElapsed(false);
        // buildBaseParams reads the token at this moment, so the call retried after
        // refreshAuthToken carries the new accessToken.
        params.put("base", buildBaseParams());
        params.put("imageBase64", imageBase64);
        params.put("mode", mode);
        // Unlike singleSearch, the host is not a parameter here; it is always serverHost.
        String requestUrl = String.format("%s%s", ServerUrls.serverHost, "/v2/fusion/image_optimization");
        try {
            String response = KdktSdkPluginManager.getInstance().getNetworkManager()
                    .synPost(requestUrl, params, "image_optimization", true);
            if (!TextUtils.isEmpty(response)) {
                // A reply that Gson cannot map throws and is handled by the catch below, leaving
                // result null.
                result = new Gson().fromJson(response, ImageOptimizationResult.class);
            }
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(imageOptimizationExceptionPoint, (Object) null, (Object) null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 搜题
     *
     * @param host        服务地址
     * @param imageBase64 图片base64字符串
     * @param subjectCode 学科代码
     * @param phaseCode   学段代码
     * @param topN        返回结果数
     * @param searchTag   可选的搜索标识，为空时不传
     * @return 搜题结果
     */
    public static TopicInfo singleSearch(String host, String imageBase64, String subjectCode, String phaseCode,
            int topN, String searchTag) {
        ApiColorStoneUtils.action("singleSearch");
        TopicInfo result = null;
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        params.setUseJsonStreamer(true);
        params.setNeedElapsed(false);
        params.put("base", buildBaseParams());
        params.put("imageBase64", imageBase64);
        params.put("subjectCode", subjectCode);
        params.put("phaseCode", phaseCode);
        params.put("topN", topN);
        // searchTag is left out of the body entirely when null or empty, rather than sent as an
        // empty value.
        if (!TextUtils.isEmpty(searchTag)) {
            params.put("searchTag", searchTag);
        }
        // The caller picks the host, so passing serverHost gives serverHost +
        // "/v2/topic/single_search".
        String requestUrl = String.format("%s%s", host, "/v2/topic/single_search");
        try {
            String response = KdktSdkPluginManager.getInstance().getNetworkManager()
                    .synPost(requestUrl, params, "searchTopic", true);
            if (!TextUtils.isEmpty(response)) {
                result = new Gson().fromJson(response, TopicInfo.class);
            }
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(singleSearchExceptionPoint, (Object) null, (Object) null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 搜题(鉴权失败的重试机制)
     *
     * @param imageBase64 图片base64字符串
     * @param subjectCode 学科代码
     * @param phaseCode   学段代码
     * @param topN        返回结果数
     * @return 搜题结果
     */
    public static TopicInfo singleSearchWithAuthRetry(String imageBase64, String subjectCode, String phaseCode,
            int topN) {
        // The token fetch and both searches use serverHost, and no searchTag is sent.
        ensureAuthToken(ServerUrls.serverHost, null);
        TopicInfo topicInfo = singleSearch(ServerUrls.serverHost, imageBase64, subjectCode, phaseCode, topN, null);
        if (topicInfo != null && topicInfo.isCheckAuthFail()) {
            refreshAuthToken(ServerUrls.serverHost, null);
            topicInfo = singleSearch(ServerUrls.serverHost, imageBase64, subjectCode, phaseCode, topN, null);
        }
        return topicInfo;
    }

    /**
     * 批改断句服务
     *
     * @param imageBase64 图片base64字符串
     * @return 断句结果
     */
    public static AISegmentationResult segmentation(String imageBase64) {
        ApiColorStoneUtils.action("rdgSegmentationTopic");
        AISegmentationResult result = null;
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        params.setUseJsonStreamer(true);
        params.setNeedElapsed(false);
        params.put("base", buildBaseParams());
        params.put("imageBase64", imageBase64);
        params.put("outputSubImage", false);

        // 断句服务地址，可由本地配置覆盖
        String requestUrl = PreferenceUtils.getString2("key_ai_segmentation_host_url",
                ServerUrls.axHost + "/v2/ocr/math_common_segmentation");

        try {
            String startTime = "startTime = " + System.currentTimeMillis();
            String response = KdktSdkPluginManager.getInstance().getNetworkManager()
                    .synPost(requestUrl, params, "segmentation", true);
            String endTime = "endTime =   " + System.currentTimeMillis();
            if (!TextUtils.isEmpty(response)) {
                // Parsed with GsonUtils rather than a new Gson instance; if parsing throws, the
                // catch below leaves result null.
                result = GsonUtils.fromJson(response, AISegmentationResult.class);
            }
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(segmentationExceptionPoint, (Object) null, (Object) null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 批改断句服务(鉴权失败的重试机制)
     *
     * @param imageBase64 图片base64字符串
     * @return 断句结果
     */
    public static AISegmentationResult segmentationWithAuthRetry(String imageBase64) {
        // The token is fetched from aixueHost, while the request itself goes to the segmentation
        // URL chosen inside segmentation.
        ensureAuthToken(ServerUrls.aixueHost, null);
        AISegmentationResult result = segmentation(imageBase64);
        // Retries once, and only when the parsed result reports auth failure; a null result is
        // returned as it is.
        if (result != null && result.isCheckAuthFail()) {
            refreshAuthToken(ServerUrls.aixueHost, null);
            result = segmentation(imageBase64);
        }
        return result;
    }

}
