/*
 * Builds and sends the app's HTTP requests for courses, orders, payment, textbooks, learning plans
 * and user data. Each public method fills a new RequestParams from its arguments, or a plain map
 * in one case, and substitutes fallbacks for empty values. It then hands the params and a URL from
 * ApiUrls to one of the BaseNetworkManager send or enqueue helpers, and the result reaches the
 * caller only through the callback it passed. The class keeps no fields of its own; the shared
 * state read here is the login check, the token held by the UserManager singleton and the stored
 * course_pay_source preference. Many methods also call tagRequest on the helper's return value,
 * with a caller-given tag or a fixed one.
 */
package com.iflytek.elpmobile.pocket.manager;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.aixue.log.JniUtils;
import com.iflytek.app.zxcorelib.network.RequestParams;
import com.iflytek.app.zxcorelib.network.http.SimpleHttp;
import com.iflytek.elpmobile.ailearning.ui.paperanalyse.model.AnalyseStatus;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.BaseNetworkManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks.FullCallback;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks.TypedCallback;
import com.iflytek.elpmobile.framework.utils.Pay.PayContainer;
import com.iflytek.elpmobile.pocket.ui.model.PlanResourceType;
import com.iflytek.elpmobile.pocket.ui.order.list.model.OrderStatus;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;
import com.iflytek.elpmobile.pocket.ui.utils.UserPrefs;
import com.iflytek.elpmobile.pocket.urls.ApiUrls;
import com.iflytek.elpmobile.simple.network.kt.callback.SimpleHttpCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * The methods differ mostly in which inherited helper they call. sendRequest and enqueueRequest
 * take a Context, sendRequestNoContext and enqueueWithoutContext do not, and enqueueRequestFull
 * adds a boolean argument. What each helper does with the request is defined in
 * BaseNetworkManager, not here.
 */
public class NetworkManager extends BaseNetworkManager {

    /**
     * Passes the context straight to BaseNetworkManager and stores nothing else, so one instance
     * can serve every request method below.
     */
    public NetworkManager(Context pContext) {
        super(pContext);
    }


