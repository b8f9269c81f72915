/*
 * When the host reports AX and the app is on the HX pad channel, init turns on WebView contents
 * debugging and replaces the board view's existing WebViewClient with a wrapper that forwards
 * callbacks to it. Only the request-object form of shouldInterceptRequest gives this class a first
 * chance at a request: it asks the hook at the end of the class and falls back to the original
 * client only when that returns null. init must run after the board view's own client is
 * installed, because nothing is wrapped while that client is null. A second call would wrap the
 * wrapper again.
 */
package com.iflytek.elpmobile.pocketplayer.view.liveroom

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.view.KeyEvent

import com.iflytek.elpmobile.pocketplayer.network.host.HostManger
import com.iflytek.elpmobile.pocketplayer.util.AppInfo
import com.tencent.smtt.export.external.interfaces.ClientCertRequest
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * 黑板webview渲染控制
 *
 */
class BoardRenderViewWrapper(private val boardView: WebView?) {

    companion object {
        private const val TAG: String = "BoardRenderViewWrapper"
    }

    /**
     * Does nothing when either check fails. It also leaves the view unchanged when boardView is
     * null or has no client yet.
     */
    fun init() {
        with(HostManger.getInstance()) {
            val isAX = this.isAX
            if (isAX && AppInfo.isHXPadChannel()) {
                // The debugging switch is a static call made before the boardView null check, so
                // it is turned on even when there is no board view to wrap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    WebView.setWebContentsDebuggingEnabled(true)
                }

                boardView?.let {
                    // base is the client already installed. The replacement captures it and
                    // delegates to it, so base's behaviour stays in force for every overridden
                    // callback.
                    it.webViewClient?.let { base ->
                        it.webViewClient = object : WebViewClient() {
                            // Every override here, except shouldInterceptRequest(view, request),
                            // passes its arguments and return value straight to base, so the view
                            // acts as if base were installed directly.
                            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                                return base.shouldOverrideUrlLoading(view, url)
                            }

                            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                                return base.shouldOverrideUrlLoading(view, request)
                            }

                            // The URL-string and three-argument overloads skip the board hook, so
                            // requests that arrive through them never reach this class's
                            // shouldInterceptRequest.
                            override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
                                return base.shouldInterceptRequest(view, url)
                            }

                            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                                // The qualifier makes the call reach the outer hook rather than
                                // one of the anonymous client's own shouldInterceptRequest
                                // overloads. base is passed so the hook can consult the original
                                // client.
                                val result = this@BoardRenderViewWrapper.shouldInterceptRequest(base, view, request)

                                // A non-null response from the hook is served as it is, and null
                                // means the request was not handled. The hook below returns null
                                // in every case, so each request ends up at base.
                                return result ?: base.shouldInterceptRequest(view, request)
                            }

                            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?, extra: Bundle?): WebResourceResponse? {
                                return base.shouldInterceptRequest(view, request, extra)
                            }

                            override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
                                return base.shouldOverrideKeyEvent(view, event)
                            }

                            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                                base.doUpdateVisitedHistory(view, url, isReload)
                            }

                            override fun onUnhandledKeyEvent(view: WebView?, event: KeyEvent?) {
                                base.onUnhandledKeyEvent(view, event)
                            }

                            // SSL errors are left to base, so base alone decides whether the board
                            // page proceeds or cancels.
                            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                                base.onReceivedSslError(view, handler, error)
                            }

                            override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
                                base.onScaleChanged(view, oldScale, newScale)
                            }

                            override fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {
                                base.onFormResubmission(view, dontResend, resend)
                            }

                            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                                base.onReceivedError(view, request, error)
                            }

                            override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {
                                base.onReceivedHttpAuthRequest(view, handler, host, realm)
                            }

                            // This blank-screen callback belongs to the Tencent SDK client rather
                            // than the platform one, and it is forwarded like the others.
                            override fun onDetectedBlankScreen(url: String?, blankScreenType: Int) {
                                base.onDetectedBlankScreen(url, blankScreenType)
                            }

                            override fun onReceivedClientCertRequest(view: WebView?, request: ClientCertRequest?) {
                                base.onReceivedClientCertRequest(view, request)
                            }

                            override fun onLoadResource(view: WebView?, url: String?) {
                                base.onLoadResource(view, url)
                            }

                            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                                base.onReceivedError(view, errorCode, description, failingUrl)
                            }

                            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                                base.onPageStarted(view, url, favicon)
                            }

                            // The return value is base's verdict on whether the app has dealt with
                            // the lost render process.
                            override fun onRenderProcessGone(view: WebView?, detail: WebViewClient.RenderProcessGoneDetail?): Boolean {
                                return base.onRenderProcessGone(view, detail)
                            }

                            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                                base.onReceivedHttpError(view, request, errorResponse)
                            }

                            override fun onPageFinished(view: WebView?, url: String?) {
                                base.onPageFinished(view, url)
                            }

                            override fun onReceivedLoginRequest(view: WebView?, realm: String?, account: String?, args: String?) {
                                base.onReceivedLoginRequest(view, realm, account, args)
                            }

                            override fun onTooManyRedirects(view: WebView?, cancelMsg: Message?, continueMsg: Message?) {
                                base.onTooManyRedirects(view, cancelMsg, continueMsg)
                            }


                            // This is the last forwarded callback. Any WebViewClient callback not
                            // overridden in this wrapper runs the default WebViewClient behaviour
                            // instead of base's.
                            override fun onPageCommitVisible(view: WebView?, url: String?) {
                                base.onPageCommitVisible(view, url)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 特殊处理黑板webview Request
     */
    internal fun shouldInterceptRequest(webviewClient: WebViewClient, webView: WebView?, webResourceRequest: WebResourceRequest?): WebResourceResponse? {
        // Returning null marks every request as unhandled, so the wrapper forwards it to base.
        // Returning a WebResourceResponse here would replace the original client's answer for
        // board requests on the AX pad path.
        return null
    }
}
