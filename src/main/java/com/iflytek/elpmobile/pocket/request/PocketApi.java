/*
 * Static helpers that each turn a screen's arguments into a RequestParams set, send it to one
 * endpoint from ApiUrls, and hand the result to the caller's RequestListener2. Every request is
 * built by one of two builders. createRequestTask binds an anonymous BaseRequest to an Activity
 * and lets the caller choose the loading and toast flags. createRequestTaskWithContext never shows
 * loading and attaches a Context instead. executeRequest uses the second builder, while
 * sendRequest, requestWithTask and submitAsync use the first. No state is kept between calls: each
 * call builds and executes a new task whose URL is captured in its getUrl override.
 */
package com.iflytek.elpmobile.pocket.request;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.network.RequestParams;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.urls.ApiUrls;
import com.iflytek.elpmobile.pocket.ui.model.CourseType;
import com.iflytek.elpmobile.pocket.ui.model.DeliveryInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Has no fields and is only used through static methods, so one call never sees another call's
 * parameters or listener.
 */
public final class PocketApi {
    /**
     * Sends only the page size with the toast flag on; because this goes through executeRequest,
     * no loading indicator appears.
     */
    public static void loadPageList(Activity activity, int pageSize, BaseRequest.RequestListener2 listener) {
        RequestParams params = new RequestParams();
        params.put("pageSize", pageSize);
        executeRequest(ApiUrls.pageListUrl, params, activity, 0, true, listener);
    }

    /**
     * Same shape as loadPageList and differs only in the endpoint, so changing one page-size
     * request leaves the other unchanged.
     */
    public static void loadPagedBatch(Activity activity, int pageSize, BaseRequest.RequestListener2 listener) {
        RequestParams params = new RequestParams();
        params.put("pageSize", pageSize);
        executeRequest(ApiUrls.pagedBatchUrl, params, activity, 0, true, listener);
    }

    public static void getCoursesBySubject(Context context, String subjectCode, BaseRequest.RequestListener2 listener) {
        RequestParams params = new RequestParams();
        // Uses add instead of put; the code is already a String, so nothing is converted.
        params.add("subjectCode", subjectCode);
        executeRequest(ApiUrls.subjectDataUrl, params, context, 0, true, listener);
    }

    public static void getLessonDetail(Context context, String courseId, BaseRequest.RequestListener2 listener) {
        RequestParams params = new RequestParams();
        params.put("lessonId", courseId);
        // The toast flag is off, so a failed lesson lookup is reported only through the listener.
        executeRequest(ApiUrls.courseLessionUrl, params, context, 0, false, listener);
    }

    /**
     * 物流详情查询
     *
     * @param context
     * @param brandCode
     * @param shippingNum
     * @param listener
     */
    public static void queryLogistics(Context context, String brandCode, String shippingNum,
                                      BaseRequest.RequestListener2 listener) {
        // Both shipping values are sent exactly as given, with no empty check; the toast is off.
        RequestParams params = new RequestParams();
        params.put("shippingBrandCode", brandCode);
        params.put("shippingNum", shippingNum);
        executeRequest(ApiUrls.logisticsDetailUrl, params, context, 0, false, listener);
    }

    public static void submitParams(Activity activity, RequestParams params, BaseRequest.RequestListener2 listener) {
        // The caller builds the whole parameter set; loading and toast are both off because
        // sendRequest passes the flags through unchanged.
        sendRequest(ApiUrls.createOrderUrl, params, activity, 0, false, false, listener);
    }

    public static void submitParamsWithLogin(Activity activity, RequestParams params, BaseRequest.RequestListener2 listener) {
        // Differs from submitParams only in the endpoint and in turning the toast flag on; loading
        // stays off.
        sendRequest(ApiUrls.createOrderJsonUrl, params, activity, 0, false, true, listener);
    }

