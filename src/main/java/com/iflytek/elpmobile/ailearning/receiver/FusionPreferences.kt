package com.iflytek.elpmobile.ailearning.receiver

import com.blankj.utilcode.util.SPUtils
import org.json.JSONObject

/**
 * Preferences the launcher side shares with this app through "fusion_preferences" messages:
 * {"module":"fusion_preferences","key":"...","value":"..."} stores a value, and a query with the
 * same module and key reads it back.
 */
object FusionPreferences {

    private const val SP_NAME = "fusion_preferences"

    @JvmStatic
    fun setPreference(json: JSONObject) {
        val key = json.optString("key")
        if (key.isEmpty()) {
            return
        }
        SPUtils.getInstance(SP_NAME).put(key, json.optString("value"))
    }

    @JvmStatic
    fun getPreference(json: JSONObject): String? {
        val key = json.optString("key")
        if (key.isEmpty()) {
            return null
        }
        return SPUtils.getInstance(SP_NAME).getString(key, null)
    }
}
