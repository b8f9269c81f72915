/*
 * Reads the automatic login strategy, stored as JSON in shared preferences, into a LoginBean once
 * per instance. It answers whether an error code is listed and what the boot time is, raised to at
 * least 2. When useCache is set, it also returns the cached strategy from disk, decrypted through
 * JniUtils.jniDecryptRC4.
 */
package com.iflytek.elpmobile.ailearning.ui.splash

import com.blankj.utilcode.util.CacheDiskStaticUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.iflytek.aixue.log.JniUtils
import com.iflytek.elpmobile.pocket.ui.logs.LogConfig

internal class LoginCacheHelper {

    /**
     * Any parse exception yields a default LoginBean, so the getters below never see a null bean.
     */
    private val loginBean by lazy {
        try {
            // A config answer without a login section stores "", which parses to null.
            GsonUtils.fromJson(
                SPStaticUtils.getString("auto_login_strategy_key", "{}"),
                LogConfig.LoginBean::class.java
            ) ?: LogConfig.LoginBean()
        } catch (e: Exception) {
            LogConfig.LoginBean()
        }
    }

    fun findErrorCode(errorCode: Int): Int? {
        loginBean.errorCode?.toString()?.let {
            "loginBean.errorCode:$it,errorCode:$errorCode"
        }
        // Returns the code itself when listed, or null when the list is absent or lacks it.
        return loginBean.errorCode?.find { it == errorCode }
    }

    /**
     * A bootTime of 0 gives 2, while 5 stays 5.
     */
    fun getBootTime2() = loginBean.bootTime.coerceAtLeast(2)

    fun getCachedLoginStrategy(): String? {
        val useCache = loginBean.useCache
        return if (useCache) {
            JniUtils.jniDecryptRC4(
                CacheDiskStaticUtils.getString("auto_login_strategy_cache_key")
            )
        } else {
            null
        }
    }
}
