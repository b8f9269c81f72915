/*
 * Builds and dispatches the app's server calls. Each public method fills a RequestParams with the
 * field names the server expects, picks an endpoint from ApiUrls or a fixed address, and hands
 * both, with the caller's TypedCallback, to one of the inherited enqueue or send helpers, so
 * results reach the caller only through that callback. The class holds no mutable instance state;
 * a few methods read singletons at call time (AppConstants.appType, VipManager, UserManager).
 * Three static join-point parts are built once in a static initializer, and the catch blocks of
 * the log upload and the two JSON-building methods use them to report exceptions through
 * ExceptionAspectJ and LoggerAspectJ. No method depends on another having been called first.
 */
package com.iflytek.elpmobile.framework.manager;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxcorelib.network.RequestParams;
import com.iflytek.elpmobile.framework.cache.SubjectCacheManager;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.ApiUrls;
import com.iflytek.elpmobile.framework.network.BaseNetworkManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.personInfo.area.model.AreaEnum;
import com.iflytek.elpmobile.framework.ui.routestudy.modle.RouteResourceInfo;
import com.iflytek.elpmobile.framework.ui.routestudy.modle.SavePressInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.model.City;
import com.iflytek.elpmobile.framework.ui.usersetting.model.District;
import com.iflytek.elpmobile.framework.ui.usersetting.model.Province;
import com.iflytek.elpmobile.framework.ui.usersetting.model.SchoolInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.model.UserBasicInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.clazz.ClazzInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.grade.GradeInfo;
import com.iflytek.elpmobile.framework.utils.AppInfoUtils;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.framework.vip.VipManager;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.englishweekly.speech.ise.result.IseResult;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

/**
 * 网络接口
 */
public class NetworkManager extends BaseNetworkManager {

    /**
     * Hands the context to the base class; this class adds no instance fields of its own.
     */
    public NetworkManager(Context context) {
        super(context);
    }

    /**
     * Tag set on the params of the action-log upload in uploadUserActionLog, the only place it is
     * read.
     */
    private static final String LOG_IGNORE_TAG = "_LOG_IGNORE";

    /**
     * Sends appNo, versionNo and channelNo unchanged to a fixed update-check endpoint through
     * enqueueRequestFull with its boolean flag false; nothing is validated or defaulted here.
     */
    public void checkUpdate(final Context context, String appNo, String versionNo,
            String channelNo, final NetworkCallbacks.TypedCallback callback) {

        RequestParams params = new RequestParams();
        params.put("appNo", appNo);
        params.put("versionNo", versionNo);
        params.put("channelNo", channelNo);
        enqueueRequestFull(context, "https://api.coursehub.example/api-container/app/checkUpdateByInfo", false, params, callback);
    }

    /**
     * The token argument is sent under the field name deviceId, through sendRequest rather than
     * the enqueueRequest used by checkDeviceStatus.
     */
    public void bindDevice(final Context context, String token,
                           final NetworkCallbacks.TypedCallback callback) {

        RequestParams params = new RequestParams();
        params.put("deviceId", token);
        sendRequest(context, "https://api.coursehub.example/api-container/app/oneDevice/bind", params, callback);
    }

    /**
     * Sends the user id with the device token, again under the name deviceId, so the server can
     * check that user and device together.
     */
    public void checkDeviceStatus(final Context context, String userId, String token,
                                  final NetworkCallbacks.TypedCallback callback) {

        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("deviceId", token);
        enqueueRequest(context, "https://api.coursehub.example/api-container/app/oneDevice/checkStatus", params, callback);
    }

    /**
     * The userId argument goes out under the field name "token" and the phone argument under
     * "customConfig"; no other fields are sent.
     */
    public void logoff(final Context context, String userId,String phone,
                           final NetworkCallbacks.TypedCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", userId);
        params.put("customConfig",phone);
        sendRequest(context, "https://api.coursehub.example/api-container/app/login/logoff", params, callback);
    }


    /**
     * Field mapping: id to userId, token to at, tokenType to loginType, grade to gradeCode,
     * skipWarn to autoLogin as a boolean, appId to ncetAppId and expire to tokenTimeout. The
     * endpoint is not fixed here: the caller's mUrl is used as given, through sendRequestFull with
     * flag false.
     */
    public void loginWithToken(final Context context, String id, String token, String tokenType,
                               String grade, String appId,boolean skipWarn, String expire,
                               String mUrl,final NetworkCallbacks.TypedCallback callback) {

        RequestParams params = new RequestParams();
        params.put("userId", id);
        params.put("at", token);
        params.put("loginType", tokenType);
        params.put("gradeCode", grade);
        params.put("autoLogin", skipWarn);
        params.put("ncetAppId", appId);
        params.put("tokenTimeout", expire);
        sendRequestFull(context, mUrl, false, params, callback);
    }

    public void fetchDefaultSettings(final Context context,
            final NetworkCallbacks.TypedCallback callback) {
        // Null params: the request carries only what the base helper adds itself.
        enqueueRequest(context, ApiUrls.vipFlagUrl, null, callback);
    }

    /**
     * ccType is put as an int here, whereas fetchSubjectPaper, fetchSubjectCcType and
     * fetchRenewalInfo first turn it into a decimal string; this call also passes no Context.
     */
    public void fetchVipCardInfo(int ccType,
                               final NetworkCallbacks.TypedCallback callback) {

        RequestParams params = new RequestParams();
        params.put("ccType", ccType);
        enqueueWithoutContext(ApiUrls.vipCardInfoUrl, params, callback);
    }

    public void fetchUserInfo(final Context context, final NetworkCallbacks.TypedCallback callback) {
        enqueueRequest(context, ApiUrls.checkUserDownNumUrl, null, callback);
    }

    /**
     * Builds one UserBasicInfo whose data holds each area item that is present and whose type list
     * names those items in the fixed order grade, province, city, district, school. Grade,
     * province, city and district count as present only when non-null with a non-empty name; the
     * school only has to be non-null. Example: a grade with a name, a province with a name, a null
     * city, a district whose name is "" and a null school give the type list [grade, province].
     */
    public void saveUserArea(GradeInfo grade, Province province, City city,
            District district, SchoolInfo schoolInfo, NetworkCallbacks.TypedCallback callback) {

        RequestParams params = new RequestParams();
        UserBasicInfo userBasicInfo = new UserBasicInfo();
        UserBasicInfo.UserAreaList userAreaList = new UserBasicInfo.UserAreaList();
        List<String> beSaveDataList = new ArrayList<>();
        if (grade != null && !TextUtils.isEmpty(grade.gradeName)) {
            userBasicInfo.data.setGrade(grade);
            userBasicInfo.type.add("grade");
        }
        if (province != null && !TextUtils.isEmpty(province.provinceName)) {
            userBasicInfo.data.setProvince(province);
            userBasicInfo.type.add("province");
        }
        if (city != null && !TextUtils.isEmpty(city.cityName)) {
            userBasicInfo.data.setCity(city);
            userBasicInfo.type.add("city");
        }
        if (district != null && !TextUtils.isEmpty(district.districtName)) {
            userBasicInfo.data.setDistrict(district);
            userBasicInfo.type.add("district");
        }
        if (schoolInfo != null) {
            userBasicInfo.data.setSchool(schoolInfo);
            userBasicInfo.type.add("school");
        }
        // The collected type names are copied into the separate UserAreaList that is sent under
        // "type", while the whole UserBasicInfo goes under "data".
        userAreaList.addAll(userBasicInfo.type);
        userAreaList.addAll(beSaveDataList);
        params.put("data", userBasicInfo);
        params.put("type", userAreaList);
        // JSON streaming is turned on before sending, as in the other methods here that put
        // objects or lists into their params; the request goes through sendRequestNoContext.
        params.setUseJsonStreamer(true);
        sendRequestNoContext(ApiUrls.userInfoUrl, params, callback);
    }

