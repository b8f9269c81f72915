/*
 * Shows a web page in an embedded WebView and answers the page's file-upload requests from a
 * native photo dialog. launch reads toolbarVisibility, openParamVerify and source from the URL
 * query and passes them, along with the rewritten URL, as intent extras. initView applies these
 * extras, wires listeners through which page script can change the title, toolbar and status-bar
 * background, and then loads the page. A file-chooser request stores the page's callback and opens
 * the dialog. onActivityResult delivers the picked or captured Uri, and onResume answers with no
 * file when nothing was delivered.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.app.zxuilib.statusbar.StatusBarUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.ui.widget.PhotoChooseDialog;
import com.iflytek.elpmobile.framework.ui.widget.dsbridge.BridgeUtils;
import com.iflytek.elpmobile.framework.ui.widget.dsbridge.NativeBridge;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.UserPrefs;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.Map;

public class PocketWebUploadFileActivity extends BaseLoadingActivity {

    /**
     * Intent extra keys written by launch and read back in initView.
     */
    private static final String KEY_OPEN_PARAM_VERIFY = "key_open_param_verify";
    private static final String KEY_TOOLBAR_VISIBILITY = "key_toolbar_visibility";
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_URL = "key_url";
    private static final String PAY_SOURCE_KEY = "pay_source";
    private Context context;
    private WebViewEx webView;
    private String url;
    private LinearLayout headLayout;
    private HeadView headView;
    private LinearLayout containerLayout;
    private FrameLayout bannerRootView;
    private ImageView headBackground;
    /**
     * initView overwrites this with the title extra, which becomes null when the intent carries no
     * title.
     */
    private String title = "活动详情";
    /**
     * When true, each link the page follows is rewritten through matchingUrl before loading. The
     * value comes from the openParamVerify query value.
     */
    private boolean verifyParams = true;
    /**
     * At most one chooser callback is pending at a time. deliverFileResult and cancelFileCallbacks
     * try the single-Uri form first, then the array form.
     */
    private ValueCallback<Uri[]> uriArrayCallback;
    private ValueCallback<Uri> uriCallback;
    private PhotoChooseDialog photoDialog;
    /**
     * Target file for a camera capture, chosen anew each time the dialog opens. Request 2001 in
     * onActivityResult turns it into a Uri.
     */
    private String photoPath;
    /**
     * Serialises showPhotoDialog's dismiss-replace-show of photoDialog.
     */
    private final String photoDialogLock = "photo_dialog_locker";
    //标识请求结果是否已被正常回调，否，则认为是取消操作
    private boolean resultDelivered = false;

    WebViewClient pageClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Once loading ends, the header shows the page's own document title, replacing the
            // title given by the intent.
            String title = webView.getTitle();
            setHeadTitle(title);
            // Ends the loading state that onCreate started with showPageLoading.
            stopPageLoading();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Colour 0 is fully transparent, so the views behind the WebView show through while
            // each page loads.
            view.setBackgroundColor(0);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // With no network, the navigation is dropped and a toast is shown instead. Returning
            // true stops the WebView from loading it.
            if (!OSUtils.isNetworkAvailable(context)) {
                ToastUtils.showToast(context, "似乎已断开与网络的链接，请稍后再试哦~", 3000);
                return true;
            }
            if (webView != null) {
                // Each in-page navigation repeats what launch does for the first URL: an optional
                // rewrite, then the toolbar rule read from the new URL. For example, a link
                // without toolbarVisibility makes the header visible again.
                if (verifyParams) {
                    url = matchingUrl(url, null);
                }
                int toolBarVisibility = getToolBarVisibility(url);
                setToolbarVisibility(toolBarVisibility);
                // Loading the URL here and returning true means the rewritten URL is fetched, not
                // the original.
                webView.loadUrl(url);
                return true;
            }
            // False lets the WebView load the original URL by itself.
            return false;
        }
    };

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView webView, String s, String s1,
                                 JsResult jsResult) {
            Context context = webView.getContext();

            // Alerts become a toast of the message, and confirm() lets the page script continue at
            // once.
            ToastUtils.showToast(context, s1, 3000);
            jsResult.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView webView, String s, String s1, final JsResult jsResult) {
            DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    jsResult.cancel();
                }
            };
            // Every confirm() from the page is answered as cancelled, with nothing shown.
            jsResult.cancel();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView webView, String s, String s1, String s2,
                                  JsPromptResult jsPromptResult) {
            return super.onJsPrompt(webView, s, s1, s2, jsPromptResult);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        // Entry point for newer WebViews. The latest array callback replaces any earlier one, and
        // returning true tells the WebView the app will answer filePathCallback.
        @TargetApi(21)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (uriArrayCallback != null) {
                uriArrayCallback = null;
            }

            uriArrayCallback = filePathCallback;
            showPhotoDialog();

            return true;
        }

        // Older WebViews call these overloads with a single-Uri callback instead.
        public void openFileChooser(ValueCallback<Uri> uploadFile) {
            uriCallback = uploadFile;
            showPhotoDialog();
        }

        public void openFileChooser(ValueCallback uploadFile, String acceptType) {
            uriCallback = uploadFile;
            showPhotoDialog();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            uriCallback = uploadFile;
            showPhotoDialog();
        }
    };

    /**
     * The flag is set first so that onResume, which runs after onActivityResult, does not cancel
     * the request. An array callback receives a one-element array. The callback that is answered
     * is nulled so it is never answered twice.
     */
    private void deliverFileResult(Uri uri) {
        resultDelivered = true;
        if (uriCallback != null) {
            uriCallback.onReceiveValue(uri);
            uriCallback = null;
        } else if (uriArrayCallback != null) {
            uriArrayCallback.onReceiveValue(new Uri[]{uri});
            uriArrayCallback = null;
        }
    }

    /**
     * Tells the page no file was chosen: null for the single-Uri form, an empty array for the
     * array form. Exceptions from the callback are swallowed, and finally clears both fields so
     * the next request starts clean.
     */
    private void cancelFileCallbacks() {
        try {
            if (uriCallback != null) {
                uriCallback.onReceiveValue(null);
            } else if (uriArrayCallback != null) {
                uriArrayCallback.onReceiveValue(new Uri[]{});
            }
        } catch (Exception e) {
        } finally {
            uriArrayCallback = null;
            uriCallback = null;
        }
    }

    /**
     * An open dialog is dismissed first, so only one exists at a time. The capture path is the
     * cache path followed by the current milliseconds and ".png".
     */
    private void showPhotoDialog() {
        synchronized (photoDialogLock) {
            if (photoDialog != null) {
                photoDialog.dismiss();
                photoDialog = null;
            }
            photoPath = AppEngine.getInstance().getCachePath() + System.currentTimeMillis() + ".png";
            photoDialog = new PhotoChooseDialog(this, photoPath);
            photoDialog.setCancelVisible(true);
            photoDialog.setCanceledOnTouchOutside(false);
            photoDialog.setCancelListener(new PhotoChooseDialog.CancelListener() {
                @Override
                public void onCancel() {
                    // Cancelling the dialog answers the pending callback right away, without
                    // waiting for onResume.
                    photoDialog = null;
                    cancelFileCallbacks();
                }
            });
            // Cleared before showing, so a delivery from an earlier request cannot stop onResume
            // from cancelling this one.
            resultDelivered = false;
            photoDialog.show();
        }

    }

    /**
     * Returns backType from the URL query as an int. For example, ?backType=2 gives 2, while
     * ?backType=x logs the error and gives 1, as a missing key does.
     */
    public static int getBackType(String url) {
        Map<String, String> map = StringUtils.parseQueryParams(url);

        if (map != null && map.containsKey("backType")) {
            try {
                return Integer.parseInt(map.get("backType"));
            } catch (NumberFormatException e) {
                Logger.error("WebDetailActivity", e.getMessage());
                return 1;
            }
        }
        return 1;
    }

    /**
     * Returns the source query value, or an empty string when the key is absent. launch stores the
     * result as the pay-source extra.
     */
    public static String getPaySource(String url) {
        Map<String, String> map = StringUtils.parseQueryParams(url);

        if (map != null && map.containsKey("source")) {
            return map.get("source");
        }
        return "";
    }

    /**
     * Returns toolbarVisibility as an int, defaulting to 1 when it is missing or non-numeric. For
     * example, ?toolbarVisibility=0 hides the header through setToolbarVisibility.
     */
    public static int getToolBarVisibility(String url) {
        Map<String, String> map = StringUtils.parseQueryParams(url);

        if (map != null && map.containsKey("toolbarVisibility")) {
            try {
                return Integer.parseInt(map.get("toolbarVisibility"));
            } catch (NumberFormatException e) {
                Logger.error("WebDetailActivity", e.getMessage());
                return 1;
            }
        }
        return 1;
    }

    @SuppressLint("WrongViewCast")
    private void initView() {

        url = getIntent().getStringExtra(KEY_URL);
        title = getIntent().getStringExtra(KEY_TITLE);
        // Without a URL, the method returns before any view lookup, so the views and webView stay
        // unset.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        headBackground = (ImageView) findViewById(R.id.img_head_bg);
        containerLayout = (LinearLayout) findViewById(R.id.layout_container);
        StatusBarUtils.adaptStatusBar(this, containerLayout);

        bannerRootView = (FrameLayout) findViewById(R.id.banner_detail_root_view);
        headLayout = (LinearLayout) findViewById(R.id.layout_head);
        headView = (HeadView) findViewById(R.id.head_view);
        // The right header button is hidden. The left button goes through onBackPressed, so it
        // follows the same WebView/JS back rules as the system back key.
        headView.setRightViewStatus(View.GONE);
        headView.setHeadTitle(title);
        headView.setHeadListener(new HeadView.OnHeadClickListener() {
            @Override
            public void onLeftViewClick() {
                onBackPressed();
            }

            @Override
            public void onRightViewClick(View v, View longClickOrSingleClick) {
            }
        });

        // These extras apply only when present, so an intent built without them keeps the
        // defaults: header as laid out and URL verification on.
        if (getIntent().hasExtra(KEY_TOOLBAR_VISIBILITY)) {
            setToolbarVisibility(getIntent().getIntExtra(KEY_TOOLBAR_VISIBILITY, 1));
        }

        if (getIntent().hasExtra(KEY_OPEN_PARAM_VERIFY)) {
            verifyParams = getIntent().getBooleanExtra(KEY_OPEN_PARAM_VERIFY, true);
        }
        if (getIntent().hasExtra(PAY_SOURCE_KEY)) {
            // launch always passes a pay source, so an empty string can be stored here when the
            // URL had no source.
            UserPrefs.putString("course_pay_source", getIntent().getStringExtra(PAY_SOURCE_KEY));
        }
        webView = (WebViewEx) findViewById(R.id.banner_wbeview);
        // Both the view listener and the JS bridge route title and toolbar changes to the same
        // setters as pageClient.
        webView.setNativeViewListener(new WebViewEx.NativeViewListener() {
            @Override
            public void setSelfTitle(String title) {
                setHeadTitle(title);
            }

            @Override
            public void setSelfToolbarVisibility(int visibility) {
                setToolbarVisibility(visibility);
            }
        });
        webView.setJSSdkNativeViewListener(new NativeBridge() {
            @Override
            public void nativeGoBack() {
                onBackPressed();
            }

            @Override
            public void setGoBackType(int backType, String callback) {
                if (webView != null) {
                    webView.setGoBackType(backType, callback);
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
            public void setStatusBarBackground(String bgColor, String bgImage) {
                // A colour string takes priority over an image URL when both are given.
                if (!TextUtils.isEmpty(bgColor)) {
                    headBackground.setBackgroundColor(Color.parseColor(bgColor));
                } else if (!TextUtils.isEmpty(bgImage)) {
                    ImageLoader.INSTANCE.loadImage(bgImage, headBackground);
                }
            }

            @Override
            public void setModel(int model) {
                // Binds this bridge instance itself for the given model.
                BridgeUtils.bindBridge(this, model);
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setHorizontalScrollbarOverlay(false);
        webView.setVisibility(View.VISIBLE);
        webView.setVerticalScrollbarOverlay(false);
        settings.setSupportZoom(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setLongClickable(false);
        webView.getSettings().setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes (8 MiB) of app cache, kept with the database files
        // under the app's cache directory.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCacheDir = this.getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCacheDir);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(appCacheDir);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        // Both clients are set before loadUrl, so the first load already reports through them.
        webView.setWebViewClient(pageClient);
        webView.setWebChromeClient(chromeClient);
        webView.loadUrl(url);
    }

    /**
     * Empty URLs are ignored. The URL extra holds the rewritten URL, while the toolbar, verify and
     * pay-source values are read from the raw URL passed in.
     */
    public static void launch(Context context, String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(context, PocketWebUploadFileActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, matchingUrl(url, null));
        intent.putExtra(KEY_TOOLBAR_VISIBILITY, PocketWebUploadFileActivity.getToolBarVisibility(url));
        intent.putExtra(KEY_OPEN_PARAM_VERIFY, PocketWebUploadFileActivity.openParamVerify(url));
        intent.putExtra(PAY_SOURCE_KEY, PocketWebUploadFileActivity.getPaySource(url));
        context.startActivity(intent);
    }

    /**
     * Delegates to WebDetailActivity with the given WebView, which is null at both call sites
     * here.
     */
    public static String matchingUrl(String url, WebView webView) {
        return WebDetailActivity.matchingUrl(url, webView);
    }

    /**
     * Boolean.parseBoolean is true only for "true" in any letter case. For example,
     * openParamVerify=1 gives false, and an absent key gives true.
     */
    public static boolean openParamVerify(String url) {
        Map<String, String> map = StringUtils.parseQueryParams(url);

        if (map != null && map.containsKey("openParamVerify")) {
            try {
                return Boolean.parseBoolean(map.get("openParamVerify"));
            } catch (NumberFormatException e) {
                Logger.error("WebDetailActivity", e.getMessage());
                return true;
            }
        }
        return true;
    }

    private void setHeadTitle(String title) {
        if (headView != null) {
            headView.setHeadTitle(title);
        }
    }

    /**
     * Calls made before the header is found are ignored. 0 means gone, 2 means invisible, and 1 or
     * any other value means visible.
     */
    private void setToolbarVisibility(int toolbarVisibility) {
        if (headLayout == null) {
            return;
        }

        if (toolbarVisibility == 0) {
            headLayout.setVisibility(View.GONE);
        } else if (toolbarVisibility == 1) {
            headLayout.setVisibility(View.VISIBLE);
        } else if (toolbarVisibility == 2) {
            headLayout.setVisibility(View.INVISIBLE);
        } else {
            headLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean getNeedSetStatusBarTopMargin() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share API sees every result first, including cancelled ones. Only RESULT_OK results
        // reach file delivery, and onResume then cancels a request whose result was not OK.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK != resultCode)
            return;
        switch (requestCode) {
            // picked file comes back as intent data
            case 2000:
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        deliverFileResult(uri);
                    }
                }
                break;
            // captured photo was written to photoPath
            case 2001:
                // With no capture path there is nothing to deliver, so the callback stays pending
                // until onResume cancels it.
                if (photoPath == null) {
                    break;
                }
                File photoFile = new File(photoPath);
                // Converts the capture file into a Uri the page callback can receive.
                deliverFileResult(CommonUtils.fromFile(getApplicationContext(), photoFile));
                break;
        }
    }

    @Override
    public boolean onMessage(Message msg) {
        // Handles no messages.
        return false;
    }

    @Override
    public void onBackPressed() {

        // WEBVIEW steps back through history while possible. JS calls the page function with no
        // arguments; for example, callback "onBack" runs javascript:onBack(). Any other type, or
        // either action being impossible, falls through to the normal activity back.
        switch (webView.getBackType()) {
            case WEBVIEW:
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    break;
                }
                return;
            case JS:
                String callBackName = webView.getBackType().getCallBackName();
                if (webView != null && !TextUtils.isEmpty(callBackName)) {
                    webView.loadUrl(String.format("javascript:%s()", new Object[]{callBackName}));
                } else {
                    break;
                }
                return;
            default:
                break;
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_web_detail);
        // context is assigned before initView, so pageClient has it for network checks and toasts.
        context = this;
        // Stopped again in pageClient.onPageFinished.
        showPageLoading();
        initView();
    }

    @Override
    protected void onDestroy() {
        // The root's child views are removed before the WebView is destroyed.
        bannerRootView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reaching here with no delivery means the chooser came back without a usable result, so
        // the page is told no file was chosen. When nothing is pending, this does nothing.
        if (!resultDelivered) {
            cancelFileCallbacks();
        }
    }
}
