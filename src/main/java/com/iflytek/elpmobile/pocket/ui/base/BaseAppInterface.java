/*
 * Exposes native actions to the page in a WebViewEx through @JavascriptInterface methods,
 * extending the framework AppInterface. These actions cover a disk key-value store, navigation
 * jumps, chat and group launches, mini-program launches and sharing. Bridge calls arrive off the
 * main thread, so most methods post their work to mHandler or to a main-looper Handler before
 * starting screens. Replies to the page go through a posted javascript: URL. The object registers
 * itself as the share choice listener so that share URLs get the chosen channel appended. After
 * destroy, mWebView is null and replies are skipped.
 */
package com.iflytek.elpmobile.pocket.ui.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.iflytek.aixue.log.LogWriter;
import com.iflytek.elpmobile.framework.bridge.AppInterface;
import com.iflytek.elpmobile.framework.bridge.aop.AOPIntercept;
import com.iflytek.elpmobile.framework.entities.ShitsConstants;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.BitmapUtils2;
import com.iflytek.elpmobile.framework.utils.StorageUtils;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.iflytek.elpmobile.framework.utils.share.ShareChoiceDialog;
import com.iflytek.elpmobile.framework.utils.share.ShareChoiceListener;
import com.iflytek.elpmobile.framework.utils.share.ShareParams;
import com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler;
import com.iflytek.elpmobile.framework.wechat.WechatUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.kdkt.AiLearningLauncher;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;
import com.iflytek.elpmobile.pocket.urls.ApiUrls;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

@AOPIntercept
public class BaseAppInterface extends AppInterface implements ShareChoiceListener {

    protected Context mContext;
    protected WebView mWebView;

    /**
     * Names the disk cache shared by saveData and getDataByKey. Keys written through one bridge
     * call can be read back by the other under this name.
     */
    private final String H5_CACHE_NAME = "h5_cache_name";

    public BaseAppInterface(WebViewEx webview) {
        this(webview, null);
    }

    public static int getToolBarVisibility(String url) {
        return WebDetailActivity.getToolBarVisibility(url);
    }

    public static String matchingUrl(String url, WebView appWebView) {
        return WebDetailActivity.matchingUrl(url, appWebView);
    }

    /**
     * Registers this object as the choice listener, which is how beforeChoice below gets to
     * rewrite share URLs.
     */
    public BaseAppInterface(WebViewEx webview, WebViewEx.NativeViewListener nativeViewListener) {
        super(webview.getContext(), webview);

        mContext = webview.getContext();
        mWebView = webview;

        this.setChoiceListener(this);
        setNativeViewListener(nativeViewListener);
    }

    @Override
    public void beforeChoice(UmengShareHelpler.ShareType type, ShareParams shareParams) {
        // Adds a shareType parameter naming the chosen channel to the share URL. Nothing changes
        // when the type, the params or the URL is missing.
        if (type != null && shareParams != null && !TextUtils.isEmpty(shareParams.getUrl())) {
            String url = CommonUtils.appendUrlParam(shareParams.getUrl(), "shareType", type.toString());
            shareParams.setUrl(url);
        }
    }

    @Override
    public void afterChoice(UmengShareHelpler.ShareType type, ShareParams shareParams) {
    }

    private Map<String, String> mCallBacks = new HashMap<String, String>();

    private WeakReference<ShareChoiceDialog> mShareChoiceDialogRef;

