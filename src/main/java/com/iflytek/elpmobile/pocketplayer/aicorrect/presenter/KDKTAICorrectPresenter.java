/*
 * Requests the correction resource from the server and hands the parsed result to a registered
 * callback. A caller sets the callback and then calls getCorrectResource. The network layer
 * answers through a handler that logs the outcome, parses the reply with Gson into
 * AICorrectResource, and reports success or failure. Release clears the callback, so later replies
 * reach no listener.
 */
package com.iflytek.elpmobile.pocketplayer.aicorrect.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.aicorrect.mode.AICorrectResource;
import com.iflytek.elpmobile.pocketplayer.constant.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.constant.SdkConstants;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;

public class KDKTAICorrectPresenter {
    //获取订正资源
    private final static String URL_CORRECT_RESOURCE = "/revised/getResource";

    /**
     * Shared with subclasses. It may be null, so every delivery checks it first.
     */
    protected ICorrectResourceCallback mCallback;

    /**
     * 获取订正资源
     */
    public void getCorrectResource() {
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        params.put("token", KDKTManager.getInstance().mToken); //登录用户鉴权
        params.put("resourceId", KDKTManager.getInstance().aiRecord.resourceId); //资源id
        params.put("roomId", KDKTManager.getInstance().aiLoginInfo != null && !TextUtils.isEmpty(KDKTManager.getInstance().aiLoginInfo.roomId) ? KDKTManager.getInstance().aiLoginInfo.roomId : ""); //房间id
        params.put("userId", KDKTManager.getInstance().aiRecord.userId); //业务用户id
        //拓展参数
        params.put("extendInfo", new Gson().toJson(KDKTManager.getInstance().aiRecord.extendInfo));

        // The host is followed directly by the path with no separator added, so the path must
        // supply the leading slash.
        String url = String.format("%s%s",
                KDKTStaticConfig.getZBPTHostUrl(),
                URL_CORRECT_RESOURCE);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String headers) {

                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type,
                        "获取订正资源成功");

                try {
                    AICorrectResource correctResource = new Gson().fromJson(headers, AICorrectResource.class);

                    if (mCallback != null) {
                        mCallback.onCorrectResource(correctResource);
                    }
                } catch (Exception e) {
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type,
                            String.format("获取订正资源失败: %s %s",
                                    -1,
                                    "数据解析异常"));

                    if (mCallback != null) {
                        mCallback.onCorrectResourceFail(-1, "数据解析异常");
                    }
                }
            }

            @Override
            public void onFailed(int errNo, String errText) {
                // Network errors pass the layer's own code and text through unchanged, unlike the
                // fixed -1 used for parse errors.
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type,
                        String.format("获取订正资源失败: %s %s", errNo, errText));

                if (mCallback != null) {
                    mCallback.onCorrectResourceFail(errNo, errText);
                }
            }
        });

    }

    public void release() {
        // Pending requests are not cancelled. Their replies still get logged but skip delivery.
        mCallback = null;
    }

    public void setCorrectResourceCallback(ICorrectResourceCallback callback) {
        this.mCallback = callback;
    }
}
