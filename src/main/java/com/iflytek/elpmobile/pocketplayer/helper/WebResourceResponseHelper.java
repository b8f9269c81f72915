/*
 * Decides, for a WebView resource request, whether the app serves the response itself. Both public
 * overloads reduce the request to a URL string, or null, and pass it to one private method. When
 * interception is on, URLs starting with one of two fixed prefixes get a question image from
 * WebResourceManager, and all other URLs go to its general handler.
 */
package com.iflytek.elpmobile.pocketplayer.helper;

import android.text.TextUtils;

import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.WebResourceManager;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

public class WebResourceResponseHelper {

    private static final List<String> sInterceptList = new ArrayList<>();

    /**
     * Fixed per instance at construction: true when no app config exists or useNativeDownloadPic
     * equals 1.
     */
    private final boolean needIntercept = KDKTManager.getInstance().mAppConfigInfo == null ||
            1 == KDKTManager.getInstance().mAppConfigInfo.useNativeDownloadPic;

    static {
        sInterceptList.add("https://download.example/");
        sInterceptList.add("http://download.example/");
    }

    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return shouldInterceptRequest(url);
    }

    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = null;
        if (request != null && request.getUrl() != null) {
            url = request.getUrl().toString();
        }
        return shouldInterceptRequest(url);
    }

    private WebResourceResponse shouldInterceptRequest(String url) {
        if (!needIntercept)
            return null;
        if (TextUtils.isEmpty(url))
            return null;
        // StartsWithPredicate holds the URL, so this asks whether the URL begins with any listed
        // prefix.
        if (CollectionUtils.exists(sInterceptList, new StartsWithPredicate(url))) {
            return WebResourceManager.getInstance().questionImage(url);
        }
        return WebResourceManager.getInstance().shouldInterceptRequest(url);
    }

}
