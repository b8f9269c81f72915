/*
 * Downloads a web resource with OkDownload and reports only the final outcome to an optional
 * WebResourceManager listener. onDownload builds a task that saves url as fileName inside
 * storePath and enqueues it with a callback. Of that callback's methods, only taskEnd has a body;
 * the start, connection, info, progress and block hooks of DownloadListener4 do nothing.
 */
package com.iflytek.elpmobile.ailearning.ui.container

import com.iflytek.elpmobile.pocketplayer.manager.WebResourceManager
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.breakpoint.BlockInfo
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener4
import com.liulishuo.okdownload.core.listener.assist.Listener4Assist
import java.io.File

class WebResourceDownloadEngineImpl : WebResourceManager.WebResourceDownloadEngine {
    override fun onDownload(
        url: String,
        storePath: String,
        fileName: String,
        listener: WebResourceManager.WebResourceDownloadListener?
    ) {
        // Because setPassIfAlreadyCompleted is false, a task that already completed is downloaded
        // again rather than reported done at once. Progress callbacks are spaced at least 200 ms
        // apart, though none of them act.
        DownloadTask.Builder(url, File(storePath)).setFilename(fileName).setMinIntervalMillisCallbackProcess(200).setPassIfAlreadyCompleted(false).build()
            .enqueue(WebResourceDownloadCallback(listener))
    }

    class WebResourceDownloadCallback(private val listener: WebResourceManager.WebResourceDownloadListener?) :
        DownloadListener4() {

        override fun taskEnd(
            task: DownloadTask,
            cause: EndCause,
            realCause: Exception?,
            model: Listener4Assist.Listener4Model
        ) {
            // Only EndCause.COMPLETED counts as success. Any other cause is reported as a failure,
            // with realCause or, when that is null, an Exception built from the cause's string
            // form.
            listener?.let {
                if (cause == EndCause.COMPLETED) {
                    listener.onDownloadSuccess(task.url,task.file!!.absolutePath)
                }else{
                    listener.onDownloadFail(task.url,realCause?:Exception(cause.toString()))
                }
            }
        }

        /**
         * These overrides exist to satisfy DownloadListener4, and their empty bodies mean no
         * start, connection or progress events reach the listener.
         */
        override fun taskStart(task: DownloadTask) {

        }

        override fun connectStart(
            task: DownloadTask,
            blockIndex: Int,
            requestHeaderFields: Map<String, List<String>>
        ) {

        }

        override fun connectEnd(
            task: DownloadTask,
            blockIndex: Int,
            responseCode: Int,
            responseHeaderFields: Map<String, List<String>>
        ) {

        }

        override fun infoReady(
            task: DownloadTask,
            info: BreakpointInfo,
            fromDisk: Boolean,
            model: Listener4Assist.Listener4Model
        ) {

        }

        override fun progressBlock(task: DownloadTask, blockIndex: Int, currentBlockOffset: Long) {

        }

        override fun progress(task: DownloadTask, currentOffset: Long) {

        }

        override fun blockEnd(task: DownloadTask, blockIndex: Int, info: BlockInfo) {

        }

    }
}
