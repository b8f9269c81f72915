/*
 * Calls the AI learning host's live endpoints for a mic-board session: init, heartbeat and logout,
 * each a GET carrying the token held by KDKTManager. init returns the sdkAppId and userSig needed
 * for the IM login and may update the shared heartbeat interval in CustomServiceManager. Results
 * of init and logout go to the listener held by BaseLoginIMPresenter. Heartbeat results are only
 * logged when the call fails. All responses arrive asynchronously through the plugin's network
 * manager.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.micBoard;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.CustomServiceManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.presenter.login.BaseLoginIMPresenter;
import com.iflytek.elpmobile.pocketplayer.util.AppInfo;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class KDKTMicBoardPresenter extends BaseLoginIMPresenter {

    private static final String TAG = KDKTMicBoardPresenter.class.getSimpleName();

    /**
     * Path suffixes appended to the AI learning host URL by each request below.
     */
    private static final String URL_LIVE_INIT = "/live/init";

    private static final String URL_LIVE_HB = "/live/heartBeat";

    private static final String URL_LIVE_LOGOUT = "/live/logout";

    public KDKTMicBoardPresenter(OnLoginIMPresenterListener onLoginIMPresenterListener) {
        super(onLoginIMPresenterListener);
    }

    /**
     * Sets up AppInfo with the application before building the request, then sends userId and
     * token to the init endpoint.
     */
    @Override
    public void init(@NonNull String userId) {

        AppInfo.init(Utils.getApp());

        RequestParams requestParams = new RequestParams();

        requestParams.put("userId", userId);

        requestParams.put("token", KDKTManager.getInstance().mToken);

        String url = String.format("%s%s", NetworkConstants.getAILearningHostUrl(), URL_LIVE_INIT);

        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, requestParams, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String s) {

                // If parsing fails, the stack trace is printed and the listener is told of the
                // failure.
                try {
                    JSONObject json = new JSONObject(s);
                    String sdkAppId = json.optString("sdkAppId");
                    String userSig = json.optString("userSig");
                    // The key is read exactly as spelled. optInt yields 0 when it is absent or not
                    // numeric. Only a positive value replaces the shared interval, so 0 keeps the
                    // previous one, but the listener still receives the raw value, for example 0.
                    int heartBeatInterval = json.optInt("heartBeatInteval");
                    if (heartBeatInterval > 0) {
                        CustomServiceManager.getInstance().heartBeatInterval = heartBeatInterval;
                    }
                    // Runs inside the try, so an exception thrown by the listener itself is also
                    // caught and turned into an init failure with code -1. String.valueOf turns a
                    // null message into "null".
                    getOnLoginIMPresenterListener().onKDKTLiveInitSuccess(sdkAppId, userSig, heartBeatInterval);
                    KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type, "/live/init:" + s);
                } catch (Exception e) {
                    e.printStackTrace();
                    getOnLoginIMPresenterListener().onKDKTLiveInitFailed(-1, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onFailed(int code, String s) {

                // Transport or server failure; the listener gets the network code and text
                // unchanged.
                getOnLoginIMPresenterListener().onKDKTLiveInitFailed(code, s);
                KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type, "/live/initonFailed:" + code + "," + s);
            }
        });
    }

    /**
     * Without a token the heartbeat is skipped silently: no request is sent and no callback or log
     * is made.
     */
    @Override
    public void liveHeartbeat(int roomId, @Nullable ResponseHandler.CommonHandler commonHandler) {

        if (TextUtils.isEmpty(KDKTManager.getInstance().mToken)) {
            return;
        }

        RequestParams requestParams = new RequestParams();

        requestParams.put("roomId", roomId);

        // The role is always sent as STUDENT.
        requestParams.put("role", "STUDENT");

        requestParams.put("token", KDKTManager.getInstance().mToken);

        String url = String.format("%s%s", NetworkConstants.getAILearningHostUrl(), URL_LIVE_HB);

        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, requestParams, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFailed(int code, String s) {

                // Heartbeat failures are logged with the full URL, code, message, room id and user
                // id; nothing is forwarded to the listener.
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.DEFAULT.type, "连麦白板心跳接口失败", NetworkConstants.getAILearningHostUrl() + URL_LIVE_HB, code, s, roomId, KDKTManager.getInstance().userId);
            }
        });
    }

    /**
     * Unlike the heartbeat, this sends the request even with an empty token. The finish flag is
     * sent as its decimal string, for example 1 becomes "1".
     */
    @Override
    public void liveLogout(int roomId, int isFinish) {

        RequestParams requestParams = new RequestParams();

        requestParams.put("roomId", roomId);

        requestParams.put("finish", String.valueOf(isFinish));

        requestParams.put("token", KDKTManager.getInstance().mToken);

        String url = String.format("%s%s", NetworkConstants.getAILearningHostUrl(), URL_LIVE_LOGOUT);

        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, requestParams, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String s) {

                getOnLoginIMPresenterListener().onKDKTLiveLogoutSuccess();
            }

            @Override
            public void onFailed(int code, String s) {

                // The listener is notified before the failure is written to the error log.
                getOnLoginIMPresenterListener().onKDKTLiveLogoutFailed(code, s);

                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.DEFAULT.type, "连麦白板登出接口失败", NetworkConstants.getAILearningHostUrl() + URL_LIVE_LOGOUT, code, s, roomId, KDKTManager.getInstance().userId);
            }
        });
    }
}
