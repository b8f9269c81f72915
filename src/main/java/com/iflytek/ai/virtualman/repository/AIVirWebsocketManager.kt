/*
 * Sends protobuf VmsRequest messages as binary WebSocket frames and routes each VmsResponse to the
 * success or failure callback by its code. The first sendRequest opens the socket, and the
 * listener sends that request once the socket opens; later calls write straight to the open
 * socket. A per-call stop flag marks that an error code was just reported, so a following socket
 * failure or unparsable frame does not report a second error. unInit cancels and forgets the
 * socket, so the next call reconnects.
 */
package com.iflytek.ai.virtualman.repository

import api_vms.Vms

import com.iflytek.ai.virtualman.exception.AIVirError
import com.iflytek.ai.virtualman.http.AIVirOkhttpClient
import com.iflytek.ai.virtualman.log.AIVirLogPrinter
import com.iflytek.ai.virtualman.utils.AIVirGsonUtils

import java.nio.ByteBuffer

import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import okio.ByteString
import okio.ByteString.Companion.toByteString

/**
 * One socket is shared by all requests. Its listener comes from the call that opened it; replies go
 * to the callbacks of the latest call.
 */
object AIVirWebsocketManager {

    private const val TAG = "AIVirWebsocketManager"

    private var webSocket: WebSocket? = null
    private var onSuccess: ((Vms.Data) -> Unit) = {}
    private var onFail: ((AIVirError) -> Unit) = {}

    fun sendRequest(
        url: String, request: Vms.VmsRequest, success: ((Vms.Data) -> Unit), fail: ((AIVirError) -> Unit)
    ) {
        // Only the stop of the call that opened the socket is ever read, since later calls return
        // before creating a listener.
        var stop = false
        onSuccess = success
        onFail = fail
        try {
            // On an open socket, this call's url is not used.
            webSocket?.let {
                val bytes = ByteBuffer.wrap(request.toByteArray()).toByteString()
                AIVirLogPrinter.e(TAG, "发送请求数据-1" + request.base.requestId)
                it.send(bytes)
                return
            }
            val onceRequest: Request =
                Request.Builder().url(url).removeHeader("Accept-Encoding").build()
            val listener: WebSocketListener = object : WebSocketListener() {
                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                    super.onFailure(webSocket, t, response)
                    AIVirLogPrinter.d(TAG, "WebSocket failed to open" + t.message)
                    // After an error code the failure is swallowed. Either way the failed socket
                    // is dropped so the next call reconnects.
                    if (stop) {
                        // Example: a reply with code 41010 reports fail and sets stop. If the
                        // connection then breaks, this branch clears stop and the socket without a
                        // second fail.
                        stop = false
                        unInit()
                        return
                    }
                    // The identity check keeps a late failure of an older socket from cancelling a
                    // newer one.
                    if (this@AIVirWebsocketManager.webSocket === webSocket) unInit()
                    onFail.invoke(AIVirError("3007", "websocket异常", t))
                }

                override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                    super.onMessage(webSocket, bytes)
                    try {
                        // Malformed bytes make parseFrom throw into the catch below. Text frames
                        // go to the String overload of onMessage, which this listener does not
                        // override.
                        Vms.VmsResponse.parseFrom(bytes.toByteArray())?.let {
                            AIVirLogPrinter.d(
                                TAG, "Received message3: " + AIVirGsonUtils.toJson(it)
                            )
                            when (it.code) {
                                "000000" -> {
                                    // Clearing stop makes the next failure reportable again.
                                    stop = false
                                    onSuccess.invoke(it.data)
                                }

                                "41010" -> {
                                    stop = true
                                    onFail.invoke(AIVirError("41010", it.desc))
                                }

                                else -> {
                                    stop = true
                                    onFail.invoke(AIVirError(it.code, it.desc))
                                }
                            }
                        }
                    } catch (e: Exception) {
                        AIVirLogPrinter.e(TAG, "onMessage error: " + e.message)
                        // As in onFailure, one bad frame right after an error code is swallowed,
                        // but here the socket is kept.
                        if(stop){
                            stop = false
                            return
                        }
                        onFail.invoke(AIVirError("3007", "websocket异常"))
                    }
                }

                override fun onOpen(webSocket: WebSocket, response: Response) {
                    super.onOpen(webSocket, response)
                    AIVirLogPrinter.d(TAG, "WebSocket is open")

                    AIVirLogPrinter.e(TAG, "发送请求数据-2" + request.base.requestId)
                    // This is the request captured when the listener was made, the one from the
                    // call that opened the socket.
                    webSocket.send(ByteBuffer.wrap(request.toByteArray()).toByteString())
                }
            }
            webSocket = AIVirOkhttpClient.getHttpClient().newWebSocket(onceRequest, listener)
        } catch (e: Exception) {
            // Reached when building the request or the socket throws, for example on a malformed
            // url.
            AIVirLogPrinter.d(TAG, "WebSocket exception" + e.message)
            fail.invoke(AIVirError("3007",  e.message ?: "websocket ex"))
            unInit()
        }
    }

    fun unInit() {
        webSocket?.cancel()
        webSocket = null
    }
}