    public void fetchPhaseList(Context context, NetworkCallbacks.TypedCallback callback) {
        // Null params, passed with the caller's context.
        enqueueRequest(context, ApiUrls.findVipLevelAndDateUrl, null, callback);
    }

    /**
     * Reports the app's build bitness together with the caller's preLogin flag.
     */
    public void fetchPreLoginConfig(final Context context, boolean preLevel,
            final NetworkCallbacks.TypedCallback callback) {
        String url = ApiUrls.checkUpdateForAndroidUrl;
        RequestParams params = new RequestParams();
        // bit is 64 when AppInfoUtils.isBuild64() returns true and 32 otherwise; no other value
        // can be sent.
        params.put("bit", AppInfoUtils.isBuild64() ? 64 : 32);
        params.put("preLogin", preLevel);
        enqueueRequestFull(context, url, false, params, callback);
    }

    public void fetchPaymentList(Context context, String appid,
            NetworkCallbacks.TypedCallback callback) {
        RequestParams params = new RequestParams();
        // An empty but non-null RequestParams is passed, unlike the null params several other
        // no-argument requests use.
        enqueueRequest(context, ApiUrls.queryUserTemplateUrl, params, callback);
    }

    // Falls back to default city and grade codes when none are given
    public void fetchCityGradeConfig(Context context, String cityId, String gradeCode,
            NetworkCallbacks.TypedCallback callback) {
        String url = ApiUrls.cityGradeConfigUrl;
        RequestParams params = new RequestParams();
        // TextUtils.isEmpty treats both null and "" as missing, so either triggers the fallback;
        // any non-empty value, even whitespace, is sent unchanged.
        params.put("cityId", TextUtils.isEmpty(cityId) ? "-2" : cityId);
        params.put("gradeCode", TextUtils.isEmpty(gradeCode) ? "07" : gradeCode);
        enqueueRequest(context, url, params, callback);
    }

    public void fetchAppConfigForCia(final Context context, final String tag,
            final NetworkCallbacks.TypedCallback callback) {
        RequestParams params = new RequestParams();
        params.put("tag", tag);
        // The same tag string is both sent as the "tag" parameter and passed to tagRequest on the
        // object enqueueRequestFull returns, so the request is labelled with the tag it asks for.
        enqueueRequestFull(context, "https://api.coursehub.example/api-container/app/getAppConfigForCia", false, params, callback).tagRequest(tag);
    }

    public void addAuthorization(final Context context, String studentId,
            final NetworkCallbacks.TypedCallback callback) {
        RequestParams params = new RequestParams();
        String url = "https://api.coursehub.example/api-container/app/account/addAuthorization";
        // AppConstants.appType is read at each call: for AppType.AI_LEARNING the id goes out as
        // "studentCode" to the authorization endpoint that cancelAuthorization and
        // getAuthorizationStatus also use; for any other app type it is sent as "studentId" to a
        // separate account endpoint.
        if(AppType.AI_LEARNING == AppConstants.appType){
            url = "https://www.learnportal.example/apppocket/app/authorization/addAuthorization";
            params.put("studentCode", studentId);
        }else {
            params.put("studentId", studentId);
        }

        enqueueRequest(context, url, params, callback);

    }

    public void cancelAuthorization(final Context context, String studentId,
            final NetworkCallbacks.TypedCallback callback) {
        // Always sends "studentId", whatever the app type, unlike addAuthorization.
        RequestParams params = new RequestParams();
        params.put("studentId", studentId);
        enqueueRequest(context, "https://www.learnportal.example/apppocket/app/authorization/cancelAuthorization", params, callback);
    }

    public void getAuthorizationStatus(final Context context,
            final NetworkCallbacks.TypedCallback callback) {
        // Null params; only the caller's context goes with the request.
        enqueueRequest(context, "https://www.learnportal.example/apppocket/app/authorization/getAuthorizationStatus", null, callback);
    }

    public void fetchStudentInfo(final Context context, String studentId,
            final NetworkCallbacks.TypedCallback callback) {
        RequestParams params = new RequestParams();
        // An empty non-null params object is sent to allVipUrl.
        enqueueRequest(context, ApiUrls.allVipUrl, params, callback);
    }

    public void fetchCcTypeInfo(int ccType, final NetworkCallbacks.TypedCallback callback) {
        RequestParams params = new RequestParams();
        // ccType is put as an int and sent without a Context.
        params.put("ccType", ccType);
        enqueueWithoutContext(ApiUrls.historyCheckUrl, params, callback);

    }

    public void fetchSubjectPaper(final Context context, int ccType,String subject,boolean isNew,
            final NetworkCallbacks.TypedCallback callback) {

        // Default endpoint when isNew is false.
        String url = ApiUrls.aqCheckUrl;
        // isNew switches to aqCheckTimeUrl, the same endpoint that fetchSubjectCcType calls
        // without a subjectCode.
        if(isNew){
            url = ApiUrls.aqCheckTimeUrl;
        }

        RequestParams params = new RequestParams();
        // ccType becomes its decimal string, so 3 is sent as "3"; the subject goes under
        // subjectCode exactly as passed.
        params.put("ccType", String.valueOf(ccType));
        params.put("subjectCode",subject);
        
        enqueueRequest(context, url, params, callback);

    }

    public void fetchCardList(final NetworkCallbacks.TypedCallback callback) {
        // No parameters and no Context: the request is fully defined by the URL.
        enqueueWithoutContext(ApiUrls.historyInitUrl, null, callback);
    }

    public void fetchSubjectCcType(int ccType, NetworkCallbacks.TypedCallback callback) {
        String url = ApiUrls.aqCheckTimeUrl;
        RequestParams requestParams = new RequestParams();
        // ccType is sent as its decimal string and is the only field.
        requestParams.put("ccType",String.valueOf(ccType));
        enqueueWithoutContext(url, requestParams, callback);
    }

    public void fetchTalkList(final NetworkCallbacks.TypedCallback callback) {
        // No parameters; sent without a Context.
        enqueueWithoutContext(ApiUrls.talkListUrl, null, callback);
    }

