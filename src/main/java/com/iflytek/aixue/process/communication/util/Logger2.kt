/*
 * Writes tagged log lines to one file per day in a configured directory, on a single background
 * thread. Each level method builds a line and passes it to enqueueWrite, which drops it unless
 * configure enabled file logging with a directory; the executor then runs writeToFile under the
 * lock. configure also queues a sweep of old dated files. Debug, info, verbose and warn lines also
 * need setDebugEnabled(true), while error and assertLog lines do not.
 */
package com.iflytek.aixue.process.communication.util

import android.annotation.SuppressLint
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * 日志系统，支持Debug和Release模式，支持日志分割和定时清理
 */
object Logger2 {
    private const val TAG = "CommunicationLib"
    private const val LOG_FILE_PREFIX = "communication_log_"
    private const val LOG_FILE_SUFFIX = ".log"
    /**
     * Once the day's file exceeds 1,048,576 bytes, the next write deletes and recreates it,
     * discarding its earlier lines.
     */
    private const val MAX_LOG_SIZE = 1 * 1024 * 1024 // 1MB
    private const val KEEP_DAYS = 7 // Keep logs for 7 days

    private var debugEnabled = false
    private var loggingEnabled = false
    private var logDir: File? = null
    private val lock = ReentrantLock()
    private val timeFormat = object : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue(): SimpleDateFormat {
            return SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
        }
    }
    /**
     * Shared without ThreadLocal because its only users, currentLogFile and deleteOldLogs, run on
     * the single executor thread.
     */
    @SuppressLint("ConstantLocale")
    private val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
    /**
     * One worker runs cleanups and writes in submission order, so lines land in the order they
     * were logged.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Clean up old log files in the background.
     */
    private fun scheduleCleanup(logDir: File) {
        executor.execute {
            deleteOldLogs(logDir)
        }
    }

    private fun deleteOldLogs(logDir: File) {
        val now = System.currentTimeMillis()
        val files = logDir.listFiles() ?: return
        for (file in files) {
            if (file.name.startsWith(LOG_FILE_PREFIX) && file.name.endsWith(LOG_FILE_SUFFIX)) {
                try {
                    val dateStr = file.name.removePrefix(LOG_FILE_PREFIX).removeSuffix(LOG_FILE_SUFFIX)
                    val fileDate = dateFormat.parse(dateStr)
                    // Age counts from the file date's midnight, so a file goes once more than 7 ×
                    // 86,400,000 = 604,800,000 ms have passed; unparsable names fall to the catch
                    // and are kept.
                    if (fileDate != null && now - fileDate.time > KEEP_DAYS * 24 * 60 * 60 * 1000L) {
                        file.delete()
                    }
                } catch (e: Exception) {
                    // Skip files that cannot be processed
                }
            }
        }
    }

    /**
     * Get the log file for the current day.
     */
    private fun currentLogFile(): File? {
        // Returns null when no directory is set, which makes writeToFile skip the line.
        val dir = logDir ?: return null
        val dateStr = dateFormat.format(Date())
        val fileName = LOG_FILE_PREFIX + dateStr + LOG_FILE_SUFFIX
        val file = File(dir, fileName)
        if (!file.exists()) {
            file.createNewFile()
        }
        return file
    }

    /**
     * Enqueue write log message to file in background thread.
     */
    private fun enqueueWrite(msg: String) {
        // Checked on the caller's thread, so lines logged before configure or while disabled are
        // dropped rather than queued.
        if (!loggingEnabled || logDir == null) return
        // Captured here because the write runs on the executor thread, whose name would otherwise
        // be recorded.
        val threadName = Thread.currentThread().name
        executor.execute {
            writeToFile(threadName, msg)
        }
    }

    /**
     * Write log message to file with thread name, and split log file if too large.
     */
    private fun writeToFile(threadName: String, msg: String) {
        lock.withLock {
            try {
                val file = currentLogFile() ?: return
                // Size is checked before appending, so a file can exceed MAX_LOG_SIZE by one line.
                if (file.length() > MAX_LOG_SIZE) {
                    // Simple split: delete old file and start new
                    file.delete()
                    file.createNewFile()
                }
                val timeStr = timeFormat.get()?.format(Date())
                val logLine = "$timeStr [$threadName] $msg\n"
                // Opened in append mode and closed after each line, so nothing stays buffered
                // between writes.
                FileWriter(file, true).use { it.append(logLine) }
            } catch (e: Exception) {
                // Write failures are ignored
            }
        }
    }

    fun debug(msg: String) {
        if (debugEnabled) {
            val logMsg = "D/$TAG: $msg"
            enqueueWrite(logMsg)
        }
    }

    fun error(msg: String) {
        val logMsg = "E/$TAG: $msg"
        enqueueWrite(logMsg)
    }

    fun info(msg: String) {
        if (debugEnabled) {
            val logMsg = "I/${TAG}: $msg"
            enqueueWrite(logMsg)
        }
    }

    fun setDebugEnabled(enabled: Boolean) {
        debugEnabled = enabled
    }

    /**
     * Configure the logging system.
     *
     * @param enable Whether to enable logging to file.
     * @param logDirectory The directory to store log files. If null, logging to file is disabled.
     */
    fun configure(enable: Boolean, logDirectory: File? = null) {
        loggingEnabled = enable
        logDir = logDirectory
        // A null directory keeps file logging off even when enable is true, since enqueueWrite
        // also checks logDir.
        if (enable && logDirectory != null) {
            scheduleCleanup(logDirectory)
        }
    }

    /**
     * 关闭日志在后台线程中写入的功能，处理完现有的日志写入任务后终止后台线程。
     */
    fun shutdown() {
        // Later enqueueWrite or scheduleCleanup calls reach a shut-down executor, whose default
        // policy throws RejectedExecutionException.
        executor.shutdown()
    }

    fun verbose(msg: String) {
        if (debugEnabled) {
            val logMsg = "V/${TAG}: $msg"
            enqueueWrite(logMsg)
        }
    }

    fun warn(msg: String) {
        if (debugEnabled) {
            val logMsg = "W/${TAG}: $msg"
            enqueueWrite(logMsg)
        }
    }

    fun assertLog(msg: String) {
        val logMsg = "A/$TAG: $msg"
        enqueueWrite(logMsg)
    }
}
