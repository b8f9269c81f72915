/*
 * Hosts a course-detail web page in a WebViewEx and connects it to native screens. onCreate reads
 * the course id, url, recommend flag and source from the intent, sets up the header, registers the
 * script bridge and page client, and then matchUrl builds or extends the page address and loads
 * it. The page calls back through AppInterface, whose methods post to the main-thread handler to
 * toggle the share button, open the pay or homework screens, mark cart refreshes, or report
 * results to a named script callback. The activity also observes the cart manager and app-wide
 * messages and reloads the page when a matching course or homework changes. Page-client callbacks
 * set the toolbar, title, share button and loading state, and send one load-time report per load
 * attempt.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.framework.bridge.aop.AOPIntercept;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.login.aop.CheckLogin;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.manager.TrolleyManager;
import com.iflytek.elpmobile.pocket.ui.base.BaseAppInterface;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.model.LessionHomework;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.TrolleyInfo;
import com.iflytek.elpmobile.pocket.ui.pay.PocketNewClassPayActivity;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;
import com.iflytek.elpmobile.pocket.ui.utils.UserPrefs;
import com.iflytek.elpmobile.pocket.ui.widget.JoinQQGroupDialog;
import com.iflytek.elpmobile.pocket.urls.ApiUrls;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONObject;

import java.util.Map;
import java.util.Set;

/**
 * 功能:课程详情
 */
