/*
 * Hosts an H5 page in an X5 WebView under a native title bar, configured from intent extras that
 * launch() derives from the page URL's query parameters. launch() sends landscape or upload URLs
 * to other activities. Otherwise it signs the URL through matchingUrl unless told not to, and
 * starts this activity, whose initView() reads the extras, wires the JS bridges and settings, and
 * loads the URL. The WebViewClient reports timing and error state for the first finished load,
 * swaps between the page and an error view, and routes every navigation through the same network,
 * scheme, signing and toolbar rules. Native events reach the page via onMessage, onResume and
 * onActivityResult, each calling a JS function only after checking it is defined, while the file
 * chooser keeps its pending ValueCallback in a field until a result or a cancel answers it.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.iflytek.aixue.log.LogWriter;
import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.app.zxcorelib.utils.permission.CustomPermission;
import com.iflytek.app.zxcorelib.utils.permission.PermissionCallback;
import com.iflytek.app.zxcorelib.utils.permission.PermissionConstants;
import com.iflytek.app.zxcorelib.utils.permission.PermissionRequester;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.app.zxuilib.widget.dialog.BottomPopupDialog;
import com.iflytek.app.zxuilib.util.StatusBarUtils;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.dsbridge.NativeBridge;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.ui.widget.webview.AndroidBug5497Workaround;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.utils.FullScreenUtils2;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.BaseAppInterface;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;
import com.iflytek.elpmobile.pocket.ui.utils.UserPrefs;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Relies on BaseLoadingActivity for showPageLoading, stopPageLoading, showNetworkErrorWithRefresh
 * and the onTryRefreshAgain hook, which together switch between the loading, error and page states
 * around the WebView.
 */
public class PocketWebDetailActivity extends BaseLoadingActivity {


    public static final String WEB_TROLLEY_TYPE = "trolley_type";
    private View mViewParent;

    /**
     * Request code for the album picker started for the single-Uri callback; onActivityResult
     * matches it to answer mUploadMessage.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Request code for the album picker started for the Uri[] callback; onActivityResult matches
     * it to answer mUploadMessageForAndroid5.
     */
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDORID_5 = 2;
    /**
     * 指定标题
     */
    private static final String KEY_TITLE = "key_title";
    /**
     * 加载的页面Url
     */
    private static final String KEY_URL = "key_url";

    /**
     * Extra holding the title bar mode 0, 1 or 2 that getToolBarVisibility parses from the URL;
     * initView applies it only when the extra is present.
     */
    private static final String KEY_TOOLBAR_VISIBILITY = "key_toolbar_visibility";

    /**
     * Extra that, when true, stops both launch and shouldOverrideUrlLoading from passing URLs
     * through matchingUrl.
     */
    private static String KEY_IS_NOTJOINT = "is_notjoint";

    /**
     * Extra carrying openParamVerify(url); with KEY_IS_NOTJOINT it decides whether in-page
     * navigations are signed again.
     */
    private static final String KEY_OPEN_PARAM_VERIFY = "key_open_param_verify";
    /**
     * Extra carrying the URL's source parameter, which initView stores in UserPrefs under
     * course_pay_source; launch always sets it, possibly to an empty string.
     */
    private static final String PAY_SOURCE = "pay_source";
    private static final String KEY_WEB_TYPE = "key_web_type";
    /**
     * Read in onCreate to lock landscape, keep the screen on and set the fullscreen window flag,
     * and by setNoForceSettingScreen and initView.
     */
    private static final String KEY_LANDSCAPE = "landscape"; //横屏展示
    /**
     * Read by getFullScreen, getNeedSetStatusBarTopMargin, onCreate, initView and the bridge's
     * setModel, so one flag drives all fullscreen behaviour.
     */
    private static String KEY_IS_FULLSCREEN = "fullscreen" ;//全屏展示
    /**
     * Int from the URL's statusBarModel parameter; onCreate passes statusBar == 0 to
     * applyFullScreenLayout only in fullscreen mode.
     */
    private static String KEY_STATUS_BAR = "key_status_bar" ;//全屏时顶部状态栏主题

