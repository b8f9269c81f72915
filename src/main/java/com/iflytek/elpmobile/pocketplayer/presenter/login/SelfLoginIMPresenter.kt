/*
 * Calls the repository host's live endpoints for the study-room app. init fetches the IM
 * configuration with a GET and parses it into IMConfigInfo. It then hands the SDK app id and user
 * signature to the listener, or reports a failure code. liveHeartbeat posts the student's presence
 * as JSON, and liveLogout sends a GET whose outcome is only logged on failure. No state is kept
 * between calls, so each method builds its own RequestParams.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.login

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.iflytek.elpmobile.network.http.RequestParams
import com.iflytek.elpmobile.network.http.ResponseHandler
import com.iflytek.elpmobile.pocketplayer.constant.KDKTStaticConfig
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants
import com.iflytek.elpmobile.pocketplayer.entity.LogModule
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager
import com.iflytek.elpmobile.pocketplayer.presenter.micBoard.OnLoginIMPresenterListener
import com.iflytek.elpmobile.pocketplayer.util.AppInfo
import com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model.IMConfigInfo

class SelfLoginIMPresenter(onLoginIMPresenterListener: OnLoginIMPresenterListener) : BaseLoginIMPresenter(onLoginIMPresenterListener) {

    override fun init(userId: String) {
        // AppInfo is set up with the application context on every init call, before the request is
        // sent.
        AppInfo.init(Utils.getApp())
        val params = RequestParams()
        // The init URL comes from KDKTStaticConfig, while heartbeat and logout build theirs from
        // NetworkConstants. No parameters are added to this request.
        val url = String.format("%s%s", KDKTStaticConfig.getRepositoryHostUrl(), "/live/getLiveInit")
        KdktSdkPluginManager.getInstance().networkManager.get(url, params, object : ResponseHandler.CommonHandler {
            // Failure logs the error and the request parameters, then passes the server's code and
            // description to the listener unchanged.
            override fun onFailed(errorCode: Int, errorDescription: String) {
                KdktSdkPluginManager.getInstance()
                        .writeErrorLog(LogModule.LOGIN.type, "login->$errorCode,$errorDescription")
                KdktSdkPluginManager.getInstance()
                        .writeErrorLog(LogModule.LOGIN.type, params.getParamString())
                onLoginIMPresenterListener.onKDKTLiveInitFailed(errorCode, errorDescription)
            }

            override fun onSuccess(json: String) {
                try {
                    // Any exception here, whether from a malformed body or from reading fields off
                    // a null result, falls to the catch below instead of escaping the callback.
                    val info = GsonUtils.fromJson(json, IMConfigInfo::class.java)
                    onLoginIMPresenterListener.onKDKTLiveInitSuccess(info.getSdkAppID(), info.getUserSig(), 30)
                } catch (e: Exception) {
                    // A parse failure is reported as code -1 through the same failure callback
                    // that network errors use.
                    onLoginIMPresenterListener.onKDKTLiveInitFailed(-1, "login数据解析异常:" + e.message)
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.LOGIN.type, "login数据解析异常:" + e.message)
                }
            }
        })
    }

    override fun liveHeartbeat(roomId: Int, commonHandler: ResponseHandler.CommonHandler?) {
        val params = RequestParams()
        // Room id and user name are read from the KDKTManager singleton at call time; role and
        // platform are fixed values.
        params.put("roomId", KDKTManager.getInstance().roomId)
        params.put("role", "student")
        params.put("userName", KDKTManager.getInstance().userName)
        params.put("plat", "ANDROID")
        // The parameters go out as a JSON body rather than as form fields.
        params.setUseJsonStreamer(true)
        val url = String.format("%s%s", NetworkConstants.getRepositoryHostUrl(), "/live/heartbeat")
        // The caller's handler, which may be null, receives the result directly.
        KdktSdkPluginManager.getInstance().networkManager.post(url, params, commonHandler)
    }

    override fun liveLogout(roomId: Int, finish: Int) {
        val params = RequestParams()
        params.put("roomId", roomId)
        params.put("role", "student")
        // The finish flag is sent as its decimal string, so 1 becomes "1".
        params.put("finishClass", finish.toString())
        val url = String.format("%s%s", NetworkConstants.getRepositoryHostUrl(), "/live/logOut")
        KdktSdkPluginManager.getInstance().networkManager.get(url, params, object : ResponseHandler.CommonHandler {
            // Success needs no action, because nothing waits on the logout result.
            override fun onSuccess(json: String) {

            }

            // Failures are only written to the error log with the URL, room id and current user
            // id; the listener is not told.
            override fun onFailed(errorCode: Int, errorDescription: String) {
                val message = "dTLiveLogout onFailed，errorCode:$errorCode,errorDescription:$errorDescription"
                KdktSdkPluginManager.getInstance().writeErrorLog(
                        LogModule.DEFAULT.type, "退出直播间接口失败",
                        NetworkConstants.getRepositoryHostUrl() + "/live/logOut", errorCode, errorDescription,
                        roomId, KDKTManager.getInstance().userId)
            }

        })
    }
}
