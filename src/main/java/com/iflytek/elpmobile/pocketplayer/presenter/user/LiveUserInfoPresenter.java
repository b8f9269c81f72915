/*
 * Listens on the IM channel for the small-class MVP command. After a random delay it refetches the
 * user's level and MVP status from the live-platform host, then posts the command's message as a
 * system message. The constructor registers the observer with KDKTIMManager and release removes
 * it, so commands are handled until release is called. Both the command path and the no-argument
 * getUserMVPInfo end in the same request. On a successful response that request sets KDKTManager's
 * shared isMVP flag. It posts the message whether the request succeeds or fails.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.user;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.event.KDKTBaseCmdObserver;
import com.iflytek.elpmobile.pocketplayer.event.handler.CmdDataHandler;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;

import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveUserInfoPresenter {
    public static final String URL_GET_MVP_INFO = "/room/getLevelsAndMVPInfo";
    private final KDKTBaseCmdObserver mCmdObserver = new KDKTBaseCmdObserver();

    public LiveUserInfoPresenter() {
        mCmdObserver.addCmdHandler("CMD$V1$SEND_SMALLCLASSMVPINFO", new CmdDataHandler<KDKTCommandMVP>() {
            @Override
            public void onActionData(String action, KDKTCommandMVP obj) {
                // A null command still triggers the refetch, with an empty message. The message is
                // chosen by the current small-class code held by KDKTManager.
                String msg = obj == null ? "" : obj.getMvpMessage(KDKTManager.getInstance().getSmallClassCode());

                // random delay so that clients do not all request at the same moment
                int delayMills = new SecureRandom().nextInt(3 * 1000);
                // The delay ranges from 0 to 2999 ms, and the request starts on the UI thread once
                // it elapses.
                ThreadUtils.runOnUiThreadDelayed(() -> getUserMVPInfo(msg), delayMills);
            }
        });
        KDKTIMManager.getInstance().addObserver(mCmdObserver);
    }

    public void getUserMVPInfo() {
        // Refetches without a command, so the string posted afterwards is empty.
        getUserMVPInfo("");
    }

    public void release() {
        KDKTIMManager.getInstance().deleteObserver(mCmdObserver);
    }

    public void getUserMVPInfo(String mvpMsg) {
        RequestParams requestParams = new RequestParams();
        requestParams.setRetryCount(3);
        // The URL is the host followed by the fixed path; for a host H this gives
        // H/room/getLevelsAndMVPInfo.
        String url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), URL_GET_MVP_INFO);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, requestParams, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONObject medalJsonObject = jsonObject.optJSONObject("medal");
                    // True only when a medal object exists and its isMVP is 1. A missing field
                    // gives optInt 0, so the flag becomes false. After a JSONException the flag
                    // keeps its old value.
                    KDKTManager.getInstance().isMVP = medalJsonObject != null && medalJsonObject.optInt("isMVP") == 1;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after a parse error too, because the catch does not return.
                KDKTIMManager.getInstance().postSystemMessage(mvpMsg);
            }

            @Override
            public void onFailed(int statusCode, String error) {
                // On failure isMVP is left unchanged, but the message is still posted.
                KDKTIMManager.getInstance().postSystemMessage(mvpMsg);
            }
        });
    }
}
