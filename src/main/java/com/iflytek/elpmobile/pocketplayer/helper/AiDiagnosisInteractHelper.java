/*
 * Submits the option a learner picked in an in-video interaction. The endpoint and parameters are
 * chosen from the current class type held by KDKTManager, and the request goes through the plugin
 * network manager's GET, with the caller's handler receiving the reply.
 */
package com.iflytek.elpmobile.pocketplayer.helper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.constant.SdkConstants;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.ClassType;
import com.iflytek.elpmobile.pocketplayer.model.InteractInfo;

public class AiDiagnosisInteractHelper extends InteractHelper{
    @Override
    protected void commitAIInteract(InteractInfo interactInfo, String selectOption, ResponseHandler.CommonHandler commonHandler) {
        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        requestParams.put("interactId", interactInfo.interactId);
        requestParams.put("interactOptionId", selectOption);
        // Stays empty for any class type other than AI record or repository. In that case the
        // method returns without sending a request and without calling the handler.
        String url = "";
        if (KDKTManager.getInstance().classType == ClassType.AIRECORD) {
            requestParams.put("token", KDKTManager.getInstance().mToken);
            requestParams.put("vodId", interactInfo.vodIdStr);
            requestParams.put("resourceId", KDKTManager.getInstance().aiRecord.resourceId);
            // Falls back to an empty room id when there is no login info or its room id is empty,
            // so the key is always sent.
            requestParams.put("roomId", (KDKTManager.getInstance().aiLoginInfo != null && !TextUtils.isEmpty(KDKTManager.getInstance().aiLoginInfo.roomId)) ? KDKTManager.getInstance().aiLoginInfo.roomId : "");
            // The record's extendInfo object is serialised into a single JSON string parameter.
            requestParams.put("extendInfo", new Gson().toJson(KDKTManager.getInstance().aiRecord.extendInfo));
            url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), "/experience/v3/aiStudy/submitInteractOption");
        } else if (KDKTManager.getInstance().classType == ClassType.REPOSITORY) {
            // Repository submissions carry only the interaction id and the chosen option.
            url = String.format("%s%s", KDKTStaticConfig.getRepositoryHostUrl(), "/app/storage/submitInteractOption");
        }
        if(TextUtils.isEmpty(url)){
            return;
        }
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, requestParams, commonHandler);
    }
}
