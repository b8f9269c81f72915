/*
 * Hosts one web page in a WebViewEx below a head bar, with a prompt view that shows loading and
 * error states. The static launch methods rewrite the URL and store its title, toolbar mode,
 * token-verify flag, back mode and zoom flag as Intent extras. initView reads those extras, wires
 * the head bar, the native bridges and a JavaScript interface, sets caching and zoom, then loads
 * the URL. The WebViewClient sends every in-page navigation through the same rewrite and switches
 * the prompt view between loading, content and error. File inputs, camera capture and downloads
 * ask for permission first; onActivityResult then answers whichever pending upload callback is
 * set.
 */
package com.iflytek.elpmobile.ailearning.ui.setting.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.ActionMode;
import android.view.Menu;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.iflytek.aixue.log.LogWriter;
import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.app.zxcorelib.model.RequestHeadInfo;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxcorelib.plugactivator.ProductTag;
import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.app.zxcorelib.utils.permission.CustomPermission;
import com.iflytek.app.zxcorelib.utils.permission.PermissionCallback;
import com.iflytek.app.zxcorelib.utils.permission.PermissionConstants;
import com.iflytek.app.zxcorelib.utils.permission.PermissionRequester;
import com.iflytek.app.zxuilib.utils.StatusBarUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.app.zxuilib.widget.BottomPopup.BottomPopupDialog;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.MainActivity;
import com.iflytek.elpmobile.ailearning.ui.login.OneKeyLoginActivity;
import com.iflytek.elpmobile.framework.bridge.AppInterface;
import com.iflytek.elpmobile.framework.bridge.BackType;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.dsbridge.BridgeUtils;
import com.iflytek.elpmobile.framework.ui.widget.dsbridge.NativeBridge;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.BitmapUtils2;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.utils.StorageUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.pocket.ui.base.BaseAppInterface;
import com.iflytek.elpmobile.pocketplayer.manager.WhiteListManager;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.URLUtil;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * X5 WebView的容器
 *
 */

public class ContainerWebDetailActivity extends BaseActivity {

    /**
     * Intent extra keys written by the launch methods and read back in initView; both sides must
     * use the same constant or that setting is silently lost.
     */
    private static final String KEY_URL = "key_url";

    private static final String KEY_TITLE = "key_title";

    private static final String KEY_TOOLBAR_VISIBILITY = "key_toolbar_visibility";

    private static final String KEY_OPEN_PARAM_VERIFY = "key_open_param_verify";

    private static final String KEY_BACK_TYPE = "key_back_type";

    private static final String KEY_IS_NEED_ZOOM = "KEY_IS_NEED_ZOOM";

    private static String mPparameters;

    /**
     * 文件选择返回码
     */
    public static final int FILECHOOSER_RESULTCODE = 1;

    /**
     * Request code for the Android 5+ gallery picker. onActivityResult uses it to tell this picker
     * from FILECHOOSER_RESULTCODE and from the camera's 2001, and so to choose which pending
     * callback gets the result.
     */
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDORID_5 = 2;

    /**
     * 文件选择
     */
    public ValueCallback<Uri> mUploadMessage;

    /**
     * Pending callback from onShowFileChooser. It is set when a dialog item is picked or the
     * dialog is cancelled, and reset to null once an answer is sent, so a later duplicate result
     * for the same request is ignored.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;

    /**
     * Always this activity; the (Activity) casts in the permission and camera code depend on that.
     */
    private Context mContext;

    /**
     * Looked up in initView. mLayoutHead is the view that setToolbarVisibility shows or hides, and
     * mHeadBgImage takes the colour or image sent by setStatusBarBackground.
     */
    private LinearLayout mLayoutContainer, mLayoutHead;
    private HeadView mHeadview;
    private ImageView mHeadBgImage;
    private FrameLayout mRootView;

    /**
     * tag label
     */
    private static final String TAG = "ContainerWebDetailActivity";

    /**
     * X5 WebView
     */
    private WebViewEx mWebView;

    /**
     * 拍照临时路径
     */
    private String takePicTempPath;

    /**
     * 请求路径
     */
    private String mUri;

    /**
     * Overwritten in initView by the title extra, which may be null. When the result is blank,
     * onReceivedTitle and setSelfTitle fill the head bar from the page instead.
     */
    private String mTitle = "活动详情";

    /**
     * When true, shouldOverrideUrlLoading passes every navigated URL through matchingUrl(url,
     * null) before loading it. It changes only when the starting Intent carries
     * KEY_OPEN_PARAM_VERIFY.
     */
    private boolean mOpenTokenVerify = true;

    /**
     * WebView 加载失败状态Flag
     */
    private boolean isError = false;

    /**
     * Becomes true after the first tap on the error prompt's button; from then on every further
     * error also shows a toast.
     */
    private boolean isClickErrorRefresh = false;

    /**
     * Shows the loading state from initView until onPageFinished hides it, and shows the error
     * layout with its retry button from showErrorView.
     */
    private ExceptionalSituationPromptView mPromptView;

