/*
 * On two specific channels, hands a downloaded apk to a system install action while showing a
 * loading dialog, and otherwise declines. Its update-decision hook always answers through the
 * listener and returns true, so UpdateInterceptorManager, which registers it first, stops there.
 */
package com.iflytek.elpmobile.framework.ui.update.interceptor

import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.iflytek.elpmobile.framework.core.AppInfo
import com.iflytek.elpmobile.framework.ui.update.UpdateActionListener
import com.iflytek.elpmobile.framework.ui.update.UpdateInfo
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog

/**
 * 预置的安装拦截器实现
 */
class InstallInterceptor : UpdateInterceptor {
    override fun shouldBlockKey(path: String): Boolean {
        // Any other channel falls through to false, letting the caller install the apk its own
        // way.
        if (AppInfo.CHANNEL_NO == AppInfo.XX_CHANNEL_NO || AppInfo.CHANNEL_NO == AppInfo.HX_CHANNEL_NO) {
            // The dialog is shown only over a live top activity; the install intent below is sent
            // even when there is none or it is finishing.
            val currentActivity = ActivityUtils.getTopActivity()
            currentActivity?.let {
                if (!it.isFinishing) {
                    val loadingDialog = LoadingDialog(it)
                    loadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE)
                    loadingDialog.showCancelable("安装中,请稍后", true)
                }
            }
            // 交由系统扩展安装入口安装 apk
            val intent = Intent().apply {
                action = "android.intent.action.EDU_EXT_APP_INSTALL"
            }
            // The path is nested one level down: the receiver must read the "apkData" bundle, then
            // its "apkPath" string.
            val bundle = Bundle()
            bundle.putString("apkPath", path)
            intent.putExtra("apkData", bundle)
            ActivityUtils.startActivity(intent)
            // True marks the install as handled, so the manager stops checking later interceptors.
            return true
        }
        return false
    }
    
    override fun shouldIntercept(updateInfo: UpdateInfo?): Boolean {
        return false
    }

    /**
     * Ignores updateInfo and reports the given force flag with false as the decision, then claims
     * the call regardless of input.
     */
    override fun interceptWithCallback(force: Boolean, updateInfo: UpdateInfo?, actionListener: UpdateActionListener?): Boolean {
        // 拦截弹窗，通过回调返回结果
        actionListener?.onUpdateDecision(force, false)
        return true
    }
}
