/*
 * Reports how long a video has been watched to the repository host, identifying the exam and base
 * from the repository params held by the shared manager instance. The server's reply is passed on
 * to an optional caller listener, and failures are also written to the error log.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.repository;

import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.constant.SdkConstants;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;

public class KDKTRepositoryProgressPresenter {
    private static final String URL_UPDATE_VIDEO_WATCH_DURATION = "/app/storage/exam/updateVideoWatchDuration";

    public void updateVideoWatchDuration(int watchDuration, ResponseHandler.CommonHandler listener) {
        RequestParams params = new RequestParams();
        params.setUseJsonStreamer(true);
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        // When repositoryParams is null, both examId and baseId are sent as empty strings, not
        // left out.
        params.put("examId", KDKTManager.getInstance().repositoryParams == null ? "" : KDKTManager.getInstance().repositoryParams.examId);
        params.put("baseId", KDKTManager.getInstance().repositoryParams != null ? KDKTManager.getInstance().repositoryParams.baseId : "");
        // The duration is sent as a decimal string, so a watchDuration of 90 is sent as "90".
        params.put("videoWatchDuration", String.valueOf(watchDuration));

        String urlString = String.format("%s%s", KDKTStaticConfig.getRepositoryHostUrl(), URL_UPDATE_VIDEO_WATCH_DURATION);
        KdktSdkPluginManager.getInstance().getNetworkManager().post(urlString, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String response) {
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onFailed(int statusCode, String errorMsg) {
                // The failure is logged under the repository module before the listener check, so
                // it is recorded even when the caller passed no listener.
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, "上报视频学习时长失败->" + statusCode + errorMsg);
                if (listener != null) {
                    listener.onFailed(statusCode, errorMsg);
                }
            }
        });
    }
}