    /**
     * Bound to the main looper, so runnables posted from JavaScript interface calls run on the UI
     * thread; onDestroy clears everything still queued.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Activity跳转入口
     *
     * @param context
     * @param url
     */
    public static void launch(Context context, String url, String title) {
        // An empty URL starts nothing. The toolbar mode and the verify flag are parsed from the
        // caller's original URL, not from the rewritten one; NEW_TASK lets a non-activity context
        // start this screen.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, ContainerWebDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, matchingUrl(url, null));
        intent.putExtra(KEY_TOOLBAR_VISIBILITY, getToolBarVisibility(url));
        intent.putExtra(KEY_OPEN_PARAM_VERIFY, openParamVerify(url));
        context.startActivity(intent);
    }

    /**
     * 只拼接基础参数的URL
     *
     * @param context
     * @param url
     * @param title
     */
    public static void launchBaseMatchingUrl(Context context, String url, String title) {
        // Uses the local matchingUrl(url) rewrite instead of BaseAppInterface's, turns token
        // verification off for later navigations and stores BackType.NOR by its ordinal.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, ContainerWebDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, matchingUrl(url));
        intent.putExtra(KEY_TOOLBAR_VISIBILITY, getToolBarVisibility(url));
        intent.putExtra(KEY_OPEN_PARAM_VERIFY, false);
        intent.putExtra(KEY_BACK_TYPE, BackType.NOR.ordinal());
        context.startActivity(intent);
    }

    /**
     * 不拼接URL
     *
     * @param context
     * @param url
     * @param title
     */
    public static void launchWithoutMatchingUrl(Context context, String url, String title) {
        // The URL is loaded exactly as given, but its query is still parsed for toolbarVisibility.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, ContainerWebDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TOOLBAR_VISIBILITY, getToolBarVisibility(url));
        intent.putExtra(KEY_OPEN_PARAM_VERIFY, false);
        intent.putExtra(KEY_BACK_TYPE, BackType.NOR.ordinal());
        context.startActivity(intent);
    }

