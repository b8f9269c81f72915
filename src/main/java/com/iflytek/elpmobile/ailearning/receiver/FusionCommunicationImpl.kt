/*
 * Connects the app to the cross-process communication layer by registering one instance four ways
 * with the CommunicationManager singleton, so queries, pushed data, product events and service
 * events all arrive here. Queries reach query2, which answers fixed keys from user data or passes
 * JSON with a fusion_preferences module to FusionPreferences. Pushed messages, whether strings or
 * UTF-8 bytes from writeData, go through onDataReceived and are routed by their JSON module or raw
 * text. Product events check the launcher version before a module launch, refresh login state and
 * then hand off to ReceiveUtils. A kill_all_app event clears the session and ends the process.
 */
package com.iflytek.elpmobile.ailearning.receiver

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.iflytek.aixue.log.JniUtils
import com.iflytek.aixue.process.communication.CommunicationManager
import com.iflytek.aixue.process.communication.callback.DataHandler
import com.iflytek.aixue.process.communication.callback.DataSink
import com.iflytek.aixue.process.communication.service.IServiceDataCallback
import com.iflytek.aixue.process.communication.util.AppContext
import com.iflytek.app.zxcorelib.model.RequestHeadInfo
import com.iflytek.app.zxcorelib.plugactivator.ModuleCooperationParams
import com.iflytek.app.zxuilib.widget.CustomToast
import com.iflytek.elpmobile.ailearning.AppEngine
import com.iflytek.elpmobile.ailearning.R
import com.iflytek.elpmobile.ailearning.ui.login.UnifiedLoginHelper
import com.iflytek.elpmobile.ailearning.utils.CommonUtils2
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter
import com.iflytek.elpmobile.framework.entities.UserConfig
import com.iflytek.elpmobile.framework.entities.user.UpgradeAccountInfo
import com.iflytek.elpmobile.framework.entities.user.UserManager
import com.iflytek.elpmobile.framework.network.NetworkCallbacks
import com.iflytek.elpmobile.framework.ui.skin.SkinManager
import com.iflytek.elpmobile.framework.ui.user.UserUtils
import com.iflytek.elpmobile.framework.utils.PreferenceUtils
import com.iflytek.elpmobile.framework.vip.VipManager
import com.iflytek.elpmobile.huixue.modle.EmbedPointInfo
import com.iflytek.elpmobile.pocketplayer.activity.KDKTHXFakeLiveRoomActivity
import com.iflytek.elpmobile.pocketplayer.activity.KDKTHXLiveRoomActivity
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager
import com.iflytek.elpmobile.pocketplayer.manager.KDKTTICManager
import com.iflytek.elpmobile.pocketplayer.message.UiMessageUtils
import com.iflytek.elpmobile.pocketplayer.util.KDKTLogUtils
import com.iflytek.elpmobile.study.room.home.modle.BaseSendDataInfo
import org.json.JSONObject

class FusionCommunicationImpl(context: Context) : DataHandler, DataSink {
    companion object {
        private const val TAG = "FusionCommunicationImpl"
    }

    init {
        // The application context is used rather than the passed one, and it is set up before the
        // manager singleton is fetched and given this instance.
        AppContext.initialize(context.applicationContext as Application)

        val communicationManager = CommunicationManager.getInstance()
        communicationManager.addCallback(this)
        communicationManager.registerReceiver(this)
        communicationManager.addProductListener(this)
        communicationManager.addServiceDataDispatcher(this)
    }

    /**
     * The process service's data sink: a bound client's getData is answered as a provider query
     * is, and bytes handed over in shared memory arrive as a data message.
     */
    override fun readData(clientPackageName: String): String? = query2(clientPackageName)

    override fun sendRequest(dataType: String, callback: IServiceDataCallback?) {
        // IServiceDataCallback carries no method to answer through; getData answers at once.
    }

    override fun writeData(bytes: ByteArray) {
        // Byte payloads take exactly the same routing as string messages, so the bytes of
        // "keep_alive" also trigger the login check.
        onDataReceived(String(bytes, Charsets.UTF_8))
    }

