/*
 * Turns each paper-module server call into one method: it fills a RequestParams from the
 * arguments, often leaving out empty values, picks an address from ApiUrls and hands both, with
 * the caller's TypedCallback, to a request helper inherited from BaseNetworkManager. Most methods
 * then tag the returned RequestHandle, usually with the caller Context's hash code, so every
 * request started for one Context carries the same tag. Many short methods only derive that tag
 * and delegate to a sibling that takes an explicit tag. The class holds no fields;
 * buildChildParams reads the current child id from the CommonUserInfo singleton at call time.
 */
package com.iflytek.elpmobile.paper.engine.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.network.RequestHandle;
import com.iflytek.app.zxcorelib.network.RequestParams;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.BaseNetworkManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.engine.network.ApiUrls;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.util.List;

import org.json.JSONArray;

/**
 * The tag convention used throughout is String.valueOf(context.hashCode()) or the equivalent
 * context.hashCode() + "", which yield the same text, so both spellings put a request in the same
 * group.
 */
public class NetworkManager extends BaseNetworkManager {

    /**
     * Returns the constant 1 for every instance, independent of any argument or state.
     */
    @Override
    public byte getStatus() {
        return 1;
    }

    /**
     * Passes the Context straight to BaseNetworkManager; this class adds no state of its own, so
     * nothing else needs setting up after construction.
     */
    public NetworkManager(Context context) {
        super(context);
    }

    /**
     * 构建带当前孩子id的请求参数
     * @return 请求参数
     */
    private RequestParams buildChildParams(){
        // Starts empty so that if CommonUserInfo throws UserInfoException the request is still
        // built, with childrenId holding the empty string; the exception is only printed and never
        // reaches the caller.
        String sLessonId =  "";
        try {
            sLessonId = CommonUserInfo.getInstance().getChildId();
        } catch (CommonUserInfo.UserInfoException e) {
            e.printStackTrace();
        }
        // A new RequestParams is created on each call, so callers that add further keys to the
        // result, such as getExamDetail or getTopicSetInfo, never share parameters between
        // requests.
        RequestParams childrenParm = new RequestParams();
        childrenParm.put("childrenId",sLessonId);
        return childrenParm;
    }

    public void queryExamSubjectWithFlag(Context context, String sExamId, String sSubjectCode, NetworkCallbacks.TypedCallback callback, boolean sIsOber) {
        // Derives the tag from the Context's hash code and forwards every other argument
        // unchanged, so sIsOber still controls the immediate cancel inside queryExamSubject.
        queryExamSubject(context, sExamId, sSubjectCode, callback, sIsOber,String.valueOf(context.hashCode()));
    }

    public void queryExamSubject(Context context, String sExamId, String sSubjectCode, NetworkCallbacks.TypedCallback callback, boolean sIsOber, String sRequestTag) {
        // Only subjectCode can be placed in the request, and only when it is non-empty; with a
        // null or empty code the request goes out with no parameters at all.
        RequestParams childrenParm = new RequestParams();
        if (!TextUtils.isEmpty(sSubjectCode)) {
            childrenParm.add("subjectCode",sSubjectCode);
        }
        RequestHandle requestHandle = enqueueWithoutContext(ApiUrls.recommendCourseUrl,childrenParm,callback);
        requestHandle.tagRequest(sRequestTag);
        // When sIsOber is true the request is cancelled right after it was enqueued and tagged;
        // when false it is left to run.
        if (requestHandle != null && sIsOber) {
            requestHandle.cancel();
        }
    }

