/*
 * Backs up a typed data object when a page saves its instance state, restores it after the page is
 * recreated, and asks the SDK plugin listener to log in again before returning that object. The
 * Bundle holds only a marker under saveInstanceStateKey, while the JSON itself goes to the disk
 * cache under the same key. Every step does nothing outside the HX channel. The expected order is
 * onSaveInstanceState, then onRestoreInstanceState on recreation, then canAutoLogin and autoLogin.
 */
package com.iflytek.elpmobile.pocketplayer.helper

import android.os.Bundle
import android.util.Log
import com.blankj.utilcode.util.CacheDiskStaticUtils
import com.blankj.utilcode.util.GsonUtils
import com.iflytek.elpmobile.pocketplayer.interfaces.OnAutoLoginListener
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager
import com.iflytek.elpmobile.pocketplayer.util.AppInfo
import java.lang.reflect.Type

/**
 * 自动登录辅助：页面回收时备份数据，恢复后用于重新登录
 */
class SdkAutoLoginHelper<T> constructor(
    private val saveInstanceStateKey: String,
    private val dataType: Type
) {
    /**
     * Success carries the restored dataBean; autoLogin reports its own local failures with code
     * -1.
     */
    interface AutoLoginHelperListener<T> {
        fun onAutoLoginSuccess(data: T)
        fun onAutoLoginFailed(errorCode: Int, errorMsg: String?)
    }

    /**
     * Read once at construction; when false, save and restore do nothing and canAutoLogin returns
     * false.
     */
    private val isHXChannel = AppInfo.isHXChannel()

    /** 由外部设置或在onRestoreInstanceState中恢复 */
    var dataBean: T? = null

    /** 数据是否存在,且是在HX渠道，支持页面回收并登录 */
    fun canAutoLogin(): Boolean {
        return dataBean != null && isHXChannel
    }

    /** 设置并备份到缓存 */
    fun onSaveInstanceState(bundle: Bundle, data: T) {
        if (isHXChannel) {
            // The key is stored as its own value only as a marker that a backup exists; the data
            // never enters the Bundle.
            bundle.putString(saveInstanceStateKey, saveInstanceStateKey)
            // The third argument is the cache lifetime in seconds, so the backup expires after two
            // hours.
            CacheDiskStaticUtils.put(saveInstanceStateKey, GsonUtils.toJson(data), 7200)
        }
    }

    /**
     * 获取备份值,但需要判断里面有值,才赋值
     */
    fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        if (isHXChannel && savedInstanceState != null) {
            // A read or parse error is logged, and dataBean keeps its previous value.
            try {
                val value = savedInstanceState.getString(saveInstanceStateKey)
                // The cache is read only when the marker is present; otherwise dataBean is left
                // untouched.
                value?.also {
                    // dataType supplies the concrete type, because T is erased at runtime and Gson
                    // cannot infer it.
                    dataBean = GsonUtils.fromJson<T>(CacheDiskStaticUtils.getString(saveInstanceStateKey), dataType)
                }
            } catch (e: Exception) {
                Log.w("SdkAutoLoginHelper", "onRestoreInstanceState error: $e", e)
            }
        }
    }

    /** 自动登录方法 */
    fun autoLogin(onAutoLoginListener: AutoLoginHelperListener<T>) {
        dataBean?.also {
            val onKdktSdkPluginListener = KdktSdkPluginManager.getInstance().onKdktSdkPluginListener
            if (onKdktSdkPluginListener != null) {
                // The token and userId from the plugin are ignored; success only hands back the
                // stored data.
                onKdktSdkPluginListener.autoLogin(object : OnAutoLoginListener{
                    override fun onAutoLoginFail(errorCode: Int, errorMsg: String?) {
                        onAutoLoginListener.onAutoLoginFailed(errorCode, errorMsg)
                    }

                    override fun onAutoLoginSuccess(
                        token: String,
                        userId: String
                    ) {
                        // Reads the field at callback time, not the value checked when autoLogin
                        // was called.
                        onAutoLoginListener.onAutoLoginSuccess(dataBean!!)
                    }

                })
            } else {
                onAutoLoginListener.onAutoLoginFailed(-1, "KdktSdkPluginListener is null")
            }
        } ?: let {
            onAutoLoginListener.onAutoLoginFailed(-1, "dataBean is null")
        }
    }

    companion object {
        private const val TAG = "SdkAutoLoginHelper"
    }
}
