/*
 * Hosts a WebView screen that shows one page whose address and optional title arrive as intent
 * extras, under a header bar whose visibility is set by a toolbarVisibility query parameter.
 * launch builds the intent and pre-parses that parameter. onCreate picks the orientation, inflates
 * the layout and calls initView, which wires the header, configures the WebView and loads the
 * page. Each later link goes through webViewClient, which checks connectivity, re-reads the
 * parameter and loads the link in place. A spinner dialog is hidden through handler once progress
 * reaches 100, and back presses walk the WebView history before closing the screen.
 */
package com.iflytek.elpmobile.ailearning.ui.agreement;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.util.Map;

public class OriginalWebDetailActivity extends BaseActivity {

    private static final String TAG = "OriginalWebDetailActivity";
    /**
     * Intent extra keys written by launch and read back in initView.
     */
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_URL = "key_url";

    // 导航栏显示控制
    private static final String KEY_TOOLBAR_VISIBILITY = "key_toolbar_visibility";


    /**
     * Stays null when initView returns early on an empty url extra, which is why onBackPressed and
     * onDestroy check it.
     */
    private WebView webView;
    private ProgressDialog progressDialog;
    private HeadView headView;
    /**
     * Replaced in initView by the title extra; while it is blank, the page's own title fills the
     * header.
     */
    private String title = "";

    private LinearLayout bannerRootView;
    private Context context;

    private String url;
    private LinearLayout toolbarLayout;


