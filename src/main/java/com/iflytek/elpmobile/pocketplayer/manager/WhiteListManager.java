/*
 * Decides whether a web view may open a url by checking it against allowed host fragments fetched
 * from the server and kept in a disk cache for 30 days. loadWhitList refreshes the list, and
 * parseData appends entries and records the redirect target and toast text. checkUrlValid(String)
 * reads the disk cache once if the list is still empty. Its two view overloads, one for each
 * WebView type, redirect or show a toast when a url is refused. Checks apply only when
 * KDKTConfig.isAiLearning is set, and an empty list allows every url.
 */
package com.iflytek.elpmobile.pocketplayer.manager;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants;
import com.iflytek.elpmobile.pocketplayer.main.KDKTConfig;
import com.iflytek.elpmobile.pocketplayer.model.WhiteListInfo;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.util.Utils;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

public class WhiteListManager {

    private static final String APP_WHITE_LIST = "app_white_list";

    /**
     * Seconds, as CacheDiskUtils expects: 30 days is 2,592,000.
     */
    private static final int MAX_CACHE_TIME = 30 * 24 * 60 * 60;

    private final List<String> whiteListInfos = new ArrayList<>();
    private String redirectUrl;
    private WhiteListInfo whiteListInfo;
    /**
     * Set before the first cache read, so the disk cache is consulted at most once, even when it
     * holds nothing.
     */
    private boolean isUseFromCache = false;

    public static WhiteListManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns false for a refused url. With a redirect target, the target is added to the list so
     * its own load passes, and the load is posted to run after the current callback, clearing the
     * view's history first. Without a target, the configured toast is shown if there is one.
     */
    public boolean checkUrlValid(WebView view, String url) {
        if (!checkUrlValid(url)) {
            if (!TextUtils.isEmpty(redirectUrl)) {
                // keep the redirect target itself allowed
                if (!whiteListInfos.contains(redirectUrl)) {
                    whiteListInfos.add(redirectUrl);
                }
                view.post(() -> {
                    view.clearHistory();
                    view.loadUrl(redirectUrl);
                });
            } else if (whiteListInfo != null && !TextUtils.isEmpty(whiteListInfo.getToast())) {
                Utils.showLong(whiteListInfo.getToast());
            }
            return false;
        }
        return true;
    }

    public void loadWhitList() {
        final String requestUrl = String.format("%s%s", NetworkConstants.getRepositoryHostUrl(),
                HostManger.getInstance().isZXS() ? "/common/param" : "/h5/common/param");
        // Endpoint and key both depend on isZXS.
        final String key = HostManger.getInstance().isZXS() ? "APP_ZXS_WHITE_LIST" : "APP_WHITE_LIST";
        RequestParams requestParams = new RequestParams();
        requestParams.put("key", key);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(requestUrl,
                requestParams, new ResponseHandler.CommonHandler() {

                    // Failure leaves the current list and cache untouched.
                    @Override
                    public void onFailed(int code, String msg) {
                    }

                    @Override
                    public void onSuccess(final String result) {
                        try {
                            // The list is cleared even for an empty body, after which
                            // checkUrlValid falls back to the disk cache if it has not read it
                            // yet.
                            whiteListInfos.clear();
                            if (!TextUtils.isEmpty(result)) {
                                CacheDiskUtils.getInstance(APP_WHITE_LIST).put("whitList", result, MAX_CACHE_TIME);
                                parseData(result);
                            }
                        } catch (Exception e) {
                            // a malformed response keeps the list as it is
                        }
                    }
                });
    }

    /**
     * Appends to whiteListInfos without clearing it, so callers clear first when replacing. An
     * unparsable body leaves whiteListInfo as it was, and a parsed body without a redirect sets
     * redirectUrl to null.
     */
    public void parseData(String cache) {
        try {
            whiteListInfo = GsonUtils.fromJson(cache, WhiteListInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (whiteListInfo != null) {
            if (!CollectionUtils.isEmpty(whiteListInfo.getWhiteUrls())) {
                whiteListInfos.addAll(whiteListInfo.getWhiteUrls());
            }
            setRedirectUrl(whiteListInfo.getRedirectUrl());
        }
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    /**
     * Same steps as the X5 overload, for the platform WebView.
     */
    public boolean checkUrlValid(android.webkit.WebView view, String url) {
        if (!checkUrlValid(url)) {
            if (!TextUtils.isEmpty(redirectUrl)) {
                // keep the redirect target itself allowed
                if (!whiteListInfos.contains(redirectUrl)) {
                    whiteListInfos.add(redirectUrl);
                }
                view.post(() -> {
                    view.clearHistory();
                    view.loadUrl(redirectUrl);
                });
            } else if (whiteListInfo != null && !TextUtils.isEmpty(whiteListInfo.getToast())) {
                Utils.showLong(whiteListInfo.getToast());
            }
            return false;
        }
        return true;
    }

    /**
     * Allows any url when the flag is off, when its scheme is not http or https, when no list is
     * available, or on any error. Otherwise the url passes only if some non-empty entry occurs
     * within its scheme and host.
     */
    public boolean checkUrlValid(String url) {
        if (!KDKTConfig.isAiLearning) {
            return true;
        }
        if (!URLUtil.isNetworkUrl(url)) {
            return true;
        }
        try {
            if (CollectionUtils.isEmpty(whiteListInfos) && !isUseFromCache) {
                try {
                    isUseFromCache = true;
                    String whitList = CacheDiskUtils.getInstance("app_white_list").getString("whitList");
                    parseData(whitList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (whiteListInfos.isEmpty()) {
                return true;
            }
            return CollectionUtils.exists(whiteListInfos,
                    whiteUrl -> !TextUtils.isEmpty(whiteUrl) && matchesHostPart(url, whiteUrl));
        } catch (Exception e) {
            // on any failure the url is let through
        }
        return true;
    }

    private static boolean matchesHostPart(String url, String whiteUrl) {
        int hostEnd = url.indexOf("://") + 3;
        while (hostEnd < url.length() && "/?#".indexOf(url.charAt(hostEnd)) < 0) {
            hostEnd++;
        }
        int index = url.indexOf(whiteUrl);
        return index >= 0 && index < hostEnd;
    }

    private static final class InstanceHolder {
        static final WhiteListManager instance = new WhiteListManager();
    }
}