    /**
     * Detaches the WebView from its parent before destroying it, then nulls the field. A second
     * call finds null and returns.
     */
    public void destroy() {
        if (mWebView != null) {
            ViewParent p = mWebView.getParent();
            if (p instanceof ViewGroup) {
                ((ViewGroup) p).removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @JavascriptInterface
    public void getDataByKey(String key, String callback) {
        CacheDiskUtils cacheDiskUtils = CacheDiskUtils.getInstance(H5_CACHE_NAME);
        String value = cacheDiskUtils.getString(key, "");

        // If the callback is not a dotted identifier, no reply is sent at all.
        if (mWebView != null && isFunctionName(callback)) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the runnable because destroy may null the field before
                    // the post runs.
                    if (mWebView != null) {
                        mWebView.loadUrl(String.format("javascript:%s(%s)", callback, JSONObject.quote(value)));
                    }
                }
            });
        }

    }

    /**
     * Accepts plain or dotted identifiers such as cb or window.app.onResult. It rejects null,
     * empty text, a leading digit, spaces, brackets and parentheses, so only a function reference
     * is spliced into the script.
     */
    private static boolean isFunctionName(String name) {
        return name != null
                && name.matches("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*");
    }

    @JavascriptInterface
    public void goToHomeworkCenter() {
        // Jumps only when CommonUtils.needToRegister reports false for this context; otherwise the
        // call does nothing.
        if (!CommonUtils.needToRegister(mContext)) {
            CommonUtils.jumpToHomeworkCenter(mContext);
        }
    }

    @JavascriptInterface
    public void goToLogin() {
        CommonUtils.jumpToRegisterAct(mContext);
    }

    @JavascriptInterface
    public void goToPocketAILive(String url) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(url)) {
                }
            }
        });
    }

    @JavascriptInterface
    public void goToPocketAIRecord(String url) {
        // A logging exception is caught and ignored, so the launch below is still posted.
        try {
            LogWriter.action("gotoStudyRouteOrWeekClear " + url);
        } catch (Exception e) {

        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // An empty or null url is ignored.
                if (!TextUtils.isEmpty(url)) {
                    new AiLearningLauncher().startExperienceTask(mContext,url);
                }
            }
        });
    }

    @JavascriptInterface
    public void goToZCService() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                CommonUtils.launchSobotChat(mContext);
            }
        });
    }

    /**
     * Uses its own main-looper Handler rather than mHandler. Nothing runs for an empty key, and
     * the click is reported after the join call.
     */
    @JavascriptInterface
    public void joinQQGroup(final String appKey) {
        if (!TextUtils.isEmpty(appKey)) {
            Handler h = new Handler(Looper.getMainLooper());
            h.post(new Runnable() {
                @Override
                public void run() {
                    CommonUtils.joinQQGroup(mContext, appKey, "landingpage");
                    EmbedPointReporter.reportYjjqClick("landingpage", null);
                }
            });
        }
    }

    @JavascriptInterface
    public void openMiniApp(final String originName, final String path, final String type) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                WechatUtils.launchMiniProgram(mContext, originName, path, type);
            }
        });
    }

    @JavascriptInterface
    public void saveData(String key, String data) {
        CacheDiskUtils cacheDiskUtils;

        // Null or empty keys are ignored.
        if (!TextUtils.isEmpty(key)) {
            cacheDiskUtils = CacheDiskUtils.getInstance(H5_CACHE_NAME);
            cacheDiskUtils.put(key, data);
        }
    }

    @JavascriptInterface
    public void shareMsg(String ico, final String summary, final String url) {
        // Same as the callback variant with a null callback.
        shareMsgWithCallback(ico, summary, url, null);
    }

    @JavascriptInterface
    public void shareMsgWithCallback(String ico, final String summary, final String url, final String callback) {
        // A relative icon path is made absolute against ApiUrls.apiContainerPrefix. A leading
        // "/apppocket/" (11 characters) is cut off first, so /apppocket/img/a.png becomes the
        // prefix followed by img/a.png. Network URLs pass through unchanged. A null or empty ico
        // leaves icoPathUrl null.
        String prefix = ApiUrls.apiContainerPrefix;
        String icoPathUrl = null;
        if (!URLUtil.isNetworkUrl(ico)) {
            if (!TextUtils.isEmpty(ico)) {
                if(ico.startsWith("/apppocket/")){
                    icoPathUrl = String.format("%s%s", prefix, ico.substring(11));
                }else{
                    icoPathUrl = String.format("%s%s", prefix, ico);
                }
            }
        } else {
            icoPathUrl = ico;
        }

        // On every call the bundled share logo is decoded and written to
        // ShitsConstants.ADD_PIC_PATH, after initStorage. That path is then passed to share
        // together with the icon URL.
        Bitmap bmp = ViewUtils2.decodeRawBitmap(mContext, R.drawable.share_logo_pic);
        StorageUtils.initStorage();
        BitmapUtils2.saveBitmapFile(bmp, ShitsConstants.ADD_PIC_PATH);

        share(null, summary, url, icoPathUrl, ShitsConstants.ADD_PIC_PATH, callback);
    }

    @JavascriptInterface
    public void startSobotChat() {
        // Alias for goToZCService.
        goToZCService();
    }
}
