/*
 * Abstract base screen that hosts one page in the TBS (X5) web view. onCreate sets the layout,
 * stores the activity in mContext and then builds the web view, which loads whatever getHtmlPath
 * returns. Navigation passes through mWvc, which blocks it while offline, offers bridge-scheme
 * urls to WebBridge and hands refused ones to dispatch. The X5WebCoreShadow chrome client is given
 * this activity as its MessageDispatcher. Subclasses supply the page path and may hook
 * pageDoneLoading, and onDestroy tears the web view down.
 */
package com.iflytek.elpmobile.modules.webshadow.baseactivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.modules.bridge.WebBridge;
import com.iflytek.elpmobile.modules.webshadow.webcore.X5WebCoreShadow;
import com.iflytek.elpmobile.modules.webshadow.webcore.MessageDispatcher;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * @title 描述:基于TBS浏览器的webview壳子
 */
public abstract class TBSWebBaseActivity extends BaseActivity implements MessageDispatcher {
    /**
     * Null until initWebView runs in onCreate, and null again after onDestroy.
     */
    protected WebViewEx mWebView;
    /**
     * Set to this activity in onCreate before initWebView, because the offline check in mWvc reads
     * it.
     */
    protected Context mContext;

    /**
     * Must run after setContentView, since it looks up R.id.web_view in the current layout.
     * Caching is off so each load goes to the network, and file access is disabled both for plain
     * file urls and for scripts on file pages.
     */
    private void initWebView() {
        mWebView = findViewById(R.id.web_view);
        WebSettings settings = mWebView.getSettings();
        // 设置H5缓存模式
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebView.setHorizontalScrollbarOverlay(false);
        mWebView.setVerticalScrollbarOverlay(false);

        settings.setSupportZoom(false);
        // 隐藏滚动条
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setLongClickable(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // 关闭文件类的访问
        settings.setAllowFileAccess(false);
        // 关闭file://的访问
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setUseWideViewPort(true);

        // The chrome client is created for this web view and given this activity as its
        // MessageDispatcher. JavaScript is enabled after both clients are attached and just before
        // the first load.
        X5WebCoreShadow mTBSWebCoreShadow = new X5WebCoreShadow(this);
        mWebView.setWebViewClient(mWvc);
        mWebView.setWebChromeClient(mTBSWebCoreShadow);
        mTBSWebCoreShadow.setMessageDispatcher(this);
        settings.setJavaScriptEnabled(true);
        String htmlPath = getHtmlPath();
        // A null path leaves the view blank; a subclass can still load a page later through
        // mWebView.
        if (htmlPath != null) {
            mWebView.loadUrl(htmlPath);
        }
    }

    @Override
    public void dispatch(String msg) {
        // Only this exact string closes the screen. Any other message is ignored unless a subclass
        // overrides dispatch.
        if ("backLastViewController&&".equals(msg)) {
            finish();
        }
    }

    /**
     * This is a field initializer, so the client already exists when onCreate calls initWebView
     * and attaches it.
     */
    private WebViewClient mWvc = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pageDoneLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Sets the background to fully transparent at the start of every load, so the layout
            // behind shows through until the page paints.
            view.setBackgroundColor(0x00000000);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // While offline, returning true cancels the navigation and shows a 3000 ms toast
            // instead of loading an error page.
            if (!OSUtils.isNetworkAvailable(mContext)) {
                ToastUtils.show(mContext, "似乎已断开与网络的链接，请稍后再试哦~", 3000);
                return true;
            }

            if (TextUtils.isEmpty(url)) {
                return false;
            }
            // Any url containing the bridge marker is offered to handleSchemeX5 first, and the raw
            // url goes to dispatch if it declines. False is returned in both cases, so the view
            // goes on with the url itself.
            if (url.contains("iflytek_jsbridge_scheme")) {
                if (!WebBridge.getInstance().handleSchemeX5(url, view)) {
                    dispatch(url);
                }
                return false;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    /**
     * Empty hook called after each page finishes loading. Override it to act on the loaded page.
     */
    protected void pageDoneLoading(WebView view, String url) {

    }

    protected abstract String getHtmlPath();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paper_web_x5webbase);
        mContext = this;
        initWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Children are removed before destroy, and the field is cleared so later code sees null
        // rather than a destroyed view.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }
}
