package com.iflytek.aixue.process.communication.callback

import com.iflytek.aixue.process.communication.service.IServiceDataCallback

/**
 * Pluggable data source used by a Service side to answer requests.
 */
interface DataSink {
    /**
     * Fire an asynchronous request.
     *
     * @param dataType type of the requested data.
     * @param callback optional per-request callback.
     */
    fun sendRequest(dataType: String, callback: IServiceDataCallback?)

    /**
     * Write raw bytes. Default: no-op.
     */
    fun writeData(bytes: ByteArray) {

    }

    /**
     * No default body, so every implementation must return data, or null, for the given client
     * package.
     */
    fun readData(clientPackageName: String): String?
}
