/*
 * Glide fetcher that decodes the base64 part of a data URI into a ByteBuffer and passes it, or the
 * error, to the callback. It holds no resources, so cleanup and cancel do nothing.
 */
package com.iflytek.app.zxcorelib.imageloader.glide

import android.util.Base64
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import java.nio.ByteBuffer

internal class Base64DataFetcher(val data: String) : DataFetcher<ByteBuffer> {

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in ByteBuffer>) {
        try {
            // The substring starts at the comma itself; with no comma, indexOf gives -1, substring
            // throws, and the error reaches onLoadFailed.
            val base64 = data.substring(
                data.indexOf(',')
            )
            val byteBuffer = ByteBuffer.wrap(Base64.decode(base64, Base64.DEFAULT))
            callback.onDataReady(byteBuffer)
        } catch (e: Exception) {
            callback.onLoadFailed(e)
        }
    }

    override fun cleanup() {
    }

    override fun cancel() {
        // do nothing
    }

    override fun getDataClass(): Class<ByteBuffer> {
        return ByteBuffer::class.java
    }

    override fun getDataSource(): DataSource {
        return DataSource.LOCAL
    }
}
