/*
 * Gives the smtt SDK's WebViewClient the same white-list gate by wrapping another client of that
 * SDK and passing most callbacks straight through. The string-URL shouldOverrideUrlLoading first
 * checks WhiteListManager.checkUrlValid and logs and cancels any URL that fails; a URL that passes
 * goes on to the wrapped client. A few callbacks run the base class before forwarding. The
 * request-based interception and navigation overloads are answered by the base class alone and
 * never reach the wrapped client.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.manager.WhiteListManager;
import com.tencent.smtt.export.external.interfaces.ClientCertRequest;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WhiteListWebViewClientDelegate extends WebViewClient {

    /**
     * Target of the forwarded callbacks, fixed at construction.
     */
    private final WebViewClient webViewClient;

    /**
     * Differs from the native delegate's tag, so blocked-URL log lines show which delegate
     * produced them.
     */
    private static final String TAG = "[WhiteListDelegate]";

    public WhiteListWebViewClientDelegate(WebViewClient webViewClient) {
        this.webViewClient = webViewClient;
    }

    @Override
    public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
        webViewClient.doUpdateVisitedHistory(webView, url, isReload);
    }

    @Override
    public void onDetectedBlankScreen(String url, int status) {
        // Blank-screen detection is a callback of this SDK's client with no android.webkit
        // counterpart, and it is forwarded unchanged.
        webViewClient.onDetectedBlankScreen(url, status);
    }

    @Override
    public void onFormResubmission(WebView webView, Message dontResend, Message resend) {
        webViewClient.onFormResubmission(webView, dontResend, resend);
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        webViewClient.onLoadResource(webView, url);
    }

    @Override
    public void onPageCommitVisible(WebView webView, String url) {
        webViewClient.onPageCommitVisible(webView, url);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        webViewClient.onPageFinished(webView, url);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        // The base class handler runs first and the wrapped client second, and both see the same
        // page start.
        super.onPageStarted(webView, url, bitmap);
        webViewClient.onPageStarted(webView, url, bitmap);
    }

    @Override
    public void onReceivedClientCertRequest(WebView webView, ClientCertRequest request) {
        webViewClient.onReceivedClientCertRequest(webView, request);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        webViewClient.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler handler, String host, String realm) {
        webViewClient.onReceivedHttpAuthRequest(webView, handler, host, realm);
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse response) {
        webViewClient.onReceivedHttpError(webView, request, response);
    }

    @Override
    public void onReceivedLoginRequest(WebView webView, String realm, String account, String args) {
        webViewClient.onReceivedLoginRequest(webView, realm, account, args);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        // Base handling runs before the wrapped client, so whatever the base class does with the
        // handler happens before the wrapped client can act on it.
        super.onReceivedSslError(webView, handler, error);
        webViewClient.onReceivedSslError(webView, handler, error);
    }

    @Override
    public boolean onRenderProcessGone(WebView webView, WebViewClient.RenderProcessGoneDetail detail) {
        // The wrapped client's return value is passed back unchanged, so it alone decides whether
        // the renderer loss is handled.
        return webViewClient.onRenderProcessGone(webView, detail);
    }

    @Override
    public void onScaleChanged(WebView webView, float oldScale, float newScale) {
        webViewClient.onScaleChanged(webView, oldScale, newScale);
    }

    @Override
    public void onTooManyRedirects(WebView webView, Message cancelMsg, Message continueMsg) {
        webViewClient.onTooManyRedirects(webView, cancelMsg, continueMsg);
    }

    @Override
    public void onUnhandledKeyEvent(WebView webView, KeyEvent event) {
        webViewClient.onUnhandledKeyEvent(webView, event);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        return webViewClient.shouldInterceptRequest(webView, url);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent event) {
        return webViewClient.shouldOverrideKeyEvent(webView, event);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Block URLs that are not on the white list
        if (!WhiteListManager.getInstance().checkUrlValid(webView, url)) {
            // The log line joins a fixed prefix with the raw URL. Returning true cancels the
            // navigation, and the wrapped client is never called for it.
            String str = "url 被拦截，不能访问：" + url;
            KdktSdkPluginManager.getInstance().writeInfoLog(TAG, str);
            return true;
        }
        // A URL that passes is left to the wrapped client, which may still override it.
        return webViewClient.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        // The base class runs first and the wrapped client second, in the same order as
        // onPageStarted.
        super.onReceivedError(webView, request, error);
        webViewClient.onReceivedError(webView, request, error);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        // Answered by the base class, and the wrapped client is not consulted for request-based
        // interception.
        return super.shouldInterceptRequest(webView, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request, Bundle bundle) {
        // The variant with an extra Bundle is likewise answered by the base class only.
        return super.shouldInterceptRequest(webView, request, bundle);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        // Answered by the base class alone, so neither the white-list check nor the wrapped client
        // runs here.
        return super.shouldOverrideUrlLoading(webView, request);
    }
}
