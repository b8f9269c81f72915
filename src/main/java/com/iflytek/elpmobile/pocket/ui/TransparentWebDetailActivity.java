/*
 * Shows a web page in an X5 WebView over a transparent background and links it to native payment,
 * photo upload and page-refresh hooks. Callers start it through launch or the start methods. These
 * rewrite the URL with matchingUrl unless told it is already formatted, and pack a
 * parameter-verify flag and an orientation flag into the Intent. onCreate shows a loading view,
 * and initView sets up the WebView and loads the URL. The WebViewClient records load errors in
 * shared flags, sends one timing report per load attempt and swaps between the page and a retry
 * view, while onTryRefreshAgain resets those flags; file inputs open a camera/album dialog whose
 * result comes back through onActivityResult, and payment requests from the androidObj interface
 * go to the H5PayPresenter and return to the page as calls to named JavaScript functions.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.iflytek.aixue.log.LogWriter;
import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.app.zxcorelib.utils.permission.CustomPermission;
import com.iflytek.app.zxcorelib.utils.permission.PermissionCallback;
import com.iflytek.app.zxcorelib.utils.permission.PermissionConstants;
import com.iflytek.app.zxcorelib.utils.permission.PermissionRequester;
import com.iflytek.app.zxuilib.statusbar.StatusBarUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.app.zxuilib.widget.popup.PopupListDialog;
import com.iflytek.elpmobile.framework.bridge.aop.AOPIntercept;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.core.AppInfo;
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
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import android.annotation.TargetApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TransparentWebDetailActivity extends
        BaseMvpLoadingActivity<WebPayContract.WebPayView, WebPayContract.WebPayPresenter> implements WebPayContract.WebPayView {

    /**
     * Intent extra key for the landscape flag; startWithOptions writes it, and onCreate and
     * setNoForceSettingScreen read it back with a default of false.
     */
    private static String landscapeExtraKey;
    private static final String KEY_URL = "key_url";
    private static final String KEY_OPEN_PARAM_VERIFY = "key_open_param_verify";
    private WebViewEx webView;
    private BaseAppInterface jsInterface;
    private Context activityContext;
    private PopupListDialog chooserDialog;
    /**
     * Request code for the single-Uri album flow; onActivityResult gives its result to
     * uploadMessage.
     */
    public static final int REQUEST_CHOOSE_FILE = 1;
    /**
     * Request code for the array album flow started from onShowFileChooser; its result goes to
     * uploadMessageArray.
     */
    public static final int REQUEST_CHOOSE_FILES = 2;
    /**
     * Last camera output path. getPhotoTempPath sets it just before takePic, and it is read again
     * when request 2001 returns, so it must outlive the camera activity.
     */
    private String photoTempPath;

    /**
     * Start time of the current load attempt, set in onCreate and onTryRefreshAgain;
     * onPageFinished subtracts it to get the reported duration.
     */
    private long pageStartTime;

    // 是否首次加载
    private boolean firstResume;
    // 当前链接地址
    private String currentUrl;
    /**
     * Pending callback from the older openFileChooser hooks; each path that answers it sets it
     * back to null so the same callback is not answered twice.
     */
    public ValueCallback<Uri> uploadMessage;
    /**
     * Pending callback from onShowFileChooser; it is answered with a one-element array or null and
     * then cleared, the same way as uploadMessage.
     */
    public ValueCallback<Uri[]> uploadMessageArray;
    private FrameLayout rootLayout;
    /* JavaScript注册名称 */
    private final String jsInterfaceName;
    /**
     * Delegates to BaseAppInterface.matchingUrl with a null second argument; the webView parameter
     * is not read, so callers pass null as shouldOverrideUrlLoading and startWithOptions do.
     */
    public static String matchingUrl(String url, WebView webView) {
        StringBuilder builder = new StringBuilder(BaseAppInterface.matchingUrl(url, null));
        return builder.toString();
    }

    /**
     * When true, links followed inside the page are rewritten through matchingUrl before loading;
     * initView overrides it from the Intent extra computed by openParamVerify.
     */
    private boolean paramVerifyEnabled;
    /**
     * Set at construction and on each retry, and cleared by the first onPageFinished, so only one
     * timing report is sent per load attempt even if onPageFinished fires several times.
     */
    private boolean reportPending;
    /**
     * Set by either onReceivedError overload for the main document, and checked in onPageFinished
     * to choose between the error view and the page.
     */
    private boolean loadFailed;
    /**
     * Becomes true on the first retry and stays true, so later reports carry retry count 1 instead
     * of 0.
     */
    private boolean retryRequested;
    /**
     * Makes onPageFinished show an extra network toast when a retried load fails again.
     */
    private boolean retrying;

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            // Zero is a fully transparent ARGB color, so whatever lies behind the WebView shows
            // through while the page loads.
            webView.setBackgroundColor(0);
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // With no network the navigation is consumed with a toast and nothing loads, so the
            // current page stays on screen.
            if (!OSUtils.isNetworkAvailable(activityContext)) {
                ToastUtils.show(activityContext,
                        "似乎已断开与网络的链接，请稍后再试哦~", 3000);
                return true;
            }
            // This webView is the activity field, not the view parameter; if initView never set
            // it, returning false lets the WebView load the URL itself without rewriting.
            if (webView != null) {

                // Rewriting here keeps links followed inside the page in the same format as the
                // URL that startWithOptions passed in.
                if (paramVerifyEnabled) {
                    url = matchingUrl(url, null);
                }
                webView.loadUrl(url);
                return true;
            }
            return false;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            super.onReceivedError(view, request, error);

            try {
                // The description is read only when error is non-null; otherwise a fixed message
                // is logged.
                LogWriter.networkError(error != null ? "pocketlib公用web页面加载失败 url = "
                        + request.getUrl().toString() + "  error = "
                        + error.getDescription().toString() : "错题本页面加载失败");
                // Subresource failures are ignored; only a main-frame failure, or one whose URL
                // equals currentUrl, marks the whole load as failed.
                boolean mainFrame = request != null && request.isForMainFrame();
                String url = request == null || request.getUrl() == null ? "" : request.getUrl().toString();
                if (mainFrame || TextUtils.equals(url, currentUrl)) {
                    loadFailed = true;
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onReceivedError(WebView webView, int errCode, String description, String url) {
            super.onReceivedError(webView, errCode, description, url);
            LogWriter.networkError("容器web本页面加载失败url=" + url);
            // From Android M onward the request-based overload above also runs, so this older
            // callback stops here to avoid handling the same error twice; below M it is the only
            // error signal and compares the failing URL with currentUrl.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            if (TextUtils.equals(url, currentUrl)) {
                loadFailed = true;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The report records true, the retry count (0 or 1), whether this attempt failed, the
            // URL and the milliseconds since pageStartTime; a page started at 1000 and finished at
            // 1850 reports 850.
            if (reportPending) {
                reportPending = false;
                EmbedPointReporter.reportZxwxShopOrDetail(true,
                        retryRequested ? 1 : 0, loadFailed, currentUrl, System.currentTimeMillis() - pageStartTime);
            }
            // A failed load hides the WebView and shows the refresh view instead of stopping the
            // page loader; the return skips making the page visible.
            if (loadFailed) {
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }
                if (retrying) {
                    ToastUtils.show(activityContext, "网络异常，请稍后重试", 2000);
                }
                showNetworkErrorWithRefresh();
                return;
            }
            // Success path: show the page and remove the loading view that onCreate showed.
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
            }
            stopPageLoading();
        }
    };

    @Override
    protected void setNoForceSettingScreen() {
        // Reads the same landscape extra as onCreate; a missing extra leaves mIsForceNoSetting
        // false.
        mIsForceNoSetting = getIntent().getBooleanExtra(landscapeExtraKey, false);
    }

    /**
     * Sets the defaults: parameter verification on, one report pending for the first load, no
     * failure or retry yet, and the first resume still to come.
     */
    public TransparentWebDetailActivity() {
        this.jsInterfaceName = "androidObj";
        this.paramVerifyEnabled = true;
        this.reportPending = true;
        this.loadFailed = false;
        this.retryRequested = false;
        this.firstResume = true;
        this.retrying = false;
    }

    /**
     * Returns true only when the URL's query has a noCache value that Boolean.parseBoolean
     * accepts, which is "true" in any letter case; "a?noCache=TRUE" gives true, while "noCache=1"
     * or a missing key gives false.
     */
    public static boolean getNoCache(String reportUrl) {
        Map<String, String> params = StringUtils.parseQueryParams(reportUrl);
        if (params != null && params.containsKey("noCache")) {
            try {
                return Boolean.parseBoolean(params.get("noCache"));
            } catch (Exception ignored) {
                return false;
            }
        }
        return false;
    }

    /**
     * Builds a new name from the app temp directory and the current millisecond, such as the temp
     * path followed by "12345.jpg". It also stores that name in photoTempPath so onActivityResult
     * can find the photo.
     */
    private String getPhotoTempPath() {
        return photoTempPath = AppInfo.getAppTempPath()
                + System.currentTimeMillis() + ".jpg";
    }

    /**
     * 进入页面
     */
    public static void startWithOrientationFlag(Context context, String url, boolean landscape) {
        // Starts in the chosen orientation with hasFormatted false, so the URL goes through
        // matchingUrl before it is put in the Intent.
        startWithOptions(context, url, landscape, false);
    }

    /**
     * An empty or null URL starts nothing. hasFormatted true passes the URL through unchanged, for
     * callers that already ran matchingUrl. The verify flag is computed from the URL as given, so
     * its openParamVerify query value decides how later in-page links are handled.
     */
    public static void startWithOptions(Context context, String url, boolean landscape, boolean hasFormatted) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, TransparentWebDetailActivity.class);
        if (!hasFormatted) {
            intent.putExtra(KEY_URL, matchingUrl(url, null));
        } else {
            intent.putExtra(KEY_URL, url);
        }
        intent.putExtra(KEY_OPEN_PARAM_VERIFY, openParamVerify(url));
        intent.putExtra(landscapeExtraKey, landscape);
        context.startActivity(intent);
    }

    @SuppressLint("WrongViewCast")
    private void initView() {
        // Without a URL the method stops before finding the WebView, so webView stays null and the
        // null checks in the callbacks and presenter-facing methods skip their work.
        currentUrl = getIntent().getStringExtra(KEY_URL);
        if (TextUtils.isEmpty(currentUrl)) {
            return;
        }

        webView = findViewById(R.id.banner_wbeview);
        StatusBarUtils.setStatusBar(this, null);
        rootLayout = findViewById(R.id.banner_detail_root_view);
        // Every start through startWithOptions includes this extra; the check keeps the
        // constructor default of true for intents built elsewhere.
        if (getIntent().hasExtra(KEY_OPEN_PARAM_VERIFY)) {
            paramVerifyEnabled = getIntent()
                    .getBooleanExtra(KEY_OPEN_PARAM_VERIFY, true);
        }

        // The interface is registered under the same name that PayJsInterface sets for itself, so
        // page scripts call androidObj.yxPay and androidObj.freePay.
        jsInterface = new PayJsInterface(webView, null);
        webView.addJavascriptInterface(jsInterface, jsInterfaceName);

        // Bridge hooks the page can call. Going back reuses onBackPressed, and setGoBackType
        // stores the back mode that onBackPressed later reads. Toolbar, status bar and title
        // requests are accepted and ignored.
        webView.setJSSdkNativeViewListener(new NativeBridge() {
            @Override
            public void nativeGoBack() {
                onBackPressed();
            }

            @Override
            public void setModel(int model) {
                // bindBridge receives this NativeBridge together with the model value sent by the
                // page.
                BridgeUtils.bindBridge(this, model);
            }

            @Override
            public void setGoBackType(int type, String callBackName) {
                if (webView != null) {
                    webView.setGoBackType(type, callBackName);
                }
            }

            @Override
            public void setNativeToolbarVisibility(int gone) {
            }


            @Override
            public void setStatusBarBackground(String startColor, String endColor) {

            }

            @Override
            public void setNativeTitle(String title) {
            }
        });
        // x5全屏，设置参数
        if (webView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            // true表示标准全屏，false表示X5全屏；不设置默认false，
            data.putBoolean("standardFullScreen", false);
            // false：关闭小窗；true：开启小窗；不设置默认true，
            data.putBoolean("supportLiteWnd", false);
            // DefaultVideoScreen：1-普通，2-全屏，3-默认；不设置，默认：2（全屏）
            data.putInt("DefaultVideoScreen", 1);

            // 通过Bundle设置参数
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }

        WebSettings settings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= 21) {
            // 2：兼容模式，允许混合内容
            settings.setMixedContentMode(2);
        }

        // The URL's noCache query flag chooses between bypassing the cache and the default cache
        // policy.
        if (getNoCache(currentUrl)) {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        // The chrome client is set before the first load so file inputs on the first page already
        // reach the chooser dialog.
        setWebChromeClient();
        webView.setHorizontalScrollbarOverlay(false);
        webView.setVisibility(View.VISIBLE);

        webView.setVerticalScrollbarOverlay(false);
        settings.setSupportZoom(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setLongClickable(false);
        webView.getSettings().setDomStorageEnabled(true);
        // The 8MB app cache and the web database both live in the app's cache directory.
        webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024); // 8MB
        String cacheDirPath = getApplicationContext().getCacheDir()
                .getAbsolutePath();
        webView.getSettings().setAppCachePath(cacheDirPath); // 设置缓存路径
        webView.getSettings().setAllowFileAccess(true); // 允许访问文件
        webView.getSettings().setAppCacheEnabled(true); //设置缓存
        //缓存开关
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(cacheDirPath);
        // The client is attached before loadUrl so onPageFinished and the error callbacks see the
        // very first load.
        webView.setWebViewClient(webViewClient);

        // The presenter gets the WebView before the first load so payment results can be passed
        // back into the page.
        getPresenter().bindWebView(webView);

        webView.loadUrl(currentUrl);
    }

    /**
     * Shortcut for a portrait start whose URL still needs formatting.
     */
    public static void launch(Context context, String url) {
        startWithOptions(context, url, false, false);
    }

    private void onResumeRefreshPage() {
        // The first resume follows onCreate's own load, so only later resumes, such as returning
        // from another screen, ask the page to refresh.
        if (!firstResume) {
            if (null != webView) {
                // The probe evaluates to the string "true" when the page defines no
                // onResumeRefresh, so the function is called only when it exists; the
                // refreshTaskPage handler is called either way.
                webView.evaluateJavascript("javascript:window.onResumeRefresh===undefined", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        if (!TextUtils.equals(value, "true")) {
                            webView.loadUrl(String.format("javascript:%s()", "onResumeRefresh"));
                        }
                    }
                });

                webView.callHandler("refreshTaskPage", new Object[]{});
            }
        }
        // Cleared after the first call so every later resume triggers a refresh.
        firstResume = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeRefreshPage();
    }

    /**
     * Dialog flow for the older single-file callback: position 0 takes a photo and position 1
     * opens the album with request code 1. The callback is stored only once the user picks or
     * cancels.
     */
    private void openFileChooserImpl(final ValueCallback<Uri> fileCallback) {
        List<String> actions = new ArrayList<>();
        actions.add("相机拍照");
        actions.add("手机相册");
        chooserDialog = new PopupListDialog(
                TransparentWebDetailActivity.this, actions,
                new PopupListDialog.OnPopupItemListener() {
                    @Override
                    public void onCancel() {
                        // Cancelling answers the page with null so its file input is released
                        // rather than left waiting.
                        uploadMessage = fileCallback;
                        if (null != uploadMessage) {
                            uploadMessage.onReceiveValue(null);
                            uploadMessage = null;
                        }
                    }

                    @Override
                    public void onPopupItemClick(int position, String content) {
                        if (position == 1) {
                            uploadMessage = fileCallback;
                            selectAlbum(false);
                        } else if (position == 0) {
                            uploadMessage = fileCallback;
                            takePic(getPhotoTempPath());
                        }
                    }
                });
        chooserDialog.setCanceledOnTouchOutside(false);
        chooserDialog.show();
    }

    /**
     * Same dialog for the array callback from onShowFileChooser; album picks use
     * REQUEST_CHOOSE_FILES so onActivityResult wraps the result in a one-element array.
     */
    private void openFileChooserImplForAndroid5(
            final ValueCallback<Uri[]> fileCallback) {
        List<String> actions = new ArrayList<>();
        actions.add("相机拍照");
        actions.add("手机相册");
        chooserDialog = new PopupListDialog(
                TransparentWebDetailActivity.this, actions,
                new PopupListDialog.OnPopupItemListener() {
                    @Override
                    public void onPopupItemClick(int position, String content) {
                        if (position == 1) {
                            uploadMessageArray = fileCallback;
                            selectAlbum(true);
                        } else if (position == 0) {
                            uploadMessageArray = fileCallback;
                            takePic(getPhotoTempPath());
                        }
                    }

                    @Override
                    public void onCancel() {
                        uploadMessageArray = fileCallback;
                        if (null != uploadMessageArray) {
                            uploadMessageArray.onReceiveValue(null);
                            uploadMessageArray = null;
                        }
                    }
                });
        chooserDialog.setCanceledOnTouchOutside(false);
        chooserDialog.show();
    }

    /**
     * Returns true unless the query holds openParamVerify with a value other than "true". Both
     * "openParamVerify=false" and "openParamVerify=0" give false, and a URL without the key keeps
     * the default true.
     */
    public static boolean openParamVerify(String reportUrl) {
        boolean verify = true;
        Map<String, String> params = StringUtils.parseQueryParams(reportUrl);
        if (params != null && params.containsKey("openParamVerify")) {
            try {
                verify = Boolean.parseBoolean(params.get("openParamVerify"));
            } catch (NumberFormatException e) {
                Logger.warn("WebDetailActivity", e.getMessage());
            }
        }
        return verify;
    }

    /**
     * Asks for storage permission before opening the picker. useChooserIntent true picks the array
     * flow and request code 2; false picks the single flow and request code 1. Both wrap an
     * ACTION_GET_CONTENT intent for openable images in a chooser.
     */
    private void selectAlbum(final boolean useChooserIntent) {
        PermissionRequester.with(this)
                .permissions(PermissionConstants.PermissionGroups.STORAGE_PERMISSIONS)
                .request(CustomPermission.PERMISS_STORAGE.getKey(),
                        CustomPermission.PERMISS_STORAGE.getValue(),
                        getResources().getString(com.iflytek.elpmobile.framework.R.string.permission_storage_dialog_content),
                        new PermissionCallback() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                try {
                                    if (useChooserIntent) {
                                        Intent i = new Intent(
                                                Intent.ACTION_GET_CONTENT);
                                        i.addCategory(Intent.CATEGORY_OPENABLE);
                                        i.setType("image/*");
                                        // 创建一个chooser的intent
                                        Intent intentChooser = new Intent(
                                                Intent.ACTION_CHOOSER);
                                        intentChooser.putExtra(Intent.EXTRA_INTENT, i);
                                        intentChooser.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                                        startActivityForResult(intentChooser,
                                                REQUEST_CHOOSE_FILES);
                                    } else {
                                        Intent i = new Intent(
                                                Intent.ACTION_GET_CONTENT);
                                        i.addCategory(Intent.CATEGORY_OPENABLE);
                                        i.setType("image/*");
                                        startActivityForResult(Intent.createChooser(i, "File Chooser"),
                                                REQUEST_CHOOSE_FILE);
                                    }
                                } catch (ActivityNotFoundException e1) {
                                    // When no app handles the picker, both pending callbacks are
                                    // answered with null and cleared, whichever flow started this.
                                    e1.printStackTrace();
                                    if (null != uploadMessageArray) {
                                        uploadMessageArray.onReceiveValue(null);
                                        uploadMessageArray = null;
                                    }
                                    if (null != uploadMessage) {
                                        uploadMessage.onReceiveValue(null);
                                        uploadMessage = null;
                                    }
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick, boolean doNotAskAgain) {
                                // The settings dialog appears only when doNotAskAgain is false;
                                // either way the pending callbacks get null so the page's file
                                // input stays usable.
                                if (!doNotAskAgain) {
                                    PermissionRequester.showSettingDialog(TransparentWebDetailActivity.this,
                                            CustomPermission.PERMISS_STORAGE.getValue(),
                                            getResources().getString(com.iflytek.elpmobile.framework.R.string.permission_storage_dialog_content),
                                            false);
                                }
                                if (null != uploadMessageArray) {
                                    uploadMessageArray.onReceiveValue(null);
                                    uploadMessageArray = null;
                                }
                                if (null != uploadMessage) {
                                    uploadMessage.onReceiveValue(null);
                                    uploadMessage = null;
                                }
                            }
                        });
    }

    @Override
    @NonNull
    public WebPayContract.WebPayPresenter createPresenter() {
        // The presenter receives this activity as its WebPayView, which is how onPaySuccess,
        // onPayFailure and the loading hooks are reached.
        return new H5PayPresenter(this);
    }

    /**
     * Passes the status to the page's payResult function when it exists; status 1 becomes the
     * script "javascript:payResult(1)". It then records the outcome: 1 reports code 1003, 2
     * reports 1004 with the cancel text, and any other value reports 1005 with the failure text.
     */
    private void setH5PayResult(final int payResult) {
        if (null != webView) {
            LogWriter.code("pay result: status " + payResult);
            webView.evaluateJavascript("javascript:window.payResult===undefined", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (!TextUtils.equals(value, "true")) {
                        webView.loadUrl(String.format("javascript:%s(%d)", "payResult", payResult));
                    }
                }
            });
        }
        // The report runs even when webView is null, so the outcome is recorded whether or not a
        // page is showing.
        if (payResult == 1) {
            EmbeddingPointReporter.reportH5Pay("1003", null);
        } else if (payResult == 2) {
            EmbeddingPointReporter.reportH5Pay("1004", getString(R.string.str_pay_user_cancel));
        } else {
            EmbeddingPointReporter.reportH5Pay("1005", getString(R.string.str_pay_fail));
        }
    }

    @Override
    public void nativePaySuccess() {
        // Calls the page's nativeCallbackOnPaySuccess only when the page defines it; otherwise
        // nothing is sent to the page.
        if (null != webView) {
            webView.evaluateJavascript("javascript:window.nativeCallbackOnPaySuccess===undefined", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (!TextUtils.equals(value, "true")) {
                        webView.loadUrl(String.format("javascript:%s()", "nativeCallbackOnPaySuccess"));
                    }
                }
            });
        }
    }

    @Override
    public void notifyH5UpdateSkinInfo() {
        if (null != webView) {
            // Calls the page-side updateSkinInfo handler with no arguments.
            webView.callHandler("updateSkinInfo", new Object[]{});
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The WebView gets the result first for its own requests; the chooser handling below then
        // routes by request code.
        super.onActivityResult(requestCode, resultCode, intent);
        if (webView != null) {
            webView.onActivityResult(requestCode, resultCode, intent);
        }

        // Exceptions from the routing below are caught and dropped, so a malformed result intent
        // does not throw out of onActivityResult.
        try {
            // Request 1 is the single-Uri album flow; a cancel or missing data hands null to the
            // page.
            if (requestCode == REQUEST_CHOOSE_FILE) {
                if (null == uploadMessage) {
                    return;
                }
                Uri result = intent == null || resultCode != RESULT_OK ? null
                        : intent.getData();
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            } else if (requestCode == REQUEST_CHOOSE_FILES) {
                // Request 2 is the array flow; a picked Uri is wrapped in a one-element array, and
                // a cancel sends null.
                if (null == uploadMessageArray) {
                    return;
                }
                Uri result = null;
                if (intent != null && resultCode == RESULT_OK) {
                    result = intent.getData();
                }
                if (result != null) {
                    uploadMessageArray.onReceiveValue(new Uri[]{result});
                } else {
                    uploadMessageArray.onReceiveValue(null);
                }
                uploadMessageArray = null;

            } else if (requestCode == 2001) {
                // Request 2001 comes from takePic. The photo was written to photoTempPath, so its
                // file Uri is returned instead of anything in the result intent. The array
                // callback takes precedence when both are pending.
                Uri uri = Uri.fromFile(new File(photoTempPath));
                if (null != uploadMessageArray) {
                    // A cancel answers null; any other result code returns the file Uri.
                    if (resultCode == RESULT_CANCELED) {
                        uploadMessageArray.onReceiveValue(null);
                        uploadMessageArray = null;
                    } else {
                        if (uri != null) {
                            uploadMessageArray.onReceiveValue(new Uri[]{uri});
                        } else {
                            uploadMessageArray.onReceiveValue(null);
                        }
                        uploadMessageArray = null;
                    }
                } else if (null != uploadMessage) {
                    if (resultCode == RESULT_CANCELED) {
                        uploadMessage.onReceiveValue(null);
                        uploadMessage = null;
                    } else {
                        uploadMessage.onReceiveValue(uri);
                        uploadMessage = null;
                    }
                }
            } else if (requestCode == 40001 && resultCode == RESULT_OK) {
                // Request 40001 with RESULT_OK carries a "json" extra that is forwarded to the
                // page's videoPlayerCallBack when the page defines it.
                if (intent.hasExtra("json")) {
                    final String json = intent.getStringExtra("json");
                    if (webView != null) {
                        webView.evaluateJavascript("javascript:window.videoPlayerCallBack===undefined", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                if (!TextUtils.equals(value, "true")) {
                                    // 以 JS 字符串字面量传入，避免内容破坏脚本
                                    webView.loadUrl(String.format("javascript:%s(%s)", "videoPlayerCallBack",
                                            JSONObject.quote(json)));
                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception ignored) {
        }

    }

    @Override
    protected void onDestroy() {
        // Teardown order: the JS interface is released and any open chooser dialog dismissed, then
        // the WebView is detached from the root layout and destroyed, and super.onDestroy runs
        // last.
        if (null != jsInterface) {
            jsInterface.destroy();
        }
        if (null != chooserDialog && chooserDialog.isShowing()) {
            chooserDialog.dismiss();
        }
        rootLayout.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }

    /**
     * Payment bridge exposed to page scripts. Each method annotated with JavascriptInterface posts
     * its work to mHandler as a Runnable instead of doing it on the calling thread.
     */
    @AOPIntercept
    private class PayJsInterface extends BaseAppInterface {

        public PayJsInterface(WebViewEx webView,
                              WebViewEx.NativeViewListener nativeViewListener) {
            super(webView, nativeViewListener);
            /* 指定JavaScript注册名称 */
            setJSInterfaceName("androidObj");
        }

        @JavascriptInterface
        public void yxPay(final String payInfo) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Repeat calls within 2000 ms under filter id 1009 are dropped, so a
                        // double tap on the page's pay button starts one payment.
                        if (ClickFilter.isRapidKeyClickWithin(1009, 2000L)) {
                            return;
                        }
                        // Channels flagged by isAXZhiKeChannel only get a toast, and no payment
                        // starts.
                        if (AppInfo.isAXZhiKeChannel()) {
                            ToastUtils.show(mContext, "此版本暂不支持支付", 2000);
                            return;
                        }
                        LogWriter.H5("yxPay:" + payInfo);
                        // The request is reported with code 1001 before validation, so empty or
                        // invalid payloads are reported too.
                        EmbeddingPointReporter.reportH5Pay("1001", payInfo);
                        if (TextUtils.isEmpty(payInfo)) {
                            ToastUtils.show(mContext, "数据异常", 2000);
                            return;
                        }
                        // Input must be a JSON object with non-empty orderId, payType and
                        // payToken, for example {"orderId":"a1","payType":"p","payToken":"t"}.
                        // Text that is not JSON throws here and is only printed by the catch
                        // below.
                        JSONObject object = new JSONObject(payInfo);
                        if (TextUtils.isEmpty(object.optString("orderId"))
                                || TextUtils.isEmpty(object.optString("payType"))
                                || TextUtils.isEmpty(object.optString("payToken"))) {
                            ToastUtils.show(mContext, "数据异常", 2000);
                            return;
                        }
                        // startPay2 takes payType first, then orderId and payToken; the outcome
                        // comes back later through onPaySuccess or onPayFailure.
                        getPresenter().startPay2(object.optString("payType"), object.optString("orderId"), object.optString("payToken"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void freePay() {
            // Posts message 10025 with no payload to the app-wide handler from AppCore; the
            // receiver decides what follows.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogWriter.H5("免费套餐购买成功");
                        Message msg = Message.obtain();
                        msg.what = 10025;
                        AppCore.getInstance().getMessageHandler().sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onShowToast(String message) {
        ToastUtils.show(this, message, 2000);
    }

    @Override
    public void onShowLocalLoading(String status) {
        // The user cannot cancel the payment loading view, so only the presenter ends it, through
        // onDismissLocalLoading.
        setLocalLoadingCancelable(false);
        showLocalLoading(status);
    }

    @Override
    public void onDismissLocalLoading() {
        stopLocalLoading();
    }

    @Override
    public void onDismissPageLoading() {
        stopPageLoading();
    }

    @Override
    public void onPaySuccess(String payType) {
        //  （1：支付成功，2：用户取消，其他：支付失败）
        setH5PayResult(1);
    }

    @Override
    public void onPayFailure(String payType, String errorMsg, int failCount) {
        // failCount is passed as the status, so setH5PayResult reads 1 as success, 2 as a user
        // cancel (code 1004), and other values such as 3 as failure (code 1005).
        setH5PayResult(failCount);
    }

    private void setWebChromeClient() {
        // All three older openFileChooser overloads feed the single-Uri flow, and
        // onShowFileChooser feeds the array flow. Returning true tells the WebView that the
        // callback will be answered later.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback,
                                        String acceptType, String capture) {
                openFileChooserImpl(valueCallback);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                openFileChooserImpl(valueCallback);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                openFileChooserImpl(valueCallback);
            }

            @Override
            public boolean onShowFileChooser(
                    WebView webView,
                    ValueCallback<Uri[]> filePathCallback,
                    com.tencent.smtt.sdk.WebChromeClient.FileChooserParams fileChooserParams) {
                openFileChooserImplForAndroid5(filePathCallback);
                return true;
            }
        });
    }

    /**
     * The output Uri is built before the permission request. From Android N it is a FileProvider
     * content Uri under the package name plus ".provider"; below N it is a plain file Uri. The
     * camera starts with request code 2001 only after permission is granted.
     */
    private void takePic(String photoPath) {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(photoPath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(activityContext, activityContext.getApplicationContext().getPackageName() + ".provider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            Uri uri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        final Intent captureIntent = intent;

        PermissionRequester.with((Activity) activityContext)
                .permissions(PermissionConstants.PermissionGroups.CAMERA_PERMISSIONS)
                .request(CustomPermission.PERMISS_CAMERA.getKey(),
                        CustomPermission.PERMISS_CAMERA.getValue(),
                        activityContext.getResources().getString(com.iflytek.elpmobile.framework.R.string.permission_camera_dialog_content),
                        new PermissionCallback() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                try {
                                    ((Activity) activityContext).startActivityForResult(
                                            captureIntent, 2001);
                                } catch (ActivityNotFoundException e1) {
                                    // When no camera app is found, both pending callbacks are
                                    // answered with null and cleared.
                                    e1.printStackTrace();
                                    if (null != uploadMessageArray) {
                                        uploadMessageArray.onReceiveValue(null);
                                        uploadMessageArray = null;
                                    }
                                    if (null != uploadMessage) {
                                        uploadMessage.onReceiveValue(null);
                                        uploadMessage = null;
                                    }
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick, boolean doNotAskAgain) {
                                // As in selectAlbum, the settings dialog appears only when
                                // doNotAskAgain is false, and the pending callbacks are answered
                                // with null either way.
                                if (!doNotAskAgain) {
                                    PermissionRequester.showSettingDialog((Activity)activityContext, CustomPermission.PERMISS_CAMERA.getValue(),
                                            activityContext.getResources().getString(com.iflytek.elpmobile.framework.R.string.permission_camera_dialog_content),
                                            false);
                                }
                                if (null != uploadMessageArray) {
                                    uploadMessageArray.onReceiveValue(null);
                                    uploadMessageArray = null;
                                }
                                if (null != uploadMessage) {
                                    uploadMessage.onReceiveValue(null);
                                    uploadMessage = null;
                                }
                            }
                        });

    }

    @Override
    public void onTryRefreshAgain() {
        // Resets the flags for a fresh attempt before reloading the same URL. It clears the
        // failure, marks a retry for the toast and the report count, allows one new report and
        // restarts the timer.
        retrying = true;
        loadFailed = false;
        retryRequested = true;
        reportPending = true;
        pageStartTime = System.currentTimeMillis();
        webView.loadUrl(currentUrl);
    }

    @Override
    public void onBackPressed() {
        if (null != webView) {
            // The back mode set by the page through setGoBackType decides what happens: WEBVIEW
            // walks the page history, and JS calls the named page function. When the history is
            // empty, the name is empty or the mode is neither, default back handling runs.
            switch (webView.getBackType()) {
                case WEBVIEW:
                    if (null != webView && webView.canGoBack()) {
                        webView.goBack();
                        return;
                    }
                    break;
                case JS:
                    String callBackName = webView.getBackType().getCallBackName();
                    if (null != webView && !TextUtils.isEmpty(callBackName)) {
                        webView.loadUrl(String.format("javascript:%s()", callBackName));
                        return;
                    }
                    break;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected boolean getNeedSetStatusBarTopMargin() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation and window flags are applied before setContentView; landscape mode also
        // keeps the screen on and hides the status bar.
        if (getIntent().getBooleanExtra(landscapeExtraKey, false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }
        // Starts the timer for the first load's report.
        pageStartTime = System.currentTimeMillis();
        setContentView(R.layout.activity_pocket_transparent_web_detail);
        // activityContext must be set before initView, since the WebViewClient, the toasts and
        // takePic use it.
        activityContext = this;
        // onPageFinished removes this page loader on success or replaces it with the refresh view
        // on failure.
        showPageLoading();
        initView();
    }
}
