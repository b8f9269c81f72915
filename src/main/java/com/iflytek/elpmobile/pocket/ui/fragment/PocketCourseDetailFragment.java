/*
 * Shows a course detail web page inside a fragment and links that page to native screens and
 * events. initView reads the course id, URL, recommendation flag, pay source and toolbar mode from
 * the arguments and sets up the web view. The page is loaded later, once per initView, the first
 * time the fragment becomes visible through setUserVisibleHint or onHiddenChanged. Page scripts
 * call back through the JsBridge registered as androidObj, and most of its calls are posted to the
 * main handler. Cart changes reported by the trolley observer, and app-wide messages handled in
 * onMessage, make the page reload or rebuild its URL.
 */
package com.iflytek.elpmobile.pocket.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.framework.bridge.aop.AOPIntercept;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.login.aop.CheckLogin;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.wechat.WechatUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.manager.TrolleyManager;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.PocketWebDetailActivity;
import com.iflytek.elpmobile.pocket.ui.base.BaseAppInterface;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingFragment;
import com.iflytek.elpmobile.pocket.ui.model.LessionHomework;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.TrolleyInfo;
import com.iflytek.elpmobile.pocket.ui.pay.PocketNewClassPayActivity;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;
import com.iflytek.elpmobile.pocket.ui.utils.UserPrefs;
import com.iflytek.elpmobile.pocket.ui.widget.JoinQQGroupDialog;
import com.iflytek.elpmobile.pocket.ui.widget.page.loadingview.PageLoadingView;
import com.iflytek.elpmobile.pocket.urls.ApiUrls;
import com.iflytek.elpmobile.pocketplayer.manager.WhiteListManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PocketCourseDetailFragment extends BaseLoadingFragment implements View.OnClickListener,
        TrolleyManager.TrolleyObserver {
    /**
     * Argument key for the toolbar mode (0, 1 or 2) that initView passes to setToolbarVisibility;
     * when the key is absent the mode is 1, so the header is shown.
     */
    private static final String KEY_TOOLBAR_VISIBILITY = "key_toolbar_visibility";
    private RelativeLayout headView;
    private WebViewEx webView;
    private TextView titleView;
    /**
     * Course being shown. It comes from the arguments and is replaced by the courseId query value
     * when a URL was supplied; it is matched against cart items and broadcast payloads.
     */
    private String courseId;
    private ImageView rightImageView;
    private Handler uiHandler;
    /**
     * Page URL from the arguments; when it is empty, loadCourseUrl builds its own URL from
     * courseDetailUrl instead.
     */
    private String url;
    private FrameLayout loadContainer;
    /**
     * Pay source from the "from" argument; it is appended as source= to built URLs and stored in
     * UserPrefs when it is not empty.
     */
    private String paySource;
    /**
     * Second header that the page shows or hides through setVideoHeadVisibility; its back and
     * right buttons route to onClick.
     */
    private View videoHeadView;
    /**
     * 布局是否已加载过
     */
    private boolean initialized = false;

    /**
     * Bridge registered on the web view in initView and destroyed in onDestroy.
     */
    private JsBridge jsBridge;

    /**
     * Name under which page scripts reach the bridge, used both by the bridge constructor and by
     * addJavascriptInterface.
     */
    private final String jsInterfaceName = "androidObj";
    /**
     * Sent as the needRecommend query parameter on built URLs and on pocket/detail URLs.
     */
    private boolean needRecommend = false;
    /**
     * 屏蔽分享
     */
    private boolean shareLocked = false;
    /**
     * Homework most recently parsed by openHomeworkCenter; message 20013 reloads the page only
     * when its id matches this one.
     */
    private LessionHomework homework;

    /**
     * Set when a cart change mentions this course; onResume consumes it with a single reload.
     */
    private boolean inTrolley = false;
    /**
     * Flipped by bridge operation 4 or 5, so two such calls cancel each other out; while it is
     * true, every onPause sends a broadcast.
     */
    private boolean shouldNotifyOnPause = false;

    /**
     * Payload of the latest operation 4 or 5 call, sent as the obj of the 20017 broadcast in
     * onPause.
     */
    private String pendingPayload;
    /**
     * Makes the fade-in run only for the first finished page.
     */
    private boolean alphaShown = false;
    /**
     * Set by message 5000 so the rebuilt course page drops earlier back history; it is reset by
     * whichever of doUpdateVisitedHistory or pageFinished clears the history first.
     */
    private boolean clearHistoryPending = false;
    private boolean trolleyChecked = false;

    /**
     * Client installed in initView that hooks visit history, page start and finish, and link
     * navigation.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void doUpdateVisitedHistory(WebView webView, String s, boolean b) {
            super.doUpdateVisitedHistory(webView, s, b);
            // The clear runs after super has recorded the new entry, and the flag is reset so
            // later navigations keep their history.
            if (clearHistoryPending) {
                PocketCourseDetailFragment.this.webView.clearHistory();
                clearHistoryPending = false;
            }
        }

        @SuppressLint("NewApi")
        @Override
        public void onPageFinished(WebView webView, String s) {
            // Only WebViewEx instances reach pageFinished; other view types skip the toolbar,
            // title, share and fade updates.
            if (webView instanceof WebViewEx)
                pageFinished((WebViewEx) webView, s);
            super.onPageFinished(webView, s);
        }

        @Override
        public void onPageStarted(WebView webView, final String s, Bitmap bitmap) {
            // Color 0 is fully transparent in ARGB, so the container behind the view shows while
            // the page draws.
            webView.setBackgroundColor(0);
            if (webView instanceof WebViewEx)
                onPageStart((WebViewEx) webView, s);
            super.onPageStarted(webView, s, bitmap);
        }

        public boolean shouldOverrideUrlLoading(WebView webView, final String url) {
            // Links that fail the whitelist check are consumed by returning true without loading
            // anything.
            if (!WhiteListManager.getInstance().checkUrlValid(webView, url)) {
                return true;
            }
            // Allowed links are loaded by the fragment's own view and reported as handled; false,
            // which leaves navigation to the web view, is returned only when that field is null.
            if (PocketCourseDetailFragment.this.webView != null) {
                PocketCourseDetailFragment.this.webView.loadUrl(url);
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * 更新标题
     *
     * @param url
     */
    private void updateTitle(String url) {
        // When the page has no title but a course id is set, the default course title is used.
        // When the title is a network URL or the text "null", the teacher-introduction string is
        // used for course/teacher/detail URLs and a blank title for all others. Any other page
        // title is shown as is.
        String title = webView.getTitle();
        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(courseId)) {
            titleView.setText(R.string.str_activity_course_detail_title);
        } else if (URLUtil.isNetworkUrl(title) || TextUtils.equals(title, "null")) {
            if (!TextUtils.isEmpty(url) && url.contains("course/teacher/detail")) {
                titleView.setText(R.string.str_p_teacher_introduce);
            } else {
                titleView.setText("");
            }
        } else {
            titleView.setText(webView.getTitle());
        }
    }

    /**
     * 控制分享按钮显示
     */
    private void updateShareVisibility(String url) {
        // shareLocked is never reset, so after operation 0 or 1 the button is no longer updated
        // here for the rest of the fragment's life.
        if (shareLocked) {
            return;
        }
        // Share is shown for pocket/detail, teacher/detail or motherDay URLs unless the app type
        // is STUDENT_ONLY; any other URL, including an empty one, hides it.
        if (!TextUtils.isEmpty(url) && (url.contains("pocket/detail") || url.contains("teacher/detail") || url.contains("motherDay")) && AppConstants.appType
                != AppType.STUDENT_ONLY) {
            rightImageView.setVisibility(View.VISIBLE);
        } else {
            rightImageView.setVisibility(View.GONE);
        }
    }

    private void reportCourseSource(boolean report, String courseSource) {
        // The course id is passed to ignoreEmbedValue only when the caller asks for the report and
        // the id is not empty.
        if (report && !TextUtils.isEmpty(courseSource)) {
            EmbedPointReporter.ignoreEmbedValue(courseSource);
        }
    }

    /**
     * Parses the JSON into homework, which message 20013 uses later, and then opens the homework
     * center with the raw JSON. Empty input does nothing and still returns true. On
     * JsonSyntaxException it returns false, keeps the earlier homework and does not navigate.
     */
    private boolean openHomeworkCenter(String json) {
        try {
            if (!TextUtils.isEmpty(json)) {
                homework = new Gson().fromJson(json, LessionHomework.class);
                CommonUtils.jumpToHomeworkCenter(getContext(), json);
            }
            return true;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the source query value, or "" when the parser gives null or the key is missing.
     * Example: a URL ending in "?courseId=7&source=home" yields "home".
     */
    public static String getPaySource(String url) {
        Map<String, String> urlParams = StringUtils.parseQueryParams(url);
        String source = "";
        if (urlParams != null && urlParams.containsKey("source")) {
            source = urlParams.get("source");
        }
        return source;
    }

    @Override
    protected void initPageLoadingView() {
        super.initPageLoadingView();
        if (mPageLoadingView != null) {
            // The loading view created by the base class is told not to reserve the head bar
            // margin.
            mPageLoadingView.setHeadBarMargin(false);
        }
    }

    /**
     * Searches only inside loadContainer, so it works only after onViewCreated has assigned the
     * container; every view lookup in initView depends on this.
     */
    public <T extends View> T findViewById(@IdRes int id) {
        return loadContainer.findViewById(id);
    }

    @Override
    public ViewGroup getPageLoadingContainer() {
        // The base class places its loading view inside loadContainer.
        return loadContainer;
    }

    /**
     * Page scripts call these methods off the UI thread, so the methods that touch views or start
     * screens post their work to mHandler.
     */
    @AOPIntercept
    private class JsBridge extends BaseAppInterface {
        public JsBridge(@NonNull WebViewEx webView, WebViewEx.NativeViewListener listener) {
            super(webView, listener);
            // Uses the same name that initView passes to addJavascriptInterface.
            setJSInterfaceName(jsInterfaceName);
        }

        @JavascriptInterface
        public void clickButton(final int buttonId, final String courseId, final String source) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (1 == buttonId) {
                        goToPocketClassPay(courseId, source);
                    }
                }
            });
        }

        /**
         * Reached through operation 6 rather than called directly by scripts; it reports the cart
         * view only when the user does not need to register.
         */
        public void jumpTrolley() {
            if (!CommonUtils.needToRegister(PocketCourseDetailFragment.this.getContext())) {
                EmbedPointReporter.reportCartView2();
            }
        }

        @JavascriptInterface
        public void buryCourseDetailActionLog(String type) {
            EmbedPointReporter.reportYuekeSource(type);
        }

        @JavascriptInterface
        public void setVideoHeadVisibility(final int visible) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (visible == 0) {
                        videoHeadView.setVisibility(View.VISIBLE);
                    } else {
                        videoHeadView.setVisibility(View.GONE);
                    }
                }
            });
        }

        @JavascriptInterface
        public void operation(final int type, final String payload) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    switch (type) {
                        case 0:
                            shareLocked = true;
                            rightImageView.setVisibility(View.GONE);
                            break;
                        case 1:
                            shareLocked = true;
                            break;
                        case 2:
                            if (!TextUtils.isEmpty(payload)) {
                                // split takes a regex, so the pipe is escaped. "a|b" gives two
                                // parts and is reported, while "a|b|c" returns without a report,
                                // and an empty payload skips the report too.
                                String[] arr = payload.split("\\|");
                                if (arr == null || arr.length != 2) {
                                    return;
                                }
                                EmbedPointReporter.reportCartView3();
                            }
                            break;
                        case 3:
                            JoinQQGroupDialog.showJoinQQGroupDialog(PocketCourseDetailFragment.this.getContext(), payload);
                            break;
                        case 4:
                        case 5:
                            // This toggles the flag rather than setting it, so a second type 4 or
                            // 5 call disarms the broadcast but still replaces pendingPayload.
                            shouldNotifyOnPause = !shouldNotifyOnPause;
                            pendingPayload = payload;
                            break;
                        case 6:
                            jumpTrolley();
                            break;
                        case 7://qq客服
                            CommonUtils.openQQTemporaryChat(PocketCourseDetailFragment.this.getContext(), payload);
                            break;
                        case 8://跳转作业
                            openHomeworkCenter(payload);
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        @Override
        @JavascriptInterface
        public void openMiniApp(final String wxId, final String path, final String miniType) {
            // The mini-program launch is posted to the handler, like the other view-touching
            // calls.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    WechatUtils.launchMiniProgram(mContext, wxId, path, miniType);
                }
            });
        }

        @JavascriptInterface
        public void operationWithCallback(final int type, final String payload, final String callback) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    boolean result = false;
                    switch (type) {
                        case 0:
                            result = openHomeworkCenter(payload);
                            break;
                        case 1://qq客服
                            result = true;
                            CommonUtils.openQQTemporaryChat(PocketCourseDetailFragment.this.getContext(), payload);
                            break;
                        default:
                            break;
                    }
                    // Example: callback "onDone" with a true result loads "javascript: onDone(1)".
                    mWebView.loadUrl(String.format("javascript: %s(%d)", callback, result ? 1 : 0));
                }
            });
        }
    }

    private void initView() {
        // Registration here is paired with the unregister call in onDestroy.
        TrolleyManager.getInstance().registerObserver(this);
        webView = findViewById(R.id.webview);
        if (webView.getSettings() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The mixed content mode is set only on Lollipop and later, and only when settings are
            // available.
            webView.getSettings().setMixedContentMode(2);
        }
        headView = findViewById(R.id.view_page_head);
        // Applies the toolbar mode from the arguments before any page loads.
        setToolbarVisibility(getArguments().getInt(KEY_TOOLBAR_VISIBILITY, 1));
        titleView = findViewById(R.id.txt_head_title);
        rightImageView = findViewById(R.id.img_head_right_img);
        rightImageView.setOnClickListener(this);
        // The share button starts hidden; updateShareVisibility decides its state after each page
        // finishes.
        rightImageView.setVisibility(View.GONE);
        // The listener lets the page set the native title and toolbar mode directly.
        jsBridge = new JsBridge(webView, new WebViewEx.NativeViewListener() {
            @Override
            public void setSelfTitle(String title) {
                titleView.setText(title);
            }

            @Override
            public void setSelfToolbarVisibility(int visibility) {
                setToolbarVisibility(visibility);
            }
        });
        webView.addJavascriptInterface(jsBridge, jsInterfaceName);
        webView.setWebViewClient(webViewClient);
        // The video parameters bundle is sent only when the X5 extension object is present.
        if (webView.getX5WebViewExtension() != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("standardFullScreen", false);
            bundle.putBoolean("supportLiteWnd", false);
            bundle.putInt("DefaultVideoScreen", 1);
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", bundle);
        }
        // The arguments are stored here and used later by the deferred loadCourseUrl call.
        courseId = getArguments().getString("courseId");
        url = getArguments().getString("url");
        needRecommend = getArguments().getBoolean("needRecommend", false);
        paySource = getArguments().getString("from");
        if (!TextUtils.isEmpty(paySource)) {
            UserPrefs.putString("course_pay_source", paySource);
        }

        // getNoCache decides from the URL whether this page gets a different cache mode.
        if (PocketWebDetailActivity.getNoCache(url)) {
            webView.getSettings().setCacheMode(2);
        }

        videoHeadView = findViewById(R.id.head_root_video);
        View backVideo = videoHeadView.findViewById(R.id.img_head_back_video);
        backVideo.setOnClickListener(this);
        View rightView = videoHeadView.findViewById(R.id.img_head_right_img_void);
        rightView.setOnClickListener(this);
        // Marks the views as ready; the next visibility callback uses this flag to start the
        // single deferred load.
        initialized = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_pocket_course_web_detail, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The container must be assigned before initView, because the overridden findViewById
        // reads it.
        loadContainer = view.findViewById(R.id.fl_load_container);
        uiHandler = new Handler();
        initView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only on the first visible callback after initView, then clears the flag so later
        // visibility changes do not reload.
        if (initialized && isVisibleToUser) {
            loadCourseUrl();
            initialized = false;
        }
    }

    /**
     * 拼接课程详情地址并加载
     */
    private void loadCourseUrl() {
        // With no URL, the request is built as courseDetailUrl followed by courseId,
        // needRecommend, an optional source plus from=container, and toolbarVisibility=0. Example:
        // id 42, false and "home" give
        // "courseId=42&needRecommend=false&source=home&from=container&toolbarVisibility=0".
        boolean needResetSource = false;
        if (TextUtils.isEmpty(url)) {
            StringBuilder builder = new StringBuilder(ApiUrls.courseDetailUrl);
            builder.append("courseId=")
                    .append(courseId);
            builder.append("&")
                    .append("needRecommend=")
                    .append(needRecommend);
            if (!TextUtils.isEmpty(paySource)) {
                builder.append("&source=")
                        .append(paySource)
                        .append("&from=container");
            }
            builder.append("&toolbarVisibility=0");
            // The native header is hidden to match the toolbarVisibility=0 sent to the page.
            setToolbarVisibility(0);
            String finalUrl = BaseAppInterface.matchingUrl(builder.toString(), webView);
            // When the user is logged out, the token parameter is blanked with CommonUtils.replace
            // before the load.
            if (!CommonUtils.isLogin()) {
                finalUrl = CommonUtils.replace(finalUrl, "token", "");
            }
            webView.loadUrl(finalUrl);
            needResetSource = true;
        } else {
            // Parameters are appended with '&', so the supplied URL is expected to already carry a
            // query. Only pocket/detail URLs get needRecommend and toolbarVisibility, while
            // mockVersion is added to every supplied URL.
            final boolean from5522 = url.contains("pocket/detail");
            Map<String, String> params = CommonUtils.getQueryParams(url);
            StringBuilder builder = new StringBuilder(BaseAppInterface.matchingUrl(url, webView));
            if (from5522) {
                builder.append("&")
                        .append("needRecommend=")
                        .append(needRecommend);
                builder.append("&").append("toolbarVisibility=").append(0);
                setToolbarVisibility(0);
            }
            builder.append("&")
                    .append("mockVersion=")
                    .append(AppInfo.APP_VERSION_CODE);
            String finalUrl = builder.toString();
            finalUrl = !CommonUtils.isLogin() ? CommonUtils.replace(finalUrl, "token", "") : finalUrl;
            webView.loadUrl(finalUrl);
            // Only pocket/detail pages report the course source. courseId is taken from the
            // original URL's query, and it becomes null when that parameter is missing.
            needResetSource = from5522;
            courseId = params.get("courseId");
        }

        reportCourseSource(needResetSource, courseId);
    }

    public static final PocketCourseDetailFragment newInstance(String courseId, String url) {
        // Same as newInstanceWithRecommend with recommendation turned off.
        return newInstanceWithRecommend(courseId, url, false);
    }

    /**
     * Derives the "from" argument from the URL's source parameter and the toolbar mode from the
     * URL itself.
     */
    public static final PocketCourseDetailFragment newInstanceWithRecommend(String courseId, String url, boolean needRecommend) {
        Bundle bundle = new Bundle();
        bundle.putString("courseId", courseId);
        bundle.putString("url", url);
        bundle.putBoolean("needRecommend", needRecommend);
        bundle.putString("from", getPaySource(url));
        bundle.putInt(KEY_TOOLBAR_VISIBILITY, PocketWebDetailActivity.getToolBarVisibility(url));
        PocketCourseDetailFragment fragment = new PocketCourseDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * @param visibility 0 表示隐藏，1 表示显示，2 表示 占位但不可见
     */
    private void setToolbarVisibility(int visibility) {
        if (headView == null) {
            return;
        }
        if (visibility == 0) {
            if (headView.getVisibility() != View.GONE) {
                headView.setVisibility(View.GONE);
            }
        } else if (visibility == 1) {
            if (headView.getVisibility() != View.VISIBLE) {
                headView.setVisibility(View.VISIBLE);
            }
        } else if (visibility == 2) {
            if (headView.getVisibility() != View.INVISIBLE) {
                headView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (headView.getVisibility() != View.VISIBLE) {
                headView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onMessage(Message msg) {
        int what;
        if (msg == null) {
            return false;
        } else {
            what = msg.what;
        }
        switch (what) {
            case 3004:
            case 20035:
                webView.reload();
                break;
            case 25:
                final int resultCode = msg.arg1;
                webView.setWXPayResult(resultCode);
                break;
            case 5000:
                clearHistoryPending = true;
                showPageLoading();
                loadCourseUrl();
                break;
            case 20013:
                Object obj = msg.obj;
                // A null obj gives a null id, and the ids are compared with TextUtils.equals.
                String homeworkId = obj == null ? null : obj.toString();
                if (homework != null &&
                        TextUtils.equals(homeworkId, homework.getHomeworkId())) {
                    webView.reload();
                }
                break;
            case 20017: {
                Object statePayLoad = msg.obj;
                // This pairs with the 20017 broadcast from onPause: a detail fragment showing the
                // course named in the payload reloads.
                if (statePayLoad != null && TextUtils.equals(courseId, statePayLoad.toString())) {
                    webView.reload();
                }
            }
            break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Clearing initialized stops a late visibility callback from loading. The bridge, handler
        // callbacks and trolley observer are all released before super runs.
        initialized = false;
        jsBridge.destroy();
        uiHandler.removeCallbacksAndMessages(null);
        TrolleyManager.getInstance().unregisterObserver(this);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Gives fragments that are shown and hidden by transactions the same deferred first load.
        super.onHiddenChanged(hidden);
        if (initialized && !hidden) {
            loadCourseUrl();
            initialized = false;
        }
    }

    @Override
    public void onClick(View view) {
        // Both share buttons call the page's share(); only the main header button also reports the
        // course.
        int id = view.getId();
        if (R.id.img_head_right_img == id) {
            StringBuilder builder = new StringBuilder("javascript:share()");
            webView.loadUrl(builder.toString());
            EmbedPointReporter.reportOtherCourse(courseId);
        } else if (R.id.img_head_right_img_void == id) {
            StringBuilder builder = new StringBuilder("javascript:share()");
            webView.loadUrl(builder.toString());
        }
    }

    @Override
    public void onNeedRefresh(Activity activity, int desireAction) {

    }

    @Override
    public void onAddToTrolley(Set<SpecialCourseInfo> info) {
        updateTrolleyState(info);
    }

    @Override
    public void onRemoveFromTrolley(Set<SpecialCourseInfo> info) {
        updateTrolleyState(info);
    }

    @Override
    public void onBuyFromTrolley(Set<SpecialCourseInfo> info) {
    }

    @Override
    public void onOperationTrolleyStart(String operationDesc, int num) {

    }

    @Override
    public void onOperationTrolleyFinish(boolean isSuccess, String operationDesc, int num) {
    }

    /**
     * Ignores empty sets. CourseGood items are matched by getCourseId and all other items by getId
     * against courseId, and the first match sets inTrolley and stops the scan. The flag is cleared
     * only in onResume.
     */
    private void updateTrolleyState(Set<SpecialCourseInfo> info) {
        if (CommonUtils.setIsEmpty(info)) {
            return;
        }
        Iterator<SpecialCourseInfo> iterator = info.iterator();
        while (iterator.hasNext()) {
            SpecialCourseInfo courseInfo = iterator.next();
            if (TextUtils.equals(courseInfo instanceof TrolleyInfo.CourseGood ? ((TrolleyInfo.CourseGood) courseInfo).getCourseId
                    () : courseInfo.getId(), courseId)) {
                inTrolley = true;
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads once when the cart changed while the fragment was away, then clears the flag.
        if (inTrolley) {
            inTrolley = false;
            webView.reload();
        }
    }

    @Override
    public void onPause() {
        // While the flag is armed, each pause requests a trolley refresh with action 201 and
        // broadcasts 20017 with pendingPayload before super runs. The flag is not reset here, so
        // this repeats on every pause until toggled off.
        if (shouldNotifyOnPause) {
            TrolleyManager.getInstance().notifyNeedRefresh(getActivity(), 201);
            Message msg1 = Message.obtain();
            msg1.what = 20017;
            msg1.obj = pendingPayload;
            AppEngine.getInstance().getCoreManager().broadcastMessage(msg1);
        }
        super.onPause();
    }

    public void pageFinished(WebViewEx view, String url) {
        // An empty URL skips all updates. Otherwise the toolbar mode is recomputed from the URL,
        // the loader stops, the title, share button and fade-in are refreshed, and a pending
        // history clear runs once the URL contains /#/pocket/detail.
        if (!TextUtils.isEmpty(url)) {
            setToolbarVisibility(PocketWebDetailActivity.getToolBarVisibility(url));
            stopPageLoading();
            updateTitle(url);
            updateShareVisibility(url);
            showAlphaAnimation(view);
            if (clearHistoryPending && url.contains("/#/pocket/detail")) {
                webView.clearHistory();
                clearHistoryPending = false;
            }
        }
    }

    /**
     * Empty hook called from onPageStarted for WebViewEx views.
     */
    public void onPageStart(WebViewEx view, String url) {

    }

    private void showAlphaAnimation(View view) {
        // Fades the view from alpha 0 to 1 over 500 ms, only once per fragment.
        if (view != null && !alphaShown) {
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(500).setListener(null);
            alphaShown = true;
        }
    }

    @CheckLogin(loginType = 2, to = PocketCourseDetailActivity.class)
    public void goToPocketClassPay(String courseId, String source) {
        // Returns early while the user still needs to register. Otherwise it launches pay with 0f
        // and "detail" passed as is, then reports the course open.
        if (CommonUtils.needToRegister(getContext())) {
            return;
        }
        PocketNewClassPayActivity.launch(getContext(), courseId, 0f, "detail", source);
        EmbedPointReporter.reportYuekeCourseOpen(courseId);
    }

    /**
     * Same as newInstanceWithRecommend, except that the caller supplies the source instead of
     * having it read from the URL.
     */
    public static final PocketCourseDetailFragment newInstanceWithSource(String courseId, String url, boolean needRecommend, String source) {
        Bundle bundle = new Bundle();
        bundle.putString("courseId", courseId);
        bundle.putString("url", url);
        bundle.putBoolean("needRecommend", needRecommend);
        bundle.putString("from", source);
        bundle.putInt(KEY_TOOLBAR_VISIBILITY, PocketWebDetailActivity.getToolBarVisibility(url));
        PocketCourseDetailFragment fragment = new PocketCourseDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