    /**
     * Intercepts links followed inside the page, so the offline check and the toolbar state apply
     * to each navigation and not only to the first url.
     */
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Colour 0 is fully transparent, so the layout behind shows through while the page
            // loads.
            view.setBackgroundColor(0);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!OSUtils.isNetworkAvailable(context)) {
                ToastUtils.showToast(context, "似乎已断开与网络的链接，请稍后再试哦~", 3000);
                // Returning true cancels the navigation, leaving the current page on screen.
                return true;
            }
            if (webView != null) {
                // 每次跳转到新的连接都解析 toolbarVisibility
                int toolbarVisibility = getToolBarVisibility(url);
                setToolbarVisibility(toolbarVisibility);

                // Loading the url here and returning true keeps navigation inside this WebView;
                // false is reached only while webView is still null, which leaves the url to the
                // WebView's default handling.
                webView.loadUrl(url);
                return true;
            }
            return false;
        }

    };

    /**
     * Message what 0 shows the spinner and 1 hides it; the chrome client in initView sends 1 when
     * progress reaches 100.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 0:
                        progressDialog.show();
                        break;
                    case 1:
                        progressDialog.hide();
                        break;
                    default:
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 根据url解析导航栏显示隐藏参数
     * - 参数名 toolbarVisibility
     * - 参数取值
     * 0 隐藏
     * 1 显示
     * 2 不显示并且占位
     * <p>
     * &toolbarVisibility=0 不显示
     * &toolbarVisibility=1 显示
     * &toolbarVisibility=2 不显示但是占位
     */
    public static int getToolBarVisibility(String url) {
        // Visible is the default, returned when the parameter is missing, when the parsed map is
        // null, or when the value is not an integer.
        int toolBarVisibility = 1;
        Map<String, String> params = StringUtils.parseQueryParams(url);
        if (params != null &&!params.containsKey("toolbarVisibility")) {
            return toolBarVisibility;
        }else if(params != null &&params.containsKey("toolbarVisibility")) {
            try {
                // For example, "page?toolbarVisibility=2" yields 2, while "=abc" throws, is
                // logged, and leaves 1; a null value makes parseInt throw the same exception.
                toolBarVisibility = Integer.parseInt(params.get("toolbarVisibility"));
            } catch (NumberFormatException e) {
                Logger.error("WebDetailActivity",e.getMessage());
            }

        }
        return toolBarVisibility;
    }

    /**
     * Must run after setContentView so that findViewById finds the layout's views.
     */
    private void initView() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);  //样式

        url = getIntent().getStringExtra(KEY_URL);
        title = getIntent().getStringExtra(KEY_TITLE);
        // With no url, every view field stays null and the screen shows the bare layout.
        if (TextUtils.isEmpty(url))
            return;
        bannerRootView = (LinearLayout) findViewById(R.id.banner_detail_root_view);
        toolbarLayout = (LinearLayout) findViewById(R.id.layout_head);
        // Applies the value that launch pre-parsed; 1 (visible) is used when the extra is absent,
        // as with an intent built elsewhere.
        setToolbarVisibility(getIntent().getIntExtra(KEY_TOOLBAR_VISIBILITY, 1));

        headView = (HeadView) findViewById(R.id.head_view);
        headView.setRightViewStatus(View.GONE);
        headView.setHeadTitle(title);

        headView.setHeadListener(new HeadView.OnHeadClickListener() {
            @Override
            public void onLeftViewClick() {
                onBackPressed();
            }

            @Override
            public void onRightViewClick(View leftView, View righView) {

            }
        });

        webView = (WebView) findViewById(R.id.banner_wbeview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptEnabled(true);
        webView.setHorizontalScrollbarOverlay(false);
        webView.setVisibility(View.VISIBLE);
        webView.setVerticalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setLongClickable(false);
        webView.getSettings().setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MB application cache limit.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);

        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAppCacheEnabled(true);
        // The client is set before loadUrl so that the first page also goes through onPageStarted.
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(url);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    handler.sendEmptyMessage(1);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The outer class is named because the parameter title shadows the field; a
                // non-blank intent title always wins over the page title.
                if (StringUtils.isBlank(OriginalWebDetailActivity.this.title)) {
                    setHeadTitle(title);
                }
            }
        });
    }

    /**
     * Does nothing for an empty url; FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity
     * start the screen.
     */
    public static void launch(Context context, String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, OriginalWebDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, url);
        // Parsing here sets the toolbar for the first page; later pages are re-parsed in
        // shouldOverrideUrlLoading.
        intent.putExtra(KEY_TOOLBAR_VISIBILITY, getToolBarVisibility(url));
        context.startActivity(intent);
    }


    /**
     * 对历史url解析，对要展示的H5补充参数
     * &app=1
     * &appName=应用包名
     */
    public static String matchingUrl(String url) {
        // Adds app=1 unless the query already has app, then always adds appName. For example,
        // "page" with no query becomes "page?app=1&appName=<package>", "page?x=1" becomes
        // "page?x=1&app=1&appName=<package>", and "page?app=0" only gains "&appName=<package>".
        String appName = AppInfo.APP_PACKAGE_NAME;
        Map<String, String> params = StringUtils.parseQueryParams(url);
        if (params == null || params.size() == 0) {
            url = url + "?app=1";
        } else if (!params.containsKey("app")) {
            url = url + "&app=1";
        }
        return url +"&appName="+appName ;
    }


    private void setHeadTitle(String title) {
        if (headView != null) {
            headView.setHeadTitle(title);
        }
    }

    /**
     * Maps 0 to GONE, 2 to INVISIBLE (the bar's space is kept), and 1 or any other value to
     * VISIBLE; the call does nothing until toolbarLayout is bound.
     */
    private void setToolbarVisibility(int visibility) {
        if (toolbarLayout == null) {
            return;
        }
        if (visibility == 0) {
            toolbarLayout.setVisibility(View.GONE);
        } else if (visibility == 1) {
            toolbarLayout.setVisibility(View.VISIBLE);
        } else if (visibility == 2) {
            toolbarLayout.setVisibility(View.INVISIBLE);
        } else {
            toolbarLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onDestroy() {
        // 无url时initView提前返回，视图未初始化
        if (bannerRootView != null) {
            bannerRootView.removeAllViews();
        }
        if (webView != null) {
            // Releases the WebView after it has been detached from the view tree above.
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Steps back through pages opened via shouldOverrideUrlLoading before leaving the
        // activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        if (AppInfo.isXFXXJUcenter()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.original_web_detail_activity);
        // webViewClient uses this field for its connectivity check and its toast.
        this.context = this;
        initView();
    }
}