    public void fetchRenewalInfo(int ccType, String gradeCode, String subjectCode, String needRenew,
            final NetworkCallbacks.TypedCallback callback) {

        RequestParams params = new RequestParams();
        // All four values go to aqCheckTimeAndVipUrl, which verifyQaState also calls with only a
        // "type" field; here needRenew is whatever string the caller supplies.
        params.put("ccType", String.valueOf(ccType));
        params.put("gradeCode", gradeCode);
        params.put("subjectCode", subjectCode);
        params.put("needRenew", needRenew);
        enqueueWithoutContext(ApiUrls.aqCheckTimeAndVipUrl, params, callback);
    }

    public void fetchTopicList(final NetworkCallbacks.TypedCallback callback) {
        // The only method here that uses enqueueSimple, with neither params nor a Context.
        enqueueSimple(ApiUrls.topicListUrl, callback);
    }

    public void fetchTalkTimeConfig(int ccType, final NetworkCallbacks.TypedCallback callback) {

        RequestParams params = new RequestParams();
        // The int argument named ccType is sent under the field name "talkTime".
        params.put("talkTime", ccType);
        enqueueWithoutContext(ApiUrls.videoTimeReportUrl, params, callback);
    }

    /**
     * Uploads a batch of action-log text as a single binary stream part. The string is encoded as
     * UTF-8 bytes first; only the encoding step can throw the checked exception handled below.
     */
    public void uploadUserActionLog(String userActionLogInfoList,
            final NetworkCallbacks.TypedCallback callback) {
        try {
            // A null argument would throw NullPointerException from getBytes, which this catch
            // does not handle, so callers must pass a non-null string.
            ByteArrayInputStream inputStream = new ByteArrayInputStream(
                    userActionLogInfoList.getBytes("UTF-8"));
            RequestParams params = new RequestParams();
            params.setUseJsonStreamer(true);
            // LOG_IGNORE_TAG is attached to the params before they are sent.
            params.setTag(LOG_IGNORE_TAG);
            // The whole log becomes one part named "userActionLogBag" with file name "log" and
            // content type application/octet-stream.
            params.put("userActionLogBag", inputStream, "log", "application/octet-stream", true);
            // Sent with a null context and the same octet-stream content type given explicitly to
            // sendRequestWithTagFull, with its flag false.
            sendRequestWithTagFull(null, "https://www.learnportal.example/log/userActionLog/batchCreate1", false, params,
                    "application/octet-stream", callback);
        } catch (UnsupportedEncodingException ex) {
            // On the encoding failure the exception is wrapped in a join point built from the
            // static unsupportedEncodingPointcut, with this as the target, then passed to the
            // exception handler and to the logger. Nothing is sent on this path and the callback
            // is never invoked.
            JoinPoint joinPoint = Factory.makeJP(unsupportedEncodingPointcut, this, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    /**
     * Takes no callback from the caller: the feedback type is always the string "5" and the
     * outcome is shown only as a short toast.
     */
    public void submitFeedback(String content) {
        RequestParams params = new RequestParams();
        params.put("content", content);
        params.put("type", "5");
        enqueueWithoutContext(ApiUrls.feedbackUrl, params, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object data) {
                // Success toast; the response data is ignored.
                KDKTCommonToast.showShort("反馈成功！");
            }

            @Override
            public void onFailed(int i, String s) {
                // Failure toast; the status code and message are not shown.
                KDKTCommonToast.showShort("反馈失败！");
            }

            @Override
            public void onErrorWithData(int status, String error, Object data) {
                // Errors that carry data are handed to CallbackUtils.notifyCallback together with
                // this anonymous callback itself.
                CallbackUtils.notifyCallback(this, status, error, data);
            }
        });
    }

    public void submitTopicPicture(List<String> topicIds, String picUrl,
            NetworkCallbacks.TypedCallback callback) {

        RequestParams params = new RequestParams();
        // The whole id list is serialised by GsonUtils into one JSON string under a single field,
        // so two ids a and b go out as the text ["a","b"] rather than as repeated parameters.
        params.put("topicIds", GsonUtils.toJson(topicIds));
        params.put("picUrl", picUrl);
        sendRequestNoContext(ApiUrls.topicPictureUrl, params, callback);
    }

    public void fetchProvinceConfigs(Context context, String provinceCode, String cityCode,
            String gradeCode, String subjectCode, NetworkCallbacks.TypedCallback callback) {

        // The codes are renamed on the wire: provinceCode to provinceId and cityCode to cityId,
        // with JSON streaming on.
        String url = ApiUrls.progressResetUrl;
        RequestParams params = new RequestParams();
        params.put("provinceId", provinceCode);
        params.put("cityId", cityCode);
        params.put("gradeCode", gradeCode);
        params.put("subjectCode", subjectCode);
        params.setUseJsonStreamer(true);
        sendRequest(context, url, params, callback);
    }

    public void fetchAreas(Context context, AreaEnum areaEnum, String id,
            NetworkCallbacks.TypedCallback callback) {

        RequestParams params = new RequestParams();
        String url;
        // Only AreaEnum.PROVINCE selects the province list, sent with empty params. Any other
        // value, null included since == against null is false, sends id as areaCode to the areas
        // endpoint.
        if (areaEnum == AreaEnum.PROVINCE) {
            url = "https://www.learnportal.example/apppocket/app/common/getProvinces";
        } else {
            params.put("areaCode", id);
            url = "https://www.learnportal.example/apppocket/app/common/getAreas";
        }
        sendRequest(context, url, params, callback);
    }

    public void submitVoiceRecord(Context context, String voiceRecordUrl,
            NetworkCallbacks.TypedCallback callback) {

        // The recording's URL is the only field; sent with JSON streaming through sendRequest.
        String url = ApiUrls.updateVoiceRecordUrl;
        RequestParams params = new RequestParams();
        params.put("voiceRecordUrl", voiceRecordUrl);
        params.setUseJsonStreamer(true);
        sendRequest(context, url, params, callback);
    }

    public void checkVipGradeSubject(final Context context, String gradeCode, String subjectCode,
            String vipCodeStr, final NetworkCallbacks.TypedCallback callback) {
        // Sends the three codes unchanged under their own names to vipGradeSubjectUrl.
        RequestParams params = new RequestParams();
        params.put("gradeCode", gradeCode);
        params.put("subjectCode", subjectCode);
        params.put("vipCodeStr", vipCodeStr);
        enqueueRequest(context, ApiUrls.vipGradeSubjectUrl, params, callback);
    }

    /**
     * Saves one spoken-answer evaluation. questionId is sent as "thirdCode", the two URLs under
     * their own names, and five scores are copied from the evaluation result; the request goes
     * through sendRequest with a null context.
     */
    public void submitEvaluationResult(String oralId, IseResult iseResult, String questionId,
            String voiceRecordUrl,
            String evaluationResultUrl, NetworkCallbacks.TypedCallback callback) {

        String url = ApiUrls.saveOralAnswerUrl;
        RequestParams params = new RequestParams();
        params.put("oralId", oralId);
        params.put("thirdCode", questionId);
        params.put("voiceRecordUrl", voiceRecordUrl);
        params.put("evaluationResultUrl", evaluationResultUrl);
        // Each of the five score fields repeats the same null check, so a null iseResult sends 0
        // for all five instead of throwing; a non-null one has its fields copied directly.
        params.put("totalScore", iseResult == null ? 0 : iseResult.total_score);
        params.put("accuracyScore", iseResult == null ? 0 : iseResult.accuracy_score);
        params.put("fluencyScore", iseResult == null ? 0 : iseResult.fluency_score);
        params.put("integrityScore", iseResult == null ? 0 : iseResult.integrity_score);
        params.put("standardScore", iseResult == null ? 0 : iseResult.standard_score);
        params.setUseJsonStreamer(true);
        sendRequest(null, url, params, callback);
    }

    public void getUserCertifyInfo(final Context context, NetworkCallbacks.TypedCallback callback) {
        // Null params; only the caller's context goes with the request.
        enqueueRequest(context, "https://www.learnportal.example/apppocket/app/common/getUserCertifyInfo", null, callback);
    }

    public void fetchModelConfig(final Context context, String modelCode, String openChannel,
            NetworkCallbacks.TypedCallback callback) {
        // openChannel goes out under the field name "channel".
        RequestParams params = new RequestParams();
        params.put("modelCode", modelCode);
        params.put("channel", openChannel);
        enqueueRequest(context, ApiUrls.modelConfigUrl, params, callback);
    }

    public void fetchSchools(final Context context, final String id, final String subjectCode,
            final NetworkCallbacks.TypedCallback callback) {
        RequestParams params = new RequestParams();
        String url = "https://www.learnportal.example/apppocket/app/common/getSchools";
        // id is sent as areaId and the subjectCode argument under the field name "gradeCode".
        params.put("areaId", id);
        params.put("gradeCode", subjectCode);
        enqueueRequest(context, url, params, callback);
    }

    public void checkVipGrade(final Context context, String subjectCode, String channelId,
            final NetworkCallbacks.TypedCallback callback) {
        RequestParams params = new RequestParams();
        // The subjectCode argument is sent as "gradeCode" and channelId as "vipCodeStr", the same
        // field names checkVipGradeSubject uses, without a subjectCode.
        params.put("gradeCode", subjectCode);
        params.put("vipCodeStr", channelId);
        enqueueRequest(context, ApiUrls.vipGradeUrl, params, callback);
    }

    public void fetchSchoolGrade(final Context context, String schoolId, String gradeCode,
            final NetworkCallbacks.TypedCallback callback) {
        RequestParams params = new RequestParams();
        // Sends the school id and grade code to h5ClazzUrl.
        String url = ApiUrls.h5ClazzUrl;
        params.put("schoolId", schoolId);
        params.put("gradeCode", gradeCode);
        enqueueRequest(context, url, params, callback);

    }

    public void fetchAreaBased(Context context, String areaId,
            NetworkCallbacks.TypedCallback callback) {
        RequestParams params = new RequestParams();
        // Single-field request keyed by areaId.
        params.put("areaId", areaId);
        enqueueRequest(context, ApiUrls.areaConfigUrl, params, callback);
    }

    public void saveClazzInfo(final Context context, SchoolInfo schoolInfo, ClazzInfo clazzinfo,
                              String clazzName, String gradeCode, final NetworkCallbacks.TypedCallback callback) {
        // schoolInfo and clazzinfo must be non-null, because their getters are called with no
        // check. The clazzName argument is sent as "userName", while the class name field comes
        // from clazzinfo.getName().
        RequestParams params = new RequestParams();
        String url = ApiUrls.saveClazzUrl;
        params.put("schoolId", schoolInfo.getSchoolId());
        params.put("schoolName", schoolInfo.getSchoolName());
        params.put("clazzId", clazzinfo.getId());
        params.put("clazzName", clazzinfo.getName());
        params.put("userName",clazzName);
        params.put("gradeCode", gradeCode);
        params.setUseJsonStreamer(true);
        sendRequest(context, url, params, callback);
    }

    public void fetchByKey(String key, NetworkCallbacks.TypedCallback callback) {
        RequestParams params = new RequestParams();
        // Sends a single "key" to keyValueUrl without a Context; fetchConfigByKey uses the same
        // field name against a different URL.
        params.put("key", key);
        enqueueWithoutContext(ApiUrls.keyValueUrl, params, callback);
    }

    /**
     * Saves the chosen textbook press for each subject, along with the user's area, school and
     * grade.
     */
    public void saveSubjectPress(Context context, String provinceId, String provinceName,
            String cityId, String cityName, String schoolId, String schoolName, String gradeCode,
            List<SavePressInfo> savePressInfoList, NetworkCallbacks.TypedCallback callback) {


        String url = ApiUrls.subjectPressSaveUrl;
        RequestParams params = new RequestParams();
        params.put("provinceId", provinceId);
        params.put("provinceName", provinceName);
        params.put("cityId", cityId);
        params.put("cityName", cityName);
        // Null or empty school id and name become "" so both fields are always present; province,
        // city and grade values are sent as passed.
        params.put("schoolId", TextUtils.isEmpty(schoolId) ? "" : schoolId);
        params.put("schoolName", TextUtils.isEmpty(schoolName) ? "" : schoolName);
        params.put("gradeCode", gradeCode);
        JSONArray subjectList = new JSONArray();
        try {
            // Each SavePressInfo becomes an object holding subjectCode and pressCode. A null list
            // throws NullPointerException inside the try, and that lands in the catch like any
            // JSONException from put.
            for (SavePressInfo savePressInfo : savePressInfoList) {
                JSONObject info = new JSONObject();
                info.put("subjectCode", savePressInfo.getSubjectCode());
                info.put("pressCode", savePressInfo.getPressCode());
                subjectList.put(info);
            }
        }catch (Exception ex){
            // The failure is reported through jsonArrayPointcut and the method carries on, sending
            // whatever entries were added before it; with a null list that is an empty array.
            JoinPoint joinPoint = Factory.makeJP(jsonArrayPointcut, this, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
        params.put("subjectList", subjectList);
        params.setUseJsonStreamer(true);
        sendRequest(context, url, params, callback);
    }

    /**
     * Starts a Q&A conversation for one card type. Grade and subject are optional, the card
     * payload's field name is chosen by ccType, and a few fixed or optional fields are added
     * before the request is sent with JSON streaming and without a Context.
     */
    public void submitCardOrder(int ccType, String gradeCode, String subjectCode, String picUrl,
            JSONObject jsonObject, String tk, String bizId,
            NetworkCallbacks.TypedCallback callback) {
        RequestParams params = new RequestParams();
        params.put("ccType", String.valueOf(ccType));
        // gradeCode and subjectCode are left out entirely when null or empty rather than sent
        // blank.
        if (!TextUtils.isEmpty(gradeCode)) {
            params.put("gradeCode", gradeCode);
        }
        if (!TextUtils.isEmpty(subjectCode)) {
            params.put("subjectCode", subjectCode);
        }

        // ccType 1 and 7 send the card as homeWorkCard, and only when jsonObject is non-null; 3
        // sends paperCard, 4 englishCard and 6 dailyCard without that check. 1 and 6 also add the
        // user's VIP level when VipManager has subject info. Example: ccType 6 with VIP info sends
        // dailyCard and level, while ccType 2 sends neither card nor level.
        if (ccType == 1) {
            if (VipManager.getInstance().getUserVipSubjectInfo() != null) {
                params.put("level", VipManager.getInstance().getUserVipSubjectInfo().userLevel);
            }
            if(jsonObject !=null) {
                params.put("homeWorkCard", jsonObject);
            }
        } else if(ccType == 3){
            params.put("paperCard",jsonObject);
        }else if(ccType == 4){
            params.put("englishCard",jsonObject);
        }
        else if(ccType == 6){
            params.put("dailyCard",jsonObject);
            if(VipManager.getInstance().getUserVipSubjectInfo()!=null){
                params.put("level",VipManager.getInstance().getUserVipSubjectInfo().userLevel);
            }
        }else if(ccType == 7){
            if(jsonObject !=null) {
                params.put("homeWorkCard", jsonObject);
            }
        }
        if (!TextUtils.isEmpty(picUrl)) {
            params.put("picUrl", picUrl);
        }
        // tk always goes out as authCipherText, and needRenew is fixed at "1" here, unlike
        // fetchRenewalInfo, where the caller chooses it.
        params.put("authCipherText", tk);
        params.put("needRenew", "1");
        // bizId is sent under the name "searchId", and only when non-empty.
        if(!TextUtils.isEmpty(bizId)) {
            params.put("searchId", bizId);
        }
        params.setUseJsonStreamer(true);
        sendRequestNoContext(ApiUrls.aqConversationInitUrl, params, callback);
    }

    /**
     * Saves the chosen route resources together with area and subject fields. The resources are
     * sent as a JSON array built from the list, with JSON streaming on.
     */
    public void saveRouteResources(Context context, String provinceId, String cityId,
            String schoolId, String gradeCode, String subjectCode,
            List<RouteResourceInfo> routeResourceInfoList, NetworkCallbacks.TypedCallback callback) {
        String url = ApiUrls.saveRouteResourcesUrl;
        RequestParams params = new RequestParams();
        params.put("provinceId", provinceId);
        params.put("cityId", cityId);
        params.put("gradeCode", schoolId);
        params.put("id", gradeCode);
        params.put("subjectCode", subjectCode);

        JSONArray resourceList = new JSONArray();
        try {
            // Each RouteResourceInfo becomes an object of eight fields, two of them booleans
            // (weeklyProgressSign, defaultSign). A null list throws inside the try, so it ends in
            // the catch.
            for (RouteResourceInfo routeResourceInfo : routeResourceInfoList) {
                JSONObject info = new JSONObject();
                info.put("specificId", routeResourceInfo.getSpecificId());
                info.put("chapterId", routeResourceInfo.getChapterId());
                info.put("id", routeResourceInfo.getId());
                info.put("resourceName", routeResourceInfo.getResourceName());
                info.put("sourceId", routeResourceInfo.getSourceId());
                info.put("weeklyProgressSign", routeResourceInfo.isWeeklyProgressSign());
                info.put("defaultSign", routeResourceInfo.isDefaultSign());
                info.put("recommendTime", routeResourceInfo.getRecommendTime());
                resourceList.put(info);
            }
        }catch (Exception ex){
            // The failure is reported through resourceArrayPointcut and the partial array built so
            // far is still sent; for a null list it is empty.
            JoinPoint joinPoint = Factory.makeJP(resourceArrayPointcut, this, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
        params.put("resources", resourceList);
        params.setUseJsonStreamer(true);
        sendRequest(context, url, params, callback);
    }

    public void fetchSecretList(Context context, NetworkCallbacks.TypedCallback callback) {
        // Null params, sent with the caller's context.
        enqueueRequest(context, ApiUrls.secretListUrl, null, callback);

    }

    public void submitSecretOperation(String type, String id,
            NetworkCallbacks.TypedCallback callback) {
        // type becomes sourceCode and id becomes paperId; operateType is always 0 and module
        // always "SECRET".
        RequestParams params = new RequestParams();
        params.put("sourceCode", type);
        params.put("paperId", id);
        params.put("operateType", 0);
        params.put("module", "SECRET");
        params.setUseJsonStreamer(true);
        sendRequestNoContext(ApiUrls.saveDownloadLogUrl, params, callback);
    }

    public void fetchSkin(String id, NetworkCallbacks.TypedCallback callback) {

        RequestParams params = new RequestParams();
        String url = ApiUrls.skinDetailUrl;
        // Reads one skin: skinId is enqueued to skinDetailUrl without a Context, while saveSkin
        // sends the same field to skinSetUrl with JSON streaming.
        params.put("skinId", id);
        enqueueWithoutContext(url, params, callback);

    }

    public void saveSkin(String id, NetworkCallbacks.TypedCallback callback) {
        RequestParams params = new RequestParams();
        // Same single skinId field as fetchSkin, sent with JSON streaming through
        // sendRequestNoContext.
        params.put("skinId", id);
        params.setUseJsonStreamer(true);
        sendRequestNoContext(ApiUrls.skinSetUrl, params, callback);

    }

    public void fetchSkinList(NetworkCallbacks.TypedCallback callback) {
        // Null params and no Context.
        enqueueWithoutContext(ApiUrls.skinListUrl, null, callback);
    }

    public void fetchGradeSubjectVip(Context context, String gradeCode, String subjectCode,
            String vipCode, NetworkCallbacks.TypedCallback callback) {
        String url = ApiUrls.gradeSubjectVipUrl;
        RequestParams params = new RequestParams();
        params.put("gradeCode", gradeCode);
        params.put("subjectCode", subjectCode);
        // The VIP code goes out as "vipCode", not the "vipCodeStr" name that checkVipGrade and
        // checkVipGradeSubject use.
        params.put("vipCode", vipCode);
        enqueueRequest(context, url, params, callback);
    }

    public void fetchJoinList(Context context, NetworkCallbacks.TypedCallback callback) {
        // An empty non-null params object is sent.
        enqueueRequest(context, ApiUrls.joinListUrl, new RequestParams(), callback);
    }

    public void fetchVipSettings(NetworkCallbacks.TypedCallback callback) {
        // A null context is passed to enqueueRequest here.
        enqueueRequest(null, ApiUrls.vipSettingsUrl, null, callback);
    }

    public void fetchPhaseGrade(Context context, NetworkCallbacks.TypedCallback callback) {
        // Null params, sent with the caller's context.
        enqueueRequest(context, "https://www.learnportal.example/apppocket/app/common/getPhaseGrade", null, callback);
    }

    public void addOrUpdateUserTag(Context context, String gradeCode, String areaId, String schoolId,
            String clazz, String className, NetworkCallbacks.TypedCallback callback) {
        RequestParams params = new RequestParams();
        // Uses add rather than put, and each of the five values is included only when non-null and
        // non-empty, so a call with all of them empty sends an empty params object.
        if (!TextUtils.isEmpty(gradeCode)) {
            params.add("gradeCode", gradeCode);
        }
        if (!TextUtils.isEmpty(areaId)) {
            params.add("areaId", areaId);
        }
        if (!TextUtils.isEmpty(schoolId)) {
            params.add("schoolId", schoolId);
        }
        if (!TextUtils.isEmpty(clazz)) {
            params.add("schoolName", clazz);
        }
        if (!TextUtils.isEmpty(className)) {
            params.add("clazzName", className);
        }
        sendRequest(context, "https://www.learnportal.example/apppocket/app/common/addOrUpdateUserTag", params, callback);
    }

    public void fetchHomeConfig(Context context, String provinceCode, String cityCode,
            String gradeCode, NetworkCallbacks.TypedCallback callback) {
        String url = ApiUrls.videoWithDifficultyUrl;
        RequestParams params = new RequestParams();
        // The codes are sent as passed, with no empty-value fallback, via enqueueRequest.
        params.put("provinceId", provinceCode);
        params.put("cityId", cityCode);
        params.put("gradeCode", gradeCode);
        enqueueRequest(context, url, params, callback);

    }

    public void fetchWeeklyConfig(NetworkCallbacks.TypedCallback callback) {
        // Null params, no Context.
        enqueueWithoutContext(ApiUrls.weeklyConfigUrl, null, callback);
    }

    public void fetchLatestConfig(NetworkCallbacks.TypedCallback callback) {
        // Null params, no Context.
        enqueueWithoutContext(ApiUrls.latestConfigUrl, null, callback);
    }

    public void fetchLearnList(Context context, SubjectCacheManager.LearnType learnType,
            NetworkCallbacks.TypedCallback callback) {
        String url = ApiUrls.specificV2UserSubjectUrl;
        RequestParams params = new RequestParams();
        // learnType must be non-null; the value of its getType() is sent as "type".
        params.put("type", learnType.getType());
        enqueueRequest(context, url, params, callback);
    }

    public void fetchOnOffConfig(final Context context, String gradeCode, String key, int deflutOnOff,
                                 final NetworkCallbacks.TypedCallback callback) {

        RequestParams params = new RequestParams();
        params.put("loginType",gradeCode);
        // key is sent as "tag" and deflutOnOff as the int field "defaultOnOff".
        params.put("tag", key);
        params.put("defaultOnOff", deflutOnOff);
        sendRequest(context, "https://api.coursehub.example/api-container/app/config/getOnOff", params, callback);
    }

    public void fetchOssToken(final Context context, String appId, String path, String timestamp,
            String sign, final NetworkCallbacks.TypedCallback callback) {
        RequestParams params = new RequestParams();
        params.put("appId", appId);
        params.put("path", path);
        params.put("timestamp", timestamp);
        params.put("sign", sign);
        // The user token is read from UserManager at call time and added to the caller's signed
        // fields. This is the only sendRequestFull or enqueueRequestFull call in the class whose
        // flag is true.
        params.put("token", UserManager.getInstance().getToken());
        sendRequestFull(context, "https://www.learnportal.example/container/app/oss/newToken", true, params, callback);
    }

    public void fetchOrderDetail(final Context context, String orderCode,
            final NetworkCallbacks.TypedCallback callback) {
        RequestParams params = new RequestParams();
        // The order code goes out under the name "orderId".
        params.put("orderId", orderCode);
        enqueueRequest(context, "https://www.learnportal.example/apipayment/order/detail", params, callback);
    }

    public void fetchOrderStatus(final Context context, String orderCode,final NetworkCallbacks.TypedCallback callback) {
        RequestParams params = new RequestParams();
        params.put("orderId",orderCode);
        // fetchOrderStatus, payOrder and payOrderByType all call ApiUrls.orderPayUrl and differ
        // only in their fields; this one sends orderId alone.
        enqueueRequest(context, ApiUrls.orderPayUrl, params, callback);
    }

    public void payOrder(final Context context, String orderCode, String payToken, final NetworkCallbacks.TypedCallback callback) {
        RequestParams params = new RequestParams();
        params.put("orderId",orderCode);
        // Adds the payToken to the orderId, against the same orderPayUrl.
        params.put("payToken", payToken);
        enqueueRequest(context, ApiUrls.orderPayUrl, params, callback);
    }

    public void payOrderByType(final Context context, String orderCode, String payType, String nsAppId,final NetworkCallbacks.TypedCallback callback) {
        RequestParams params = new RequestParams();
        params.put("orderId",orderCode);
        params.put("payType", payType);
        // sdkVersion is always "1.0"; nsAppId is sent as "appId".
        params.put("sdkVersion", "1.0");
        params.put("appId", nsAppId);
        enqueueRequest(context, ApiUrls.orderPayUrl, params, callback);
    }

    public void payOrderWithToken(final Context context, String orderCode, String payType, String payToken, String nsAppId,final NetworkCallbacks.TypedCallback callback) {
        RequestParams params = new RequestParams();
        params.put("orderId",orderCode);
        params.put("payType", payType);
        params.put("payToken", payToken);
        params.put("sdkVersion", "1.0");
        params.put("appId", nsAppId);
        // Sends every field of the two methods above to orderPayWithTokenUrl, a different endpoint
        // from theirs.
        enqueueRequest(context, ApiUrls.orderPayWithTokenUrl, params, callback);
    }

    public void confirmPaySuccess(final Context context, final String orderCode, final NetworkCallbacks.TypedCallback callback) {
        RequestParams params = new RequestParams();
        params.put("orderId",orderCode);
        // payState is always "1"; only the order id varies.
        params.put("payState","1");
        enqueueRequest(context, "https://www.learnportal.example/apipayment/apppay/paySuccess", params, callback);
    }

    public void updateUpStatus(boolean flag,NetworkCallbacks.TypedCallback typedCallback){
        RequestParams params=new RequestParams();
        // The boolean is sent as "upStatus", with a null context.
        params.put("upStatus",flag);
        enqueueRequest(null,ApiUrls.upStatusUrl,params,typedCallback);
    }

    public void fetchRouteSettings(Context context, String provinceCode, String cityCode, String gradeCode, NetworkCallbacks.TypedCallback callback) {
        String url = ApiUrls.experienceWeekUrl;
        RequestParams params = new RequestParams();
        // Null or empty province and city become "" so the fields are always present; gradeCode is
        // sent as passed.
        params.put("provinceId",TextUtils.isEmpty(provinceCode)?"":provinceCode);
        params.put("cityId", TextUtils.isEmpty(cityCode)?"":cityCode);
        params.put("gradeCode",gradeCode);
        params.setUseJsonStreamer(true);
        sendRequest(context, url, params, callback);
    }

    public void fetchWeekProgress(Context context, String provinceCode, String cityCode, String gradeCode, NetworkCallbacks.TypedCallback callback) {
        String url = ApiUrls.weekProgressUrl;
        RequestParams params = new RequestParams();
        // Same fields and "" fallback as fetchRouteSettings, sent to weekProgressUrl.
        params.put("provinceId",TextUtils.isEmpty(provinceCode)?"":provinceCode);
        params.put("cityId", TextUtils.isEmpty(cityCode)?"":cityCode);
        params.put("gradeCode",gradeCode);
        params.setUseJsonStreamer(true);
        sendRequest(context, url, params, callback);
    }

    public void fetchRouteResources(Context context, String provinceCode, String cityCode, String gradeCode, NetworkCallbacks.TypedCallback callback) {
        String url = ApiUrls.routeResourcesUrl;
        RequestParams params = new RequestParams();
        // Same three fields as the two methods above but without the "" fallback, so a null code
        // is put as given.
        params.put("provinceId",provinceCode);
        params.put("cityId", cityCode);
        params.put("gradeCode",gradeCode);
        params.setUseJsonStreamer(true);
        sendRequest(context, url, params, callback);
    }

    public void fetchProvinceSubjects(String gradeCode, String subjectCode, String provinceCode,NetworkCallbacks.TypedCallback callback){
        RequestParams params=new RequestParams();
        params.put("gradeCode",gradeCode);
        params.put("subjectCode",subjectCode);
        params.put("provinceId",provinceCode);
        params.setUseJsonStreamer(true);
        // The three codes go out with JSON streaming through sendRequestNoContext.
        sendRequestNoContext(ApiUrls.provinceSubjectsUrl,params,callback);
    }

    public void fetchMainConfig(NetworkCallbacks.TypedCallback callback){
        // Null params, no Context.
        enqueueWithoutContext(ApiUrls.mainConfigUrl,null,callback);
    }

    public void fetchSubjectConfig(String subjectCode,NetworkCallbacks.TypedCallback callback){
        String url=ApiUrls.subjectConfigUrl;
        RequestParams requestParams=new RequestParams();
        // subjectCode is left out when null or empty, so a request then carries an empty non-null
        // params object.
        if(!TextUtils.isEmpty(subjectCode)) {
            requestParams.put("subjectCode", subjectCode);
        }
        enqueueWithoutContext(url,requestParams,callback);
    }

    public void fetchCommonConfig(NetworkCallbacks.TypedCallback callback){
        // Null params, no Context.
        enqueueWithoutContext(ApiUrls.commonConfigUrl,null,callback);
    }

    public void fetchUserSettings(NetworkCallbacks.TypedCallback callback){
        // Null context and null params.
        enqueueRequest(null,ApiUrls.userSettingsUrl,null,callback);
    }


    public void fetchConfigByKey(String subject,NetworkCallbacks.TypedCallback callback){
        RequestParams params=new RequestParams();
        // The subject argument is sent as "key" with a null context; getHeartBeatConfig reaches
        // this method with a fixed key.
        params.put("key",subject);
        enqueueRequest(null,ApiUrls.configByKeyUrl,params,callback);
    }

    /**
     * The learning/living heart-beat intervals, a config read by key.
     */
    public void getHeartBeatConfig(NetworkCallbacks.TypedCallback callback) {
        fetchConfigByKey("HEART_BEAT_CONFIG", callback);
    }

    public void fetchAppSettings(Context context,NetworkCallbacks.TypedCallback callback){
        // Null params, sent with the caller's context.
        enqueueRequest(context,ApiUrls.appSettingsUrl,null,callback);
    }

    public void fetchGlobalConfig(NetworkCallbacks.TypedCallback callback) {
        // Null context and null params.
        enqueueRequest(null,ApiUrls.globalConfigUrl,null,callback);
    }




    /**
     * Static join-point parts, one for each catch site: unsupportedEncodingPointcut for
     * uploadUserActionLog, jsonArrayPointcut for saveSubjectPress and resourceArrayPointcut for
     * saveRouteResources. Factory.makeJP reads them only inside those catch blocks.
     */
    private static JoinPoint.StaticPart unsupportedEncodingPointcut;
    private static JoinPoint.StaticPart jsonArrayPointcut;
    private static JoinPoint.StaticPart resourceArrayPointcut;

    static {
        // Runs once, when the class is initialised, so all three fields are set before any
        // instance method can reach a catch block; without it makeJP would get null static parts.
        initPointcuts();
    }

    // Static join point parts used by the exception-handler advice
    // Requests the framework's managers and helpers send: the parameters go under the names the
    // callers give them.

    public void requestTakeCount(Context context, String subjectCode, String gradeLevel, String type, NetworkCallbacks.TypedCallback callback) {
        // Sends subject, grade level and type unchanged to writeOffVipUrl.
        RequestParams params = new RequestParams();
        params.put("subjectCode", subjectCode);
        params.put("gradeLevel", gradeLevel);
        params.put("type", type);
        enqueueRequest(context, ApiUrls.writeOffVipUrl, params, callback);
    }

    public void requestCertainVip(Context context, String subjectCode, String gradeLevel, String vipType, NetworkCallbacks.TypedCallback callback) {
        // Same shape as requestTakeCount, with vipType in place of type, against
        // certainVipInfoUrl.
        RequestParams params = new RequestParams();
        params.put("subjectCode", subjectCode);
        params.put("gradeLevel", gradeLevel);
        params.put("vipType", vipType);
        enqueueRequest(context, ApiUrls.certainVipInfoUrl, params, callback);
    }

    public void requestEnglishWriteAuth(Context context, NetworkCallbacks.TypedCallback callback) {
        // Null params, sent with the caller's context.
        enqueueRequest(context, ApiUrls.englishWriteAuthUrl, null, callback);
    }

    public void requestRecommendSubject(Context context, String subject, String grade, NetworkCallbacks.TypedCallback callback) {
        // subject and grade are renamed to subjectCode and gradeCode.
        RequestParams params = new RequestParams();
        params.put("subjectCode", subject);
        params.put("gradeCode", grade);
        enqueueRequest(context, ApiUrls.recommendSubjectUrl, params, callback);
    }

    public void requestSubjectList(Context context, String gradeCode, String linkedGroupCode, String subjectCodeList, NetworkCallbacks.TypedCallback callback) {
        RequestParams params = new RequestParams();
        params.put("gradeCode", gradeCode);
        params.put("linkedGroupCode", linkedGroupCode);
        // subjectCodeList is one string sent as-is, not a list.
        params.put("subjectCodeList", subjectCodeList);
        enqueueRequest(context, ApiUrls.subjectUrl, params, callback);
    }

    public void requestSubjectGroups(Context context, NetworkCallbacks.TypedCallback callback) {
        // Null params, sent with the caller's context.
        enqueueRequest(context, ApiUrls.subjectGroupsUrl, null, callback);
    }

    public void requestDictByType(String type, NetworkCallbacks.TypedCallback callback) {
        RequestParams params = new RequestParams();
        // The type argument is sent under the field name "key", without a Context.
        params.put("key", type);
        enqueueWithoutContext(ApiUrls.dictTypeUrl, params, callback);
    }

    public void requestPhaseGradeDict(boolean xuanGao, NetworkCallbacks.TypedCallback callback) {
        RequestParams params = new RequestParams();
        // The boolean becomes the string "true" or "false" under xuanGao.
        params.put("xuanGao", String.valueOf(xuanGao));
        enqueueWithoutContext(ApiUrls.phaseCodesUrl, params, callback);
    }

    public void requestGradeList(Context context, NetworkCallbacks.TypedCallback callback) {
        // Null params, sent with the caller's context.
        enqueueRequest(context, ApiUrls.gradesUrl, null, callback);
    }

    public void requestCreditInfo(NetworkCallbacks.TypedCallback callback) {
        // Null params, no Context.
        enqueueWithoutContext(ApiUrls.taskCreditConfigUrl, null, callback);
    }

    public void requestClearWeekRedPoint(NetworkCallbacks.TypedCallback callback) {
        // Null params through sendRequestNoContext.
        sendRequestNoContext(ApiUrls.upTaskCenterShowUrl, null, callback);
    }

    public void reportShareLink(Context context, String moduleId, String shareItemFrom, NetworkCallbacks.TypedCallback callback) {
        RequestParams params = new RequestParams();
        params.put("moduleId", moduleId);
        params.put("shareItemFrom", shareItemFrom);
        // Sends the module id and share source through sendRequest.
        sendRequest(context, ApiUrls.shareLinkReportUrl, params, callback);
    }

    public void requestRoutePress(Context context, String pressCode, String urlParams, String key, NetworkCallbacks.TypedCallback callback) {
        RequestParams params = new RequestParams();
        params.put("pressCode", pressCode);
        params.put("urlParams", urlParams);
        params.put("key", key);
        // urlParams is passed through as a single string value alongside the press code and key.
        enqueueRequest(context, ApiUrls.subjectPressUrl, params, callback);
    }

    public void requestStudyProgress(Context context, String subjectCode, String urlParams, String pressKey, NetworkCallbacks.TypedCallback callback) {
        RequestParams params = new RequestParams();
        params.put("subjectCode", subjectCode);
        params.put("urlParams", urlParams);
        params.put("pressKey", pressKey);
        // Same shape as requestRoutePress, with subjectCode and pressKey, against
        // chapterResourceUrl.
        enqueueRequest(context, ApiUrls.chapterResourceUrl, params, callback);
    }

    public void requestAdjustLearnPlan(Context context, String cityCode, String subjectCode, NetworkCallbacks.TypedCallback callback) {
        RequestParams params = new RequestParams();
        params.put("cityCode", cityCode);
        params.put("subjectCode", subjectCode);
        // Sends the city and subject codes to userPlanPopUrl.
        enqueueRequest(context, ApiUrls.userPlanPopUrl, params, callback);
    }

    public void querySchool(Context context, String schoolName, NetworkCallbacks.TypedCallback callback) {
        RequestParams params = new RequestParams();
        // Looks schools up by name; the name is sent unchanged.
        params.put("schoolName", schoolName);
        enqueueRequest(context, ApiUrls.apiSchoolsUrl, params, callback);
    }

    public void request(String url, RequestParams params, NetworkCallbacks.TypedCallback callback) {
        // Generic entry: any URL and params go straight to enqueueWithoutContext unchanged.
        enqueueWithoutContext(url, params, callback);
    }

    public void requestLanguagePartnerConfig(NetworkCallbacks.TypedCallback callback) {
        // Null params, no Context.
        enqueueWithoutContext(ApiUrls.languagePartnerConfigUrl, null, callback);
    }

    public void requestSpeechServerUrl(NetworkCallbacks.TypedCallback callback) {
        // Null params, no Context.
        enqueueWithoutContext(ApiUrls.saUrl, null, callback);
    }

    public void getOrderStatus(Context context, String orderId, String extraInfo, NetworkCallbacks.TypedCallback callback) {
        RequestParams params = new RequestParams();
        // The order id goes out as "orderCode" here, whereas fetchOrderStatus sends "orderId".
        params.put("orderCode", orderId);
        params.put("extraInfo", extraInfo);
        enqueueRequest(context, ApiUrls.confirmPayStatusUrl, params, callback);
    }

    public void getPayInfo(Context context, String orderId, String payType, String extra, String appId, NetworkCallbacks.TypedCallback callback) {
        RequestParams params = new RequestParams();
        params.put("orderCode", orderId);
        params.put("payType", payType);
        params.put("extra", extra);
        params.put("appId", appId);
        // Also uses the orderCode field name, sent with sendRequest rather than enqueueRequest.
        sendRequest(context, ApiUrls.payInfoUrl, params, callback);
    }

    public void queryQueueInfo(NetworkCallbacks.TypedCallback callback) {
        // Null params, no Context.
        enqueueWithoutContext(ApiUrls.queueTipShowUrl, null, callback);
    }

    public void queryQaLeftTimes(String userId, NetworkCallbacks.TypedCallback callback) {
        RequestParams params = new RequestParams();
        // The user id is passed explicitly, not read from UserManager.
        params.put("userId", userId);
        enqueueWithoutContext(ApiUrls.aqLeftTimesUrl, params, callback);
    }

    public void verifyQaState(int type, NetworkCallbacks.TypedCallback callback) {
        RequestParams params = new RequestParams();
        // The int type is the only field, sent to the same aqCheckTimeAndVipUrl as
        // fetchRenewalInfo.
        params.put("type", type);
        enqueueWithoutContext(ApiUrls.aqCheckTimeAndVipUrl, params, callback);
    }

    private static void initPointcuts() {
        // The Factory is built with the source file name and this class. Each makeSJP call then
        // makes an "exception-handler" static part whose catch-clause signature names this class
        // and the caught type: UnsupportedEncodingException for the upload, Exception for the two
        // JSON loops. The three assignments are independent, so their order does not matter.
        Factory factory = new Factory("NetworkManager.java", NetworkManager.class);
        unsupportedEncodingPointcut = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.manager.NetworkManager",
                        "java.io.UnsupportedEncodingException", "<missing>"), 93);
        jsonArrayPointcut = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.manager.NetworkManager",
                        "java.lang.Exception", "<missing>"), 867);
        resourceArrayPointcut = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.manager.NetworkManager",
                        "java.lang.Exception", "<missing>"), 928);
    }

}
