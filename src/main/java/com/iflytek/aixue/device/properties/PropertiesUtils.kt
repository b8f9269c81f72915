/*
 * Looks up Android system properties by name through SystemProperties.get(String), which is found
 * by reflection once per instance; any lookup that cannot complete yields the string "unknown"
 * instead of throwing.
 */
package com.iflytek.aixue.device.properties

import android.annotation.SuppressLint
import java.lang.reflect.Method

@SuppressLint("PrivateApi")
class PropertiesUtils {

    private var getMethod: Method? = null

    /**
     * A failed lookup is swallowed and leaves getMethod null, so every later getProperty call on
     * this instance returns "unknown".
     */
    init {
        try {
            val clz = Class.forName("android.os.SystemProperties")
            getMethod = clz.getMethod("get", String::class.java)
        } catch (ignored: Exception) {
        }
    }

    fun getProperty(key: String): String {
        return try {
            if (getMethod == null) {
                return "unknown"
            }
            getMethod!!.invoke(null, key) as String
        }catch (ignored: Throwable) {
            "unknown"
        }
    }

    companion object {
        private const val TAG = "PropertiesUtils"
    }
}
