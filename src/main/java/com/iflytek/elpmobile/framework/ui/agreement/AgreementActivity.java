/*
 * Shows a web page in a WebViewEx. launch puts the URL into the "url" extra, and onCreate inflates
 * the layout, finds the view and loads that URL with the app package name added as an appName
 * query parameter.
 */
package com.iflytek.elpmobile.framework.ui.agreement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;

public class AgreementActivity extends BaseActivity {

    private WebViewEx webView;

    private void initView() {
        webView = findViewById(R.id.webview);
    }

    public static void launch(Context context, String url) {
        // A null context starts nothing and does not report it.
        if (null != context) {
            final Intent intent = new Intent(context, AgreementActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        initView();
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url + "?appName=" + AppInfo.APP_PACKAGE_NAME);
    }
}
