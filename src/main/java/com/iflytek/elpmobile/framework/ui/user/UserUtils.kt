/*
 * Sends cross-process actions about the user's state through CommunicationManager: info change,
 * login success, logout, and a launcher display config. Every sender first checks
 * AppInfo.isHXChannel and does nothing on other channels. Logout is sent from the isLoggedOut
 * setter. The display config is fetched from the network and forwarded to the launcher package
 * only when it arrives as a String.
 */
package com.iflytek.elpmobile.framework.ui.user

import android.content.Context
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.iflytek.aixue.process.communication.CommunicationManager
import com.iflytek.elpmobile.framework.core.AppCore
import com.iflytek.elpmobile.framework.core.AppInfo
import com.iflytek.elpmobile.framework.network.NetworkCallbacks

/**
 * 用户相关工具类
 */
object UserUtils {

    /**
     * These action strings must match the receiving side exactly; only the quit-room action is
     * public for use elsewhere.
     */
    private const val ACTION_USER_INFO_CHANGE = "APP_USER_INFO_OR_STATE_CHANGE"
    private const val ACTION_LOGIN_SUCCESS = "HUI_XUE_APP_LOGIN_SUCCESS"
    private const val ACTION_USER_LOGOUT = "APP_USER_LOGOUT"
    const val ACTION_HX_QUIT_ROOM = "APP_HX_QUIT_ROOM"
    private const val ACTION_SHOW_CONFIG = "APP_SHOW_CONFIG_ACTION"
    
    private const val LAUNCHER_PACKAGE = "com.toycloud.launcher"

    /**
     * 发送action
     * 
     * @param context 上下文
     * @param action action名称
     */
    @JvmStatic
    @JvmOverloads
    fun sendUserAction(context: Context, action: String = ACTION_USER_INFO_CHANGE) {
        if (!AppInfo.isHXChannel()) {
            return
        }
        CommunicationManager.getInstance().sendAction(
            context,
            action,
            null
        )
    }

    /**
     * Assigning true sends the logout action before storing, on every such assignment, even if
     * already true; assigning false only stores. Without a top activity the application context is
     * used.
     */
    var isLoggedOut = false
        set(value) {
            if (value) {
                val topActivity = ActivityUtils.getTopActivity()
                sendUserAction(topActivity ?: Utils.getApp(), ACTION_USER_LOGOUT)
            }
            field = value
        }

    /**
     * 发送用户登录成功action
     */
    fun sendLoginSuccess() {
        if (!AppInfo.isHXChannel()) {
            return
        }
        // Always uses the application context, so it needs no activity.
        CommunicationManager.getInstance().sendAction(Utils.getApp(), ACTION_LOGIN_SUCCESS)
    }


    /**
     * 请求应用展示配置
     */
    fun requestAppShowConfig() {
        if (!AppInfo.isHXChannel()) {
            return
        }
        AppCore.getInstance().getNetworkManager().fetchConfigByKey("APP_SHOW_CONFIG_LAUNCHER", object: NetworkCallbacks.TypedCallback<Any> {
            override fun onSuccess(result: Any?) {
                (result as? String)?.let {
                    // Targets the launcher package alone, carrying the raw config string under the
                    // "config" key.
                    CommunicationManager.getInstance().sendActionToPackageWithBundle(
                        Utils.getApp(),
                        LAUNCHER_PACKAGE,
                        ACTION_SHOW_CONFIG,
                        Bundle().apply {
                            putString("config", it)
                        }
                    )
                }
            }

            // Failures are ignored: no retry and no message to the launcher.
            override fun onFailed(code: Int, message: String?) {}

        })
    }
}