    public void getSubjectCollect(Context context, NetworkCallbacks.TypedCallback callback) {
        // Built on buildChildParams, so the only parameter is the current child's id as
        // childrenId; the address is saveBookConsolidationConditionsUrl and the tag is the Context
        // hash.
        enqueueWithoutContext(ApiUrls.saveBookConsolidationConditionsUrl,buildChildParams(),callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void searchPaperByKeyword(String subjectCode, String keyWord, String gradeCode, String provinceCode, String cityCode, String paperTypeCode, String yearCode, int pageIndex, int pageSize, NetworkCallbacks.TypedCallback callback, String sRequestTag) {
        // Each filter is added only when non-empty, so blank selections never reach the server; a
        // search with only keyWord "math" on page 1 of 20 sends keyWord, pageIndex=1 and
        // pageSize=20 and nothing else.
        RequestParams childrenParm = new RequestParams();
        if (!TextUtils.isEmpty(subjectCode)) {
            childrenParm.put("subjectCode", subjectCode);
        }
        if (!TextUtils.isEmpty(keyWord)) {
            childrenParm.put("keyWord", keyWord);
        }
        if (!TextUtils.isEmpty(gradeCode)) {
            childrenParm.put("gradeCode", gradeCode);
        }
        if (!TextUtils.isEmpty(provinceCode)) {
            childrenParm.put("provinceId", provinceCode);
        }
        if (!TextUtils.isEmpty(cityCode)) {
            childrenParm.put("cityId", cityCode);
        }
        if (!TextUtils.isEmpty(yearCode)) {
            childrenParm.put("yearCode", yearCode);
        }
        // Paging is put unconditionally, even when zero or negative, unlike getPracticeList and
        // getExerciseByType, which drop non-positive values.
        childrenParm.put("pageIndex", pageIndex);
        childrenParm.put("pageSize", pageSize);
        childrenParm.setUseJsonStreamer(true);
        // The search is recorded through OperateRecord before the request is sent, with true
        // marking a keyword search and a null paper label; the record is therefore written
        // whatever the request's outcome.
        OperateRecord.logSecretPaperSearch(subjectCode, keyWord, gradeCode, yearCode, provinceCode, cityCode, true, null);
        // Both paper searches post to qualityPaperListUrl through sendRequestNoContext and tag the
        // handle with the caller's own tag rather than a Context hash.
        sendRequestNoContext(ApiUrls.qualityPaperListUrl, childrenParm, callback).tagRequest(sRequestTag);
    }
    public void searchPapers(String subjectCode, String gradeCode, String provinceCode, String cityCode, String paperTypeCode, String yearCode, int pageIndex, int pageSize, NetworkCallbacks.TypedCallback callback, String requestTag, String paperLabelCode) {
        RequestParams childrenParm = new RequestParams();
        // Unlike the keyword search, subjectCode is put even when null or empty, paperTypeCode is
        // sent under the key paperType, and no keyWord is ever included.
        childrenParm.put("subjectCode", subjectCode);
        if (!TextUtils.isEmpty(gradeCode)) {
            childrenParm.put("gradeCode", gradeCode);
        }
        if (!TextUtils.isEmpty(provinceCode)) {
            childrenParm.put("provinceId", provinceCode);
        }
        if (!TextUtils.isEmpty(cityCode)) {
            childrenParm.put("cityId", cityCode);
        }
        if (!TextUtils.isEmpty(paperTypeCode)) {
            childrenParm.put("paperType", paperTypeCode);
        }
        if (!TextUtils.isEmpty(yearCode)) {
            childrenParm.put("yearCode", yearCode);
        }
        childrenParm.put("pageIndex", pageIndex);
        childrenParm.put("pageSize", pageSize);
        childrenParm.setUseJsonStreamer(true);
        // Recorded with a null keyword and false for a filter search; paperLabelCode is passed
        // only to this record and never placed in the server request.
        OperateRecord.logSecretPaperSearch(subjectCode, null, gradeCode, yearCode, provinceCode, cityCode, false, paperLabelCode);
        sendRequestNoContext(ApiUrls.qualityPaperListUrl, childrenParm, callback).tagRequest(requestTag);
    }

    public void queryUserInfo(Context context, NetworkCallbacks.TypedCallback callback) {
        // Sends an empty RequestParams rather than null, so the request has no parameters; the
        // handle is tagged with the Context hash.
        enqueueWithoutContext(ApiUrls.homePageUrl, new RequestParams(), callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getPaperBySubject(String sRequestTag, NetworkCallbacks.TypedCallback sCallBack) {
        RequestParams sParams = new RequestParams();
        // Tagged with the caller's tag instead of a Context hash, so the caller decides which
        // group of requests this one joins.
        enqueueWithoutContext(ApiUrls.learnCenterSubjectsUrl, sParams, sCallBack).tagRequest(sRequestTag);

    }

    public void addVideoCount(Context context, String sChildrenId, String sType, NetworkCallbacks.TypedCallback sCallBack) {
        // The address is videoBaseUrl with a path appended; getVideoCount builds its address the
        // same way with a different path and sends the same two keys.
        String sApiUrl = ApiUrls.videoBaseUrl + "/addVideoCount";
        RequestParams sParams = new RequestParams();
        sParams.add("childrenId", sChildrenId);
        // sType goes out under the key resId, next to childrenId; both are added without checking
        // for empty values.
        sParams.add("resId", sType);
        enqueueWithoutContext(sApiUrl, sParams, sCallBack).tagRequest(context.hashCode() + "");
    }

    public void getVideoCount(Context context, String sChildrenId, String sType, NetworkCallbacks.TypedCallback sCallBack) {
        // Mirrors addVideoCount: childrenId plus sType as resId, tagged with the Context hash,
        // differing only in the path appended to videoBaseUrl.
        String sApiUrl = ApiUrls.videoBaseUrl + "/getVideoCount";
        RequestParams sParams = new RequestParams();
        sParams.add("childrenId", sChildrenId);
        sParams.add("resId", sType);
        enqueueWithoutContext(sApiUrl, sParams, sCallBack).tagRequest(context.hashCode() + "");
    }

    public void getAnchorSection(Context context, String anchorId, String sectionCode, String bookCode, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl = ApiUrls.blindAnchorInfoUrl;
        RequestParams params = new RequestParams();
        // All three codes are put unconditionally, whether or not they are empty; getAnchorTopics
        // sends the same three keys to blindPractiseTopicsUrl through sendRequestNoContext.
        params.put("bookCode", bookCode);
        params.put("sectionCode", sectionCode);
        params.put("anchorId", anchorId);
        enqueueWithoutContext(sApiUrl, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void queryUserTagSet(String userId, String tag, NetworkCallbacks.TypedCallback callback, String sRequestTag) {
        // Same tag and userId pair as queryUserSet, but sent to newBannerListUrl through
        // enqueueWithoutContext with the caller's tag, while queryUserSet posts to
        // commonBannerListUrl through sendRequestNoContext with the Context hash.
        String sApiUrl =ApiUrls.newBannerListUrl;
        RequestParams params = new RequestParams();
        params.put("tag", tag);
        params.put("userId", userId);
        enqueueWithoutContext(sApiUrl, params, callback).tagRequest(sRequestTag);
    }

    public void queryUserSet(Context context, String userId, String tag, NetworkCallbacks.TypedCallback callback) {
        // Unlike queryUserTagSet, the tag here is always the Context hash, so the caller has no
        // way to choose it.
        String sApiUrl =ApiUrls.commonBannerListUrl;
        RequestParams params = new RequestParams();
        params.put("tag", tag);
        params.put("userId", userId);
        sendRequestNoContext(sApiUrl, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void queryByTag(Context context, String tag, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl =ApiUrls.allSubjectsUrl;
        RequestParams params = new RequestParams();
        // tag is the only parameter and is put even when empty; the request goes to
        // allSubjectsUrl.
        params.put("tag", tag);
        enqueueWithoutContext(sApiUrl, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getGradesAndLessons(Context context, String childId, String subject, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl =ApiUrls.videoBaseUrl + "/getGradesAndLessonsBySubject";
        RequestParams params = new RequestParams();
        // Only subject is placed in the request; the address is videoBaseUrl plus the
        // getGradesAndLessonsBySubject path.
        params.add("subject", subject);
        enqueueWithoutContext(sApiUrl, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getVideosByLesson(Context context, String grade, String subject, String lesson, int index, int size, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl =ApiUrls.videoBaseUrl + "/getVideosByLesson";
        RequestParams params = new RequestParams();
        params.add("grade", grade);
        params.add("subject", subject);
        params.add("lesson", lesson);
        // Numeric arguments are turned into strings before add, so index 0 and size 10 become "0"
        // and "10"; grade, subject and lesson are added as given.
        params.add("index", index + "");
        params.add("size", size + "");
        enqueueWithoutContext(sApiUrl, params, callback).tagRequest(context.hashCode()+"");
    }

    public void getVideoPlayRecord(Context context, String sChildren, int index, int size, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl =ApiUrls.videoBaseUrl + "/getVideoPlayRecord";
        RequestParams params = new RequestParams();
        params.add("childrenId", sChildren);
        // Paging is converted to strings as in getVideosByLesson; the child is identified by the
        // sChildren argument, not by buildChildParams.
        params.add("index", index + "");
        params.add("size", size + "");
        enqueueWithoutContext(sApiUrl, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void judgeVideo(String vid, String judgeType, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl =ApiUrls.videoBaseUrl + "/judgeVideo";
        RequestParams params = new RequestParams();
        params.add("videoId", vid);
        params.add("judgeType", judgeType);
        // Left untagged, so unlike most requests in this class it is not grouped under any Context
        // hash tag, and the handle is not kept.
        enqueueWithoutContext(sApiUrl, params, callback);
    }

    public void getLikeDesc(Context context, String vid, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl =ApiUrls.videoBaseUrl + "/getLikeDesc";
        RequestParams params = new RequestParams();
        params.add("videoId", vid);
        enqueueWithoutContext(sApiUrl, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getVideosByPlayCount(String grade, int size, NetworkCallbacks.TypedCallback callback, boolean isCanel) {
        String sApiUrl =ApiUrls.videosByPlayCountUrl;
        RequestParams params = new RequestParams();
        params.put("gradeCode", grade);
        // size is put as an int rather than converted to a string; the handle is never tagged.
        params.put("size", size);
        RequestHandle requestHandle = enqueueWithoutContext(sApiUrl, params, callback);
        // When isCanel is true the request is cancelled straight after it was enqueued.
        if (isCanel){
            requestHandle.cancel();
        }
    }

    public void batchDeleteVideoRecords(Context context, String sChildId, String[] sVId, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl =ApiUrls.videoBaseUrl + "/batchDeleteVideosRecord";
        RequestParams params = new RequestParams();
        params.add("childrenId", sChildId);
        // videoIds is added only for a non-null, non-empty array, serialized into one JSON array
        // string: {"v1","v2"} becomes ["v1","v2"]. With null or no ids the request carries only
        // childrenId.
        if (sVId != null && sVId.length > 0){
            JSONArray array = new JSONArray();
            for (String str : sVId){
                array.put(str);
            }
            params.add("videoIds",array.toString());
        }
        sendRequestNoContext(sApiUrl, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getHomeData(Context context, NetworkCallbacks.TypedCallback callback) {
        // The only call here that uses enqueueSimple, which receives just the address and callback
        // with no RequestParams.
        enqueueSimple(ApiUrls.pressesUrl, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getVideoDecoderUrl(NetworkCallbacks.TypedCallback callback) {
        String sApiUrl = ApiUrls.videoBaseUrl + "/getVideoDecoderUrl";
        // Passes null params instead of an empty RequestParams and sets no tag, so the returned
        // handle is discarded.
        enqueueWithoutContext(sApiUrl, null, callback);
    }

    public void getSpecialList(Context context, NetworkCallbacks.TypedCallback callback) {
        // Sends an empty RequestParams to vipParamUrl and tags it with the Context hash.
        enqueueWithoutContext(ApiUrls.vipParamUrl, new RequestParams(), callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getRecommendList(Context context, NetworkCallbacks.TypedCallback callback) {
        // Passes null rather than an empty RequestParams, as getNotice, getOverview and
        // getSettingsList also do.
        enqueueWithoutContext(ApiUrls.availableVipLevelUrl, null, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getGradeSubjects(Context context, String grade, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl = ApiUrls.allSubjectsByGradeUrl;
        RequestParams params = new RequestParams();
        // gradeCode is the only parameter and is added without checking for an empty value.
        params.add("gradeCode", grade);
        enqueueWithoutContext(sApiUrl, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getGradeInfo(String gradeCode, NetworkCallbacks.TypedCallback callback, String requestTag) {
        String sApiUrl = ApiUrls.checkSellVipUrl;
        RequestParams params = new RequestParams();
        // gradeCode is put even when empty; the tag comes from the caller's requestTag.
        params.put("gradeCode", gradeCode);
        enqueueWithoutContext(sApiUrl, params, callback).tagRequest(requestTag);
    }

    public void getProvince(String code, String parentId, NetworkCallbacks.TypedCallback callback, String requestTag) {
        String sApiUrl =ApiUrls.cityListUrl;
        RequestParams params = new RequestParams();
        // Either identifier may be left out: code goes out as provinceCode and parentId as
        // provinceId, each only when non-empty; with both empty the request to cityListUrl has no
        // parameters.
        if (!TextUtils.isEmpty(code)) {
            params.put("provinceCode", code);
        }
        if (!TextUtils.isEmpty(parentId)) {
            params.put("provinceId", parentId);
        }
        enqueueWithoutContext(sApiUrl, params, callback).tagRequest(requestTag);
    }

    public void fetchDefaultList(NetworkCallbacks.TypedCallback callback, String requestTag) {
        String sApiUrl =ApiUrls.conditionsUrl;
        RequestParams params = new RequestParams();
        // Sends an empty RequestParams to conditionsUrl, tagged with the caller's requestTag.
        enqueueWithoutContext(sApiUrl, params, callback).tagRequest(requestTag);
    }

    public void getNotice(Context context, NetworkCallbacks.TypedCallback callback, String flag) {
        // flag is used as the request tag, and params are null; getDefaultPolicy reaches this with
        // the Context hash as flag.
        enqueueWithoutContext(ApiUrls.recDateUrl,null,callback).tagRequest(flag);
    }

    public void logUserAction(String userId, String action, String data) {
        String sApiUrl = ApiUrls.userActionUrl;
        RequestParams childrenParm = new RequestParams();
        // The app field is a fixed literal sent with the caller's userId, action and data; each
        // key is added without checking for empty values.
        childrenParm.add("userId", userId);
        childrenParm.add("app", "tkyh");
        childrenParm.add("action", action);
        childrenParm.add("data", data);
        // Writes action and data to the debug log before sending, so they appear in the log
        // whatever the request's outcome.
        Logger.d("NetworkManager", "useraction action = " + action + " data = " + data);
        // The callback is null and the handle is neither tagged nor returned, so the caller
        // receives no result for this request.
        sendRequestNoContext(sApiUrl, childrenParm, null);

    }

    public RequestHandle getPracticeList(String sRequestTag, String paperCode, int pageIndex, int pageSize, int mask, NetworkCallbacks.TypedCallback callback) {
        RequestHandle sResuestHandle;
        RequestParams childrenParm = new RequestParams();

        // paperCode is sent under the key subjectCode, and only when non-empty.
        if (!TextUtils.isEmpty(paperCode)) {
            childrenParm.put("subjectCode", paperCode);
        }
        // pageIndex and pageSize are sent only when positive, and actualPosition, taken from mask,
        // is also gated on pageSize; for pageIndex 0, pageSize 20 and mask 7 the request carries
        // pageSize=20 and actualPosition=7 but no pageIndex.
        if (pageIndex > 0) {
            childrenParm.put("pageIndex", pageIndex);
        }
        if (pageSize > 0) {
            childrenParm.put("pageSize", pageSize);
        }

        if (pageSize > 0) {
            childrenParm.put("actualPosition", mask);
        }

        sResuestHandle = enqueueWithoutContext(ApiUrls.planListUrl, childrenParm, callback);
        sResuestHandle.tagRequest(sRequestTag);
        // Returns the tagged handle so the caller can keep a reference to this one request, for
        // example to call cancel on it.
        return sResuestHandle;
    }

    public RequestHandle queryPaperPage(String paperCode, int pageIndex, int pageSize, NetworkCallbacks.TypedCallback sCallBack, String sRequestTag) {

        RequestParams childrenParm = new RequestParams();

        // paperCode is sent as subjectCode only when non-empty, while paging is always sent,
        // converted to strings: page 2 of 10 becomes "2" and "10".
        if (!TextUtils.isEmpty(paperCode)) {
            childrenParm.add("subjectCode", paperCode);
        }

        childrenParm.add("pageIndex", Integer.toString(pageIndex));
        childrenParm.add("pageSize", Integer.toString(pageSize));

        RequestHandle sResuestHandle = enqueueWithoutContext(ApiUrls.secretPaperListUrl, childrenParm, sCallBack);
        sResuestHandle.tagRequest(sRequestTag);
        // The tagged handle is returned, and getSubjectPage passes it on unchanged to its own
        // caller.
        return sResuestHandle;
    }

    public RequestHandle getSubjectPage(Context context, String sSubjectCode, int sPageIndex, int sPageSize, NetworkCallbacks.TypedCallback sCallBack) {
        // Delegates with the Context hash as tag and returns the same handle queryPaperPage
        // produced.
        return queryPaperPage(sSubjectCode, sPageIndex, sPageSize, sCallBack, String.valueOf(context.hashCode()));
    }

    public void queryUserTag(Context context, String userId, String tag, NetworkCallbacks.TypedCallback sCallBack, String requestTag) {
        String sApiUrl = ApiUrls.bannerListUrl;
        RequestParams sParams = new RequestParams();
        // tag and userId are put unconditionally; getUserTag reaches this method with the Context
        // hash as requestTag.
        sParams.put("tag", tag);
        sParams.put("userId",userId);
        enqueueWithoutContext(sApiUrl, sParams, sCallBack).tagRequest(requestTag);
    }

    public void queryTag(Context context, String sTag, NetworkCallbacks.TypedCallback sCallBack, String sRequestTag) {
        String sApiUrl = ApiUrls.homeMenuUrl;
        RequestParams sParams = new RequestParams();
        // tag is the only parameter; getTagByUser reaches this method with the Context hash as
        // sRequestTag.
        sParams.add("tag", sTag);
        enqueueWithoutContext(sApiUrl, sParams, sCallBack).tagRequest(sRequestTag);
    }

    public void queryTagGroup(String tag, String tagGroup, String subjectCode, NetworkCallbacks.TypedCallback sCallBack, String sRequestTag) {
        String sApiUrl = ApiUrls.homeConfigUrl;
        RequestParams sParams = new RequestParams();
        // tag is always sent, while group and subjectCode are optional; getTagGroup calls this
        // with a null subjectCode, so its requests never include subjectCode.
        sParams.add("tag", tag);
        if (!TextUtils.isEmpty(tagGroup)) {
            sParams.add("group", tagGroup);
        }
        if (!TextUtils.isEmpty(subjectCode)) {
            sParams.add("subjectCode", subjectCode);
        }

        enqueueWithoutContext(sApiUrl, sParams, sCallBack).tagRequest(sRequestTag);
    }

    public void getTagByUser(Context context, String sTag, NetworkCallbacks.TypedCallback sCallBack) {
        queryTag(context, sTag, sCallBack, String.valueOf(context.hashCode()));
    }

    public void getChildCourses(Context context, String sChildrenId, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl = ApiUrls.supportHomeworkSubjectUrl;
        RequestParams params = new RequestParams();
        // childrenId is added only when non-empty; otherwise the request to
        // supportHomeworkSubjectUrl has no parameters.
        if (!TextUtils.isEmpty(sChildrenId)) {
            params.put("childrenId", sChildrenId);
        }
        enqueueWithoutContext(sApiUrl, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getExamInformationByChild(Context context, String sChildrenId, String sExamId, NetworkCallbacks.TypedCallback callback) {
        // Supplies the Context hash as the tag and forwards to getExamInformation, which sends
        // through sendRequestNoContext.
        getExamInformation(context, sChildrenId, sExamId, callback, String.valueOf(context.hashCode()));
    }

    public void getExamForChild(Context context, String sChildrenId, String sExamId, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl = ApiUrls.examScoreRankUrl;
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(sChildrenId)) {
            params.put("childrenId", sChildrenId);
        }
        // examId is put even when empty, unlike getExamByChildAndExam, which drops an empty
        // examId.
        params.put("examId", sExamId);

        sendRequestNoContext(sApiUrl, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getExamByChildAndExam(Context context, String sChildrenId, String sExamId, NetworkCallbacks.TypedCallback callback) {

        String sApiUrl = ApiUrls.scoreGapUrl;
        RequestParams params = new RequestParams();
        // Both identifiers are optional, so with neither set the request to scoreGapUrl carries no
        // parameters.
        if (!TextUtils.isEmpty(sChildrenId)) {
            params.put("childrenId", sChildrenId);
        }
        if (!TextUtils.isEmpty(sExamId)) {
            params.put("examId", sExamId);
        }

        sendRequestNoContext(sApiUrl, params, callback).tagRequest(String.valueOf(context.hashCode()));

    }

    public void getExamHistory(Context context, String sChildrenId, int pageIndex, int pageSize, int actualPosition, String examName, String tagName, String subjectCode, NetworkCallbacks.TypedCallback callback) {

        String sApiUrl = ApiUrls.pageExamListUrl;
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(sChildrenId)) {
            params.put("childrenId", sChildrenId);
        }
        // Paging and actualPosition are always sent, while childrenId and examName are added only
        // when non-empty.
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("actualPosition", actualPosition);
        if (!TextUtils.isEmpty(examName)) {
            params.put("examName", examName);
        }
        // reportType is always sent from tagName; subjectCode is added only when tagName is
        // "homework" and the code is non-empty, so for any other tagName a given subjectCode is
        // not sent.
        params.put("reportType", tagName);
        // Calling equals on the literal keeps a null tagName from throwing.
        if ("homework".equals(tagName)){
            if (!TextUtils.isEmpty(subjectCode)) {
                params.put("subjectCode", subjectCode);
            }
        }
        // Logs the full address and the parameters' string form at debug level before sending.
        Logger.d("NetworkManager","getExamInformationHistory url = " +sApiUrl + " params = "+ params.toString());

        sendRequestNoContext(sApiUrl, params, callback).tagRequest(context.hashCode()+ "");
    }

    public void getTopicByCategory(Context context, String topicSetCode, String topicCode, String subjectCode, NetworkCallbacks.TypedCallback callback) {

        String sApiUrl =ApiUrls.similarTopicsUrl;
        RequestParams params = new RequestParams();
        // topicSetCode goes out as topicSetId, topicCode as topicId and subjectCode under the key
        // category, all three added unconditionally.
        params.add("topicSetId", topicSetCode);
        params.add("topicId", topicCode);
        params.add("category", subjectCode);
        enqueueWithoutContext(sApiUrl, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getSubjectExam(Context context, String sChildrenId, String paperId, String subjectCode, NetworkCallbacks.TypedCallback callback) {

        String sApiUrl =ApiUrls.recommendPocketClassUrl;
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(sChildrenId)) {
            params.put("childrenId", sChildrenId);
        }
        // paperId is sent under the key examId, and subjectCode is put unconditionally; only
        // childrenId is optional.
        params.put("examId", paperId);
        params.put("subjectCode", subjectCode);

        enqueueWithoutContext(sApiUrl, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getSupportCourses(Context context, String sChildrenId, NetworkCallbacks.TypedCallback sCallback) {
        String sApiUrl = ApiUrls.supportCoursesUrl;
        RequestParams params = new RequestParams();
        // childrenId is optional; with it empty the request to supportCoursesUrl has no
        // parameters.
        if (!TextUtils.isEmpty(sChildrenId)) {
            params.put("childrenId", sChildrenId);
        }
        enqueueWithoutContext(sApiUrl, params, sCallback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getTodayRecommend(Context context, NetworkCallbacks.TypedCallback sCallBack) {

        // Forwards to getOverview with the Context hash as tag.
        getOverview(context, sCallBack, String.valueOf(context.hashCode()));
    }

    public void getOverview(Context context, NetworkCallbacks.TypedCallback sCallBack, String sRequestTag) {
        RequestHandle sResuestHandle;

        // params are null, so the request to recCatalogUrl carries no parameters; the tag comes
        // from sRequestTag.
        sResuestHandle = enqueueWithoutContext(ApiUrls.recCatalogUrl, null, sCallBack);
        sResuestHandle.tagRequest(sRequestTag);
    }

    public void getDefaultPolicy(Context context, NetworkCallbacks.TypedCallback sCallBack) {

        // Forwards to getNotice with the Context hash as flag, so this and getNotice reach the
        // same recDateUrl.
        getNotice(context, sCallBack, String.valueOf(context.hashCode()));
    }

    public void getTagPage(Context context, int sType, NetworkCallbacks.TypedCallback sCallBack) {

        // Forwards to getAnalysisTag with the Context hash as tag.
        getAnalysisTag(context, sType, sCallBack, String.valueOf(context.hashCode()));

    }

    public void getAnalysisTag(Context context, int type, NetworkCallbacks.TypedCallback sCallBack, String sRequestTag) {

        String sApiUrl = ApiUrls.popupsListUrl;
        RequestParams sParams = new RequestParams();

        // Chooses the tag from type: 0, 1, 2 and 3 each select a fixed tag, with 1 and 3 selecting
        // the same one; any other value, such as 4 or -1, sends the request to popupsListUrl with
        // no tag parameter.
        if (type == 0) {
            sParams.put("tag", "STU_APP_ZXB_ANALYSIS");
        } else if (type == 1) {
            sParams.put("tag", "STU_APP_ZXB_METERIAL");
        }else if (type == 2) {
            sParams.put("tag", "STU_APP_ZXB_MINE");
        }else if (type == 3) {
            sParams.put("tag", "STU_APP_ZXB_METERIAL");
        }
        enqueueWithoutContext(sApiUrl, sParams, sCallBack).tagRequest(sRequestTag);
    }

    public void getExamScore(Context context, String examId, NetworkCallbacks.TypedCallback callback) {

        String sApiUrl = ApiUrls.complainAuthUrl;
        RequestParams params = new RequestParams();
        // examId is optional; with it empty the request to complainAuthUrl is sent with no
        // parameters.
        if (!TextUtils.isEmpty(examId)) {
            params.put("examId", examId);
        }
        sendRequestNoContext(sApiUrl, params, callback).tagRequest(String.valueOf(context.hashCode()));

    }

    public void getTopicSetChildren(Context context, String sChildrenId, String topicSetId, NetworkCallbacks.TypedCallback callback) {

        String sApiUrl = ApiUrls.scoreDistributionUrl;
        RequestParams params = new RequestParams();
        // Both topicSetId and childrenId are optional and independent of each other.
        if (!TextUtils.isEmpty(topicSetId)) {
            params.put("topicSetId", topicSetId);
        }
        if (!TextUtils.isEmpty(sChildrenId)) {
            params.put("childrenId", sChildrenId);
        }
        enqueueWithoutContext(sApiUrl, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getTopicSetOrExam(Context context, String sChildrenId, String paperId, String topicSetId, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl = ApiUrls.changeTrendUrl;
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(sChildrenId)) {
            params.put("childrenId", sChildrenId);
        }
        // topicSetId takes precedence: with both non-empty only topicSetId is sent, and paperId
        // goes out as examId only when topicSetId is empty; with both empty neither key is sent.
        if (!TextUtils.isEmpty(topicSetId)){
            params.put("topicSetId", topicSetId);
        }else if (!TextUtils.isEmpty(paperId)){
            params.put("examId", paperId);
        }
        // Paging is fixed to the first page of 5 items whatever the caller wants.
        params.put("pageIndex", 1);
        params.put("pageSize", 5);
        sendRequestNoContext(sApiUrl, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getExamDetailByChild(Context context, String sChildrenId, String examId, NetworkCallbacks.TypedCallback callback) {

        String sApiUrl = ApiUrls.threePlusXUrl;
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(sChildrenId)) {
            params.put("childrenId", sChildrenId);
        }
        // examId is put unconditionally, while childrenId is added only when non-empty.
        params.put("examId", examId);
        enqueueWithoutContext(sApiUrl, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getTopicDetail(Context context, String topicId, NetworkCallbacks.TypedCallback callback) {

        String sApiUrl = ApiUrls.microVideosUrl;
        RequestParams params = new RequestParams();
        // topicId is the only parameter, sent to microVideosUrl and tagged with the Context hash.
        params.put("topicId", topicId);

        enqueueWithoutContext(sApiUrl, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getTopicSetDetail(Context context, String topicSetId, NetworkCallbacks.TypedCallback callback) {

        String sApiUrl = ApiUrls.lostTopicsUrl;
        // Starts from buildChildParams, so childrenId comes from the current child rather than
        // from an argument; topicSetId is added on top.
        RequestParams params = buildChildParams();
        params.put("topicSetId", topicSetId);

        sendRequestNoContext(sApiUrl, params, callback).tagRequest(String.valueOf(context.hashCode()));

    }

    public void getMeterialByChild(Context context, String sChildrenId, NetworkCallbacks.TypedCallback callback) {

        // Forwards to getMaterial with the Context hash as tag.
        getMaterial(context, sChildrenId, callback, String.valueOf(context.hashCode()));
    }

    public void getMaterial(Context context, String sChildrenId, NetworkCallbacks.TypedCallback callback, String sRequestTag) {

        String sApiUrl = ApiUrls.payRemindUrl;
        RequestParams params = new RequestParams();
        // childrenId is the only, optional, parameter for payRemindUrl; the tag comes from the
        // caller.
        if (!TextUtils.isEmpty(sChildrenId)) {
            params.put("childrenId", sChildrenId);
        }

        enqueueWithoutContext(sApiUrl, params, callback).tagRequest(sRequestTag);
    }

    public void submitScoreReview(Context context, String childId, float score, float predictScore, String description, int wrongNum, String exId, String paperId, String subjectCode, float exScore, NetworkCallbacks.TypedCallback callback) {

        String sApiUrl = ApiUrls.applyComplainUrl;
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            params.put("childrenId", childId);
        }
        // Numbers are concatenated into strings: score 85.5f becomes "85.5", predictScore 90f
        // becomes "90.0" and wrongNum 3 becomes "3"; exId goes out as topicId and paperId as
        // topicSetId.
        params.add("userScore", score + "");
        params.add("expectScore", predictScore + "");
        params.add("reason", description);
        params.add("topicNumber", wrongNum + "");
        params.add("topicSetId", paperId);
        params.add("subjectCode", subjectCode);
        params.add("standardScore", exScore + "");
        params.add("topicId", exId);
        sendRequestNoContext(sApiUrl, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getRecordList(Context context, NetworkCallbacks.TypedCallback callback) {

        String sApiUrl = ApiUrls.recentExamInfoStuUrl;
        // Sends an empty RequestParams to recentExamInfoStuUrl.
        enqueueWithoutContext(sApiUrl, new RequestParams(), callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getExamInformation(Context context, String childId, String examId, NetworkCallbacks.TypedCallback callback, String flag) {
        String sApiUrl = ApiUrls.recentExamInfoUrl;
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            params.put("childrenId", childId);
        }
        params.put("examId", examId);

        if (!TextUtils.isEmpty(examId)) {
            params.put("examId", examId);
        }
        // Logs the address immediately followed by the parameters' string form, with no separator
        // between them.
        Logger.d("NetworkManager","getExamInformation url = " + sApiUrl+params.toString());

        // The caller's flag is the tag; getExamInformationByChild passes the Context hash here.
        sendRequestNoContext(sApiUrl, params, callback).tagRequest(flag);
    }

    public void getPeriodPackage(Context context, String subjectCode, String lessonCode, String trainCode, String phaseCode, int naviType, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl = ApiUrls.practiceTopicListUrl;
        RequestParams params = new RequestParams();
        // subjectCode goes out as bookCode and lessonCode as sectionCode, each only when
        // non-empty.
        if (!TextUtils.isEmpty(subjectCode)) {
            params.put("bookCode", subjectCode);
        }
        if (!TextUtils.isEmpty(lessonCode)) {
            params.put("sectionCode", lessonCode);
        }
        // naviType becomes periodPackageType, trainCode periodPackageId and phaseCode
        // topicPackageCode, all put unconditionally.
        params.put("periodPackageType", naviType);
        params.put("periodPackageId", trainCode);
        params.put("topicPackageCode", phaseCode);

        sendRequestNoContext(sApiUrl,params,callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getExamDetail(Context context, String examId, NetworkCallbacks.TypedCallback sCallBack) {
        String sApiUrl = ApiUrls.reportCardUrl;
        // Starts from buildChildParams, so the current child's id accompanies the caller's examId.
        RequestParams params = buildChildParams();
        params.put("examId", examId);
        sendRequestNoContext(sApiUrl, params, sCallBack).tagRequest(String.valueOf(context.hashCode()));

    }

    public void getTopicIdsByType(Context context, String examId, String bookCode, String sectionCode, int type, NetworkCallbacks.TypedCallback sCallBack) {

        String sApiUrl = ApiUrls.blindTestTopicUrl;
        RequestParams params = new RequestParams();
        params.put("bookCode", bookCode);
        params.put("sectionCode", sectionCode);
        // examId is sent under the key topicIds, and only when non-empty; bookCode and sectionCode
        // are always put, and type is put as an int.
        if (!TextUtils.isEmpty(examId)){
            params.put("topicIds", examId);
        }
        params.put("type", type);
        sendRequestNoContext(sApiUrl, params, sCallBack).tagRequest(String.valueOf(context.hashCode()));
    }

    public void queryExerciseSubject(String subjectCode, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl = ApiUrls.curTopicGroupUrl;
        RequestParams childrenParm = new RequestParams();
        if (!TextUtils.isEmpty(subjectCode)) {
            childrenParm.add("subjectCode", subjectCode);
        }
        // Sent without a tag, with subjectCode only when non-empty.
        enqueueWithoutContext(sApiUrl, childrenParm, callback);
    }

    public void submitKnowledgeCard(Context context, String subjectCode, String bookCode, String cardId, String answerList, NetworkCallbacks.TypedCallback callback) {

        String sApiUrl = ApiUrls.saveBookConsolidationUrl;
        RequestParams params = new RequestParams();
        params.add("subjectCode", subjectCode);
        params.add("bookCode", bookCode);
        // knowledgeCardId is optional while the other keys are always added; submitCardSubject
        // sends the same keys except studentAnswers to bookConsolidationUrl.
        if (!TextUtils.isEmpty(cardId)) {
            params.add("knowledgeCardId", cardId);
        }

        params.add("studentAnswers", answerList);
        sendRequestNoContext(sApiUrl,params,callback).tagRequest(String.valueOf(context.hashCode()));

    }

    public void getAnchorSubject(Context context, String code, String code1, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl = ApiUrls.historyTopicsUrl;
        RequestParams params = new RequestParams();
        // code is sent as anchorId and code1 as subjectCode.
        params.add("anchorId", code);
        params.add("subjectCode", code1);
        sendRequestNoContext(sApiUrl, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getPaperCode(Context context, String paperId, String code, String sType, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl = ApiUrls.secretPaperInfoUrl;
        RequestParams childrenParm = new RequestParams();
        childrenParm.add("paperId",paperId);
        childrenParm.add("code",code);
        // Sets the JSON streamer flag on the params, as submitPaperCode also does for the same
        // paperId and code pair, and sends through enqueueRequest with the Context itself.
        childrenParm.setUseJsonStreamer(true);
        enqueueRequest(context,sApiUrl,childrenParm,callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getSecretList(Context context, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl = ApiUrls.secretPaperTypesUrl;
        RequestParams childrenParm = new RequestParams();
        // Sends an empty RequestParams to secretPaperTypesUrl; getSecretPaperList uses the same
        // address with a secretPaperType key.
        enqueueWithoutContext(sApiUrl, childrenParm, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getPaperRecord(Context context, String childId, String paperId, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl = ApiUrls.paperScoreRankUrl;
        RequestParams childrenParm = new RequestParams();
        // childrenId is optional while paperId is always put.
        if (!TextUtils.isEmpty(childId)) {
            childrenParm.put("childrenId", childId);
        }
        childrenParm.put("paperId", paperId);

        sendRequestNoContext(sApiUrl, childrenParm, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getAnchorInfo(Context context, String anchorId, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl = ApiUrls.anchorResUrl;
        RequestParams childrenParm = new RequestParams();
        // anchorId is the only parameter, added without checking for an empty value.
        childrenParm.add("anchorId",anchorId);
        enqueueWithoutContext(sApiUrl,childrenParm,callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getAnchorTopics(Context context, String bookCode, String sectionCode, String anchorId, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl = ApiUrls.blindPractiseTopicsUrl;
        RequestParams params = new RequestParams();
        params.put("bookCode", bookCode);
        params.put("sectionCode", sectionCode);
        params.put("anchorId", anchorId);
        sendRequestNoContext(sApiUrl, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getSectionType(String bookCode, String sectionCode, int type,NetworkCallbacks.TypedCallback callback,String requestTag) {
        String sApiUrl = ApiUrls.practiceListUrl;
        RequestParams childrenParm = new RequestParams();
        // bookCode and type are always sent and sectionCode only when non-empty; the tag comes
        // from the caller.
        childrenParm.put("bookCode",bookCode);
        if (!TextUtils.isEmpty(sectionCode)) {
            childrenParm.put("sectionCode",sectionCode);
        }
        childrenParm.put("type",type);
        enqueueWithoutContext(sApiUrl,childrenParm,callback).tagRequest(requestTag);
    }

    public void getSecretPaperList(Context context, String grade, String type, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl = ApiUrls.secretPaperTypesUrl;
        RequestParams params = new RequestParams();
        // type is sent as secretPaperType to the same address as getSecretList.
        params.put("secretPaperType",type);
        enqueueWithoutContext(sApiUrl,params,callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getPaperTypeList(Context context, String subjectCode, String paperCode, int pageIndex, int pageSize, NetworkCallbacks.TypedCallback sCallBack) {
        RequestParams childrenParm = new RequestParams();

        // childrenId is taken from UserManager's student user id, not from CommonUserInfo as in
        // buildChildParams; paperCode goes out as paperTypeCode and paging as strings.
        childrenParm.add("childrenId",  UserManager.getInstance().getStudentUserId());
        childrenParm.add("subjectCode", subjectCode);
        childrenParm.add("paperTypeCode", paperCode);
        childrenParm.add("pageIndex", Integer.toString(pageIndex));
        childrenParm.add("pageSize", Integer.toString(pageSize));
        enqueueWithoutContext(ApiUrls.qualitySecretPapersUrl, childrenParm, sCallBack).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getExerciseByIds(JSONArray array, NetworkCallbacks.TypedCallback callback,String requestTag) {
        String sApiUrl =ApiUrls.downloadUrlsUrl;
        RequestParams childrenParm = new RequestParams();
        // The array is sent as its JSON text, so [1,2] becomes "[1,2]"; array must not be null,
        // since toString is called on it.
        childrenParm.put("exerciseIds",array.toString());
        enqueueWithoutContext(sApiUrl,childrenParm,callback).tagRequest(requestTag);
    }

    public void getAnalysisByPaper(String requestTag,NetworkCallbacks.TypedCallback callback) {
        // Sends an empty RequestParams to planSubjectsUrl under the caller's tag.
        enqueueWithoutContext(ApiUrls.planSubjectsUrl,new RequestParams(),callback).tagRequest(requestTag);
    }

    public void getExerciseByType(String subjectCode,int pageIndex,int pageSize,String exerciseType,NetworkCallbacks.TypedCallback callback,String requestTag) {
        String sApiUrl =ApiUrls.recExerciseListUrl;
        RequestParams childrenParm = new RequestParams();
        // Every filter is optional: text filters are sent when non-empty and paging only when
        // positive, so pageIndex 0 with pageSize 0 sends neither.
        if (!TextUtils.isEmpty(subjectCode)){
            childrenParm.put("subjectCode",subjectCode);
        }
        if (pageIndex > 0){
            childrenParm.put("pageIndex",pageIndex);
        }
        if (pageSize > 0){
            childrenParm.put("pageSize",pageSize);
        }
        if (!TextUtils.isEmpty(exerciseType)){
            childrenParm.put("exerciseType",exerciseType);
        }
        RequestHandle requestHandle= enqueueWithoutContext(sApiUrl,childrenParm,callback);
        requestHandle.tagRequest(requestTag);
    }

    public void getSubjectExamPaper(Context context, String subjectCode, String examId, String paperId, NetworkCallbacks.TypedCallback callback, boolean flag) {
        String sApiUrl =ApiUrls.planInfoUrl;
        RequestParams childrenParm = new RequestParams();
        childrenParm.add("subjectCode",subjectCode);
        childrenParm.add("examId",examId);
        childrenParm.add("paperId",paperId);
        // Goes through enqueueRequest with the Context and never sets a tag.
        RequestHandle requestHandle = enqueueRequest(context,sApiUrl,childrenParm,callback);
        // When flag is true and a handle came back, the request is cancelled at once.
        if (requestHandle != null && flag){
            requestHandle.cancel();
        }
    }

    public void getPaperTopicSet(Context context, String paperId, String topicSetId, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl =ApiUrls.secretPaperTopicsUrl;
        RequestParams childrenParm = new RequestParams();
        childrenParm.add("paperId",paperId);
        childrenParm.add("topicSetId",topicSetId);
        // paperId and topicSetId are both added unconditionally.
        enqueueWithoutContext(sApiUrl,childrenParm,callback).tagRequest(context.hashCode()+"");
    }

    public void getAllSubjects(Context context, String appCode, String tag, NetworkCallbacks.TypedCallback callback) {
        // The path is appended to apiHost with no separator of its own, unlike the video calls,
        // which prepend a slash; only tag is sent.
        String sApiUrl =ApiUrls.apiHost + "learning/getAllSubjects";
        RequestParams childrenParm = new RequestParams();
        childrenParm.add("tag",tag);

        enqueueWithoutContext(sApiUrl,childrenParm,callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getLessonPage(Context context, String subjectCode, String gradeCode, String tag, String sortType, int index, int size, NetworkCallbacks.TypedCallback sCallBack) {
        // Forwards to getLessonPageList with the Context hash as tag.
        getLessonPageList(gradeCode,tag,sortType,index,size,sCallBack,context.hashCode()+"");
    }

    public void getLessonPageList(String gradeCode, String tag, String sortType, int index, int size, NetworkCallbacks.TypedCallback sCallBack, String sRequestTag) {
        String sApiUrl =ApiUrls.studyCenterVideosUrl;
        RequestParams childrenParm = new RequestParams();
        // The tag argument is sent as subjectCode and sortType as lesson, while index and size
        // become pageIndex and pageSize as strings.
        childrenParm.add("gradeCode",gradeCode);
        childrenParm.add("subjectCode",tag);
        childrenParm.add("lesson",sortType);
        childrenParm.add("pageIndex",index +"");
        childrenParm.add("pageSize",size+"");
        enqueueWithoutContext(sApiUrl,childrenParm,sCallBack).tagRequest(sRequestTag);
    }

    public void getSubjectData(Context context, String subjectCode, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl =ApiUrls.pressAndBookUrl;
        RequestParams childrenParm = new RequestParams();
        // subjectCode is optional; without it the request to pressAndBookUrl has no parameters.
        if (!TextUtils.isEmpty(subjectCode)){
            childrenParm.put("subjectCode",subjectCode);
        }
        enqueueWithoutContext(sApiUrl,childrenParm,callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getSubjectWord(Context context, String subjectCode, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl =ApiUrls.pressUrl;
        RequestParams childrenParm = new RequestParams();
        // subjectCode is put even when empty.
        childrenParm.put("subjectCode",subjectCode);
        enqueueWithoutContext(sApiUrl,childrenParm,callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getSubjectBook(Context context, String subjectCode, String code, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl =ApiUrls.saveBookUrl;
        RequestParams childrenParm = new RequestParams();
        // code is sent as bookCode next to subjectCode.
        childrenParm.put("subjectCode",subjectCode);
        childrenParm.put("bookCode",code);
        enqueueWithoutContext(sApiUrl,childrenParm,callback).tagRequest(String.valueOf(context.hashCode()));
    }


    public void getSubjectBooks(String subjectCode, String keyword, NetworkCallbacks.TypedCallback callback,String requestTag) {
        String sApiUrl =ApiUrls.bookDetailsUrl;
        RequestParams childrenParm = new RequestParams();
        // Both are optional: subjectCode keeps its name while keyword is sent as bookCode.
        if (!TextUtils.isEmpty(subjectCode)){
            childrenParm.put("subjectCode",subjectCode);
        }
        if(!TextUtils.isEmpty(keyword)){
            childrenParm.put("bookCode",keyword);
        }
        enqueueWithoutContext(sApiUrl,childrenParm,callback).tagRequest(requestTag);
    }
    public void getPressBooks(Context context, String subjectCode, String code, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl =ApiUrls.booksUrl;
        RequestParams childrenParm = new RequestParams();
        // code is sent as pressCode; getPressBookInfo sends the same pair to savePressUrl.
        childrenParm.put("subjectCode",subjectCode);
        childrenParm.put("pressCode",code);
        enqueueWithoutContext(sApiUrl,childrenParm,callback).tagRequest(String.valueOf(context.hashCode()));
    }
    public void getPressBookList(Context context, String subjectCode, String pressCode, String bookCode,  NetworkCallbacks.TypedCallback callback) {
        String sApiUrl =ApiUrls.subjectContentUrl;
        RequestParams childrenParm = new RequestParams();
        // All three codes are put unconditionally.
        childrenParm.put("subjectCode",subjectCode);
        childrenParm.put("pressCode",pressCode);
        childrenParm.put("bookCode",bookCode);
        enqueueWithoutContext(sApiUrl,childrenParm,callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getPressBookInfo(Context context, String subjectCode, String code, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl =ApiUrls.savePressUrl;
        RequestParams childrenParm = new RequestParams();
        childrenParm.put("subjectCode",subjectCode);
        childrenParm.put("pressCode",code);
        enqueueWithoutContext(sApiUrl,childrenParm,callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getSectionBook(String subjectCode, String keyword, NetworkCallbacks.TypedCallback callback,String requestTag) {
        String sApiUrl =ApiUrls.sectionBlindListUrl;
        RequestParams childrenParm = new RequestParams();
        // subjectCode is sent as sectionCode and keyword as bookCode, each only when non-empty.
        if (!TextUtils.isEmpty(subjectCode)){
            childrenParm.put("sectionCode",subjectCode);
        }
        if(!TextUtils.isEmpty(keyword)){
            childrenParm.put("bookCode",keyword);
        }
        enqueueWithoutContext(sApiUrl,childrenParm,callback).tagRequest(requestTag);
    }

    public void getBookInfo(String pressCode, NetworkCallbacks.TypedCallback callback,String requestTag) {
        RequestParams childrenParm = new RequestParams();
        // pressCode is sent as bookCode, and only when non-empty.
        if (!TextUtils.isEmpty(pressCode)){
            childrenParm.put("bookCode",pressCode);
        }
        enqueueWithoutContext(ApiUrls.bookBlindListUrl,childrenParm,callback).tagRequest(requestTag);
    }

    public void getPaperDetailById(Context context, String paperId, NetworkCallbacks.TypedCallback callback) {

        String sApiUrl =ApiUrls.selfTestingPaperInfoUrl;
        RequestParams childrenParm = new RequestParams();
        // paperId is the only parameter.
        childrenParm.add("paperId",paperId);
        sendRequestNoContext(sApiUrl,childrenParm,callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void submitPracticeType(Context context, String tag, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl =ApiUrls.topicEvaluationsUrl;
        RequestParams childrenParm = new RequestParams();
        // tag is sent under the key prcatiseType, spelled as submitPaperEvaluation also spells it.
        childrenParm.add("prcatiseType",tag);
        enqueueWithoutContext(sApiUrl,childrenParm,callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void submitPeriodAnswers(Context context, String periodPackageId, String topicPackageCode, String code, String chapterCode, String subjectCode, int type, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl =ApiUrls.practiseReportUrl;
        RequestParams childrenParm = new RequestParams();
        // code goes out as bookCode and chapterCode as sectionCode, each optional.
        if (!TextUtils.isEmpty(code)){
            childrenParm.put("bookCode",code);
        }
        if(!TextUtils.isEmpty(chapterCode)){
            childrenParm.put("sectionCode",chapterCode);
        }
        // type becomes periodPackageType and subjectCode is sent under studentAnswers, all put
        // unconditionally.
        childrenParm.put("periodPackageId",periodPackageId);
        childrenParm.put("topicPackageCode",topicPackageCode);
        childrenParm.put("periodPackageType",type);
        childrenParm.put("studentAnswers",subjectCode);
        sendRequestNoContext(sApiUrl,childrenParm,callback).tagRequest(String.valueOf(context.hashCode()));


    }

    public void submitExamContent(Context context, String sId, String code, String answerList, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl =ApiUrls.setSignUrl;
        RequestParams childrenParm = new RequestParams();
        // sId is sent as userId, code as examId and answerList as content.
        childrenParm.put("userId",sId);
        childrenParm.put("examId",code);
        childrenParm.put("content",answerList);
        enqueueWithoutContext(sApiUrl,childrenParm,callback).tagRequest(String.valueOf(context.hashCode()));
    }

    /**
     * 提交答案
     * @param context
     * @param bookCode
     * @param lesssionCode
     * @param code
     * @param examEntityJson 答案拼接对象
     * @param callback
     */
    public void submitAnswerList(Context context, String bookCode, String lesssionCode, String code, String examEntityJson, NetworkCallbacks.TypedCallback callback) {
        RequestParams childrenParm = new RequestParams();
        // lesssionCode goes out as sectionCode and code as anchorId; all four keys are put
        // unconditionally.
        childrenParm.put("bookCode", bookCode);
        childrenParm.put("sectionCode", lesssionCode);
        childrenParm.put("anchorId", code);
        childrenParm.put("studentAnswers", examEntityJson);
        sendRequestNoContext(ApiUrls.blindSavePractiseUrl, childrenParm, callback).tagRequest(String.valueOf(context.hashCode()));
    }
    public void submitExamAnswers(Context context, String subjectCode, String examId, String paperId, String anchorId, String answerList, NetworkCallbacks.TypedCallback callback) {
        RequestParams childrenParm = new RequestParams();
        // All five keys are added unconditionally; getPlanTopics sends the same keys except
        // studentAnswers.
        childrenParm.add("examId",examId);
        childrenParm.add("paperId",paperId);
        childrenParm.add("studentAnswers",answerList);
        childrenParm.add("anchorId",anchorId);
        childrenParm.add("subjectCode",subjectCode);

        sendRequestNoContext(ApiUrls.planSaveAnswerUrl,childrenParm,callback).tagRequest(String.valueOf(context.hashCode()));
    }
    public void submitTopicCategory(Context context, String subjectCode, String topicSetId, String topicId, String category, String answerList, NetworkCallbacks.TypedCallback callback) {
        RequestParams childrenParm = new RequestParams();
        // category and the other four keys are added without checks.
        childrenParm.add("subjectCode",subjectCode);
        childrenParm.add("studentAnswers",answerList);
        childrenParm.add("topicSetId",topicSetId);
        childrenParm.add("topicId",topicId);
        childrenParm.add("category",category);
        sendRequestNoContext(ApiUrls.genAnswerReportUrl,childrenParm,callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void submitAnswerSubject(Context context, String subjectCode, String answerList, NetworkCallbacks.TypedCallback callback) {
        RequestParams childrenParm = new RequestParams();
        // Only studentAnswers and subjectCode are sent.
        childrenParm.add("studentAnswers",answerList);
        childrenParm.add("subjectCode",subjectCode);
        sendRequestNoContext(ApiUrls.fpSaveAnswerUrl,childrenParm,callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void submitCardSubject(Context context, String subjectCode, String bookCode, String cardId, NetworkCallbacks.TypedCallback callback) {
        RequestParams childrenParm = new RequestParams();
        childrenParm.add("subjectCode",subjectCode);
        childrenParm.add("bookCode",bookCode);
        // knowledgeCardId is optional; subjectCode and bookCode are always added.
        if (!TextUtils.isEmpty(cardId)) {
            childrenParm.add("knowledgeCardId",cardId);
        }
        sendRequestNoContext(ApiUrls.bookConsolidationUrl,childrenParm,callback).tagRequest(String.valueOf(context.hashCode()));
    }
    public void getPaperDetailList(Context context, String learnCenterBookSectionCode, NetworkCallbacks.TypedCallback callback) {
        RequestParams childrenParm = new RequestParams();
        // learnCenterBookSectionCode is sent as paperId; getPaperTopicList does the same for a
        // different address.
        childrenParm.add("paperId",learnCenterBookSectionCode);
        enqueueWithoutContext(ApiUrls.recSelfTestingReportUrl,childrenParm,callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getPaperChildInfo(Context context, String sChildrenId, String paperId, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl =ApiUrls.learnKnowledgeDetailUrl;
        RequestParams childrenParm = new RequestParams();
        // childrenId is optional and paperId always put; getPaperInfo, getVideoCoverage and
        // getPaperStatus build the same shape for other addresses.
        if (!TextUtils.isEmpty(sChildrenId)) {
            childrenParm.put("childrenId",sChildrenId);
        }
        childrenParm.put("paperId",paperId);
        enqueueWithoutContext(sApiUrl,childrenParm,callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getPaperTopicList(Context context, String learnCenterBookSectionCode, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl =ApiUrls.selfTestingPaperTopicsUrl;
        RequestParams childrenParm = new RequestParams();
        // learnCenterBookSectionCode is sent under the key paperId.
        childrenParm.add("paperId",learnCenterBookSectionCode);
        sendRequestNoContext(sApiUrl,childrenParm,callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getPaperInfo(Context context, String childId, String paperId, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl =ApiUrls.paperAnalysisUrl;
        RequestParams childrenParm = new RequestParams();
        // Same optional childrenId plus paperId shape as getPaperChildInfo, sent to
        // paperAnalysisUrl.
        if (!TextUtils.isEmpty(childId)){
            childrenParm.put("childrenId",childId);
        }
        childrenParm.put("paperId",paperId);
        enqueueWithoutContext(sApiUrl,childrenParm,callback).tagRequest(String.valueOf( context.hashCode() ));

    }

    public void getVideoCoverage(Context context, String childId, String paperId, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl =ApiUrls.cityTopKnowledgesUrl;
        RequestParams childrenParm = new RequestParams();
        // Same shape again, sent to cityTopKnowledgesUrl.
        if (!TextUtils.isEmpty(childId)){
            childrenParm.put("childrenId",childId);
        }
        childrenParm.put("paperId",paperId);
        enqueueWithoutContext(sApiUrl,childrenParm,callback).tagRequest(String.valueOf( context.hashCode() ));
    }

    public void getKnowledgeStatus(Context context, String childId, String paperId, String knowledgeCode, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl =ApiUrls.userSubjectKnowledgeRatioUrl;
        RequestParams childrenParm = new RequestParams();
        // Adds knowledgeCode to the usual optional childrenId and paperId.
        if (!TextUtils.isEmpty(childId)){
            childrenParm.put("childrenId",childId);
        }
        childrenParm.put("paperId",paperId);
        childrenParm.put("knowledgeCode",knowledgeCode);
        enqueueWithoutContext(sApiUrl,childrenParm,callback).tagRequest(String.valueOf( context.hashCode() ));
    }

    public void getPaperStatus(Context context, String childId, String paperId, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl =ApiUrls.userInfoUrl;
        RequestParams childrenParm = new RequestParams();
        // Same shape, sent to userInfoUrl.
        if (!TextUtils.isEmpty(childId)){
            childrenParm.put("childrenId",childId);
        }
        childrenParm.put("paperId",paperId);
        enqueueWithoutContext(sApiUrl,childrenParm,callback).tagRequest(String.valueOf( context.hashCode() ));
    }

    public void getExamSubjectFlag(Context context, String examId, String subjectCode, NetworkCallbacks.TypedCallback callback, boolean flag) {
        RequestParams childrenParm = new RequestParams();
        childrenParm.add("examId",examId);
        childrenParm.add("subjectCode",subjectCode);
        // One of two calls using sendRequest with the Context, the other being
        // submitExerciseDetail; no tag is set.
        RequestHandle requestHandle = sendRequest(context,ApiUrls.selfTestingInfoUrl,childrenParm,callback);
        // When flag is true and a handle came back, the request is cancelled immediately.
        if (requestHandle != null && flag){
            requestHandle.cancel();
        }
    }

    public void submitPaperCode(Context context, String paperId, String code, NetworkCallbacks.TypedCallback callback) {
        RequestParams childrenParm = new RequestParams();
        childrenParm.add("paperId",paperId );
        childrenParm.add("code",code);
        // Sets the JSON streamer flag and sends through enqueueRequest with the Context.
        childrenParm.setUseJsonStreamer(true);
        enqueueRequest(context,ApiUrls.shareConfigUrl,childrenParm,callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void submitPaperAnswer(Context context, String paperId, String answerList, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl =ApiUrls.saveSelfTestingPaperAnswerUrl;
        RequestParams childrenParm = new RequestParams();
        childrenParm.add("paperId",paperId);
        // studentAnswers is added only when non-empty, so an empty answer list sends paperId
        // alone.
        if (!TextUtils.isEmpty(answerList)) {
            childrenParm.add("studentAnswers",answerList);
        }
        sendRequestNoContext(sApiUrl,childrenParm,callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void submitPaperAnswers(Context context, String paperId, String topicSetId, String code, String answerList, NetworkCallbacks.TypedCallback callback) {
        RequestParams childrenParm = new RequestParams();
        childrenParm.put("paperId",paperId);
        childrenParm.put("code",code);
        childrenParm.put("topicSetId",topicSetId);
        childrenParm.put("studentAnswers",answerList);
        // Sets the JSON streamer flag on the params, as the other secret paper calls do.
        childrenParm.setUseJsonStreamer(true);
        sendRequestNoContext(ApiUrls.saveSecretPaperAnswerUrl,childrenParm,callback).tagRequest(context.hashCode()+"");
    }

    public void getExerciseList(Context context, String subjectCode, int pageIndex, int pageSize, String type, NetworkCallbacks.TypedCallback callback) {
        // Forwards to getExerciseByType with the Context hash as tag.
        getExerciseByType(subjectCode,pageIndex,pageSize,type,callback,String.valueOf(context.hashCode()));

    }

    public void getExerciseUpdate(Context context, String exerciseId, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl =ApiUrls.recExerciseDescUrl;
        RequestParams childrenParm = new RequestParams();
        // exerciseId is optional.
        if (!TextUtils.isEmpty(exerciseId)){
            childrenParm.put("exerciseId",exerciseId);
        }
        enqueueWithoutContext(sApiUrl,childrenParm,callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void submitExerciseTopicSet(Context context, String exerciseId, String subjectCode, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl =ApiUrls.recExerciseReportUrl;
        RequestParams childrenParm = new RequestParams();
        // subjectCode is sent as topicSetId; the request goes through enqueueRequest with the
        // Context.
        childrenParm.add("exerciseId",exerciseId);
        childrenParm.add("topicSetId",subjectCode);

        enqueueRequest(context,sApiUrl,childrenParm,callback).tagRequest(context.hashCode()+"");
    }

    public void getExerciseTopics(Context context, String subjectCode, String topicSetId, NetworkCallbacks.TypedCallback callback) {

        String sApiUrl =ApiUrls.recExerciseQuestionsUrl;
        RequestParams childrenParm = new RequestParams();
        // Both are optional; subjectCode is sent under the key exerciseId.
        if (!TextUtils.isEmpty(topicSetId)) {
            childrenParm.put("topicSetId",topicSetId);
        }
        if (!TextUtils.isEmpty(subjectCode)) {
            childrenParm.put("exerciseId",subjectCode);
        }
        enqueueWithoutContext(sApiUrl,childrenParm,callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getSecretPaper(String paperId, String paperTypeCode, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl =ApiUrls.generateQualityPaperUrl;
        RequestParams childrenParm = new RequestParams();
        childrenParm.add("paperId",paperId);
        // secretPaperType is optional and the request is left untagged.
        if (!TextUtils.isEmpty(paperTypeCode)) {
            childrenParm.add("secretPaperType",paperTypeCode);
        }
        enqueueWithoutContext(sApiUrl,childrenParm,callback);
    }

    public void submitExerciseDetail(Context context, String subjectCode, String examId, String answerList, NetworkCallbacks.TypedCallback callback) {

        String sApiUrl =ApiUrls.saveExerciseAnswersUrl;
        RequestParams childrenParm = new RequestParams();
        // subjectCode is sent as exerciseId, examId as topicSetId and answerList as answerDetail.
        childrenParm.add("exerciseId",subjectCode);
        childrenParm.add("topicSetId",examId);
        childrenParm.add("answerDetail",answerList);
        sendRequest(context,sApiUrl,childrenParm,callback).tagRequest(context.hashCode()+"");
    }

    public void getTopicSetPaper(Context context, String childId, String paperId, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl =ApiUrls.wrongTopicsUrl;
        RequestParams childrenParm = new RequestParams();
        if (!TextUtils.isEmpty(childId)){
            childrenParm.put("childrenId",childId);
        }
        // paperId is sent under the key topicSetId.
        childrenParm.put("topicSetId",paperId);
        enqueueWithoutContext(sApiUrl,childrenParm,callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void submitSectionAnswers(Context context, String bookCode, String sectionCode, String studentAnswers, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl = ApiUrls.blindSaveTestUrl;
        RequestParams params = new RequestParams();
        // Same three keys as submitSectionPractiseAnswers, sent to blindSaveTestUrl.
        params.put("bookCode", bookCode);
        params.put("sectionCode", sectionCode);
        params.put("studentAnswers", studentAnswers);
        sendRequestNoContext(sApiUrl, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getExamAnalysis(Context context, String sChildrenId, String paperId, String[] keyVals, String evaluationTag, String subjectCode, boolean isTure, boolean flag, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl = ApiUrls.examSummaryUrl;
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(sChildrenId)) {
            params.put("childrenId", sChildrenId);
        }

        // paperId goes out as examId and the String[] keyVals as lagSubjects; isTure becomes
        // isGetScore and flag isGetScoreLine, both put as booleans.
        params.put("examId", paperId);
        params.put("lagSubjects", keyVals);
        params.put("lostScoreOfTopicType", evaluationTag);
        params.put("isGetScore",isTure);
        params.put("isGetScoreLine",flag);

        sendRequestNoContext(sApiUrl, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void submitPaperEvaluation(Context context, String paperId, String practiseType, String evaluation, NetworkCallbacks.TypedCallback callback) {

        RequestParams childrenParm = new RequestParams();
        // paperId and prcatiseType are optional while paperEvaluation is always added.
        if (!TextUtils.isEmpty(paperId)){
            childrenParm.add("paperId",paperId);
        }
        if (!TextUtils.isEmpty(practiseType)){
            childrenParm.add("prcatiseType",practiseType);
        }
        childrenParm.add("paperEvaluation",evaluation);
        enqueueWithoutContext(ApiUrls.savePaperEvaluationUrl,childrenParm,callback).tagRequest(String.valueOf(context.hashCode()));

    }

    public void getSubjectPolicy(Context context, String subjectCode, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl = ApiUrls.subjectKnowledgeUrl;
        RequestParams params = new RequestParams();
        // subjectCode is put unconditionally.
        params.put("subjectCode", subjectCode);
        enqueueWithoutContext(sApiUrl, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getSettingsList(Context context, int index, NetworkCallbacks.TypedCallback callback) {
        // params are null, so the request to settingsListUrl carries no parameters.
        enqueueWithoutContext(ApiUrls.settingsListUrl,null,callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getPaperTopic(Context context, String paperId, String topicId, NetworkCallbacks.TypedCallback callback) {
        RequestParams params = new RequestParams();
        // paperId and topicId are both added without checks.
        params.add("paperId", paperId);
        params.add("topicId", topicId);
        enqueueWithoutContext(ApiUrls.historyTopicDetailUrl, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getUserTag(Context context, String userId, String tag, NetworkCallbacks.TypedCallback callback) {
        // Forwards to queryUserTag with the Context hash as tag.
        queryUserTag(context, userId, tag, callback, String.valueOf(context.hashCode()));
    }

    public void getChildInfo(String sChildrenId, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl = ApiUrls.childInfoUrl;
        RequestParams params = new RequestParams();
        // childrenId is optional, and the request has neither tag nor Context.
        if (!TextUtils.isEmpty(sChildrenId)) {
            params.put("childrenId", sChildrenId);
        }
        enqueueWithoutContext(sApiUrl, params, callback);
    }

    public void createOrder(Context context, String sChildrenId, String payType, String itemId, String userVoucherId, String otherInfo, NetworkCallbacks.TypedCallback callback) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(sChildrenId)) {
            params.put("childrenId", sChildrenId);
        }
        // payType, itemId and userVoucherId are always added, while childrenId and otherInfo are
        // optional.
        params.add("payType", payType);
        params.add("itemId", itemId);
        params.add("userVoucherId", userVoucherId);
        if (!TextUtils.isEmpty(otherInfo)) {
            params.add("otherInfo", otherInfo);
        }
        enqueueWithoutContext(ApiUrls.payOrderUrl, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getSubjectConfig(Context context, String subjectCode, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl = ApiUrls.subjectConfigUrl;
        RequestParams params = new RequestParams();
        // subjectCode is put unconditionally.
        params.put("subjectCode", subjectCode);
        enqueueWithoutContext(sApiUrl, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getTopicAnalysis(Context context, String paperId, String examId, String topicId, String topicNumberList, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl = ApiUrls.bestAnswerUrl;
        RequestParams params = new RequestParams();
        params.put("examId", examId);
        params.put("topicId", topicId);
        params.put("paperId", paperId);
        // topicNumberList is optional; examId, topicId and paperId are always put.
        if (!TextUtils.isEmpty(topicNumberList)) {
            params.put("topicNumberList", topicNumberList);
        }
        enqueueWithoutContext(sApiUrl, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getPlanTopics(Context context, String subjectCode, String examId, String paperId, String anchorId, NetworkCallbacks.TypedCallback callback) {
        RequestParams params = new RequestParams();
        params.add("examId", examId);
        params.add("paperId", paperId);
        params.add("anchorId", anchorId);
        params.add("subjectCode", subjectCode);
        enqueueWithoutContext(ApiUrls.planTopicsUrl, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getDailyRecommend(Context context, String subjectCode, String date, NetworkCallbacks.TypedCallback callback) {
        // Forwards to queryDailyRecommend with the Context hash as tag.
        queryDailyRecommend(context, subjectCode, date, callback, String.valueOf(context.hashCode()));
    }

    public void queryDailyRecommend(Context context, String subjectCode, String date, NetworkCallbacks.TypedCallback callback, String requestTag) {
        String sApiUrl = ApiUrls.dailyRecommendUrl;
        RequestParams params = new RequestParams();
        // Both filters are optional; with neither the request to dailyRecommendUrl has no
        // parameters.
        if (!TextUtils.isEmpty(subjectCode)) {
            params.add("subjectCode", subjectCode);
        }
        if (!TextUtils.isEmpty(date)) {
            params.add("date", date);
        }
        enqueueWithoutContext(sApiUrl, params, callback).tagRequest(requestTag);
    }

    public void getExamReport(Context context, String sChildrenId, String examId, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl = ApiUrls.examReportUrl;
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(sChildrenId)) {
            params.put("childrenId", sChildrenId);
        }
        // examId is put unconditionally, childrenId only when non-empty.
        params.put("examId", examId);
        enqueueWithoutContext(sApiUrl, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void submitSectionPractiseAnswers(Context context, String bookCode, String sectionCode, String studentAnswers, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl = ApiUrls.sectionPractiseAnswerUrl;
        RequestParams params = new RequestParams();
        // Same three keys as submitSectionAnswers, sent to sectionPractiseAnswerUrl.
        params.put("bookCode", bookCode);
        params.put("sectionCode", sectionCode);
        params.put("studentAnswers", studentAnswers);
        sendRequestNoContext(sApiUrl, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getTopicSetInfo(Context context, String topicSetId, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl = ApiUrls.topicSetInfoUrl;
        // Starts from buildChildParams, adding topicSetId to the current child's id.
        RequestParams params = buildChildParams();
        params.put("topicSetId", topicSetId);
        enqueueWithoutContext(sApiUrl, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getCommonConfig(Context context, NetworkCallbacks.TypedCallback callback) {
        // Forwards to queryCommonConfig with the Context hash as tag.
        queryCommonConfig(context, callback, String.valueOf(context.hashCode()));
    }

    public void queryCommonConfig(Context context, NetworkCallbacks.TypedCallback callback, String requestTag) {
        RequestParams params = new RequestParams();
        enqueueWithoutContext(ApiUrls.sysConfigUrl, params, callback).tagRequest(requestTag);
    }

    public void getExamCompare(Context context, String sChildrenId, String sExamId, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl = ApiUrls.ratioContrastUrl;
        RequestParams params = new RequestParams();
        // Both identifiers are optional.
        if (!TextUtils.isEmpty(sChildrenId)) {
            params.put("childrenId", sChildrenId);
        }
        if (!TextUtils.isEmpty(sExamId)) {
            params.put("examId", sExamId);
        }
        sendRequestNoContext(sApiUrl, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void searchSecretPapers(Context context, String subjectCode, String secretPaperType, String keyWord, int pageIndex, int pageSize, NetworkCallbacks.TypedCallback callback) {
        String sApiUrl = ApiUrls.secretPaperSearchUrl;
        RequestParams params = new RequestParams();
        // Every key is put unconditionally, unlike searchPaperByKeyword, which leaves out empty
        // filters.
        params.put("subjectCode", subjectCode);
        params.put("secretPaperType", secretPaperType);
        params.put("keyWord", keyWord);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        enqueueWithoutContext(sApiUrl, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void submitUrls(List<String> urls, NetworkCallbacks.TypedCallback callback) {
        RequestParams params = new RequestParams();
        // 空列表时提交空的 JSON 数组
        params.put("urls", !CollectionUtils2.isEmpty(urls) ? new Gson().toJson(urls) : "[]");
        sendRequestNoContext(ApiUrls.commonFullUrl, params, callback);
    }

    public void getTagGroup(Context context, String tag, String tagGroup, NetworkCallbacks.TypedCallback sCallBack, String sRequestTag) {
        // Forwards with a null subjectCode, so requests made through this method never include
        // subjectCode.
        queryTagGroup(tag, tagGroup, null, sCallBack, sRequestTag);
    }

    /**
     * Posts the feedback a user gives on one topic: learningId is the paper the topic belongs to,
     * learningType the screen's fixed identifier and feedbacks the JSON list the dialog built.
     */
    public void submitTopicFeedback(Context context, String learningId, String learningType, String feedbacks, NetworkCallbacks.TypedCallback callback) {
        // Starts from buildChildParams, so the current child's id is sent with the three given
        // values.
        RequestParams params = buildChildParams();
        params.put("learningId", learningId);
        params.put("learningType", learningType);
        params.put("feedbacks", feedbacks);
        sendRequestNoContext(ApiUrls.submitVipFeedbackUrl, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void requestFeedbackTags(Context context, String learningType, NetworkCallbacks.TypedCallback callback) {
        RequestParams params = new RequestParams();
        // learningType is the only parameter.
        params.put("learningType", learningType);
        enqueueWithoutContext(ApiUrls.feedbacksUrl, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void requestPaperUserVip(Context context, String subjectCode, NetworkCallbacks.TypedCallback callback) {
        // Same address as getUserVipInfo; this call adds subjectCode where that one adds fromType.
        RequestParams params = buildChildParams();
        params.put("subjectCode", subjectCode);
        enqueueWithoutContext(ApiUrls.userVipDayUrl, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getUserVipInfo(Context context, String fromType, NetworkCallbacks.TypedCallback callback) {
        RequestParams params = buildChildParams();
        params.put("fromType", fromType);
        enqueueWithoutContext(ApiUrls.userVipDayUrl, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    /**
     * Popular search tags of one paper category ("JINGPIN" or "QUALITY").
     */
    public void requestPaperSearchTags(Context context, String token, String category, NetworkCallbacks.TypedCallback callback) {
        RequestParams params = new RequestParams();
        // token and category are put unconditionally.
        params.put("token", token);
        params.put("category", category);
        enqueueWithoutContext(ApiUrls.secretPaperSearchTagsUrl, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }
}
