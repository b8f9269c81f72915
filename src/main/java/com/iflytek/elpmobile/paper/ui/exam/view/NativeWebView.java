/*
 * A WebView subclass that sets itself up as soon as it is built: it ignores long clicks, uses a
 * narrow-column layout, turns on JavaScript, turns off file access and saved form data and
 * passwords, tags the user agent with the app version, and installs its own page and Chrome
 * clients. Page start and finish events go to an optional OnLoadPageListener. Tapped links load
 * again in this same view. JavaScript alerts become toasts, and JavaScript confirms are always
 * cancelled. mBackType records how "back" should be handled. Pay results and native-view listeners
 * reach mAppCommonInterface only once a caller has assigned that public field.
 */
package com.iflytek.elpmobile.paper.ui.exam.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ZoomButtonsController;

import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.bridge.AppCommonInterface;
import com.iflytek.elpmobile.framework.bridge.BackType;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;

import java.lang.reflect.Field;

/**
 * webview基础封装类
 *
 */
public class NativeWebView extends WebView {
    /**
     * Defaults to WEBVIEW until setGoBackType changes it; it is public, so callers can read or
     * replace it directly as well as through getBackType.
     */
    public BackType mBackType = BackType.WEBVIEW;
    public AppCommonInterface mAppCommonInterface;
    private Context mContext;
    /**
     * Stays null until setOnLoadPageListener is called, so both page callbacks check for null
     * before forwarding.
     */
    private OnLoadPageListener mOnLoadPageListener = null;

    public NativeWebView(Context context) {
        super(context);
        mContext = context;
        // Field initializers run before this line, so mWvc and mWvcc already exist when loadParams
        // installs them.
        loadParams();
    }

    public NativeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        loadParams();
    }

    //页面服务
    WebViewClient mWvc = new WebViewClient() {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        @SuppressLint("NewApi")
        public void onPageFinished(WebView view, String url) {
            if (mOnLoadPageListener != null) {
                // The cast holds because this client is only installed on a NativeWebView, in
                // loadParams.
                mOnLoadPageListener.pageFinished((NativeWebView) view, url);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Resets the background to transparent at the start of every page load, so the page
            // does not sit on an opaque default.
            view.setBackgroundColor(Color.TRANSPARENT);
            if (mOnLoadPageListener != null) {
                mOnLoadPageListener.pageStarted((NativeWebView) view, url);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the link in this same view, through the overridden loadUrl, and returns true
            // so WebView does not also handle the navigation itself.
            NativeWebView.this.loadUrl(url);
            return true;
        }

    };
    //Chrome浏览器服务
    WebChromeClient mWvcc = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Shows the alert text as a toast with a duration of 3000; confirm() then lets the
            // page script continue past alert().
            ToastUtils.showToast(getContext(), message, 3000);
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   JsResult result) {

            DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            };
            // The result is cancelled at once and no dialog is shown, so a page's confirm() call
            // always gets false.
            result.cancel();

            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    /**
     * Called from both constructors; it configures settings, installs mWvc and mWvcc, and sets the
     * user agent.
     */
    private void loadParams() {
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes every long click, so the default text selection and
                // context menu never appear.
                return true;
            }
        });
        WebSettings webSettings = getSettings();
        // When settings are null the method returns here, so the clients, the file-access limits
        // and the user agent below are not applied.
        if (webSettings == null) return;
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setUseWideViewPort(false);
        webSettings.setBuiltInZoomControls(false); // 设置页面能否缩放
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        setLongClickable(false);
        setVerticalScrollBarEnabled(false);
        this.setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);

        setWebViewClient(mWvc);
        setWebChromeClient(mWvcc);

        //禁止file域
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        //添加useragent
        String agent = webSettings.getUserAgentString() + " zx_Android_" + AppInfo.APP_VERSION_NAME;

        // If the default agent is "A" and the version name is "V", the agent becomes "A
        // zx_Android_V".
        webSettings.setUserAgentString(agent);

    }

    public BackType getBackType() {
        return mBackType;
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    /**
     * Maps 0 to NOR and 1 to WEBVIEW. A 2 with a non-empty jsName maps to JS carrying that
     * callback name, and a 2 with an empty or null jsName falls back to NOR. Any other value
     * leaves mBackType unchanged.
     */
    public void setGoBackType(int type, String jsName) {
        switch (type) {
            case 0:
                mBackType = BackType.NOR;
                break;
            case 1:
                mBackType = BackType.WEBVIEW;
                break;
            case 2:
                if (!TextUtils.isEmpty(jsName)) {
                    mBackType = BackType.JS;
                    // The name is stored on the shared static BackType.JS object, so every
                    // reference to JS sees the most recently set name.
                    mBackType.setCallBackName(jsName);
                } else {
                    mBackType = BackType.NOR;
                }
                break;
        }
    }

    public void setNativeViewListener(WebViewEx.NativeViewListener listener) {
        // Does nothing until mAppCommonInterface has been assigned.
        if (mAppCommonInterface != null) mAppCommonInterface.setNativeViewListener(listener);
    }

    public void setOnLoadPageListener(OnLoadPageListener listener) {
        mOnLoadPageListener = listener;
    }

    /**
     * 设置微信支付结果
     */
    public void setWXPayResult(int result) {
        // Forwards the result only when mAppCommonInterface is set; otherwise the result is
        // dropped.
        if (mAppCommonInterface != null) mAppCommonInterface.handleWXPayResult(result);
    }

    /**
     * On API 11 and above it simply turns off the display zoom controls. Below that it uses
     * reflection to replace WebView's private zoom controller with a new one whose controls are
     * GONE. Reflection failures are printed and otherwise ignored.
     */
    public void setZoomControlGone() {
        if (Build.VERSION.SDK_INT >= 11) {
            getSettings().setDisplayZoomControls(false);
        } else {
            try {
                // The field is looked up on WebView.class because getDeclaredField only finds
                // fields declared on that exact class, not on subclasses.
                Field e = WebView.class.getDeclaredField("mZoomButtonsController");
                e.setAccessible(true);
                ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(this);
                mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
                try {
                    e.set(this, mZoomButtonsController);
                } catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                } catch (IllegalAccessException ex) {
                    ex.printStackTrace();
                }
            } catch (SecurityException ex) {
                ex.printStackTrace();
            } catch (NoSuchFieldException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Receives the page start and finish events that mWvc forwards, each paired with the view and
     * the URL.
     */
    public interface OnLoadPageListener {
        void pageStarted(NativeWebView view, String url);

        void pageFinished(NativeWebView view, String url);
    }
}
