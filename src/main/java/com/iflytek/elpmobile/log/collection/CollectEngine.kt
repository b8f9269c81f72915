/*
 * Gives the app one shared entry point for log collection: every IDirectoryEngine call is
 * forwarded unchanged to a single DirectoryEngine owned by the singleton. Directory registrations,
 * user and device ids, the upload engine and requested config therefore all accumulate in that one
 * engine. Callers reach it only through instance, because the constructor is private.
 */
package com.iflytek.elpmobile.log.collection

import com.iflytek.elpmobile.log.collection.api.IConfigParser
import com.iflytek.elpmobile.log.collection.api.IDirectoryEngine
import com.iflytek.elpmobile.log.collection.api.IFileMatch
import com.iflytek.elpmobile.log.collection.api.IUploadEngine
import com.iflytek.elpmobile.log.collection.api.UrlSaveCallback
import com.iflytek.elpmobile.log.collection.engine.DirectoryEngine

/**
 * @Description：初始化门面类
 */
class CollectEngine private constructor() : IDirectoryEngine {

    /**
     * Created once with the singleton and never replaced, so state set through any forwarding
     * method persists for the life of the process.
     */
    private val engine = DirectoryEngine()

    companion object {

        @JvmStatic
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CollectEngine()
        }
    }

    override fun addDirectory(
        dirPath: String,
        filenameDatePattern: String,
        datePattern: String,
        logType: String,
        fileMatch: IFileMatch?
    ) {
        engine.addDirectory(dirPath, filenameDatePattern, datePattern, logType, fileMatch)
    }

    override fun requestConfig() {
        engine.requestConfig()
    }

    override fun requestConfig(configParser: IConfigParser) {
        engine.requestConfig(configParser)
    }

    override fun saveUrl(logUrl: String, logType: String, urlSaveCallback: UrlSaveCallback?) {
        engine.saveUrl(logUrl, logType, urlSaveCallback)
    }

    override fun setDeviceId(deviceId: String) {
        engine.setDeviceId(deviceId)
    }

    override fun setUploadEngine(uploadEngine: IUploadEngine) {
        engine.setUploadEngine(uploadEngine)
    }

    override fun setUserId(userId: String) {
        engine.setUserId(userId)
    }

    override fun uploadFile(days: Int) {
        engine.uploadFile(days)
    }

    override fun uploadFile(date: Long) {
        engine.uploadFile(date)
    }
}
