/*
 * Hosts a payment web page in a WebView and connects it to the native payment flow. launch parses
 * flags from the URL's query into Intent extras, and onCreate then initView read them back,
 * configure the WebView, register the JavaScript bridges and load the URL. The page starts a
 * payment by calling yxPay on the interface exposed as "androidObj". That method validates the
 * JSON and hands it to the presenter's startPay2, and the presenter reports back through
 * onPaySuccess or onPayFailure, which call setH5PayResult to invoke the page's payResult function.
 * Load errors set isPageError, which pageFinished reads to choose between the page and the refresh
 * error view; onTryRefreshAgain resets these flags and reloads.
 */
package com.iflytek.elpmobile.pocket.ui.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.iflytek.aixue.log.LogWriter;
import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.app.zxuilib.util.StatusBarUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.bridge.aop.AOPIntercept;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.dsbridge.BridgeUtils;
import com.iflytek.elpmobile.framework.ui.widget.dsbridge.NativeBridge;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.BaseAppInterface;
import com.iflytek.elpmobile.pocket.ui.base.mvp.BaseMvpLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.pay.contract.WebPayContract;
import com.iflytek.elpmobile.pocket.ui.pay.presenter.H5PayPresenter;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;
import com.iflytek.elpmobile.pocket.ui.utils.UserPrefs;
import com.iflytek.elpmobile.pocketplayer.manager.WhiteListManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Map;

import org.json.JSONObject;

/**
 * 支付H5页
 */
public class PayH5Activity extends BaseMvpLoadingActivity<WebPayContract.WebPayView, WebPayContract.WebPayPresenter> implements WebPayContract.WebPayView {
    private static final String TAG = "WebDetailActivity";
    /**
     * Intent extra keys: launch writes them, and onCreate, initView and setNoForceSettingScreen
     * read them back.
     */
    private static final String KEY_URL = "key_url";
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_TOOLBAR_VISIBILITY = "key_toolbar_visibility";
    private static final String KEY_OPEN_PARAM_VERIFY = "key_open_param_verify";
    private static final String KEY_WEB_TYPE = "key_web_type";
    private static final String PAY_SOURCE = "pay_source";
    /**
     * Extra key for the landscape flag, used by launch, onCreate and setNoForceSettingScreen
     * alike.
     */
    private static String KEY_LANDSCAPE;
    /**
     * URL after matchingUrl, taken from the intent; it is loaded first, reloaded by
     * onTryRefreshAgain and sent with the load-time report.
     */
    private String mUri;
    private Context mContext;
    private HeadView mHeadview;

    private WebViewEx mWebView;
    private LinearLayout mLayoutHead;
    private ImageView mHeadBgImage;
    private LinearLayout mLayoutContainer;
    private BaseAppInterface mAppInterface;
    private FrameLayout mRootView;
    /**
     * Replaced in initView by the title extra, which may be null when the caller passed none.
     */
    private String mTitle = "活动详情";
    /**
     * Name under which AppInterface is exposed to page scripts; AppInterface passes the same name
     * to setJSInterfaceName so both sides agree.
     */
    private final String INTERFACE_TAG = "androidObj";
    /**
     * When true, links followed inside the page are rewritten by matchingUrl before loading;
     * initView overwrites it from the intent extra.
     */
    private boolean mOpenTokenVerify = true;
    /**
     * When set, the next onResume reloads the page once and clears it.
     */
    private boolean needRefresh = false;
    /**
     * Limits the load-time report to one per load attempt: the first onPageFinished clears it and
     * onTryRefreshAgain sets it again.
     */
    private boolean isFirstEnter = true;
    /**
     * Millisecond timestamp of the current attempt's start; onPageFinished subtracts it to get the
     * load duration.
     */
    private long startTime;
    /**
     * Set by onReceivedError and read when the load finishes; onTryRefreshAgain clears it before
     * reloading.
     */
    private boolean isPageError = false;
    /**
     * Becomes true on the first retry, so every later report carries retry type 1 instead of 0.
     */
    private boolean isRetryType = false;

