/*
 * Adapts a Tencent SDK WebView to the JsBridgeHost contract by forwarding script evaluation,
 * JavaScript interface registration, context lookup and URL loading straight to the wrapped view.
 */
package com.iflytek.elpmobile.pocketplayer.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build

import com.iflytek.elpmobile.jsbridge.JsBridgeHost
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebView

class TbsWebViewWrapper(private val webView: WebView) : JsBridgeHost {
    override fun <T> evaluateJavascript(script: String, callback: T?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Only a ValueCallback can be handed to the web view; anything else is dropped
            @Suppress("UNCHECKED_CAST")
            webView.evaluateJavascript(script, callback as? ValueCallback<String>)
        } else {
            // Before KitKat the script runs as a javascript: URL, so the callback is never invoked
            // and no result comes back.
            webView.loadUrl("javascript:$script")
        }
    }

    @SuppressLint("JavascriptInterface")
    override fun addJavascriptInterface(obj: Any, interfaceName: String) {
        webView.addJavascriptInterface(obj, interfaceName)
    }

    override fun getContext(): Context? = webView.context

    override fun loadUrl(url: String) = webView.loadUrl(url)
}
