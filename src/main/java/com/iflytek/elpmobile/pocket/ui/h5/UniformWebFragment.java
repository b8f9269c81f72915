/*
 * Hosts a caller-supplied H5 page in a WebViewEx under a HeadView title bar, taking the title
 * bar's visibility and the container's top margin from query parameters of the URL. createFragment
 * stores the URL and the values parsed from it as arguments, and onViewCreated sets up rootLayout
 * and the handler before initView reads those arguments, configures the web view, wires the
 * JavaScript bridges and starts the load. The WebViewClient keeps navigation inside the view and
 * raises loadError for failures of the main page. onPageFinished reports timing once per load or
 * retry and switches between the page and an error view with a refresh action. When the page asks
 * for a file, a camera/album popup leads to a permission request and startActivityForResult, and
 * the pending ValueCallback waits in a field until onActivityResult or a failure answers it with a
 * Uri or null. Host events reach onMessage and are forwarded to page JavaScript.
 */
package com.iflytek.elpmobile.pocket.ui.h5;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.aixue.log.LogWriter;
import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.app.zxcorelib.utils.permission.CustomPermission;
import com.iflytek.app.zxcorelib.utils.permission.PermissionCallback;
import com.iflytek.app.zxcorelib.utils.permission.PermissionConstants;
import com.iflytek.app.zxcorelib.utils.permission.PermissionRequester;
import com.iflytek.app.zxuilib.statusbar.StatusBarUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.app.zxuilib.widget.popup.PopupListDialog;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.dsbridge.BridgeUtils;
import com.iflytek.elpmobile.framework.ui.widget.dsbridge.NativeBridge;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.pocket.ui.PocketWebDetailActivity;
import com.iflytek.elpmobile.pocket.ui.base.BaseAppInterface;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingFragment;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTTICManager;
import com.iflytek.elpmobile.pocketplayer.manager.WhiteListManager;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * 调用方提供的h5的页面加载
 */
public class UniformWebFragment extends BaseLoadingFragment {

    /**
     * Argument keys that createFragment writes and initView reads back.
     */
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_URL = "key_url";
    private static final String KEY_TOOLBAR_VISIBILITY = "key_toolbar_visibility";
    private WebViewEx webView;
    private HeadView headView;
    //头部顶部背景图
    private ImageView headBgImage;
    //抬头下面容器
    private LinearLayout containerLayout;
    private FrameLayout rootLayout;
    /**
     * Fallback title, replaced in initView by the KEY_TITLE argument.
     */
    private String title = "活动详情";
    /**
     * URL of the current top-level load, set in initView and by loadNewUrl; the error callbacks
     * compare failing request URLs with it. In-page navigations through shouldOverrideUrlLoading
     * do not update it.
     */
    private String currentUrl;
    /**
     * Last value given to setToolbarVisibility (0 gone, 1 visible, 2 invisible);
     * adjustContainerMargin reads it, so the toolbar must be set before the margin is adjusted.
     */
    private int toolbarVisibility = 1;
    private static final String KEY_OPEN_PARAM_VERIFY = "key_open_param_verify";
    private static final String KEY_IS_ADD_ACTIVITY = "key_is_add_activity";
    private static final String KEY_HEAD_TRANSPARENT = "key_head_transparent";
    private FragmentInteraction fragmentInteraction;
    /**
     * When true, in-page navigations are rewritten through PocketWebDetailActivity.matchingUrl
     * before they load; initView sets it from the arguments.
     */
    private boolean openParamVerify = true;
    /**
     * Allows exactly one timing report: the first onPageFinished clears it, and only
     * onTryRefreshAgain sets it again.
     */
    private boolean reportPending = true;
    /**
     * Start time of the current load in milliseconds; onPageFinished subtracts it to get the
     * reported duration.
     */
    private long loadStartTime;
    /**
     * Set by onReceivedError for a failed main frame or currentUrl and cleared before each new
     * load; onPageFinished reads it to choose between showing the page and showing the error view.
     */
    private boolean loadError = false;
    /**
     * Reported as 1 instead of 0 once the user has pressed refresh on the error view.
     */
    private boolean isRetry = false;
    /**
     * Lets refreshOnResume skip the first onResume, which comes right after initView has already
     * started the first load.
     */
    private boolean isFirstResume = true;
    /**
     * Set by onTryRefreshAgain and not cleared in this class, so after one retry every failed load
     * also shows a network toast.
     */
    private boolean retrying = false;