    /**
     * Fixed keys are tried before any JSON parsing. An unknown key that is not JSON, or JSON with
     * another module, returns null. The upgrade-account key instead returns an empty result when
     * no info or serialization is available.
     */
    override fun query2(dataType: String): String? {
        if ("hui_xue_user_info" == dataType) {
            return UserManager.getUserInfoByCache()
        } else if ("app_shop_get_upgrade_account" == dataType) {
            var result = ""
            val currentInfo = UserManager.getInstance().upgradeInfo
            if (currentInfo != null) {
                val upgradeInfo: UpgradeAccountInfo? = currentInfo.clone()
                if (upgradeInfo != null) {
                    upgradeInfo.loginPass = JniUtils.jniDecryptRC4(upgradeInfo.loginPass)
                    val jsonStr = GsonUtils.toJson(upgradeInfo)
                    if (jsonStr != null) {
                        result = jsonStr
                    }
                }
            }
            return result
        }

        val json = parseJson(dataType)
        if (json == null) {
            return null
        }

        val module = json.optString("module")

        if ("fusion_preferences" == module) {
            return FusionPreferences.getPreference(json)
        }
        return null
    }

    private fun isLauncherPlaybackSupported(): Boolean {
        // Playback counts as supported only when the launcher is installed with a version code
        // above 1003761. A missing launcher gives false, so the launch is blocked.
        return AppUtils.getAppInfo("com.toycloud.launcher")?.let {
            it.versionCode > 1003761
        } ?: false
    }

    private fun isLauncherGuideSupported(): Boolean {
        // The same rule as playback, with a threshold of 1003739.
        return AppUtils.getAppInfo("com.toycloud.launcher")?.let {
            it.versionCode > 1003739
        } ?: false
    }

    override fun onDataReceived(dataStr: String) {
        KDKTLogUtils.e(TAG, "onReceiveData data=" + dataStr)

        if ("keep_alive" == dataStr) {
            //保活
            checkLoginStatus()
        } else {
            // A parsed object always yields a non-null module from optString, so the raw text is
            // matched only when parsing fails. For example, the plain string
            // HX_FINISH_ALL_ACTIVITY fails to parse and matches its own branch, while JSON without
            // a module matches no branch.
            val dataJson = parseJson(dataStr)
            val module = if (dataJson != null) dataJson.optString("module") else null

            when (if (module != null) module else dataStr) {
                "fusion_preferences" -> {
                    if (dataJson != null) {
                        FusionPreferences.setPreference(dataJson)
                    }
                }

                "HX_FINISH_ALL_ACTIVITY" -> {
                    val topActivity = ActivityUtils.getTopActivity()

                    // When either live-room activity is on top, the request is only logged and
                    // every activity stays open.
                    if (topActivity !is KDKTHXLiveRoomActivity && topActivity !is KDKTHXFakeLiveRoomActivity) {
                        ActivityUtils.finishAllActivities()
                    } else {
                        KDKTLogUtils.i(TAG, "直播间在前台,跳过 finishAllActivities")
                    }
                }

                "hx_embed_point" -> {
                    // The whole message is passed on because reportEmbedPoint reads bizData from
                    // the outer object.
                    reportEmbedPoint(dataStr)
                }

                "hx_launcher_log" -> {
                    KDKTLogUtils.i(TAG, "hx_launcher_log:" + dataStr)
                }

                "hx_resume_all_progress" -> {
                    UiMessageUtils.getInstance().send(212)
                }
            }
        }
    }

    private fun shouldHandleModuleLaunch(context: Context, bean: ModuleCooperationParams): Boolean {
        // Only a recognised module on an older launcher blocks the launch. A missing or non-JSON
        // internalLink lets it through. For example, ax_guide_learn with launcher version code
        // 1003739 fails the check for above 1003739, so a toast is shown and false is returned.
        val params = bean.internalLink ?: return true
        val paramsJson = try {
            JSONObject(params)
        } catch (e: Exception) {
            return true
        }

        val module = paramsJson.optString("module")
        if (!isLauncherGuideSupported() && TextUtils.equals(module, "ax_guide_learn")) {
            CustomToast.show(
                ActivityUtils.getActivityByContext(context),
                context.getString(R.string.str_please_upgrade_launcher),
                3000
            )
            return false
        }
        if (!isLauncherPlaybackSupported() && TextUtils.equals(module, "ax_hx_live_playback")) {
            CustomToast.show(
                ActivityUtils.getActivityByContext(context),
                context.getString(R.string.str_please_upgrade_launcher),
                3000
            )
            return false
        }
        return true
    }

    override fun dispatch(eventStr: String, dataBundle: Bundle?) {
        KDKTLogUtils.e(TAG, "onReceiveEvent action=" + eventStr + " bundle=" + dataBundle)
        // Every other event is only logged.
        if ("kill_all_app" == eventStr) {
            logoutAndExit()
        }
    }

