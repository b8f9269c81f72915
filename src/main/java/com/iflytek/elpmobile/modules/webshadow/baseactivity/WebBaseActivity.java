/*
 * Abstract base screen that hosts a page in the platform WebView beneath an upper area that
 * subclasses fill. onCreate inflates paper_web_webbase as mRoot, then initContainer lets the
 * subclass populate mUpperContainer, configures the web view and loads getHtmlPath when it is not
 * null. Bridge urls go to WebBridge.handleScheme, and refused ones are passed to dispatch.
 * WebCoreShadow is given this activity as its MessageDispatcher.
 */
package com.iflytek.elpmobile.modules.webshadow.baseactivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.modules.bridge.WebBridge;
import com.iflytek.elpmobile.modules.webshadow.webcore.WebCoreShadow;
import com.iflytek.elpmobile.modules.webshadow.webcore.MessageDispatcher;

/**
 * @title 描述:基于原生浏览器的webview壳子
 */
public abstract class WebBaseActivity extends BaseActivity implements MessageDispatcher {

    private static final String TAG = "WebBaseActivity";
    protected RelativeLayout mRoot;
    protected RelativeLayout mUpperContainer;
    protected WebView mWebView;

    /**
     * Order matters here. initUpperContainer runs after mUpperContainer is found but before
     * mWebView is assigned, so a subclass sees mWebView as null inside that hook.
     */
    private void initContainer() {
        mUpperContainer = findViewById(R.id.upper_container);
        initUpperContainer();
        mWebView = findViewById(R.id.web_view);
        // Consumes every long press, so the web view's default long-press handling never runs.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageDoneLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Unlike the TBS screens, no network check is made before these steps.
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                if (url.contains("iflytek_jsbridge_scheme")) {
                    // Passes the field mWebView rather than the callback's view; here both are the
                    // same web view. False is returned whether or not the bridge accepted the url.
                    if (!WebBridge.getInstance().handleScheme(url, mWebView)) {
                        dispatch(url);
                    }
                    return false;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        WebCoreShadow webCoreShadow = new WebCoreShadow(this);
        mWebView.setWebChromeClient(webCoreShadow);
        webCoreShadow.setMessageDispatcher(this);
        WebSettings webSettings = mWebView.getSettings();
        // Password saving and file access are off and JavaScript is on, all set before the first
        // load.
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        String htmlPath = getHtmlPath();
        if (htmlPath != null) {
            mWebView.loadUrl(htmlPath);
        }
    }

    @Override
    public void dispatch(String msg) {
        // Only this exact string finishes the activity.
        if ("backLastViewController&&".equals(msg)) {
            finish();
        }
    }

    /**
     * The default of null means nothing is loaded; subclasses override this to supply a url.
     */
    protected String getHtmlPath() {
        return null;
    }

    /**
     * Called during onCreate to populate the upper container before the web view is set up.
     */
    protected abstract void initUpperContainer();

    protected void pageDoneLoading(WebView view, String url) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is kept in mRoot so subclasses can reach the whole layout.
        mRoot = (RelativeLayout) View.inflate(this, R.layout.paper_web_webbase, null);
        setContentView(mRoot);
        initContainer();
    }
}
