/*
 * Static helpers that fill a string map of request parameters for one endpoint each and send it
 * through SimpleHttp, passing the callback straight on. Each method reads its URL from ApiUrls and
 * picks a SimpleHttp call: a JSON byte body for postTopicSearch, getUrlWithParams for the config
 * calls, getWithMediaType for the QA check and postUrlWithParams for requestConversion. No method
 * keeps state or returns a value, so results arrive only through the callback.
 */
package com.iflytek.elpmobile.framework.network;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.app.zxcorelib.network.http.SimpleHttp;
import com.iflytek.elpmobile.framework.model.ValidTopicIds;
import com.iflytek.elpmobile.framework.qa.ConversionResonse;
import com.iflytek.elpmobile.framework.qa.QaCheckResponse;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.simple.network.kt.SimpleHttpRequest;
import com.iflytek.elpmobile.simple.network.kt.callback.SimpleHttpCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkApi {


    /**
     * Posts the topic search results as a JSON body.
     */
    public static void postTopicSearch(List<String> topicIds, String searchTopicList, String traceId,
                                       List<String> allSearchTopicIds, String allSearchTraceId, String allSearchTopicList,
                                       String picUrl, SimpleHttpCallback<ValidTopicIds> callback) {
        String url = ApiUrls.aqSearchFilterUrl;

        Map<String, String> params = new HashMap<>();
        // A null or empty list becomes "" and any other list becomes its JSON array text. For
        // example, ["a","b"] is stored as the string ["a","b"] and then encoded again as a quoted
        // string value inside the body.
        params.put("topicIds", CollectionUtils2.isEmpty(topicIds) ? "" : GsonUtils.toJson(topicIds));
        params.put("traceId", traceId);
        params.put("allSearchTopicIds", CollectionUtils2.isEmpty(allSearchTopicIds) ? "" : GsonUtils.toJson(allSearchTopicIds));
        params.put("allSearchTraceId", allSearchTraceId);

        params.put("allSearchTopicList", allSearchTopicList);
        params.put("searchTopicList", searchTopicList);
        params.put("picUrl", picUrl);

        // The whole map is serialized to JSON and sent as raw bytes with an application/json media
        // type. getBytes uses the platform default charset.
        SimpleHttp.post(new SimpleHttpRequest.Builder(url).setMediaType("application/json")
                .data(GsonUtils.toJson(params).getBytes())
                .build(), callback);
    }

    public static void fetchSkinConfig(String skinId, SimpleHttpCallback<String> callback) {
        String url = ApiUrls.exchangeSkinUrl;

        Map<String, String> params = new HashMap<>();
        params.put("skinId", skinId);

        SimpleHttp.getUrlWithParams(url, params, callback);
    }

    /**
     * The callback is raw, so the result type is left to the caller. The request goes to
     * ApiUrls.liveLessonUrl with no parameters.
     */
    public static void fetchFeatureConfig(SimpleHttpCallback callback) {
        String url = ApiUrls.liveLessonUrl;
        SimpleHttp.getUrlWithParams(url, null, callback);

    }

    /**
     * Requests ApiUrls.roomPartnerSkinsUrl with no parameters, through a raw callback.
     */
    public static void fetchSettings(SimpleHttpCallback callback) {
        String url = ApiUrls.roomPartnerSkinsUrl;
        SimpleHttp.getUrlWithParams(url, null, callback);
    }

    public static void checkQaSource(String source, SimpleHttpCallback<QaCheckResponse> callback) {
        String url = ApiUrls.aqHumanCheckUrl;
        Map<String, String> params = new HashMap<>();
        params.put("source", source);

        // Sent with an application/octet-stream media type instead of JSON.
        SimpleHttp.getWithMediaType(url, params, "application/octet-stream", callback);
    }

    public static void requestConversion(
            String gradeCode,
            String subjectCode,
            String topicId,
            String chatId,
            String source,
            String accessorySeq,
            String picUrl,
            String searchId,
            SimpleHttpCallback<ConversionResonse> callback
    ) {

        String url = ApiUrls.aqHumanInitUrl;

        Map<String, String> params = new HashMap<>();
        // gradeCode, subjectCode, topicId and source are always put, even when they are null or
        // empty.
        params.put("gradeCode", gradeCode);
        params.put("subjectCode", subjectCode);
        params.put("topicId", topicId);
        params.put("source", source);
        // chatId, picUrl and searchId are optional: each is left out of the map when null or
        // empty, so the request then carries no key for it.
        if (!TextUtils.isEmpty(chatId)) {
            params.put("chatId", chatId);
        }
        // 这个参数为空也要传
        params.put("accessorySeq", accessorySeq);

        if (!TextUtils.isEmpty(picUrl)) {
            params.put("picUrl", picUrl);

        }
        if (!TextUtils.isEmpty(searchId)) {
            params.put("searchId", searchId);
        }


        // Posted as a parameter map through postUrlWithParams, not as a JSON body like
        // postTopicSearch.
        SimpleHttp.postUrlWithParams(url, params, callback);
    }

}