    public static void getOrderDetail(Activity activity, String orderId, BaseRequest.RequestListener2 listener) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        // Uses the Activity-bound builder with toast on and loading off.
        sendRequest(ApiUrls.orderDetailUrl, params, activity, 0, false, true, listener);
    }

    public static void getCourseOrderInfo(String courseIdStr, String orderId, Activity activity, BaseRequest.RequestListener2 listener) {
        RequestParams params = new RequestParams();
        params.put("courseIds", courseIdStr);
        params.put("orderId", orderId);
        // courseIdStr is sent as one string under courseIds, so any joining of several ids must be
        // done by the caller.
        executeRequest(ApiUrls.paySucceedInfoUrl, params, activity, 0, false, listener);
    }

    /**
     * @param activity
     * @param courseIds
     * @param listener
     */
    public static void submitCourseIds(Activity activity, List<String> courseIds, BaseRequest.RequestListener2 listener) {
        RequestParams params = new RequestParams();
        // Gson serialises the list to a JSON array string, e.g. a list of "a" and "b" becomes
        // ["a","b"], which is sent as the single value of courseIds.
        Gson gson = new Gson();
        params.put("courseIds", gson.toJson(courseIds));
        sendRequest(ApiUrls.goodsTagUrl, params, activity, 0, false, true, listener);
    }


    public static void getCategories(BaseRequest.RequestListener2 listener) {
        // Passes neither parameters nor an activity, yet submitAsync still asks for both loading
        // and toast.
        submitAsync(ApiUrls.categoriesUrl, null, null, listener);
    }

    public static void getCourseInfo(Activity activity, BaseRequest.RequestListener2 listener, String courseId) {
        RequestParams params = new RequestParams();
        params.put("courseId", courseId);
        executeRequest(ApiUrls.courseDetailUrl, params, activity, 0, false, listener);
    }

    public static void getBanner(Activity activity, BaseRequest.RequestListener2 listener) {
        RequestParams params = new RequestParams();
        executeRequest(ApiUrls.bannerUrl, params, activity, 0, false, listener);
    }

    public static void getCourseList(Activity activity, String subjectCode, String categoryId,
                                     String titleKey, int startIndex, int rowCount, String stage, BaseRequest.RequestListener2 listener) {
        // Each filter below is added only when it is non-empty, so null and "" behave the same and
        // the key is left out.
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(subjectCode)) {
            params.put("subjectCode", subjectCode);
        }
        if (!TextUtils.isEmpty(categoryId)) {
            params.put("categoryId", categoryId);
        }
        if (!TextUtils.isEmpty(titleKey)) {
            // titleKey is sent under the key status.
            params.put("status", titleKey);
        }
        // Paging is always sent. For example, subjectCode "", pageIndex 0, pageSize 20 and stage
        // "2" send only pageIndex=0, pageSize=20 and courseType=2.
        params.put("pageIndex", startIndex);
        params.put("pageSize", rowCount);
        if (!StringUtils.isEmpty(stage)) {
            params.put("courseType", stage);
        }
        executeRequest(ApiUrls.coursesListUrl, params, activity, 0, false, listener);
    }

    public static void getLessonHistory(String lessionId, long lastDataTime, BaseRequest.RequestListener2 listener) {
        RequestParams params = new RequestParams();
        params.put("lessionId", lessionId);
        // Only a positive timestamp is sent, so 0 or a negative value sends just lessionId and
        // asks for the history without a lower time limit.
        if (lastDataTime > 0) {
            params.put("lastDataTime", lastDataTime);
        }
        // No context is given, so the task is built with a null Context.
        executeRequest(ApiUrls.lessonHistoryUrl, params, null, 0, false, listener);
    }

    public static void submitOrderParams(Activity activity, RequestParams params, BaseRequest.RequestListener2 listener) {
        sendRequest(ApiUrls.commitOrderUnifiedUrl, params, activity, 0, false, false, listener);
    }

    public static void getSubjectsList(Activity activity, boolean showToast, BaseRequest.RequestListener2 listener) {
        // Passes null parameters; the caller's showToast decides whether a failure toast appears.
        executeRequest(ApiUrls.subjectsListUrl, null, activity, 0, showToast, listener);
    }

    public static void getTopicList(Activity activity, BaseRequest.RequestListener2 listener) {
        executeRequest(ApiUrls.topicListUrl, null, activity, 0, false, listener);
    }

    public static void reportLessonProgress(Activity activity, String lessionId, int currentProgress, int totalProgress) {
        RequestParams params = new RequestParams();
        params.put("lessionId", lessionId);
        params.put("progress", currentProgress);
        params.put("temporaryTotalProgress", totalProgress);
        // The application context outlives the activity, so the report is not tied to the screen.
        // The listener is null, so the caller gets no result. activity must not be null because it
        // is dereferenced here.
        executeRequest(ApiUrls.saveLessionProgressUrl, params, activity.getApplicationContext(), 0, false, null);
    }

    public static void getDefaultAddress(Activity activity, BaseRequest.RequestListener2 listener) {
        // Sends no parameters and shows neither loading nor toast.
        sendRequest(ApiUrls.defaultAddressUrl, null, activity, 0, false, false, listener);
    }

    /**
     * 消息列表
     */
    public static void getNoticeList(Activity activity, BaseRequest.RequestListener2 listener) {
        executeRequest(ApiUrls.noticeListUrl, null, activity, 0, false, listener);
    }

    /**
     * 我的订单列表
     */
    public static void getOrderList(Activity activity, int currentPage, int pageSize, int status, BaseRequest.RequestListener2 listener) {
        RequestParams params = new RequestParams();
        params.put("queryStatus", status);
        params.put("pageIndex", currentPage);
        params.put("pageSize", pageSize);
        // All three paging and filter values are always sent, including a status of 0.
        executeRequest(ApiUrls.orderListByStatusUrl, params, activity, 0, true, listener);
    }

    /**
     * 获取试卷列表
     */
    public static void fetchPaperList(Activity activity, boolean showLoading, BaseRequest.RequestListener2 listener) {
        // showLoading drives both the loading and the toast flag. execute is called without
        // parameters, so only the URL identifies the request.
        createRequestTask(ApiUrls.homePapersUrl, activity, 0, showLoading, showLoading, listener).execute();
    }

    /**
     * 获取用户中心
     */
    public static void getUserCenter(Activity activity, BaseRequest.RequestListener2 listener) {
        submitAsync(ApiUrls.userCenterUrl, null, activity, listener);
    }

    public static void getAddressDetail(Activity activity, String id, BaseRequest.RequestListener2 listener) {
        RequestParams params = new RequestParams();
        params.put("addressId", id);
        // Goes through submitAsync, so the loading indicator and the toast are both on.
        submitAsync(ApiUrls.addressSetDefaultUrl, params, activity, listener);
    }

    public static void getLessonResources(String courseId, Activity context, BaseRequest.RequestListener2 listener) {
        RequestParams params = new RequestParams();
        params.put("lessionId", courseId);
        // The course id is sent under the key lessionId.
        executeRequest(ApiUrls.lessonResourcesUrl, params, context, 0, true, listener);
    }

    /**
     * Builds the course type parameters; no request is sent.
     */
    public static void fetchByCourseType(Activity activity, CourseType type, BaseRequest.RequestListener2 listener) {
        String url = ApiUrls.courseTypeUrl;
        int t = type.getOriginType();
        RequestParams params = new RequestParams();
        params.put("type", t);
    }

    public static void evaluateCourse(Activity activity, String courseId, String orderId, BaseRequest.RequestListener2 listener) {
        RequestParams params = new RequestParams();
        params.put("courseId", courseId);
        params.put("orderId", orderId);
        submitAsync(ApiUrls.evaluateCourseUrl, params, activity, listener);
    }

    public static void uploadPicture(Activity activity, String path, BaseRequest.RequestListener2 listener) {
        RequestParams params = new RequestParams();
        // new File throws NullPointerException when path is null, so callers must pass a real
        // path. Whether the file exists is not checked here.
        File file = new File(path);
        params.put("pic1", file);
        // Built directly instead of through sendRequest so the loading text can be set on the task
        // before it runs.
        BaseRequest task = createRequestTask(
                ApiUrls.uploadPictureUrl, activity, 0, true, true, listener);
        // This must come before execute, or the indicator would show without this text.
        task.setLoadingText(activity.getString(R.string.str_pocket_picture_uploading));
        task.execute(params);
    }

    public static void getSubjectCourses(String subjectCode, Activity activity, boolean showLoading, BaseRequest.RequestListener2 listener) {
        RequestParams params = new RequestParams();
        params.put("subjectCode", subjectCode);
        executeRequest(ApiUrls.subjectCoursesUrl, params, activity, 0, false, listener);
    }

    /**
     * 获取个人信息
     */
    public static void getUserInfo(Activity activity, boolean showToast, BaseRequest.RequestListener2 listener) {
        RequestParams params = new RequestParams();
        executeRequest(ApiUrls.getUserInfoUrl, params, activity, 0, showToast, listener);
    }

    /**
     * 获取支付状态
     */
    public static void getOrderStatus(Activity activity, String orderId, BaseRequest.RequestListener2 listener) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        executeRequest(ApiUrls.orderStatusUrl, params, activity, 0, true, listener);
    }

    public static void getExperienceCourse(Activity activity, String experienceCourseId, BaseRequest.RequestListener2 listener) {
        RequestParams params = new RequestParams();
        params.put("experienceCourseId", experienceCourseId);
        executeRequest(ApiUrls.experienceCourseUrl, params, activity, 0, true, listener);
    }

    public static void reportAction(String actionType, BaseRequest.RequestListener2 listener) {
        RequestParams params = new RequestParams();
        params.put("actionType", actionType);
        // A null activity is passed, so the report runs without a screen, loading or toast.
        sendRequest(ApiUrls.reportActionUrl, params, (Activity) null, 0, false, false, listener);
    }

    public static void getActivityDetail(Activity activity, String activityId, BaseRequest.RequestListener2 listener) {
        RequestParams params = new RequestParams();
        params.put("activityId", activityId);
        executeRequest(ApiUrls.activityDetailUrl, params, activity, 0, false, listener);
    }

    public static void getPaperDetail(String paperId) {
        // Returns early for null or empty ids, so no request is made.
        if (TextUtils.isEmpty(paperId)) return;
        RequestParams params = new RequestParams();
        params.put("paperId", paperId);
        // Sends with no activity and no listener, so the outcome is not reported anywhere.
        submitAsync(ApiUrls.addDownloadPaperCountUrl, params, null, null);
    }

    public static void updateOrderStatus(final Context context, final String orderId, final int updateStatus, final String reason, final BaseRequest.RequestListener2 listener) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("orderId", orderId);
        // add takes strings here, so the status is turned into text; e.g. 3 becomes "3". A null
        // reason is passed on as given.
        requestParams.add("updateStatus", updateStatus + "");
        requestParams.add("cancelReason", reason);
        executeRequest(ApiUrls.userCancelOrderUrl, requestParams, context, 0, false, listener);
    }


    public static void updateRefundStatus(final Context context, final String orderId, final int updateStatus, final String reason, final BaseRequest.RequestListener2 listener) {
        RequestParams requestParams = new RequestParams();
        // Builds the same three fields as updateOrderStatus and differs only in the endpoint.
        requestParams.add("orderId", orderId);
        requestParams.add("updateStatus", updateStatus + "");
        requestParams.add("cancelReason", reason);
        executeRequest(ApiUrls.orderCancelUrl, requestParams, context, 0, false, listener);
    }

    public static void getCartList(Activity activity, BaseRequest.RequestListener2 listener) {
        executeRequest(ApiUrls.cartListUrl, null, activity, 0, false, listener);
    }

    /**
     * 获取课程信息
     *
     * @param activity
     * @param courseIdStr
     * @param listener
     */
    public static void getCoursesInfo(Activity activity, String courseIdStr, BaseRequest.RequestListener2 listener) {
        RequestParams params = new RequestParams();
        params.put("courseIdStr", courseIdStr);
        // Loading is off and toast is on, as in the other order-check calls below.
        sendRequest(ApiUrls.checkCommonOrderUrl, params, activity, 0, false, true, listener);
    }

    /**
     * @param activity
     * @param courseIdStr
     * @param listener
     */
    public static void getCourseSummary(Activity activity, String courseIdStr, BaseRequest.RequestListener2 listener) {
        RequestParams params = new RequestParams();
        params.put("courseIdStr", courseIdStr);
        // Same parameters and flags as getCoursesInfo, but a different endpoint.
        sendRequest(ApiUrls.courseBaseInfoUrl, params, activity, 0, false, true, listener);
    }

    /**
     * 根据bundle 获取channel
     *
     * @param activity
     * @param packageIds
     * @param listener
     */
    public static void getPackageChannel(Activity activity, String packageIds, String bundle, BaseRequest.RequestListener2 listener) {
        RequestParams params = new RequestParams();
        params.put("packageIds", packageIds);
        // The bundle argument is sent under the key channelInZBK.
        params.put("channelInZBK", bundle);
        sendRequest(ApiUrls.orderCheckCommonUrl, params, activity, 0, false, true, listener);
    }

    /**
     * 根据orderId 获取订单详情
     *
     * @param activity
     * @param orderId
     * @param listener
     */
    public static void getOrderItems(Activity activity, String orderId, BaseRequest.RequestListener2 listener) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        // Uses the Activity-bound builder with toast on and loading off.
        sendRequest(ApiUrls.getOrderInfoUrl, params, activity, 0, false, true, listener);
    }

    public static void getCourseComments(String courseId, Activity context, BaseRequest.RequestListener2 listener) {
        RequestParams params = new RequestParams();
        params.put("courseId", courseId);
        executeRequest(ApiUrls.courseCommentsUrl, params, context, 0, true, listener);
    }

    public static void getLessonComments(String lessionId, Context context, BaseRequest.RequestListener2 listener) {
        RequestParams params = new RequestParams();
        params.put("lessionId", lessionId);
        // Accepts any Context and runs through executeRequest, so it can be called where no
        // Activity exists.
        executeRequest(ApiUrls.lessonCommentsUrl, params, context, 0, true, listener);
    }

    /**
     * The lesson's appraisal (the levels and tags a student can rate it with).
     */
    public static void getLessonAppraise(String lessionId, Activity activity, BaseRequest.RequestListener2 listener) {
        RequestParams params = new RequestParams();
        params.put("lessionId", lessionId);
        executeRequest(ApiUrls.appraiseUrl, params, activity, 0, true, listener);
    }

    public static void getTextbookList(Activity activity, String fieldCode, BaseRequest.RequestListener2 listener) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("gradeCode", fieldCode);
        executeRequest(ApiUrls.textbookListUrl, requestParams, activity, 0, true, listener);
    }

    public static void getMessageWithParams(Map<String, String> params, BaseRequest.RequestListener2 listener) {
        // Wraps the caller's map as the whole parameter set. The Context is null, so the task has
        // no screen attached.
        RequestParams params1 = new RequestParams(params);
        executeRequest(ApiUrls.messageUrl, params1, null, 0, true, listener);
    }

    /**
     * 查询优惠码可用次数
     */
    public static void getMyCoupons(Activity activity, BaseRequest.RequestListener2 listener) {
        RequestParams requestParams = new RequestParams();
        // An empty RequestParams is sent instead of null; submitAsync shows both loading and
        // toast.
        submitAsync(ApiUrls.latestVoucherUrl, requestParams, activity, listener);
    }

    /**
     * 根据学科获取首页数据
     */
    public static void getSubjectByGrade(String gradeCode, String subjectCode, String type, Activity activity, boolean showLoading, BaseRequest.RequestListener2 listener) {
        RequestParams params = new RequestParams();
        params.put("gradeCode", gradeCode);
        // TextUtils.equals accepts null, so a null type skips subjectCode. Type "3" sends
        // gradeCode, subjectCode and type, while type "1" sends only gradeCode and type.
        if (TextUtils.equals("3", type)) {
            params.put("subjectCode", subjectCode);
        }
        params.put("type", type);
        sendRequest(ApiUrls.subjectByGradeUrl, params, activity, 0, showLoading, false, listener);
    }

    /**
     * 未购课、全部课、全部已购共同接口
     */
    public static void getCourseListByType(Activity activity, String url, int currentType, BaseRequest.RequestListener2 listener) {
        RequestParams params = null;
        // A negative type leaves params null and sends no type at all. For example, -1 sends
        // nothing, and 0 sends type=0.
        if (currentType >= 0) {
            params = new RequestParams();
            params.put("type", currentType);
        }
        executeRequest(url, params, activity, 0, true, listener);
    }

    /**
     * 获取首页入口数据
     */
    public static void getHomeEntry(Activity activity, BaseRequest.RequestListener2 listener) {
        String url;
        // The login state is read once per call, and its answer picks which home endpoint is
        // requested.
        if (CommonUtils.isLogin()) {
            url = ApiUrls.searchHomeParamUrl;
        } else {
            url = ApiUrls.visitorHomeParamUrl;
        }
        executeRequest(url, null, activity, 0, true, listener);
    }

    public static void getChapterList(String fieldCode, String subjectCode, BaseRequest.RequestListener2 listener) {
        RequestParams params = new RequestParams();
        params.put("gradeCode", fieldCode);
        params.put("subjectCode", subjectCode);
        // No activity is given, but submitAsync still sets loading and toast on.
        submitAsync(ApiUrls.chapterListUrl, params, null, listener);
    }

    /**
     * 获取地址详情
     */
    public static void getAddressById(Activity activity, String id, BaseRequest.RequestListener2 listener) {
        RequestParams params = new RequestParams();
        params.put("addressId", id);
        submitAsync(ApiUrls.addressDeleteUrl, params, activity, listener);
    }

    public static void saveAddress(Activity activity, DeliveryInfo info, BaseRequest.RequestListener2 listener) {
        RequestParams params = new RequestParams();
        // addressId is sent only when the info carries a non-empty id; without one the request has
        // no addressId.
        if (!TextUtils.isEmpty(info.getId())) {
            params.put("addressId", info.getId());
        }
        // info must not be null, and every other field is sent even when it is empty.
        params.put("provinceId", info.getProvinceId());
        params.put("provinceName", info.getProvinceName());
        params.put("cityId", info.getCityId());
        params.put("cityName", info.getCityName());
        params.put("districtId", info.getDistrictId());
        params.put("districtName", info.getDistrictName());
        params.put("address", info.getAddress());
        params.put("mobile", info.getMobile());
        params.put("receiver", info.getReceiver());
        // The boolean becomes "true" or "false".
        params.put("isDefault", String.valueOf(info.isDefaultX()));
        executeRequest(ApiUrls.addressSaveOrUpdateUrl, params, activity, 0, true, listener);
    }

    /**
     * 获取app配置信息
     */
    public static void getAppSettings(Activity activity, BaseRequest.RequestListener2 listener) {
        RequestParams params = null;
        // Passes null parameters, like getTopicList.
        executeRequest(ApiUrls.commonParamsUrl, params, activity, 0, false, listener);
    }

    private static void executeRequest(final String url, RequestParams params, Context context, int coinType, boolean show, BaseRequest.RequestListener2 listener) {
        // The show argument becomes the toast flag, and loading is always off in this builder.
        // isSetContext is always true here, and params may be null, as several callers pass.
        createRequestTaskWithContext(url, context, coinType, show, true, listener).execute(params);
    }

    /**
     * Returns the task without running it, so the caller must call execute. uploadPicture uses
     * this gap to set the loading text first.
     */
    public static BaseRequest createRequestTask(final String url, Activity activity, int coinType, boolean showLoading, boolean showToast, BaseRequest.RequestListener2 listener) {
        // The URL is captured by the anonymous subclass, so each task's getUrl returns the value
        // given to this call.
        BaseRequest requestTask = new BaseRequest(activity) {
            @Override
            protected String getUrl() {
                return url;
            }
        };
        requestTask.setCoinType(coinType);
        requestTask.setShowLoading(showLoading);
        requestTask.setShowToast(showToast);
        requestTask.setListener(listener);
        return requestTask;
    }

    private static BaseRequest createRequestTaskWithContext(final String url, Context context, int coinType, boolean showToast, boolean isSetContext, BaseRequest.RequestListener2 listener) {
        // Uses the no-argument constructor, so no Activity is bound; the Context is attached below
        // instead.
        BaseRequest requestTask = new BaseRequest() {
            @Override
            protected String getUrl() {
                return url;
            }
        };
        requestTask.setCoinType(coinType);
        // Loading is switched off whatever the caller wants; only the toast can be chosen.
        requestTask.setShowLoading(false);
        requestTask.setShowToast(showToast);
        // context may be null, as getLessonHistory and getMessageWithParams pass.
        requestTask.setContext(isSetContext, context);
        requestTask.setListener(listener);
        return requestTask;
    }

    public static void requestWithTask(String url, RequestParams params, int coinType, Activity activity, BaseRequest.RequestListener2 listener) {
        // Turns on both loading and toast, so every path through here shows an indicator and
        // failure toasts.
        createRequestTask(url, activity, coinType, true, true, listener).execute(params);
    }

    public static void submitAsync(String url, RequestParams params, Activity activity, BaseRequest.RequestListener2 listener) {
        // Fixes the coin type at 0 and otherwise hands everything to requestWithTask. activity may
        // be null, as getCategories and getPaperDetail pass.
        requestWithTask(url, params, 0, activity, listener);
    }

    public static void sendRequest(String url, RequestParams params, Activity activity,
                             int coinType, boolean showLoading, boolean showToast, BaseRequest.RequestListener2 listener) {
        // Unlike executeRequest, the caller controls both the loading and the toast flag here.
        BaseRequest task = createRequestTask(url, activity, coinType, showLoading, showToast, listener);
        task.execute(params);
    }
}
