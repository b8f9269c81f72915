/*
 * Wrappers that turn each server request into a single call on one shared HttpClient2. Each method
 * fills a parameter map and a header map carrying its Content-Type, then hands both, an endpoint
 * from ApiUrls and the caller's callback to the client's get or post. No response handling happens
 * here; results reach the caller only through the callback. The client is picked once when the
 * class loads, so the module tag must already be set before the first request.
 */
package com.iflytek.elpmobile.study.room.home.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.iflytek.elpmobile.api.http.HttpCallback2;
import com.iflytek.elpmobile.api.http.HttpClient2;
import com.iflytek.elpmobile.huixue.HuiXueModule;
import com.iflytek.elpmobile.study.room.home.HomeModule;
import com.iflytek.elpmobile.study.room.home.modle.ApiUrls;
import com.iflytek.elpmobile.study.room.home.modle.CommonDictInfo;

import java.util.HashMap;
import java.util.Map;

public class RoomApi {

    /**
     * Resolved once at class load: HuiXueModule's client when ServerTimeUtils reports the module
     * tag "HX", otherwise HomeModule's client; changing the tag later does not switch clients.
     */
    private static final HttpClient2 httpClient = StringUtils.equals(ServerTimeUtils.INSTANCE.getModuleTag(), "HX")
            ? HuiXueModule.getInstance().getMHttpClient() : HomeModule.getInstance().getIHttpClient();


