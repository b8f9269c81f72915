/*
 * Shows a certification web page in a WebView with JavaScript on and the cache off, titled from
 * the launching intent. The page can call back through an injected bridge object. Back key, header
 * back button and the bridge call all go through the same exit, which sets result code 10 with an
 * empty "result" extra and finishes. That result reaches the caller only when the page was opened
 * through startForResult; launch uses startActivity, which returns no result.
 */
package com.iflytek.elpmobile.framework.certification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.tencent.smtt.sdk.WebSettings;

public class CertificationH5Activity extends BaseActivity {

    /**
     * The page reaches the bridge object as window.sucUnifiedLogin.
     */
    private final String jsBridgeName = "sucUnifiedLogin";
    private String title;
    private String url;

    private WebViewEx webView;
    private HeadView headView;

    public static void startForResult(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, CertificationH5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // Request code 10 is the same value finishWithEmptyResult uses as its result code.
        activity.startActivityForResult(intent, 10);
    }

    private void finishWithEmptyResult() {
        Intent i = new Intent();
        i.putExtra("result", "");//返回空字符串结果
        // The result code is 10, not RESULT_OK, so callers must check for 10 to see this exit.
        setResult(10, i);
        finish();
    }

    private void initView() {
        headView = (HeadView) findViewById(R.id.head_view);
        webView = (WebViewEx) findViewById(R.id.web_view);

        if(getIntent().hasExtra("title")){
            title = getIntent().getStringExtra("title");
        }
        if(getIntent().hasExtra("url")){
            url = getIntent().getStringExtra("url");
        }

        headView.setHeadTitle(title);
        headView.setHeadListener(new HeadView.OnHeadClickListener() {
            @Override
            public void onLeftViewClick() {
                finishWithEmptyResult();
            }

            @Override
            public void onRightViewClick(View v1, View v2) {

            }
        });

        // Read again regardless of the hasExtra check above; with no "url" extra getStringExtra
        // gives null.
        url = getIntent().getStringExtra("url");
        WebSettings settings =webView.getSettings();
        // LOAD_NO_CACHE makes every load fetch the page from the network, never from the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.addJavascriptInterface(new UnifiedLoginInterface(), jsBridgeName);
        webView.setHorizontalScrollbarOverlay(false);
        webView.setVerticalScrollbarOverlay(false);
        settings.setSupportZoom(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setLongClickable(false);
        webView.loadUrl(url);
    }

    public static void launch(Context context, String url, String title) {
        Intent intent = new Intent(context, CertificationH5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rq_certification_h5);
        initView();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy; the null check covers an activity torn
        // down before initView ran.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press closes the activity outright; the WebView's own page history is never
        // walked back.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finishWithEmptyResult();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //统一用户登录JS注入
    private class UnifiedLoginInterface {
        @JavascriptInterface
        public void postMessageToParent(String result) { // 处理统一用户登录成功回调
            // The string the page sends is discarded, so the caller always receives an empty
            // result whatever the page reports.
            finishWithEmptyResult();
        }
    }
}