    /**
     * 标题
     */
    private HeadView mHeadview;
    /**
     * Image behind the header that the bridge's setStatusBarBackground either fills with a colour
     * or loads an image into.
     */
    private ImageView mHeadBgImage;
    /**
     * WebView视图
     */
    private WebViewEx mWebView;
    private boolean isFromCorrect ;
    private static final String KEY_IS_FROM_CORRECT = "key_is_from_correct";
    /**
     * Whole header block whose visibility setToolbarVisibility changes; it stays null when
     * initView returns early, which is why setToolbarVisibility checks it.
     */
    private LinearLayout mLayoutHead;
    /**
     * Root frame; turned black after a successful load when mIsResize is true, and emptied in
     * onDestroy before the WebView is destroyed.
     */
    private FrameLayout mRootView;
    /**
     * Container that is fitted to the status bar in windowed portrait mode and receives a new
     * WebViewEx when the layout has none.
     */
    private LinearLayout mLayoutContainer;
    private static final String KEY_BACK_TYPE = "key_back_type";
    /**
     * Pending callback from the single-Uri openFileChooser variants, stored when the user picks
     * camera or album; each result path answers it once (null on cancel or failure) and then
     * clears it.
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback from onShowFileChooser, handled like mUploadMessage but answered with a
     * one-element Uri array or null.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    /**
     * Current camera/album dialog, kept so onDestroy can dismiss it if it is still showing.
     */
    private BottomPopupDialog mBottomPopupDialog;
    private Context mContext;
    /**
     * Path set by getPhotoTempPath just before the camera starts; onActivityResult for code 2001
     * turns it into the result Uri and returns early if it is blank.
     */
    private String takePicTempPath;
    /**
     * Object exposed to page JS under INTERFACE_TAG; rebuilt on every initView and destroyed in
     * onDestroy.
     */
    private BaseAppInterface mAppInterface;
    private final String INTERFACE_TAG = "androidObj";
    private final String APP_INTERFACE_TAG = "AppInterface";
    /**
     * Default title that initView overwrites with the KEY_TITLE extra, even when that extra is
     * absent.
     */
    private String mTitle = "活动详情";
    /**
     * Holds the already signed URL from the extra; onReceivedError compares failing URLs against
     * it, and onTryRefreshAgain reloads it.
     */
    private String mUri;                                                // 地址
    private boolean mIsNotJoint;                                        // 为true时不拼接校验参数
    /**
     * Stays true unless the KEY_OPEN_PARAM_VERIFY extra is present.
     */
    private boolean mOpenTokenVerify = true;                            // 是否需要参数校验
    private boolean mIsResize;
    /**
     * Set in onCreate and in onTryRefreshAgain; the first onPageFinished reports now minus this as
     * the load duration.
     */
    private long startTime;
    /**
     * Lets onPageFinished report only the first finished load after creation or after each retry;
     * later in-page loads are not reported.
     */
    private boolean isFirstEnter = true;
    /**
     * Set by either onReceivedError for the main page and cleared only in onTryRefreshAgain;
     * onPageFinished reads it to choose between the error view and the page.
     */
    private boolean isPageError = false;
    /**
     * Becomes true on the first retry and is never reset, so every later report sends 1 instead of
     * 0.
     */
    private boolean isRetryType = false;
    /**
     * Skips the page refresh hooks on the resume that directly follows onCreate.
     */
    private boolean isFirstOnResume = true;
    /**
     * Once the user has tapped retry, a load that fails again also shows a toast alongside the
     * error view.
     */
    private boolean isClickErrorRefresh = false;

    /**
     * WebView跳转逻辑处理
     */
    WebViewClient mWvc = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Reports the first completion only, with the retry flag, error flag, URL and elapsed
            // time; for example, a load started at startTime = 1000 that finishes at 2200 reports
            // 1200 ms.
            if (isFirstEnter) {
                isFirstEnter = false;
                EmbedPointReporter.reportZxwxShopOrDetail(true, isRetryType ? 1 : 0, isPageError, mUri, System.currentTimeMillis() - startTime);
            }
            // Deferred with post so the title read and the view switch run after this callback
            // returns; the mWebView null checks cover a WebView destroyed in the meantime.
            mWebView.post(() -> {
                String title = mWebView.getTitle();
                setHeadTitle(title);

                // On error, the WebView is hidden and the refresh view is shown, whose retry leads
                // to onTryRefreshAgain; otherwise the page is shown and the loading view is
                // cleared.
                if (isPageError) {
                    if (mWebView != null) {
                        mWebView.setVisibility(View.GONE);
                    }
                    if (isClickErrorRefresh) {
                        ToastUtils.show(mContext, "网络异常，请稍后重试", 2000);
                    }
                    showNetworkErrorWithRefresh();
                } else {
                    if (mWebView != null) {
                        mWebView.setVisibility(View.VISIBLE);
                    }
                    stopPageLoading();

                    if (mIsResize) {
                        mRootView.setBackgroundColor(Color.BLACK);
                    }
                }
            });

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Makes the WebView background fully transparent (colour 0) before each page starts
            // drawing.
            view.setBackgroundColor(0);
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            LogWriter.networkError("容器web本页面加载失败url="+failingUrl);
            // From API 23 the request-based overload below sets the error flag, so this one only
            // logs there and does not mark the page twice.
            if (Build.VERSION.SDK_INT >= 23) {
                return;
            }

