/*
 * Web view that builds the chat page URL from a SoBotInfo, decides which links may load inside it,
 * and bridges the page's file-upload requests to the hosting screen. loadSoBotInfo starts from the
 * release or test base URL via buildUrl and appends the customer and card parameters. When the
 * page opens a file chooser, the chrome client keeps the page's callback in one of two fields and
 * asks the SoBotListener for the camera or a photo. The host later answers through uploadUriResult
 * or uploadUriResults, which deliver once and clear the field.
 */
package com.iflytek.elpmobile.framework.qa;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;

import com.blankj.utilcode.util.EncodeUtils;
import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.config.CommonConfig;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.IntentUtils2;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.pocketplayer.base.BaseWebChromeClient;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class SoBotWebView extends WebViewEx {
    /**
     * The base URL already carries a query, so every later parameter is appended with a leading
     * separator. Which base is used depends on CommonConfig.serverAddress.
     */
    private final String releaseUrl = "https://chaten.sobot.com/chat/h5/v2/index.html?sysnum=YOUR_RELEASE_SYSNUM&source=2&type=2&is_link=0";
    private final String testUrl = "https://chaten.sobot.com/chat/h5/v2/index.html?sysnum=YOUR_TEST_SYSNUM&source=2&type=2&is_link=0";

    //分隔键值对符号
    private static final String PARAM_SEPARATOR = "&";
    //分隔键与值的符号
    private static final String KEY_VALUE_SEPARATOR = "=";
    /**
     * Pending page callbacks: the single-URI one comes from openFileChooser and the array one from
     * onShowFileChooser. Each stays set until an upload method answers it.
     */
    private ValueCallback<Uri> uriUploadCallback;
    private ValueCallback<Uri[]> urisUploadCallback;
    private SoBotListener listener;

    public SoBotWebView(Context context) {
        super(context);
    }

    /**
     * This constructor enables file access and installs both the chrome client and the view
     * client.
     */
    public SoBotWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setAllowFileAccess(true);
        setWebChromeClient(new SoBotChromeClient());
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Returning true keeps the link out of this view. Links with role=STAFF are
                    // dropped first, before any routing is tried.
                    if(TextUtils.equals(StringUtils.getQueryParam(url, "role"), "STAFF")){
                        return true;
                    }
                    Uri uri = Uri.parse(url);
                    // A URL that the app router handles itself is consumed here, so the page does
                    // not navigate to it.
                    if (IntentUtils2.dispatchRoute(view.getContext(), url)) {
                        return true;
                    }
                    //客服域名下的链接直接加载
                    if (uri != null && TextUtils.equals("chaten.sobot.com", uri.getHost())) {
                        return false;
                    }
                    //仅智课渠道拦截其余链接
                    if (!AppInfo.isAXZhiKeChannel()) {
                        return false;
                    }
                    return true;
                } catch (Exception e) {
                    // A URL that fails to parse or route is blocked rather than loaded.
                    e.printStackTrace();
                    return true;
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // Reports the failing URL with a fixed event name and code, after the base client
                // has handled the error.
                HashMap<String, String> map = new HashMap<>();
                map.put("url", failingUrl);
                LogInfoClient.getInstance().report("ax_soBot_web_fail", "1001", map);
            }
        });
    }

    public ValueCallback<Uri> getUriUpload() {
        return uriUploadCallback;
    }

    public ValueCallback<Uri[]> getUrisUpload() {
        return urisUploadCallback;
    }

    /**
     * Delivers at most once per chooser request. The callback is cleared after use, so a second
     * call, or a call with no pending request, does nothing.
     */
    public void uploadUriResult(Uri result) {
        if (uriUploadCallback == null) {
            return;
        }
        uriUploadCallback.onReceiveValue(result);
        uriUploadCallback = null;
    }

    public void uploadUriResults(Uri[] results) {
        if (urisUploadCallback == null) {
            return;
        }
        urisUploadCallback.onReceiveValue(results);
        urisUploadCallback = null;
    }

    public void setOnSoBotListener(SoBotListener listener) {
        this.listener = listener;
    }

    public void loadSoBotInfo(SoBotInfo info) {
        try {
            // Any exception while building or loading the URL is logged, and the page is simply
            // not loaded.
            StringBuilder urlBuilder = buildUrl(info.groupId, info.partnerId, info.firstQuestion);
            // Customer fields are sent only when custom key names are supplied. Each non-empty
            // value goes under its configured key. If two keys share a name, the later put wins,
            // in the order user id, vip, source, grade, subject, vipDetail, first, level.
            if (info.customerInfo != null && info.customerInfo.customKeys != null) {
                Map<String, String> customerFiled = new HashMap<>();
                if (!TextUtils.isEmpty(info.customerInfo.userId)) {
                    customerFiled.put(info.customerInfo.customKeys.userId, info.customerInfo.userId);
                }
                if (!TextUtils.isEmpty(info.customerInfo.vipType)) {
                    customerFiled.put(info.customerInfo.customKeys.vip, info.customerInfo.vipType);
                }
                if (!TextUtils.isEmpty(info.customerInfo.askSource)) {
                    customerFiled.put(info.customerInfo.customKeys.source, info.customerInfo.askSource);
                }
                if (!TextUtils.isEmpty(info.customerInfo.grade)) {
                    customerFiled.put(info.customerInfo.customKeys.grade, info.customerInfo.grade);
                }
                if (!TextUtils.isEmpty(info.customerInfo.subject)) {
                    customerFiled.put(info.customerInfo.customKeys.subject, info.customerInfo.subject);
                }
                if (!TextUtils.isEmpty(info.customerInfo.vipDetail)) {
                    customerFiled.put(info.customerInfo.customKeys.vipDetail, info.customerInfo.vipDetail);
                }
                if (!TextUtils.isEmpty(info.customerInfo.first)) {
                    customerFiled.put(info.customerInfo.customKeys.first, info.customerInfo.first);
                }
                if (!TextUtils.isEmpty(info.customerInfo.level)) {
                    customerFiled.put(info.customerInfo.customKeys.level, info.customerInfo.level);
                }
                // The map becomes JSON and is URL-encoded as one value. For example, keys k1 and
                // k2 holding u1 and 7 give {"k1":"u1","k2":"7"}, with entry order following the
                // HashMap, which is then percent-encoded after customer_fields=.
                urlBuilder.append(PARAM_SEPARATOR)
                        .append("customer_fields")
                        .append(KEY_VALUE_SEPARATOR)
                        .append(EncodeUtils.urlEncode(new Gson().toJson(customerFiled)));
            }
            // picUrl and url are URL-encoded because their own "://", "?" and "&" would otherwise
            // split this query. title and desc are URL-encoded as well.
            if (info.cardInfo != null) {
                // Each card field is added only when non-empty, so a card with just a title adds
                // only card_title.
                if (!TextUtils.isEmpty(info.cardInfo.title)) {
                    urlBuilder.append(PARAM_SEPARATOR)
                            .append("card_title")
                            .append(KEY_VALUE_SEPARATOR)
                            .append(EncodeUtils.urlEncode(info.cardInfo.title));
                }
                if (!TextUtils.isEmpty(info.cardInfo.desc)) {
                    urlBuilder.append(PARAM_SEPARATOR)
                            .append("card_desc")
                            .append(KEY_VALUE_SEPARATOR)
                            .append(EncodeUtils.urlEncode(info.cardInfo.desc));
                }
                if (!TextUtils.isEmpty(info.cardInfo.picUrl)) {
                    urlBuilder.append(PARAM_SEPARATOR)
                            .append("card_picture")
                            .append(KEY_VALUE_SEPARATOR)
                            .append(EncodeUtils.urlEncode(info.cardInfo.picUrl));
                }
                if (!TextUtils.isEmpty(info.cardInfo.url)) {
                    urlBuilder.append(PARAM_SEPARATOR)
                            .append("card_url")
                            .append(KEY_VALUE_SEPARATOR)
                            .append(EncodeUtils.urlEncode(info.cardInfo.url));
                }
            }
            loadUrl(urlBuilder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface SoBotListener {
        void onOpenCamera();

        void onOpenPhoto();
    }

    /**
     * Picks the base URL by server setting, then adds the group, the partner, a fixed color, the
     * URL-encoded user name, hidden emoji and leave_msg_flag=0.
     */
    private StringBuilder buildUrl(String groupId, String partnerId, int firstQuestion) {
        StringBuilder urlBuilder = new StringBuilder((CommonConfig.serverAddress == CommonConfig.ServerAddress.RELEASE) ? releaseUrl : testUrl);
        //追加公共参数
        urlBuilder.append(PARAM_SEPARATOR)
                .append("groupid")
                .append(KEY_VALUE_SEPARATOR)
                .append(groupId)
                .append(PARAM_SEPARATOR)
                .append("partnerid")
                .append(KEY_VALUE_SEPARATOR)
                .append(partnerId)
                .append(PARAM_SEPARATOR)
                .append("color")
                .append(KEY_VALUE_SEPARATOR)
                .append("368FFF")
                .append(PARAM_SEPARATOR)
                .append("uname")
                .append(KEY_VALUE_SEPARATOR)
                .append(EncodeUtils.urlEncode(UserManager.getInstance().getName()))
                .append(PARAM_SEPARATOR)
                .append("emoji_state")
                .append(KEY_VALUE_SEPARATOR)
                .append("hide")
                .append(PARAM_SEPARATOR)
                .append("leave_msg_flag")
                .append(KEY_VALUE_SEPARATOR)
                .append(0);
        // Only a value of exactly 1 adds queueFirst=1. A value of 0, or any other value, leaves it
        // out.
        if (firstQuestion == 1) {
            urlBuilder.append(PARAM_SEPARATOR)
                    .append("queueFirst")
                    .append(KEY_VALUE_SEPARATOR)
                    .append(1);
        }
        return urlBuilder;
    }

    /**
     * Routes the page's file-chooser calls to the listener. A null listener leaves the stored
     * callback pending until the host answers it.
     */
    private class SoBotChromeClient extends BaseWebChromeClient {


        /**
         * Older single-file entry point: it stores the single-URI callback and chooses the source
         * from acceptType.
         */
        @Override
        public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            uriUploadCallback = valueCallback;
            openImageChooserActivity(acceptType);
        }

        /**
         * Keeps only the first accept type, or an empty one when none is given. It then stores the
         * array callback and returns true to take over the chooser.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            String acceptType = "";
            String[] acceptTypes = fileChooserParams != null ? fileChooserParams.getAcceptTypes() : null;
            if (acceptTypes != null && acceptTypes.length > 0) {
                acceptType = acceptTypes[0];
            }
            urisUploadCallback = filePathCallback;
            openImageChooserActivity(acceptType);
            return true;
        }

        public void openImageChooserActivity(String acceptType) {
            if (TextUtils.equals("image/*", acceptType)) {
                if (listener != null) {
                    listener.onOpenCamera();
                }
            } else {
                if (listener != null) {
                    listener.onOpenPhoto();
                }
            }
        }

        /**
         * Every custom view is dismissed right after the base class shows it, by calling
         * onCustomViewHidden whenever a callback is given.
         */
        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            super.onShowCustomView(view, customViewCallback);
            if (customViewCallback == null) {
                return;
            }
            customViewCallback.onCustomViewHidden();
        }

        /**
         * Same immediate dismissal for the overload that also takes an int.
         */
        @Override
        public void onShowCustomView(View view, int i, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            super.onShowCustomView(view, i, customViewCallback);
            if (customViewCallback == null) {
                return;
            }
            customViewCallback.onCustomViewHidden();
        }
    }

}
