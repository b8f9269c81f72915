/*
 * Fetches correction resources for the diagnosis flow by overriding the parent's request so that
 * it hits a different endpoint path on the same host. Parameters, logging, parsing and callbacks
 * are the same as in the parent. Results go to the callback held in the inherited field. The
 * caller registers that callback with the parent's setter before requesting and clears it with
 * release. After release, replies are only logged.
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

public class AiDiagnosisCorrectPresenter extends KDKTAICorrectPresenter{
    //获取订正资源
    private final static String URL_CORRECT_RESOURCE = "/experience/revised/getResource";

    /**
     * 获取订正资源
     */
    @Override
    public void getCorrectResource() {
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        params.put("token", KDKTManager.getInstance().mToken); //登录用户鉴权
        // aiRecord is read without a null check, so KDKTManager must hold a record before this
        // runs.
        params.put("resourceId", KDKTManager.getInstance().aiRecord.resourceId); //资源id
        // Falls back to an empty string when there is no login info or its roomId is empty, so the
        // parameter is always sent.
        params.put("roomId", KDKTManager.getInstance().aiLoginInfo != null && !TextUtils.isEmpty(KDKTManager.getInstance().aiLoginInfo.roomId) ? KDKTManager.getInstance().aiLoginInfo.roomId : ""); //房间id
        params.put("userId", KDKTManager.getInstance().aiRecord.userId); //业务用户id
        //拓展参数
        params.put("extendInfo", new Gson().toJson(KDKTManager.getInstance().aiRecord.extendInfo));

        String url = String.format("%s%s",
                KDKTStaticConfig.getZBPTHostUrl(),
                URL_CORRECT_RESOURCE);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String headers) {

                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type,
                        "获取订正资源成功");

                try {
                    // A reply that is not valid JSON for AICorrectResource makes Gson throw, and
                    // the catch below turns that into a failure with code -1.
                    AICorrectResource correctResource = new Gson().fromJson(headers, AICorrectResource.class);

                    // The success callback runs inside the try, so an exception it throws is also
                    // reported as a -1 parse failure.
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
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type,
                        String.format("获取订正资源失败: %s %s", errNo, errText));

                if (mCallback != null) {
                    // Network errors pass the layer's own code and text through unchanged.
                    mCallback.onCorrectResourceFail(errNo, errText);
                }
            }
        });

    }
}
