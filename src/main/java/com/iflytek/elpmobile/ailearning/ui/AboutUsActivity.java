/*
 * Screen that shows the about page inside a web view. It enables JavaScript, loads the page from
 * the H5 container base URL, exposes an app-version bridge object to the page under a shared
 * interface name, and destroys the web view when the activity ends.
 */
package com.iflytek.elpmobile.ailearning.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.jsbridge.AppVersionInterface;
import com.iflytek.elpmobile.ailearning.jsbridge.JsInterfaceNames;
import com.iflytek.elpmobile.ailearning.network.ServerUrls;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;

public class AboutUsActivity extends BaseActivity
{
    private Context activityContext;
    private WebViewEx webView;

    /**
     * Must run after setContentView, because it looks the web view up in the inflated layout.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView()
    {
        activityContext = this;

        webView = findViewById(R.id.webView);
        // 取消长按
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so the web view's default long-press
                // handling never starts.
                return true;
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // The page address is the container base URL with "AboutUs" appended.
        webView.loadUrl(ServerUrls.H5_CONTAINER_URL + "AboutUs");

        //addJavascriptInterface
        webView.addJavascriptInterface(new AppVersionInterface(activityContext, webView), JsInterfaceNames.INTERFACE_NAME_2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
        initWebView();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        // The null check covers an activity that ends before initWebView assigned the field;
        // destruction happens before the superclass teardown.
        if (webView != null) {
            webView.destroy();
        }

        super.onDestroy();
    }
}