            // Only a failure of the initial URL counts; failures of other resources or later
            // navigations leave the flag alone.
            if (TextUtils.equals(failingUrl, mUri)) {
                isPageError = true;
            }

        }

        @Override
        @RequiresApi(23)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Any exception while building the log text or reading the request is swallowed, so
            // the error callback cannot throw.
            try {
                LogWriter.networkError(error != null ? "pocketlib公用web页面加载失败 url = " +
                        request.getUrl().toString() + "  error = " + error.getDescription().toString() : "错题本页面加载失败");


                // A main-frame failure or a failure of mUri itself marks the page as failed;
                // subresource errors do not.
                if (request.isForMainFrame() || TextUtils.equals(request.getUrl().toString(), mUri)) {
                    isPageError = true;
                }
            } catch (Exception e) {

            }
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // The renderer died, so the dead view is removed and destroyed, and initView builds a
            // new one; the layout lookup then finds nothing and a fresh WebViewEx is added.
            // Returning true tells the WebView the app handled the crash.
            destoryWebView();
            initView();
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Without network the navigation is consumed and only a toast is shown, so the current
            // page stays loaded.
            if (!OSUtils.isNetworkAvailable(mContext)) {
                ToastUtils.show(mContext, "似乎已断开与网络的链接，请稍后再试哦~", 3000);
                return true;
            }

            if (!TextUtils.isEmpty(url) && url.startsWith("weixin://")) {  //处理微信的跳转
                try {
                    Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                    //企业微信
                    intent.setPackage("com.tencent.wework");
                    if (mContext.getPackageManager().resolveActivity(intent, 0) != null) {
                        mContext.startActivity(intent);
                        return true;
                    }

                    //默认微信
                    intent.setPackage("com.tencent.mm");
                    if (mContext.getPackageManager().resolveActivity(intent, 0) != null) {
                        mContext.startActivity(intent);
                        return true;
                    }
                    ToastUtils.show(mContext, "请先安装微信或企业微信", 3000);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (mWebView != null) {
                // Signs in-page navigations the same way launch signs the first URL, unless
                // verification is off or joining is disabled.
                if (mOpenTokenVerify && !mIsNotJoint) {
                    url = matchingUrl(url, null);
                }

                //标题栏显示状态
                int visibility = getToolBarVisibility(url);
                setToolbarVisibility(visibility);


                // Loading the URL here and returning true makes every navigation pass through the
                // same signing and toolbar rules above.
                mWebView.loadUrl(url);
                return true;
            }
            // Reached only after mWebView has been destroyed, which leaves the navigation to the
            // WebView itself.
            return false;
        }

    };

    @Override
    protected boolean getFullScreen() {
        return getIntent().getBooleanExtra(KEY_IS_FULLSCREEN, false);
    }

    @Override
    protected boolean getNeedSetStatusBarTopMargin() {
        return !getIntent().getBooleanExtra(KEY_IS_FULLSCREEN, false);
    }

    @Override
    protected void setNoForceSettingScreen() {
        mIsForceNoSetting = getIntent().getBooleanExtra(KEY_LANDSCAPE, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // For fullscreen pages, statusBarModel 0 passes true to applyFullScreenLayout; for
        // example, statusBarModel=1 in the URL passes false.
        if(getIntent().getBooleanExtra(KEY_IS_FULLSCREEN, false)) {
            int statusBar = getIntent().getIntExtra(KEY_STATUS_BAR, 0);
            FullScreenUtils2.applyFullScreenLayout(getWindow(), statusBar == 0);
        }

        // Landscape mode also keeps the screen on and hides the status bar through window flags.
        if (getIntent().getBooleanExtra(KEY_LANDSCAPE, false)) {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Timing starts before inflation, so the reported duration covers layout and WebView setup
        // as well as the network load.
        startTime = System.currentTimeMillis();

        setContentView(R.layout.activity_pocket_web_detail);
        // Attached right after setContentView so it works on the inflated content of this
        // activity.
        AndroidBug5497Workaround.assistActivity(this);
        mContext = this;
        // The loading view stays up until onPageFinished clears it or replaces it with the error
        // view.
        showPageLoading();
        initView();

    }

    @SuppressLint("WrongViewCast")
    private void initView() {
        mViewParent = findViewById(R.id.view_parent);
        mIsNotJoint = getIntent().getBooleanExtra(KEY_IS_NOTJOINT, false);
        mUri = getIntent().getStringExtra(KEY_URL);
        mTitle = getIntent().getStringExtra(KEY_TITLE);

        // An empty URL returns before any view is bound, leaving mWebView, mHeadview and
        // mLayoutHead null and the loading view showing.
        if (TextUtils.isEmpty(mUri)) {
            return;
        }

        mHeadBgImage = findViewById(R.id.img_head_bg);
        mLayoutContainer = findViewById(R.id.layout_container);
        // Only windowed portrait pages are fitted below the status bar; landscape and fullscreen
        // pages keep the whole window.
        if (!getIntent().getBooleanExtra(KEY_LANDSCAPE, false)
                && !getIntent().getBooleanExtra(KEY_IS_FULLSCREEN, false)) {
            StatusBarUtils.fitStatusBar(this, mLayoutContainer);
        }
        mRootView = findViewById(R.id.banner_detail_root_view);
        mLayoutHead = findViewById(R.id.layout_head);
        mHeadview = findViewById(R.id.head_view);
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

        // Without the extra the header keeps its layout visibility; with it, for example 0, the
        // header is removed.
        if (getIntent().hasExtra(KEY_TOOLBAR_VISIBILITY)) {
            setToolbarVisibility(getIntent().getIntExtra(KEY_TOOLBAR_VISIBILITY, 1));
        }

        if (getIntent().hasExtra(KEY_OPEN_PARAM_VERIFY)) {
            mOpenTokenVerify = getIntent().getBooleanExtra(KEY_OPEN_PARAM_VERIFY, true);
        }

        if (getIntent().hasExtra(PAY_SOURCE)) {
            String source = getIntent().getStringExtra(PAY_SOURCE);
            UserPrefs.putString("course_pay_source", source);
        }

        // Prefers the WebView declared in the layout and otherwise creates one that fills the
        // container (-1 is MATCH_PARENT for both sides).
        mWebView = findViewById(R.id.banner_wbeview);
        if (mWebView == null) {
            mWebView = new WebViewEx(this);
            mLayoutContainer.addView(mWebView, new LinearLayout.LayoutParams(-1, -1));
        }

        // Page calls made through the exposed object can change the header title and toolbar mode.
        mAppInterface = new BaseAppInterface(mWebView, new WebViewEx.NativeViewListener() {

            @Override
            public void setSelfTitle(String title) {
                mHeadview.setHeadTitle(title);
            }

            @Override
            public void setSelfToolbarVisibility(int visibility) {
                setToolbarVisibility(visibility);
            }

        });
        mWebView.addJavascriptInterface(mAppInterface, INTERFACE_TAG);
        // Bridge callbacks let the page change fullscreen flags, back behaviour, title, toolbar
        // and header background.
        mWebView.setJSSdkNativeViewListener(new NativeBridge() {

            @Override
            public void setModel(int model) {
                // Only has an effect in fullscreen mode; model 0 passes true to
                // setFullScreenFlags.
                if (getIntent().getBooleanExtra(KEY_IS_FULLSCREEN, false)) {
                    FullScreenUtils2.setFullScreenFlags(getWindow(), model == 0);
                }
            }

            @Override
            public void nativeGoBack() {
                onBackPressed();
            }

            @Override
            public void setGoBackType(int type, String callBackName) {
                if (mWebView != null) {
                    mWebView.setGoBackType(type,callBackName);
                }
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
            public void setStatusBarBackground(String color, String image) {
                // When both are given, the colour wins and the image is not loaded.
                if (!TextUtils.isEmpty(color)) {
                    mHeadBgImage.setBackgroundColor(Color.parseColor(color));
                } else if (!TextUtils.isEmpty(image)) {
                    ImageLoader.INSTANCE.loadImage(image, mHeadBgImage);
                }
            }
        });

        // Video parameters are passed only when the X5 extension is available.
        if (mWebView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();

            data.putBoolean("standardFullScreen", false);//true表示标准全屏，false表示X5全屏

            data.putBoolean("supportLiteWnd", false);//false：关闭小窗；true：开启小窗

            data.putInt("DefaultVideoScreen", 1);//1：以页面内开始播放，2：以全屏开始播放

            mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }

        WebSettings s = mWebView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mode 2 is the WebView compatibility mode for mixed content, letting an https page
            // load some http resources.
            s.setMixedContentMode(2);  //兼容https、http混合内容
        }
        // noCache=true in the URL selects LOAD_NO_CACHE (2); otherwise LOAD_DEFAULT (-1) uses the
        // cache normally.
        if (getNoCache(mUri)) {
            s.setCacheMode(2);
        } else {
            s.setCacheMode(-1);
        }

        // Installs the chrome client that routes page file inputs into the camera/album dialog.
        setWebChromeClient();

        mWebView.setHorizontalScrollbarOverlay(false);
        mWebView.setVisibility(View.VISIBLE);
        mWebView.setVerticalScrollbarOverlay(false);

        s.setSupportZoom(false);
        mWebView.setHorizontalScrollBarEnabled(false);/*去掉横向滚动条*/
        mWebView.setLongClickable(false);/*去掉长按事件*/

        //开启DomStorage
        mWebView.getSettings().setDomStorageEnabled(true);

        //最大缓存
        mWebView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        // One cache directory serves as both the app cache path and the database path below.
        String appCacheDir = this.getApplicationContext().getCacheDir().getAbsolutePath();

        //设置缓存目录
        mWebView.getSettings().setAppCachePath(appCacheDir);
        //允许访问文件
        mWebView.getSettings().setAllowFileAccess(true);
        //启用应用缓存
        mWebView.getSettings().setAppCacheEnabled(true);

        // 启用H5的数据库
        s.setDatabaseEnabled(true);
        // 设置缓存数据库的存储目录
        s.setDatabasePath(appCacheDir);

        // The client is set only now, right before loading, so all callbacks of the first load go
        // through mWvc.
        mWebView.setWebViewClient(mWvc);
        mWebView.loadUrl(mUri);
    }

    /**
     * Defaults to a portrait, signed, windowed page in this activity.
     */
    public static void launch(Context context, String url, String title) {
        launch(context, url, title, false, false, false, false);
    }

    public static void launch(Context context, String url, String title, boolean landscape, boolean isNotJoint) {
        launch(context, url, title, landscape, isNotJoint, false, false);
    }

    /**
     * isLandscape sends the page to the landscape activity, while landscape only sets the extra
     * that makes this activity rotate. The landscape route is checked before the uploadfile=1
     * route.
     */
    public static void launch(Context context, String url, String title, boolean landscape, boolean isNotJoint, boolean isFullscreen, boolean isLandscape) {

        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (isLandscape) {
            PocketWebLandscapeActivity.launchPage(context, url, isNotJoint);
            return;
        }

        // A plain substring test, so any URL containing uploadfile=1, such as
        // ...?a=2&uploadfile=1, opens the upload activity instead.
        if (url.contains("uploadfile=1")) {
            PocketWebUploadFileActivity.launch(context, url, title);
            return;
        }

        Intent intent = new Intent(context, PocketWebDetailActivity.class);
        intent.putExtra(KEY_TITLE, title);
        // Only the URL stored in the extra is signed; the parameter lookups below read the raw
        // URL.
        if (!isNotJoint) {
            intent.putExtra(KEY_URL, matchingUrl(url, null));
        } else {
            intent.putExtra(KEY_URL, url);
        }
        // For example, ...?toolbarVisibility=0&statusBarModel=1&noCache=true puts toolbar 0 and
        // status bar 1 into the extras; noCache is read later from the signed URL in initView.
        intent.putExtra(KEY_TOOLBAR_VISIBILITY, getToolBarVisibility(url));
        intent.putExtra(KEY_OPEN_PARAM_VERIFY, openParamVerify(url));
        intent.putExtra(PAY_SOURCE, getPaySource(url));
        intent.putExtra(KEY_IS_NOTJOINT, isNotJoint);
        intent.putExtra(KEY_LANDSCAPE, landscape);
        intent.putExtra(KEY_IS_FULLSCREEN, isFullscreen);
        intent.putExtra(KEY_STATUS_BAR, getStatusBar(url));
        context.startActivity(intent);
    }

    /**
     * Detaches the view before destroying it and nulls the field, so later null checks skip it;
     * any exception is only printed.
     */
    private void destoryWebView() {
        try {
            if (mWebView != null) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
                mWebView.destroy();
                mWebView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        if (mAppInterface != null) {
            mAppInterface.destroy();
        }

        if (mBottomPopupDialog != null && mBottomPopupDialog.isShowing()) {
            mBottomPopupDialog.dismiss();
        }

        mRootView.removeAllViews();
        mWebView.destroy();
        super.onDestroy();
    }

    /**
     * 是否需要参数校验
     *
     * @param urlStr 加载Url
     * @return 是否需要校验
     */
    public static boolean openParamVerify(String urlStr) {

        // Returns true when the parameter is absent; otherwise Boolean.parseBoolean gives true
        // only for "true" in any case, so "0" or "yes" turn verification off.
        Map<String, String> map = StringUtils.parseQueryParams(urlStr);
        if (map == null || !map.containsKey("openParamVerify")) {
            return true;
        }

        try {
            return Boolean.parseBoolean(map.get("openParamVerify"));
        } catch (NumberFormatException e) {
            Logger.g("WebDetailActivity", e.getMessage());
        }

        return true;
    }

    /**
     * url参数中的标题栏显示状态
     */
    public static int getToolBarVisibility(String urlStr) {
        if (TextUtils.isEmpty(urlStr))
            return 1;
        //0，隐藏；1，显示；2，不可见但占位
        Map<String, String> map = StringUtils.parseQueryParams(urlStr);
        if (map == null || !map.containsKey("toolbarVisibility")) {
            return 1;
        }

        // An unparsable value such as "abc" is logged and falls back to 1, the visible header.
        try {
            return Integer.parseInt(map.get("toolbarVisibility"));
        } catch (NumberFormatException e) {
            Logger.g("WebDetailActivity", e.getMessage());
        }

        return 1;
    }


    public static String getPaySource(String urlStr) {
        // Returns the source query value, or an empty string when it is missing.
        Map<String, String> params = StringUtils.parseQueryParams(urlStr);
        if (params != null && params.containsKey("source")) {
            return params.get("source");
        }
        return "";
    }


    public static boolean getNoCache(String url) {
        // Only a value equal to "true", ignoring case, disables the cache; a missing or other
        // value keeps it.
        Map<String, String> params = StringUtils.parseQueryParams(url);
        if (params != null && params.containsKey("noCache")) {

            try {
                return Boolean.parseBoolean(params.get("noCache"));
            } catch (Exception e) {
                return false;
            }
        }

        return false;
    }

    //状态栏模式
    public static int getStatusBar(String url) {
        // Returns the statusBarModel value, or 0 when it is missing or not an integer.
        Map<String, String> params = StringUtils.parseQueryParams(url);
        if (params != null && params.containsKey("statusBarModel")) {

            try {
                return Integer.parseInt(params.get("statusBarModel"));
            } catch (Exception e) {
                return 0;
            }
        }

        return 0;
    }

    public static int getBackType(String url) {
        // Same parsing pattern as getToolBarVisibility for the backType parameter, with 1 for a
        // missing or invalid value.
        Map<String, String> map = StringUtils.parseQueryParams(url);
        if (map == null || !map.containsKey("backType")) {
            return 1;
        }

        try {
            return Integer.parseInt(map.get("backType"));
        } catch (NumberFormatException e) {
            Logger.g("WebDetailActivity", e.getMessage());
        }
        return 1;
    }

    public static String matchingUrl(String urlStr, WebView view) {
        // Signing is delegated to BaseAppInterface.matchingUrl with a null view, and its result is
        // returned as a string.
        StringBuilder url = new StringBuilder(BaseAppInterface.matchingUrl(urlStr, null));
        return url.toString();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // WebViewEx gets every result first; the request codes below are then handled here, and
        // any exception from this handling is swallowed.
        super.onActivityResult(requestCode, resultCode, intent);
        if (mWebView != null) {
            mWebView.onActivityResult(requestCode, resultCode, intent);
        }
        try {
            // A result with a json extra is passed to window.videoPlayerCallBack if the page
            // defines it; JSONObject.quote turns the text into a JS string literal, so {"a":1}
            // arrives as "{\"a\":1}".
            if (requestCode == 40001) {

                if (resultCode == RESULT_OK && intent.hasExtra("json")) {
                    String json = intent.getStringExtra("json");
                    if (mWebView != null) {
                        mWebView.evaluateJavascript("javascript:window.videoPlayerCallBack===undefined", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                // The probe evaluates to "true" only when the function is
                                // undefined, so any other answer means it can be called.
                                if (!TextUtils.equals("true", s)) {
                                    mWebView.loadUrl(String.format("javascript:%s(%s)", "videoPlayerCallBack", JSONObject.quote(json)));
                                }
                            }
                        });
                    }
                }
            } else if (requestCode == FILECHOOSER_RESULTCODE) {
                if (null == mUploadMessage) {
                    return;
                }

                // A cancelled pick or missing data answers the callback with null so the page can
                // choose again.
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();

                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;

            } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDORID_5) {

                if (null == mUploadMessageForAndroid5) {
                    return;
                }
                // Same rule as the single-Uri path, but the result is wrapped in a one-element
                // array.
                Uri result = (intent != null && resultCode == RESULT_OK) ? intent.getData() : null;

                if (result != null) {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
                } else {
                    mUploadMessageForAndroid5.onReceiveValue(null);
                }

                mUploadMessageForAndroid5 = null;

            } else if (requestCode == 2001) {
                //拍照之后处理
                if (StringUtils.isBlank(takePicTempPath)) {
                    return;
                }

                Uri uri = Uri.fromFile(new File(takePicTempPath));

                // The array callback takes priority when both are pending; resultCode 0 answers
                // null.
                if (null != mUploadMessageForAndroid5) { // 5.0及以上回调
                    if (resultCode == 0) {//取消操作时，resultCode也是等于0的
                        mUploadMessageForAndroid5.onReceiveValue(null);
                        mUploadMessageForAndroid5 = null;
                    } else {
                        if (uri != null) {
                            mUploadMessageForAndroid5.onReceiveValue(new Uri[]{uri});
                        } else {
                            mUploadMessageForAndroid5.onReceiveValue(null);
                        }

                        mUploadMessageForAndroid5 = null;
                    }
                } else if (null != mUploadMessage) {//5.0之前回调
                    if (resultCode == 0) {
                        mUploadMessage.onReceiveValue(null);
                        mUploadMessage = null;
                    } else {
                        mUploadMessage.onReceiveValue(uri);
                        mUploadMessage = null;
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onBackPressed() {
        if (mWebView != null) {
            switch (mWebView.getBackType()) {
                case JS:
                    String jsName = mWebView.getBackType().getCallBackName();
                    if (mWebView != null && !TextUtils.isEmpty(jsName)) {
                        mWebView.loadUrl(String.format("javascript:%s()", jsName));
                        return;
                    }
                    break;
                case WEBVIEW:
                    if (mWebView != null && mWebView.canGoBack()) {
                        mWebView.goBack();
                        return;
                    }
                    break;
            }

        }

        super.onBackPressed();
    }

    @Override
    public boolean onMessage(final Message msg) {

        switch (msg.what) {
            case 66666:
                dispenseMessageToH5(msg);
                break;
            case 10031:
                notifyH5UpdateSkinInfo();
                break;
            case 10025:
                nativePaySuccess();
                break;
            case 20038:
            case 20039:
                // Local copy for the null check; the callback itself uses mWebView again.
                WebView webView = mWebView;
                if (webView != null) {
                    webView.evaluateJavascript("javascript:window.refreshPersonalityStudy===undefined", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            if (!TextUtils.equals("true", s)) {
                                mWebView.loadUrl(String.format("javascript:%s()", "refreshPersonalityStudy"));
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }

        return false;
    }

    private void dispenseMessageToH5(Message msg) {

        if (mWebView != null) {

            String functionName = "";
            if (msg != null && msg.obj instanceof String) {
                try {
                    JSONObject jsonObject = new JSONObject((String) msg.obj);
                    functionName = jsonObject.optString("functionName");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // No readable functionName means nothing is sent to the page at all.
            if (TextUtils.isEmpty(functionName)) {
                return;
            }

            String functionNameCopy = functionName;
            mWebView.evaluateJavascript(String.format("javascript:window.%s===undefined", functionName), new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    if (!TextUtils.equals("true", s)) {
                        mWebView.loadUrl(String.format("javascript:%s(%s)", functionNameCopy, msg.obj));
                    }
                }
            });

            // The bridge handler is called as well as the window function, so the page receives
            // the message on both channels.
            if (msg != null && !TextUtils.isEmpty(functionName)) {
                mWebView.callHandler(functionName, new Object[]{msg.obj});
            }
        }
    }

    @Override
    protected void onPause() {
        // Pauses the WebView along with the activity.
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }

        // Runs after the WebView resumes so page JS can take the refresh calls.
        onResumeRefreshPage();
    }

    private void onResumeRefreshPage() {
        // From the second resume on, calls window.onResumeRefresh if defined and always calls the
        // refreshTaskPage bridge handler.
        if (!isFirstOnResume) {
            if (mWebView != null) {
                mWebView.evaluateJavascript("javascript:window.onResumeRefresh===undefined", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        if (!TextUtils.equals("true", s)) {
                            mWebView.loadUrl(String.format("javascript:%s()", "onResumeRefresh"));
                        }
                    }
                });
                mWebView.callHandler("refreshTaskPage", new Object[]{});

            }
        }
        isFirstOnResume = false;
    }

    private void setWebChromeClient() {

        mWebView.setWebChromeClient(new WebChromeClient() {

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooserImpl(uploadMsg);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooserImpl(uploadMsg);
            }

            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {
                openFileChooserImplForAndroid5(filePathCallback);
                return true;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooserImpl(uploadMsg);
            }
        });
    }

    /**
     * 显示文件选择框，方式二选一：相机拍照/手机相册
     */
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        // Item 0 is the camera and item 1 is the album, matching the position checks below.
        ArrayList<String> actionList = new ArrayList<>();
        actionList.add("相机拍照");
        actionList.add("手机相册");

        mBottomPopupDialog = new BottomPopupDialog(this, actionList,
                new BottomPopupDialog.PopupActionListener() {
                    @Override
                    public void onPopupItemClick(int position, String content) {

                        // The callback is stored only once a choice is made, just before the
                        // picker or camera starts.
                        if (position == 1) {
                            mUploadMessage = uploadMsg;
                            selectAlbum(false);//选取相册
                            return;
                        }

                        if (position == 0) {//选取相机
                            mUploadMessage = uploadMsg;
                            takePic(getPhotoTempPath());
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Cancel answers the page with null at once, so its file input is
                        // released.
                        mUploadMessage = uploadMsg;
                        if (mUploadMessage != null) {
                            mUploadMessage.onReceiveValue(null);
                            mUploadMessage = null;
                        }
                    }
                });
        // Touching outside does not close the dialog.
        mBottomPopupDialog.setCanceledOnTouchOutside(false);
        mBottomPopupDialog.show();
    }

    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        // Same dialog as openFileChooserImpl, but storing into the Uri[] field and asking
        // selectAlbum for the Android 5 request code.
        ArrayList<String> actionList = new ArrayList<>();
        actionList.add("相机拍照");
        actionList.add("手机相册");

        mBottomPopupDialog = new BottomPopupDialog(this, actionList,
                new BottomPopupDialog.PopupActionListener() {
                    @Override
                    public void onPopupItemClick(int position, String content) {

                        if (position == 1) {
                            mUploadMessageForAndroid5 = uploadMsg;
                            selectAlbum(true);//选取相册
                            return;
                        }

                        if (position == 0) {//选取相机
                            mUploadMessageForAndroid5 = uploadMsg;
                            takePic(getPhotoTempPath());
                        }
                    }

                    @Override
                    public void onCancel() {
                        mUploadMessageForAndroid5 = uploadMsg;
                        if (mUploadMessageForAndroid5 != null) {
                            mUploadMessageForAndroid5.onReceiveValue(null);
                            mUploadMessageForAndroid5 = null;
                        }
                    }
                });


        mBottomPopupDialog.setCanceledOnTouchOutside(false);
        mBottomPopupDialog.show();
    }

    /**
     * The forAndroid5 flag picks both the chooser intent and the request code, which decides which
     * callback field onActivityResult answers.
     */
    private void selectAlbum(final boolean forAndroid5) {
        final Activity activity = this;
        //调用手机相册之前要先请求存储权限
        PermissionRequester.with(activity).permission(PermissionConstants.PermissionGroups.STORAGE_PERMISSIONS).request(
                CustomPermission.PERMISS_STORAGE.getKey(),
                CustomPermission.PERMISS_STORAGE.getValue(),
                getResources().getString(com.iflytek.elpmobile.framework.R.string.permission_storage_dialog_content), new PermissionCallback() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        //获取权限后，去调用相册
                        try {
                            if (forAndroid5) {
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                intent.setType("image/*");
                                Intent intentChooser = new Intent(Intent.ACTION_CHOOSER);
                                intentChooser.putExtra(Intent.EXTRA_INTENT, intent);
                                intentChooser.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                                startActivityForResult(intentChooser, FILECHOOSER_RESULTCODE_FOR_ANDORID_5);
                            } else {
                                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                                i.addCategory(Intent.CATEGORY_OPENABLE);
                                i.setType("image/*");
                                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
                            }
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            if (mUploadMessageForAndroid5 != null) {
                                mUploadMessageForAndroid5.onReceiveValue(null);
                                mUploadMessageForAndroid5 = null;
                            }
                            if (mUploadMessage != null) {
                                mUploadMessage.onReceiveValue(null);
                                mUploadMessage = null;
                            }
                        }

                    }

                    @Override
                    public void noPermission(List<String> granted, boolean isAll, boolean isNeverAskAgain) {
                        // The settings dialog appears only when isNeverAskAgain is false; in both
                        // cases pending callbacks are answered with null.
                        if (!isNeverAskAgain) {
                            PermissionRequester.showSettingDialog(activity, CustomPermission.PERMISS_STORAGE.getValue(),
                                    getResources().getString(com.iflytek.elpmobile.framework.R.string.permission_storage_dialog_content), false);
                        }
                        if (mUploadMessageForAndroid5 != null) {
                            mUploadMessageForAndroid5.onReceiveValue(null);
                            mUploadMessageForAndroid5 = null;
                        }
                        if (mUploadMessage != null) {
                            mUploadMessage.onReceiveValue(null);
                            mUploadMessage = null;
                        }
                    }
                });
    }

    /**
     * 生成临时的照片存放路径
     */
    private String getPhotoTempPath() {
        // Also stores the path in takePicTempPath for onActivityResult; for example, a temp dir
        // plus 12345 gives ...12345.jpg.
        takePicTempPath = AppInfo.getAppTempPath() + System.currentTimeMillis() + ".jpg";
        return takePicTempPath;
    }

    private void takePic(final String takePicTempPath) {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        File oldFile = new File(takePicTempPath);
        if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
            Uri photoURI = FileProvider.getUriForFile(mContext,
                    mContext.getApplicationContext().getPackageName() + ".provider",
                    oldFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(oldFile));
        }


        // mContext is this activity, so the cast holds.
        final Activity activity = (Activity) mContext;
        //调用手机相机之前要先请求权限
        PermissionRequester.with(activity).permission(PermissionConstants.PermissionGroups.CAMERA_PERMISSIONS).request(
                CustomPermission.PERMISS_CAMERA.getKey(),
                CustomPermission.PERMISS_CAMERA.getValue(),
                mContext.getResources().getString(com.iflytek.elpmobile.framework.R.string.permission_camera_dialog_content), new PermissionCallback() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        //获取权限后，去调用相机
                        try {
                            // The result returns with request code 2001, which onActivityResult
                            // handles by reading takePicTempPath.
                            activity.startActivityForResult(intent, 2001);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            if (mUploadMessageForAndroid5 != null) {
                                mUploadMessageForAndroid5.onReceiveValue(null);
                                mUploadMessageForAndroid5 = null;
                            }
                            if (mUploadMessage != null) {
                                mUploadMessage.onReceiveValue(null);
                                mUploadMessage = null;
                            }
                        }

                    }

                    @Override
                    public void noPermission(List<String> granted, boolean isAll, boolean isNeverAskAgain) {
                        if (!isNeverAskAgain) {
                            PermissionRequester.showSettingDialog(activity, CustomPermission.PERMISS_CAMERA.getValue(),
                                    mContext.getResources().getString(com.iflytek.elpmobile.framework.R.string.permission_camera_dialog_content), false);
                        }
                        if (mUploadMessageForAndroid5 != null) {
                            mUploadMessageForAndroid5.onReceiveValue(null);
                            mUploadMessageForAndroid5 = null;
                        }
                        if (mUploadMessage != null) {
                            mUploadMessage.onReceiveValue(null);
                            mUploadMessage = null;
                        }
                    }
                });
    }

    private void nativePaySuccess() {
        // Calls window.nativeCallbackOnPaySuccess only if the page defines it.
        if (mWebView != null) {
            mWebView.evaluateJavascript("javascript:window.nativeCallbackOnPaySuccess===undefined", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    if (!TextUtils.equals("true", s)) {
                        mWebView.loadUrl(String.format("javascript:%s()", "nativeCallbackOnPaySuccess"));
                    }
                }
            });
        }
    }

    private void notifyH5UpdateSkinInfo() {
        // Tells the page through the bridge handler to update its skin information.
        if (mWebView != null) {
            mWebView.callHandler("updateSkinInfo", new Object[]{});
        }
    }

    /**
     * Maps 0 to GONE, 1 to VISIBLE and 2 to INVISIBLE (hidden but still taking space); any other
     * value, such as 5, shows the header.
     */
    private void setToolbarVisibility(int visibility) {
        if (mLayoutHead == null) {
            return;
        }

        if (visibility == 0) {
            mLayoutHead.setVisibility(View.GONE);
            return;
        }

        if (visibility == 1) {
            mLayoutHead.setVisibility(View.VISIBLE);
            return;
        }

        if (visibility == 2) {
            mLayoutHead.setVisibility(View.INVISIBLE);
            return;
        }

        mLayoutHead.setVisibility(View.VISIBLE);
    }

    private void setHeadTitle(String title) {
        // Guarded because the header is never bound when initView returned early.
        if (mHeadview != null) {
            mHeadview.setHeadTitle(title);
        }
    }

    @Override
    public void onTryRefreshAgain() {
        isClickErrorRefresh = true;
        isPageError = false;
        isRetryType = true;
        isFirstEnter = true;
        startTime = System.currentTimeMillis();
        mWebView.loadUrl(mUri);
    }
}
