/*
 * Hosts an H5 page in a Tencent X5 WebViewEx under a native head bar whose title, visibility and
 * status-bar background the page can change through two JavaScript bridges. The URL, title and pay
 * source come from the fragment arguments. onViewCreated only shows a loading view. The WebView is
 * built and loaded by initView, which runs on the first un-hide in onHiddenChanged and again after
 * the render process dies. The WebViewClient screens each navigation (network check, WeChat scheme
 * handoff, whitelist) and records isPageError, so that pageFinished can choose between showing the
 * page and showing the retry view. App messages arriving in onMessageMsg either reload the page or
 * call page JavaScript functions, most of them only after checking that the function exists.
 */
package com.iflytek.elpmobile.pocket.ui.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.iflytek.aixue.log.LogWriter;
import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.app.zxuilib.util.StatusBarUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.bridge.aop.AOPIntercept;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.framework.login.aop.CheckLogin;
import com.iflytek.elpmobile.framework.ui.widget.dsbridge.BridgeUtils;
import com.iflytek.elpmobile.framework.ui.widget.dsbridge.NativeBridge;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.wechat.WechatUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.PocketWebDetailActivity;
import com.iflytek.elpmobile.pocket.ui.base.BaseAppInterface;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingFragment;
import com.iflytek.elpmobile.pocket.ui.pay.PocketNewClassPayActivity;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;
import com.iflytek.elpmobile.pocket.ui.utils.UserPrefs;
import com.iflytek.elpmobile.pocket.ui.widget.JoinQQGroupDialog;
import com.iflytek.elpmobile.pocket.ui.widget.page.loadingview.PageLoadingView;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.manager.WhiteListManager;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PocketCommonWebDetailFragment extends BaseLoadingFragment implements View.OnClickListener {

    /**
     * Argument key that the five-argument newInstance stores and that loadUrl reads back.
     */
    private static String KEY_IS_NOTJOINT = "is_notjoint";
    private static final String TAG = "HOME_WEB_TAB";
    private WebViewEx mWebView;
    private String mUrl;
    private String mTag;
    private String mSourceFrom;
    private AppInterface mAppInterface;
    /**
     * Set by onTryRefreshAgain, so a retry that fails again also shows a toast in pageFinished.
     */
    private boolean isClickErrorRefresh = false;
    /**
     * Makes the first onResume after creation skip the WebView resume and the H5 refresh, because
     * the page has not been loaded by then.
     */
    private boolean isFirstOnResume = true;
    private RelativeLayout mLayoutHead;
    private TextView mTvTitle;
    private ImageView mImgHeadRight;
    private View mViewVideoHeadLayout;
    private FrameLayout mRoot;
    private Handler mHandler;
    /**
     * Mirrors the last onHiddenChanged value, so onResume does not refresh a page that is hidden.
     */
    private boolean mHidden;
    private ImageView mHeadBgImage;
    /**
     * JavaScript reaches AppInterface under this name, as window.androidObj.method(...).
     */
    private final String APP_INTERFACE_NAME = "androidObj";
    /**
     * Set to true by operation types 0 and 1 from the page.
     */
    private boolean isDynamicShowShare = false;
    /**
     * Stays true until the first un-hide builds the views through initView.
     */
    private boolean needFresh = true;

    /**
     * Flipped by operation types 4 and 5, so two calls in a row restore the old value.
     */
    private boolean needFreshTrolley = false;

    /**
     * Keeps the fade-in in showAlphaAnimation to one run per fragment instance.
     */
    private boolean isAlphaAnimationShow = false;

    /**
     * Set by message 5000 before loadUrl. The next doUpdateVisitedHistory clears the back stack
     * and resets the flag, so back navigation cannot return to pages from before the reload.
     */
    private boolean isReloadUrl = false;

    private boolean isReloadUrlPageStarted = false;
    /**
     * Set in onViewCreated and onTryRefreshAgain; the first onPageFinished of each attempt reports
     * the elapsed milliseconds since this time.
     */
    private long startTime;
    /**
     * Shared client for every navigation of mWebView; it also drives the error flags that
     * pageFinished reads.
     */
    private WebViewClient mvc = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Returning true stops the engine's own navigation; each handled path below returns
            // true.
            KdktSdkPluginManager.getInstance().writeLog(TAG, "shouldOverrideUrlLoading : url->" + url);
            // When offline the navigation is dropped and only a toast is shown, so the current
            // page stays on screen.
            if (!OSUtils.isNetworkAvailable(mContext)) {
                EmbedPointReporter.log("网络不可用 url" + url);
                KdktSdkPluginManager.getInstance().writeLog(TAG, "shouldOverrideUrlLoading : 网络不可用");
                ToastUtils.showToast(mContext, "似乎已断开与网络的链接，请稍后再试哦~", 3000);
                return true;
            }

            if (!TextUtils.isEmpty(url) && url.startsWith("weixin://")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setPackage("com.tencent.wework");
                    if (mContext.getPackageManager().resolveActivity(intent, 0) != null) {
                        mContext.startActivity(intent);
                        return true;
                    }

                    intent.setPackage("com.tencent.mm");
                    if (mContext.getPackageManager().resolveActivity(intent, 0) != null) {
                        mContext.startActivity(intent);
                        return true;
                    }

                    ToastUtils.showToast(mContext, "请先安装微信或企业微信", 3000);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (mWebView != null) {
                // A URL the whitelist rejects is swallowed without loading.
                if (!WhiteListManager.getInstance().checkUrlValid(webView, url)) {
                    return true;
                }
                // Applies the toolbar mode derived from the new URL before loading it, and clears
                // the error flag so the new page starts clean.
                int toolBarVisibility = PocketWebDetailActivity.getToolBarVisibility(url);
                setToolbarVisibility(toolBarVisibility);
                isPageError = false;
                mWebView.loadUrl(url);
                return true;
            }
            // Returned only when mWebView is null, which lets the engine load the URL itself.
            return false;
        }

        @Override
        @SuppressLint("NewApi")
        public void onPageFinished(WebView view, String url) {
            // isFirstEnter is true for the first load and again after onTryRefreshAgain, so each
            // attempt reports once; the retry type is 1 on retries and 0 otherwise.
            if (isFirstEnter) {
                isFirstEnter = false;
                EmbedPointReporter.reportZxwxShopOrDetail(false, isRetryType ? 1 : 0, isPageError, url, System.currentTimeMillis() - startTime);
            }
            EmbedPointReporter.log("loadFinish : url->" + url);
            KdktSdkPluginManager.getInstance().writeLog(TAG, "loadFinish : url->" + url);
            // The fragment's page handling runs only for WebViewEx instances.
            if (view instanceof WebViewEx) {
                pageFinished((WebViewEx) view, url);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            // Clears the background at each page start so the container shows through until the
            // content draws.
            webView.setBackgroundColor(Color.TRANSPARENT);
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            LogWriter.networkError("容器web本页面加载失败url=" + failingUrl);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            if (TextUtils.equals(failingUrl, mUrl)) {
                isPageError = true;
            }
        }

        @Override
        public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail detail) {
            destoryWebView();
            initView();
            return true;
        }

        @TargetApi(23)
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            // Marks an error for main-frame requests or when the request equals mUrl; failures of
            // sub-resources are only logged. Any exception, including one from a null request, is
            // swallowed.
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            try {
                String msg = "错题本页面加载失败";
                if (webResourceError != null) {
                    msg = "pocketlib公用web页面加载失败 url = " + webResourceRequest.getUrl().toString() + "  error = " + webResourceError.getDescription().toString();
                }
                LogWriter.networkError(msg);

                if (webResourceRequest.isForMainFrame() || (TextUtils.equals(webResourceRequest.getUrl().toString(), mUrl))) {

                    isPageError = true;
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView webView, String s, boolean b) {
            super.doUpdateVisitedHistory(webView, s, b);
            if (isReloadUrl) {
                mWebView.clearHistory();
                isReloadUrl = false;
            }
        }
    };
    /**
     * Set by the error callbacks and reset before each new load; pageFinished reads it to pick the
     * error view or the page.
     */
    private boolean isPageError = false;
    /**
     * Set by onTryRefreshAgain, so the load report marks the attempt as a retry.
     */
    private boolean isRetryType = false;
    /**
     * Lets onPageFinished report load timing only once per attempt.
     */
    private boolean isFirstEnter = true;
    private LinearLayout mLlCommon;

    /**
     * Set on the first finished page with a non-empty URL and stays true afterwards; callers can
     * poll it through isLoadFinish().
     */
    private boolean isLoadFinish = false;

    /**
     * Scans web_layout's direct children for the webview id and adds a new WebViewEx only when
     * none is found, for example after destoryWebView removed the old one. This keeps initView
     * from stacking duplicate WebViews.
     */
    private void creatWebViewIfNeed() {
        ViewGroup linearLayout = findViewById(R.id.web_layout);
        boolean hasYourWidget = false;
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View child = linearLayout.getChildAt(i);
            if (child.getId() == R.id.webview) {
                hasYourWidget = true;
                break;
            }
        }
        if (!hasYourWidget) {
            mWebView = new WebViewEx(mContext);
            mWebView.setId(R.id.webview);
            linearLayout.addView(mWebView);
        }

    }

    /**
     * Detaches the WebView from its parent before destroying it and nulls the field, so the null
     * checks elsewhere skip it. Expects the WebView to still have a parent.
     */
    private void destoryWebView() {
        if (null != mWebView) {
            ViewGroup view = (ViewGroup) mWebView.getParent();
            view.removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }

    /**
     * Returns the value of the "source" query parameter, or "" when the parse gives null or has no
     * such key. For example, "...?id=7&source=home" yields "home".
     */
    public static String getPaySource(String url) {
        String source = "";
        Map<String, String> map = StringUtils.parseQueryParams(url);
        if (map != null) {
            if (map.containsKey("source")) {
                source = map.get("source");
            }
        }
        return source;
    }

    /**
     * Bridge object for JavaScript. Each method that touches the UI posts its work to mHandler,
     * which was created on the main thread in onViewCreated, because bridge calls arrive on a
     * background thread.
     */
    @AOPIntercept
    private class AppInterface extends BaseAppInterface {

        /**
         * Registers under the same name that initView later passes to addJavascriptInterface.
         */
        public AppInterface(WebViewEx webViewNewCourse, WebViewEx.NativeViewListener mListener) {
            super(webViewNewCourse, mListener);
            setJSInterfaceName(APP_INTERFACE_NAME);
        }

        @JavascriptInterface
        public void buryCourseDetailActionLog(String actionTxt) {
            EmbedPointReporter.reportHomeWebTabInfo(actionTxt);
        }

        /**
         * Only actionType 1 does anything: it opens the pay flow for courseId. Every other value
         * is ignored.
         */
        @JavascriptInterface
        public void clickButton(int actionType, final String courseId, String source) {
            final int action = actionType;
            final String id = courseId;
            final String sourcePath = source;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (1 == action) {
                        goToPocketClassPay(id, sourcePath);
                    }
                }
            });

        }

        /**
         * Dispatches on type. Type 0 marks sharing as dynamic and hides the head's right button, 1
         * only marks it, 2 reports a friend share, 3 shows the QQ group dialog, 4 and 5 toggle
         * needFreshTrolley, 6 runs jumpTrolley and 7 opens a QQ chat. Unknown types do nothing.
         */
        @JavascriptInterface
        public void operation(int type, String params) {
            final int action = type;
            final String param = params;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    switch (action) {
                        case 0:
                            isDynamicShowShare = true;
                            mImgHeadRight.setVisibility(View.GONE);
                            break;
                        case 1:
                            isDynamicShowShare = true;
                            break;
                        case 2:
                            if (!TextUtils.isEmpty(param)) {
                                // The report needs exactly two parts. "a|b" counts, while "a|b|c"
                                // does not, and neither does "a|", because split drops trailing
                                // empty strings.
                                String[] result = param.split("\\|");
                                if (null != result && result.length == 2) {
                                    EmbedPointReporter.onFriendShare();
                                }
                            }
                            break;
                        case 3: {
                            JoinQQGroupDialog.showJoinQQGroupDialog(getContext(), param);
                        }
                        break;
                        case 4:
                        case 5: {
                            needFreshTrolley = !needFreshTrolley;
                        }
                        break;

                        case 6:
                            jumpTrolley();
                            break;
                        case 7: {
                            CommonUtils.openQQTemporaryChat(getContext(), param);
                        }
                        break;
                    }
                }
            });
        }

        /**
         * Calls the page function named callbackName with 1 when type 1 was handled, and with 0
         * for any other type. For example, callbackName "cb" with type 1 loads "javascript:
         * cb(1)".
         */
        @JavascriptInterface
        public void operationWithCallback(int requestType, String requestParam, String callbackName) {
            final int type = requestType;
            final String param = requestParam;
            final String callback = callbackName;

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    int response = 0;
                    if (type == 1) {
                        response = 1;
                        CommonUtils.openQQTemporaryChat(getContext(), param);
                    }
                    mWebView.loadUrl(String.format("javascript: %s(%d)", callback, response));
                }
            });
        }


        @Override
        @JavascriptInterface
        public void setStatusBarBackground(final String color) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // parseColor throws on strings such as "red1". The catch leaves the old
                        // background in place, so a bad value from the page cannot crash the app.
                        int statuColor = Color.parseColor(color);
                        mHeadBgImage.setBackgroundColor(statuColor);
                    } catch (Exception e) {

                    }
                }
            });
        }

        /**
         * Reports a cart view only when the user does not first need to register; operation type 6
         * calls it.
         */
        public void jumpTrolley() {
            if (!CommonUtils.needToRegister(getContext())) {
                EmbedPointReporter.reportCartView1();
            }
        }

        @Override
        @JavascriptInterface
        public void openMiniApp(final String appId, final String path, final String extraData) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    WechatUtils.launchMiniProgram(mContext, appId, path, extraData);
                }
            });
        }

        /**
         * 0 shows the video head, and any other value hides it.
         */
        @JavascriptInterface
        public void setVideoHeadVisibility(final int visibility) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (visibility == 0) {
                        mViewVideoHeadLayout.setVisibility(View.VISIBLE);
                    } else {
                        mViewVideoHeadLayout.setVisibility(View.GONE);
                    }
                }
            });
        }

    }



    /**
     * Uses isShow false, no tag and isNotJoint false; the pay source is taken from the URL's
     * "source" parameter.
     */
    public static final PocketCommonWebDetailFragment newInstance(String url, String title) {
        return newInstance(url, title, false, null, false);
    }

    /**
     * Takes the caller's source instead of the URL's one. It stores no isShow, tag or not-joint
     * flag, so those read as their defaults.
     */
    public static final PocketCommonWebDetailFragment newInstance(String url, String title, String from) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        args.putString("from", from);
        // The toolbar mode is computed from the URL in advance, so initView can apply it before
        // the page loads.
        int toolBarVisibility = PocketWebDetailActivity.getToolBarVisibility(url);
        args.putInt(KEY_TOOLBAR_VISIBILITY, toolBarVisibility);
        PocketCommonWebDetailFragment fragment = new PocketCommonWebDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static final PocketCommonWebDetailFragment newInstance(String url, String title, boolean isShow, String tag, boolean isNotJoint) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        args.putString("from", getPaySource(url));
        args.putBoolean("isShow", isShow);
        args.putString("tag", tag);
        args.putBoolean(KEY_IS_NOTJOINT, isNotJoint);
        int toolBarVisibility = PocketWebDetailActivity.getToolBarVisibility(url);
        args.putInt(KEY_TOOLBAR_VISIBILITY, toolBarVisibility);
        PocketCommonWebDetailFragment fragment = new PocketCommonWebDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with no parent, so layout_ attributes on the layout's root are not
        // applied.
        return inflater.inflate(R.layout.fragment_pocket_course_web_detail, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Only starts the timer, creates the main-thread Handler and shows the loading view. The
        // WebView is built later by initView, on the first un-hide.
        startTime = System.currentTimeMillis();
        mRoot = (FrameLayout) view.findViewById(R.id.fl_load_container);
        mHandler = new Handler();
        showPageLoading();
    }

    @Override
    public ViewGroup getPageLoadingContainer() {
        return mRoot;
    }

    @Override
    protected void initPageLoadingView() {
        super.initPageLoadingView();
        if (mPageLoadingView != null) {
            mPageLoadingView.setHeadBarMargin(true);
        }
    }

    public boolean isLoadFinish() {
        return isLoadFinish;
    }

    /**
     * Searches inside mRoot, so it works only after onViewCreated has set mRoot.
     */
    public <T extends View> T findViewById(@IdRes int id) {
        return mRoot.findViewById(id);
    }

    private static final String KEY_TOOLBAR_VISIBILITY = "key_toolbar_visibility";

    /**
     * The head views must be found before setToolbarVisibility runs, because it uses mLayoutHead
     * and mHeadBgImage; the default mode 1 shows the head. The WebView is created if needed,
     * configured, wired to both bridges and the client, and then loaded.
     */
    private void initView() {
        mHeadBgImage = findViewById(R.id.img_head_bg);
        mLlCommon = findViewById(R.id.ll_common_web);
        StatusBarUtils.fitStatusBar(getActivity(), mHeadBgImage);
        mLayoutHead = findViewById(R.id.view_page_head);
        setToolbarVisibility(getArguments().getInt(KEY_TOOLBAR_VISIBILITY, 1));
        mTvTitle = findViewById(R.id.txt_head_title);
        mImgHeadRight = findViewById(R.id.img_head_right_img);
        mImgHeadRight.setOnClickListener(this);
        mImgHeadRight.setVisibility(View.GONE);
        mUrl = getArguments().getString("url");
        mTag = getArguments().getString("tag");
        mSourceFrom = getArguments().getString("from");
        mViewVideoHeadLayout = findViewById(R.id.head_root_video);
        mViewVideoHeadLayout.findViewById(R.id.img_head_back_video).setOnClickListener(this);

        mViewVideoHeadLayout.findViewById(R.id.img_head_right_img_void).setOnClickListener(this);

        // A non-empty source is saved to prefs under course_pay_source.
        if (!TextUtils.isEmpty(mSourceFrom)) {
            UserPrefs.putString("course_pay_source", mSourceFrom);
        }
        creatWebViewIfNeed();
        mWebView = findViewById(R.id.webview);
        // From API 21 on, allows mixed HTTP and HTTPS content in compatibility mode.
        if (null != mWebView.getSettings() && Build.VERSION.SDK_INT >= 21) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.getSettings().setDomStorageEnabled(true);
        mAppInterface = new AppInterface(mWebView, new WebViewEx.NativeViewListener() {

            @Override
            public void setSelfTitle(String title) {
                mTvTitle.setText(title);
            }

            @Override
            public void setSelfToolbarVisibility(int visibility) {
                setToolbarVisibility(visibility);
            }
        });
        // Second bridge, which calls the same head helpers as AppInterface's listener so both
        // JavaScript APIs act on the same views.
        mWebView.setJSSdkNativeViewListener(new NativeBridge() {
            @Override
            public void nativeGoBack() {

            }

            @Override
            public void setGoBackType(int goBackType, String times) {
                if (mWebView != null) {
                    mWebView.setGoBackType(goBackType, times);
                }
            }

            @Override
            public void setModel(int model) {

                BridgeUtils.bindBridge(this, model);
            }

            @Override
            public void setNativeTitle(String title) {
                mTvTitle.setText(title);
            }

            @Override
            public void setNativeToolbarVisibility(int visibility) {
                setToolbarVisibility(visibility);
            }



            @Override
            public void setStatusBarBackground(String backgroundColor, String backgroundImage) {
                // A color takes priority over an image; an image URL is used only when the color
                // is empty.
                if (!TextUtils.isEmpty(backgroundColor)) {
                    int statuColor = Color.parseColor(backgroundColor);
                    mHeadBgImage.setBackgroundColor(statuColor);
                } else if (!TextUtils.isEmpty(backgroundImage)) {
                    ImageLoader.INSTANCE.loadImage(backgroundImage, mHeadBgImage);
                }
            }
        });
        mWebView.addJavascriptInterface(mAppInterface, APP_INTERFACE_NAME);
        mWebView.setWebViewClient(mvc);

        // The video parameters are sent only when the X5 extension is present.
        if (mWebView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);
            data.putBoolean("supportLiteWnd", false);
            data.putInt("DefaultVideoScreen", 1);
            mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
        loadUrl();
    }

    @Override
    public void onTryRefreshAgain() {
        isClickErrorRefresh = true;
        isPageError = false;
        isRetryType = true;
        isFirstEnter = true;
        startTime = System.currentTimeMillis();
        if (!isPageLoading()) {
            showPageLoading();
        }
        loadUrl();
    }

    /**
     * The expression returns "true" when window.onResumeRefresh is undefined, so the function is
     * called only when the page defines it. The refreshTaskPage bridge handler is called in every
     * case.
     */
    private void refreshH5() {
        if (null != mWebView) {
            mWebView.evaluateJavascript("javascript:window.onResumeRefresh===undefined", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (!TextUtils.equals(value, "true")) {
                        mWebView.loadUrl(String.format("javascript:%s()", "onResumeRefresh"));
                    }
                }
            });

            mWebView.callHandler("refreshTaskPage",new Object[]{});
        }
    }

    /**
     * Fades the view from alpha 0 to 1 over 500 ms, once per instance.
     */
    private void showAlphaAnimation(View view) {
        if (view != null && !isAlphaAnimationShow) {
            view.setAlpha(0.f);
            view.animate().alpha(1.f)
                    .setDuration(500)
                    .setListener(null);
            isAlphaAnimationShow = true;
        }
    }

    /**
     * Does nothing before the WebView exists. If the URL asks for no cache, caching is switched
     * off before loading matchingUrl(mUrl).
     */
    private void loadUrl() {
        if (null == mWebView) {
            return;
        }

        boolean needNoCache = PocketWebDetailActivity.getNoCache(mUrl);
        if (needNoCache) {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        String url = matchingUrl(mUrl);
        if (null != getArguments() && getArguments().getBoolean(KEY_IS_NOTJOINT)) {
            url = matchingUrl(mUrl);
        } else {
            url = matchingUrl(mUrl);
        }
        EmbedPointReporter.log("loadUrl : " + mUrl);
        KdktSdkPluginManager.getInstance().writeLog(TAG, "loadUrl : " + mUrl);
        mWebView.loadUrl(url);
    }

    /**
     * Appends "&marginTop=" plus the px30 dimension in dp. For example, 90 px at density 3.0 gives
     * "&marginTop=30".
     */
    private String matchingUrl(String url) {
        StringBuilder builder = new StringBuilder(BaseAppInterface.matchingUrl(url, null));
        float h = getResources().getDimension(R.dimen.px30);
        builder.append("&marginTop")
                .append("=")
                .append(SizeUtils.px2dp(h));
        return builder.toString();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isFirstOnResume && mWebView != null && !mHidden) {
            mWebView.onResume();
            refreshH5();
        }
        isFirstOnResume = false;
    }

    @Override
    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mHidden = hidden;
        if (needFresh && !hidden) {
            initView();
            needFresh = false;
        } else {
            if (!hidden) {
                refreshH5();
                if (mWebView != null)
                    mWebView.onResume();
            } else {
                if (mWebView != null)
                    mWebView.onPause();
            }

        }
    }

    @Override
    public void onMessageMsg(Message msg) {
        if (msg == null) {
            return;
        }
        switch (msg.what) {
            case 3004:
            case 20035:
                if (mWebView != null)
                    mWebView.reload();
                break;
            case 5000:
                isReloadUrl = true;
                loadUrl();
                break;
            case 10020:
            case 10026:
                loadNewUrl(mUrl);
                break;
            case 25: {
                int payResult = msg.arg1;
                if (mWebView != null)
                    mWebView.setWXPayResult(payResult);
            }
            break;
            case 10046:
                dispenseMessageToH5("{\"functionName\":\"onUserInfoChange\"}");
                break;
            case 66666:
                dispenseMessageToH5(msg);
                break;
            case 60001:
                refreshAILearningPool();
                break;
            case 20036:
            case 20037: {
                if (mWebView != null) {
                    mWebView.loadUrl("javascript: onResumeRefresh()");
                }
            }
            break;
            case 20038: {
                if (null != mWebView) {
                    mWebView.loadUrl("javascript: refreshPersonalityStudy()");
                }
            }
            break;
        }
    }

    /**
     * Calls refreshAILearningPool() only when the page defines it, using the same undefined check
     * as refreshH5.
     */
    private void refreshAILearningPool() {
        if (mWebView == null) {
            return;
        }
        mWebView.evaluateJavascript("javascript:window.refreshAILearningPool===undefined", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (!TextUtils.equals(value, "true")) {
                    mWebView.loadUrl("javascript:refreshAILearningPool()");
                }
            }
        });
    }

    /**
     * Sends the user's grade, province, city and school to the page's getNewAddressInfo as a JSON
     * literal. It does nothing without tag info, and any exception is swallowed.
     */
    private void refreshStudyAreaGrade(String source) {

        try {
            VirtualTagInfo mVirtualTagInfo = UserManager.getInstance().getTagInfo();
            Map<String, Object> map = new HashMap<>();
            if (mVirtualTagInfo != null) {

                map.put("gradeCode", mVirtualTagInfo.getGradeCode());
                map.put("gradeName", mVirtualTagInfo.getGradeName());
                map.put("provinceId", mVirtualTagInfo.getProvinceId());
                map.put("provinceName", mVirtualTagInfo.getProvinceName());
                map.put("cityCode", mVirtualTagInfo.getCityId());
                map.put("cityName", mVirtualTagInfo.getCityName());
                map.put("schoolId", mVirtualTagInfo.getSchoolId());
                map.put("schoolName", mVirtualTagInfo.getSchoolName());

                String addressInfoJson = GsonUtils.toJson(map);
                if (mWebView != null) {
                    mWebView.loadUrl(String.format("javascript: getNewAddressInfo(%s)", addressInfoJson));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Forwards only messages whose obj is a String.
     */
    public void dispenseMessageToH5(Message msg) {
        if (msg != null && msg.obj instanceof String) {
            dispenseMessageToH5((String) msg.obj);
        }
    }

    /**
     * Reads functionName from the JSON message. For '{"functionName":"onUserInfoChange"}' it calls
     * onUserInfoChange with the whole JSON if the page defines it. When a name was found, it also
     * passes the raw string to the bridge handler of that name.
     */
    public void dispenseMessageToH5(String msg) {
        if (null != mWebView) {
            String requestFunctionName = "";
            if (!TextUtils.isEmpty(msg)) {
                try {
                    JSONObject json = new JSONObject(msg);
                    requestFunctionName = json.optString("functionName");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String finalRequestFunctionName = requestFunctionName;
                mWebView.evaluateJavascript(String.format("javascript:window.%s===undefined", finalRequestFunctionName), new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        if (!TextUtils.equals(value, "true")) {
                            mWebView.loadUrl(String.format("javascript:%s(%s)", finalRequestFunctionName, msg));
                        }
                    }
                });
            }
            if (!TextUtils.isEmpty(requestFunctionName)) {
                mWebView.callHandler(requestFunctionName, new Object[]{msg});
            }
        }

    }

    /**
     * A title that equals the literal text "null" is shown as an empty title.
     */
    private void setPageTitle() {
        String title = mWebView.getTitle();
        if (mTvTitle != null && !TextUtils.equals(title, "null")) {
            mTvTitle.setText(title);
        } else if (mTvTitle != null) {
            mTvTitle.setText("");
        }
    }

    /**
     * The status-bar background is hidden first, and only mode 0 shows it again, while also
     * removing the head. Mode 2 hides the head but keeps its space. Mode 1 and any other value
     * show the head. The visibility checks skip calls that would change nothing.
     */
    private void setToolbarVisibility(int visibility) {
        if (null == mLayoutHead) {
            return;
        }

        mHeadBgImage.setVisibility(View.GONE);
        if (visibility == 0) {
            if (mLayoutHead.getVisibility() != View.GONE) {
                mLayoutHead.setVisibility(View.GONE);
            }
            mHeadBgImage.setVisibility(View.VISIBLE);
        } else if (visibility == 1) {
            if (mLayoutHead.getVisibility() != View.VISIBLE) {
                mLayoutHead.setVisibility(View.VISIBLE);
            }
        } else if (visibility == 2) {
            if (mLayoutHead.getVisibility() != View.INVISIBLE) {
                mLayoutHead.setVisibility(View.INVISIBLE);
            }
        } else {
            if (mLayoutHead.getVisibility() != View.VISIBLE) {
                mLayoutHead.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (R.id.img_head_right_img == id) {
            mWebView.loadUrl("javascript:share()");
        } else if (R.id.img_head_right_img_void == id) {
            mWebView.loadUrl("javascript:share()");
        }
    }

    @Override
    public void onDestroy() {
        if (mAppInterface != null) {
            mAppInterface.destroy();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }


    /**
     * Empty URLs are ignored. When posted, it clears history, shows loading, clears the error flag
     * and loads the new URL, then forces a reload 200 ms later.
     */
    public void loadNewUrl(String newUrl) {
        if (TextUtils.isEmpty(newUrl)) {
            return;
        }
        mUrl = newUrl;
        if (null != mHandler && null != mWebView) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.clearHistory();
                    if (!isPageLoading()) {
                        showPageLoading();
                    }
                    isPageError = false;
                    loadUrl();
                    mWebView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.reload();
                        }
                    }, 200);
                }
            });
        }
    }

    /**
     * Returns without launching when the user first has to register. Otherwise it opens the pay
     * screen with price 0f and the "detail" entry, then reports the pay source.
     */
    @CheckLogin(loginType = 2, to = PocketCourseDetailActivity.class)
    public void goToPocketClassPay(String courseId, String source) {
        boolean needToRegister = CommonUtils.needToRegister(getContext());
        if (needToRegister) {
            return;
        }
        PocketNewClassPayActivity.launch(getContext(), courseId, 0f, "detail", source);
        EmbedPointReporter.reportPayNewSource(courseId);
    }

    /**
     * Skipped for empty URLs. On error it hides the WebView and shows the retry view, with a toast
     * when the attempt was a retry. Otherwise it shows the page and stops loading. Either way it
     * sets the title, fades the page in once, marks the load finished and broadcasts message 7016.
     */
    public void pageFinished(WebViewEx webView, String url) {
        if (!TextUtils.isEmpty(url)) {
            if (isPageError) {
                if (mWebView != null)
                    mWebView.setVisibility(View.GONE);
                if (isClickErrorRefresh) {
                    ToastUtils.showToast(mContext, "网络异常，请稍后重试", 2000);
                }
                showNetworkErrorWithRefresh();
            } else {
                if (mWebView != null) {
                    mWebView.setVisibility(View.VISIBLE);
                }
                stopPageLoading();
            }
            setPageTitle();
            showAlphaAnimation(webView);
            isLoadFinish = true;
            Message message = Message.obtain();
            message.what = 7016;
            AppEngine.getInstance().getCoreManager().broadcastMessage(message);
        }
    }

}
