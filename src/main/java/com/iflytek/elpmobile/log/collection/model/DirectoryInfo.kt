/*
 * Scans one log directory, reads a date out of each file name, and passes a file to the upload
 * engine only when that date passes a test supplied by the caller. Both public methods build that
 * test and go through findAndUploadFiles. That method parses the date with the optional fileMatch
 * hook, or else with a formatter for datePattern. It then turns the date into a yyyy_MM_dd day
 * string for the test. Formatters are cached per thread and per pattern, so a SimpleDateFormat
 * instance is never used by two threads.
 */
package com.iflytek.elpmobile.log.collection.model

import android.annotation.SuppressLint
import com.iflytek.elpmobile.log.collection.api.IFileMatch
import com.iflytek.elpmobile.log.collection.api.IUploadEngine
import com.iflytek.elpmobile.api.log.Logger2
import com.iflytek.elpmobile.log.collection.utils.ConfigFilter
import com.iflytek.elpmobile.log.collection.utils.FileScanner
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap

class DirectoryInfo(
    private val dirPath: String,
    private val filenameDatePattern: String,
    private val datePattern: String,
    private val logType: String,
    private val fileMatch: IFileMatch?,
    private val uploadEngine: IUploadEngine
) {

    /**
     * Only the four string settings decide equality, so two instances that differ only in
     * fileMatch or uploadEngine are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as DirectoryInfo
        return dirPath == other.dirPath && filenameDatePattern == other.filenameDatePattern &&
                datePattern == other.datePattern && logType == other.logType
    }

    override fun hashCode(): Int {
        // Adds the hashes of the same four fields that equals compares, so equal instances get
        // equal hashes.
        return dirPath.hashCode() + filenameDatePattern.hashCode() +
                datePattern.hashCode() + logType.hashCode()
    }

    /**
     * 指定日期的日志
     */
    fun uploadFilesOnDate(time: Long) {
        // Compares day strings rather than timestamps, so a file stamped at 23:59 matches a time
        // of 00:01 on the same calendar day in the default time zone.
        findAndUploadFiles(time) { _, simpleDateStr, todayStr ->
            simpleDateStr == todayStr
        }
    }

    /**
     *  近几天日志
     */
    fun uploadFilesWithinDays(days: Int) {
        val nowTime = System.currentTimeMillis()
        // Strict window measured from the parsed timestamp, not the calendar day: days = 1 accepts
        // dates less than 86,400,000 ms before now. Future dates give a negative difference and
        // also pass.
        findAndUploadFiles(nowTime) { timeInMills, _, _ ->
            nowTime - timeInMills < days * (24 * 60 * 60 * 1000L)
        }
    }


    /**
     * Each thread gets its own pattern-to-formatter map, and the map is created on that thread's
     * first get().
     */
    private object threadLocalFormats : ThreadLocal<MutableMap<String, SimpleDateFormat>>() {
        override fun initialValue() = LinkedHashMap<String, SimpleDateFormat>()
    }

    private companion object DateFormatCache {

        @SuppressLint("SimpleDateFormat")
        fun getFormat(pattern: String): SimpleDateFormat {
            val threadLocalDateFormat = threadLocalFormats
            val localDateFormats = threadLocalDateFormat.get()

            // Creates and stores a formatter the first time a pattern is asked for on this thread,
            // then reuses it.
            var sdf = localDateFormats[pattern]
            if (sdf == null) {
                sdf = SimpleDateFormat(pattern)
                localDateFormats[pattern] = sdf
            }
            return sdf
        }

        /**
         * @return "yyyy_MM_dd"
         */
        fun getDefaultFormat2(): SimpleDateFormat {
            return getFormat("yyyy_MM_dd")
        }
    }

    private fun findAndUploadFiles(time: Long, callback: (Long, String, String) -> Boolean) {
        val files = FileScanner.listFiles(dirPath)

        if (files == null || files.isEmpty()) return
        // The reference day string is computed once per scan from the given time.
        val todayDateStr = DateFormatCache.getDefaultFormat2().format(Date(time))
        // An invalid datePattern makes the SimpleDateFormat constructor throw. The error is logged
        // and the whole scan is abandoned before any file is checked.
        var simpleDateFormat = try {
            DateFormatCache.getFormat(datePattern)
        } catch (e: Exception) {
            Logger2.error("DirectoryInfo", "findAndUploadFiles,datePattern", e)
            return
        }

        files.forEach { file ->
            if (!file.exists()) return@forEach

            val timeStr = ConfigFilter.extractMatch(file.name, filenameDatePattern)
            // An empty match means the name carries no date, so the file is skipped.
            if (timeStr.isEmpty()) return@forEach
            try {
                // The fileMatch hook wins. If it is null or returns null, timeStr is parsed with
                // datePattern.
                val date = fileMatch?.matchTimeToDate(file, logType, datePattern, timeStr) ?: simpleDateFormat.parse(timeStr)

                val simpleDateStr = DateFormatCache.getDefaultFormat2().format(date)
                val callbackFlag =  callback.invoke(date.time, simpleDateStr, todayDateStr)
                if ( callbackFlag) {
                    uploadEngine.onUploadFile(file, logType, date.time)
                }
            } catch (e: Exception) {
                // The catch is per file, so one unparsable name or a failing upload is logged and
                // the loop moves on.
                Logger2.error("DirectoryInfo", "findAndUploadFiles", e)
            }
        }
    }
}
