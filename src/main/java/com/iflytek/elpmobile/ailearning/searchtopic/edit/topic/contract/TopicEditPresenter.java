/*
 * Uploads a question photo when it has no remote URL yet, then runs an image search and hands the
 * result to the attached view. Control runs submitSearch, uploadThenSearch, the upload callback,
 * searchTopic, the background task and then showSearchResult. The SearchTopicInfo passed in is the
 * shared state: each step writes into it (uploadImageUrl, topicInfo), and the same object is
 * handed on. Neither an upload failure nor a search failure stops the chain, so the view gets the
 * object either way and must check needSearchTopic() to tell success from failure.
 */
package com.iflytek.elpmobile.ailearning.searchtopic.edit.topic.contract;

import android.graphics.Bitmap;

import com.alibaba.sdk.android.oss.common.utils.DateUtil;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.iflytek.elpmobile.ailearning.correction.aiplat.mode.TopicInfo;
import com.iflytek.elpmobile.ailearning.correction.api.ImageBase64Util;
import com.iflytek.elpmobile.ailearning.correction.api.TopicSearchApi;
import com.iflytek.elpmobile.ailearning.searchtopic.SearchTopicLog;
import com.iflytek.elpmobile.ailearning.searchtopic.edit.topic.mode.SearchTopicInfo;
import com.iflytek.elpmobile.ailearning.utils.CommonUtils2;
import com.iflytek.elpmobile.framework.utils.AiImagePaths;
import com.iflytek.elpmobile.upload.model.UploadResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TopicEditPresenter extends TopicEditContract.Presenter {
    @Override
    public void submitSearch(final SearchTopicInfo info) {
        // A null request is dropped silently, and the view gets no callback.
        if (info == null) {
            return;
        }
        uploadThenSearch(info);
    }

    private void searchTopic(final SearchTopicInfo info) {
        // A request that already holds a successful result is answered at once, with no network
        // call, so resubmitting the same object does not search twice.
        if (info != null && !info.needSearchTopic()) {
            if (getView()!=null){
                getView().showSearchResult(info);
            }
            return;
        }
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<SearchTopicInfo>() {
            @Override
            public SearchTopicInfo doInBackground() throws Throwable {
                String imageBase64 = null;
                TopicInfo topicInfo = null;
                // Bitmap decoding, Base64 encoding and the search call share one catch. If any of
                // them fails, topicInfo stays null and the flow falls through to the failure log,
                // with code and traceId shown as -1.
                try {
                    Bitmap bitmap = ImageUtils.getBitmap(info.imagePath);
                    imageBase64 = ImageBase64Util.encodeBitmap(bitmap);
                    topicInfo = TopicSearchApi.singleSearchWithAuthRetry(imageBase64, info.subjectCode, info.phaseCode, AiImagePaths.defaultSpan);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only a successful result is stored. On failure, info.topicInfo keeps whatever it
                // held before, so needSearchTopic() stays true.
                if (topicInfo != null && topicInfo.isSuccess()) {
                    info.topicInfo = topicInfo;
                    SearchTopicLog.log(String.format("搜题成功 : size = %s traceId = %s",topicInfo.getSameTopicSize(),topicInfo.traceId));
                } else {
                    SearchTopicLog.log(String.format("搜题失败 : code = %s traceId = %s", topicInfo != null ? topicInfo.code : "-1", topicInfo != null ? topicInfo.traceId : "-1"));
                }
                return info;
            }

            @Override
            public void onSuccess(SearchTopicInfo result) {
                // The view is checked again because it may have detached while the background
                // search ran.
                if (getView() != null) {
                    getView().showSearchResult(result);
                }
            }
        });
    }

    private void uploadThenSearch(final SearchTopicInfo info) {
        // Uploads only when there is a local path and no uploaded URL yet. After one successful
        // upload, later submits of the same object go straight to the search.
        if (info.needUpdateImage()) {
            CommonUtils2.uploadJson(info.imagePath, (UploadResult result) -> {
                if (result != null && result.isSuccess()) {
                    info.uploadImageUrl = result.getAbsoluteUrl();
                    SearchTopicLog.log(String.format("上传图片结果 : %s", info.uploadImageUrl));
                } else {
                    SearchTopicLog.log(String.format("上传图片失败 : errorCode = %s errorMsg = %s",result != null ? result.getErrorCode() : "null",result != null ? result.getErrorInfo() : "null"));
                }
                // The search runs even when the upload failed. In that case uploadImageUrl stays
                // empty, so the next submit retries the upload.
                searchTopic(info);
            });
        } else {
            searchTopic(info);
        }
    }

    private static long parseUtcSeconds(String utcTimeString) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

            Date date = sdf.parse(utcTimeString);
            return date.getTime() / 1000; // 转换为秒级时间戳
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DateUtil.getFixedSkewedTimeMillis() / 1000 + 30;
    }
}
