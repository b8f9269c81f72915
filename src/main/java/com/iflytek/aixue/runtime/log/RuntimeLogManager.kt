/*
 * Stores runtime log entries in a local store through RuntimeLogHelper and sends them in batches
 * through a pluggable LogUploader. addLog filters each entry by the current LogConfig and inserts
 * it asynchronously, and every successful insert calls checkUpload, which uploads only when a full
 * batch of uploadCount unsent rows is waiting. flush uploads any non-empty batch. upload marks
 * rows as in progress, hands them to the engine, deletes them on success or resets them on
 * failure, and then schedules a delayed recheck. The uploading flag and retryCount are shared
 * across these async callbacks, and no upload runs until setUploadEngine and a config with
 * needUpload have been applied.
 */
package com.iflytek.aixue.runtime.log

import com.iflytek.aixue.runtime.log.upload.LogUploader
import com.iflytek.aixue.runtime.log.upload.UploadCallback
import com.iflytek.aixue.runtime.log.hepler.RuntimeLogHelper
import com.iflytek.aixue.runtime.log.model.LogConfig
import com.iflytek.aixue.runtime.log.model.RuntimeLog
import com.iflytek.aixue.runtime.log.model.RuntimeLogLevel
import com.iflytek.aixue.runtime.log.utils.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * @description：运行日志接口
 */
class RuntimeLogManager private constructor() {

    /**
     * All storage work goes through this helper asynchronously, and results arrive in callbacks,
     * so upload state changes happen inside those callbacks.
     */
    private val helper = RuntimeLogHelper()
    private var logConfig = LogConfig()
    /**
     * Blocks a second batch while one is in flight; it is cleared only by nextCheckUpload or when
     * the status update fails.
     */
    private var uploading = false
    private var uploadEngine: LogUploader? = null
    private val appName = Utils.instance.context.packageName
    /**
     * Falls back to an empty string when the package has no versionName.
     */
    private val appVersion =
        Utils.instance.context.packageManager.getPackageInfo(appName, 0).versionName ?: ""

    /**
     * Counts consecutive failed uploads; it scales the backoff delay and is reset to zero on
     * success.
     */
    private var retryCount = 0
    /**
     * SupervisorJob keeps one failed delayed recheck from cancelling the scope for later ones.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    companion object {

        private const val minDelayMillis = 1000L
        private const val maxDelayMillis = 30 * 1000L

        @JvmStatic
        val instance: RuntimeLogManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RuntimeLogManager()
        }
    }

    private fun insertLog(log: RuntimeLog) {
        // Only a non-negative id counts as a stored row, and only then is a batch upload
        // considered.
        helper.insertRuntimeLogAsync(log) { id: Long ->
            if (id >= 0) {
                checkUpload()
                Utils.instance.logInfo("add: insertRuntimeLogAsync success, id is $id")
            }
        }
    }

    private fun deleteLogsBefore(beforeMillis: Long) {
        helper.deleteRuntimeLogsBeforeAsync(beforeMillis) { count ->
            Utils.instance.logWarn("deleteRuntimeLogsBeforeAsync: deleteRuntimeLogsBeforeAsync success, count is $count")
        }
    }

    /**
     * Each guard returns without changing the rows, so they stay unsent and are picked up by a
     * later checkUpload or flush.
     */
    private fun upload(logs: List<RuntimeLog>) {
        uploadEngine.let {
            if (it == null) {
                Utils.instance.logWarn("uploading: uploadEngine is null")
                return
            }
        }
        if (!logConfig.needUpload) {
            Utils.instance.logWarn("uploading: logConfig.needUpload is false")
            return
        }
        if (uploading) {
            Utils.instance.logWarn("uploading: isUploading")
            return
        }
        uploading = true
        // Clears the flag before the delayed recheck, so that checkUpload is not rejected.
        // Example: with uploadInterval 5000 and retryCount 3 the delay is 15000 ms; with
        // retryCount 0 it is raised to 1000 ms; with retryCount 10 it is capped at 30000 ms.
        val nextCheckUpload = {
            uploading = false
            scope.launch {
                // 退避：上传间隔 * 连续失败次数，限制在 1 到 30 秒之间
                val backoff = (logConfig.uploadInterval * retryCount).coerceIn(minDelayMillis, maxDelayMillis)
                delay(backoff)
                checkUpload()
            }
        }
        //已经是数据库中取出来的数据
        for (log in logs) {
            // Status 1 is persisted before sending, so the status-0 queries in checkUpload and
            // flush do not pick up the same rows again.
            log.uploadStatus = 1 // 上传中
        }
        helper.updateRuntimeLogsAsync(logs) { count ->
            if (count > 0) {
                uploadEngine?.upload(logs, object : UploadCallback {
                    override fun onUploadRuntimeLogSuccess() {
                        Utils.instance.logInfo("onUploadRuntimeLogSuccess")
                        retryCount = 0
                        uploading = false
                        // Sent rows are removed before the recheck, because the next full batch
                        // may already be waiting.
                        helper.deleteRuntimeLogsAsync(logs) {
                            nextCheckUpload()
                        }
                    }

                    override fun onUploadRuntimeLogFailure(errorCode: String, detail: String?) {
                        // Raising retryCount lengthens the next backoff, and resetting to status 0
                        // makes these rows eligible again.
                        retryCount++
                        for (log in logs) {
                            log.uploadStatus = 0 // 未上传
                        }
                        // 更新日志状态后再触发下一次上传判断
                        helper.updateRuntimeLogsAsync(logs) {
                            nextCheckUpload()
                        }
                    }
                })
            } else {
                Utils.instance.logError("uploading: updateRuntimeLogsAsync is error")
                uploading = false
            }
        }
    }

