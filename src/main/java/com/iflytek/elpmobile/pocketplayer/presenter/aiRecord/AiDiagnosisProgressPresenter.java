/*
 * Saves how long a user watched a video in an AI diagnosis session by posting to
 * /experience/user/study/saveUserVideoTime on the ZBPT host. It overrides the parent's progress
 * save with the same request body and logging, changing only the path; the route, package and
 * resource ids come from KDKTManager's aiRecord, and the outcome goes to the optional listener.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.aiRecord;

import android.text.TextUtils;

import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.constant.SdkConstants;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.AIVideoType;

public class AiDiagnosisProgressPresenter extends KDKTAIRecordProgressPresenter {

    private static final String URL_SAVE_USER_VIDEO_TIME = "/experience/user/study/saveUserVideoTime";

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
    @Override
    public void saveUserVideoProgress(String subjectId, String videoId, int videoType, long showTime, IAIRecordSaveProgressListener listener) {
        // With no aiRecord the method returns before building anything, so the listener is never
        // called.
        if (KDKTManager.getInstance().aiRecord == null) {
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        // A missing extendInfo sends empty route and package ids rather than omitting the keys.
        String studyRouteId = KDKTManager.getInstance().aiRecord.extendInfo != null ? KDKTManager.getInstance().aiRecord.extendInfo.studyRouteId : "";
        String packageId = KDKTManager.getInstance().aiRecord.extendInfo != null ? KDKTManager.getInstance().aiRecord.extendInfo.packageId : "";
        String resourceId = KDKTManager.getInstance().aiRecord.resourceId;
        requestParams.put("studyRouteId", studyRouteId);
        requestParams.put("packageId", packageId);
        requestParams.put("resourceId", resourceId);
        // subjectId is sent only when non-empty, while videoId is always sent, as an empty string
        // if null or empty.
        if (!TextUtils.isEmpty(subjectId)) {
            requestParams.put("subjectId", subjectId);
        }
        requestParams.put("videoId", !TextUtils.isEmpty(videoId) ? videoId : "");
        // Only the REKNOWLEDGE type is remapped; every other videoType value is sent unchanged,
        // converted to a string.
        if (videoType == AIVideoType.REKNOWLEDGE.type) {
            videoType = 1;//入库规则-》知识点视频=1
        }
        requestParams.put("videoType", videoType + "");
        requestParams.put("showTime", showTime + "");
        requestParams.setUseJsonStreamer(true);
        String url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), URL_SAVE_USER_VIDEO_TIME);
        // Built for the success log; it formats the raw videoId, so a null id appears as "null"
        // there while the request holds an empty string.
        String paramsStr = String.format("studyRouteId:%s--packageId:%s--resourceId:%s--videoId:%s--videoType:%s--showTime:%s", studyRouteId, packageId, resourceId, videoId, videoType + "", showTime + "");
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, requestParams,
                new ResponseHandler.CommonHandler() {

                    @Override
                    public void onSuccess(String response) {
                        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "保存用户观看视频记录成功 -> " + paramsStr);
                        // The listener may be null; the log is still written on both outcomes.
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
}
