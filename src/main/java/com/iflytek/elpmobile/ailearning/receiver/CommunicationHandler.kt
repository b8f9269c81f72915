/*
 * Receives cross-process messages from CommunicationManager, and registers itself as product
 * listener, callback and receiver when constructed. Product events pass a launcher version check,
 * then refresh login state and hand the product string to ReceiveUtils. Data messages either run a
 * login check on keep-alive or are routed by a module name taken from JSON or from the raw string.
 * Queries return cached user info or upgrade account JSON, and the kill_all_app action clears
 * session data and ends the process.
 */
package com.iflytek.elpmobile.ailearning.receiver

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
import com.iflytek.app.zxcorelib.model.RequestHeadInfo
import com.iflytek.app.zxcorelib.plugactivator.ModuleCooperationParams
import com.iflytek.app.zxuilib.widget.ToastUtils
import com.iflytek.elpmobile.ailearning.R
import com.iflytek.elpmobile.ailearning.ui.login.UnifiedLoginHelper
import com.iflytek.elpmobile.ailearning.utils.CommonUtils2
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter
import com.iflytek.elpmobile.framework.entities.UserConfig
import com.iflytek.elpmobile.framework.entities.user.UserManager
import com.iflytek.elpmobile.framework.ui.skin.SkinManager
import com.iflytek.elpmobile.framework.ui.user.UserUtils
import com.iflytek.elpmobile.framework.utils.PreferenceUtils
import com.iflytek.elpmobile.framework.vip.VipManager
import com.iflytek.elpmobile.huixue.modle.EmbedPointInfo
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager
import com.iflytek.elpmobile.pocketplayer.manager.KDKTTICManager
import com.iflytek.elpmobile.pocketplayer.message.UiMessageUtils
import com.iflytek.elpmobile.study.room.home.modle.BaseSendDataInfo
import org.json.JSONObject

class CommunicationHandler : DataHandler {

    init {
        val manager = CommunicationManager.getInstance()
        manager.addProductListener(this)
        manager.addCallback(this)
        manager.registerReceiver(this)
    }

    companion object {
        private const val TAG = "FusionCommunicationImpl"
    }

    /**
     * Returns false when the launcher package is missing; otherwise its versionCode must exceed
     * the threshold, so 1003761 fails and 1003762 passes.
     */
    private fun isLiveLauncherSupported(): Boolean {
        val packageName = "com.toycloud.launcher"
        val packageInfo = AppUtils.getAppInfo(packageName) ?: return false
        return packageInfo.versionCode > 1003761
    }

    /**
     * Same check with a lower threshold, so a launcher at 1003740 passes here but fails
     * isLiveLauncherSupported.
     */
    private fun isGuideLauncherSupported(): Boolean {
        val packageName = "com.toycloud.launcher"
        val packageInfo = AppUtils.getAppInfo(packageName) ?: return false
        return packageInfo.versionCode > 1003739
    }

    /**
     * 校验云平台升级
     */
    private fun checkLauncherUpgrade(context: Context, params: ModuleCooperationParams): Boolean {
        // A missing or unparsable internalLink counts as allowed, and a missing module field gives
        // an empty string that matches neither gated module.
        val jsonString = params.internalLink ?: return true
        val jsonObject = try {
            JSONObject(jsonString)
        } catch (e: Exception) {
            return true
        }
        val module = jsonObject.optString("module")
        // Either gated module shows the same upgrade toast for 3000 ms and returns false, which
        // stops onProductEvent before any login work.
        if (!isGuideLauncherSupported() && TextUtils.equals(module, "ax_guide_learn")) {
            ToastUtils.show(
                ActivityUtils.getActivityByContext(context),
                context.getString(R.string.str_please_upgrade_launcher),
                3000
            )
            return false
        }
        if (!isLiveLauncherSupported() && TextUtils.equals(module, "ax_hx_live_playback")) {
            ToastUtils.show(
                ActivityUtils.getActivityByContext(context),
                context.getString(R.string.str_please_upgrade_launcher),
                3000
            )
            return false
        }
        return true
    }

    /**
     * 退出
     */
    private fun logoutAndExit() {
        // All clearing steps share one try block, so an exception skips the remaining clears, but
        // the activities are still finished and the process still exits.
        try {
            // 程序完全退出
            SkinManager.getInstance().setExpectedUrl(null)
            VipManager.getInstance().clear()
            RequestHeadInfo.USER_TOKEN = ""
            SPUtils.getInstance().put("ai_accessToken_key", "", true)
            SPUtils.getInstance().put("ai_randomCode_key", "", true)
            UserManager.getInstance().clearAllUserInfo()
            UserConfig.getInstance().getVipInfo().restPaperVipConfig();
            PreferenceUtils.putBoolean2(
                "key_click_logout_state", true
            )
        } catch (e: Exception) {
            e.printStackTrace();
        }
        ActivityUtils.getActivityList().forEach {
            it.finishAndRemoveTask()
        }
        System.exit(0)
    }

