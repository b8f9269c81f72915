/*
 * Adapts an Android WebView to JsBridgeHost by forwarding interface registration, script
 * evaluation and URL loading to it.
 */
package com.iflytek.elpmobile.jsbridge

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.webkit.ValueCallback
import android.webkit.WebView

/**
 * 注入JS接口
 *
 * @property webView WebView
 * @constructor
 */
class WebViewAdapter(private val webView: WebView) : JsBridgeHost {
    @SuppressLint("JavascriptInterface")
    override fun addJavascriptInterface(obj: Any, jsInterfaceName: String) {
        webView.addJavascriptInterface(obj, jsInterfaceName)
    }

    /**
     * 执行js代码
     *
     * @param script String
     * @param callback Any?
     */
    override fun <T> evaluateJavascript(script: String, callback: T?) {
        // WebView.evaluateJavascript exists from API 19 (KITKAT); older versions run the script
        // through loadUrl with a javascript: prefix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The as? cast passes null when callback is not a ValueCallback<String>, and the
            // result is then discarded.
            webView.evaluateJavascript(script, callback as? ValueCallback<String>)
        } else {
            webView.loadUrl("javascript:${script}")
        }

    }

    /**
     * 获取上下文
     */
    override fun getContext(): Context? = webView.context

    /**
     * 加载URL
     *
     * @param url String
     */
    override fun loadUrl(url: String) {
        webView.loadUrl(url)
    }

}
