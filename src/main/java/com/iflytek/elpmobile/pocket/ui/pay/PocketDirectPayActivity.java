/*
 * Shows a payment web page in an embedded Tencent smtt WebView and hands the payment app's links
 * off to that app. `launch` builds the Intent. It carries the URL (passed through `matchingUrl`),
 * the title and web type, plus a toolbar visibility and a param-verify flag read from the URL's
 * query string. `onCreate` shows the loading state, then `initView` reads those extras, wires the
 * header and the two JS bridges, configures the WebView and loads the URL. `mWvc` takes each
 * navigation from there. WeChat and Alipay scheme links go to external apps and close this screen
 * a second later, and web links reload in place. `onBackPressed` picks its action from
 * `mBackType`.
 */
package com.iflytek.elpmobile.pocket.ui.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.app.zxuilib.utils.StatusBarUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.bridge.BackType;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.ui.widget.dsbridge.BridgeUtils;
import com.iflytek.elpmobile.framework.ui.widget.dsbridge.NativeBridge;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 先验支付
 */
public class PocketDirectPayActivity extends BaseLoadingActivity {


    /**
     * Intent extra keys shared by `launch` and `initView`; `launch` writes the title and URL with
     * matching string literals instead of these constants.
     */
    private static final String KEY_URL = "key_url";
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_WEB_TYPE = "key_web_type";
    private static final String KEY_BACK_TYPE = "key_back_type";
    private static final String TAG = "WebDetailActivity";
    private Context mContext;
    private String mUri;
    private HeadView mHeadview;
    private WebViewEx mWebView;
    /**
     * `onBackPressed` switches on this value; `shouldOverrideUrlLoading` resets it to NOR when a
     * navigation is blocked for lack of network.
     */
    private BackType mBackType = BackType.NOR;
    /**
     * `initView` replaces this default with the title extra, which is null when the extra is
     * absent.
     */
    private String mTitle = "活动详情";
    private FrameLayout mRootView;
    private String mWebType;
    private LinearLayout mLayoutHead;
    private ImageView mHeadBgImage;

    private final String INTERFACE_TAG = "AppInterface";
    private static final String KEY_TOOLBAR_VISIBILITY = "key_toolbar_visibility";
    private static final String KEY_OPEN_PARAM_VERIFY = "key_open_param_verify";
    /**
     * When true, each http or https navigation inside the page is rewritten through `matchingUrl`
     * before loading; `initView` may set it from the Intent extra.
     */
    private boolean mOpenTokenVerify = true;
    private LinearLayout mLayoutContainer;

