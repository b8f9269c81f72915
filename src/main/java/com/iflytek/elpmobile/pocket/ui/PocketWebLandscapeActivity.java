/*
 * Shows one web page full screen in landscape, inside a container that a global layout listener
 * sizes to the largest 16:9 box that fits the window. initView reads the address and options from
 * the launching Intent, builds or reuses the WebViewEx, wires the JS bridges and settings, and
 * loads the page; it runs again if the render process dies. The WebViewClient tracks load failure
 * in shared flags that onPageFinished turns into an error view or a visible page, and reports the
 * first finish of each attempt. Page file-upload requests go through a camera/album dialog,
 * runtime permissions and onActivityResult, and each path ends by answering the pending callback.
 * Native events reach the page by calling JS globals, but only after checking that they are
 * defined.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import com.iflytek.aixue.log.LogWriter;
import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.app.zxcorelib.utils.permission.CustomPermission;
import com.iflytek.app.zxcorelib.utils.permission.PermissionCallback;
import com.iflytek.app.zxcorelib.utils.permission.PermissionConstants;
import com.iflytek.app.zxcorelib.utils.permission.PermissionRequester;
import com.iflytek.app.zxuilib.widget.popup.PopupListDialog;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.ui.widget.dsbridge.JsApiImpl;
import com.iflytek.elpmobile.framework.ui.widget.dsbridge.BridgeUtils;
import com.iflytek.elpmobile.framework.ui.widget.dsbridge.NativeBridge;
import com.iflytek.elpmobile.framework.ui.widget.dsbridge.ResponseCallback;
import com.iflytek.elpmobile.framework.ui.widget.webview.AndroidBug5497Workaround;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.BaseAppInterface;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;
import com.iflytek.elpmobile.pocketplayer.util.FullScreenUtils;
import com.iflytek.elpmobile.pocketplayer.view.gesturescroll.GestureScrollDetector;
import com.iflytek.elpmobile.pocketplayer.view.gesturescroll.KDKTGestureScrollSettingView;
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

public class PocketWebLandscapeActivity extends BaseLoadingActivity implements View.OnClickListener {

    private static final String TAG = "WebDetailActivity";

    /**
     * Intent extra for the page address; launchPage writes it and initView reads it.
     */
    private static final String KEY_URL = "key_url";

    /**
     * Intent extra carrying the result of openParamVerify(url); initView reads it only when
     * present, otherwise the field keeps its default of true.
     */
    private static final String KEY_OPEN_PARAM_VERIFY = "key_open_param_verify";

    private static final String KEY_BACK_TYPE = "key_back_type";

    /**
     * Request code for the single-Uri album picker; its result goes to uploadMessage.
     */
    public static final int REQUEST_CODE_FILE = 0x01;

    /**
     * Request code for the Uri-array album chooser; its result goes to uploadMessageAboveL.
     */
    public static final int REQUEST_CODE_IMAGE = 0x02;

    /**
     * Intent extra; when true, addresses are used as given instead of being passed through
     * matchingUrl, both at launch and for in-page navigation.
     */
    private static String KEY_NOT_JOINT = "is_notjoint";

    /**
     * Set to this in onCreate before initView, so the web client and takePic must not run before
     * onCreate.
     */
    private Context context;

    /**
     * Read from the Intent in initView. onReceivedError compares failing addresses against it and
     * onTryRefreshAgain reloads it.
     */
    private String url;

    /**
     * Becomes null after destoryWebView until initView creates a new one, which is why most
     * callers check for null.
     */
    private WebViewEx webView;

    /**
     * Taps on it show the gesture overlay; onDestroy removes its children.
     */
    private FrameLayout bannerRootView;

    /**
     * Exposed to page script under jsInterfaceName and destroyed in onDestroy.
     */
    private BaseAppInterface appInterface;

    /**
     * Pending single-Uri upload callback. Every path that takes it must answer it, with a Uri or
     * null, and then clear it so the page is not left waiting.
     */
    public ValueCallback<Uri> uploadMessage;

    /**
     * Pending Uri-array upload callback, with the same rule: answer once, with an array or null,
     * then clear.
     */
    public ValueCallback<Uri[]> uploadMessageAboveL;

    /**
     * Kept so onDestroy can dismiss a chooser that is still showing.
     */
    private PopupListDialog chooserDialog;

    /**
     * Overwritten by each getPhotoTempPath call. onActivityResult reads it for the camera request,
     * so a newer pick replaces the path of an older one.
     */
    private String photoTempPath;

    /**
     * Name under which the page script reaches appInterface as a global object.
     */
    private final String jsInterfaceName = "androidObj";

    private final String appInterfaceName = "AppInterface";

    /**
     * Together with notJoint, decides whether in-page navigations are rewritten through
     * matchingUrl.
     */
    private boolean openParamVerify = true;

    private boolean notJoint;

    /**
     * Overlay shown by showController and hidden after a timeout or a single tap.
     */
    private KDKTGestureScrollSettingView gestureSettingView;

    /**
     * Drives the load state shared through loadError, needReportLoad, isRetry and retryTriggered.
     * The error callbacks only set loadError; onPageFinished reads it and decides between the
     * error view and the page.
     */
    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // Reports once per load attempt, with isRetry sent as 1 or 0 and the elapsed time
            // since startTime. onTryRefreshAgain re-arms the flag, so each retry is reported too.
            if (needReportLoad) {
                needReportLoad = false;
                EmbedPointReporter.reportZxwxShopOrDetail(true, isRetry ? 1 : 0, loadError, PocketWebLandscapeActivity.this.url, (System.currentTimeMillis() - startTime));
            }
            // A failed load hides the WebView and shows the base class's refresh view. The toast
            // appears only once a retry has been triggered, so the first failure shows the error
            // view alone.
            if (loadError) {
                if (PocketWebLandscapeActivity.this.webView != null) {
                    PocketWebLandscapeActivity.this.webView.setVisibility(View.GONE);
                }
                if (retryTriggered) {
                    ToastUtils.showToast(context, "网络异常，请稍后重试", 2000);
                }
                showNetworkErrorWithRefresh();
            } else {
                if (PocketWebLandscapeActivity.this.webView != null) {
                    PocketWebLandscapeActivity.this.webView.setVisibility(View.VISIBLE);
                }
                // Success path: the page is made visible and the loading view stops.
                stopPageLoading();
            }
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            // Sets colour 0, which is fully transparent, so the page shows over the activity
            // background instead of a white default.
            webView.setBackgroundColor(0);
            super.onPageStarted(webView, s, bitmap);
        }

        // Legacy error callback. It always logs, but from API 23 it returns and leaves failure
        // marking to the request-based overload below.
        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            super.onReceivedError(webView, i, s, s1);
            LogWriter.networkError("容器web本页面加载失败url=" + s1);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            // Below API 23 only a failure of the activity's own address marks the load as failed,
            // so errors in sub-resources leave the page showing.
            if (TextUtils.equals(s1, url)) {
                loadError = true;
            }
        }

        // Rebuilds the page after the render process dies: the old view is removed and destroyed,
        // then initView builds a new one and reloads url. Returning true reports the crash as
        // handled to the engine.
        @Override
        public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail detail) {
            destoryWebView();
            initView();
            return true;
        }

        // Loads every navigation itself while the WebView exists and returns true. It returns
        // false only when webView is null.
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // When offline, shows a toast and blocks the navigation, so the current page stays.
            if (!OSUtils.isNetworkAvailable(context)) {
                ToastUtils.showToast(context, "似乎已断开与网络的链接，请稍后再试哦~", 3000);
                return true;
            }
            if (PocketWebLandscapeActivity.this.webView != null) {
                String toMatchUrl = s;
                // Rewrites the address through matchingUrl only when openParamVerify is on and
                // notJoint is off.
                if (openParamVerify && !notJoint) {
                    toMatchUrl = matchingUrl(s, null);
                }
                PocketWebLandscapeActivity.this.webView.loadUrl(toMatchUrl);
                return true;
            }
            return false;
        }

        // Request-based error callback, used from API 23. A failure marks loadError when it is in
        // the main frame or matches url exactly.
        @TargetApi(23)
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(webView, request, error);
            // Exceptions, for example from a null description or request, are swallowed so a
            // logging problem cannot crash the page.
            try {
                String logStr = "错题本页面加载失败";
                if (error != null) {
                    logStr = "pocketlib公用web页面加载失败 url = " + request.getUrl().toString() + "  error = " + error.getDescription().toString();
                }
                LogWriter.networkError(logStr);
                if (request.isForMainFrame() || TextUtils.equals(request.getUrl().toString(), url)) {
                    loadError = true;
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Detaches the view from its parent before destroying it, then nulls the field so later null
     * checks skip it. If the view has no parent, the cast call throws and the error is printed, so
     * nothing is destroyed.
     */
    private void destoryWebView() {
        try {
            if (webView != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards a message whose obj is a JSON string naming a page function. For obj
     * {"functionName":"foo","a":1}, it checks window.foo===undefined and, unless that is "true",
     * runs foo({"functionName":"foo","a":1}), passing the raw JSON as an object literal.
     */
    private void dispenseMessageToH5(Message message) {
        if (webView != null) {
            String functionName = "";
            if (message != null && (message.obj instanceof String)) {
                try {
                    JSONObject jsonObject = new JSONObject((String) message.obj);
                    functionName = jsonObject.optString("functionName");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A missing obj, a non-string obj, JSON that cannot be parsed, or an absent name all
            // end here with nothing sent.
            if (TextUtils.isEmpty(functionName)) {
                return;
            }
            // Effectively final copy so the callback can capture the name.
            String finalFunctionName = functionName;
            webView.evaluateJavascript(String.format("javascript:window.%s===undefined", functionName), new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    // The script result arrives as the string "true" when the global is undefined.
                    // Any other result, including null, leads to the call.
                    if (!TextUtils.equals(s, "true")) {
                        webView.loadUrl(String.format("javascript:%s(%s)", finalFunctionName, message.obj));
                    }
                }
            });

            if (message != null && !TextUtils.isEmpty(functionName)) {
                // Also dispatches to the bridge handler of the same name, whatever the global
                // check found, so a page can receive the message by both routes.
                webView.callHandler(functionName, new Object[]{message.obj});
            }
        }
    }

    /**
     * Main-looper handler used only for the overlay hide timer. onDestroy clears it so the task
     * cannot run on a destroyed activity.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Posted with a delay to hide the overlay. One shared instance is kept so removeCallbacks can
     * cancel it.
     */
    private class HideControllerTask implements Runnable {

        @Override
        public void run() {
            hideController();
        }
    }

    private final HideControllerTask hideControllerTask = new HideControllerTask();

    /**
     * Hides the overlay if it is showing and cancels any pending hide, so a later timer cannot
     * fire on an overlay that was shown again.
     */
    private void hideController() {
        if (gestureSettingView.isShown()) {
            gestureSettingView.setVisibility(View.GONE);
        }
        handler.removeCallbacks(hideControllerTask);
    }

    // 显示控制层，5秒后自动隐藏
    private void showController() {
        gestureSettingView.setVisibility(View.VISIBLE);
        // Removing before posting restarts the 5000 ms countdown, so each tap keeps the overlay up
        // for another five seconds.
        handler.removeCallbacks(hideControllerTask);
        handler.postDelayed(hideControllerTask, 5000L);
    }

    /**
     * Sets up views, reads the Intent, builds the web bridges and settings, loads url and
     * registers the layout listener. onCreate calls it, and onRenderProcessGone calls it again, in
     * which case it builds a fresh WebView.
     */
    @SuppressLint("WrongViewCast")
    private void initView() {
        gestureSettingView = findViewById(R.id.rl_setting_bg);
        gestureSettingView.setOnGestureScrollListener(new GestureScrollDetector.GestureScrollListener() {
            @Override
            public void onSingleTapUp() {
                hideController();
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(this);
        bannerRootView = findViewById(R.id.banner_detail_root_view);
        contentParent = findViewById(R.id.view_parent);
        // Read before the empty-url check so the flag is set even when nothing loads.
        notJoint = getIntent().getBooleanExtra(KEY_NOT_JOINT, false);
        url = getIntent().getStringExtra(KEY_URL);
        // With no address the method stops here. No WebView is set up, the tap listener is not
        // attached, the layout listener is not registered, and the loading view stays up.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        bannerRootView.setOnClickListener(view -> showController());

        if (getIntent().hasExtra(KEY_OPEN_PARAM_VERIFY)) {
            openParamVerify = getIntent().getBooleanExtra(KEY_OPEN_PARAM_VERIFY, true);
        }

        // Reuses the WebView from the layout. After destoryWebView has removed it, the lookup
        // returns null, so a new one is created and added to contentParent to fill it.
        webView = findViewById(R.id.banner_wbeview);
        if (webView == null) {
            webView = new WebViewEx(this);
            contentParent.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        webView.setOnClickListener(view -> showController());
        // Title and toolbar requests from the page are ignored, since this screen has neither.
        appInterface = new BaseAppInterface(webView, new WebViewEx.NativeViewListener() {
            @Override
            public void setSelfTitle(String s) {

            }

            @Override
            public void setSelfToolbarVisibility(int i) {

            }
        });
        webView.addJavascriptInterface(appInterface, jsInterfaceName);
        // Only back navigation, back-type changes and model binding do anything; title, toolbar
        // and status bar requests are ignored.
        webView.setJSSdkNativeViewListener(new NativeBridge() {
            @Override
            public void setNativeTitle(String title) {

            }

            @Override
            public void setNativeToolbarVisibility(int isVisibility) {

            }

            @Override
            public void setStatusBarBackground(String color, String type) {

            }

            @Override
            public void nativeGoBack() {
                onBackPressed();
            }

            @Override
            public void setGoBackType(int type, String callbackName) {
                // Records how onBackPressed should behave: history back, or a named JS callback.
                if (webView != null) {
                    webView.setGoBackType(type, callbackName);
                }
            }

            @Override
            public void setModel(int model) {
                BridgeUtils.bindBridge(this, model);
            }
        });
        webView.setJsApiImplActionInterface(new JsApiImpl.JsActionListener() {
            @Override
            public void onAction(String key, String value, ResponseCallback<String> cb) {
                // The key "showController" shows the overlay. Other keys are ignored, and the
                // response callback is never invoked.
                if (TextUtils.equals("showController", key)) {
                    showController();
                }
            }
        });

        //设置X5视频播放参数
        if (null != webView.getX5WebViewExtension()) {
            // Video parameters are passed to the browser extension only when it is available; the
            // keys are sent as given.
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);
            data.putBoolean("supportLiteWnd", false);
            data.putInt("DefaultVideoScreen", 1);
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }

        //设置Web视图
        WebSettings settings = webView.getSettings();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) { //适配5.0不允许http和https混用的情况
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The noCache query parameter picks the cache mode: "true" bypasses the cache, and
        // anything else uses the default.
        if (getNoCache(url)) {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        setWebChromeClient();

        webView.setHorizontalScrollbarOverlay(false);
        webView.setVisibility(View.VISIBLE);
        webView.setVerticalScrollbarOverlay(false);
        settings.setSupportZoom(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setLongClickable(false);
        webView.getSettings().setDomStorageEnabled(true);
        // 1024 * 1024 * 8 is 8,388,608 bytes, an 8 MB app cache limit.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        // The app cache and the database storage both live in the application's cache directory.
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(appCachePath);
        // The client is set before loadUrl so the first page's callbacks reach it.
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(url);

        // Registered after the load starts; the listener resizes contentParent once layout has
        // sizes.
        registerLayoutListener();
    }

    /**
     * Reads the noCache query parameter. Boolean.parseBoolean accepts "true" in any case, so
     * "?noCache=TRUE" gives true, while "?noCache=1" or no parameter at all gives false.
     */
    public static boolean getNoCache(String url) {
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

    /**
     * Delegates to BaseAppInterface.matchingUrl with a null WebView and returns its result
     * unchanged.
     */
    public static String matchingUrl(String url, WebView webView){

        StringBuilder returnUrl = new StringBuilder(BaseAppInterface.matchingUrl(url, null));

        return returnUrl.toString();
    }

    /**
     * Builds a new name from the app temp path plus the current milliseconds and ".jpg", and
     * stores it so the camera result can find the file.
     */
    private String getPhotoTempPath() {
        this.photoTempPath = AppInfo.getAppTempPath() + System.currentTimeMillis() + ".jpg";
        return photoTempPath;
    }

    /**
     * 设置支持上传文件
     */
    private void setWebChromeClient() {
        // Sends the older openFileChooser overloads to the single-Uri flow and onShowFileChooser
        // to the Uri-array flow. Returning true claims the callback, so the chooser flow must
        // answer it later.
        webView.setWebChromeClient(new WebChromeClient() {

            //For Android > 4.1.1
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooserImpl(uploadMsg);
            }

            // For Android > 5.0
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                openFileChooserImplForAndroid5(filePathCallback);
                return true;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooserImpl(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooserImpl(uploadMsg);
            }
        });
    }

    /**
     * Item 0 takes a photo and item 1 opens the album. Both store the callback in
     * uploadMessageAboveL before starting, and cancel answers null at once.
     */
    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsgForAndroid5) {
        ArrayList<String> photoList = new ArrayList<>();
        photoList.add("相机拍照");
        photoList.add("手机相册");
        chooserDialog = new PopupListDialog(this, photoList, new PopupListDialog.OnPopupItemListener() {
            @Override
            public void onCancel() {
                uploadMessageAboveL = uploadMsgForAndroid5;
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }
            }

            @Override
            public void onPopupItemClick(int position, String item) {
                if (position == 1) {
                    uploadMessageAboveL = uploadMsgForAndroid5;
                    selectAlbum(true);
                } else if (position == 0) {
                    uploadMessageAboveL = uploadMsgForAndroid5;
                    takePic(getPhotoTempPath());
                }
            }
        });
        // Outside taps do not dismiss the dialog, so it ends only through onCancel or an item
        // choice.
        chooserDialog.setCanceledOnTouchOutside(false);
        chooserDialog.show();
    }

    /**
     * 选择图片
     */
    private void openFileChooserImpl(final ValueCallback<Uri> uploadMsg) {
        ArrayList<String> photoList = new ArrayList<>();
        photoList.add("相机拍照");
        photoList.add("手机相册");
        chooserDialog = new PopupListDialog(this, photoList, new PopupListDialog.OnPopupItemListener() {
            @Override
            public void onCancel() {
                uploadMessage = uploadMsg;
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
            }

            @Override
            public void onPopupItemClick(int position, String item) {
                if (position == 1) {
                    uploadMessage = uploadMsg;
                    selectAlbum(false);
                } else if (position == 0) {
                    uploadMessage = uploadMsg;
                    takePic(getPhotoTempPath());
                }
            }
        });
        chooserDialog.setCanceledOnTouchOutside(false);
        chooserDialog.show();
    }

    /**
     * EXTRA_OUTPUT tells the camera app to write the image to picPath. From API 24 a FileProvider
     * content Uri with authority package name plus ".provider" is used, because file Uris cannot
     * be shared with other apps there. The launch waits for camera permission and uses request
     * code 2001, which onActivityResult matches.
     */
    private void takePic(String picPath) {
        final Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(picPath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        PermissionRequester
                .with((Activity) context)
                .permission(PermissionConstants.PermissionGroups.CAMERA_PERMISSIONS)
                .request(CustomPermission.PERMISS_CAMERA.getKey(), CustomPermission.PERMISS_CAMERA.getValue(), context.getResources().getString(com.iflytek.elpmobile.framework.R.string.permission_camera_dialog_content), new PermissionCallback() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        try {
                            ((Activity) context).startActivityForResult(intent, 2001);
                        } catch (ActivityNotFoundException anfe) {
                            anfe.printStackTrace();
                            if (uploadMessageAboveL != null) {
                                uploadMessageAboveL.onReceiveValue(null);
                                uploadMessageAboveL = null;
                            }
                            if (uploadMessage != null) {
                                uploadMessage.onReceiveValue(null);
                                uploadMessage = null;
                            }
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick, boolean containDenied) {
                        // When containDenied is false, a dialog pointing to permission settings is
                        // shown. Either way, both pending callbacks are answered with null.
                        if (!containDenied) {
                            PermissionRequester.showPermissionSettingDialog((Activity) context, CustomPermission.PERMISS_CAMERA.getValue(), context.getResources().getString(com.iflytek.elpmobile.framework.R.string.permission_camera_dialog_content), false);
                        }
                        if (uploadMessageAboveL != null) {
                            uploadMessageAboveL.onReceiveValue(null);
                            uploadMessageAboveL = null;
                        }
                        if (uploadMessage != null) {
                            uploadMessage.onReceiveValue(null);
                            uploadMessage = null;
                        }
                    }
                });
    }

    /**
     * isForAndroid5 chooses the result route: true uses REQUEST_CODE_IMAGE, answered through
     * uploadMessageAboveL, and false uses REQUEST_CODE_FILE, answered through uploadMessage. It
     * needs storage permission first.
     */
    private void selectAlbum(final boolean isForAndroid5) {
        PermissionRequester
                .with(this)
                .permission(PermissionConstants.PermissionGroups.STORAGE_PERMISSIONS)
                .request(CustomPermission.PERMISS_STORAGE.getKey(), CustomPermission.PERMISS_STORAGE.getValue(), getResources().getString(com.iflytek.elpmobile.framework.R.string.permission_storage_dialog_content), new PermissionCallback() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        try {
                            if (isForAndroid5) {
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                intent.setType("image/*");

                                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                                chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
                                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                                startActivityForResult(chooserIntent, REQUEST_CODE_IMAGE);
                            } else {
                                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                                i.addCategory(Intent.CATEGORY_OPENABLE);
                                i.setType("image/*");
                                startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_CODE_FILE);
                            }
                        } catch (ActivityNotFoundException anfe) {
                            anfe.printStackTrace();
                            // No picker app: both pending callbacks get null.
                            if (uploadMessageAboveL != null) {
                                uploadMessageAboveL.onReceiveValue(null);
                                uploadMessageAboveL = null;
                            }
                            if (uploadMessage != null) {
                                uploadMessage.onReceiveValue(null);
                                uploadMessage = null;
                            }
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick, boolean containDenied) {
                        // Same denial handling as the camera: optional settings dialog, then both
                        // callbacks answered with null.
                        if (!containDenied) {
                            PermissionRequester.showPermissionSettingDialog(PocketWebLandscapeActivity.this, CustomPermission.PERMISS_STORAGE.getValue(), getResources().getString(com.iflytek.elpmobile.framework.R.string.permission_storage_dialog_content), false);
                        }
                        if (uploadMessageAboveL != null) {
                            uploadMessageAboveL.onReceiveValue(null);
                            uploadMessageAboveL = null;
                        }
                        if (uploadMessage != null) {
                            uploadMessage.onReceiveValue(null);
                            uploadMessage = null;
                        }
                    }
                });
    }

    /**
     * True until the first onPageFinished of a load attempt; onTryRefreshAgain sets it again.
     */
    private boolean needReportLoad = true;

    /**
     * Set by the error callbacks and cleared only by onTryRefreshAgain.
     */
    private boolean loadError = false;

    /**
     * Sent as 1 in the load report once a retry has happened.
     */
    private boolean isRetry = false;

    /**
     * Enables the failure toast for retries.
     */
    private boolean retryTriggered = false;

    /**
     * Start of the current load attempt, set in onCreate and on each retry; the load report
     * measures from here.
     */
    private long startTime;

    /**
     * Makes the first onResume, which follows onCreate, skip the page refresh.
     */
    private boolean firstResume = true;

    /**
     * Forwards the result to the WebView first, then handles the upload and player request codes.
     * Each upload branch clears its callback after answering it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webView != null) {
            webView.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == REQUEST_CODE_FILE) {
            try {
                if (uploadMessage == null) return;
                // A cancelled pick or missing data is answered with null.
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            } catch (Exception e) {
            }
        } else if (requestCode == REQUEST_CODE_IMAGE) {
            try {
                if (uploadMessageAboveL == null) return;
                Uri result = null;
                if (data != null && resultCode == RESULT_OK) {
                    result = data.getData();
                }
                // When nothing was chosen, the array callback gets null rather than an empty
                // array.
                if (result != null) {
                    uploadMessageAboveL.onReceiveValue(new Uri[]{result});
                } else {
                    uploadMessageAboveL.onReceiveValue(null);
                }
                uploadMessageAboveL = null;
            } catch (Exception e) {
            }
        } else if (requestCode == 2001) {
            try {
                if (StringUtils.isBlank(this.photoTempPath)) {
                    return;
                }
                // The Uri points at the temp path given to the camera. Any result other than
                // RESULT_CANCELED delivers it. The array callback is checked first when both are
                // set.
                File file = new File(this.photoTempPath);
                Uri uri = Uri.fromFile(file);
                if (uploadMessageAboveL != null) {
                    if (resultCode == RESULT_CANCELED) {
                        uploadMessageAboveL.onReceiveValue(null);
                        uploadMessageAboveL = null;
                    } else {
                        if (uri != null) {
                            uploadMessageAboveL.onReceiveValue(new Uri[]{uri});
                        } else {
                            uploadMessageAboveL.onReceiveValue(null);
                        }
                        uploadMessageAboveL = null;
                    }
                } else if (uploadMessage != null) {
                    if (resultCode == RESULT_CANCELED) {
                        uploadMessage.onReceiveValue(null);
                        uploadMessage = null;
                    } else {
                        uploadMessage.onReceiveValue(uri);
                        uploadMessage = null;
                    }
                }
            } catch (Exception e) {
            }
        } else if (requestCode == 40001) {
            //视频播放器回调
            try {
                // Delivers the player's json extra to window.videoPlayerCallBack if defined.
                // JSONObject.quote makes it a string literal, so json {"a":1} becomes
                // videoPlayerCallBack("{\"a\":1}"). Null data throws here, and the error is
                // swallowed.
                if (resultCode == RESULT_OK && data.hasExtra("json")) {
                    String jsonStr = data.getStringExtra("json");
                    if (webView != null) {
                        webView.evaluateJavascript("javascript:window.videoPlayerCallBack===undefined", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                if (!TextUtils.equals(s, "true")) {
                                    webView.loadUrl(String.format("javascript:%s(%s)", "videoPlayerCallBack", JSONObject.quote(jsonStr)));
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Container from view_parent that the layout listener resizes to 16:9.
     */
    private ViewGroup contentParent;

    /**
     * Fits the largest 16:9 box into the content view, with integer division truncating. For
     * content 2340x1080: w = 1080*16/9 = 1920 fits, so the box is 1920x1080. For 1000x1080: 1920
     * exceeds 1000, so w = 1000 and h = 1000*9/16 = 562.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            try {
                View content = getWindow().getDecorView().findViewById(android.R.id.content);
                int screenH = content.getHeight();
                int screenW = content.getWidth();
                int w = content.getHeight() * 16 / 9;
                int h = content.getHeight();
                if (w > content.getWidth()) {
                    w = content.getWidth();
                    h = w * 9 / 16;
                }
                // Applies the size once one side fills the screen, then tries to stop listening.
                if (w == screenW || h == screenH) {
                    //按16:9设置容器尺寸后取消监听
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentParent.getLayoutParams();
                    lp.width = w;
                    lp.height = h;
                    contentParent.setLayoutParams(lp);
                    mPageLoadingView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Adds the listener to the decor view's observer; errors are printed.
     */
    private void registerLayoutListener() {
        try {
            View rootView = getWindow().getDecorView();
            if (rootView == null) return;
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips the first call. Later resumes run window.onResumeRefresh if the page defines it and
     * also call the bridge handler refreshTaskPage.
     */
    private void onResumeRefreshPage() {
        if (!firstResume) {
            if (webView != null) {
                webView.evaluateJavascript("javascript:window.onResumeRefresh===undefined", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        if (!TextUtils.equals(s, "true")) {
                            webView.loadUrl(String.format("javascript:%s()", "onResumeRefresh"));
                        }
                    }
                });
                webView.callHandler("refreshTaskPage", new Object[]{});
            }
        }
        firstResume = false;
    }

    /**
     * Resets state for a fresh attempt: the error flag is cleared, the report is re-armed and
     * marked as a retry, the timer restarts, and url is reloaded. This uses webView without a null
     * check.
     */
    @Override
    public void onTryRefreshAgain() {
        retryTriggered = true;
        loadError = false;
        isRetry = true;
        needReportLoad = true;
        startTime = System.currentTimeMillis();
        webView.loadUrl(url);
    }

    /**
     * Asks the page, through the bridge handler, to refresh its skin information.
     */
    private void notifyH5UpdateSkinInfo() {
        if (webView != null) {
            webView.callHandler("updateSkinInfo", new Object[]{});
        }
    }

    /**
     * Calls window.nativeCallbackOnPaySuccess only when the page defines it.
     */
    private void nativePaySuccess() {
        if (webView != null) {
            webView.evaluateJavascript("javascript:window.nativeCallbackOnPaySuccess===undefined", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    if (!TextUtils.equals(s, "true")) {
                        webView.loadUrl(String.format("javascript:%s()", "nativeCallbackOnPaySuccess"));
                    }
                }
            });
        }
    }

    /**
     * With back type WEBVIEW, it goes back in history if possible. With type JS, it calls the
     * named function, so callback "goBack" runs goBack(). When neither acts, the activity handles
     * back as usual and closes.
     */
    @Override
    public void onBackPressed() {
        boolean noJs = true;
        if (webView != null) {
            switch (webView.getBackType()) {
                case WEBVIEW: {
                    if (webView != null && webView.canGoBack()) {
                        noJs = false;
                        webView.goBack();
                    }
                    break;
                }
                case JS: {
                    String back = webView.getBackType().getCallBackName();
                    if (webView != null && !TextUtils.isEmpty(back)) {
                        noJs = false;
                        webView.loadUrl(String.format("javascript:%s()", back));
                    }
                    break;
                }
            }
        }
        if (noJs) {
            super.onBackPressed();
        }
    }

    /**
     * Ignores an empty url. Unless isnotjoint is set, the stored address is rewritten through
     * matchingUrl, while openParamVerify is computed from the original url.
     */
    public static void launchPage(Context context, String url, boolean isnotjoint) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, PocketWebLandscapeActivity.class);
        if (!isnotjoint) {
            intent.putExtra(KEY_URL, matchingUrl(url, null));
        } else {
            intent.putExtra(KEY_URL, url);
        }
        intent.putExtra(KEY_OPEN_PARAM_VERIFY, openParamVerify(url));
        intent.putExtra(KEY_NOT_JOINT, isnotjoint);
        context.startActivity(intent);
    }

    /**
     * Reads the openParamVerify query parameter: "true" in any case gives true, any other value
     * gives false, and no parameter gives true.
     */
    public static boolean openParamVerify(String url) {
        Map<String, String> params = StringUtils.parseQueryParams(url);
        if (params != null && params.containsKey("openParamVerify")) {
            try {
                return Boolean.parseBoolean(params.get("openParamVerify"));
            } catch (NumberFormatException e) {
                Logger.error(TAG, e.getMessage());
                return true;
            }
        }
        return true;
    }

    public void onSizeChanged(int newWidth, int newHeight) {

    }

    /**
     * The order matters: the window goes full screen and the timer starts before layout, context
     * must be set before initView uses it, and the loading view is shown before the load begins.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FullScreenUtils.showFullScreen(getWindow());
        startTime = System.currentTimeMillis();
        setContentView(R.layout.activity_pocket_web_landscape);
        AndroidBug5497Workaround.assistActivity(this);
        context = this;
        showPageLoading();
        initView();
    }

    @Override
    protected boolean getFullScreen() {
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            this.finish();
        }
    }

    /**
     * Sets the base flag mIsForceNoSetting.
     */
    @Override
    protected void setNoForceSettingScreen() {
        mIsForceNoSetting = true;
    }

    @Override
    protected boolean getNeedSetStatusBarTopMargin() {
        return false;
    }

    /**
     * Dispatches by message code: 10031 updates the skin, 10025 reports a payment success, 20038
     * calls window.refreshPersonalityStudy if defined, and 66666 forwards the message to the page.
     * It returns false in every case.
     */
    @Override
    public boolean onMessage(Message message) {
        switch (message.what) {
            case 10031:
                notifyH5UpdateSkinInfo();
                break;
            case 10025:
                nativePaySuccess();
                break;
            case 20038:
                if (webView != null) {
                    webView.evaluateJavascript("javascript:window.refreshPersonalityStudy===undefined", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            if (!TextUtils.equals(s, "true")) {
                                webView.loadUrl(String.format("javascript:%s()", "refreshPersonalityStudy"));
                            }
                        }
                    });
                }
                break;
            case 66666:
                dispenseMessageToH5(message);
                break;
        }
        return false;
    }

    /**
     * Pauses the WebView along with the activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    /**
     * Resumes the WebView, then lets the page refresh on every resume after the first.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        onResumeRefreshPage();
    }

    /**
     * Releases the bridge, dismisses an open chooser, and cancels pending hide tasks before
     * destroying the WebView, then calls super last.
     */
    @Override
    protected void onDestroy() {
        if (appInterface != null) {
            appInterface.destroy();
        }
        if (chooserDialog != null && chooserDialog.isShowing()) {
            chooserDialog.dismiss();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        bannerRootView.removeAllViews();
        if (webView != null) {
            webView.destroy();
        }

        super.onDestroy();
    }
}
