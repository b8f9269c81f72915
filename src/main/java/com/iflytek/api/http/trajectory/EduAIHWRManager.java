/*
 * Runs handwriting recognition through the Ai singleton, but only while the weakly held Context is
 * still reachable and PermissionUtils reports that every permission is granted. requestHWR stores
 * the caller's callback in a field and then calls startHWRServer. startHWRServer passes the
 * request to Ai.getInstance().hwr and maps onResponse to onSuccess and onFailure to onFailure.
 * requestHWRCN does the same for Chinese recognition without touching the field.
 * getTrajectoryRoute writes a resolved domain, or a fixed default, into the static
 * BaseService.BASEURL and then starts recognition, so it changes the base URL for all BaseService
 * users.
 */
package com.iflytek.api.http.trajectory;

import android.content.Context;

import com.iflytek.api.AICallBack;
import com.iflytek.api.Ai;
import com.iflytek.api.base.EduAICallBack;
import com.iflytek.api.callback.exception.AiError;
import com.iflytek.api.param.EduAITrajectoryCNParams;
import com.iflytek.api.param.EduAITrajectoryParams;
import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.mode.response.guiji.EduAIHWRCNResponse;
import com.iflytek.mode.response.guiji.EduAIHWRResponse;
import com.iflytek.mode.response.route.EduAIRouteResponse;
import com.iflytek.serivces.base.AiErrorCodeMsg;
import com.iflytek.serivces.base.BaseService;
import com.iflytek.utils.EduAIStringUtils;
import com.iflytek.utils.PermissionUtils;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

public class EduAIHWRManager {

    private static final String TAG = AIConfig.TAG + "_EduAiHandWritingManager";
    /**
     * Both request methods treat a cleared reference like missing permissions, so a collected
     * Context makes every request fail with CODE_UNAVAILABLE.
     */
    private WeakReference<Context> weakReference;
    /**
     * Only requestHWR uses this field. Each call replaces it, but a request already in flight
     * still reports to the listener it was started with.
     */
    private EduAICallBack<EduAIHWRResponse> listener;

    public EduAIHWRManager(Context context) {
        weakReference = new WeakReference<>(context);
    }

    /**
     * 获取域名
     */
    private void getTrajectoryRoute(String appId, String apiSecret, String apiKey, @NotNull EduAITrajectoryParams trajectoryRequest) {
        // Both branches end in startHWRServer, so recognition is sent whether the route lookup
        // succeeds or fails; only the stored base URL differs.
        Ai.getInstance().getAIBaseRoute(appId, apiSecret, apiKey, new AICallBack<EduAIRouteResponse>() {
            @Override
            public void onFailure(AiError e) {
                BaseService.BASEURL = "http://aihttp.test.example";
                startHWRServer(trajectoryRequest);
            }

            @Override
            public void onResponse(EduAIRouteResponse response) {
                // The returned domain is used only when the response, its data and the domain are
                // all non-empty; any missing part selects the default.
                if(response != null && response.getData() != null && EduAIStringUtils.isNotEmpty(response.getData().getDomain())){
                    BaseService.BASEURL = response.getData().getDomain();
                }else{
                    BaseService.BASEURL = "http://aihttp.test.example";
                }
                startHWRServer(trajectoryRequest);
            }
        });
    }

    /**
     * 执行手写识别
     */
    private void startHWRServer(EduAITrajectoryParams trajectoryRequest){
        // Without a stored listener the result has nowhere to go, so the request is not sent and
        // only a log line is left.
        if(listener == null){
            Logcat.e(TAG,"listener is null");
            return;
        }
        // This final local is what binds each in-flight request to its own listener; reading the
        // field inside the callbacks would send results to whichever listener requestHWR set last.
        final EduAICallBack<EduAIHWRResponse> callBack = listener;
        Ai.getInstance().hwr(trajectoryRequest, new AICallBack<EduAIHWRResponse>() {
            @Override
            public void onFailure(AiError e) {
                if(callBack != null){
                    callBack.onFailure(e);
                }
            }

            @Override
            public void onResponse(EduAIHWRResponse eduAIHWRResponse) {
                if(callBack != null){
                    callBack.onSuccess(eduAIHWRResponse);
                }
            }
        });
    }

    /**
     * 手写识别
     */
    public void requestHWR(@NotNull EduAITrajectoryParams trajectoryRequest, @NotNull EduAICallBack<EduAIHWRResponse> listener) {
        // The listener is stored only when this check passes, so a failed check leaves the
        // previous listener in place.
        if(weakReference != null && weakReference.get() != null && PermissionUtils.getInstance().hasAllPermissions(weakReference.get())){
            this.listener = listener;
            // The field must be assigned before this call because startHWRServer reads it rather
            // than taking a parameter.
            startHWRServer(trajectoryRequest);
        }else{
            // The failure is reported at once on the caller's thread, and no network call is made.
            listener.onFailure(new AiError(AiErrorCodeMsg.CODE_UNAVAILABLE, "no permission"));
        }
    }

    /**
     * 手写中文识别
     */
    public void requestHWRCN(@NotNull EduAITrajectoryCNParams requestParams, @NotNull EduAICallBack<EduAIHWRCNResponse> listener) {
        Logcat.e("EduAIHWRManager requestHWRCN");
        // Each call's listener is captured by its own anonymous callback, so overlapping Chinese
        // requests do not share state.
        if (weakReference != null && weakReference.get() != null && PermissionUtils.getInstance().hasAllPermissions(weakReference.get())) {
            Ai.getInstance().hwrCN(requestParams, new AICallBack<EduAIHWRCNResponse>() {
                @Override
                public void onFailure(AiError e) {
                    if (listener != null) {
                        listener.onFailure(e);
                    }
                }

                @Override
                public void onResponse(EduAIHWRCNResponse responseResult) {
                    if (listener != null) {
                        listener.onSuccess(responseResult);
                    }
                }
            });

        } else {
            // A null listener cannot receive the failure, so it is only logged.
            if (listener != null) {
                listener.onFailure(new AiError(AiErrorCodeMsg.CODE_UNAVAILABLE, "no permission"));
            } else {
                Logcat.e("权限不够");
            }
        }
    }
}
