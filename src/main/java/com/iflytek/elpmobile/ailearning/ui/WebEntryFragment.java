/*
 * Hosts a WebViewEx page for a URL that newInstance prepares through WebDetailActivity. The page
 * is loaded lazily, the first time the fragment is shown. Link clicks stay inside the same view,
 * after a network check, a whitelist check and, when verification is on, URL rewriting. A
 * JavaScript interface exposes the current user's info. A weakly referencing handler runs token
 * refreshes, whose result is passed back to page script, and toasts. Back presses go to the page
 * history or to a script callback, depending on the view's back type.
 */
package com.iflytek.elpmobile.ailearning.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.network.AuthTokenManager;
import com.iflytek.app.zxcorelib.network.Callbacks;
import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.jsbridge.JsInterfaceNames;
import com.iflytek.elpmobile.framework.bridge.AppInterface;
import com.iflytek.elpmobile.framework.bridge.BackType;
import com.iflytek.elpmobile.framework.bridge.aop.AOPIntercept;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base2.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.manager.WhiteListManager;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.WeakReference;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class WebEntryFragment extends BaseFragment {

    private static final String TAG_PARAM_URL = "url";

    private static final String KEY_OPEN_PARAM_VERIFY = "key_open_param_verify";

    private static final int MSG_UPDATE_TOKEN = 1;

    private static final int MSG_SHOW_TOAST = 2;

    private static final int MSG_SHOW_TOAST_DURATION = 3;

    private View mRootView;

    private WebViewEx mWebView;

    private String mUrl = null;

    private boolean mOpenTokenVerify = true;

    private ExceptionalSituationPromptView mPromptView;

    /**
     * The verify flag comes from the raw URL, while the stored URL is the version rewritten by
     * matchingUrl.
     */
    public static WebEntryFragment newInstance(String url) {
        WebEntryFragment fragment = new WebEntryFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_OPEN_PARAM_VERIFY,WebDetailActivity.openParamVerify(url));
        bundle.putString(TAG_PARAM_URL, WebDetailActivity.matchingUrl(url, null));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

        // Without arguments, mUrl stays null and token verification stays on.
        if (getArguments() != null) {
            mUrl = getArguments().getString(TAG_PARAM_URL);
            mOpenTokenVerify = getArguments().getBoolean(KEY_OPEN_PARAM_VERIFY);
        }
    }

    private void initialize() {
        mPromptView = (ExceptionalSituationPromptView) mRootView.findViewById(R.id.rq_entry_promptview);
        mWebView = (WebViewEx) mRootView.findViewById(R.id.rq_entry_wbeview);
        // The bridge is registered before the page loads, so page script can call getUserInfo on
        // its first load.
        mWebView.addJavascriptInterface(new EntryAppInterface(getContext(), mWebView), JsInterfaceNames.INTERFACE_NAME_5);

        final WebSettings settings = mWebView.getSettings();
        // 设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.setHorizontalScrollbarOverlay(false);
        // 使 WebView 可见
        mWebView.setVisibility(View.VISIBLE);
        // 禁止纵向滚动条遮盖web视图
        mWebView.setVerticalScrollbarOverlay(false);
        // 关闭缩放
        settings.setSupportZoom(false);
        //设置水平滚动条是否显示
        mWebView.setHorizontalScrollBarEnabled(false);
        //设置长按事件
        mWebView.setLongClickable(false);
        // 开启 DOM storage API 功能
        mWebView.getSettings().setDomStorageEnabled(true);
        // 设置应用缓存大小的上限
        mWebView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        // 设置应用缓存文件的路径
        String webFilesPath = getContext().getCacheDir().getAbsolutePath();
        // The app cache and the database storage share the internal cache directory.
        mWebView.getSettings().setAppCachePath(webFilesPath);
        // 允许访问文件
        mWebView.getSettings().setAllowFileAccess(true);
        // 开启应用缓存功能
        mWebView.getSettings().setAppCacheEnabled(true);
        // 开启数据库的支持
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(webFilesPath);
        mWebView.setWebViewClient(mWvc);
    }


    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        // The root view is inflated and configured only once and reused when the view is
        // recreated.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.web_entry_fragment, container, false);
            initialize();
        }

        ViewGroup parent = (ViewGroup) mRootView.getParent();
        // Detaching from the old parent avoids the IllegalStateException Android throws when a
        // view that already has a parent is added again.
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public boolean onFragmentBackPressed() {
        // Returning true consumes the back press; false leaves it to the host.
        BackType backType = mWebView.getBackType();
        switch (backType) {
            case WEBVIEW:
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                    return true;
                }
                break;
            case JS:
                // js回调
                String backCallBack = mWebView.getBackType().getCallBackName();
                if (mWebView != null && !TextUtils.isEmpty(backCallBack)) {
                    // For example, a callback named onBack runs as "javascript:onBack()".
                    mWebView.loadUrl(String.format("javascript:%s()", backCallBack));
                    return true;
                }
                break;
            case NOR:
            default:
                break;
        }
        return false;
    }

    @Override
    public void onFragmentDestroy() {
        try {
            if (mWebView != null) {
                ViewParent parent = mWebView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(mWebView);
                }
                // Detaching and clearing children before destroy releases the view; the field is
                // then nulled so later callbacks see no view.
                mWebView.removeAllViews();
                mWebView.destroy();
                mWebView = null;
            }
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(joinPointDestroy, this, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            ex.printStackTrace();
        }
    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    private final Handler mHandler = new MyHandler(this);

    /**
     * Bound to the looper of the thread that constructs the fragment. The weak reference drops
     * messages once the fragment is collected.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<WebEntryFragment> fragmentRef;

        public MyHandler(WebEntryFragment fragment) {
            fragmentRef = new WeakReference<WebEntryFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {

            if (fragmentRef.get() == null) {
                return;
            }

            switch (msg.what) {
                case MSG_UPDATE_TOKEN:
                    fragmentRef.get().updateToken();
                    break;
                case MSG_SHOW_TOAST:
                    fragmentRef.get().showToast((String) msg.obj);
                    break;
                case MSG_SHOW_TOAST_DURATION:
                    // arg1 carries the toast duration.
                    fragmentRef.get().showToast((String) msg.obj, msg.arg1);
                    break;
            }
        }
    }

    /**
     * Asks for token access, then reports to page script; for example, success with "ok" runs
     * javascript:onTokenAccess(true,'ok').
     */
    public void updateToken() {
        AuthTokenManager.getInstance().requestTokenAccess(new Callbacks.TokenAccessCallback() {
            @Override
            public void onTokenAccess(boolean refreshSuccess, String message) {
                if (mWebView != null) {
                    mWebView.loadUrl(String.format("javascript:onTokenAccess(%s,'%s')", refreshSuccess, message));
                }
            }
        });
    }

    private void showToast(String toast) {
        // Uses a fixed duration of 3000.
        ToastUtils.show(mContext, toast, 3000);
    }

    private void showToast(String toast, int duration) {
        ToastUtils.show(mContext, toast, duration);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The URL loads only when the fragment becomes visible and no page has been loaded yet;
        // the loading prompt stays until onPageFinished hides it.
        if (!hidden && mWebView.getUrl() == null) {
            mPromptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
            mWebView.loadUrl(mUrl);
        }
    }

    WebViewClient mWvc = new WebViewClient() {

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            mPromptView.hidePrompt();
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            // Colour 0 is fully transparent, so the page background does not cover the prompt
            // view.
            webView.setBackgroundColor(0);
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // When offline, navigation is blocked after a toast, and the back type is reset so
            // back presses are no longer handled by the page.
            if (!OSUtils.isNetworkAvailable(mContext)) {
                ToastUtils.show(mContext, "似乎已断开与网络的链接，请稍后再试哦~", 3000);
                mWebView.mBackType = BackType.NOR;
                return true;
            }
            if (mWebView != null) {
                // URLs that fail the whitelist are swallowed without loading.
                if (!WhiteListManager.getInstance().checkUrlValid(webView, s))
                    return true;
                if (mOpenTokenVerify)
                    s = WebDetailActivity.matchingUrl(s, null);
                // Loads the URL in this view and returns true, keeping every allowed navigation
                // here; once the view is destroyed, false hands the URL back to the caller.
                mWebView.loadUrl(s);
                return true;
            } else {
                return false;
            }
        }
    };

    @AOPIntercept
    private static class EntryAppInterface extends AppInterface {

        public EntryAppInterface(Context context, WebViewEx webViewEx) {
            super(context, webViewEx);
        }

        @JavascriptInterface
        public String getUserInfo() {
            if (UserManager.getInstance().getParentInfo() != null) {
                return new Gson().toJson(UserManager.getInstance().getParentInfo());
            } else if (UserManager.getInstance().getStudentInfo() != null) {
                return new Gson().toJson(UserManager.getInstance().getStudentInfo());
            }
            return "";
        }
    }

    private static JoinPoint.StaticPart joinPointDestroy;

    static {
        // Builds the static part for the catch in onFragmentDestroy when the class loads.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory =
                new Factory("WebEntryFragment.java", WebEntryFragment.class);
        joinPointDestroy =
                factory.makeSJP(
                        "exception-handler",
                        factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.ui.WebEntryFragment", "java.lang.Exception", "e"),
                        264);
    }
}
