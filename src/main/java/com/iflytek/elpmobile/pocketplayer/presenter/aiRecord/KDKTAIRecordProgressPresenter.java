/*
 * Reports an AI-record learner's activity to the server: time spent on a video, learning-process
 * steps, and playback progress. All three methods first require KDKTManager's aiRecord, return
 * silently without it, and copy its route, package and resource ids into a JSON body tagged with
 * IGNORE_REQUEST_PARAMS_INTERCEPTOR. Video time goes to the ZBPT host and reaches the caller
 * through IAIRecordSaveProgressListener; the two upload methods go to the AI-learning host from
 * NetworkConstants and only write a log line. AiDiagnosisProgressPresenter overrides the time save
 * to change its path.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.aiRecord;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants;
import com.iflytek.elpmobile.pocketplayer.constant.SdkConstants;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.AIVideoType;

public class KDKTAIRecordProgressPresenter {
    /**
     * Relative paths: the first is appended to the ZBPT host, the two /hx/ ones to the AI-learning
     * host.
     */
    private static final String URL_SAVE_USER_VIDEO_TIME = "/user/study/saveUserVideoTime";
    private static final String URL_UPLOAD_LEARNING_PROCESS = "/hx/learning/uploadLearningProcess";
    private static final String URL_UPLOAD_VIDEO_PROGRESS = "/hx/learning/uploadVideoProcess";

    public KDKTAIRecordProgressPresenter() {
    }

    /**
     * @param subjectId
     * @param videoId
     * @param videoType
     * @param showTime
     * @param listener
     * @return void
     * @method saveUserVideoProgress
     * @description 保存进度
     */
    public void saveUserVideoProgress(String subjectId, String videoId, int videoType, long showTime, IAIRecordSaveProgressListener listener) {
        // No aiRecord means no request and no listener call.
        if (KDKTManager.getInstance().aiRecord == null) {
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        // A null extendInfo makes both ids empty strings; the keys are still sent.
        String studyRouteId = KDKTManager.getInstance().aiRecord.extendInfo != null ? KDKTManager.getInstance().aiRecord.extendInfo.studyRouteId : "";
        String packageId = KDKTManager.getInstance().aiRecord.extendInfo != null ? KDKTManager.getInstance().aiRecord.extendInfo.packageId : "";
        String resourceId = KDKTManager.getInstance().aiRecord.resourceId;
        requestParams.put("studyRouteId", studyRouteId);
        requestParams.put("packageId", packageId);
        requestParams.put("resourceId", resourceId);
        // An empty or null subjectId is left out of the body; videoId is always present, empty
        // when not given.
        if (!TextUtils.isEmpty(subjectId)) {
            requestParams.put("subjectId", subjectId);
        }
        requestParams.put("videoId", !TextUtils.isEmpty(videoId) ? videoId : "");
        // Only REKNOWLEDGE is remapped; any other type value is sent unchanged, converted to a
        // string.
        if (videoType == AIVideoType.REKNOWLEDGE.type) {
            videoType = 1;//入库规则-》知识点视频=1
        }
        requestParams.put("videoType", videoType + "");
        // showTime is sent as its decimal string, e.g. 45000 becomes "45000"; the unit is whatever
        // the caller passes.
        requestParams.put("showTime", showTime + "");
        requestParams.setUseJsonStreamer(true);
        String url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), URL_SAVE_USER_VIDEO_TIME);
        // Captured for the success log before posting; it formats the raw videoId, so null shows
        // as "null" even though the body carries an empty string.
        String paramsStr = String.format("studyRouteId:%s--packageId:%s--resourceId:%s--videoId:%s--videoType:%s--showTime:%s", studyRouteId, packageId, resourceId, videoId, videoType + "", showTime + "");
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, requestParams,
                new ResponseHandler.CommonHandler() {

                    @Override
                    public void onSuccess(String response) {
                        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "保存用户观看视频记录成功 -> " + paramsStr);
                        // The listener is optional; both outcomes are logged either way.
                        if (null != listener) {
                            listener.onSaveProgressSuccess();
                        }
                    }

                    @Override
                    public void onFailed(int errid, String errMsg) {
                        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "保存用户观看视频记录失败 -> " + errid + errMsg);
                        if (null != listener) {
                            listener.onSaveProgressFail(errid, errMsg);
                        }
                    }
                });
    }

    /**
     * @param learningType
     * @param guideId
     * @param subjectId
     * @param exerciseId
     * @param videoFileId
     * @return void
     * @method uploadLearningProcess
     * @description 慧学数据-学习进度上报
     */
    public void uploadLearningProcess(String learningType, String guideId, String subjectId, String exerciseId,
                                      String videoFileId) {
        // Requires aiRecord like the other reports; learningType is always sent, the four ids only
        // when non-empty.
        if (KDKTManager.getInstance().aiRecord == null) {
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        String studyRouteId = KDKTManager.getInstance().aiRecord.extendInfo != null
                ? KDKTManager.getInstance().aiRecord.extendInfo.studyRouteId : "";
        String packageId = KDKTManager.getInstance().aiRecord.extendInfo != null
                ? KDKTManager.getInstance().aiRecord.extendInfo.packageId : "";
        String resourceId = KDKTManager.getInstance().aiRecord.resourceId;
        requestParams.put("studyRouteId", studyRouteId);
        requestParams.put("packageId", packageId);
        requestParams.put("resourceId", resourceId);
        requestParams.put("learningType", learningType);
        if (!TextUtils.isEmpty(guideId)) {
            requestParams.put("guideId", guideId);
        }
        if (!TextUtils.isEmpty(subjectId)) {
            requestParams.put("subjectId", subjectId);
        }
        if (!TextUtils.isEmpty(exerciseId)) {
            requestParams.put("exerciseId", exerciseId);
        }
        if (!TextUtils.isEmpty(videoFileId)) {
            requestParams.put("videoFileId", videoFileId);
        }
        requestParams.setUseJsonStreamer(true);
        // Unlike saveUserVideoProgress this targets the AI-learning host and takes no listener, so
        // callers cannot see the outcome.
        String url = String.format("%s%s", NetworkConstants.getAILearningHostUrl(), URL_UPLOAD_LEARNING_PROCESS);
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, requestParams,
                new ResponseHandler.CommonHandler() {

                    @Override
                    public void onSuccess(String response) {
                        // Serializes the whole RequestParams object with Gson to record what was
                        // sent.
                        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type,
                                "慧学学习进度记录成功:" + GsonUtils.toJson(requestParams));
                    }

                    @Override
                    public void onFailed(int errid, String errMsg) {
                        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type,
                                "慧学学习进度记录失败 -> " + errid + errMsg);
                    }
                });
    }

    /**
     * @param subjectId
     * @param videoResidualSeconds 视频剩余秒数
     * @param type
     * @param exerciseId
     * @param progress
     * @param suspendFlag          视频暂停状态 true 暂停  false 播放
     * @param videoId
     * @return void
     * @method uploadVideoProgress
     * @description 视频播放过程中上报播放进度
     */
    public void uploadVideoProgress(String subjectId, int videoResidualSeconds, String type, String exerciseId, int progress, boolean suspendFlag, String videoId) {
        // subjectId, type and videoId are sent even when empty, while exerciseId is added only
        // when non-empty.
        if (KDKTManager.getInstance().aiRecord == null) {
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        String studyRouteId = KDKTManager.getInstance().aiRecord.extendInfo != null
                ? KDKTManager.getInstance().aiRecord.extendInfo.studyRouteId : "";
        String packageId = KDKTManager.getInstance().aiRecord.extendInfo != null
                ? KDKTManager.getInstance().aiRecord.extendInfo.packageId : "";
        String resourceId = KDKTManager.getInstance().aiRecord.resourceId;
        requestParams.put("studyRouteId", studyRouteId);
        requestParams.put("packageId", packageId);
        requestParams.put("resourceId", resourceId);
        requestParams.put("subjectId", subjectId);
        // Falls back to 150 when no config entity is loaded; the value is put as a double either
        // way.
        double hxFirstRemindSeconds = KDKTManager.getInstance().configEntity == null
                ? 150 : KDKTManager.getInstance().configEntity.hxFirstRemindSeconds;
        requestParams.put("hxFirstRemindSeconds", hxFirstRemindSeconds);
        // Mixed types in the body: residual seconds and suspendFlag go in as int and boolean,
        // progress as a string, e.g. 80 becomes "80".
        requestParams.put("videoResidualSeconds", videoResidualSeconds);
        requestParams.put("type", type);
        if (!TextUtils.isEmpty(exerciseId)) {
            requestParams.put("exerciseId", exerciseId);
        }
        requestParams.put("progress", String.valueOf(progress));
        requestParams.put("suspendFlag", suspendFlag);
        requestParams.put("videoId", videoId);
        requestParams.setUseJsonStreamer(true);
        String url = String.format("%s%s", NetworkConstants.getAILearningHostUrl(), URL_UPLOAD_VIDEO_PROGRESS);
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, requestParams,
                new ResponseHandler.CommonHandler() {

                    @Override
                    public void onSuccess(String response) {
                        // Success and failure are only logged; nothing is returned to the caller.
                        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type,
                                "慧学视频播放记录成功:" + GsonUtils.toJson(requestParams));
                    }

                    @Override
                    public void onFailed(int errid, String errMsg) {
                        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type,
                                "慧学视频播放记录失败 -> " + errid + errMsg);
                    }
                });
    }

    /**
     * Result of saveUserVideoProgress: success after the post succeeds, failure with the network
     * manager's error id and message; neither fires when aiRecord is missing.
     */
    public interface IAIRecordSaveProgressListener {
        void onSaveProgressSuccess();

        void onSaveProgressFail(int errId, String errMsg);
    }
}