    /**
     * Sent as GET, unlike most methods here; the int id is turned into a string and the user id is
     * read from HomeModule's user callback at call time.
     */
    public static <T> void getRoomDetail(int roomId, HttpCallback2<T> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(roomId));
        params.put("userId", HomeModule.getInstance().getUserCallback().getUserId());
        Map<String, String> headParams = new HashMap<>();
        headParams.put("Content-Type", "application/json");
        httpClient.get(ApiUrls.SUPERVISE_PLAN_COMPLETE_URL, params, headParams, callback);
    }

    /**
     * The key is sent form-encoded, unlike the JSON requests around it.
     */
    public static <T> void getDictValue(String k, HttpCallback2<T> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("key", k);
        Map<String, String> headParams = new HashMap<>();
        headParams.put("Content-Type", "application/x-www-form-urlencoded");
        httpClient.post(ApiUrls.ZZCLASS_COMMON_PARAM_URL, params, headParams, callback);
    }

    public static <T> void queryRoomInfo(String roomId, HttpCallback2<T> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("roomId", roomId);
        Map<String, String> headParams = new HashMap<>();
        headParams.put("Content-Type", "application/json");
        httpClient.post(ApiUrls.ROOM_INFO_URL, params, headParams, callback);
    }

    public static <T> void markMessageRead(String messageId, HttpCallback2<T> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("messageId", messageId);
        Map<String, String> headParams = new HashMap<>();
        headParams.put("Content-Type", "application/json");
        httpClient.post(ApiUrls.PUSH_MESSAGE_CALLBACK_URL, params, headParams, callback);
    }

    /**
     * Both time bounds are passed through exactly as the caller supplies them, with no checking or
     * formatting.
     */
    public static <T> void queryStudyRecords(String beginTime, String endTime, HttpCallback2<T> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("beginTime", beginTime);
        params.put("endTime", endTime);
        Map<String, String> headParams = new HashMap<>();
        headParams.put("Content-Type", "application/json");
        httpClient.post(ApiUrls.COURSE_CALENDAR_URL, params, headParams, callback);
    }

    public static <T> void queryByDate(String dateStr, HttpCallback2<T> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dateStr", dateStr);
        Map<String, String> headParams = new HashMap<>();
        headParams.put("Content-Type", "application/json");
        httpClient.post(ApiUrls.COURSE_RECORD_URL, params, headParams, callback);
    }

    public static <T> void queryByTags(String tags, HttpCallback2<T> callback) {
        Map<String, String> params = new HashMap<>();
        // Tags are URL-encoded before they go into the map, so the client receives an
        // already-encoded value.
        params.put("tags", EncodeUtils.urlEncode(tags));
        Map<String, String> headParams = new HashMap<>();
        headParams.put("Content-Type", "application/json");
        httpClient.post(ApiUrls.PC_MENU_LIST_URL, params, headParams, callback);
    }

    public static <T> void queryCities(String provinceCode, HttpCallback2<T> callback) {
        Map<String, String> params = new HashMap<>();
        // A null or empty province code falls back to the fixed code "1010", so the request always
        // carries a provinceId.
        if (TextUtils.isEmpty(provinceCode))
            provinceCode = "1010";
        params.put("provinceId", provinceCode);
        Map<String, String> headParams = new HashMap<>();
        headParams.put("Content-Type", "application/json");
        httpClient.post(ApiUrls.DICT_SUBJECT_URL, params, headParams, callback);
    }

    /**
     * Takes no argument: the user id is read from HomeModule when the call is made, and the body
     * is form-encoded.
     */
    public static <T> void queryUserInfo(HttpCallback2<T> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", HomeModule.getInstance().getUserCallback().getUserId());
        Map<String, String> headParams = new HashMap<>();
        headParams.put("Content-Type", "application/x-www-form-urlencoded");
        httpClient.post(ApiUrls.SUPERVISE_PLAN_DETAIL_URL, params, headParams, callback);
    }

    /**
     * Tags get the same encoding as in queryByTags; the subject and grade codes are passed
     * unchanged.
     */
    public static <T> void queryTagsBySubjectGrade(String tags, String subject, String grade, HttpCallback2<T> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("tags", EncodeUtils.urlEncode(tags));
        params.put("subjectCode", subject);
        params.put("gradeCode", grade);
        Map<String, String> headParams = new HashMap<>();
        headParams.put("Content-Type", "application/json");
        httpClient.post(ApiUrls.MENU_BY_SUBJECT_GRADE_URL, params, headParams, callback);
    }

    public static <T> void queryTagsBySubject(String tags, String subject, HttpCallback2<T> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("tags", EncodeUtils.urlEncode(tags));
        params.put("subjectCode", subject);
        Map<String, String> headParams = new HashMap<>();
        headParams.put("Content-Type", "application/json");
        httpClient.post(ApiUrls.MENU_LIST_URL, params, headParams, callback);
    }

    public static <T> void getSuperviseDict(HttpCallback2<T> callback) {
        Map<String, String> params = new HashMap<>();
        // The dictionary key is fixed here rather than supplied by the caller as in getDictValue
        // and getDictByKey.
        params.put("key", "ZXS_QW_SUPERVISE_DICT");
        Map<String, String> headParams = new HashMap<>();
        headParams.put("Content-Type", "application/x-www-form-urlencoded");
        httpClient.post(ApiUrls.QW_PARAM_URL, params, headParams, callback);
    }

    public static <T> void getSubjectList(HttpCallback2<T> callback) {
        Map<String, String> headParams = new HashMap<>();
        headParams.put("Content-Type", "application/json");
        // No parameters: null is passed here, while getRoomList passes an empty map instead.
        httpClient.post(ApiUrls.RESOURCE_CENTER_URL, null, headParams, callback);
    }

    public static <T> void getRoomList(HttpCallback2<T> callback) {
        HashMap<String, String> params = new HashMap<>();
        Map<String, String> headParams = new HashMap<>();
        headParams.put("Content-Type", "application/json");
        httpClient.post(ApiUrls.DICT_URL, params, headParams, callback);
    }

    /**
     * Same key parameter as getDictValue, but sent as JSON to a different endpoint.
     */
    public static <T> void getDictByKey(String dictKey, HttpCallback2<T> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("key", dictKey);
        Map<String, String> headParams = new HashMap<>();
        headParams.put("Content-Type", "application/json");
        httpClient.post(ApiUrls.COMMON_PARAM_URL, params, headParams, callback);
    }

    public static <T> void getRoomTypes(HttpCallback2<T> callback) {
        Map<String, String> headParams = new HashMap<>();
        headParams.put("Content-Type", "application/json");
        httpClient.post(ApiUrls.DO_ACTIVATION_URL, null, headParams, callback);
    }

    /**
     * grade must be non-null because its code and name are read directly; the request is sent as
     * GET.
     */
    public static <T> void saveGrade(CommonDictInfo grade, HttpCallback2<T> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("gradeCode", grade.getCode());
        params.put("gradeName", grade.getName());
        Map<String, String> headParams = new HashMap<>();
        headParams.put("Content-Type", "application/json");
        httpClient.get(ApiUrls.RC_GRADE_URL, params, headParams, callback);
    }
}