    private fun logoutAndExit() {
        // 清除当前应用所有界面
        try {
            // The clearing steps share one try block, so an exception skips the remaining clearing
            // steps. Finishing the activities and exiting still run afterwards.
            KDKTLogUtils.i(TAG, "logout_trace scene=fusion_finish_all_activity reason=kill_all_app_or_fusion_command")
            SkinManager.getInstance().setExpectedUrl(null)
            VipManager.getInstance().clear()

            RequestHeadInfo.USER_TOKEN = ""

            SPUtils.getInstance().put("ai_accessToken_key", "", true)
            SPUtils.getInstance().put("ai_randomCode_key", "", true)

            UserManager.getInstance().clearAllUserInfo()
            UserConfig.getInstance().vipInfo.restPaperVipConfig()

            PreferenceUtils.putBoolean2("key_click_logout_state", true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 逐个关闭所有 Activity
        for (activity in ActivityUtils.getActivityList()) {
            // Each activity and its task are finished before System.exit(0) ends the process.
            activity.finishAndRemoveTask()
        }

        System.exit(0)
    }

    private fun checkLoginStatus() {
        // Runs on each keep_alive message, and only when a token exists. Without a TRTC cloud the
        // post-login setup runs again. With one, the login check runs only when the AI learning
        // module is active.
        if (UserManager.getInstance().getToken()?.isNotEmpty() == true) {
            if (KDKTTICManager.getInstance().trtcCloudIsNull()) {
                if (!TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                    UnifiedLoginHelper.initAfterLogin(false)
                } else {
                    UserUtils.sendUserAction(Utils.getApp())
                }
            } else if (KDKTManager.getInstance().isAILearningModule) {
                KDKTTICManager.getInstance().checkNeedLogin(false)
            }
        }
    }

    private fun parseJson(json: String?): JSONObject? {
        // A null argument throws at the !! operator, and that exception is caught along with
        // malformed JSON, so either case returns null.
        var result: JSONObject?
        result = try {
            JSONObject(json!!)
        } catch (e: Exception) {
            null
        }
        return result
    }

    override fun onProductEvent(context: Context, action: String) {
        KDKTLogUtils.e(TAG, "onProductEntry product=" + action)

        // This is set before parsing, so even an action that cannot be parsed marks the state as
        // initialized.
        CommonUtils2.initialized = true

        val productBean = ModuleCooperationParams.toModuleCooperationParams(action) ?: return
        if (!shouldHandleModuleLaunch(context, productBean)) {
            return
        }

        // Without a TRTC cloud the stored login status is reset to false. Otherwise the server
        // login state is requested, which may initialise TRTC.
        if (KDKTTICManager.getInstance().trtcCloudIsNull()) {
            PreferenceUtils.putBoolean2("key_login_status", false)
        } else {
            initTrtcIfLoggedIn(productBean)
        }
        if (!TextUtils.isEmpty(UserManager.getInstance().getToken())) {
            UserUtils.sendUserAction(Utils.getApp())
        }
        // The original action string is handed over, not the parsed params.
        ReceiveUtils.handleCooperationString(context, action, false)
    }

    fun initTrtcIfLoggedIn(productBean: ModuleCooperationParams) {
        // Both a token and a userId must be non-empty. Otherwise no request is made.
        if (!TextUtils.isEmpty(UserManager.getInstance().getToken())
            && !TextUtils.isEmpty(UserManager.getInstance().userId)
        ) {
            AppEngine.getInstance().getNetworkManager().requestLoginState(ResultCallback())
        }
    }

    internal class ResultCallback : NetworkCallbacks.TypedCallback<Any> {
        override fun onSuccess(resultData: Any) {
            try {
                resultData.toString()

                // TRTC is initialised with the cached userId and token only when the result's text
                // is exactly "false".
                if (TextUtils.equals(resultData.toString(), "false")) {
                    KDKTTICManager.getInstance().init(UserManager.getInstance().userId, UserManager.getInstance().token)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onFailed(expCode: Int, desc: String) {
        }

    }

    fun reportEmbedPoint(data: String) {
        // The payload is parsed in two stages: the outer BaseSendDataInfo, then its bizData as an
        // EmbedPointInfo. A null at either stage drops the event without reporting.
        val fromJson = GsonUtils.fromJson(data, BaseSendDataInfo::class.java)
        if (fromJson == null || fromJson.bizData == null) {
            return
        }
        val embedPointInfo = GsonUtils.fromJson(fromJson.bizData, EmbedPointInfo::class.java) ?: return
        EmbeddingPointReporter.reportCustomEventMap(embedPointInfo.module, embedPointInfo.opCode, embedPointInfo.params)
    }
}