    /**
     * Posts `finish` one second ahead on the main-thread handler, so the screen closes shortly
     * after a payment app has been started rather than at once.
     */
    private void delayedFinish() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }

    /**
     * The field initializer runs at construction, so the handler exists before any WebView
     * callback can call `delayedFinish`.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());


    /**
     * Reads the backType query parameter, defaulting to 1. For example, "?backType=2" gives 2,
     * while "?backType=x" logs the parse error and keeps 1.
     */
    public static int getBackType(String uri) {
        int intBackType = 1;
        Map<String, String> map = StringUtils.parseQueryParams(uri);
        if (map != null && map.containsKey("backType")) {
            try {
                intBackType = Integer.parseInt(map.get("backType"));
            } catch (NumberFormatException e) {
                Logger.log(TAG, e.getMessage());
            }
        }
        return intBackType;
    }

    /**
     * Reads toolbarVisibility from the query string, defaulting to 1. The value is later mapped by
     * `setToolbarVisibility` (0 gone, 1 visible, 2 invisible).
     */
    public static int getToolBarVisibility(String uri) {
        int visibility = 1;
        Map<String, String> map = StringUtils.parseQueryParams(uri);
        if (map != null && map.containsKey("toolbarVisibility")) {
            try {
                visibility = Integer.parseInt(map.get("toolbarVisibility"));
            } catch (NumberFormatException e) {
                Logger.log(TAG, e.getMessage());
            }
        }
        return visibility;
    }

    /**
     * Defaults to true when the parameter is absent. When present, only a case-insensitive "true"
     * yields true, so "?openParamVerify=no" gives false.
     */
    public static boolean openParamVerify(String uri) {
        boolean openParamVerify = true;
        Map<String, String> map = StringUtils.parseQueryParams(uri);
        if (map != null && map.containsKey("openParamVerify")) {
            try {
                openParamVerify = Boolean.parseBoolean(map.get("openParamVerify"));
            } catch (NumberFormatException e) {
                Logger.log(TAG, e.getMessage());
            }
        }
        return openParamVerify;
    }

    /**
     * Delegates to `WebDetailActivity.matchingUrl`; every call in this class passes a null
     * WebView.
     */
    public static String matchingUrl(String rawUrl, WebView mWebView) {
        return WebDetailActivity.matchingUrl(rawUrl, mWebView);
    }

    @Override
    protected boolean getNeedSetStatusBarTopMargin() {
        return true;
    }

    WebViewClient mWvc =
            new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Takes the title from `mWebView`, not from the callback's view, and replaces
                    // the Intent title with the page's own title once loading finishes.
                    String title = mWebView.getTitle();
                    setHeadTitle(title);
                    stopPageLoading();
                }

                @Override
                public void onPageStarted(WebView view, String s, Bitmap bitmap) {
                    // Colour 0 is fully transparent, so the page shows over whatever lies behind
                    // the WebView.
                    view.setBackgroundColor(0);
                    super.onPageStarted(view, s, bitmap);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // 检测网络状况
                    if (!OSUtils.isNetworkAvailable(mContext)) {
                        ToastUtils.showToast(mContext, "似乎已断开与网络的链接，请稍后再试哦~", 3000);
                        mBackType = BackType.NOR;
                        return true;
                    }

                    if (TextUtils.isEmpty(url)) {
                        return super.shouldOverrideUrlLoading(view, url);
                    }


                    // 微信支付回车处理
                    try {
                        // An ACTION_VIEW Intent on the raw URL opens whichever app handles the
                        // scheme; Alipay is matched in both capitalisations of startApp. If
                        // `startActivity` throws because no app handles it, the catch falls back
                        // to default handling and the screen is not finished.
                        if (url.startsWith("weixin://wap/pay?")) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            startActivity(intent);
                            delayedFinish();
                            return true;
                        } else if (url.startsWith("alipays://platformapi/startApp?")
                                || url.startsWith("alipays://platformapi/startapp?")) {//支付宝支付回车处理
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                            delayedFinish();
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return super.shouldOverrideUrlLoading(view, url);
                    }

                    // Web URLs are loaded by this code and the navigation is consumed. If
                    // `mWebView` is null, control reaches `return false` and the WebView loads the
                    // URL itself.
                    if (URLUtil.isNetworkUrl(url)) {
                        if (mWebView != null) {
                            if (mOpenTokenVerify) {
                                url = matchingUrl(url, null);
                            }
                            mWebView.loadUrl(url);
                            return true;
                        }
                    } else {
                        //处理微信支付网址回车处理
                        if (url.startsWith("https://wx.tenpay.com")) {
                            Map<String, String> header = new HashMap<>();
                            header.put("Referer", "www.app.example");
                            mWebView.loadUrl(url, header);
                            return true;
                        } else {
                            // Other non-web schemes get the superclass's default handling.
                            return super.shouldOverrideUrlLoading(view, url);
                        }
                    }
                    return false;
                }
            };

    /**
     * Returns early when the URL extra is empty, leaving every view field null. That is why
     * `setHeadTitle` and `setToolbarVisibility` check for null before use.
     */
    @SuppressLint("WrongViewCast")
    private void initView() {
        mUri = getIntent().getStringExtra(KEY_URL);
        mTitle = getIntent().getStringExtra(KEY_TITLE);
        mWebType = getIntent().getStringExtra(KEY_WEB_TYPE);
        if (TextUtils.isEmpty(mUri)) return;
        mHeadBgImage = (ImageView) findViewById(R.id.img_head_bg);
        mLayoutContainer = (LinearLayout) findViewById(R.id.layout_container);
        StatusBarUtils.applyStatusBar(this, mLayoutContainer);
        mRootView = (FrameLayout) findViewById(R.id.banner_detail_root_view);
        mLayoutHead = (LinearLayout) findViewById(R.id.layout_head);
        mHeadview = (HeadView) findViewById(R.id.head_view);
        mHeadview.setRightViewStatus(View.GONE);
        mHeadview.setHeadTitle(mTitle);

        mHeadview.setHeadListener(new HeadView.OnHeadClickListener() {
            @Override
            public void onRightViewClick(View v, View view) {

            }

            @Override
            public void onLeftViewClick() {
                onBackPressed();
            }
        });
        // Applied only when the extra is present; `launch` always writes it.
        if (getIntent().hasExtra(KEY_TOOLBAR_VISIBILITY)) {
            int visibility = getIntent().getIntExtra(KEY_TOOLBAR_VISIBILITY, 1);
            setToolbarVisibility(visibility);
        }
        if (getIntent().hasExtra(KEY_OPEN_PARAM_VERIFY)) {
            mOpenTokenVerify = getIntent().getBooleanExtra(KEY_OPEN_PARAM_VERIFY, true);
        }
        mWebView = (WebViewEx) findViewById(R.id.banner_wbeview);
        // Two listener routes reach the same helpers: `WebViewEx`'s native listener and the
        // `NativeBridge` JS SDK both drive the title and toolbar through `setHeadTitle` and
        // `setToolbarVisibility`.
        mWebView.setNativeViewListener(new WebViewEx.NativeViewListener() {
            @Override
            public void setSelfTitle(String pageTitle) {
                setHeadTitle(pageTitle);
            }


            @Override
            public void setSelfToolbarVisibility(int visibility) {
                setToolbarVisibility(visibility);
            }
        });
        mWebView.setJSSdkNativeViewListener(new NativeBridge() {
            @Override
            public void nativeGoBack() {
                onBackPressed();
            }

            @Override
            public void setGoBackType(int type, String callbackName) {
                // The back type and its callback name are handed to the WebView; this does not
                // change `mBackType`.
                if (mWebView != null) {
                    mWebView.setGoBackType(type, callbackName);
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
            public void setStatusBarBackground(String bgColor, String picUrl) {
                // A non-empty colour string wins over the picture URL; `Color.parseColor` accepts
                // forms such as "#RRGGBB".
                if (!TextUtils.isEmpty(bgColor)) {
                    mHeadBgImage.setBackgroundColor(Color.parseColor(bgColor));
                } else if (!TextUtils.isEmpty(picUrl)) {
                    ImageLoader.INSTANCE.loadImage(picUrl, mHeadBgImage);
                }
            }

            @Override
            public void setModel(int model) {
                // Binds this bridge instance with the mode number the page sent.
                BridgeUtils.bindBridge(this, model);
            }
        });

        // Default caching, no zoom, DOM storage and an 8 MB app cache (1024 * 1024 * 8 = 8,388,608
        // bytes). The app cache and the database both live in the application's cache directory.
        WebSettings settings = mWebView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        mWebView.setHorizontalScrollbarOverlay(false);
        mWebView.setVisibility(View.VISIBLE);
        mWebView.setVerticalScrollbarOverlay(false);
        // 不让用户通过双击或者缩放来控制页面大小;
        settings.setSupportZoom(false);

        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setLongClickable(false);
        mWebView.getSettings().setDomStorageEnabled(true);

        mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        mWebView.getSettings().setAppCachePath(appCachePath);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(appCachePath);
        // The client is attached before the first `loadUrl`, so the first page's finish callback
        // can stop the loading indicator.
        mWebView.setWebViewClient(mWvc);
        // An initial tenpay URL is loaded with a Referer header; all other URLs load plainly.
        if (!TextUtils.isEmpty(mUri) && mUri.startsWith("https://wx.tenpay.com")) {
            Map<String, String> header = new HashMap<>();
            header.put("Referer", "http://www.app.example");
            mWebView.loadUrl(mUri, header);
        } else {
            mWebView.loadUrl(mUri);
        }
    }


    private void initialize() {
        initView();
    }

    /**
     * Same as the four-argument form with a null web type.
     */
    public static void launch(Context context, String url, String title) {
        launch(context, url, title, null);
    }

    public static void launch(Context context, String url, String title, String webType) {
        // An empty URL is silently ignored and no screen opens.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, PocketDirectPayActivity.class);
        // NEW_TASK lets a non-Activity context start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_title", title);
        intent.putExtra(KEY_WEB_TYPE, webType);
        intent.putExtra("key_url", matchingUrl(url, null));
        // Toolbar visibility and the verify flag are parsed from the raw URL, while the stored URL
        // is the `matchingUrl` result.
        int visibility = getToolBarVisibility(url);
        intent.putExtra(KEY_TOOLBAR_VISIBILITY, visibility);
        boolean openParamVerify = openParamVerify(url);
        intent.putExtra(KEY_OPEN_PARAM_VERIFY, openParamVerify);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before `initialize`, because `initView` looks up views in it.
        setContentView(R.layout.activity_pocket_web_detail);
        this.mContext = this;
        showPageLoading();
        initialize();
    }

    @Override
    public boolean onMessage(Message msg) {
        // Returning false reports that no message is handled here.
        return false;
    }

    private void setHeadTitle(String title) {
        if (mHeadview != null) {
            mHeadview.setHeadTitle(title);
        }
    }

    private void setToolbarVisibility(int visibility) {
        if (mLayoutHead == null) {
            return;
        }
        // Any value other than 0, 1 or 2 falls back to visible; for example, 5 shows the header.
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

    @Override
    public void onBackPressed() {
        // WEBVIEW steps back through page history when it can. JS calls the named page function; a
        // callback "onBack" becomes "javascript:onBack()". Either case falls through to closing
        // the screen when there is no history or no callback name.
        switch (mBackType) {
            case WEBVIEW:
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                    return;
                }
                break;
            case JS:
                String callbackName = mBackType.getCallBackName();
                if (mWebView != null && !TextUtils.isEmpty(callbackName)) {
                    String jsFunction = String.format("javascript:%s()", callbackName);
                    mWebView.loadUrl(jsFunction);
                    return;
                }
                break;
            default:
                super.onBackPressed();
                return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The root's children are removed before the WebView is destroyed, so it is detached from
        // the hierarchy first.
        if (mRootView != null) {
            mRootView.removeAllViews();
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

}
