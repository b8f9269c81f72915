/*
 * Turns network trace callbacks into JSON log lines written off the calling thread. Each callback
 * launches its own coroutine on the shared background scope. There the trace result text is parsed
 * as a JSON object, tagged with the success flag, url and trace id, and passed to
 * LogWriter.network.
 */
package com.iflytek.elpmobile.pocket.ui.logs

import com.iflytek.aixue.log.LogWriter
import com.iflytek.elpmobile.network.stetho.NetworkListener
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

object NetworkTraceUtils {

    // Failures inside launched log jobs are swallowed by the empty handler
    private val scope: CoroutineScope = CoroutineScope(
        Dispatchers.Default + Job() + CoroutineExceptionHandler { _, _ -> }
    )

    // Writes each network trace as a JSON line to the network log
    @JvmField
    val sOnPrintTraceListener: NetworkListener.OnPrintTraceListener =
        NetworkListener.OnPrintTraceListener { isSuccess, url, traceId, traceResult ->
            scope.launch {
                // A null trace result logs nothing.
                traceResult?.let {
                    try {
                        // Text that is not a JSON object makes this constructor throw, and the
                        // catch below drops that trace without logging it.
                        JSONObject(it).apply {
                            put("isSuccess", isSuccess)
                            put("url", url)
                            put("traceId", traceId)
                        }.toString().apply {
                            LogWriter.network(this)
                        }
                    } catch (t: Throwable) {
                    }
                }
            }
        }

}