    /**
     * Same as the three-argument launch, plus KEY_IS_NEED_ZOOM; initView uses that flag to turn on
     * both zoom support and the built-in zoom controls.
     */
    public static void launch(Context context, String url, String title, boolean isNeedZoom) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, ContainerWebDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_IS_NEED_ZOOM, isNeedZoom);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, matchingUrl(url, null));
        intent.putExtra(KEY_TOOLBAR_VISIBILITY, getToolBarVisibility(url));
        intent.putExtra(KEY_OPEN_PARAM_VERIFY, openParamVerify(url));
        context.startActivity(intent);
    }

    public static String matchingUrl(String url) {
        String appName = AppInfo.APP_PACKAGE_NAME;
        Map<String, String> map = StringUtils.parseQueryParams(url);
        if (map == null || map.size() == 0) {
            url = url + "?app=1";
        } else {
            if (!map.containsKey("app")) {
                url = url + "&app=1";
            }
        }
        url = url + "&appName=" + appName;
        return url;
    }

    /**
     * Delegates to BaseAppInterface.matchingUrl with a null WebView; the webView argument given
     * here is not passed on.
     */
    public static String matchingUrl(String url, WebView webView) {
        StringBuilder stringBuilder = new StringBuilder(BaseAppInterface.matchingUrl(url, null));
        return stringBuilder.toString();
    }

    /**
     * Defaults to true, and only an openParamVerify query parameter changes it.
     * Boolean.parseBoolean returns true only for "true" in any letter case, so
     * "openParamVerify=TRUE" gives true, while "openParamVerify=1" or an empty value gives false.
     */
    public static boolean openParamVerify(String url) {
        boolean verify = true;
        Map<String, String> map = StringUtils.parseQueryParams(url);
        if (map != null && map.containsKey("openParamVerify")) {
            try {
                verify = Boolean.parseBoolean(map.get("openParamVerify"));
            } catch (NumberFormatException e) {
                Logger.error("WebDetailActivity", e.getMessage());
                verify = true;
            }
        }
        return verify;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bannel_detail_activity);
        // mContext must be set before initialize(), because the permission, toast and camera
        // callbacks wired in initView read it.
        mContext = ContainerWebDetailActivity.this;
        initialize();
    }

    /**
     * 初始化
     */
    private void initialize() {
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mHeadBgImage = findViewById(R.id.img_head_bg);
        mLayoutContainer = (LinearLayout) findViewById(R.id.layout_container);
        StatusBarUtils.fitStatusBar(this, mLayoutContainer);
        mPromptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        mPromptView.setPromptViewTop(true);
        // The loading state appears first and covers the page until onPageFinished sees a
        // complete, error-free load.
        mPromptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        mUri = getIntent().getStringExtra(KEY_URL);
        mTitle = getIntent().getStringExtra(KEY_TITLE);
        // With no URL, setup stops here and mRootView, mHeadview, mLayoutHead and mWebView stay
        // null; setHeadTitle, setToolbarVisibility and onBackPressed check for that null.
        if (TextUtils.isEmpty(mUri)) {
            return;
        }
        mRootView = findViewById(R.id.banner_detail_root_view);
        mLayoutHead = (LinearLayout) findViewById(R.id.layout_head);
        mHeadview = (HeadView) findViewById(R.id.head_view);
        mHeadview.setRightViewStatus(View.GONE);
        mHeadview.setHeadTitle(mTitle);
        mHeadview.setHeadListener(new HeadView.OnHeadClickListener() {
            @Override
            public void onLeftViewClick() {
                onBackPressed();
            }

            @Override
            public void onRightViewClick(View v, View subView) {
            }
        });
        // The stored value was parsed from the URL by a launch method; when the extra is absent
        // the head bar keeps its layout visibility.
        if (getIntent().hasExtra(KEY_TOOLBAR_VISIBILITY)) {
            setToolbarVisibility(getIntent().getIntExtra(KEY_TOOLBAR_VISIBILITY, 1));
        }
        if (getIntent().hasExtra(KEY_OPEN_PARAM_VERIFY)) {
            mOpenTokenVerify = getIntent().getBooleanExtra(KEY_OPEN_PARAM_VERIFY, true);
        }

        mWebView = (WebViewEx) findViewById(R.id.banner_wbeview);

        // Only a stored ordinal of 0 changes the WebView's back handling here; any other value
        // keeps the WebViewEx default.
        if (getIntent().hasExtra(KEY_BACK_TYPE) && getIntent().getIntExtra(KEY_BACK_TYPE, 1) == 0) {
            mWebView.setGoBackType(0, "");
        }
        // Listener used by the WebView's built-in interface. Its title callback, like
        // onReceivedTitle, only fills in a title when the launcher gave none.
        mWebView.setNativeViewListener(new WebViewEx.NativeViewListener() {
            @Override
            public void setSelfToolbarVisibility(int visibility) {
                setToolbarVisibility(visibility);
            }

            @Override
            public void setSelfTitle(String title) {
                if (StringUtils.isBlank(mTitle)) {
                    setHeadTitle(title);
                }
            }
        });

        // Callbacks driven by the page's JS SDK. Unlike setSelfTitle, setNativeTitle always
        // replaces the head title, and nativeGoBack follows the same back-type rules as the
        // hardware back key.
        mWebView.setJSSdkNativeViewListener(new NativeBridge() {
            @Override
            public void setModel(int model) {
                BridgeUtils.bindBridge(this, model);
            }

            @Override
            public void nativeGoBack() {
                onBackPressed();
            }

            @Override
            public void setGoBackType(int goBackType, String session) {
                if (mWebView != null) {
                    mWebView.setGoBackType(goBackType, session);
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
            public void setStatusBarBackground(String hexcolor, String imgUrl) {
                // A colour wins over an image when both are given. hexcolor must use a format
                // Color.parseColor accepts, such as "#1E90FF" or "#801E90FF".
                if (!TextUtils.isEmpty(hexcolor)) {
                    mHeadBgImage.setBackgroundColor(Color.parseColor(hexcolor));
                } else if (!TextUtils.isEmpty(imgUrl)) {
                    ImageLoader.INSTANCE.loadImage(imgUrl, mHeadBgImage);
                }
            }
        });

        // The activity's own interface shares the built-in interface's native view listener, so
        // both drive the same head bar. It is exposed to page scripts under INTERFACE_TAG.
        WebDetailAppInterface appInterface = new WebDetailAppInterface(this, mWebView);
        appInterface.setNativeViewListener(mWebView.mAppInterface.getNativeViewListener());
        mWebView.addJavascriptInterface(appInterface, INTERFACE_TAG);
        WebSettings settings = mWebView.getSettings();

        settings.setCacheMode(android.webkit.WebSettings.LOAD_DEFAULT);
        mWebView.setHorizontalScrollbarOverlay(false);
        mWebView.setVisibility(View.VISIBLE);
        mWebView.setVerticalScrollbarOverlay(false);

        // Without the extra, setBuiltInZoomControls is never called and zoom support is switched
        // off.
        boolean isNeedZoom = false;
        if (getIntent().hasExtra(KEY_IS_NEED_ZOOM)) {
            isNeedZoom = getIntent().getBooleanExtra(KEY_IS_NEED_ZOOM, isNeedZoom);
            settings.setBuiltInZoomControls(isNeedZoom);
        }
        settings.setSupportZoom(isNeedZoom);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setLongClickable(false);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Application cache capped at 8 * 1024 * 1024 = 8,388,608 bytes; the application cache and
        // the database both live in the app's cache directory.
        mWebView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        mWebView.getSettings().setAppCachePath(appCachePath);
        mWebView.getSettings().setAllowFileAccess(true); // 可以读取文件缓存
        mWebView.getSettings().setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(appCachePath);

        // The client is attached before loadUrl so that the first page's start, finish and error
        // callbacks reach mWvc and can update the prompt view.
        mWebView.setWebViewClient(mWvc);
        mWebView.loadUrl(mUri);

        mWebView.setWebChromeClient(new WebChromeClient() {
            // Older file-input entry points with single-Uri callbacks; all three ignore the accept
            // type and capture hints and open the same two-item dialog.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooserImpl(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooserImpl(uploadMsg);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooserImpl(uploadMsg);
            }

            // Returning true tells the WebView the callback will be answered later. Every path
            // through the dialog, takePic and onActivityResult therefore ends in onReceiveValue,
            // even with null, or the file input gets no answer.
            @Override
            public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                openFileChooserImplForAndroid5(filePathCallback);
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (StringUtils.isBlank(mTitle))
                    setHeadTitle(title);
            }

            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
                builder.setTitle("提示")
                        .setMessage(s1)
                        .setPositiveButton("确定", null);
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.show();
                jsResult.confirm();
                return true;
            }

        });
        // Each download first asks for the storage permission group, and only a full grant (isAll)
        // hands the file to DownloadManager. A partial grant calls noPermission with isAgain=true,
        // which skips the settings dialog, so nothing visible happens.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                PermissionRequester.with((Activity) mContext)
                        .permissions(PermissionConstants.PermissionGroups.STORAGE_PERMISSIONS)
                        .request(CustomPermission.PERMISS_STORAGE.getKey(), CustomPermission.PERMISS_STORAGE.getValue(), getResources().getString(R.string.permission_storage_dialog_content), new PermissionCallback() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                if (isAll) {
                                    downloadBySystem(url, contentDisposition, mimetype);
                                } else {
                                    noPermission(null, false, true);
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick, boolean isAgain) {
                                if (!isAgain) {
                                    PermissionRequester.showSettingDialog((Activity) mContext, CustomPermission.PERMISS_STORAGE.getValue(),
                                            getResources().getString(R.string.permission_storage_dialog_content), false);
                                }
                            }
                        });
            }
        });

    }

    /**
     * 设置Head
     *
     * @param title
     */
    private void setHeadTitle(String title) {
        if (mHeadview != null) {
            mHeadview.setHeadTitle(title);
        }
    }

    /**
     * 设置标题栏显隐性：0隐藏，1显示，2不可见但占位，其他显示
     *
     * @param visibility
     */
    private void setToolbarVisibility(int visibility) {
        // Returns early when initView stopped before finding the head layout. Example: 2 keeps the
        // bar's space but hides it, while an unknown value such as 7 shows it like 1.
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

    /**
     * Defaults to 1. Example: "?toolbarVisibility=0" gives 0 (bar removed);
     * "?toolbarVisibility=abc" fails to parse, is logged and gives 1.
     */
    public static int getToolBarVisibility(String url) {
        int toolbarVisibility = 1;
        Map<String, String> map = StringUtils.parseQueryParams(url);
        if (map != null && map.containsKey("toolbarVisibility")) {
            try {
                toolbarVisibility = Integer.parseInt(map.get("toolbarVisibility"));
            } catch (NumberFormatException e) {
                Logger.error("WebDetailActivity", e.getMessage());
                toolbarVisibility = 1;
            }
        }
        return toolbarVisibility;
    }

    WebViewClient mWvc = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // isError is cleared for every new page so that a successful load after a failure can
            // hide the error prompt again.
            view.setBackgroundColor(Color.TRANSPARENT);
            isError = false;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!OSUtils.isNetworkAvailable(mContext)) {
                ToastUtils.show(mContext, "似乎已断开与网络的链接，请稍后再试哦~", 3000);
                mWebView.mBackType = BackType.NOR;
                return true;
            }
            Logger.debug(TAG, "Url : " + url);
            if (mWebView != null) {
                if (!WhiteListManager.getInstance().checkUrlValid(view, url)) {
                    return true;
                }
                if (mOpenTokenVerify) {
                    url = matchingUrl(url, null);
                    Logger.debug(TAG, "TokenVerifyUrl : " + url);
                }
                int toolbarVisibility = getToolBarVisibility(url);
                setToolbarVisibility(toolbarVisibility);

                mWebView.loadUrl(url);
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // onPageFinished can fire before the load is complete, so the prompt is hidden only at
            // progress 100 and only when no error was flagged since the last onPageStarted.
            if (!isError && view.getProgress() == 100) {
                if (mPromptView != null) {
                    mPromptView.hidePrompt();
                }
                if (mWebView != null) {
                    mWebView.setVisibility(View.VISIBLE);
                }
            }
        }

        @RequiresApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            // Every failure is logged, but only main-frame failures or a failure of the starting
            // URL mUri switch to the error view; failed images or scripts leave the page shown.
            super.onReceivedError(webView, request, error);
            try {
                String errorInfo;
                if (error != null) {
                    errorInfo = "pocketlib公用web页面加载失败 url = " + request.getUrl().toString() + "  error = " + error.getDescription().toString();
                } else {
                    errorInfo = "错题本页面加载失败";
                }
                LogWriter.networkError(errorInfo);

                if (request.isForMainFrame() || TextUtils.equals(request.getUrl().toString(), mUri)) {
                    //在加载mUri链接的时候没有网络就会进入到这
                    isError = true;
                    showErrorView();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The older callback has no request to inspect, so any error it reports switches to
            // the error view.
            super.onReceivedError(view, errorCode, description, failingUrl);
            isError = true;
            showErrorView();
        }

    };

    //加载网络异常页面
    private void showErrorView() {
        // Hides the WebView behind the error prompt. The retry button marks later errors for a
        // toast, shows loading again and reloads the starting URL mUri, not the last page
        // navigated to.
        if (mPromptView != null) {
            if (mWebView != null) {
                mWebView.setVisibility(View.GONE);
            }
            if (isClickErrorRefresh) {
                ToastUtils.show(ContainerWebDetailActivity.this, "网络异常，请稍后重试", 2000);
            }
            mPromptView.showTextWithImageAndButton("网络异常，请稍后重试", R.drawable.excepion_network_error, "确定", new ExceptionalSituationPromptView.OnPromptClickListener() {
                @Override
                public void promptClick() {
                    isClickErrorRefresh = true;
                    mPromptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
                    mWebView.loadUrl(mUri);
                }
            });
        }
    }

    /**
     * Name under which page scripts reach WebDetailAppInterface as a global object; it is an
     * instance field, so it is set before initView runs.
     */
    private final String INTERFACE_TAG = "AppInterface";


    /**
     * Methods page scripts call through the AppInterface object. Screen navigation goes through
     * PlugManager with JSON or Bundle parameters, and logout is moved onto the main thread through
     * mHandler.
     */
    private class WebDetailAppInterface extends AppInterface {

        public WebDetailAppInterface(Context context, WebViewEx webView) {
            super(context, webView);
        }

        @JavascriptInterface
        public void notifyMissionProgressUpdate(int code) {
            Logger.info(TAG, "progress = " + code);
            if (code == 100) {
                notifyWindowClose();
            }
        }

        @JavascriptInterface
        public String getUserInfo() {
            // Parent info wins when both exist. With neither, scripts receive an empty string
            // rather than JSON.
            String userInfo = "";
            if (UserManager.getInstance().getParentInfo() != null) {
                // 家长信息
                userInfo = new Gson().toJson(UserManager.getInstance().getParentInfo());
            } else if (UserManager.getInstance().getStudentInfo() != null) {
                // 学生信息
                userInfo = new Gson().toJson(UserManager.getInstance().getStudentInfo());
            }
            return userInfo;
        }


        //绑定成功时跳转绑定页面，并关闭当前页面
        @JavascriptInterface
        public void postMessageToParent(final String message) {
            // Any message that parses as JSON closes this screen, and only a matching code value
            // first dispatches the bind-page route. Malformed JSON is only printed and leaves the
            // screen open.
            try {
                JSONObject json = new JSONObject(message);
                String code = json.optString("code");
                if (StringUtils.equalsSafe(code, "ncet.bind.success")) {
                    PlugManager.getInstance().dispatchJsonDefault(ContainerWebDetailActivity.this, "{\"productTag\":\"rq\",\"productParams\":{\"module\":\"rq_goto_yjgbind\"}}");
                }
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        //跳转到会员购买界面
        @JavascriptInterface
        public void goBuy() {
            // Builds {"module":"zxb_vip_indroduce_page"} and dispatches it under the ZXB product
            // tag; payment() sends exactly the same request.
            Map<String, String> params = new HashMap<>();
            params.put("module", "zxb_vip_indroduce_page");
            String productParams = new Gson().toJson(params);
            PlugManager.getInstance().dispatchByTagSimple(ContainerWebDetailActivity.this.mContext, ProductTag.ZXB.getValue(), productParams);
        }

        //跳转到帖子详情页面
        @JavascriptInterface
        public void goIn(String postId) {
            // Forwards postId as the argument of the "goPostDetail" function under the APP tag,
            // with no Bundle and no callback.
            PlugManager.getInstance().callFunction(ContainerWebDetailActivity.this.mContext, ProductTag.APP.getValue(), ProductTag.APP.getValue(),
                    "goPostDetail", postId, null, null);
        }

        @JavascriptInterface
        public void payment() {
            Map<String, String> params = new HashMap<>();
            params.put("module", "zxb_vip_indroduce_page");
            String productParams = new Gson().toJson(params);
            PlugManager.getInstance().dispatchByTagSimple(ContainerWebDetailActivity.this.mContext, ProductTag.ZXB.getValue(), productParams);
        }


        @JavascriptInterface
        public void bindChild() {
        }

        //保存Base64图片
        @JavascriptInterface
        public void saveImageWithUrl(String source, String picName) {
            // source must be a data URI whose base64 payload starts after its first 22 characters.
            // Decoding runs in the task's background step, and the save and the result toast
            // happen in onPostExecute.
            new DownloadImageTask(source, picName).execute();
        }

        /**
         * 启动编辑界面
         *
         * @param json
         */
        @JavascriptInterface
        public void launchPhotoEditMarking(String json) {

        }

        //切换用户登录
        @JavascriptInterface
        public void reLogin(String username, String ts) {
            // Sends the ts argument as userPwd together with userName to the "changeUserLogin"
            // function, passing a null context.
            Bundle params = new Bundle();
            params.putString("userName", username);
            params.putString("userPwd", ts);
            PlugManager.getInstance().callFunction(null, ProductTag.ZXB.getValue(), ProductTag.APP.getValue(),
                    "changeUserLogin", null, params, null);
        }

        //pocket退出登录
        @JavascriptInterface
        public void pocketLogout() {
            // The logout runs on the main thread, because it starts an activity and finishes
            // others.
            if (mHandler != null)
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        logout();
                    }
                });
        }

    }

    /**
     * 退出登录
     */
    private void logout() {
        // Clears the in-memory token, the two stored keys, the user info and the paper VIP config.
        // The finally block runs even if clearing threw: it records the logout flag, opens
        // OneKeyLoginActivity and finishes every other activity.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    RequestHeadInfo.USER_TOKEN = "";
                    SPUtils.getInstance().put("ai_accessToken_key", "", true);
                    SPUtils.getInstance().put("ai_randomCode_key", "", true);
                    UserManager.getInstance().clearAllUserInfo();
                    UserConfig.getInstance().getVipInfo().restPaperVipConfig();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    PreferenceUtils.putBoolean2("key_click_logout_state", Boolean.TRUE);

                    OneKeyLoginActivity.launch(ContainerWebDetailActivity.this);
                    AppEngine.getInstance().getFrameworkManager().finishExcept(OneKeyLoginActivity.class);
                }
            }
        });
    }

    /**
     * 文件选择回调
     *
     * @param uploadMsg
     */
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        // Item 0 opens the camera and item 1 the gallery picker under FILECHOOSER_RESULTCODE; the
        // callback is stored only once an item is chosen. Cancelling answers null at once, so the
        // page's file input is released.
        ArrayList<String> strings = new ArrayList<>();
        strings.add("相机拍照");
        strings.add("手机相册");
        final ValueCallback<Uri> finalUploadMsg = uploadMsg;
        mBottomPopupDialog = new BottomPopupDialog(this, strings, new BottomPopupDialog.BottomPopupCallback() {
            @Override
            public void onPopupItemClick(int position, String itemValue) {
                if (position == 1) {
                    mUploadMessage = finalUploadMsg;
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("image/*");
                    startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
                } else if (position == 0) {
                    mUploadMessage = finalUploadMsg;
                    takePic(getPhotoTempPath());
                }
            }

            @Override
            public void onCancel() {
                mUploadMessage = finalUploadMsg;
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
            }
        });
        // Touches outside do not close the dialog, so it ends only through an item or onCancel,
        // and both of those settle the callback.
        mBottomPopupDialog.setCanceledOnTouchOutside(false);
        mBottomPopupDialog.show();
    }

    /**
     * 文件选择回调 适合Android 5.0 +
     *
     * @param uploadMsg
     */
    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        // The gallery path wraps the pick intent in ACTION_CHOOSER under
        // FILECHOOSER_RESULTCODE_FOR_ANDORID_5. The camera path shares takePic with the older
        // dialog; onActivityResult's 2001 branch tells them apart by which callback field is set.
        ArrayList<String> strings = new ArrayList<>();
        strings.add("相机拍照");
        strings.add("手机相册");
        final ValueCallback<Uri[]> finalUploadMsg = uploadMsg;
        mBottomPopupDialog = new BottomPopupDialog(this, strings, new BottomPopupDialog.BottomPopupCallback() {
            @Override
            public void onPopupItemClick(int position, String itemValue) {
                if (position == 1) {//选择相册
                    mUploadMessageForAndroid5 = finalUploadMsg;
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("image/*");
                    Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                    chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
                    chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                    startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDORID_5);
                } else if (position == 0) {//选择拍照
                    mUploadMessageForAndroid5 = finalUploadMsg;
                    takePic(getPhotoTempPath());
                }
            }

            @Override
            public void onCancel() {
                mUploadMessageForAndroid5 = finalUploadMsg;
                if (mUploadMessageForAndroid5 != null) {
                    mUploadMessageForAndroid5.onReceiveValue(null);
                    mUploadMessageForAndroid5 = null;
                }
            }
        });
        mBottomPopupDialog.setCanceledOnTouchOutside(false);
        mBottomPopupDialog.show();
    }

    private String getPhotoTempPath() {
        // Named by the current time in milliseconds, e.g. "<temp>/1234567890123.jpg". The path is
        // also stored in takePicTempPath, which the 2001 result branch reads, so this must run
        // before takePic, as both dialogs do.
        String photoTempPath = AppInfo.getAppTempPath() + System.currentTimeMillis() + ".jpg";
        takePicTempPath = photoTempPath;
        return photoTempPath;
    }

    /**
     * Holds the most recent chooser dialog; each file-input request replaces it with a new one.
     */
    private BottomPopupDialog mBottomPopupDialog;

    @Override
    public boolean onMessage(Message msg) {
        // Message 25 passes msg.arg1 to the WebView as the pay result, and message 34 reloads the
        // page. Every case returns false.
        switch (msg.what) {
            //支付回调
            case 25: {
                int errorCode = msg.arg1;
                mWebView.setWXPayResult(errorCode);
                break;
            }
            //webview重新加载
            case 34:
                if (mWebView != null) {
                    mWebView.reload();
                }
                break;
            default:
                break;
        }

        return false;
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        // Clearing the menu before super leaves text-selection mode with no action items, so pages
        // cannot offer copy or share.
        Menu menu = mode.getMenu();
        menu.clear();
        super.onActionModeStarted(mode);
    }

    @Override
    protected void onDestroy() {
        /**
         * 将所有的消息从消息队列中移除
         */
        mHandler.removeCallbacksAndMessages(null);
        // Pending mHandler work, such as a delayed close or a queued logout, was dropped just
        // above. Child views of the root are removed before the WebView itself is destroyed.
        mRootView.removeAllViews();
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches WebViewEx and UMShareAPI first, whatever its request code, before
        // the file-chooser branches below.
        if (mWebView != null) {
            mWebView.onActivityResult(requestCode, resultCode, data);
        }
        try {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (null == mUploadMessage) {
                    return;
                }
                // A cancelled or empty pick sends null. The callback is then reset, so a duplicate
                // result returns early above.
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDORID_5) {
                if (null == mUploadMessageForAndroid5) {
                    return;
                }
                // A picked image is sent as a one-element array and a cancel as null, never as an
                // empty array.
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                if (result != null) {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
                } else {
                    mUploadMessageForAndroid5.onReceiveValue(null);
                }
                mUploadMessageForAndroid5 = null;
            } else if (requestCode == 2001) {
                if (StringUtils.isBlank(takePicTempPath)) {
                    return;
                }
                // The Uri is built from the stored temp path rather than from data, because the
                // camera writes to the EXTRA_OUTPUT set in takePic.
                Uri uri = Uri.fromFile(new File(takePicTempPath));
                // The Android 5 callback is checked first; when it is set, this branch returns
                // without touching mUploadMessage.
                if (mUploadMessageForAndroid5 != null) {
                    if (resultCode == RESULT_CANCELED) {
                        mUploadMessageForAndroid5.onReceiveValue(null);
                        mUploadMessageForAndroid5 = null;
                        return;
                    }
                    if (uri != null) {
                        mUploadMessageForAndroid5.onReceiveValue(new Uri[]{uri});
                        mUploadMessageForAndroid5 = null;
                    } else {
                        mUploadMessageForAndroid5.onReceiveValue(null);
                        mUploadMessageForAndroid5 = null;
                    }
                    return;
                }
                if (mUploadMessage != null) {
                    if (resultCode == RESULT_CANCELED) {
                        mUploadMessage.onReceiveValue(null);
                        mUploadMessage = null;
                        return;
                    }
                    mUploadMessage.onReceiveValue(uri);
                    mUploadMessage = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拍照
     */
    private void takePic(String path) {
        // On Android N and above, the output is a FileProvider content Uri with authority
        // "<package>.provider"; below N, it is a plain file Uri. The camera starts under request
        // code 2001 only after the camera permission is granted.
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        PermissionRequester.with((Activity) mContext).permissions(PermissionConstants.PermissionGroups.CAMERA_PERMISSIONS)
                .request(CustomPermission.PERMISS_CAMERA.getKey(), CustomPermission.PERMISS_CAMERA.getValue(),
                        mContext.getResources().getString(R.string.permission_camera_dialog_content),
                        new PermissionCallback() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                try {
                                    ((Activity) mContext).startActivityForResult(intent, 2001);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                    // No app can take the picture, so both pending callbacks are
                                    // answered with null to release the page's file input.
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
                            public void noPermission(List<String> denied, boolean quick, boolean isAgain) {
                                if (!isAgain) {
                                    PermissionRequester.showSettingDialog((Activity) mContext,
                                            CustomPermission.PERMISS_CAMERA.getValue(),
                                            mContext.getResources().getString(R.string.permission_camera_dialog_content),
                                            false);
                                }
                                // A refused permission also releases both callbacks with null; the
                                // settings dialog appears only when isAgain is false.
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
     * The bitmap field carries the decoded image from doInBackground to onPostExecute, which saves
     * it on the main thread and then clears the field.
     */
    class DownloadImageTask extends AsyncTask<String, Integer, String> {
        String picName = "";
        String source = "";
        Bitmap bitmap = null;

        public DownloadImageTask(String source, String picName) {
            this.picName = picName;
            this.source = source;
        }

        @Override
        protected String doInBackground(String... params) {
            bitmap = getBase64Img(source);
            ToastUtils.show(mContext, "正在保存", 0);
            return source;
        }

        @Override
        protected void onPostExecute(String value) {
            super.onPostExecute(value);
            String storagePath = StorageUtils.getStoragePath();
            // picName is appended directly to storagePath, so the file lands inside that folder
            // only when storagePath ends with a separator. A picName such as "../a" resolves
            // outside and is refused with the failure toast.
            String filePath = storagePath + picName + ".jpg";
            if (bitmap != null && isInsideFolder(storagePath, filePath)) {
                BitmapUtils2.saveBitmapFile(bitmap, filePath);
                ToastUtils.show(mContext, "图片保存在" + filePath, 0);
            } else {
                ToastUtils.show(mContext, "保存失败", 0);
            }
            bitmap = null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

    }

    /**
     * Canonical paths resolve ".." and symbolic links. The added separator stops "/data/app" from
     * matching "/data/app2/x.jpg", while "/data/app/x.jpg" passes. A null base becomes "", which
     * resolves to the working directory, and any IOException counts as outside.
     */
    private static boolean isInsideFolder(String base, String path) {
        try {
            String basePath = new File(base == null ? "" : base).getCanonicalPath();
            String targetPath = new File(path).getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    // 跳过前22个字符的data URI前缀后解码Base64图片
    private Bitmap getBase64Img(String source) {
        if (source == null || source.length() == 0) {
            return null;
        }
        String pureData = null;
        try {
            // A source shorter than 22 characters makes substring throw, and exactly 22 leaves an
            // empty payload; both return null, which onPostExecute reports as a failed save.
            pureData = source.substring(22);
        } catch (Exception e) {
            return null;
        }
        if (pureData == null || pureData.length() == 0) {
            return null;
        }
        byte[] bitmapArray;
        // decodeByteArray returns null when the decoded bytes are not an image format it can read,
        // which also ends in the failure toast.
        bitmapArray = Base64.decode(pureData.getBytes(),
                Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bitmapArray, 0,
                bitmapArray.length);
    }

    /**
     * 使用系统下载
     *
     * @param url
     * @param contentDisposition
     * @param mimetype
     */
    private void downloadBySystem(String url, String contentDisposition, String
            mimetype) {
        // 指定下载地址
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // 允许媒体扫描，根据下载的文件类型被加入相册、音乐等媒体库
        request.allowScanningByMediaScanner();
        // 设置通知的显示类型，下载进行时和完成后显示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // 不允许在计费流量下下载
        request.setAllowedOverMetered(false);
        // 该记录在下载管理界面不可见
        request.setVisibleInDownloadsUi(false);
        // 允许漫游时下载
        request.setAllowedOverRoaming(true);
        // 允许下载的网路类型
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        // 设置下载文件保存的路径和文件名
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        // The name is guessed from the URL, the Content-Disposition header and the MIME type; the
        // request above allows Wi-Fi only and hides the entry from the downloads UI.
        Logger.debug(TAG, "fileName : " + fileName);
        // Saved under the public external directory named AppInfo.APP_PATH + "/download/"; the
        // notification shown during and after the download is where the user sees it.
        request.setDestinationInExternalPublicDir(AppInfo.APP_PATH + "/download/", fileName);
        final DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // 添加一个下载任务
        long downloadId = downloadManager.enqueue(request);
        // The enqueue id is only logged and not kept, so this screen does not follow the
        // download's progress.
        Logger.debug(TAG, "downloadId : " + downloadId);
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null) {
            // WEBVIEW steps back through page history and closes only when there is none. JS calls
            // the page function named by the back type, e.g. "onBack" becomes
            // "javascript:onBack()", and closes only when that name is empty. Any other type
            // closes at once.
            switch (mWebView.getBackType()) {
                case WEBVIEW:
                    if (mWebView != null && mWebView.canGoBack()) {
                        mWebView.goBack();
                        return;
                    }
                    break;
                case JS:
                    String callBackName = mWebView.mBackType.getCallBackName();
                    if (mWebView != null && !TextUtils.isEmpty(callBackName)) {
                        mWebView.loadUrl(String.format("javascript:%s()", callBackName));
                        return;
                    }
                    break;
                default:
                    super.onBackPressed();
                    return;
            }
        }
        super.onBackPressed();
    }

    private void delayedRefreshMain() {
        // After 800 ms it sends message 5002 to MainActivity through the framework manager;
        // finish() sits in finally, so the screen closes even if dispatch throws.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = Message.obtain();
                    msg.what = 5002;
                    AppEngine.getInstance().getFrameworkManager().dispatchMessage(MainActivity.class, msg);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    finish();
                }
            }
        }, 800);
    }

    public void notifyWindowClose() {
        Logger.info(TAG, "notifyWidowClose()");
        // The what=41 message is wrapped in a Bundle under "message" and sent through the
        // "sendMsgToHome" function under the APP tag; this screen then finishes whatever the
        // result.
        Message closeWindowMessage = new Message();
        closeWindowMessage.what = 41;
        Bundle data = new Bundle();
        data.putParcelable("message", closeWindowMessage);
        PlugManager.getInstance().callFunction(null, ProductTag.APP.getValue(), ProductTag.APP.getValue(), "sendMsgToHome", null, data, null);
        finish();
    }
}
