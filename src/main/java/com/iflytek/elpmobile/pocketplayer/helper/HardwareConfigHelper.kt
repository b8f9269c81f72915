/*
 * Fetches a remote parameter set and turns it into two stored flags, one for the board and one for
 * the web view. The static getters read these flags, with false as the default. A successful
 * response first clears both flags, then sets each one again only if the lowercased device model
 * or the current user id is in the matching list. A failed request leaves the stored flags as they
 * were.
 */
package com.iflytek.elpmobile.pocketplayer.helper

import android.os.Build
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager
import com.iflytek.elpmobile.pocketplayer.model.HardwareConfig
import com.iflytek.elpmobile.simple.network.kt.SimpleHttpEngine
import com.iflytek.elpmobile.simple.network.kt.SimpleHttpRequest
import com.iflytek.elpmobile.simple.network.kt.api.Converter
import com.iflytek.elpmobile.simple.network.kt.callback.SimpleHttpCallback
import java.lang.reflect.Type
import java.util.Locale
import kotlin.jvm.JvmStatic

class HardwareConfigHelper {

    companion object {
        private const val TAG = "HardwareConfigHelper"
        /**
         * Built once in the companion's init with a Gson-backed converter, so every response body
         * is parsed through GsonUtils.
         */
        val simpleHttpEngine: SimpleHttpEngine

        init {
            simpleHttpEngine = SimpleHttpEngine.Builder(object : Converter {
                override fun <T : Any?> fromJson(json: String, type: Type): T {
                    return GsonUtils.fromJson(json, type)
                }
            }).build()
        }

        /**
         * SP存储键
         */
        private const val HX_APP_HARDWARE_CONFIG_BOARD_KEY = "HX_APP_HARDWARE_CONFIG_BOARD"
        /**
         * The getters and the response handler must use these same key strings.
         */
        private const val HX_APP_HARDWARE_CONFIG_WEBVIEW_KEY = "HX_APP_HARDWARE_CONFIG_WEBVIEW_KEY"

        @JvmStatic
        fun isBoardHardwareAccelerated(): Boolean {
            // Stays false until a successful response has matched this device or user.
            return SPStaticUtils.getBoolean(HX_APP_HARDWARE_CONFIG_BOARD_KEY, false)
        }

        @JvmStatic
        fun isWebviewHardwareAccelerated(): Boolean {
            return SPStaticUtils.getBoolean(HX_APP_HARDWARE_CONFIG_WEBVIEW_KEY, false)
        }
    }

    /**
     * Exceptions from the write are swallowed, so one failed flag does not stop the later checks.
     */
    private fun setHardwareConfigFlag(key: String, source: String) {
        try {
            // This only ever writes true; flags are cleared when a successful response arrives.
            // The third argument asks for a synchronous commit.
            SPStaticUtils.put(key, true, true)
            LogUtils.d("Hardware acceleration enabled for $source")
        } catch (e: Exception) {
            // 保存失败时忽略
        }
    }


    /**
     * 获取硬件加速配置
     */
    fun requestHardwareConfig() {
        val url = "${NetworkConstants.URL_HX_CONTAINER_URL}/h5/common/param"
        val params = mutableMapOf<String, String>()
        params["key"] = "HX_APP_HARDWARE_CONFIG"
        // Asks for the HX_APP_HARDWARE_CONFIG entry, and the reply is parsed into HardwareConfig.
        val request = SimpleHttpRequest.Builder(url).params(params).setMediaType("application/json").build()
        simpleHttpEngine.get(request, object : SimpleHttpCallback<HardwareConfig> {
            override fun onError(errCode: String, errMsg: String?) {
            }

            override fun onSuccess(data: HardwareConfig) {
                // Locale.ROOT keeps the case mapping independent of the device language. Listed
                // phone types are lowercased too, so a model matches regardless of case, while
                // user ids must match exactly.
                val deviceModel = Build.MODEL.lowercase(Locale.ROOT)
                val userId = KDKTManager.getInstance().userId
                // Clearing both keys first means a model or user dropped from the lists loses its
                // flag. The true argument asks for a synchronous commit.
                SPStaticUtils.remove(HX_APP_HARDWARE_CONFIG_BOARD_KEY, true)
                SPStaticUtils.remove(HX_APP_HARDWARE_CONFIG_WEBVIEW_KEY, true)
                // 1. 检查boardPhoneType是否包含当前设备型号
                if (!data.boardPhoneType.isNullOrEmpty() && data.boardPhoneType.any { it?.lowercase(Locale.ROOT) == deviceModel }) {
                    setHardwareConfigFlag(HX_APP_HARDWARE_CONFIG_BOARD_KEY, "boardPhoneType")
                }

                // 2. 检查boardUserId
                if (!data.boardUserId.isNullOrEmpty() && data.boardUserId.any { it == userId }) {
                    setHardwareConfigFlag(HX_APP_HARDWARE_CONFIG_BOARD_KEY, "boardUserId")
                }
                // 3. 检查webviewPhoneType
                if (!data.webviewPhoneType.isNullOrEmpty() && data.webviewPhoneType.any { it?.lowercase(Locale.ROOT) == deviceModel }) {
                    setHardwareConfigFlag(HX_APP_HARDWARE_CONFIG_WEBVIEW_KEY, "webviewPhoneType")
                }
                // 4. 检查webviewUserId
                if (!data.webviewUserId.isNullOrEmpty() && data.webviewUserId.any { it == userId }) {
                    setHardwareConfigFlag(HX_APP_HARDWARE_CONFIG_WEBVIEW_KEY, "webviewUserId")
                }
            }
        })
    }
}
