/*
 * Gives the runtime log module one lazily created instance offering the application context,
 * logcat output under the RuntimeLog tag, time formatting and Gson JSON.
 */
package com.iflytek.aixue.runtime.log.utils

import android.content.Context
import android.database.Cursor
import android.util.Log
import com.blankj.utilcode.util.GsonUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 运行日志模块的工具：应用 Context、日志输出、时间格式化与 JSON。
 */
class Utils private constructor() {

    val context: Context
        get() = com.blankj.utilcode.util.Utils.getApp()

    fun logInfo(msg: String) {
        Log.i(TAG, msg)
    }

    fun logWarn(msg: String) {
        Log.w(TAG, msg)
    }

    fun logError(msg: String) {
        Log.e(TAG, msg)
    }

    fun formatTime(millis: Long): String {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe.
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(Date(millis))
    }

    fun toJson(any: Any?): String {
        return GsonUtils.toJson(any)
    }

    companion object {
        private const val TAG = "RuntimeLog"

        @JvmStatic
        val instance: Utils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { Utils() }

        val context: Context
            get() = instance.context

        @JvmStatic
        fun loge(msg: String) {
            instance.logError(msg)
        }

        /**
         * 关闭查询结束的游标
         */
        @JvmStatic
        fun end_log(cursor: Cursor?) {
            // A null cursor is ignored.
            cursor?.close()
        }
    }
}
