/*
 * Wraps each server call in one method. Each method builds request parameters, picks an endpoint
 * from ApiEndpoints, and passes both with the caller's callback to an enqueue or send helper of
 * the base class; most then tag the returned request. Most methods tag with the decimal text of
 * the given context's hash code, so that context must be non-null. Others tag with a string
 * argument, and likeKnowledgeCard and logUserAction set no tag. Optional fields are added only
 * when non-empty or positive, so omitted values are left out of the request entirely.
 */
package com.iflytek.elpmobile.study.manager;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.app.zxcorelib.network.RequestParams;
import com.iflytek.elpmobile.study.api.ApiEndpoints;
import com.iflytek.elpmobile.framework.network.BaseNetworkManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.study.errorbook.modle.PostInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkManager extends BaseNetworkManager {
    public NetworkManager(Context context) {
        super(context);
    }

    public void queryTopicsPaged(Context context, String subjectCode, int index, int size, NetworkCallbacks.TypedCallback callback) {
        String url = ApiEndpoints.getAlbumUrl;
        RequestParams params = new RequestParams();
        params.add("subjectCode", subjectCode);
        // index and size are sent as decimal strings, so 2 and 20 become "2" and "20". They are
        // sent even when zero or negative.
        params.add("index", index + "");
        params.add("size", size + "");

        enqueueWithoutContext(url, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void fetchChildFriends(Context context, String childrenId, NetworkCallbacks.TypedCallback callback) {
        String url = ApiEndpoints.getFriendsUrl;
        RequestParams params = new RequestParams();
        params.add("childrenId", childrenId);

        enqueueWithoutContext(url, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getChildErrorBooks(Context context, String childrenId, NetworkCallbacks.TypedCallback callback) {
        String url = ApiEndpoints.getApplyMessageUsersUrl;
        RequestParams params = new RequestParams();
        params.add("childrenId", childrenId);

        enqueueWithoutContext(url, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }


    public void getErrorBookDetail(Context context, String id, NetworkCallbacks.TypedCallback callback) {
        String url = ApiEndpoints.deletePhotoUrl;
        RequestParams params = new RequestParams();
        params.add("id", id);

        enqueueWithoutContext(url, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void fetchCategoryList(Context context, NetworkCallbacks.TypedCallback callback) {
        // Passes null in place of a parameter set.
        enqueueWithoutContext(ApiEndpoints.getClassByGradeUrl, null, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void queryErrorTopics(Context context,String subjectCode,String condition,String topicSetId,String timeCode,NetworkCallbacks.TypedCallback callback) {
        String url = ApiEndpoints.addDownloadErrorBookUrl;
        RequestParams params = new RequestParams();
        params.put("subjectCode",subjectCode);
        params.put("condition",condition);
        // topicSetId and timeCode are added only when non-null and non-empty. subjectCode and
        // condition are put without any check.
        if(!TextUtils.isEmpty(topicSetId)){
            params.put("topicSetId",topicSetId);
        }
        if(!TextUtils.isEmpty(timeCode)){
            params.put("timeCode",timeCode);
        }
        // Unlike the other methods here that take a context, a null context is accepted and gives
        // an empty tag.
        String contextCode = context == null?"":String.valueOf(context.hashCode());
        sendRequestNoContext(url, params, callback).tagRequest(contextCode);
    }


    public void queryErrorBooksByIds(String id,long[] ids,NetworkCallbacks.TypedCallback callback){
        String url = ApiEndpoints.deleteDownloadErrorBookUrl;
        RequestParams params = new RequestParams();
        // ids are serialized as a JSON array string, so {3, 7} becomes "[3,7]". A null or empty
        // array leaves errorBookIds out altogether.
        if(ids != null && ids.length > 0){
            JSONArray jsonArray = new JSONArray();
            for (long errorBookId : ids) {
                jsonArray.put(errorBookId);
            }
            params.add("errorBookIds", jsonArray.toString());
        }
        // The tag comes from id, which is not sent as a parameter.
        enqueueWithoutContext(url, params, callback).tagRequest(id);
    }

    public void saveTopic(Context context, String id, String studentId, NetworkCallbacks.TypedCallback callback) {
        RequestParams params = new RequestParams();
        // id is sent as topicSetId and studentId as topicId.
        params.put("topicSetId",id);
        params.put("topicId",studentId);
        sendRequestNoContext(ApiEndpoints.getCorrectedRecordUrl, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    /**
     * 分页查询错题本。
     */
    public void queryErrorBookPage(String subjectCode,int pageIndex,int pageSize, Long[] errorBookIds, NetworkCallbacks.TypedCallback callback){
        String url = ApiEndpoints.getDownloadErrorBookListUrl;
        RequestParams params = new RequestParams();
        // Zero or negative page values are omitted rather than sent.
        if(pageIndex > 0){
            params.add("pageIndex",String.valueOf(pageIndex));
        }
        if(pageSize > 0){
            params.add("pageSize",String.valueOf(pageSize));
        }
        if(errorBookIds != null && errorBookIds.length > 0){
            JSONArray jsonArray = new JSONArray();
            // Each Long is unboxed into a long, so a null element throws NullPointerException.
            for (long errorBookId : errorBookIds) {
                jsonArray.put(errorBookId);
            }
            params.put("errorBookIds", jsonArray.toString());
        }
        // subjectCode serves only as the request tag; it is not added to the parameters.
        sendRequestNoContext(url, params, callback).tagRequest(subjectCode);
    }

    /**
     * 点赞或踩知识卡片
     */
    public void likeKnowledgeCard(String knowledgeCardId, String likeType, NetworkCallbacks.TypedCallback callback) {
        String url = ApiEndpoints.saveKnowledgeCardLikeUrl;
        RequestParams params = new RequestParams();
        params.add("knowledgeCardId", knowledgeCardId);
        params.add("likeType", likeType);
        // No tag is set on this request.
        enqueueWithoutContext(url,params,callback);
    }

    public void fetchFriendData(Context context,String friendId, NetworkCallbacks.TypedCallback callback){
        String url = ApiEndpoints.deleteFriendUrl;
        RequestParams params = new RequestParams();
        params.add("friendId",friendId);
        sendRequestNoContext(url, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void fetchPaperList(Context context,NetworkCallbacks.TypedCallback callback){
        enqueueWithoutContext(ApiEndpoints.getMenuTabUrl, null, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void getWrongTopic(Context context,String wrongTopicId,NetworkCallbacks.TypedCallback callback){
        String url = ApiEndpoints.deleteWrongTopicUrl;
        RequestParams params = new RequestParams();
        params.put("wrongTopicId",wrongTopicId);
        enqueueWithoutContext(url, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void fetchBookInfo(Context context,String bookCode,NetworkCallbacks.TypedCallback callback){
        String url = ApiEndpoints.getKnowledgeCardsUrl;
        RequestParams params = new RequestParams();
        params.add("bookCode",bookCode);
        enqueueWithoutContext(url, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void fetchTopicTag(Context context,String friendShip,NetworkCallbacks.TypedCallback callback){
        String url = ApiEndpoints.refuseFriendApplyUrl;
        RequestParams params = new RequestParams();
        params.add("friendId",friendShip);
        sendRequestNoContext(url, params, callback).tagRequest(String.valueOf(context.hashCode()));

    }
    public void fetchPaperCount(Context context,String subject,String paperCount,NetworkCallbacks.TypedCallback callback){
        String url = ApiEndpoints.getPapersUrl;
        RequestParams params = new RequestParams();
        params.add("subjectCode",subject);
        // paperCount is added whenever it is non-null, so an empty string is still sent.
        if(paperCount != null){
            params.add("paperCount",paperCount);
        }
        enqueueWithoutContext(url, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void fetchStatistics(String code,NetworkCallbacks.TypedCallback callback){
        // No parameters are sent; code is used only as the tag.
        enqueueWithoutContext(ApiEndpoints.getTermInfosUrl, null, callback).tagRequest(code);

    }

    public void queryPapers(String code,String subject,int paperCount,int pageIndex,long beginTime ,long endTime,String title,NetworkCallbacks.TypedCallback callback){
        // The URL is the base address plus a fixed path, not a single endpoint constant.
        String url = ApiEndpoints.errorBookBaseUrl + "app/errorbook/getPapers";
        RequestParams params = new RequestParams();
        params.put("subjectCode", subject);
        // paperCount must be positive to be sent, but pageIndex is sent from zero up, so 0 is sent
        // while -1 leaves it out.
        if (paperCount > 0) {
            params.put("paperCount", paperCount);
        }
        if (pageIndex >= 0) {
            params.put("pageIndex", pageIndex);
        }
        // Both bounds are sent together once either is positive, so beginTime 0 with endTime 1000
        // still sends beginTime 0.
        if (beginTime > 0 || endTime > 0) {
            params.put("beginTime", beginTime);
            params.put("endTime", endTime);
        }
        if (!TextUtils.isEmpty(title)) {
            // The title argument is sent under the key wrongTopicTag.
            params.put("wrongTopicTag", title);
        }
        enqueueWithoutContext(url, params, callback).tagRequest(code);
    }



    /**
     * 查询指定条件的错题本
     */
    public void queryErrorBookList(Context context,String subject,String code,int pageIndex,int pageSize,long beginTime ,long endTime,String title,NetworkCallbacks.TypedCallback callback){
        String url = ApiEndpoints.getErrorBookTopicsUrl;
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(subject)) {
            params.put("subjectCode", subject);
        }
        if (!TextUtils.isEmpty(code)) {
            params.put("topicSetId", code);
        }
        // Unlike queryPapers, a pageIndex of 0 is omitted here because only positive values are
        // sent.
        if (pageIndex > 0) {
            params.put("pageIndex", pageIndex);
        }
        if (pageSize > 0) {
            params.put("pageSize", pageSize);
        }
        if (beginTime > 0 || endTime > 0) {
            params.put("beginTime", beginTime);
            params.put("endTime", endTime);
        }
        if (!TextUtils.isEmpty(title)) {
            params.put("wrongTopicTag", title);
        }
        enqueueWithoutContext(url, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void fetchClazzTopics(Context context,String code,NetworkCallbacks.TypedCallback callback){
        String url = ApiEndpoints.getUsersUrl;
        RequestParams params = new RequestParams();
        // When code is null or empty, clazzId is skipped and the request carries no parameters.
        if (!TextUtils.isEmpty(code)) {
            params.add("clazzId", code);
        }
        enqueueWithoutContext(url, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void fetchSubjects(Context context,NetworkCallbacks.TypedCallback callback){
        enqueueWithoutContext(ApiEndpoints.getSubjectsUrl, null, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void submitExam(Context context,String answers,String subject,String id,String topic,String name,String code,NetworkCallbacks.TypedCallback callback){
        String url = ApiEndpoints.getBestAnswerUrl;
        RequestParams params = new RequestParams();
        // Arguments map to keys by position, not by name: answers goes out as classId, subject as
        // topicSetId, id as topicId, topic as topicNumberList, name as subjectCode, and code as
        // examId. topic and name are skipped when empty.
        params.put("classId", answers);
        params.put("topicSetId", subject);
        params.put("topicId", id);
        if (!TextUtils.isEmpty(topic)) {
            params.put("topicNumberList", topic);
        }
        if (!TextUtils.isEmpty(name)) {
            params.put("subjectCode", name);
        }
        params.put("examId", code);
        sendRequestNoContext(url, params, callback).tagRequest(String.valueOf(context.hashCode()));

    }

    public void requestFriendRecord(Context context,String id,NetworkCallbacks.TypedCallback callback){
        String url = ApiEndpoints.applyAddFriendUrl;
        RequestParams params = new RequestParams();
        params.add("friendId",id);
        sendRequestNoContext(url,params,callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void fetchHomeData(Context context,NetworkCallbacks.TypedCallback callback){
        // Uses enqueueSimple, which takes no parameter set.
        enqueueSimple(ApiEndpoints.getSubjectsQueryUrl,callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void updateErrorBookItem(String tag,String id,NetworkCallbacks.TypedCallback callback) {
        String url = ApiEndpoints.retryDownloadErrorBookUrl;
        RequestParams params = new RequestParams();
        params.put("id", id);
        // Tagged with the caller's tag string rather than a context.
        enqueueWithoutContext(url, params, callback).tagRequest(tag);
    }

    public void submitCorrection(Context context, PostInfo postInfo, String imageUrls, NetworkCallbacks.TypedCallback callback) {
        RequestParams params = new RequestParams();
        params.put("topicSetId", postInfo.getTopicSetId());
        params.put("topicId", postInfo.getTopicId());

        // The corrected answer is wrapped in a JSON object under the key text, so "x=2" becomes
        // {"text":"x=2"}. If put throws, the stack trace is printed and "{}" is sent instead.
        JSONObject correctedAnswerJson = new JSONObject();
        try {
            correctedAnswerJson.put("text", postInfo.getCorrectedAnswer());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("correctedAnswer", correctedAnswerJson.toString());

        // imageUrls is optional here, unlike uploadImages, which always puts it.
        if (!TextUtils.isEmpty(imageUrls)) {
            params.put("imageUrls", imageUrls);
        }
        enqueueWithoutContext(ApiEndpoints.addCorrectedRecordUrl, params, callback)
                .tagRequest(String.valueOf(context.hashCode()));
    }

    public void uploadImages(Context context, String code, String imageStr, NetworkCallbacks.TypedCallback callback) {
        String url = ApiEndpoints.uploadPhotoUrl;
        RequestParams params = new RequestParams();
        params.put("subjectCode", code);
        params.put("imageUrls", imageStr);
        sendRequestNoContext(url, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void fetchFriend(Context context, String code, NetworkCallbacks.TypedCallback callback) {
        String url = ApiEndpoints.acceptFriendApplyUrl;
        RequestParams params = new RequestParams();
        params.add("friendId", code);
        sendRequestNoContext(url, params, callback).tagRequest(String.valueOf(context.hashCode()));
    }

    public void logUserAction(String topicSetId,String action,String data){
        String  url = ApiEndpoints.userActionUrl;
        RequestParams params = new RequestParams();
        // topicSetId is sent as userId, and the app value is fixed.
        params.add("userId",topicSetId);
        params.add("app","tkyh");
        params.add("action",action);
        params.add("data",data);
        // The action and data are logged before the request is sent.
        Logger.log("NetworkManager","useraction action = " + action + " data = " + data);
        // Passes no callback and sets no tag.
        sendRequestNoContext(url,params,null);
    }

}
