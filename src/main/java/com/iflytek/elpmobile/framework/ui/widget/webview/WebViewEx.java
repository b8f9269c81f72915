/*
 * Provides a WebView subclass that sets up the page environment and then routes the page's traffic
 * and callbacks through itself. Construction calls loadParams, which configures settings and tags
 * the user agent with the app type and version. It installs the default clients mWvc and mWvcc and
 * registers two bridge objects under the names AppInterface and AppCommonInterface.
 * setWebViewClient wraps whatever client it gets, so every resource request first receives the
 * user token cookie. Some stylesheet and image GETs may also be fetched directly through an IP
 * from MSDKDnsResolver. A JsApiImpl is created only on demand, and activity results, pause and
 * destroy are forwarded to it once it exists.
 */
package com.iflytek.elpmobile.framework.ui.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ZoomButtonsController;

import com.iflytek.app.zxcorelib.logging.LogHelper;
import com.iflytek.app.zxcorelib.model.RequestHeadInfo;
import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.bridge.AppCommonInterface;
import com.iflytek.elpmobile.framework.bridge.AppInterface;
import com.iflytek.elpmobile.framework.bridge.BackType;
import com.iflytek.elpmobile.framework.bridge.BaseInterface;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.ui.widget.dsbridge.JsApiImpl;
import com.iflytek.elpmobile.framework.ui.widget.dsbridge.NativeBridge;
import com.iflytek.elpmobile.framework.ui.widget.dsbridge.X5DWebView;
import com.tencent.msdk.dns.MSDKDnsResolver;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class WebViewEx extends X5DWebView {
    /**
     * These are the JavaScript names under which the two bridge objects from loadParams are
     * exposed to pages.
     */
    public final String OLD_BASE_INTERFACE_NAME = "AppInterface";
    public final String NEW_BASE_INTERFACE_NAME = "AppCommonInterface";
    
    private final Context mContext;
    
    public AppInterface mAppInterface;
    
    public AppCommonInterface mAppCommonInterface;
    
    /**
     * This holds the back-navigation mode that callers read through getBackType. It starts as
     * WEBVIEW and is changed only by setGoBackType.
     */
    public BackType mBackType = BackType.WEBVIEW;
    
    private OnLoadPageListener mOnLoadPageListener = null;

    private JsApiImpl mJsApiImpl;
    
    public interface OnLoadPageListener {
        public void pageStarted(WebViewEx view, String url);

        public void pageFinished(WebViewEx view, String url);
    }

    public interface NativeViewListener {
        public void setSelfTitle(String title);

        public void setSelfToolbarVisibility(int visibility);
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        
        // loadParams runs after super(), so field initializers such as mWvc and mWvcc are already
        // set when it uses them.
        loadParams();
    }

    public WebViewEx(Context context) {
        super(context);
        mContext = context;
        
        loadParams();
    }
    
    private void loadParams() {
        // The listener returns true, so long presses are consumed here and the default long-press
        // handling does not run.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        WebSettings webSettings = getSettings();

        // If the engine returns no settings, none of the setup below happens: no clients, no user
        // agent tag and no bridge interfaces.
        if (webSettings == null)
            return;
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setUseWideViewPort(false);

        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Fixing text zoom at 100 keeps page text at the page's own sizes whatever text scaling
        // setting is active.
        webSettings.setTextZoom(100);
        setLongClickable(false);
        setVerticalScrollBarEnabled(false);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // This goes through the overridden setWebViewClient below, so mWvc is wrapped rather than
        // installed directly.
        setWebViewClient(mWvc); // 监听webview的发展状态
        setWebChromeClient(mWvcc); // alert框

        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        String userAgent = webSettings.getUserAgentString();
        // Pages can tell the app type from the user agent suffix. Example: " ai_Android_" or "
        // zx_Android_" followed by AppInfo.APP_VERSION_NAME.
        if (AppType.AI_LEARNING == AppConstants.appType) {
            webSettings.setUserAgentString(userAgent + " ai_Android_" + AppInfo.APP_VERSION_NAME);
        } else {
            webSettings.setUserAgentString(userAgent + " zx_Android_" + AppInfo.APP_VERSION_NAME);
        }

        mAppInterface = new AppInterface(mContext, this);
        // The overridden addJavascriptInterface also tells each BaseInterface the name it was
        // registered under.
        addJavascriptInterface(mAppInterface, OLD_BASE_INTERFACE_NAME);
        
        mAppCommonInterface = new AppCommonInterface(mContext, this);
        addJavascriptInterface(mAppCommonInterface, NEW_BASE_INTERFACE_NAME);
        
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        // Objects that are BaseInterface instances are told their JavaScript name, so each bridge
        // knows how the page reaches it.
        if (object instanceof BaseInterface) {
            ((BaseInterface) object).setJSInterfaceName(name);
        }
    }

    public BackType getBackType() {
        return mBackType;
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    /**
     * 0 maps to NOR and 1 to WEBVIEW. 2 maps to JS only with a non-empty callback name, and
     * otherwise falls back to NOR. Any other value leaves mBackType unchanged.
     */
    public void setGoBackType(int type, String callBackName) {
        switch (type) {
        case 0:
            mBackType = BackType.NOR;
            break;
        case 1:
            mBackType = BackType.WEBVIEW;
            break;
        case 2:
            if (!TextUtils.isEmpty(callBackName)) {
                mBackType = BackType.JS;
                mBackType.setCallBackName(callBackName);
            } else {
                mBackType = BackType.NOR;
            }
            break;
        }
    }

    public void setNativeViewListener(NativeViewListener listener) {
        // The listener is passed to both bridges, so either API's title or toolbar calls reach it.
        if (mAppInterface != null) {
            mAppInterface.setNativeViewListener(listener);
        }
        if (mAppCommonInterface != null) {
            mAppCommonInterface.setNativeViewListener(listener);
        }
    }

    public void setJSSdkNativeViewListener(NativeBridge listener) {
        getJsApiImpl().setJSSdkNativeViewListener(listener);
    }

    public void setJsApiImplActionInterface(JsApiImpl.JsActionListener listener) {
        getJsApiImpl().setJsApiImplActionInterface(listener);
    }

    /**
     * The first call creates the JsApiImpl and registers it through addJavascriptObject with a
     * null name. The forwarding methods below do nothing until this has happened.
     */
    private JsApiImpl getJsApiImpl() {
        if (mJsApiImpl == null) {
            mJsApiImpl = new JsApiImpl(mContext);
            addJavascriptObject(mJsApiImpl, null);
        }
        return mJsApiImpl;
    }

    /** The containers hand their activity results on: a picture chosen or a code scanned for the page. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mJsApiImpl != null) {
            mJsApiImpl.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mJsApiImpl != null) {
            mJsApiImpl.onPause();
        }
    }

    @Override
    public void destroy() {
        if (mJsApiImpl != null) {
            // JsApiImpl is torn down before the engine is destroyed.
            mJsApiImpl.destroy();
        }
        super.destroy();
    }

    public void setOnLoadPageListener(OnLoadPageListener listener) {
        mOnLoadPageListener = listener;
    }

    public void setWXPayResult(int result) {
        if (mAppCommonInterface != null) {
            mAppCommonInterface.handleWXPayResult(result);
        }
    }

    @Override
    public void setWebViewClient(final WebViewClient client) {
        super.setWebViewClient(new WebViewClient() {
            
            @Override
            public void doUpdateVisitedHistory(WebView view, String url,
                    boolean isReload) {
                client.doUpdateVisitedHistory(view, url, isReload);
            }
            
            //加载网页资源
            @Override
            public void onLoadResource(WebView view, String url) {
                client.onLoadResource(view, url);
            }

            //页面加载完毕
            @SuppressLint("NewApi")
            @Override
            public void onPageFinished(WebView view, String url) {
                client.onPageFinished(view, url);
            }

            //页面加载开始
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                client.onPageStarted(view, url, favicon);
            }
            
            //网页渲染加载资源错误时出现
            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                client.onReceivedError(view, errorCode, description, failingUrl);
            }

            //网页渲染时出现错误
            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                return client.onRenderProcessGone(view, detail);
            }
            
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                    WebResourceRequest request) {
                // The token cookie is set for every intercepted request URL, whatever the method,
                // before any other check. An empty URL is skipped inside setCookie.
                setCookie(request != null && request.getUrl() != null ? request.getUrl().toString() : "");
                // Direct fetching is tried only when no proxy is active, the httpdns flag is on,
                // and the request is a GET.
                if(!OSUtils.isProxyEnabled() && RequestHeadInfo.httpdns_enable && request != null && request.getUrl() != null && request.getMethod().equalsIgnoreCase("get")){
                    String scheme = request.getUrl().getScheme().trim();
                    String urlStr = request.getUrl().toString();
                    // Schemes other than http and https, such as data or file, go straight to the
                    // wrapped client.
                    if(!scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https")){
                        return client.shouldInterceptRequest(view, request);
                    }
                    // Matching is plain text on the whole URL. Example: "a.css?v=1" matches
                    // because ".css" appears anywhere, but "a.png?v=1" does not end with ".png"
                    // and is left to the client.
                    if(urlStr.contains(".css") || urlStr.endsWith(".png") || urlStr.endsWith(".jpg") || urlStr.endsWith(".gif")){
                        try {
                            URL url = new URL(urlStr);
                            URLConnection conn = url.openConnection();
                            // When the resolver returns null, conn stays the plain connection to
                            // the original host.
                            String ips = MSDKDnsResolver.getInstance().getAddrByName(url.getHost());
                            if(ips != null){
                                String currentIp = ips;
                                if(currentIp.contains(";")){
                                    currentIp = currentIp.substring(0, currentIp.indexOf(";"));
                                }
                                // The host is swapped for the IP in the URL text. replaceFirst
                                // treats the host as a regular expression, in which each dot
                                // matches any character.
                                String replaceUrl = urlStr.replaceFirst(url.getHost(), currentIp);
                                HttpURLConnection conn2 = (HttpURLConnection) new URL(replaceUrl).openConnection();
                                // With an IP in the URL, the Host header carries the original name
                                // so the server still knows which site is asked for.
                                conn2.setRequestProperty("Host", url.getHost());
                                conn2.setRequestProperty("Referer", "");
                                conn = conn2;
                            }
                            // getInputStream sends the request and throws IOException on failure.
                            // The response is labelled text/css with UTF-8 whichever extension
                            // matched.
                            return new WebResourceResponse("text/css", "UTF-8", conn.getInputStream());
                        } catch (MalformedURLException e) {
                            // On either exception the stack trace is printed and the request falls
                            // through to the wrapped client below.
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return client.shouldInterceptRequest(view, request);
            }
            
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return client.shouldOverrideUrlLoading(view, url);
            }
            
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                    WebResourceError error) {
                client.onReceivedError(view, request, error);
            }
            
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String urlStr) {
                setCookie(urlStr);
                // The URL-only variant has no method to check, so it applies the same rules with
                // the scheme taken from Uri.parse. A URL without a scheme goes straight to the
                // client.
                if(!OSUtils.isProxyEnabled() && RequestHeadInfo.httpdns_enable && !TextUtils.isEmpty(urlStr) && Uri.parse(urlStr).getScheme() != null){
                    String scheme = Uri.parse(urlStr).getScheme().trim();
                    if(!scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https")){
                        return client.shouldInterceptRequest(view, urlStr);
                    }
                    // The filter here is the same as in the WebResourceRequest variant above.
                    if(urlStr.contains(".css") || urlStr.endsWith(".png") || urlStr.endsWith(".jpg") || urlStr.endsWith(".gif")){
                        try {
                            URL url = new URL(urlStr);
                            URLConnection conn = url.openConnection();
                            String ips = MSDKDnsResolver.getInstance().getAddrByName(url.getHost());
                            if (ips != null) {
                                String currentIp = ips;
                                if(currentIp.contains(";")){
                                    currentIp = currentIp.substring(0, currentIp.indexOf(";"));
                                }
                                String replaceUrl = urlStr.replaceFirst(url.getHost(), currentIp);
                                HttpURLConnection conn2 = (HttpURLConnection) new URL(replaceUrl).openConnection();
                                conn2.setRequestProperty("Host", url.getHost());
                                conn2.setRequestProperty("Referer", "");
                                conn = conn2;
                            }
                            // This returns the same text/css response as the request-based
                            // variant.
                            return new WebResourceResponse("text/css", "UTF-8", conn.getInputStream());
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            // falls back to the wrapped client below
                        }
                    }
                }
                return client.shouldInterceptRequest(view, urlStr);
            }
            
        });
    }

    /**
     * Gives the page's requests to url the user's token (AX-AT, as in the request headers) as a
     * cookie.
     */
    private void setCookie(String url) {
        // Without a URL or a token there is nothing to set, so no cookie is written.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(RequestHeadInfo.USER_TOKEN)) {
            return;
        }
        // The cookie is written for the request's own URL, so the cookie manager scopes it from
        // that URL.
        CookieManager.getInstance().setCookie(url, "AX-AT=" + RequestHeadInfo.USER_TOKEN);
    }

    // 设置缩放控件
    public void setZoomControlGone() {
        // From HONEYCOMB on, the settings switch hides the zoom buttons. Older versions instead
        // put a ZoomButtonsController with hidden controls into the WebView's private field, and
        // any reflection failure is printed and ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            WebSettings setting = getSettings();
            setting.setDisplayZoomControls(false);
        } else {
            Field field;
            try {
                field = WebView.class.getDeclaredField("mZoomButtonsController");
                field.setAccessible(true);
                ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(this);
                mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
                try {
                    field.set(this, mZoomButtonsController);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * This is the default client from loadParams. It reaches the engine only through the wrapper
     * from setWebViewClient, so requests still get the cookie and direct-fetch handling.
     */
    WebViewClient mWvc = new WebViewClient(){
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail)
        {
            return super.onRenderProcessGone(view, detail);
        }
        
        @Override
        public void onLoadResource(WebView view, String s) {
            super.onLoadResource(view, s);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The background is reset to transparent at every page start.
            view.setBackgroundColor(Color.TRANSPARENT);
            // The optional page listener hears of start before the superclass callback runs, and
            // of finish the same way.
            if(mOnLoadPageListener != null){
                mOnLoadPageListener.pageStarted((WebViewEx) view, url);
            }
            super.onPageStarted(view, url, favicon);
        }

        @SuppressLint("NewApi")
        @Override
        public void onPageFinished(WebView view, String url) {
            if(mOnLoadPageListener != null){
                mOnLoadPageListener.pageFinished((WebViewEx) view, url);
            }
            super.onPageFinished(view, url);
        }
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogHelper.logWarning(url + "");
            // Every navigation is loaded in this same view. Returning true tells the engine the
            // URL has been handled, so it does not load it a second time.
            loadUrl(url);
            return true;
        }
    };
    
    WebChromeClient mWvcc = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The alert text is shown as a toast for 3000 ms. The result is confirmed at once, so
            // the page's alert() returns without waiting.
            ToastUtils.showToast(getContext(), message, 3000);
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult jsResult) {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    jsResult.cancel();
                }
            };
            // No dialog is shown, and the result is cancelled at once, so the page's confirm()
            // returns false straight away.
            jsResult.cancel();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                JsPromptResult result) {
            // Prompts keep the engine's default handling.
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

        }
    };
}
