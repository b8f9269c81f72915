/*
 * Test screen built on WebBaseActivity that loads a bundled JSBridge page from the app assets. It
 * adds no upper container and ignores messages passed to dispatch.
 */
package com.iflytek.elpmobile.modules.webshadow.test;

import android.os.Bundle;
import android.webkit.WebView;

import com.iflytek.elpmobile.modules.webshadow.baseactivity.WebBaseActivity;

public class WebTestActivity extends WebBaseActivity {

    private final static String TAG = WebTestActivity.class.getSimpleName();

    @Override
    protected void initUpperContainer() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getHtmlPath() {
        // The android_asset scheme path makes the WebView read the page from the packaged assets,
        // not from the network.
        String htmlPath = "file:///android_asset/zxb/JSBridge/index.html";
        return htmlPath;
    }

    @Override
    public void dispatch(String bridge) {

    }

    @Override
    protected void pageDoneLoading(WebView view, String url) {
        super.pageDoneLoading(view, url);
    }
}
