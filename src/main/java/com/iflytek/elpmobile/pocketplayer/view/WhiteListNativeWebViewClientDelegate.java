/*
 * Wraps an android.webkit.WebViewClient, passes its callbacks through to that client, and adds one
 * rule for navigation. Before a URL reaches the wrapped client it must pass
 * WhiteListManager.checkUrlValid. A URL that fails is logged through KdktSdkPluginManager and
 * cancelled, and the wrapped client never sees it. Callbacks that the framework added in later API
 * levels sit behind SDK_INT checks. On older devices those callbacks are either dropped or
 * answered by the base WebViewClient. The delegate keeps no state apart from the wrapped client,
 * so all page handling stays with that client.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.os.Build;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.manager.WhiteListManager;

public class WhiteListNativeWebViewClientDelegate extends WebViewClient {

    /**
     * Receives the forwarded callbacks; it is set once in the constructor and never replaced.
     */
    private final WebViewClient webViewClient;

    /**
     * Log tag placed before each blocked-URL message.
     */
    private static final String TAG = "[NativeWLDelegate]";

    public WhiteListNativeWebViewClientDelegate(WebViewClient webViewClient) {
        this.webViewClient = webViewClient;
    }

    @Override
    public void doUpdateVisitedHistory(android.webkit.WebView webView, java.lang.String url, boolean isReload) {
        webViewClient.doUpdateVisitedHistory(webView, url, isReload);
    }

    @Override
    public void onFormResubmission(android.webkit.WebView webView, android.os.Message dontResend, android.os.Message resend) {
        webViewClient.onFormResubmission(webView, dontResend, resend);
    }

    @Override
    public void onLoadResource(android.webkit.WebView webView, java.lang.String url) {
        webViewClient.onLoadResource(webView, url);
    }

    @Override
    public void onPageCommitVisible(android.webkit.WebView webView, java.lang.String url) {
        // onPageCommitVisible exists from API 23, and below that the call is dropped rather than
        // forwarded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webViewClient.onPageCommitVisible(webView, url);
        }
    }

    @Override
    public void onPageFinished(android.webkit.WebView webView, java.lang.String url) {
        webViewClient.onPageFinished(webView, url);
    }

    @Override
    public void onPageStarted(android.webkit.WebView webView, java.lang.String url, android.graphics.Bitmap bitmap) {
        webViewClient.onPageStarted(webView, url, bitmap);
    }

    @Override
    public void onReceivedClientCertRequest(android.webkit.WebView webView, android.webkit.ClientCertRequest request) {
        // ClientCertRequest is an API 21 type, so older devices do not forward this callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webViewClient.onReceivedClientCertRequest(webView, request);
        }
    }

    @Override
    public void onReceivedError(android.webkit.WebView webView, int errorCode, java.lang.String description, java.lang.String failingUrl) {
        webViewClient.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpAuthRequest(android.webkit.WebView webView, android.webkit.HttpAuthHandler handler, java.lang.String host, java.lang.String realm) {
        webViewClient.onReceivedHttpAuthRequest(webView, handler, host, realm);
    }

    @Override
    public void onReceivedHttpError(android.webkit.WebView webView, android.webkit.WebResourceRequest request, android.webkit.WebResourceResponse response) {
        // Guarded for API 23, where onReceivedHttpError was added, and below that nothing reaches
        // the wrapped client.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webViewClient.onReceivedHttpError(webView, request, response);
        }
    }

    @Override
    public void onReceivedLoginRequest(android.webkit.WebView webView, java.lang.String realm, @Nullable java.lang.String account, java.lang.String args) {
        webViewClient.onReceivedLoginRequest(webView, realm, account, args);
    }

    @Override
    public void onReceivedSslError(android.webkit.WebView webView, android.webkit.SslErrorHandler handler, android.net.http.SslError error) {
        webViewClient.onReceivedSslError(webView, handler, error);
    }

    @Override
    public boolean onRenderProcessGone(android.webkit.WebView webView, android.webkit.RenderProcessGoneDetail detail) {
        // From API 26 the wrapped client's return value decides whether the renderer loss counts
        // as handled; below that the base class answer is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return webViewClient.onRenderProcessGone(webView, detail);
        }
        return super.onRenderProcessGone(webView, detail);
    }

    @Override
    public void onSafeBrowsingHit(android.webkit.WebView webView, android.webkit.WebResourceRequest request, int threatType, android.webkit.SafeBrowsingResponse response) {
        // Safe-browsing hits are forwarded only from API 27.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            webViewClient.onSafeBrowsingHit(webView, request, threatType, response);
        }
    }

    @Override
    public void onScaleChanged(android.webkit.WebView webView, float oldScale, float newScale) {
        webViewClient.onScaleChanged(webView, oldScale, newScale);
    }

    @Override
    public void onTooManyRedirects(android.webkit.WebView webView, android.os.Message cancelMsg, android.os.Message continueMsg) {
        webViewClient.onTooManyRedirects(webView, cancelMsg, continueMsg);
    }

    @Override
    public void onUnhandledKeyEvent(android.webkit.WebView webView, android.view.KeyEvent event) {
        webViewClient.onUnhandledKeyEvent(webView, event);
    }

    @Override
    @Nullable
    public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView webView, java.lang.String url) {
        return webViewClient.shouldInterceptRequest(webView, url);
    }

    @Override
    public boolean shouldOverrideKeyEvent(android.webkit.WebView webView, android.view.KeyEvent event) {
        return webViewClient.shouldOverrideKeyEvent(webView, event);
    }

    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView webView, java.lang.String url) {
        // Block URLs that are not on the white list
        if (!WhiteListManager.getInstance().checkUrlValid(webView, url)) {
            // To block, the code joins a fixed prefix with the raw URL and writes it to the plugin
            // log. Returning true then tells the WebView to cancel the load, so the wrapped client
            // is never asked about it.
            String str = "url 被拦截，不能访问：" + url;
            KdktSdkPluginManager.getInstance().writeInfoLog(TAG, str);
            return true;
        }
        // An allowed URL leaves the decision to the wrapped client, which may still override the
        // load itself.
        return webViewClient.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    public void onReceivedError(android.webkit.WebView webView, android.webkit.WebResourceRequest request, android.webkit.WebResourceError error) {
        // This overload carries a WebResourceError, which exists from API 23; on older devices
        // errors still arrive through the four-argument form above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webViewClient.onReceivedError(webView, request, error);
        }
    }

    @Override
    @Nullable
    public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView webView, android.webkit.WebResourceRequest request) {
        // Request-based interception needs API 21, so below that the base class result is returned
        // instead of the wrapped client's.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return webViewClient.shouldInterceptRequest(webView, request);
        }
        return super.shouldInterceptRequest(webView, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView webView, android.webkit.WebResourceRequest request) {
        // The framework calls this request overload from API 24, so only there is the white-list
        // applied and the wrapped client consulted; below that the base class answers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // A request without a URL yields null, which is still passed to the white-list check
            // as it is.
            String url = request.getUrl() == null ? null : request.getUrl().toString();
            // Block URLs that are not on the white list
            if (!WhiteListManager.getInstance().checkUrlValid(webView, url)) {
                String str = "url 被拦截，不能访问：" + url;
                KdktSdkPluginManager.getInstance().writeInfoLog(TAG, str);
                // Same block as the string overload: log the URL, then return true to cancel the
                // navigation.
                return true;
            }
            return webViewClient.shouldOverrideUrlLoading(webView, request);
        }
        return super.shouldOverrideUrlLoading(webView, request);
    }
}