    /**
     * Shared client that initView attaches to each web view it creates, including the one rebuilt
     * after a render-process crash.
     */
    WebViewClient webViewClient = new WebViewClient() {

        /**
         * 防止加载网页时调起系统浏览器
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true while offline cancels the navigation, so the current page stays on
            // screen with a toast.
            if (!OSUtils.isNetworkAvailable(mContext)) {
                ToastUtils.showToast(mContext, "似乎已断开与网络的链接，请稍后再试哦~", 3000);
                return true;
            }
            if (webView != null) {
                // A URL rejected by the whitelist is swallowed: returning true stops the web view
                // from loading it.
                if (!WhiteListManager.getInstance().checkUrlValid(view, url)) {
                    return true;
                }
                if (openParamVerify) {
                    // Adds the app's matching parameters to the URL in the same way createFragment
                    // does for URLs that are not fixed.
                    url = PocketWebDetailActivity.matchingUrl(url, null);
                }
                // The toolbar is updated before the margin because adjustContainerMargin depends
                // on the toolbarVisibility field that setToolbarVisibility writes.
                int toolBarVisibility = PocketWebDetailActivity.getToolBarVisibility(url);
                setToolbarVisibility(toolBarVisibility);
                int headTransparent = parseHeadTransparent(url);
                adjustContainerMargin(headTransparent);
                // Cleared so that an error recorded for the previous page cannot mark the new one
                // as failed.
                loadError = false;
                // The fragment loads the possibly rewritten URL itself and returns true, so the
                // navigation stays in this view and the rewrite is applied.
                webView.loadUrl(url);
                return true;
            }
            // With no web view, for example after destoryWebView, returning false leaves the URL
            // to the default handling.
            return false;
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            // Keeps the page background transparent on every navigation, matching the transparent
            // background set in initView.
            webView.setBackgroundColor(0);
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // Sends one report per load: success flag, retry flag as 1 or 0, error state, URL and
            // elapsed time. Example: a start at 1000 ms and a finish at 1850 ms report 850 ms.
            if (reportPending) {
                reportPending = false;
                String url = currentUrl;
                EmbedPointReporter.reportZxwxShopOrDetail(true, isRetry ? 1 : 0, loadError, url, System.currentTimeMillis() - loadStartTime);
            }
            // updateTitle ignores empty titles and the literal "null", so a page without a title
            // keeps the current one.
            String newTitle = UniformWebFragment.this.webView.getTitle();
            updateTitle(newTitle);
            // The web view stays GONE from initView until a load finishes without error; on error
            // it is hidden again and the error view with refresh takes its place.
            if (loadError) {
                if (UniformWebFragment.this.webView != null) {
                    UniformWebFragment.this.webView.setVisibility(View.GONE);
                }
                // The toast appears only after the user has retried, so the first failure shows
                // just the error view.
                if (retrying) {
                    ToastUtils.showToast(mContext, "网络异常，请稍后重试", 2000);
                }
                showNetworkErrorWithRefresh();
            } else {
                if (UniformWebFragment.this.webView != null) {
                    UniformWebFragment.this.webView.setVisibility(View.VISIBLE);
                }
                stopPageLoading();
            }
        }

        // Request-based error callback used on API 23 and above. Only a main-frame failure, or a
        // failure whose URL equals currentUrl, sets loadError; failed sub-resources are only
        // logged. Any exception during logging or the check is swallowed so the callback never
        // throws.
        @TargetApi(23)
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(webView, request, error);
            try {
                if (error != null) {
                    LogWriter.networkError("pocketlib公用web页面加载失败 url = " + request.getUrl().toString() + "  error = " + error.getDescription().toString());
                } else {
                    LogWriter.networkError("错题本页面加载失败");
                }
                if (request.isForMainFrame() || TextUtils.equals(request.getUrl().toString(), currentUrl)) {
                    loadError = true;
                }
            } catch (Exception e) {
                //异常处理
            }
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            super.onReceivedError(webView, i, s, s1);
            LogWriter.networkError("容器web本页面加载失败url=" + s1);
            // On API 23 and above the request-based overload sets the flag, so this legacy
            // overload does so only below 23, and only when the failing URL equals currentUrl.
            if (Build.VERSION.SDK_INT < 23) {
                if (TextUtils.equals(s1, currentUrl)) {
                    loadError = true;
                }
            }
        }

        // Returning true tells the engine the crash is handled. The old view is removed from its
        // parent before destruction, so the banner_wbeview lookup in initView finds nothing and a
        // new WebViewEx is added to containerLayout and loaded again.
        @Override
        public boolean onRenderProcessGone(WebView view, WebViewClient.RenderProcessGoneDetail detail) {
            //WebView 崩溃，重新初始化 web
            destoryWebView();
            initView();
            return true;
        }
    };
    /**
     * Created in onViewCreated; loadNewUrl posts its work through it, and onDestroy clears every
     * pending message.
     */
    private Handler handler;
    /**
     * REQUEST_FILE_CHOOSER answers the single-Uri callback and REQUEST_IMAGE_CHOOSER the array
     * callback; the camera flow uses request code 2001 instead.
     */
    public static final int REQUEST_FILE_CHOOSER = 1;
    public static final int REQUEST_IMAGE_CHOOSER = 2;
    /**
     * Target file of the last camera request, written by createPhotoFilePath and read when result
     * 2001 arrives.
     */
    private String photoFilePath;
    /**
     * Pending answers for the page's file input, set when a popup item is picked. Each path
     * answers them with a Uri or null and then sets them to null so no callback is answered twice.
     */
    public ValueCallback<Uri> singleUriCallback;
    public ValueCallback<Uri[]> uriArrayCallback;
    private PopupListDialog chooserPopup;
    private boolean reservedFlagOn = true;
    private boolean reservedFlagOff = false;
    /**
     * Bridge object exposed to page script; onDestroy destroys it.
     */
    private BaseAppInterface jsInterface;

    /**
     * Name under which jsInterface is visible to page script.
     */
    private final String javascriptInterfaceName = "androidObj";

    private FrameLayout bannerRootView;

    /**
     * Ignores null, empty and the literal string "null" so that a missing page title does not
     * overwrite the title that was set.
     */
    private void updateTitle(String newTitle) {
        if (headView != null && !TextUtils.isEmpty(newTitle)
                && !TextUtils.equals(newTitle, "null")) {
            headView.setHeadTitle(newTitle);
        }
    }

    /**
     * Only removes the top margin, and only when the toolbar is gone (0) and headTransparent is 1.
     * Example: toolbar 0 and head 1 give a top margin of 0; toolbar 1 leaves the margin as it is.
     * The margin is never restored once removed.
     */
    private void adjustContainerMargin(int headTransparent) {
        if (containerLayout == null) {
            return;
        }
        if (toolbarVisibility == 0 && headTransparent == 1) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) containerLayout.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, 0, layoutParams.rightMargin, layoutParams.bottomMargin);
        }
    }

    /**
     * Returning true from onShowFileChooser means the page's callback has been taken over and must
     * be answered later, which the picker popups and onActivityResult do.
     */
    private void setupWebChromeClient() {

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                showMultiFilePicker(filePathCallback);
                return true;
            }

            // All three openFileChooser variants lead to the same single-Uri picker and ignore the
            // accept type and capture arguments.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                showSingleFilePicker(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType) {
                showSingleFilePicker(uploadMsg);

            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture) {
                showSingleFilePicker(uploadMsg);

            }
        });
    }

    private void chooseFileWithStoragePermission(final boolean showChooserIntent) {
        PermissionRequester permissionRequester = PermissionRequester.with(getActivity());
        permissionRequester.permissions(PermissionConstants.PermissionGroups.STORAGE_PERMISSIONS)
                .request(
                        CustomPermission.PERMISS_STORAGE.getKey(),
                        CustomPermission.PERMISS_STORAGE.getValue(),
                        getResources().getString(R.string.permission_storage_dialog_content),
                        new PermissionCallback() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAllGranted) {
                                try {
                                    if (showChooserIntent) {
                                        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                                        i.addCategory(Intent.CATEGORY_OPENABLE);
                                        i.setType("image/*");
                                        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                                        chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
                                        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                                        startActivityForResult(chooserIntent, REQUEST_IMAGE_CHOOSER);
                                    } else {
                                        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                                        i.addCategory(Intent.CATEGORY_OPENABLE);
                                        i.setType("image/*");
                                        startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FILE_CHOOSER);
                                    }
                                } catch (ActivityNotFoundException e) {
                                    // If no app can handle the intent, both pending callbacks get
                                    // null so the page's file input is not left waiting.
                                    e.printStackTrace();
                                    if (uriArrayCallback != null) {
                                        uriArrayCallback.onReceiveValue(null);
                                        uriArrayCallback = null;
                                    }
                                    if (singleUriCallback != null) {
                                        singleUriCallback.onReceiveValue(null);
                                        singleUriCallback = null;
                                    }
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean isAllDenied, boolean quick) {
                                // The settings dialog is shown only when quick is false; in every
                                // denial case the pending callbacks are answered with null.
                                if (!quick) {
                                    PermissionRequester.showPermissionSettingDialog(getActivity(), CustomPermission.PERMISS_STORAGE.getValue(), getResources().getString(R.string.permission_storage_dialog_content), false);
                                }
                                if (uriArrayCallback != null) {
                                    uriArrayCallback.onReceiveValue(null);
                                    uriArrayCallback = null;
                                }
                                if (singleUriCallback != null) {
                                    singleUriCallback.onReceiveValue(null);
                                    singleUriCallback = null;
                                }
                            }
                        });
    }

    private void launchCamera(String photoFilePath1) {
        final Intent intent = new Intent();
        intent.setAction("android.media.action.IMAGE_CAPTURE");
        File file = new File(photoFilePath1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        PermissionRequester permissionRequester = PermissionRequester.with(getActivity());
        permissionRequester.permissions(PermissionConstants.PermissionGroups.CAMERA_PERMISSIONS)
                .request(
                        CustomPermission.PERMISS_CAMERA.getKey(),
                        CustomPermission.PERMISS_CAMERA.getValue(),
                        mContext.getResources().getString(R.string.permission_camera_dialog_content),
                        new PermissionCallback() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAllGranted) {
                                try {
                                    // Request code 2001 is the case onActivityResult matches to
                                    // deliver photoFilePath.
                                    getActivity().startActivityForResult(intent, 2001);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                    if (uriArrayCallback != null) {
                                        uriArrayCallback.onReceiveValue(null);
                                        uriArrayCallback = null;
                                    }
                                    if (singleUriCallback != null) {
                                        singleUriCallback.onReceiveValue(null);
                                        singleUriCallback = null;
                                    }
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean isAllDenied, boolean quick) {
                                if (!quick) {
                                    PermissionRequester.showPermissionSettingDialog(getActivity(), CustomPermission.PERMISS_CAMERA.getValue(), mContext.getResources().getString(R.string.permission_camera_dialog_content), false);
                                }
                                if (uriArrayCallback != null) {
                                    uriArrayCallback.onReceiveValue(null);
                                    uriArrayCallback = null;
                                }
                                if (singleUriCallback != null) {
                                    singleUriCallback.onReceiveValue(null);
                                    singleUriCallback = null;
                                }
                            }
                        });
    }

    /**
     * 判断是否在H5需要加载不透明状态栏
     */
    public static int parseHeadTransparent(String url) {
        if (TextUtils.isEmpty(url)) {
            return 1;
        }

        Map<String, String> params = StringUtils.parseQueryParams(url);
        if (null == params || !params.containsKey("headTransparent")) {
            return 1;
        }

        try {
            return Integer.parseInt(params.get("headTransparent"));
        } catch (NumberFormatException e) {
            Logger.logError("WebDetailActivity", e.getMessage());
            return 1;
        }
    }

    /**
     * 读取url中的openParamVerify参数，默认为true
     */
    public static boolean isOpenParamVerify(String url) {
        // Boolean.parseBoolean returns true only for "true" in any letter case, so
        // "?openParamVerify=0" gives false; a missing parameter gives true.
        Map<String, String> params = StringUtils.parseQueryParams(url);
        if (null == params || !params.containsKey("openParamVerify")) {
            return true;
        }
        try {
            return Boolean.parseBoolean(params.get("openParamVerify"));
        } catch (NumberFormatException e) {
            Logger.logError("WebDetailActivity", e.getMessage());
            return true;
        }
    }

    /**
     * Sends grade, province, city and school from the user's tag info to the page function
     * getNewAddressInfo as a JSON argument. The city is sent under cityCode and taken from
     * getCityId. Nothing is sent when tag info is null, and exceptions are swallowed.
     */
    private void sendAddressInfoToH5() {
        try {
            VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
            Map<String, Object> map = new HashMap<>();
            if (tagInfo != null) {
                map.put("gradeCode", tagInfo.getGradeCode());
                map.put("gradeName", tagInfo.getGradeName());
                map.put("provinceId", tagInfo.getProvinceId());
                map.put("provinceName", tagInfo.getProvinceName());
                map.put("cityCode", tagInfo.getCityId());
                map.put("cityName", tagInfo.getCityName());
                map.put("schoolId", tagInfo.getSchoolId());
                map.put("schoolName", tagInfo.getSchoolName());
                String json = GsonUtils.toJson(map);
                if (webView != null) {
                    webView.loadUrl(String.format("javascript: getNewAddressInfo(%s)", json));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * true only when the noCache parameter parses as "true"; a missing or other value gives false,
     * so the default cache mode is used.
     */
    public static boolean isNoCache(String url) {
        Map<String, String> params = StringUtils.parseQueryParams(url);
        if (null == params || !params.containsKey("noCache")) {
            return false;
        }
        try {
            return Boolean.parseBoolean(params.get("noCache"));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Produces the app temp path plus the current millisecond count plus ".jpg", for example
     * "<temp>1234.jpg", and keeps it in photoFilePath for the camera result.
     */
    private String createPhotoFilePath() {
        photoFilePath = AppInfo.getAppTempPath() + System.currentTimeMillis() + ".jpg";
        return photoFilePath;
    }

    /**
     * The host activity must implement this, which onAttach enforces; handleBack calls it when the
     * page cannot handle back itself.
     */
    public interface FragmentInteraction {
        void onFragmentBack();
    }

    /**
     * Returns 1 (visible) when the URL is empty, has no toolbarVisibility parameter, or holds a
     * value that is not an integer.
     */
    public static int parseToolbarVisibility(String url) {
        if (TextUtils.isEmpty(url)) {
            return 1;
        }

        Map<String, String> params = StringUtils.parseQueryParams(url);
        if (null == params || !params.containsKey("toolbarVisibility")) {
            return 1;
        }

        try {
            return Integer.parseInt(params.get("toolbarVisibility"));
        } catch (NumberFormatException e) {
            Logger.logError("WebDetailActivity", e.getMessage());
            return 1;
        }
    }

    /**
     * Returns the URL as rewritten by BaseAppInterface.matchingUrl with a null second argument.
     */
    public static String buildMatchedUrl(String url, WebView webView) {
        StringBuilder result = new StringBuilder(BaseAppInterface.matchingUrl(url, null));
        return result.toString();
    }

    /**
     * Same as createFragment with isAddStudyActivity set to false.
     */
    public final static UniformWebFragment newInstance(String url, String title, boolean isFixedUrl) {

        return createFragment(url, title, isFixedUrl, false);
    }

    /**
     * Only a URL that is not fixed is rewritten through buildMatchedUrl. The toolbar,
     * openParamVerify and headTransparent values are parsed from the URL as passed in, before any
     * rewrite.
     */
    public static final UniformWebFragment createFragment(String url, String title, boolean isFixedUrl, boolean isAddStudyActivity) {

        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        if (!isFixedUrl) {
            args.putString(KEY_URL, buildMatchedUrl(url, null));
        } else {
            args.putString(KEY_URL, url);
        }
        args.putInt(KEY_TOOLBAR_VISIBILITY, parseToolbarVisibility(url));
        args.putBoolean(KEY_OPEN_PARAM_VERIFY, isOpenParamVerify(url));
        args.putInt(KEY_HEAD_TRANSPARENT, parseHeadTransparent(url));
        args.putBoolean(KEY_IS_ADD_ACTIVITY, isAddStudyActivity);
        UniformWebFragment fragment = new UniformWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Detaches the view before destroying it, then sets the field to null so the null checks in
     * later callbacks skip it. The cast assumes the view still has a parent.
     */
    private void destoryWebView() {
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Returns false when the page took the back press, either by going back in history or by
     * running its JS callback. Returns true after asking the host to leave. Example: back type
     * WEBVIEW with no history falls through to onFragmentBack and returns true.
     */
    public boolean handleBack() {
        if (webView != null) {

            switch (webView.getBackType()) {
                case WEBVIEW://webview返回
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return false;
                    }
                    break;
                case JS://js处理返回
                    // Name of the page function set earlier through NativeBridge.setGoBackType.
                    String callBackName = webView.getBackType().getCallBackName();
                    if (webView != null && !TextUtils.isEmpty(callBackName)) {
                        webView.loadUrl(String.format("javascript:%s()", callBackName));
                        return false;
                    }
                    break;
            }
        }

        //退出当前fragment
        if (fragmentInteraction != null) {
            fragmentInteraction.onFragmentBack();
        }
        return true;
    }

    @Override
    protected void initPageLoadingView() {
        super.initPageLoadingView();
        if (mPageLoadingView != null) {
            mPageLoadingView.setHeadBarMargin(true);
        }
    }

    @Override
    public boolean onMessage(Message message) {
        if (message == null) {
            return false;
        }
        switch (message.what) {
            case 25:
                int wxEvent = message.arg1;
                // arg1 is passed unchanged to setWXPayResult on the web view.
                webView.setWXPayResult(wxEvent);
                return true;
            case 10020:
            case 10046:
                // Both codes send the same fixed JSON, which makes the page's onUserInfoChange
                // function run.
                dispenseMessageToH5("{\"functionName\":\"onUserInfoChange\"}");
                return true;
            case 10026:
                // Reloads the current page through loadNewUrl, which also clears history and shows
                // the loading view.
                loadNewUrl(currentUrl);
                return true;
            case 60001:
                refreshAILearningPool();
                return true;
            case 66666:
                // message.obj must be a JSON string with a functionName field; other objects are
                // ignored.
                dispenseMessageToH5(message);
                return true;
            case 20037:
                if (webView != null) {
                    webView.loadUrl("javascript: onResumeRefresh()");
                }
                return true;
            case 20038:
                if (webView != null) {
                    webView.loadUrl("javascript: refreshPersonalityStudy()");
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Reads functionName from the JSON in message.obj and uses the same dispatch as the String
     * overload. Example: obj {"functionName":"foo","a":1} loads
     * javascript:foo({"functionName":"foo","a":1}) when window.foo exists, and also sends that obj
     * to the bridge handler foo.
     */
    private void dispenseMessageToH5(Message message) {
        if (webView == null) {
            return;
        }
        String functionName = "";
        if (message != null && message.obj instanceof String) {
            try {
                String json = (String) message.obj;
                JSONObject jsonObject = new JSONObject(json);
                functionName = jsonObject.optString("functionName");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(functionName)) {
            return;
        }
        String callName = functionName;
        webView.evaluateJavascript(String.format(
                "javascript:window.%s===undefined",
                functionName), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                // evaluateJavascript returns the script's result as text; "true" means the
                // function is undefined, and any other result leads to the call.
                if (!TextUtils.equals(s, "true")) {
                    webView.loadUrl(String.format(
                            "javascript:%s(%s)",
                            callName,
                            message.obj));
                }
            }
        });
        // The bridge call does not depend on the result of the window check, so a page can receive
        // the message both ways.
        if (message != null && !TextUtils.isEmpty(functionName)) {
            webView.callHandler(functionName, new Object[]{message.obj});
        }
    }

    /**
     * 分发消息给h5
     *
     * @param json 含有functionName字段的json
     */
    public void dispenseMessageToH5(String json) {
        if (webView == null) {
            return;
        }
        String functionName = "";
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                functionName = jsonObject.optString("functionName");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String callName = functionName;
            // The JSON text is inserted as a raw literal argument, so it must be a valid
            // JavaScript expression.
            webView.evaluateJavascript(String.format(
                    "javascript:window.%s===undefined",
                    functionName), new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    if (!TextUtils.equals(s, "true")) {
                        webView.loadUrl(String.format(
                                "javascript:%s(%s)",
                                callName,
                                json));
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(functionName)) {
            webView.callHandler(functionName, new Object[]{json});
        }
    }

    /**
     * Sets currentUrl at once but does the load later on the handler, and only when both the
     * handler and the web view exist. reportPending is not reset here, so this load is reported
     * only if no earlier load has already used the flag.
     */
    public void loadNewUrl(final String newUrl) {
        if (!TextUtils.isEmpty(newUrl)) {
            currentUrl = newUrl;
            if (handler != null && webView != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops the back history so that back navigation does not return to pages
                        // from before the new URL.
                        webView.clearHistory();
                        if (!isPageLoading()) {
                            showPageLoading();
                        }
                        loadStartTime = System.currentTimeMillis();
                        loadError = false;
                        webView.loadUrl(currentUrl);
                        // Reloads the same view 200 ms after the load starts.
                        webView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                webView.reload();
                            }
                        }, 200);
                    }
                });
            }
        }
    }

    /**
     * Searches rootLayout, so it can only be called after onViewCreated has assigned it. The cast
     * is unchecked: a view of the wrong type fails with ClassCastException where the result is
     * assigned.
     */
    public <T extends View> T findViewById(@IdRes int resId) {
        return (T) rootLayout.findViewById(resId);
    }

    /**
     * Order matters: the loading view is shown first, and an empty URL returns before any view is
     * looked up, leaving only that view on screen. The client and settings are applied before
     * loadUrl, so the first load already uses them. initView runs again after a render-process
     * crash.
     */
    private void initView() {
        showPageLoading();
        currentUrl = getArguments().getString(KEY_URL);
        title = getArguments().getString(KEY_TITLE);
        if (TextUtils.isEmpty(currentUrl)) {
            return;
        }
        headBgImage = findViewById(com.iflytek.elpmobile.pocket.R.id.img_head_bg);
        containerLayout = findViewById(com.iflytek.elpmobile.pocket.R.id.layout_container);
        bannerRootView = findViewById(com.iflytek.elpmobile.pocket.R.id.banner_detail_root_view);
        headView = findViewById(com.iflytek.elpmobile.pocket.R.id.head_view);
        headView.setRightViewStatus(View.GONE);

        headView.setHeadTitle(title);
        headView.setHeadListener(new HeadView.OnHeadClickListener() {

            @Override
            public void onLeftViewClick() {
                handleBack();
            }

            @Override
            public void onRightViewClick(View v, View rightRedPointView) {
            }
        });
        {
            // Toolbar before margin, because adjustContainerMargin reads the toolbarVisibility
            // field written here; a missing head argument counts as 1.
            setToolbarVisibility(getArguments().getInt(KEY_TOOLBAR_VISIBILITY));
            adjustContainerMargin(getArguments().getInt(KEY_HEAD_TRANSPARENT, 1));
        }

        openParamVerify = getArguments().getBoolean(KEY_OPEN_PARAM_VERIFY, true);
        // Uses the web view from the layout if there is one, otherwise creates one that fills
        // containerLayout.
        webView = findViewById(com.iflytek.elpmobile.pocket.R.id.banner_wbeview);
        if (webView == null) {
            webView = new WebViewEx(mContext);
            containerLayout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        webView.setBackgroundColor(0);
        webView.getBackground().setAlpha(0);//透明背景
        // Kept hidden until onPageFinished shows it, so the user never sees a half-loaded or
        // failed page.
        webView.setVisibility(View.GONE);
        // Callbacks for the page's JS interface: setting the title and toolbar from script goes
        // straight to the head view.
        jsInterface = new BaseAppInterface(webView, new WebViewEx.NativeViewListener() {
            @Override
            public void setSelfTitle(String title) {
                headView.setHeadTitle(title);
            }

            @Override
            public void setSelfToolbarVisibility(int visibility) {
                UniformWebFragment.this.setToolbarVisibility(visibility);
            }
        });
        webView.addJavascriptInterface(jsInterface, javascriptInterfaceName);
        // JS SDK bridge: page calls for back, back type, title, toolbar, status bar and model go
        // to the fragment's own handlers.
        webView.setJSSdkNativeViewListener(new NativeBridge() {

            @Override
            public void nativeGoBack() {
                handleBack();
            }

            @Override
            public void setGoBackType(int goBackType, String callBack) {
                if (webView != null) {
                    // Stores the back type and callback name that handleBack later reads from the
                    // web view.
                    webView.setGoBackType(goBackType, callBack);
                }
            }

            @Override
            public void setNativeTitle(String title) {
                updateTitle(title);
            }

            @Override
            public void setNativeToolbarVisibility(int visibility) {
                setToolbarVisibility(visibility);
            }

            @Override
            public void setStatusBarBackground(String color, String image) {
                // A color takes precedence over an image, and Color.parseColor needs a form such
                // as #RRGGBB. After either is applied, the container is fitted to the status bar.
                if (!TextUtils.isEmpty(color)) {
                    headBgImage.setBackgroundColor(Color.parseColor(color));
                } else if (!TextUtils.isEmpty(image)) {
                    ImageLoader.INSTANCE.loadImage(image, headBgImage);
                }
                StatusBarUtils.fitStatusBar(Objects.requireNonNull(getActivity()), containerLayout);
            }

            @Override
            public void setModel(int model) {
                BridgeUtils.bindBridge(this, model);
            }
        });
        // Video parameters apply only when the X5 extension is present.
        if (webView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);//true表示标准全屏，false表示X5全屏；不设置默认false，
            data.putBoolean("supportLiteWnd", false);//false：关闭小窗；true：开启小窗；不设置默认true，
            data.putInt("DefaultVideoScreen", 1);//1：以页面内开始播放，2：以全屏开始播放；不设置默认：1
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
        WebSettings webSettings = webView.getSettings();
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            // MIXED_CONTENT_COMPATIBILITY_MODE
            webSettings.setMixedContentMode(2);
        }
        // The noCache query parameter switches the cache mode to LOAD_NO_CACHE for this view.
        if (isNoCache(currentUrl)) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        setupWebChromeClient();

        webView.setHorizontalScrollbarOverlay(false);
        webView.setVerticalScrollbarOverlay(false);
        webSettings.setSupportZoom(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setLongClickable(false);
        webView.getSettings().setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8388608 bytes of app cache, placed in the app cache directory together
        // with the database files.
        webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        String cacheDirPath = mContext.getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(cacheDirPath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(cacheDirPath);
        // Attached before the first loadUrl, so the error tracking and URL rewriting cover the
        // first page too.
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(currentUrl);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof UniformWebFragment.FragmentInteraction)) {
            throw new IllegalArgumentException("activity must implements FragmentInteraction");
        }
        fragmentInteraction = (UniformWebFragment.FragmentInteraction) activity;
    }

    @Override
    public ViewGroup getPageLoadingContainer() {
        return rootLayout;
    }

    @Override
    public void onTryRefreshAgain() {
        retrying = true;
        loadError = false;
        isRetry = true;
        reportPending = true;
        loadStartTime = System.currentTimeMillis();
        webView.loadUrl(currentUrl);
    }

    @Override
    public void onDestroy() {
        if (jsInterface != null) {
            jsInterface.destroy();
        }
        if (handler != null) {
            // 清除所有的回调和消息
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.iflytek.elpmobile.pocket.R.layout.pocket_ax_uniform_web_fragment, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        loadStartTime = System.currentTimeMillis();
        rootLayout = view.findViewById(com.iflytek.elpmobile.pocket.R.id.uniform_web_root_view);
        handler = new Handler();
        setExceptionalBGColor(0);
        initView();
    }

    /**
     * Skips the first resume, which follows the initial load. Later resumes restart the web view,
     * call window.onResumeRefresh if the page defines it, and send refreshTaskPage through the
     * bridge.
     */
    private void refreshOnResume() {
        if (false == isFirstResume) {
            if (null != webView) {
                webView.onResume();

                webView.evaluateJavascript(String.format("javascript:window." + "onResumeRefresh" + "===undefined"), new ValueCallback<String>() {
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

        isFirstResume = false;
    }

    /**
     * Calls window.refreshAILearningPool only when the page defines it; no bridge call is made.
     */
    private void refreshAILearningPool() {
        if (webView != null) {
            webView.evaluateJavascript(String.format("javascript:window." + "refreshAILearningPool" + "===undefined"), new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    if (!TextUtils.equals(s, "true")) {
                        webView.loadUrl(String.format("javascript:%s()", "refreshAILearningPool"));
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshOnResume();
        KDKTTICManager.getInstance().checkNeedLogin(false);
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webView != null) {
            webView.onActivityResult(requestCode, resultCode, data);
        }
        switch (requestCode) {
            case REQUEST_FILE_CHOOSER:
                try {
                    if (singleUriCallback == null) return;
                    Uri uri = null;
                    if (data != null && resultCode == Activity.RESULT_OK) {
                        uri = data.getData();
                    }
                    singleUriCallback.onReceiveValue(uri);
                    singleUriCallback = null;
                } catch (Exception e) {
                }
                break;
            case REQUEST_IMAGE_CHOOSER:
                try {
                    if (uriArrayCallback == null) return;
                    Uri result = null;
                    if (data != null && resultCode == Activity.RESULT_OK) {
                        result = data.getData();
                    }
                    // A cancelled or empty pick gives the array callback null, not an empty array.
                    if (result != null) {
                        uriArrayCallback.onReceiveValue(new Uri[]{result});
                    } else {
                        uriArrayCallback.onReceiveValue(null);
                    }
                    uriArrayCallback = null;
                } catch (Exception e) {
                }
                break;
            case 2001:
                try {
                    if (TextUtils.isEmpty(photoFilePath)) return;
                    Uri photoUri = Uri.fromFile(new File(photoFilePath));
                    if (uriArrayCallback != null) {
                        if (resultCode == 0) {
                            uriArrayCallback.onReceiveValue(null);
                            uriArrayCallback = null;
                        } else {
                            if (photoUri != null) {
                                uriArrayCallback.onReceiveValue(new Uri[]{photoUri});
                            } else {
                                uriArrayCallback.onReceiveValue(null);
                            }
                            uriArrayCallback = null;
                        }
                    } else if (singleUriCallback != null) {
                        if (resultCode == 0) {
                            singleUriCallback.onReceiveValue(null);
                            singleUriCallback = null;
                        } else {
                            singleUriCallback.onReceiveValue(photoUri);
                            singleUriCallback = null;
                        }
                    }
                } catch (Exception e) {
                }
                break;
            case 40001:
                try {
                    // The page's videoPlayerCallBack runs only on RESULT_OK when the intent
                    // carries a "json" extra and the page defines that function.
                    if (resultCode == Activity.RESULT_OK) {
                        if (data.hasExtra("json")) {
                            String json = data.getStringExtra("json");
                            if (webView != null) {
                                webView.evaluateJavascript(String.format("javascript:window." + "videoPlayerCallBack" + "===undefined"), new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String s) {
                                        if (!TextUtils.equals(s, "true")) {
                                            // 以转义后的字符串字面量传入，避免内容中的引号破坏脚本
                                            webView.loadUrl(String.format("javascript:%s(%s)", "videoPlayerCallBack", JSONObject.quote(json)));
                                        }
                                    }
                                });
                            }
                        }

                    }
                } catch (Exception e) {
                }
                break;
        }
    }

    /**
     * Position 0 is the camera and 1 the album. The callback is stored only once an item is
     * chosen, and cancelling answers it with null. Outside touches cannot dismiss the popup, so
     * one of the two paths always runs.
     */
    private void showSingleFilePicker(final ValueCallback<Uri> message) {
        ArrayList<String> data = new ArrayList<>();
        data.add("相机拍照");
        data.add("手机相册");
        this.chooserPopup = new PopupListDialog(mContext, data, new PopupListDialog.OnPopupItemListener() {
            @Override
            public void onPopupItemClick(int position, String name) {
                if (1 == position) {
                    singleUriCallback = message;
                    chooseFileWithStoragePermission(false);
                } else if (0 == position) {
                    singleUriCallback = message;
                    launchCamera(createPhotoFilePath());
                }
            }

            @Override
            public void onCancel() {
                singleUriCallback = message;
                if (singleUriCallback != null) {
                    singleUriCallback.onReceiveValue(null);
                    singleUriCallback = null;
                }
            }
        });
        this.chooserPopup.setCanceledOnTouchOutside(false);
        this.chooserPopup.show();
    }

    /**
     * Same popup as the single picker, but it stores the array callback, and the album path uses
     * the ACTION_CHOOSER flow under REQUEST_IMAGE_CHOOSER.
     */
    private void showMultiFilePicker(final ValueCallback<Uri[]> message) {
        ArrayList<String> data = new ArrayList<>();
        data.add("相机拍照");
        data.add("手机相册");
        this.chooserPopup = new PopupListDialog(mContext, data, new PopupListDialog.OnPopupItemListener() {
            @Override
            public void onPopupItemClick(int position, String name) {
                if (1 == position) {
                    uriArrayCallback = message;
                    chooseFileWithStoragePermission(true);
                } else if (0 == position) {
                    uriArrayCallback = message;
                    launchCamera(createPhotoFilePath());
                }
            }

            @Override
            public void onCancel() {
                uriArrayCallback = message;
                if (uriArrayCallback != null) {
                    uriArrayCallback.onReceiveValue(null);
                    uriArrayCallback = null;
                }
            }
        });
        this.chooserPopup.setCanceledOnTouchOutside(false);
        this.chooserPopup.show();
    }

    /**
     * 设置标题栏可见性
     *
     * @param visibility 标题栏可见性，0:gone 1:visible 2:invisible
     */
    private void setToolbarVisibility(int visibility) {
        // Stored before the null check, so adjustContainerMargin sees the value even while
        // headView is not yet set up. Values other than 0, 1 and 2 show the bar; for example, 5
        // gives VISIBLE.
        toolbarVisibility = visibility;
        if (headView == null) {
            return;
        }
        if (visibility == 0) {
            headView.setVisibility(View.GONE);
        } else if (visibility == 1) {
            headView.setVisibility(View.VISIBLE);
        } else if (visibility == 2) {
            headView.setVisibility(View.INVISIBLE);
        } else {
            headView.setVisibility(View.VISIBLE);
        }
    }
}
