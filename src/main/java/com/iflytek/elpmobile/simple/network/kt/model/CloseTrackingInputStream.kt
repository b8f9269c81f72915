/*
 * Wraps a response stream so that closing it flags the owning SimpleResponse, and disconnect then
 * skips closing it again.
 */
package com.iflytek.elpmobile.simple.network.kt.model

import java.io.FilterInputStream
import java.io.InputStream

/**
 * desc  : 关闭时记录状态的输入流
 */
internal class CloseTrackingInputStream(
    stream: InputStream,
    private val response: SimpleResponse
) : FilterInputStream(stream) {

    override fun close() {
        // The flag is set only after super.close returns without throwing.
        super.close()
        response.close = true
    }
}