    /**
     * 记录运行时日志
     */
    fun addLog(
        userId: String,
        tag: String,
        message: String = "",
        level: RuntimeLogLevel = RuntimeLogLevel.INFO,
        clientTime: String = Utils.instance.formatTime(System.currentTimeMillis()),
        otherInfo: Map<String, String> = mutableMapOf(),
        appName: String = this.appName,
        appVersion: String = this.appVersion
    ) {
        // canAdd turns off all recording, whatever the level.
        if (!logConfig.canAdd) {
            return
        }
        // Entries ranked below the configured runtimeLogLevel are dropped before any storage work.
        if (level < logConfig.runtimeLogLevel) {
            return
        }
        // level is stored as its string form and otherInfo as a JSON string.
        insertLog(
            RuntimeLog(
                appName = appName,
                appVersion = appVersion,
                userId = userId,
                clientTime = clientTime,
                tag = tag,
                message = message,
                level = level.toString(),
                otherInfo = Utils.instance.toJson(otherInfo)
            )
        )
    }

    // 只设置 Tag
    fun logTag(userId: String, tag: String) {
        addLog(userId, tag)
    }

    // 设置 Tag 和 Message
    fun logMessage(userId: String, tag: String, message: String) {
        addLog(userId, tag, message)
    }

    // 设置 Tag、Message 和 Level
    fun logLevel(userId: String, tag: String, message: String, level: RuntimeLogLevel) {
        addLog(userId, tag, message, level)
    }

    // 设置 Tag、Message、Level 和自定义 ClientTime
    fun logTime(userId: String, tag: String, message: String, level: RuntimeLogLevel, clientTime: String) {
        addLog(userId, tag, message, level, clientTime)
    }

    // 设置完整信息包括 OtherInfo
    fun logExtra(userId: String, tag: String, message: String, level: RuntimeLogLevel, clientTime: String, otherInfo: Map<String, String>) {
        addLog(userId, tag, message, level, clientTime, otherInfo)
    }

    // 设置自定义 AppName
    fun logApp(userId: String, tag: String, message: String, level: RuntimeLogLevel, clientTime: String, otherInfo: Map<String, String>, appName: String) {
        addLog(userId, tag, message, level, clientTime, otherInfo, appName)
    }

    /**
     * 未上传日志凑满 uploadCount 条时触发上传
     */
    fun checkUpload() {
        // The in-flight check comes first, so inserts during an upload cause no store queries.
        if (uploading) {
            Utils.instance.logWarn("checkUpload: isUploading")
            return
        }
        if (!logConfig.needUpload) {
            Utils.instance.logWarn("checkUpload: logConfig.needUpload is false")
            return
        }

        helper.getLimitedRuntimeLogsAsync(0, logConfig.uploadCount) { data ->
            if (data.isNotEmpty() && data.size == logConfig.uploadCount) {
                upload(data)
            } else {
                Utils.instance.logWarn("checkUpload: getLimitedRuntimeLogsAsync(NOT_UPLOADED_STATUS) size is ${data.size} ")
            }
        }
    }

    /**
     * 手动触发上传未上传日志（最多 uploadCount 条，不要求凑满）
     */
    fun flush() {
        // Has no guards of its own and relies on upload to reject calls while uploading or when
        // needUpload is false.
        helper.getLimitedRuntimeLogsAsync(0, logConfig.uploadCount) { data ->
            if (data.isNotEmpty()) {
                upload(data)
            } else {
                Utils.instance.logWarn("checkUpload: getLimitedRuntimeLogsAsync(NOT_UPLOADED_STATUS) is empty ")
            }
        }
    }

    fun applyConfig(logConfig: LogConfig) {
        this.logConfig = logConfig
        if (logConfig.needUpload) {
            // The checks run only when uploading is on, because uploadCount sizes the batch query
            // and cacheDays sets the retention cutoff.
            require(logConfig.uploadCount > 0) {
                "uploadCount must be greater than 0"
            }
            require(logConfig.cacheDays > 0) {
                "cacheDays must be greater than 0"
            }
            //删除cacheDays天前的log
            val beforeMillis = System.currentTimeMillis() - logConfig.cacheDays * 24 * 60 * 60 * 1000L
            deleteLogsBefore(beforeMillis)
        }
    }

    fun setUploadEngine(iUploadRuntimeLogEngine: LogUploader) {
        // Can be called at any time. Uploads attempted before it is set are skipped with a
        // warning.
        uploadEngine = iUploadRuntimeLogEngine
    }

}