    /**
     * Skips the onResumeRefresh call on the resume that follows onCreate, so only returns to the
     * screen notify the page.
     */
    private boolean isFirstOnResume = true;

    /**
     * Copies the landscape extra into the inherited mIsForceNoSetting flag.
     */
    @Override
    protected void setNoForceSettingScreen() {
        mIsForceNoSetting = getIntent().getBooleanExtra(KEY_LANDSCAPE, false);
    }

    @Override
    protected boolean getNeedSetStatusBarTopMargin() {
        return true;
    }

    /**
     * Portrait launch; same as the four-argument form with isLandscape false.
     */
    public static void launch(Context context, String uri, String title) {
        launch(context, uri, title, false);
    }

    /**
     * Does nothing for a null or empty uri. Only KEY_URL holds the rewritten URL; the other extras
     * are parsed from the raw uri. For "...?toolbarVisibility=0&source=banner" it stores toolbar
     * 0, verify true and source "banner".
     */
    public static void launch(Context context, String uri, String title, boolean isLandscape) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        Intent intent = new Intent(context, PayH5Activity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, matchingUrl(uri));
        intent.putExtra(KEY_TOOLBAR_VISIBILITY, getToolBarVisibility(uri));
        intent.putExtra(KEY_OPEN_PARAM_VERIFY, openParamVerify(uri));
        intent.putExtra(PAY_SOURCE, getPaySource(uri));
        intent.putExtra(KEY_LANDSCAPE, isLandscape);
        context.startActivity(intent);
    }

    /**
     * Missing key or no parsed map gives true; otherwise Boolean.parseBoolean decides, so "TRUE"
     * gives true while "1" or "no" give false.
     */
    public static boolean openParamVerify(String uri) {
        Map<String, String> map = StringUtils.parseQueryParams(uri);
        if (map != null && map.containsKey("openParamVerify")) {
            try {
                return Boolean.parseBoolean(map.get("openParamVerify"));
            } catch (NumberFormatException e) {
                Logger.error(TAG, e.getMessage());
            }
            return true;
        }
        return true;
    }

    /**
     * Falls back to 1 (visible) for an empty uri, a missing key or a non-integer value.
     * "?toolbarVisibility=2" gives 2, which setToolbarVisibility maps to INVISIBLE, while "abc"
     * logs the parse error and gives 1.
     */
    public static int getToolBarVisibility(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return 1;
        }
        Map<String, String> map = StringUtils.parseQueryParams(uri);
        if (map != null && map.containsKey("toolbarVisibility")) {
            try {
                return Integer.parseInt(map.get("toolbarVisibility"));
            } catch (NumberFormatException e) {
                Logger.error(TAG, e.getMessage());
            }
            return 1;
        }
        return 1;
    }

    /**
     * True only when the noCache parameter parses as true; initView uses it to choose between
     * LOAD_NO_CACHE and LOAD_DEFAULT.
     */
    public static boolean getNoCache(String uri) {
        Map<String, String> map = StringUtils.parseQueryParams(uri);
        if (map != null && map.containsKey("noCache")) {
            try {
                return Boolean.parseBoolean(map.get("noCache"));
            } catch (Exception e) {

            }
            return false;
        }
        return false;
    }

    /**
     * Delegates to BaseAppInterface.matchingUrl with a null second argument; used both by launch
     * and for in-page navigation while mOpenTokenVerify is true.
     */
    public static String matchingUrl(String uri) {
        String uriString = BaseAppInterface.matchingUrl(uri, null);
        StringBuilder builder = new StringBuilder(uriString);
        return builder.toString();
    }


    /**
     * Returns the source query value, or "" when the key is absent; initView stores it under
     * "course_pay_source".
     */
    public static String getPaySource(String uri) {
        Map<String, String> map = StringUtils.parseQueryParams(uri);
        if (map != null && map.containsKey("source")) {
            return map.get("source");
        }
        return "";
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Landscape, keep-screen-on and fullscreen are set before the layout is inflated.
        if (getIntent().getBooleanExtra(KEY_LANDSCAPE, false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Taken before inflation, so the reported load time also covers building and configuring
        // the WebView.
        startTime = System.currentTimeMillis();
        setContentView(R.layout.activity_pocket_web_detail);
        mContext = this;
        // The page loading indicator stays up until pageFinished stops it or swaps it for the
        // error view.
        showPageLoading();
        initView();
    }

    /**
     * Set by the first retry; after that, a failed load also shows a toast along with the error
     * view.
     */
    private boolean isClickErrorRefresh = false;

    /**
     * Resets the error and first-enter flags and restarts the timer, so the retry produces its own
     * report with retry type 1.
     */
    @Override
    public void onTryRefreshAgain() {
        isClickErrorRefresh = true;
        isPageError = false;
        isRetryType = true;
        isFirstEnter = true;
        startTime = System.currentTimeMillis();
        mWebView.loadUrl(mUri);
    }

    /**
     * Runs after every finished load. On error it hides the WebView and shows the refresh view,
     * adding a toast only after a retry; otherwise it shows the WebView and stops loading.
     */
    public void pageFinished() {
        if (isPageError) {
            setWebViewStatus(View.GONE);
            if (isClickErrorRefresh) {
                ToastUtils.show(mContext, "网络异常，请稍后重试", 2000);
            }
            showNetworkErrorWithRefresh();
        } else {
            setWebViewStatus(View.VISIBLE);
            stopPageLoading();
        }
    }

    /**
     * onReceivedError only raises isPageError; onPageFinished reads it for the same load and
     * decides the UI.
     */
    WebViewClient mWvc = new WebViewClient() {
        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // Reports once per attempt with elapsed time; a start at 1000 ms and a finish at 2500
            // ms gives 1500.
            if (isFirstEnter) {
                isFirstEnter = false;
                EmbedPointReporter.reportZxwxShopOrDetail(true, isRetryType ? 1 : 0, isPageError, mUri,
                        System.currentTimeMillis() - startTime);
            }
            // The document title replaces the head title after each finished load.
            String title = mWebView.getTitle();
            setHeadTitle(title);
            pageFinished();
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            // Background is made transparent before each page starts loading.
            webView.setBackgroundColor(Color.TRANSPARENT);
            super.onPageStarted(webView, s, bitmap);
        }

        // Takes over navigation. It returns true (consumed) when offline, after showing a toast,
        // when the whitelist check fails, or after loading the URL itself. It returns false,
        // leaving the WebView to navigate, only while mWebView is still null.
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            if (!OSUtils.isNetworkAvailable(mContext)) {
                ToastUtils.show(mContext, "似乎已断开与网络的链接，请稍后再试哦~", 3000);
                return true;
            } else if (mWebView != null) {
                if (!WhiteListManager.getInstance().checkUrlValid(webView, s)) {
                    return true;
                }
                if (mOpenTokenVerify) {
                    s = matchingUrl(s);
                }
                // Read from the possibly rewritten URL; a URL without the parameter resets the
                // toolbar to visible.
                int toolbarVisibility = getToolBarVisibility(s);
                setToolbarVisibility(toolbarVisibility);
                mWebView.loadUrl(s);
                return true;
            }
            return false;
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            super.onReceivedError(webView, i, s, s1);
            isPageError = true;
        }
    };

    /**
     * Returns early when there is no URL, leaving the WebView unconfigured and the loading
     * indicator shown. Otherwise it binds views, applies intent flags, installs bridges and
     * settings, then the client and presenter, and calls loadUrl last so the first load uses all
     * of them.
     */
    @SuppressLint("WrongViewCast")
    private void initView() {
        mUri = getIntent().getStringExtra(KEY_URL);
        mTitle = getIntent().getStringExtra(KEY_TITLE);
        if (TextUtils.isEmpty(mUri)) {
            return;
        }
        this.mHeadBgImage = (ImageView) findViewById(R.id.img_head_bg);
        this.mLayoutContainer = (LinearLayout) findViewById(R.id.layout_container);
        StatusBarUtils.adaptStatusBar(this, mLayoutContainer);
        mRootView = (FrameLayout) findViewById(R.id.banner_detail_root_view);
        mLayoutHead = (LinearLayout) findViewById(R.id.layout_head);
        mHeadview = (HeadView) findViewById(R.id.head_view);
        // Right head button is hidden and its click handler does nothing.
        mHeadview.setRightViewStatus(View.GONE);
        mHeadview.setHeadTitle(mTitle);
        mHeadview.setHeadListener(new HeadView.OnHeadClickListener() {
            @Override
            public void onLeftViewClick() {
                onBackPressed();
            }

            @Override
            public void onRightViewClick(View view, View view1) {

            }
        });

        // launch always puts this extra; the default 1 applies only to intents built elsewhere.
        if (getIntent().hasExtra(KEY_TOOLBAR_VISIBILITY)) {
            setToolbarVisibility(getIntent().getIntExtra(KEY_TOOLBAR_VISIBILITY, 1));
        }
        if (getIntent().hasExtra(KEY_OPEN_PARAM_VERIFY)) {
            mOpenTokenVerify = getIntent().getBooleanExtra(KEY_OPEN_PARAM_VERIFY, true);
        }
        if (getIntent().hasExtra(PAY_SOURCE)) {
            // The pay source is saved under "course_pay_source" in UserPrefs.
            UserPrefs.putString("course_pay_source", getIntent().getStringExtra(PAY_SOURCE));
        }

        mWebView = findViewById(R.id.banner_wbeview);
        // Of the two NativeViewListener instances, this one, given to AppInterface, sets the head
        // title directly; the one set on the WebView goes through the null-checked setHeadTitle.
        mAppInterface = new AppInterface(mWebView, new WebViewEx.NativeViewListener() {
            @Override
            public void setSelfTitle(String s) {
                mHeadview.setHeadTitle(s);
            }

            @Override
            public void setSelfToolbarVisibility(int visibility) {
                setToolbarVisibility(visibility);
            }
        });

        // Makes yxPay and freePay callable from page scripts as window.androidObj.
        mWebView.addJavascriptInterface(mAppInterface, INTERFACE_TAG);

        mWebView.setNativeViewListener(new WebViewEx.NativeViewListener() {
            @Override
            public void setSelfTitle(String title) {
                setHeadTitle(title);
            }

            @Override
            public void setSelfToolbarVisibility(int visibility) {
                setToolbarVisibility(visibility);
            }
        });

        // Bridge for the JS SDK. setGoBackType stores the back type and callback on the WebView,
        // where onBackPressed reads them, and setModel hands this bridge to
        // BridgeUtils.bindBridge.
        mWebView.setJSSdkNativeViewListener(new NativeBridge() {
            @Override
            public void setGoBackType(int type, String callBackName) {
                if (mWebView != null) {
                    mWebView.setGoBackType(type, callBackName);
                }
            }

            @Override
            public void setModel(int model) {
                BridgeUtils.bindBridge(this, model);
            }

            @Override
            public void nativeGoBack() {
                onBackPressed();
            }

            @Override
            public void setNativeTitle(String title) {
                setHeadTitle(title);
            }

            @Override
            public void setNativeToolbarVisibility(int visibility) {
                setToolbarVisibility(visibility);
            }

            @Override
            public void setStatusBarBackground(String color, String imageUrl) {
                // A colour wins over an image URL; the colour string goes through
                // Color.parseColor, for example "#FF0000".
                if (!TextUtils.isEmpty(color)) {
                    mHeadBgImage.setBackgroundColor(Color.parseColor(color));
                } else if (!TextUtils.isEmpty(imageUrl)) {
                    ImageLoader.INSTANCE.loadImage(imageUrl, mHeadBgImage);
                }
            }
        });

        // Video parameters are applied only when the WebView's extension object exists.
        if (mWebView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            //视频参数设置
            data.putBoolean("standardFullScreen", false);//true表示标准全屏，false表示X5全屏
            data.putBoolean("supportLiteWnd", false);//false：关闭小窗；true：开启小窗
            data.putInt("DefaultVideoScreen", 1);//1：以页面内开始播放，2：以全屏开始播放

            mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
        // app cache设置
        WebSettings webSettings = this.mWebView.getSettings();
        // Mixed-content mode needs API 21 or newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); //混合模式
        }

        // Cache mode follows the noCache query parameter of mUri.
        if (getNoCache(mUri)) {
            this.mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            this.mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        this.mWebView.setHorizontalScrollbarOverlay(false);
        this.mWebView.setVisibility(View.VISIBLE);
        this.mWebView.setVerticalScrollbarOverlay(false);
        webSettings.setSupportZoom(false);
        this.mWebView.setHorizontalScrollBarEnabled(false);//水平不显示
        this.mWebView.setLongClickable(false);
        //启用DOM存储
        this.mWebView.getSettings().setDomStorageEnabled(true);

        // App cache is capped at 8 * 1024 * 1024 = 8388608 bytes; the app cache and the database
        // share the application cache directory.
        this.mWebView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        this.mWebView.getSettings().setAppCachePath(appCachePath);
        this.mWebView.getSettings().setAllowFileAccess(true);
        this.mWebView.getSettings().setAppCacheEnabled(true);
        //启用数据库
        webSettings.setDatabaseEnabled(true);
        //设置数据库路径
        webSettings.setDatabasePath(appCachePath);
        // The client is set before loadUrl so the first load's callbacks reach mWvc.
        this.mWebView.setWebViewClient(mWvc);
        // The presenter gets the WebView before the first load.
        getPresenter().bindWebView(mWebView);
        mWebView.loadUrl(mUri);
    }

    /**
     * Checks whether window.payResult is undefined; only when that check does not return the
     * string "true" does it call the page function, so status 1 becomes "javascript:payResult(1)".
     * The report below runs at once, even when mWebView is null, and does not wait for the script
     * result. Status 1 is reported as "1003", 2 as "1004" (user cancel), and any other value as
     * "1005".
     */
    private void setH5PayResult(final int status) {
        if (mWebView != null) {
            LogWriter.code("pay result: status " + status);
            mWebView.evaluateJavascript("javascript:window.payResult===undefined",
                    new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            if (!TextUtils.equals(value, "true")) {
                                mWebView.loadUrl(String.format("javascript:%s(%d)", "payResult", status));
                            }
                        }
                    });
        }

        if (status == 1) {
            EmbeddingPointReporter.reportH5Pay("1003", null);
        } else if (status == 2) {
            EmbeddingPointReporter.reportH5Pay("1004", getString(R.string.str_pay_user_cancel));
        } else {
            EmbeddingPointReporter.reportH5Pay("1005", getString(R.string.str_pay_fail));
        }
    }

    private void setHeadTitle(String title) {
        if (mHeadview != null) {
            mHeadview.setHeadTitle(title);
        }
    }

    /**
     * Ignored until initView has found the head layout. 0 maps to GONE, 1 to VISIBLE, 2 to
     * INVISIBLE, and any other value to VISIBLE.
     */
    private void setToolbarVisibility(int visibility) {
        if (mLayoutHead == null) {
            return;
        }
        if (visibility == 0) {
            mLayoutHead.setVisibility(View.GONE);
        } else if (visibility == 1) {
            mLayoutHead.setVisibility(View.VISIBLE);
        } else if (visibility == 2) {
            mLayoutHead.setVisibility(View.INVISIBLE);
        } else {
            mLayoutHead.setVisibility(View.VISIBLE);
        }

    }

    private void setWebViewStatus(int status) {
        if (mWebView != null) {
            mWebView.setVisibility(status);
        }
    }

    /**
     * After the base class handles it, each activity result is passed to the WebView.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWebView != null) {
            mWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * JS type with a callback name runs that page function and stays on the screen. WEBVIEW type
     * steps back through history when it can. Every other case, including JS type without a
     * callback and WEBVIEW type without history, ends in super.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        switch (mWebView.getBackType()) {
            case JS: {
                String callBackName = mWebView.getBackType().getCallBackName();
                if (mWebView != null && !TextUtils.isEmpty(callBackName)) {
                    mWebView.loadUrl(String.format("javascript:%s()", callBackName));
                    return;
                }
                break;
            }
            case WEBVIEW:
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                    return;
                }
                break;
            default:
                super.onBackPressed();
                return;
        }
        super.onBackPressed();
    }

    /**
     * The interface is released first, then the root layout is cleared, then the WebView is
     * destroyed, and the base class runs last.
     */
    @Override
    protected void onDestroy() {
        if (mAppInterface != null) {
            mAppInterface.destroy();
        }
        if (mRootView != null) {
            mRootView.removeAllViews();
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @NonNull
    @Override
    public H5PayPresenter createPresenter() {
        return new H5PayPresenter(this);
    }

    @Override
    public void onDismissPageLoading() {
        stopPageLoading();
    }

    @Override
    public void onDismissLocalLoading() {
        stopLocalLoading();
    }

    /**
     * The local loading dialog cannot be cancelled by the user while it is shown.
     */
    @Override
    public void onShowLocalLoading(String hint) {
        setLocalLoadingCancelable(false);
        showLocalLoading(hint);
    }

    @Override
    public void onShowToast(String message) {
        ToastUtils.show(this, message, 2000);
    }


    /**
     * errorCode is passed through as the status, so 2 is reported as a user cancel and any value
     * other than 1 or 2 as a failure.
     */
    @Override
    public void onPayFailure(String orderId, String studentId, int errorCode) {
        setH5PayResult(errorCode);
    }

    @Override
    public void onPaySuccess(String orderId) {
        setH5PayResult(1);
    }

    @Override
    public void nativePaySuccess() {

    }

    /**
     * From the second resume on, it calls the page's onResumeRefresh when that is defined, using
     * the same undefined check as setH5PayResult.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isFirstOnResume && mWebView != null) {
            mWebView.evaluateJavascript("javascript:window.onResumeRefresh===undefined",
                    new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            if (!TextUtils.equals(value, "true")) {
                                mWebView.loadUrl(String.format("javascript:%s()", "onResumeRefresh"));
                            }
                        }
                    });
        }
        isFirstOnResume = false;
        // A pending refresh reloads the page once per set.
        if (needRefresh) {
            needRefresh = false;
            mWebView.reload();
        }
    }

    @Override
    public void notifyH5UpdateSkinInfo() {
    }

    /**
     * Script-callable methods. Each posts its work to mHandler, inherited from BaseAppInterface,
     * and does not run it inside the script call.
     */
    @AOPIntercept
    private class AppInterface extends BaseAppInterface {
        public AppInterface(WebViewEx appView, WebViewEx.NativeViewListener nativeViewListener) {
            super(appView, nativeViewListener);
            // Same name as the addJavascriptInterface registration in initView.
            this.setJSInterfaceName(INTERFACE_TAG);
        }


        @JavascriptInterface
        public void yxPay(final String payInfo) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (ClickFilter.isRapidKeyClickWithin(1009, 2000L)) {
                            return;
                        }

                        if (AppInfo.isAXZhiKeChannel()) {
                            ToastUtils.show(mContext, "此版本暂不支持支付", 2000);
                            return;
                        }
                        LogWriter.H5("yxPay:" + payInfo);
                        EmbeddingPointReporter.reportH5Pay("1001", payInfo);
                        if (!TextUtils.isEmpty(payInfo)) {
                            JSONObject json = new JSONObject(payInfo);
                            if (!TextUtils.isEmpty(json.optString("orderId"))
                                    && !TextUtils.isEmpty(json.optString("payType"))
                                    && !TextUtils.isEmpty(json.optString("payToken"))) {
                                // Argument order expected by startPay2 is payType, orderId,
                                // payToken.
                                getPresenter().startPay2(json.optString("payType"), json.optString("orderId"), json.optString("payToken"));
                            } else {
                                ToastUtils.show(mContext, "数据异常", 2000);
                            }
                        } else {
                            ToastUtils.show(mContext, "数据异常", 2000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        @JavascriptInterface
        public void freePay() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogWriter.H5("免费套餐购买成功");
                        Message message = Message.obtain();
                        message.what = 10025;
                        AppCore.getInstance().getMessageHandler().sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }
}
