package com.iflytek.elpmobile.modules.webshadow.basefragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.base2.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.modules.bridge.WebBridge;
import com.iflytek.elpmobile.modules.webshadow.webcore.X5WebCoreShadow;
import com.iflytek.elpmobile.modules.webshadow.webcore.MessageDispatcher;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Fragment version of the TBS web screen. onCreateFragmentView inflates paper_web_x5webbase once,
 * stores the activity in mContext and builds an X5 web view that loads getHtmlPath when it is not
 * null. Later view creations reuse the same rootView after detaching it from any earlier parent,
 * so the page is not rebuilt. The client blocks navigation while offline and offers bridge-scheme
 * urls to WebBridge, passing refused ones to dispatch. onFragmentDestroy destroys the web view.
 */
public abstract class WebBaseFragment extends BaseFragment implements MessageDispatcher {

    @SuppressWarnings("unused")
    private static final String TAG = "WebBaseFragment";
    /**
     * Assigned once, when rootView is first built, and null after onFragmentDestroy.
     */
    protected WebViewEx webView;
    /**
     * Cached across view recreations so the web view and its loaded page survive them.
     */
    private View rootView;

    private void initWebView() {
        // File access is disabled and JavaScript enabled before any page loads. The chrome client
        // receives the hosting activity as its context and this fragment as its MessageDispatcher.
        webView = rootView.findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        X5WebCoreShadow webCoreShadow = new X5WebCoreShadow(getActivity());
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webCoreShadow);
        webCoreShadow.setMessageDispatcher(this);
        String htmlPath = getHtmlPath();
        if (htmlPath != null) {
            webView.loadUrl(htmlPath);
        }
    }

    /**
     * Empty, so bridge urls that WebBridge refuses and messages from the chrome client are dropped
     * unless a subclass overrides this.
     */
    @Override
    public void dispatch(String msg) {

    }

    /**
     * This is a field initializer, so the client exists before initWebView attaches it.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pageDoneLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Makes the background transparent at the start of every load, as the activity version
            // does.
            view.setBackgroundColor(0x00000000);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Relies on mContext, which onCreateFragmentView sets before initWebView. While
            // offline, returning true cancels the load and a 3000 ms toast is shown.
            if (!OSUtils.isNetworkAvailable(mContext)) {
                ToastUtils.show(mContext, "似乎已断开与网络的链接，请稍后再试哦~", 3000);
                return true;
            }
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            // Bridge urls go to handleSchemeX5 first and then to dispatch if refused; false is
            // returned either way.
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
     * Empty hook run after each page finishes loading.
     */
    protected void pageDoneLoading(WebView view, String url) {

    }

    protected abstract String getHtmlPath();

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and initializes. mContext is set before initWebView because
        // the client reads it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.paper_web_x5webbase, null);
            mContext = getActivity();
            initWebView();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A reused root may still be attached to the previous container. Removing it first avoids
        // adding a view that already has a parent, which the framework rejects with an exception.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public View onFragmentDestroyView() {
        // Returns null; the root view is kept for reuse.
        return null;
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public void onFragmentDestroy() {
        // Removes the children, destroys the view and clears the field, the same teardown as the
        // activity version.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}
