package com.iflytek.elpmobile.pocketplayer.view;

import android.content.Context;
import android.util.AttributeSet;

import com.iflytek.elpmobile.pocketplayer.bridge.AppInterface;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The player's web view: JavaScript and DOM storage on, the SDK's AppInterface attached (kept in
 * the view's tag kdkt_sdk_app_interface), and page load progress, success and failure reported to
 * one listener. A subclass that sets its own clients takes over those reports.
 */
public class WebViewEx extends WebView {

    public interface OnPageLoadProgress {
        void loadFail();

        void progressChange(int newProgress);

        void loadSuccess();
    }

    private OnPageLoadProgress mOnPageLoadProgress;
    private boolean mLoadFailed;

    public WebViewEx(Context context) {
        super(context);
        init();
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        new AppInterface(this);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mLoadFailed = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A page that failed also finishes; only a clean load counts as success.
                if (!mLoadFailed && mOnPageLoadProgress != null) {
                    mOnPageLoadProgress.loadSuccess();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                mLoadFailed = true;
                if (mOnPageLoadProgress != null) {
                    mOnPageLoadProgress.loadFail();
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (mOnPageLoadProgress != null) {
                    mOnPageLoadProgress.progressChange(newProgress);
                }
            }
        });
    }

    /**
     * Attaches a new AppInterface under the given JavaScript name; it replaces the one in the tag.
     */
    public void setAppInterface(String interfaceName) {
        new AppInterface(this, interfaceName);
    }

    public void setOnPageLoadProgressListener(OnPageLoadProgress listener) {
        mOnPageLoadProgress = listener;
    }
}