    /**
     * Sends orderId and courseId to cancelDropApplyUrl. The same pair of keys also feeds
     * getCourseOrderDetail and cancelCourseOrder, so these three calls address one course inside
     * one order.
     */
    public void checkCourseOrder (Context context, String orderId, String courseId, NetworkCallbacks.TypedCallback pRequestCallback) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("courseId", courseId);
        sendRequest(context, ApiUrls.cancelDropApplyUrl, params, pRequestCallback);
    }


    /**
     * Same two keys as checkCourseOrder, sent through the same context-bound sendRequest helper
     * but to applyDropCourseDetailUrl.
     */
    public void getCourseOrderDetail (Context context, String orderId, String courseId, NetworkCallbacks.TypedCallback pRequestCallback) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("courseId", courseId);
        sendRequest(context, ApiUrls.applyDropCourseDetailUrl, params, pRequestCallback);
    }

    /**
     * Uses add rather than put for the single orderId and the context-free sender, so it can be
     * called without a Context.
     */
    public void queryOrderById(String pOrderId, NetworkCallbacks.TypedCallback pRequestCallback) {
        RequestParams params = new RequestParams();
        params.add("orderId", pOrderId);
        sendRequestNoContext(ApiUrls.payCancelOrderUrl, params, pRequestCallback);
    }

    /**
     * pageIndex and pageSize are forwarded unchanged, with no defaults or bounds applied here.
     */
    public void getPagedGradeCourses(Context context, String gradeCode, String term, int pageIndex, int pageSize, NetworkCallbacks.TypedCallback pRequestCallback) {
        RequestParams params = new RequestParams();
        params.put("gradeCode", gradeCode);
        params.put("term", term);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        // Logged-in users hit searchCourseByTermUrl and visitors hit visitorCourseByTermUrl, with
        // identical params. CommonUtils.isLogin() is read at call time, so a login that happens
        // later only takes effect on the next call.
        String searchUrl = CommonUtils.isLogin() ? ApiUrls.searchCourseByTermUrl : ApiUrls.visitorCourseByTermUrl;
        sendRequest(context, searchUrl, params, pRequestCallback);
    }

    public void requestRepositoryInfo(String pNewSystemType, String pExamId, String pSubjectCode, String pGradeCode, String pSemester, TypedCallback pRequestCallback) {
        RequestParams params = new RequestParams();
        params.put("examId", pExamId);
        params.put("subjectCode", pSubjectCode);
        params.put("gradeCode", pGradeCode);

        // A null or empty semester leaves the key out. Otherwise "01" maps to 1, "02" to 2, and
        // any other text, for example "03" or "1", maps to 3, so the server always receives an
        // integer.
        if(!TextUtils.isEmpty(pSemester)) {
            // 01上学期，02下学期

            params.put("semester", TextUtils.equals(pSemester, "01") ? 1 : TextUtils.equals(pSemester, "02") ? 2 : 3);
        }

        // An empty newSystemType leaves the key out entirely instead of sending an empty string.
        if(!TextUtils.isEmpty(pNewSystemType)) {

            params.put("newSystemType", pNewSystemType);
        }

        // Sent with the context-free enqueue helper and no request tag.
        enqueueWithoutContext(ApiUrls.examDetailAuthUrl, params, pRequestCallback);
    }


    /*同步教材版本、年级等信息*/
    public void getTextbookList(String pStageCode, String pGradeCode, String pSubjectCode, String pPressCode, String pProvinceId, String pCityId, TypedCallback pRequestCallback, String pTag) {
        RequestParams params = new RequestParams();
        // Stage, grade, subject and press are always present in the body, with an empty string
        // used whenever the caller passes null or empty. Province and city are added only when
        // non-empty. For example, (null, "07", ...) sends stageCode="" and gradeCode="07".
        if(!TextUtils.isEmpty(pStageCode)) {

            params.put("stageCode", pStageCode);
        } else {

            params.put("stageCode", "");
        }

        if(!TextUtils.isEmpty(pGradeCode)) {

            params.put("gradeCode", pGradeCode);
        } else {

            params.put("gradeCode", "");
        }

        if(!TextUtils.isEmpty(pSubjectCode)) {

            params.put("subjectCode", pSubjectCode);
        } else {

            params.put("subjectCode", "");
        }

        if(!TextUtils.isEmpty(pPressCode)) {

            params.put("pressCode", pPressCode);
        } else {

            params.put("pressCode", "");
        }

        if(!TextUtils.isEmpty(pProvinceId)) {

            params.put("provinceId", pProvinceId);
        }

        if(!TextUtils.isEmpty(pCityId)) {

            params.put("cityId", pCityId);
        }
        // The JSON streamer flag is set only after every key is in place. The request is then
        // tagged with pTag through the object the sender returns.
        params.setUseJsonStreamer(true);
        sendRequestNoContext(ApiUrls.examTreeUrl, params, pRequestCallback).tagRequest(pTag);
    }


    /**
     * 购买课
     * @param pPayType 支付方式
     * @param pVoucherId 课程编号
     * @param pMobile 手机号
     * @param pAddress 地址
     * @param pReceiver 收货人
     */
    public void submitCoursePayment(String pPayType, String pVoucherId, String pMobile,String pAddress,String pAddressId,String pReceiver,String pPurchaseMode,String pPurchaseModeExt, NetworkCallbacks.TypedCallback pRequestCallback) {
        RequestParams params = new RequestParams();
        // pPayType must not be null, because equals is called on it before any check. The helppay
        // type is not sent as it is: it becomes payType "wechat" plus isProxy true, while every
        // other type passes through unchanged.
        if (pPayType.equals(PayContainer.PayType.helppay.toString())) {
            params.put("isProxy", Boolean.TRUE);
            params.add("payType", PayContainer.PayType.wechat.toString());
        } else {
            params.add("payType", pPayType);
        }
        // courseVoucherId is always added, even when empty. Each of the contact, delivery and
        // purchase-mode fields below is added only when non-empty.
        params.add("courseVoucherId", pVoucherId);
        if(!TextUtils.isEmpty(pMobile)){
            params.add("mobile",pMobile);
        }
        if(!TextUtils.isEmpty(pAddress)){
            params.add("address",pAddress);
        }
        if(!TextUtils.isEmpty(pAddressId)){
            params.add("addressId",pAddressId);
        }
        if(!TextUtils.isEmpty(pReceiver)){
            params.add("receiver",pReceiver);
        }
        if(!TextUtils.isEmpty(pPurchaseMode)){
            params.add("purchaseMode",pPurchaseMode);
        }
        if(!TextUtils.isEmpty(pPurchaseModeExt)){
            params.add("purchaseModeExt",pPurchaseModeExt);
        }
        // The stored course_pay_source preference is read twice, once to test it and once to send
        // it. When non-empty it goes out under the key zfsourse.
        if(!TextUtils.isEmpty(UserPrefs.getString("course_pay_source"))){
            params.add("zfsourse",UserPrefs.getString("course_pay_source"));
        }
        sendRequestNoContext(ApiUrls.commitOrderForCoursesUrl, params, pRequestCallback);
    }

    /**
     * This is the one method that bypasses BaseNetworkManager. It calls
     * SimpleHttp.getUrlWithParams with a String map, which is why it takes a SimpleHttpCallback
     * instead of a TypedCallback.
     */
    public void getTreeVideoCover(String pResourceId, String pSubjectCode, SimpleHttpCallback pRequestCallback) {
        String url = ApiUrls.examTreeVideoUrl;

        Map<String, String> params = new HashMap<String, String>();
        params.put("resourceId", pResourceId);
        params.put("subjectCode", pSubjectCode);

        SimpleHttp.getUrlWithParams(url, params, pRequestCallback);
    }

    /**
     * Sends an empty parameter set, so the dictionary endpoint receives no filter.
     */
    public void queryAllMap(TypedCallback pRequestCallback) {
        RequestParams params = new RequestParams();
        enqueueWithoutContext(ApiUrls.dictUrl, params, pRequestCallback);
    }


    /**
     * Shares dictTypeUrl with requestPressList(TypedCallback) and getDifficultyResources; only the
     * key value differs, here LMS_STAGE.
     */
    public void requestStageList(TypedCallback pRequestCallback) {
        RequestParams params = new RequestParams();
        params.put("key", "LMS_STAGE");
        enqueueWithoutContext(ApiUrls.dictTypeUrl, params, pRequestCallback);
    }


    public void requestAnalyseList(Context context, int pPageIndex, int pPageSize, AnalyseStatus pReportStatus, TypedCallback pRequestCallback) {
        RequestParams param = new RequestParams();
        param.put("pageIndex", pPageIndex);
        param.put("pageSize", pPageSize);
        // FINISHED sends status 1 and UNFINISH sends 0. A null status, or any other AnalyseStatus
        // constant, omits the key, so only the paging values go out.
        if(pReportStatus != null) {
            switch(pReportStatus) {
                case FINISHED: {

                    param.put("status", 1);
                    break;
                } case UNFINISH: {

                    param.put("status", 0);
                    break;
                }
            }
        }
        enqueueRequest(context, ApiUrls.queryReportUrl, param, pRequestCallback);
    }

    /**
     * oldCourseId travels as courseId and newCourseId as tarCourseId.
     * requestChangeCourseSucceedInfo reuses the tarCourseId key.
     */
    public void applyCourseChange (Context context, String orderId, String oldCourseId, String newCourseId, String reason, NetworkCallbacks.TypedCallback pRequestCallback) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("courseId", oldCourseId);
        params.put("tarCourseId", newCourseId);
        params.put("reason", reason);
        sendRequest(context, ApiUrls.changeOrderCourseUrl, params, pRequestCallback);
    }


    /**
     * areaCode is added with add, and no check is made for null or empty.
     */
    public void getRegionInfo (Context context, String areaCode, NetworkCallbacks.TypedCallback pRequestCallback) {
        RequestParams params = new RequestParams();
        params.add("areaCode",areaCode);
        sendRequest(context, ApiUrls.areasUrl, params, pRequestCallback);
    }


    // 学情报告
    public void queryTagListBySubject(String pGradeCode,String pSubjectCode,String pCityId,String pProvinceId,String pStageCode,String pReportId, TypedCallback pRequestCallback) {
        // Grade, subject, city, province and stage are put without any emptiness check. Only
        // reportId is conditional.
        RequestParams params = new RequestParams();
        params.put("gradeCode",pGradeCode);
        params.put("subjectCode",pSubjectCode);
        params.put("cityId",pCityId);
        params.put("provinceId",pProvinceId);
        params.put("stageCode",pStageCode);
        if(!TextUtils.isEmpty(pReportId)) {
            params.put("reportId",pReportId);
        }
        params.setUseJsonStreamer(true);
        sendRequestNoContext(ApiUrls.subjectTagUrl, params, pRequestCallback);
    }


    /**
     * Same paging pair as getPagedGradeCourses, but sent through enqueueRequest instead of
     * sendRequest.
     */
    public void getCourseLessons (Context context, String courseId, int pageIndex, int pageSize, NetworkCallbacks.TypedCallback pRequestCallback) {
        RequestParams params = new RequestParams();
        params.put("courseId",courseId);
        params.put("pageIndex",pageIndex);
        params.put("pageSize",pageSize);
        enqueueRequest(context, ApiUrls.changeCourseListUrl, params, pRequestCallback);
    }


    /**
     * The argument named pDictDefine is sent under the key subjectCode.
     */
    public void requestDefaultStage(String pDictDefine, TypedCallback pRequestCallback) {
        RequestParams params = new RequestParams();

        params.put("subjectCode", pDictDefine);
        enqueueWithoutContext(ApiUrls.storageTermUrl, params, pRequestCallback);
    }

    /**
     * The only key is orderId, sent to changedOrderPageUrl through the context-bound enqueue
     * helper.
     */
    public void queryChangeCourseRecords(Context context, String pOrderId, TypedCallback pRequestCallback) {
        RequestParams params = new RequestParams();
        params.put("orderId",pOrderId);
        enqueueRequest(context, ApiUrls.changedOrderPageUrl, params, pRequestCallback);
    }

    /**
     * Passes null instead of a RequestParams, as do requestZxLiveTokenNew,
     * requestNickNameModifyStatus, requestPayConfig and requestRefundGrayStatus. These calls rely
     * on the base helpers accepting null params.
     */
    public void requestZxLiveToken(Context context, TypedCallback pRequestCallback) {
        enqueueRequest(context, ApiUrls.thirdAccountUrl, null, pRequestCallback);
    }

    /**
     * The argument is named pPackageId but is sent as tarCourseId, the key applyCourseChange uses
     * for the target course.
     */
    public void requestChangeCourseSucceedInfo(Context context, String pPackageId, TypedCallback pRequestCallback) {
        RequestParams params = new RequestParams();
        params.put("tarCourseId", pPackageId);
        enqueueRequest(context, ApiUrls.changeCourseSucceedPageUrl, params, pRequestCallback);
    }

    /**
     * Same shape as requestZxLiveToken, differing only in the URL, thirdAccountNewUrl.
     */
    public void requestZxLiveTokenNew(Context context, TypedCallback pRequestCallback) {
        enqueueRequest(context, ApiUrls.thirdAccountNewUrl, null, pRequestCallback);
    }

    /**
     * The phone number is sent as given here, while sendSmsCode first passes it through
     * JniUtils.jniEncryptPwd.
     */
    public void verifySmsCode(Context context, String pPhoneNum, String pSmsCode, TypedCallback pRequestCallback) {
        RequestParams params = new RequestParams();
        params.put("mobile",pPhoneNum);
        params.put("smsCode",pSmsCode);
        enqueueRequest(context, ApiUrls.checkSmsCodeUrl, params, pRequestCallback);
    }

    /**
     * No params; the answer comes only through the callback.
     */
    public void requestNickNameModifyStatus(Context context, TypedCallback pRequestCallback) {
        sendRequest(context, ApiUrls.canModifyNickNameUrl, null, pRequestCallback);
    }

    /**
     * Sends orderId to orderInfoUrl through enqueueRequest. requestOrderDetail sends the same key
     * to another URL through sendRequest.
     */
    public void queryOrderState(Context context, String pOrderId, TypedCallback pRequestCallback) {
        RequestParams params = new RequestParams();
        params.put("orderId",pOrderId);
        enqueueRequest(context, ApiUrls.orderInfoUrl, params, pRequestCallback);
    }

    /**
     * Uses add for userId and the context-free sender, so no Context is needed.
     */
    public void getUserInfoByUserId(String pUserId, TypedCallback pRequestCallback) {
        String url = ApiUrls.getUserInfoAltUrl;
        RequestParams params = new RequestParams();
        params.add("userId", pUserId);

        sendRequestNoContext(url, params, pRequestCallback);
    }

    /**
     * The caller's key is sent as it is, with no fallback for null or empty.
     */
    public void requestConfig(String pKey, TypedCallback pRequestCallback) {
        RequestParams params = new RequestParams();
        params.put("key", pKey);
        enqueueWithoutContext(ApiUrls.h5CommonParamUrl, params, pRequestCallback);
    }

    /**
     * orderId is always put. mobile and addressId are added only when non-empty, so passing null
     * for one leaves that field unchanged in the request. pAddress is sent under the key
     * addressId.
     */
    public void modifyOrderSnapshot(Context context, String pOrderId, String pPhoneNum, String pAddress, TypedCallback pRequestCallback) {
        RequestParams params = new RequestParams();
        params.put("orderId", pOrderId);
        if (!TextUtils.isEmpty(pPhoneNum)) {
            params.put("mobile", pPhoneNum);
        }
        if (!TextUtils.isEmpty(pAddress)) {
            params.put("addressId", pAddress);
        }
        sendRequest(context, ApiUrls.modifyOrderSnapshotUrl, params, pRequestCallback);
    }

    public void requestLessonMode(Context context, String pCourseId, String pLessonId, TypedCallback pRequestCallback) {
        RequestParams params = new RequestParams();
        params.put("courseId", pCourseId);
        // The key is spelled lessionId, unlike the lessonId key that requestRecordChapterDetail
        // sends.
        params.put("lessionId", pLessonId);
        sendRequest(context, ApiUrls.courseBaseInfoUrl, params, pRequestCallback);
    }

    public void submitLessonFeedback(Context context, int pStarCount, String pStarContent,
                                     String pCommentTag, String pCommentContent, String pLessonId, TypedCallback pRequestCallback) {
        RequestParams params = new RequestParams();
        // The star count becomes a string by concatenation, so 4 is sent as "4". pStarContent goes
        // under title, and tag and content are added only when non-empty.
        params.put("level", "" + pStarCount);
        params.put("title", pStarContent);
        if (!TextUtils.isEmpty(pCommentTag)) {
            params.put("tag", pCommentTag);
        }
        if (!TextUtils.isEmpty(pCommentContent)) {
            params.put("content", pCommentContent);
        }
        // The key here is lessionId, the same key requestLessonMode uses.
        params.put("lessionId", pLessonId);
        sendRequest(context, ApiUrls.saveAppraiseUrl, params, pRequestCallback);
    }

    /**
     * pType is forwarded unchecked under the key type.
     */
    public void requestShopMallInfo(Context context, String pType, TypedCallback pRequestCallback) {
        RequestParams param = new RequestParams();
        param.put("type", pType);
        enqueueRequest(context, ApiUrls.autoLoginUrlByTypeUrl, param, pRequestCallback);
    }


    public void requestStudyRoute(String pResourceId, boolean pIsChoosed, TypedCallback pRequestCallback, String pTag) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(pResourceId)) {
            params.put("resourceId", pResourceId);
        }
        // The boolean goes out as an int: true becomes 1 and false becomes 0. resourceId is
        // omitted when empty.
        params.put("choose", pIsChoosed ? 1 : 0);
        enqueueWithoutContext(ApiUrls.saveGraphResultUrl, params, pRequestCallback).tagRequest(pTag);
    }


    /**
     * Chapter, resource, subject, source and grade are put without checks. The semester string is
     * mapped to 1, 2 or 3 just as in requestRepositoryInfo.
     */
    public void requestAIRecordInfo(String pChapterId, String pResourceId, String pSubjectCode, String pGradeCode, String pSourceId, String pSemester, PlanResourceType pResourceType, TypedCallback pRequestCallback, String pTag) {
        RequestParams params = new RequestParams();
        params.put("chapterId", pChapterId);
        params.put("resourceId", pResourceId);
        params.put("subjectCode", pSubjectCode);
        params.put("sourceId", pSourceId);
        params.put("gradeCode", pGradeCode);
        if(!TextUtils.isEmpty(pSemester)) {
            // 01上学期，02下学期

            params.put("semester", TextUtils.equals(pSemester, "01") ? 1 : TextUtils.equals(pSemester, "02") ? 2 : 3);
        }

        // Only PlanResourceType.UNCHECK_VIP sets learnRoute to 1. Every other type, including
        // null, sets 0.
        if(pResourceType == PlanResourceType.UNCHECK_VIP) {

            params.put("learnRoute", 1);
        } else {

            params.put("learnRoute", 0);
        }
        enqueueWithoutContext(ApiUrls.enterRoomParamAuthUrl, params, pRequestCallback).tagRequest(pTag);
    }


    public void cancelCourseOrder (Context context, String orderId, String courseId, String reason, String otherReason, NetworkCallbacks.TypedCallback pRequestCallback) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("courseId", courseId);
        // Both reason fields are put without an emptiness check.
        params.put("otherReason", otherReason);
        params.put("reason", reason);
        sendRequest(context, ApiUrls.applyDropOutCourseUrl, params, pRequestCallback);
    }

    public void getDifficultyResources(String pDifficulty, TypedCallback pRequestCallback) {
        RequestParams params = new RequestParams();
        // The dictionary key is built by concatenation, so "2" gives "DIFFCULT_2" and a null
        // argument gives "DIFFCULT_null".
        params.put("key", "DIFFCULT_" + pDifficulty);
        enqueueWithoutContext(ApiUrls.dictTypeUrl, params, pRequestCallback);
    }

    public void modifyNickName(Context context, String nickname, TypedCallback pRequestCallback) {
        RequestParams params = new RequestParams();
        params.put("nickName", nickname);
        enqueueRequest(context, ApiUrls.updateNickNameUrl, params, pRequestCallback);
    }

    public void requestPocketPopular(Context context, TypedCallback pRequestCallback) {
        RequestParams params = new RequestParams();
        // An empty RequestParams is sent rather than null.
        sendRequest(context, ApiUrls.goodCoursesUrl, params, pRequestCallback);
    }

    public void requestSchoolAIRecordInfo(String pResourceId, String pPackageId, String pUserId, String pSourceId, TypedCallback pRequestCallback) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(pResourceId)) {
            // pResourceId is sent under routeId, not resourceId. Each optional field here is added
            // only when non-empty.
            params.put("routeId", pResourceId);
        }

        if (!TextUtils.isEmpty(pPackageId)) {
            params.put("packageId", pPackageId);
        }

        if (!TextUtils.isEmpty(pUserId)) {
            params.put("userId", pUserId);
        }

        // The token is read from the UserManager singleton at call time and added only when
        // non-empty. getUserRecommendCourses follows the same rule.
        if (!TextUtils.isEmpty(UserManager.getInstance().getZXToken())) {
            params.put("token", UserManager.getInstance().getZXToken());
        }

        if(!TextUtils.isEmpty(pSourceId)) {

            params.put("sourceId", pSourceId);
        }
        // The request tag is fixed to "weekClean" instead of coming from the caller.
        enqueueWithoutContext(ApiUrls.userRecordedResourceParamUrl, params, pRequestCallback).tagRequest("weekClean");
    }

    /**
     * pTags is forwarded as the tags value without splitting or checking.
     */
    public void getRecommendedCourses(Context context, String pTags, TypedCallback pRequestCallback) {
        RequestParams params = new RequestParams();
        params.put("tags", pTags);
        enqueueRequest(context, ApiUrls.categoryMenuUrl, params, pRequestCallback);
    }

    /**
     * Sends null params, like the other parameterless config calls.
     */
    public void requestPayConfig(Context context, TypedCallback pRequestCallback) {
        sendRequest(context, ApiUrls.payCommonParamsUrl, null, pRequestCallback);
    }


    public void getRecommendedResourceList(String pProvinceId, String pCityId, String pGradeCode, String pSubjectCode, TypedCallback pRequestCallback, String pTag) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(pProvinceId)) {

            params.put("provinceId", pProvinceId);
        }

        if (!TextUtils.isEmpty(pCityId)) {

            params.put("cityId", pCityId);
        }

        // Province and city are optional, but grade and subject always get a value. An empty grade
        // falls back to "07" and an empty subject to "02", the same fallbacks used by
        // getSpecialCourseList and getUserRecommendCourses.
        if (!TextUtils.isEmpty(pGradeCode)) {

            params.put("gradeCode", pGradeCode);
        } else {

            params.put("gradeCode", "07");
        }

        if (!TextUtils.isEmpty(pSubjectCode)) {

            params.put("subjectCode", pSubjectCode);
        } else {

            params.put("subjectCode", "02");
        }
        params.setUseJsonStreamer(true);
        sendRequestNoContext(ApiUrls.lessonByHxUrl, params, pRequestCallback).tagRequest(pTag);
    }

    public void getIndexResourceList(String pProvinceId, String pCityId, String pGradeCode, String pSubjectCode,
                                     int pPageIndex, int pPageSize, TypedCallback pRequestCallback, String pTag) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(pProvinceId)) {

            params.put("provinceId", pProvinceId);
        }

        if (!TextUtils.isEmpty(pCityId)) {

            params.put("cityId", pCityId);
        }

        // Unlike its three sibling list methods, this one applies no grade or subject fallback, so
        // empty values leave those keys out.
        if (!TextUtils.isEmpty(pGradeCode)) {

            params.put("gradeCode", pGradeCode);
        }

        if (!TextUtils.isEmpty(pSubjectCode)) {

            params.put("subjectCode", pSubjectCode);
        }


        // The paging values are always sent, and type is fixed to "index".
        params.put("pageIndex", pPageIndex);
        params.put("pageSize", pPageSize);
        params.put("type", "index");

        params.setUseJsonStreamer(true);
        sendRequestNoContext(ApiUrls.newIndexDailyTopicUrl, params, pRequestCallback).tagRequest(pTag);
    }

    public void getBookRecommendList(String pGrade, String pProvinceId, String pCityId,
                                     int pPageIndex, int pPageSize, TypedCallback pRequestCallback, String pTag) {
        RequestParams params = new RequestParams();
        // The key here is grade, not gradeCode, with the same "07" fallback.
        params.put("grade", TextUtils.isEmpty(pGrade) ? "07" : pGrade);

        if (!TextUtils.isEmpty(pProvinceId)) {

            params.put("provinceId", pProvinceId);

            // City is checked only inside the province check, so a city without a province is
            // dropped. For example, ("", "C") sends neither key.
            if (!TextUtils.isEmpty(pCityId)) {

                params.put("cityId", pCityId);
            }
        }

        // Unlike its neighbours, this call does not set the JSON streamer flag and uses the
        // enqueue helper.
        enqueueWithoutContext(ApiUrls.bookRecommendListUrl, params, pRequestCallback).tagRequest(pTag);
    }

    public void getSpecialCourseList(String pProvinceId, String pCityId, String pGradeCode, String pSubjectCode, TypedCallback pRequestCallback, String pTag) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(pProvinceId)) {

            params.put("provinceId", pProvinceId);
        }

        if (!TextUtils.isEmpty(pCityId)) {

            params.put("cityId", pCityId);
        }

        // Same grade and subject fallbacks as getRecommendedResourceList, sent to
        // indexResourceUrl.
        if (!TextUtils.isEmpty(pGradeCode)) {

            params.put("gradeCode", pGradeCode);
        } else {

            params.put("gradeCode", "07");
        }

        if (!TextUtils.isEmpty(pSubjectCode)) {

            params.put("subjectCode", pSubjectCode);
        } else {

            params.put("subjectCode", "02");
        }
        params.setUseJsonStreamer(true);
        sendRequestNoContext(ApiUrls.indexResourceUrl, params, pRequestCallback).tagRequest(pTag);
    }

    public void getUserRecommendCourses(String pProvinceId, String pCityId, String pGradeCode, String pSubjectCode, TypedCallback pRequestCallback, String pTag) {
        RequestParams params = new RequestParams();

        if (!TextUtils.isEmpty(pProvinceId)) {

            params.put("provinceId", pProvinceId);
        }

        if (!TextUtils.isEmpty(pCityId)) {

            params.put("cityId", pCityId);
        }

        // Grade and subject fall back to "07" and "02" as in getRecommendedResourceList. The user
        // token is then added below.
        if (!TextUtils.isEmpty(pGradeCode)) {

            params.put("gradeCode", pGradeCode);
        } else {

            params.put("gradeCode", "07");
        }

        if (!TextUtils.isEmpty(pSubjectCode)) {

            params.put("subjectCode", pSubjectCode);
        } else {

            params.put("subjectCode", "02");
        }

        if (!TextUtils.isEmpty(UserManager.getInstance().getZXToken())) {
            params.put("token", UserManager.getInstance().getZXToken());
        }
        params.setUseJsonStreamer(true);
        sendRequestNoContext(ApiUrls.recommendResourcesUrl, params, pRequestCallback).tagRequest(pTag);
    }

    public void requestLearningCalendar(Context context, String pBeginDate, String pEndDate, TypedCallback pRequestCallback) {
        RequestParams param = new RequestParams();
        // The date strings are forwarded untouched as beginTime and endTime; no format is checked
        // here.
        param.put("beginTime", pBeginDate);
        param.put("endTime", pEndDate);
        enqueueRequest(context, ApiUrls.studyCalendarUrl, param, pRequestCallback);
    }

    public void requestLearningRecords(Context context, String pDate, int pPageIndex, int pPageSize, TypedCallback pRequestCallback) {
        RequestParams param = new RequestParams();
        param.put("pageIndex", pPageIndex);
        param.put("pageSize", pPageSize);
        // pDate goes under the key dayStr, and neither the date nor the paging values have a
        // fallback.
        param.put("dayStr", pDate);
        enqueueRequest(context, ApiUrls.studyRecordUrl, param, pRequestCallback);
    }

    /**
     * This is the only method that takes a FullCallback instead of a TypedCallback. It sends an
     * empty parameter set.
     */
    public void getHomePageData(FullCallback pRequestCallback) {
        RequestParams params = new RequestParams();
        sendRequestNoContext(ApiUrls.levelUrl, params, pRequestCallback);
    }

    public void requestLogisticsDetail(Context context, String pShippingBrandCode, String pShippingNum, TypedCallback pRequestCallback) {
        String url = ApiUrls.logisticsDetailUrl;
        RequestParams params = new RequestParams();
        // The courier code and tracking number are sent as given, with no emptiness checks.
        params.put("shippingBrandCode", pShippingBrandCode);
        params.put("shippingNum", pShippingNum);
        enqueueRequest(context, url, params, pRequestCallback);
    }

    public void getPressResourceList(String pNewSystemType, String pStageCode, String pGradeCode, String pSubjectCode, String pPressCode, String pProvinceId, TypedCallback pRequestCallback, String pTag) {
        RequestParams params = new RequestParams();
        // Follows the getTextbookList pattern of substituting empty strings, with two differences:
        // newSystemType gets a fallback, and only province, not city, is optional.
        if(!TextUtils.isEmpty(pStageCode)) {

            params.put("stageCode", pStageCode);
        } else {

            params.put("stageCode", "");
        }

        if(!TextUtils.isEmpty(pNewSystemType)) {

            params.put("newSystemType", pNewSystemType);
        } else {

            // Unlike requestRepositoryInfo, which leaves newSystemType out when it is empty, this
            // request always carries the key and falls back to "3".
            params.put("newSystemType", "3");
        }

        if(!TextUtils.isEmpty(pGradeCode)) {

            params.put("gradeCode", pGradeCode);
        } else {

            params.put("gradeCode", "");
        }

        if(!TextUtils.isEmpty(pSubjectCode)) {

            params.put("subjectCode", pSubjectCode);
        } else {

            params.put("subjectCode", "");
        }

        if(!TextUtils.isEmpty(pPressCode)) {

            params.put("pressCode", pPressCode);
        } else {

            params.put("pressCode", "");
        }

        if(!TextUtils.isEmpty(pProvinceId)) {

            params.put("provinceId", pProvinceId);
        }
        params.setUseJsonStreamer(true);
        sendRequestNoContext(ApiUrls.examResourcesTreeUrl, params, pRequestCallback).tagRequest(pTag);
    }


    /**
     * pTag serves both as the tags query value and as the request tag, so the request is
     * identified later by the same string it searched for.
     */
    public void getTagCourses(Context context, String pTag, TypedCallback pRequestCallback) {
        RequestParams params = new RequestParams();
        params.put("tags", pTag);
        enqueueRequest(context, ApiUrls.menuListUrl, params, pRequestCallback).tagRequest(pTag);
    }

    public void requestOrderDetail(Context context, String pOrderId, TypedCallback pRequestCallback) {
        RequestParams params = new RequestParams();
        params.put("orderId", pOrderId);
        sendRequest(context, ApiUrls.userOrderDetailUrl, params, pRequestCallback);
    }

    public void requestOrderList(Context context, int pPageIndex, int pPageSize, OrderStatus pOrderStatus, TypedCallback pRequestCallback) {
        RequestParams params = new RequestParams();
        // Paging goes under pageNum here, not pageIndex as in requestAnalyseList.
        params.put("pageNum", pPageIndex);
        params.put("pageSize", pPageSize);

        // UNPAID sends status 0, FINISHED 1 and CANCEL -1. A null status, or any other OrderStatus
        // constant, leaves status out.
        if(pOrderStatus != null) {
            switch(pOrderStatus) {
                case UNPAID: {

                    params.put("status", 0);
                    break;
                } case FINISHED: {

                    params.put("status", 1);
                    break;
                } case CANCEL: {

                    params.put("status", -1);
                    break;
                }
            }
        }
        enqueueRequest(context, ApiUrls.orderListByStatusUrl, params, pRequestCallback);
    }

    /**
     * pCourseCode is sent under the key courseId.
     */
    public void requestOldCourse(Context context, String pCourseCode, TypedCallback pRequestCallback) {
        RequestParams params = new RequestParams();
        params.put("courseId", pCourseCode);
        enqueueRequest(context, ApiUrls.goChangeCoursePageUrl, params, pRequestCallback);
    }

    public void createVoucherOrder(Context context, String pVoucherId, String pPurchaseMode, String pPurchaseModeExt, TypedCallback pRequestCallback) {
        String url = ApiUrls.orderPriceUrl;
        RequestParams params = new RequestParams();
        params.put("courseVoucherId", pVoucherId);
        // The purchase-mode fields follow the same rule as in submitCoursePayment: each is added
        // only when non-empty, while courseVoucherId is always put.
        if(!TextUtils.isEmpty(pPurchaseMode)) {

            params.put("purchaseMode", pPurchaseMode);
        }

        if(!TextUtils.isEmpty(pPurchaseModeExt)) {

            params.put("purchaseModeExt", pPurchaseModeExt);
        }
        sendRequest(context, url, params, pRequestCallback);
    }

    /**
     * The only key is orderId, sent to getOrderInfoUrl through the context-bound sender.
     */
    public void requestStudyRouteOrderDetail(Context context, String pOrderId, TypedCallback pRequestCallback) {
        RequestParams params = new RequestParams();
        params.put("orderId", pOrderId);
        sendRequest(context, ApiUrls.getOrderInfoUrl, params, pRequestCallback);
    }

    public void deleteCourses(Context context, String pCode, TypedCallback pRequestCallback) {
        RequestParams params = new RequestParams();
        // pCode goes under ids unchanged; its format is not checked here.
        params.add("ids", pCode);
        enqueueRequest(context, ApiUrls.packageInfoUrl, params, pRequestCallback);
    }

    public void createCartOrder(Context context, String pCode, String pPurchaseMode, String pPurchaseModeExt, TypedCallback pRequestCallback) {
        RequestParams params = new RequestParams();
        // courseIds is added with add here, while addCoursesToCart puts the same key with put. The
        // purchase-mode fields are optional as in createVoucherOrder.
        params.add("courseIds", pCode);
        if(!TextUtils.isEmpty(pPurchaseMode)) {

            params.add("purchaseMode", pPurchaseMode);
        }

        if(!TextUtils.isEmpty(pPurchaseModeExt)) {

            params.add("purchaseModeExt", pPurchaseModeExt);
        }
        sendRequest(context, ApiUrls.toPayPageUrl, params, pRequestCallback);
    }

    public void addCoursesToCart(Context context, String pCode, TypedCallback pRequestCallback) {
        RequestParams params = new RequestParams();
        params.put("courseIds", pCode);
        sendRequest(context, ApiUrls.payPagePresentUrl, params, pRequestCallback);
    }

    public void sendSmsCode(Context context, String pPhoneNumber, TypedCallback pRequestCallback) {
        RequestParams params = new RequestParams();
        // The phone number is passed through JniUtils.jniEncryptPwd before it is put, unlike
        // verifySmsCode, which sends the raw number.
        params.put("mobile", JniUtils.jniEncryptPwd(pPhoneNumber));
        enqueueRequest(context, ApiUrls.sendSmsCodeUrl, params, pRequestCallback);
    }

    /**
     * This overload and requestPressList(TypedCallback) share a name but call different endpoints.
     * This one puts region and grade without checks and sets the JSON streamer flag; the other
     * looks up the LMS_PRESS dictionary key.
     */
    public void requestPressList(String pProvinceId, String pCityId, String pGradeCode, TypedCallback pRequestCallback) {
        RequestParams params = new RequestParams();
        params.put("gradeCode", pGradeCode);
        params.put("cityId", pCityId);
        params.put("provinceId", pProvinceId);
        params.setUseJsonStreamer(true);
        sendRequestNoContext(ApiUrls.subjectPressUrl, params, pRequestCallback);
    }

    public void requestPlanFreeExperienceList(String pProvinceId, String pCityId, String pGradeCode, TypedCallback pRequestCallback, String pTag) {
        RequestParams params = new RequestParams();
        // Every key is always sent: an empty province becomes "-1", city "-2" and grade "07". For
        // example, (null, "", "08") sends provinceId "-1", cityId "-2" and gradeCode "08".
        params.put("provinceId", TextUtils.isEmpty(pProvinceId) ? "-1" : pProvinceId);
        params.put("cityId", TextUtils.isEmpty(pCityId) ? "-2" : pCityId);
        params.put("gradeCode", TextUtils.isEmpty(pGradeCode) ? "07" : pGradeCode);
        params.setUseJsonStreamer(true);

        sendRequestNoContext(ApiUrls.experienceWeekUrl, params, pRequestCallback).tagRequest(pTag);
    }


    public void requestPlanLearningList(List<String> pCodes, String pTag, TypedCallback pRequestCallback, String pRequestTag) {
        RequestParams params = new RequestParams();
        // Here pTag is the tagCode value, and the request itself is tagged with pRequestTag.
        params.put("tagCode", pTag);
        // The codes are copied into a JSONArray so that specificIdList goes out as an array. A
        // null or empty list gives an empty array instead of leaving the key out.
        JSONArray array = new JSONArray();
        try {

            if (!ListUtils2.isEmpty(pCodes)) {

                for (String code : pCodes) {
                    array.put(code);
                }
            }
        } catch (Exception e) {
            // ignored: the request is sent with whatever ids were collected
        }
        params.put("specificIdList", array);
        params.setUseJsonStreamer(true);
        sendRequestNoContext(ApiUrls.subjectTagResourceUrl, params, pRequestCallback).tagRequest(pRequestTag);
    }

    public void requestPlanLearningRecommendList(String pProvinceId, String pCityId, String pGradeCode, TypedCallback pRequestCallback, String pTag) {
        RequestParams params = new RequestParams();
        // This method uses the same fallbacks as requestPlanFreeExperienceList: "-1", "-2" and "07"
        // for empty province, city and grade.
        params.put("provinceId", TextUtils.isEmpty(pProvinceId) ? "-1" : pProvinceId);
        params.put("cityId", TextUtils.isEmpty(pCityId) ? "-2" : pCityId);
        params.put("gradeCode", TextUtils.isEmpty(pGradeCode) ? "07" : pGradeCode);
        params.setUseJsonStreamer(true);
        sendRequestNoContext(ApiUrls.indexSubjectRecommendWeekUrl, params, pRequestCallback).tagRequest(pTag);
    }

    /*获取出版社信息*/
    public void requestPressList(TypedCallback pRequestCallback) {
        RequestParams params = new RequestParams();
        params.put("key", "LMS_PRESS");
        enqueueWithoutContext(ApiUrls.dictTypeUrl, params, pRequestCallback);
    }


    /*根据教材选项获取分类*/
    public void requestPressStageInfo(String pGradeCode, String pSubjectCode, String pProvinceId, TypedCallback pRequestCallback) {
        RequestParams params = new RequestParams();
        // Grade and subject become empty strings when missing, while province is added only when
        // non-empty, as in getTextbookList.
        if(!TextUtils.isEmpty(pGradeCode)) {

            params.put("gradeCode", pGradeCode);
        } else {

            params.put("gradeCode", "");
        }

        if(!TextUtils.isEmpty(pSubjectCode)) {

            params.put("subjectCode", pSubjectCode);
        } else {

            params.put("subjectCode", "");
        }

        if(!TextUtils.isEmpty(pProvinceId)) {

            params.put("provinceId", pProvinceId);
        }
        params.setUseJsonStreamer(true);
        sendRequestNoContext(ApiUrls.examPressStageUrl, params, pRequestCallback);
    }


    public void getHomeConfig(Context context, TypedCallback pRequestCallback) {
        RequestParams params = new RequestParams();
        // Sends an empty parameter set to provincesUrl.
        sendRequest(context, ApiUrls.provincesUrl, params, pRequestCallback);

    }

    public void requestScanResult(Context context, String pQrCode, int pType, TypedCallback pRequestCallback) {
        RequestParams param = new RequestParams();
        param.put("qrCode", pQrCode);
        param.put("type", pType);
        // This is the only call through enqueueRequestFull, and it passes false as the third
        // argument. pType is an int sent as it is.
        enqueueRequestFull(context, ApiUrls.qrCodeUrl, false, param, pRequestCallback);
    }

    public void requestRecommendStudyInfo(String pPackageId, String pRouteId, String pResourceId, TypedCallback pRequestCallback) {
        RequestParams params = new RequestParams();
        params.put("resourceId", pPackageId);
        params.put("packageId", pRouteId);
        params.put("studyRouteId", pResourceId);
        enqueueWithoutContext(ApiUrls.recommendStudyParamUrl, params, pRequestCallback);
    }
    /**
     * The key here is spelled lessonId, and the request goes to recordCourseLessonUrl.
     */
    public void requestRecordChapterDetail(Context context, String pLessonId, TypedCallback pRequestCallback) {
        RequestParams params = new RequestParams();
        params.put("lessonId", pLessonId);
        sendRequest(context, ApiUrls.recordCourseLessonUrl, params, pRequestCallback);
    }

    /**
     * The single courseId is sent through the context-bound sender.
     */
    public void requestRecordCourseDetail(Context context, String pCourseId, TypedCallback pRequestCallback) {
        RequestParams params = new RequestParams();
        params.put("courseId", pCourseId);
        sendRequest(context, ApiUrls.recordCourseMainUrl, params, pRequestCallback);
    }

    /**
     * Sends null params, like requestPayConfig.
     */
    public void requestRefundGrayStatus(Context context, TypedCallback pRequestCallback) {
        sendRequest(context, ApiUrls.dropoutConfigUrl, null, pRequestCallback);
    }

    public void changeCourse(Context context, String targetCard, String changedCardno, NetworkCallbacks.TypedCallback pRequestCallback) {
        RequestParams params = new RequestParams();
        // Both card values are put without checks, under the keys targetCard and changedCardno.
        params.put("targetCard", targetCard);
        params.put("changedCardno", changedCardno);
        sendRequest(context, ApiUrls.changeCourseUrl, params, pRequestCallback);
    }

    public void requestApplyChangeCourse(Context context, String orderNo, String specialCourseId, String reasonId, String reasonContent, NetworkCallbacks.TypedCallback pRequestCallback) {
        RequestParams params = new RequestParams();
        // This request uses its own key set (orderNo, specialCourseId, reasonId, reasonContent),
        // distinct from applyCourseChange, and goes to applyChangeCourseUrl.
        params.put("orderNo", orderNo);
        params.put("specialCourseId", specialCourseId);
        params.put("reasonId", reasonId);
        params.put("reasonContent", reasonContent);
        sendRequest(context, ApiUrls.applyChangeCourseUrl, params, pRequestCallback);
    }

    public void requestSelfLearningList(String pStageCode, String pSubjectCode, String pGradeCode, String pPressCode, String pChapterId, String pShowType, TypedCallback pRequestCallback, String pTag) {
        RequestParams params = new RequestParams();
        // All six filters are put without an emptiness check, unlike getTextbookList, which
        // substitutes empty strings.
        params.put("stageCode", pStageCode);
        params.put("subjectCode", pSubjectCode);
        params.put("gradeCode", pGradeCode);
        params.put("pressCode", pPressCode);
        params.put("chapterId", pChapterId);
        params.put("showType", pShowType);
        enqueueWithoutContext(ApiUrls.selfLearningListUrl, params, pRequestCallback).tagRequest(pTag);
    }

    public void requestExamLevelPoint(String pSubjectCode, TypedCallback pRequestCallback) {
        RequestParams params = new RequestParams();
        // The single subjectCode is forwarded without a fallback and without a request tag.
        params.put("subjectCode", pSubjectCode);
        enqueueWithoutContext(ApiUrls.examLevelPointUrl, params, pRequestCallback);
    }

    public void getSelfLearningList(String pStageId, String pSubjectName, String pVersionId, String pBookId, String pSubjectCode, String pBookDirId, TypedCallback pRequestCallback, String pTag) {
        RequestParams params = new RequestParams();
        // A sibling of requestSelfLearningList with a different key set (stageId, subjectName,
        // versionId, bookId, subjectCode, bookDirId) and a different endpoint. Both tag the
        // request with pTag, and neither checks for empty values.
        params.put("stageId", pStageId);
        params.put("subjectName", pSubjectName);
        params.put("versionId", pVersionId);
        params.put("bookId", pBookId);
        params.put("subjectCode", pSubjectCode);
        params.put("bookDirId", pBookDirId);
        enqueueWithoutContext(ApiUrls.selfLearningBookListUrl, params, pRequestCallback).tagRequest(pTag);
    }
}
