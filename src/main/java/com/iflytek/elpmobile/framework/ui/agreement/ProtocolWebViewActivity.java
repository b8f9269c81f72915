/*
 * Shows a page in a WebView under a header bar, with a JavaScript bridge, image file picking and a
 * progress dialog. launch rewrites the URL through matchingUrl and passes it with a title as
 * extras. onCreate fixes orientation and layout, then initView configures the WebView, registers
 * ProtocolAppInterface as "AppInterface" and loads the URL. The first load and each link the
 * WebViewClient intercepts go through loadUrl, which drops URLs that WhiteListManager rejects.
 * File chooser callbacks are parked in fields until onActivityResult hands back the picked image,
 * and onDestroy tears down the bridge and the WebView.
 */
package com.iflytek.elpmobile.framework.ui.agreement;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.app.zxuilib.statusbar.StatusBarUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.bridge.ProtocolAppInterface;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.DialogAspectJ2;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.manager.WhiteListManager;
import com.iflytek.elpmobile.pocketplayer.util.DialogAspectJ;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ProtocolWebViewActivity extends BaseActivity {
    private static final String TAG = ProtocolWebViewActivity.class
            .getSimpleName();
    private WebView mWebView;
    /**
     * JavaScript in the page reaches mAppInterface under this name.
     */
    private final String INTERFACE_TAG = "AppInterface";
    private ProtocolAppInterface mAppInterface;

    private String mUri;

    private ProgressDialog progressBar;
    private LinearLayout mLayoutHead;
    private HeadView mHeadview;

    private Context mContext;
    /**
     * 详情页的标题头
     */
    private String mTitle = "活动详情";

    private LinearLayout mRootView;

    private static String mPparameters;
    private static final String KEY_OPEN_PARAM_VERIFY = "key_open_param_verify";
    private static final String KEY_URL = "key_url";
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_IS_NEED_ZOOM = "KEY_IS_NEED_ZOOM";
    /** 标题栏可见性 */
    private static final String KEY_TOOLBAR_VISIBILITY = "key_toolbar_visibility";
    /**
     * 返回的类型
     */
    private static final String KEY_BACK_TYPE = "key_back_type";

    /**
     * Pending callback from the single-Uri openFileChooser path. It is kept until onActivityResult
     * delivers a result and then cleared.
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback from onShowFileChooser, delivered and cleared the same way.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;

    /**
     * Request codes that tell onActivityResult which pending callback a chooser result belongs to.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDORID_5 = 2;

    private void initView() {
        // The progress dialog is built before the URL check, so it exists even when no page is
        // ever loaded.
        progressBar = new ProgressDialog(this);
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        mUri = getIntent().getStringExtra(KEY_URL);
        mTitle = getIntent().getStringExtra(KEY_TITLE);
        // Without a URL the method stops here. No views are looked up, and mWebView, mHeadview and
        // mLayoutHead stay null; setHeadTitle and setToolbarVisibility check for that.
        if (TextUtils.isEmpty(mUri)) {
            return;
        }

        mRootView = findViewById(R.id.banner_detail_root_view);
        mLayoutHead = findViewById(R.id.layout_head);

        mHeadview = findViewById(R.id.head_view);
        mHeadview.setRightViewStatus(HeadView.GONE);
        mHeadview.setHeadTitle(mTitle);
        mHeadview.setHeadListener(new HeadView.OnHeadClickListener() {
            @Override
            public void onRightViewClick(View rightView, View rightTwoView) {
            }

            @Override
            public void onLeftViewClick() {
                // The header back arrow first walks back through page history and leaves the
                // activity only when there is none.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    onBackPressed();
                }
            }
        });
        mWebView = (WebView) findViewById(R.id.banner_wbeview);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.setHorizontalScrollbarOverlay(false);
        mWebView.setVisibility(View.VISIBLE);
        mWebView.setVerticalScrollbarOverlay(false);

        webSettings.setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        // The zoom extra is applied only when present, so an absent extra keeps the built-in
        // zoom controls on.
        if(getIntent().hasExtra(KEY_IS_NEED_ZOOM)){
            boolean isNeedZoom = getIntent().getBooleanExtra(KEY_IS_NEED_ZOOM,false);
            mWebView.getSettings().setBuiltInZoomControls(isNeedZoom);
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setLongClickable(false);
        mWebView.getSettings().setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes of application cache. The cache and the web database
        // both live in the app's cache directory.
        mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        final String appCachePath = getApplicationContext().getCacheDir()
                .getAbsolutePath();
        mWebView.getSettings().setAppCachePath(appCachePath);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(appCachePath);

        mWebView.setWebViewClient(mWvc);

        // Pages see " ai_Android_" plus the app version name appended to the default user agent.
        webSettings.setUserAgentString(webSettings.getUserAgentString() +
                " ai_Android_" + AppInfo.APP_VERSION_NAME);

        // The bridge holds this WebView and is released in onDestroy before the WebView is
        // destroyed.
        mAppInterface = new ProtocolAppInterface(this,mWebView);
        //注册java到js的interface
        mWebView.addJavascriptInterface(mAppInterface, INTERFACE_TAG);

        loadUrl(mUri);
        mWebView.setWebChromeClient(new WebChromeClient() {
            // Static part describing the AlertDialog.show() call. onJsAlert uses it to build the
            // join point passed to both dialog aspects.
            private final JoinPoint.StaticPart alertShowJoinPoint;

            {
                Factory factory = new Factory("ProtocolWebViewActivity.java", getClass());
                alertShowJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "show",
                        "android.app.AlertDialog", "", "", "", "void"), 229);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Returning true takes ownership of the callback. onActivityResult must later call
                // onReceiveValue on it, even with null when the pick is cancelled.
                openFileChooserImplForAndroid5(filePathCallback);
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // 头部没被赋值时使用网页标题
                if (StringUtils.isBlank(mTitle)) {
                    setHeadTitle(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only the final progress step sends message 1, which makes the handler hide the
                // progress dialog.
                if (newProgress == 100) {
                    handler.sendEmptyMessage(1);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                try {
                    // The alert becomes a non-cancelable native dialog with one confirm button
                    // that has no listener.
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            view.getContext());
                    builder.setTitle("提示");
                    builder.setMessage(message).setPositiveButton("确定", null);
                    builder.setCancelable(false);
                    AlertDialog alertdialog = builder.create();
                    JoinPoint joinPoint = Factory.makeJP(alertShowJoinPoint, this, alertdialog);
                    // Both aspect callbacks sit in finally blocks, so they run even when show()
                    // throws. The inner DialogAspectJ call runs before DialogAspectJ2.
                    try {
                        try {
                            alertdialog.show();
                        } finally {
                            DialogAspectJ.aspectOf().onShowDialog(joinPoint);
                        }
                    } finally {
                        DialogAspectJ2.getInstance().onDialogShow(joinPoint);
                    }

                    // The JavaScript result is confirmed right after the dialog appears, so the
                    // page does not wait for the button tap. Returning true tells the WebView the
                    // alert was handled here.
                    result.confirm();

                    return true;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            // These overloads carry no @Override. All three pass the single-Uri callback to
            // openFileChooserImpl and ignore acceptType and capture.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                openFileChooserImpl(valueCallback);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback,
                                        String acceptType) {
                openFileChooserImpl(valueCallback);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback,
                                        String acceptType, String capture) {
                openFileChooserImpl(valueCallback);
            }

            // 将切面抛出的异常原样抛出
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // The cast to T is unchecked and erased, so the original throwable, checked or
                // not, propagates unchanged. The RuntimeException return type only lets callers
                // write throw rethrow(...); nothing is ever returned.
                throw (T) thrown;
            }
        });
    }

    private void initialize() {
        initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Landscape when AppInfo.isXFXXJUcenter() is true, portrait otherwise. It is set before
        // the layout is inflated.
        setRequestedOrientation(AppInfo.isXFXXJUcenter() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.rq_protocol_web_detail_activity);
        setStatusBar();
        mContext = this;
        initialize();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtils.applyStatusBar(this);
    }

    /**
     * Maps 0 to GONE, 1 to VISIBLE, 2 to INVISIBLE and any other value to VISIBLE. It does nothing
     * when initView stopped before finding the header.
     */
    private void setToolbarVisibility(int visibility) {
        if (null == mLayoutHead) {
            return;
        }

        switch (visibility) {
            case 0:
                mLayoutHead.setVisibility(View.GONE);
                break;
            case 1:
                mLayoutHead.setVisibility(View.VISIBLE);
                break;
            case 2:
                mLayoutHead.setVisibility(View.INVISIBLE);
                break;
            default:
                mLayoutHead.setVisibility(View.VISIBLE);
        }
    }
    private void setHeadTitle(String title) {
        if (null != mHeadview) {
            mHeadview.setHeadTitle(title);
        }
    }

    WebViewClient mWvc = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // A background color of 0 is fully transparent, so whatever lies behind the WebView
            // shows while the page loads.
            view.setBackgroundColor(0);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // 无网络时提示
            if (!OSUtils.isNetworkAvailable(mContext)) {
                // When offline, the navigation is cancelled by returning true, and only a toast is
                // shown.
                ToastUtils.showToast(mContext, "似乎已断开与网络的链接，请稍后再试哦~", 3000);
                return true;
            }

            if (mWebView != null) {
                // Each intercepted link gets the channel and version parameters and passes the
                // whitelist in loadUrl. Returning true stops the WebView from also loading the
                // unmodified URL.
                url = matchingUrl(url);
                ProtocolWebViewActivity.this.loadUrl(url);
                return true;
            } else {
                return false;
            }
        }
    };

    private void loadUrl(String url) {
        // A rejected URL is only logged, and the WebView stays on the page it already shows.
        if (WhiteListManager.getInstance().checkUrlValid(mWebView, url)) {
            mWebView.loadUrl(url);
        } else {
            String msg = "url 被拦截，不能访问：" + url;
            KdktSdkPluginManager.getInstance().writeInfoLog("[WebViewEx]", msg);
        }
    }

    /**
     * 给url追加渠道号与版本号参数
     */
    public static String matchingUrl(String url) {
        String fragment = "";
        int hashIndex = url.indexOf('#');
        if (hashIndex >= 0) {
            fragment = url.substring(hashIndex);
            url = url.substring(0, hashIndex);
        }
        Map<String, String> paramsMap = StringUtils.parseQueryParams(url);

        //设置渠道号
        if (paramsMap != null && paramsMap.size() != 0) {
            url += "&channelId=" + AppInfo.CHANNEL_NO;
        } else {
            url += "?channelId=" + AppInfo.CHANNEL_NO;
        }
        //SH渠道：
        if (AppInfo.isSHChannel()) {
            url += "&channel=41030001";
        }

        //版本号
        url += "&appVersion=" + AppInfo.APP_VERSION_NAME;

        // h5 版本号
        url += "&yxWebVersion=1029";
        return url + fragment;
    }

    /**
     * Created with no Looper argument while the activity is constructed, so messages are handled
     * on the thread that built the activity. Message 0 shows progressBar, message 1 hides it, and
     * any other value is ignored.
     */
    private final Handler handler = new Handler() {
        private final JoinPoint.StaticPart progressShowJoinPoint;

        {
            Factory factory = new Factory("ProtocolWebViewActivity.java", getClass());
            progressShowJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "show",
                    "android.app.ProgressDialog", "", "", "", "void"), 327);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // While the thread is interrupted, the show or hide step is skipped, but
                // super.handleMessage still runs.
                if (!Thread.currentThread().isInterrupted()) {
                    switch (msg.what) {
                        case 0: {
                            ProgressDialog dialog = progressBar;
                            JoinPoint joinPoint = Factory.makeJP(progressShowJoinPoint, this, dialog);
                            try {
                                try {
                                    dialog.show();
                                } finally {
                                    DialogAspectJ.aspectOf().onShowDialog(joinPoint);
                                }
                            } finally {
                                DialogAspectJ2.getInstance().onDialogShow(joinPoint);
                            }
                        }
                        break;
                        case 1: {
                            // hide() keeps the dialog object, so a later message 0 can show it
                            // again.
                            progressBar.hide();
                        }
                        break;
                    }
                }
                super.handleMessage(msg);
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        // 将切面抛出的异常原样抛出
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    };

    public static void launch(Context context, String url, String title) {

        // A null or empty URL starts nothing, which also keeps null away from matchingUrl.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, ProtocolWebViewActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as the application
        // context, start this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_TITLE, title);
        // The URL is rewritten here, so initView loads it as given without calling matchingUrl
        // again.
        intent.putExtra(KEY_URL, matchingUrl(url));
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The hardware back key steps back through page history before falling through to the
            // default handling.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Teardown order: release the bridge, then detach views from the root so the WebView
        // leaves the hierarchy, then destroy the WebView, and only then call super.
        if (null != mAppInterface) {
            mAppInterface.destroy();
        }
        if (null != mRootView) {
            mRootView.removeAllViews();
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }


    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(
                Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
    }

    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        mUploadMessageForAndroid5 = uploadMsg;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);

        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDORID_5);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data gives null, which is still delivered so the WebView's
        // pending request is answered.
        Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
        if (requestCode == FILECHOOSER_RESULTCODE && mUploadMessage != null) {
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDORID_5
                && mUploadMessageForAndroid5 != null) {
            // The array callback receives null rather than an empty array when nothing was picked.
            mUploadMessageForAndroid5.onReceiveValue(result == null ? null : new Uri[]{result});
            mUploadMessageForAndroid5 = null;
        }
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        Menu menu = mode.getMenu();
        // Clearing the menu removes every action, such as copy, from the text selection bar before
        // it is shown.
        menu.clear();
        super.onActionModeStarted(mode);
    }
}
