/*
 * Collects logs from a list of registered directories. The parser installed in init turns each
 * matching config entry into an upload call, and that call is fanned out to every DirectoryInfo in
 * the list. addDirectory needs the upload engine set first, because each DirectoryInfo captures it
 * when created.
 */
package com.iflytek.elpmobile.log.collection.engine

import com.iflytek.elpmobile.log.collection.api.IConfigParser
import com.iflytek.elpmobile.log.collection.api.IDirectoryEngine
import com.iflytek.elpmobile.log.collection.api.IFileMatch
import com.iflytek.elpmobile.log.collection.model.DirectoryInfo

/**
 * 多文件上传采集引擎
 */
open class DirectoryEngine : FileEngine(), IDirectoryEngine {
    private val directories: MutableList<DirectoryInfo> = ArrayList()

    init {
        val configParser = object : IConfigParser {
            override fun onParseConfig(days: Int) {
                uploadFile(days)
            }

            override fun onParseConfig(time: Long) {
                uploadFile(time)
            }
        }
        setConfigParser(configParser)
    }

    override fun addDirectory(dirPath: String, filenameDatePattern: String, datePattern: String, logType: String, fileMatch: IFileMatch?) {
        checkUploadEngine()
        val directoryInfo = DirectoryInfo(dirPath, filenameDatePattern, datePattern, logType, fileMatch, this.getUploadEngine())
        // contains relies on DirectoryInfo.equals to drop repeated registrations.
        if (!directories.contains(directoryInfo)) {
            directories.add(directoryInfo)
        }
    }

    override fun uploadFile(days: Int) {
        // Zero or negative days are rejected here. Config-driven calls never hit this, since
        // ConfigFilter raises days to at least 1.
        if (days <= 0) throw IllegalStateException("days(value:$days) must be >0")
        for (dir in directories) {
            dir.uploadFilesWithinDays(days)
        }
    }

    /**
     * There is no range check; date is passed on in milliseconds.
     */
    override fun uploadFile(date:Long) {
        for (dir in directories) {
            dir.uploadFilesOnDate(date)
        }
    }
}