public class PocketCourseDetailActivity extends BaseLoadingActivity implements View.OnClickListener,
        TrolleyManager.TrolleyObserver {

    /**
     * Name under which the bridge object is exposed to page script. It is passed both to the
     * AppInterface constructor and to addJavascriptInterface, so the two registrations always
     * agree.
     */
    private final String APP_INTERFACE_NAME = "androidObj";

    private TextView mTvTitle;

    private WebViewEx mWebView;

    private String mCourseId;
    private String mSourceFrom;
    private String mUrl;

    private ImageView mImgHeadRight;

    /**
     * Created during field initialisation, so it posts to the thread that built the activity.
     * Bridge methods route their view work through it, and onDestroy drops any posts still
     * pending.
     */
    private final Handler mHandler = new Handler();

    private boolean needShowRecommend = false;//是否需要显示课程推荐

    /**
     * Once page script has shown or hidden the share button, setShareViewStatus returns early and
     * stops applying its URL rules.
     */
    private boolean isDynamicShowShare = false;

    /**
     * Set by the cart observer when a change touches this course. onResume consumes it with a
     * single reload.
     */
    private boolean needFresh = false;
    /**
     * Flipped by bridge operations 4 and 5. While it is true, every onPause sends a cart refresh
     * notice and broadcasts message 20017 carrying mTrolleyCourseId. Because the calls flip it
     * rather than set it, an even number of calls leaves nothing pending.
     */
    private boolean needFreshTrolley = false;
    private String mTrolleyCourseId;

    /**
     * Ensures the fade-in runs only after the first finished page.
     */
    private boolean isAlphaAnimationShow = false;
    private RelativeLayout mLayoutHead;

    /**
     * Set by message 5000 before the start url is rebuilt. It lets doUpdateVisitedHistory or
     * pageFinished clear the back history once, so Back leaves the screen instead of returning to
     * earlier pages.
     */
    private boolean isReloadUrl = false;
    private boolean isReloadUrlPageStarted = false;

    /**
     * isPageError is set by onReceivedError and decides between the error view and hiding the
     * loader. isRetryType marks loads started from the retry action. isFirstEnter limits the
     * load-time report to one per load attempt.
     */
    private boolean isPageError = false;
    private boolean isRetryType = false;
    private boolean isFirstEnter = true;

    private AppInterface mAppInterface;

    /**
     * Video header whose visibility the page controls through setVideoHeadVisibility. Its own back
     * and share buttons are wired in onCreate.
     */
    private View mViewVideoHeadLayout;

    private static final String KEY_TOOLBAR_VISIBILITY = "key_toolbar_visibility";

    @AOPIntercept
    private class AppInterface extends BaseAppInterface {

        /**
         * Sets the interface name to the same constant used when the object is registered on the
         * view.
         */
        public AppInterface(WebViewEx webView, WebViewEx.NativeViewListener nativeViewListener) {
            super(webView, nativeViewListener);
            setJSInterfaceName(APP_INTERFACE_NAME);
        }

        /**
         * Dispatches on an integer code. 0 and 1 hide or show the share button and lock it against
         * the URL rules. 2 needs a value of exactly two '|'-separated parts before it reports, so
         * "a|b" reports while "a" or "a|b|c" do nothing. 3 opens the group dialog, 4 and 5 both
         * flip the cart flag, 6 runs jumpTrolley, 7 calls openQQTemporaryChat, 8 opens homework,
         * and any other code is ignored.
         */
        @JavascriptInterface
        public void operation(final int operation, final String value) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    switch (operation) {
                        case 0://去除分享按钮
                            isDynamicShowShare = true;
                            mImgHeadRight.setVisibility(View.GONE);
                            break;
                        case 1://显示分享按钮
                            isDynamicShowShare = true;
                            mImgHeadRight.setVisibility(View.VISIBLE);
                            break;
                        case 2://埋点
                            if(!TextUtils.isEmpty(value)) {
                                String[] values = value.split("\\|");
                                // This return only ends the posted task, so an empty or malformed
                                // value silently skips the report.
                                if(values == null || values.length != 2) {
                                    return;
                                }
                                EmbedPointReporter.reportCartView3();
                            }
                            break;
                        case 3:
                            JoinQQGroupDialog.showJoinQQGroupDialog(PocketCourseDetailActivity.this, value);
                            break;
                        case 4:
                        case 5://切换购物车刷新标记
                            needFreshTrolley = !needFreshTrolley;
                            // Records the course id whichever way the flag flips. onPause sends it
                            // with message 20017.
                            mTrolleyCourseId = value;
                            break;
                        case 6://跳转购物车
                            jumpTrolley();
                            break;
                        case 7://打开QQ临时会话
                            CommonUtils.openQQTemporaryChat(PocketCourseDetailActivity.this, value);
                            break;
                        case 8://跳转本课作业
                            jumpToHomeworkCenter(value);
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        /**
         * 供H5层使用，执行操作后回调结果(1成功，0失败)
         * @param operation
         * @param value
         * @param callback
         */
        @JavascriptInterface
        public void operationWithCallback(final int operation, final String value, final String callback) {
            // Handles code 0 for homework, whose result comes from the JSON parse, and code 1 for
            // chat, which always counts as success. Any other code reports 0. The callback runs
            // even for unknown codes.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    boolean success = false;
                    switch (operation) {
                        case 0:
                            //跳转本课作业
                            success = jumpToHomeworkCenter(value);
                            break;
                        case 1:
                            CommonUtils.openQQTemporaryChat(PocketCourseDetailActivity.this, value);
                            success = true;
                            break;
                        default:
                            break;
                    }
                    // The callback name is inserted verbatim into the script. For example,
                    // callback "onDone" with success produces "javascript: onDone(1)". This call
                    // runs inside the posted task because it touches the view.
                    mWebView.loadUrl(String.format("javascript: %s(%d)", callback, success? 1 : 0));
                }
            });
        }

        @JavascriptInterface
        public void clickButton(final int type, final String courseId, final String source) {
            // Only type 1 is handled: it opens the pay flow with the page's course id and source.
            // All other types do nothing.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    switch (type) {
                        case 1:
                            goToPocketClassPay(courseId, source);
                            break;
                    }
                }
            });
        }

        @JavascriptInterface
        public void buryCourseDetailActionLog(final String action) {
            // Runs directly on the bridge call without posting, since it touches no views.
            EmbedPointReporter.reportYuekeSource(action);
        }

        /**
         * 设置视频头部(返回按钮)是否显示
         * @param visibility
         */
        @JavascriptInterface
        public void setVideoHeadVisibility(final int visibility) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Page values differ from Android constants here: 0 shows the video header,
                    // and every other value, for example 4 or 8, hides it.
                    if(visibility == 0) {
                        mViewVideoHeadLayout.setVisibility(View.VISIBLE);
                    } else {
                        mViewVideoHeadLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     *
     * @param context
     * @param courseId 课程ID
     * @param url 链接地址
     */
    public static void launch(Context context, String courseId, String url) {
        // Same as the four-argument overload with the recommendation panel off.
        launch(context, courseId, url, false);
    }

    public static void launch(Context context, String courseId, String url, boolean needRecommend) {
        Intent intent = new Intent(context, PocketCourseDetailActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("url", url);
        intent.putExtra("needRecommend", needRecommend);
        // The source comes from the url's query. For example, "...?source=banner" gives "banner",
        // and a url without that parameter gives "".
        intent.putExtra("from", getPaySource(url));
        // Toolbar visibility is worked out from the url at launch. onCreate applies it before the
        // page loads.
        intent.putExtra(KEY_TOOLBAR_VISIBILITY, PocketWebDetailActivity.getToolBarVisibility(url));
        context.startActivity(intent);
    }

    /**
     * Variant where the caller supplies the source directly instead of having it parsed from the
     * url.
     */
    public static void launch(Context context, String courseId, String url, boolean needRecommend, String from) {
        Intent intent = new Intent(context, PocketCourseDetailActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("url", url);
        intent.putExtra("needRecommend", needRecommend);
        intent.putExtra("from", from);
        intent.putExtra(KEY_TOOLBAR_VISIBILITY, PocketWebDetailActivity.getToolBarVisibility(url));
        context.startActivity(intent);
    }

    /**
     * Returns "" when parsing yields no map or the map lacks "source", never null from this
     * method's own branches.
     */
    public static String getPaySource(String source) {
        Map<String, String> paramMap = StringUtils.parseQueryParams(source);
        if(paramMap != null && paramMap.containsKey("source")) {
            return paramMap.get("source");
        }
        return "";
    }

    private void embedding(boolean isExpose, String courseId) {
        // Reports only for exposed detail pages that have a course id. An empty id is skipped.
        if(isExpose && !TextUtils.isEmpty(courseId)) {
            EmbedPointReporter.ignoreEmbedValue(courseId);
        }
    }

    /**
     * The parse runs before navigation, so malformed JSON returns false and never opens the
     * homework center. A successful parse keeps the homework so message 20013 can match its id
     * later. An empty value returns true without navigating.
     */
    private boolean jumpToHomeworkCenter(final String value) {
        try {
            if (!TextUtils.isEmpty(value)) {
                mLessionHomework = new Gson().fromJson(value, LessionHomework.class);
                CommonUtils.jumpToHomeworkCenter(this, value);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private LessionHomework mLessionHomework;

    private void matchUrl() {
        String url;
        // Without a supplied url, the detail address is assembled from the base url, courseId and
        // needRecommend. source and from=container are added only when a source is known. The
        // toolbar is hidden both through the url parameter and on the native header.
        if (TextUtils.isEmpty(mUrl)) {//拼接课程详情页地址
            StringBuilder sb = new StringBuilder(ApiUrls.courseDetailNewH5Url).append("courseId=").append(mCourseId).append("&")
                    .append("needRecommend=").append(needShowRecommend);
            if(!TextUtils.isEmpty(mSourceFrom)) {
                sb.append("&source=").append(mSourceFrom).append("&from=").append("container");
            }
            sb.append("&toolbarVisibility=0");
            setToolbarVisibility(0);
            url = BaseAppInterface.matchingUrl(sb.toString(), mWebView);
            // For logged-out users, the "token" parameter is passed through CommonUtils.replace
            // with an empty value before loading.
            if(!CommonUtils.isLogin()) {
                url = CommonUtils.replace(url, "token", "");
            }
            mUrl = url;
            mWebView.loadUrl(mUrl);
            embedding(true, mCourseId);
        } else {
            // A supplied url is treated as a detail page when it contains "pocket/detail". Only
            // then does it get the recommend flag and the hidden toolbar, while every supplied url
            // gets mockVersion appended.
            boolean isShowDetail = mUrl.contains("pocket/detail");
            // Query parameters are read from the url as supplied, before it is rewritten.
            Map<String, String> paramMap = CommonUtils.getQueryParams(mUrl);
            StringBuilder sb = new StringBuilder(BaseAppInterface.matchingUrl(mUrl, mWebView));
            if(isShowDetail) {
                sb.append("&").append("needRecommend=").append(needShowRecommend).append("&toolbarVisibility=0");
                setToolbarVisibility(0);
            }
            // 添加版本号
            sb.append("&mockVersion=").append(AppInfo.APP_VERSION_CODE);
            url = sb.toString();
            if(!CommonUtils.isLogin()) {
                url = CommonUtils.replace(url, "token", "");
            }
            mUrl = url;
            mWebView.loadUrl(mUrl);
            // Replaces the intent's course id with the url's courseId parameter, which is null
            // when the url lacks it. Cart matching and share reporting then use this value.
            mCourseId = paramMap.get("courseId");
            embedding(isShowDetail, mCourseId);
        }
    }

    @Override
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Start of the load timer. The first onPageFinished reports the elapsed milliseconds, and
        // onTryRefreshAgain resets it.
        startTime = System.currentTimeMillis();
        setContentView(R.layout.activity_pocket_course_detail);
        // Reports the source tag and id stored in preferences together with the fixed page name
        // "courseDetail".
        EmbedPointReporter.reportBmllResource(UserPrefs.getString("embed_point_source_tag"),
                UserPrefs.getString("embed_point_source_id"), "courseDetail");
        // 注册订阅
        TrolleyManager.getInstance().registerObserver(this);
        // 细节-初始化_WEBVIEW
        mWebView = (WebViewEx) findViewById(R.id.webview);
        // The settings call is guarded both for missing settings and for pre-Lollipop devices.
        if (mWebView.getSettings() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(2);
        }

        // 细节-初始化_头部
        mLayoutHead = (RelativeLayout) findViewById(R.id.view_page_head);
        // Applied only when the launcher put the extra. Otherwise the header keeps its layout
        // state until matchUrl or a finished page sets it.
        if(getIntent().hasExtra(KEY_TOOLBAR_VISIBILITY)) {
            setToolbarVisibility(getIntent().getIntExtra(KEY_TOOLBAR_VISIBILITY, 1));
        }
        mTvTitle = (TextView) findViewById(R.id.txt_head_title);

        findViewById(R.id.img_head_back).setOnClickListener(this);
        mImgHeadRight = (ImageView) findViewById(R.id.img_head_right_img);
        mImgHeadRight.setOnClickListener(this);
        // Hidden until a finished page's url or the page script decides to show it.
        mImgHeadRight.setVisibility(View.GONE);

        // Lets the page set the native title and toolbar visibility. Visibility goes through the
        // same 0/1/2 mapping as url-driven changes.
        mAppInterface = new AppInterface(mWebView, new WebViewEx.NativeViewListener() {
            @Override
            public void setSelfTitle(String title) {
                mTvTitle.setText(title);
            }

            @Override
            public void setSelfToolbarVisibility(int visibility) {
                PocketCourseDetailActivity.this.setToolbarVisibility(visibility);
            }
        });
        mWebView.addJavascriptInterface(mAppInterface, APP_INTERFACE_NAME);
        mWebView.setWebViewClient(webViewClient);

        // Video parameters are applied only when the extension object is available. Otherwise
        // playback keeps the view's defaults.
        if(mWebView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);// true表示标准全屏，false表示X5全屏
            data.putBoolean("supportLiteWnd", false);// false：关闭小窗；true：开启小窗
            data.putInt("DefaultVideoScreen", 1);// 1：以普通模式打开视频
            mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }

        // These extras must be read before matchUrl, which builds or rewrites the address from
        // them.
        mCourseId = getIntent().getStringExtra("courseId");
        mUrl = getIntent().getStringExtra("url");
        needShowRecommend = getIntent().getBooleanExtra("needRecommend", false);
        mSourceFrom = getIntent().getStringExtra("from");
        // A non-empty source is saved under "course_pay_source" so it outlives this screen.
        if(!TextUtils.isEmpty(mSourceFrom)) {
            UserPrefs.putString("course_pay_source", mSourceFrom);
        }
        // Whether to bypass the cache is decided from the launch url before the first load.
        if(PocketWebDetailActivity.getNoCache(mUrl)) {
            mWebView.getSettings().setCacheMode(2);
        }
        mViewVideoHeadLayout = findViewById(R.id.head_root_video);

        mViewVideoHeadLayout.findViewById(R.id.img_head_back_video).setOnClickListener(this);
        mViewVideoHeadLayout.findViewById(R.id.img_head_right_img_void).setOnClickListener(this);

        // The loader stays until pageFinished hides it or replaces it with the error view.
        showPageLoading();

        // Must run last, because it reads the view, flags and extras set above.
        matchUrl();
    }

    // 不保存页面状态
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
    private long startTime;
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
            super.doUpdateVisitedHistory(webView, url, isReload);
            // After a reset reload, the first history update clears the back stack and drops the
            // flag, so Back exits rather than revisiting pages from before the reset.
            if(isReloadUrl) {
                mWebView.clearHistory();
                isReloadUrl = false;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in this same view and reported as handled. Only a missing view
            // lets the default handling run.
            if(mWebView != null) {
                mWebView.loadUrl(url);
                return true;
            }
            return false;
        }

        @SuppressLint("NewApi")
        @Override
        public void onPageFinished(WebView view, String url) {
            // Reports once per load attempt with the retry flag, error state, url and elapsed
            // time. For example, a start at 10 000 ms and a finish at 11 200 ms report 1200.
            if(isFirstEnter) {
                isFirstEnter = false;
                EmbedPointReporter.reportZxwxShopOrDetail(false, isRetryType? 1 : 0, isPageError, url, System.currentTimeMillis() - startTime);
            }
            if (view instanceof WebViewEx) {
                pageFinished((WebViewEx) view, url);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Clears the background to transparent at every page start.
            view.setBackgroundColor(0);// 设置背景色
            if (view instanceof WebViewEx) {
                pageStarted((WebViewEx) view, url);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Stays true until onTryRefreshAgain clears it, so every later finish shows the error
            // view rather than the page.
            isPageError = true;
        }
    };

    /**
     * 页面开始加载
     *
     * @param view
     * @param url
     */
    public void pageStarted(WebViewEx view, String url) {
    }

    /**
     * 页面加载完成
     *
     * @param view
     */
    public void pageFinished(WebViewEx view, String url) {
        // An empty url leaves toolbar, title, share button and loader unchanged.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The toolbar is recomputed from each finished url, overriding earlier settings from
        // matchUrl or the page.
        setToolbarVisibility(PocketWebDetailActivity.getToolBarVisibility(url));

        if(isPageError) {
            showNetworkErrorWithRefresh();
        } else {
            stopPageLoading();
        }

        setPageTitle(url);
        setShareViewStatus(url);
        showAlphaAnimation(view);
        // History is cleared here only once the reloaded url contains "/#/pocket/detail".
        // Otherwise the flag stays set for doUpdateVisitedHistory.
        if(isReloadUrl) {
            if(url.contains("/#/pocket/detail")) {
                mWebView.clearHistory();
                isReloadUrl = false;
            }
        }
    }

    private void setShareViewStatus(String url) {
        if(isDynamicShowShare) {
            return;
        }
        // When script has not taken control, the button shows only for urls containing
        // pocket/detail, teacher/detail or motherDay, and is hidden for all others.
        if(!TextUtils.isEmpty(url) &&
          (url.contains("pocket/detail")
           || url.contains("teacher/detail")
           || url.contains("motherDay")
        )) {
            mImgHeadRight.setVisibility(View.VISIBLE);
        } else {
            mImgHeadRight.setVisibility(View.GONE);
        }
    }

    private void setPageTitle(String url) {
        // 设置标题
        String title = mWebView.getTitle();
        // An empty title with a known course id gets the default detail title. A title that is a
        // network url or the literal "null" becomes the teacher-introduction title on
        // course/teacher/detail pages and blank elsewhere. Any other title is shown as the page
        // gives it.
        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(mCourseId)) {
            mTvTitle.setText(R.string.str_activity_course_detail_title);
        } else if (URLUtil.isNetworkUrl(title) || TextUtils.equals(title, "null")) {// 如果等于网络Url
            if (!TextUtils.isEmpty(url) && url.contains("course/teacher/detail")) {
                mTvTitle.setText(R.string.str_p_teacher_introduce);
            } else {
                mTvTitle.setText("");
            }
        } else {
            mTvTitle.setText(mWebView.getTitle());
        }
    }

    private void showAlphaAnimation(View view) {
        // The view fades in from transparent over 500 ms, once per activity.
        if (view == null || isAlphaAnimationShow) {
            return;
        }
        view.setAlpha(0);
        view.animate().alpha(1).setDuration(500).setListener(null);
        isAlphaAnimationShow = true;
    }

    private void setToolbarVisibility(int visibility) {
        // A null header is skipped. Each branch checks the current state first to avoid redundant
        // visibility changes.
        if(mLayoutHead == null) return;
        // Codes map as 0 to GONE, 1 to VISIBLE and 2 to INVISIBLE, and every other value to
        // VISIBLE. For example, 5 shows the header.
        if(visibility == 0) {
            if(mLayoutHead.getVisibility() != View.GONE) {
                mLayoutHead.setVisibility(View.GONE);
            }
        } else if(visibility == 1) {
            if(mLayoutHead.getVisibility() != View.VISIBLE) {
                mLayoutHead.setVisibility(View.VISIBLE);
            }
        } else if(visibility == 2) {
            if(mLayoutHead.getVisibility() != View.INVISIBLE) {
                mLayoutHead.setVisibility(View.INVISIBLE);
            }
        } else {
            if(mLayoutHead.getVisibility() != View.VISIBLE) {
                mLayoutHead.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped on the first resume because onCreate already loaded the page. The expression
        // yields "true" when window.onResumeRefresh is undefined, so the refresh function is
        // called only when the page defines it.
        if(!isFirstOnResume && mWebView != null) {
            mWebView.evaluateJavascript("javascript:window.onResumeRefresh===undefined", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if(!TextUtils.equals(value, "true")) {
                        mWebView.loadUrl("javascript:onResumeRefresh()");
                    }
                }
            });
        }
        isFirstOnResume = false;
        // Reloads once for a cart change that matched this course while the screen was away.
        if (needFresh) {
            needFresh = false;
            mWebView.reload();
        }
    }

    @Override
    protected void onPause() {
        // The flag is not cleared here, so each pause repeats the notice (type 201) and the 20017
        // broadcast while the flag remains true.
        if (needFreshTrolley) {
            TrolleyManager.getInstance().notifyNeedRefresh(this, 201);
            Message triggerPayMessage = Message.obtain();
            triggerPayMessage.what = 20017;
            triggerPayMessage.obj = mTrolleyCourseId;
            AppEngine.getInstance().getCoreManager().broadcastMessage(triggerPayMessage);
        }
        super.onPause();
    }

    private boolean isFirstOnResume = true;

    @Override
    protected void onDestroy() {
        // Tears down the bridge, drops pending posted tasks so none run against a destroyed view,
        // and unregisters the observer added in onCreate.
        if(mAppInterface != null) {
            mAppInterface.destroy();
        }
        mHandler.removeCallbacksAndMessages(null);
        TrolleyManager.getInstance().unregisterObserver(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK before checking for the video player result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if(requestCode == 40001 && resultCode == RESULT_OK) {
            String json = data.getStringExtra("json");
            if(mWebView != null) {
                // The json extra is quoted as a script string literal, so {"a":1} becomes
                // videoPlayerCallBack("{\"a\":1}").
                mWebView.loadUrl(String.format("javascript:%s(%s)", "videoPlayerCallBack", JSONObject.quote(json)));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the web history first and leaves the screen only when no earlier page
        // remains.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        }
        else{
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through onBackPressed and consumed, so web history is honoured.
        // Other keys keep default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            onBackPressed();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onAddToTrolley(Set<SpecialCourseInfo> courses) {

        setNeedFreshValue(courses);

    }

    @Override
    public void onRemoveFromTrolley(Set<SpecialCourseInfo> courses) {

        setNeedFreshValue(courses);

    }

    private void setNeedFreshValue(Set<SpecialCourseInfo> courses) {

        // An empty set changes nothing. Cart goods are matched by getCourseId and other items by
        // getId. The first match with this course sets needFresh, and matching stops there.
        if (CommonUtils.setIsEmpty(courses)) {
            return;
        }
        for (SpecialCourseInfo specialCourseInfo : courses) {
            String courseId = (specialCourseInfo instanceof TrolleyInfo.CourseGood) ? ((TrolleyInfo.CourseGood) specialCourseInfo).getCourseId() : specialCourseInfo.getId();
            if (TextUtils.equals(courseId, mCourseId)) {
                needFresh = true;
                break;
            }
        }

    }

    @Override
    public void onBuyFromTrolley(Set<SpecialCourseInfo> courses) {

    }

    @Override
    public boolean onMessage(Message message) {

        // A null message returns false. Every other message returns true, including unhandled
        // codes.
        if (message == null) {
            return false;
        }

        switch (message.what) {

            case 20035:
                mWebView.reload();
                break;
            case 3004:
                mWebView.reload();
                break;
            case 25:
                int result = message.arg1;
                mWebView.setWXPayResult(result);
                break;
            case 20013://作业状态变化后刷新
                Object object = message.obj;
                String homeworkId = object == null? null : object.toString();
                // Reloads only when the changed homework id equals the one last opened through
                // jumpToHomeworkCenter. A null obj gives a null id, which matches only a homework
                // whose id is also null.
                if(mLessionHomework == null || !TextUtils.equals(homeworkId, mLessionHomework.getHomeworkId())) {
                    break;
                }
                mWebView.reload();
                break;
            case 5000:
                // Restores the intent's url, which may be null and then rebuilds the detail
                // address from mCourseId. It shows the loader and reloads with the history reset
                // armed.
                isReloadUrl = true;
                mUrl = getIntent().getStringExtra("url");
                showPageLoading();
                matchUrl();
                break;
            case 20017:
                object = message.obj;
                // Reloads only when the message carries this screen's current course id. A null
                // obj is ignored.
                if(object != null) {
                    String courseId = object.toString();
                    if(!TextUtils.equals(mCourseId, courseId)) {
                        break;
                    }
                    mWebView.reload();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onNeedRefresh(Activity activity, int type) {
    }

    @Override
    public void onOperationTrolleyFinish(boolean isSuccess, String courseId, int operation) {

    }

    @Override
    public void onOperationTrolleyStart(String courseId, int operation) {

    }

    /**
     *
     * @param courseId 课程id
     * @param courseType
     */
    @CheckLogin(loginType = 2, to = PocketCourseDetailActivity.class)
    public void goToPocketClassPay(final String courseId, final String courseType) {

        // Returns early when registration is still needed. Otherwise it opens the pay screen with
        // a zero price and the source "detail", then reports the course.
        if (CommonUtils.needToRegister(PocketCourseDetailActivity.this)) {
            return;
        }
        PocketNewClassPayActivity.launch(PocketCourseDetailActivity.this, courseId, 0.0f, "detail", courseType);
        EmbedPointReporter.reportYuekeCourseOpen(courseId);
    }

    public void jumpTrolley() {

        // After the registration check, this only reports the cart view and does not navigate.
        if (CommonUtils.needToRegister(PocketCourseDetailActivity.this)) {
            return;
        }
        EmbedPointReporter.reportCartView2();

    }

    /**
     * click event listener
     *
     * @param v clicked view
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both back buttons share back handling. The header share button also reports the course,
        // while the video header's share button only triggers the page's share().
        if (id == R.id.img_head_back || id == R.id.img_head_back_video) {
            onBackPressed();
        } else if (id == R.id.img_head_right_img) {
            mWebView.loadUrl("javascript:share()");
            EmbedPointReporter.reportOtherCourse(mCourseId);
        } else if (id == R.id.img_head_right_img_void) {
            mWebView.loadUrl("javascript:share()");
        }
    }

    @Override
    public void onTryRefreshAgain() {
        // Clears the error and re-arms the one-time report as a retry with fresh timing. It then
        // reloads mUrl, which matchUrl has already rewritten, so the address is not rebuilt.
        isPageError = false;
        isRetryType = true;
        isFirstEnter = true;
        startTime = System.currentTimeMillis();
        mWebView.loadUrl(mUrl);
    }
}