    /**
     * Does nothing unless a token exists. When trtcCloudIsNull reports true it reinitialises after
     * login; otherwise, in the AILearning module, it asks KDKTTICManager whether a new login is
     * needed.
     */
    private fun checkLoginStatus() {
        val token = UserManager.getInstance().token
        // A null token counts as length 0, so null and empty tokens both skip the whole check.
        if (token?.length ?: 0 > 0) {
            if (KDKTTICManager.getInstance().trtcCloudIsNull()) {//没有登录状态，自动登录一次
                // The token is read again here, and sendUserAction runs only if it is empty on
                // this second read.
                if (!TextUtils.isEmpty(UserManager.getInstance().token)) {
                    //初始化数据
                    UnifiedLoginHelper.initAfterLogin(false)
                } else {
                    UserUtils.sendUserAction(Utils.getApp())
                }
            } else {
                //AILearning 模块的话，检查是否退出登录
                if (KDKTManager.getInstance().isAILearningModule()) {
                    KDKTTICManager.getInstance().checkNeedLogin(false)
                }
            }
        }
    }

    /**
     * Unknown types return null. hui_xue_user_info returns cached user info. The upgrade account
     * query returns the cloned info as JSON with loginPass passed through jniDecryptRC4, or an
     * empty string when there is no info, no clone or no JSON.
     */
    override fun query2(dataType: String): String? {
        if (dataType == "hui_xue_user_info") {
            return UserManager.getUserInfoByCache()
        } else if (dataType == "app_shop_get_upgrade_account") {
            val upgradeInfo = UserManager.getInstance().upgradeInfo
            if (upgradeInfo != null) {
                val upgradeInfo1 = upgradeInfo.clone()
                if (upgradeInfo1 != null) {
                    upgradeInfo1.loginPass =
                        JniUtils.jniDecryptRC4(upgradeInfo1.loginPass)
                    val s = GsonUtils.toJson(upgradeInfo1)
                    if (s != null) {
                        return s
                    }
                }
            }
        } else {
            return null
        }
        return ""
    }

    override fun onDataReceived(data: String) {
        val message = "data:$data"
        if (data == "keep_alive") {
            //当前保活的消息
            checkLoginStatus()
            return
        }
        // module starts as the raw data, so a plain string such as HX_FINISH_ALL_ACTIVITY matches
        // as is. Valid JSON uses its module field instead, which is empty when absent.
        var module: String? = data
        try {
            module = JSONObject(data).optString("module")
        } catch (e: Exception) {
            // 非 JSON 时直接使用原始数据
        }
        when (module) {
            "HX_FINISH_ALL_ACTIVITY" -> {
                //批量关闭应用内页面
                ActivityUtils.finishAllActivities()
            }

            "hx_embed_point" -> {
                reportEmbedPoint(data)
            }

            "hx_resume_all_progress" -> {
                UiMessageUtils.getInstance().send(212)
            }

            else -> {

            }
        }
    }

    /**
     * The initialized flag is set before the launcher check, so it stays true even when the event
     * is rejected.
     */
    override fun onProductEvent(context: Context, product: String) {
        CommonUtils2.initialized = true
        val params = ModuleCooperationParams.toModuleCooperationParams(product)
        //检查一下 当前云平台版本
        if (!checkLauncherUpgrade(context, params)) return

        // When trtcCloudIsNull reports true, the stored login status is reset. A present token
        // then triggers sendUserAction before the product string is handled.
        if (KDKTTICManager.getInstance().trtcCloudIsNull()) {
            PreferenceUtils.putBoolean2(
                "key_login_status", false
            )
        }
        if (!TextUtils.isEmpty(UserManager.getInstance().token)) {
            UserUtils.sendUserAction(Utils.getApp())
        }
        ReceiveUtils.handleCooperationString(context, product, false)
    }

    /**
     * Only kill_all_app is handled; any other action and the bundle are ignored.
     */
    override fun dispatch(action: String, bundle: Bundle?) {
        //处理 action 事件
        when (action) {
            "kill_all_app" -> {
                logoutAndExit()
            }
        }
    }

    /**
     * Parses twice: first the message as BaseSendDataInfo, then its bizData string as
     * EmbedPointInfo. A missing bizData or a null parse result ends without reporting.
     */
    fun reportEmbedPoint(data: String) {
        val bean = GsonUtils.fromJson(
            data, BaseSendDataInfo::class.java
        )
        if (bean?.bizData != null) {
            val info = GsonUtils.fromJson(bean.bizData, EmbedPointInfo::class.java)
            if (info != null) {
                EmbeddingPointReporter.reportCustomEventMap(
                    info.module, info.opCode, info.params
                )
            }
        }
    }
}
