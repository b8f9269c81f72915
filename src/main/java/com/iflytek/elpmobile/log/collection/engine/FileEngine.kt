/*
 * Adds a parameterless requestConfig that uses a parser stored by a subclass. setConfigParser and
 * the upload engine must be set first, or it throws.
 */
package com.iflytek.elpmobile.log.collection.engine

import com.iflytek.elpmobile.log.collection.api.IConfigParser

/**
 * 单文件上传采集引擎
 */
abstract class FileEngine : BaseEngine() {

    private lateinit var configParser: IConfigParser

    protected fun setConfigParser(configParser: IConfigParser) {
        this.configParser = configParser
    }

    open fun requestConfig() {
        if (!::configParser.isInitialized) throw IllegalStateException("please set configParser")

        checkUploadEngine()

        requestConfig(configParser)
    }
}
