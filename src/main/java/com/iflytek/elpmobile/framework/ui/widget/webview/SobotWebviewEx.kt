/*
 * A WebView subclass that passes chat user messages from the KDKTTICManager mic-status listener
 * into page JavaScript. The listener is registered when the view is built and removed in destroy,
 * so destroy must be called to detach it. Each message with the matching command is escaped and
 * handed to window.axSobot.nativeImCb, unless its exitType is one of two skipped values.
 */
package com.iflytek.elpmobile.framework.ui.widget.webview

import android.content.Context
import android.util.AttributeSet

import com.iflytek.elpmobile.pocketplayer.interfaces.SimpleOnMicStatusListener
import com.iflytek.elpmobile.pocketplayer.manager.KDKTTICManager
import com.iflytek.elpmobile.simple.network.kt.utils.HttpUtils

import kotlin.jvm.JvmOverloads

import org.json.JSONObject

class SobotWebviewEx @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebViewEx(context, attrs) {

    companion object {
        private const val CHAT_USER_MSG_COMMAND = "CMD\$V1\$SOBOT_CHAT_USER_MSG"
    }

    /**
     * Kept in a field so that the same instance is passed to both addMicStatusListener and
     * removeMicStatusListener.
     */
    private val micStatusListener = object : SimpleOnMicStatusListener() {

        override fun handleTextMessage(
            moduleName: String?,
            command: String?,
            jsonData: JSONObject?,
            dataString: String
        ) {
            if (command == CHAT_USER_MSG_COMMAND) {
                // A null jsonData skips the exitType check, and the script then receives "null",
                // because Kotlin's toString on a null receiver returns that text.
                jsonData?.let {
                    val exitType = it.optString("exitType")
                    // Messages with either exit type return early, so the page is not called for
                    // them.
                    if (exitType == "left_top_corner" || exitType == "grade_subject_page") {
                        return
                    }
                }
                val script = String.format(
                    "window.axSobot.nativeImCb(%s)",
                    HttpUtils.escapedString(jsonData.toString())
                )
                super@SobotWebviewEx.evaluateJavascript(script, null)
            }
        }
    }

    init {
        KDKTTICManager.getInstance().addMicStatusListener(micStatusListener)
    }

    override fun destroy() {
        // Removed before super.destroy so the manager stops calling into a view that is being torn
        // down.
        KDKTTICManager.getInstance().removeMicStatusListener(micStatusListener)
        super.destroy()
    }
}
