/*
 * Reports whether a web page's content is taller than its view. requestPageScrollable runs a
 * script in the page and parses its string result. Native view measurements are the fallback when
 * that result is missing or unparseable, or when the call throws. The answer goes through the
 * Callback: directly for a null view or an exception, otherwise from the script's value callback.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.view.WebViewEx;
import com.tencent.smtt.sdk.ValueCallback;

public final class WebViewScrollabilityHelper {

    private static final int SCROLL_TOLERANCE_PX = 2;
    /**
     * Takes the larger of the root and body scroll heights and the largest of the window, root and
     * body client heights. The page counts as scrollable only when scroll height exceeds client
     * height by more than the tolerance.
     */
    private static final String CHECK_SCROLLABLE_SCRIPT =
            "(function(){"
                    + "var d=document.documentElement||{};"
                    + "var b=document.body||{};"
                    + "var scrollHeight=Math.max(d.scrollHeight||0,b.scrollHeight||0);"
                    + "var clientHeight=Math.max(window.innerHeight||0,d.clientHeight||0,b.clientHeight||0);"
                    + "return scrollHeight>clientHeight+" + SCROLL_TOLERANCE_PX + ";"
                    + "})()";

    private WebViewScrollabilityHelper() {
    }

    public interface Callback {
        void onResult(boolean canScroll);
    }

    public static void requestPageScrollable(@Nullable WebViewEx webView, @Nullable Callback callback) {
        if (callback == null) {
            return;
        }
        if (webView == null) {
            callback.onResult(false);
            return;
        }

        // The fallback is measured before the script runs, so it reflects the view as it was at
        // request time.
        final boolean fallback = canScrollByNativeState(webView);
        try {
            webView.evaluateJavascript(CHECK_SCROLLABLE_SCRIPT, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    callback.onResult(parseBooleanResult(value, fallback));
                }
            });
        } catch (Throwable throwable) {
            callback.onResult(fallback);
        }
    }

    public static boolean canScrollByNativeState(@Nullable WebViewEx webView) {
        if (webView == null) {
            return false;
        }
        // Either direction counts, so a page already scrolled to the bottom still reports true.
        if (webView.canScrollVertically(-1) || webView.canScrollVertically(1)) {
            return true;
        }

        return canScrollByContentHeight(
                webView.getContentHeight(),
                webView.getScale(),
                webView.getHeight(),
                SCROLL_TOLERANCE_PX
        );
    }

    static boolean canScrollByContentHeight(int contentHeightCss, float scale, int viewportHeightPx, int tolerancePx) {
        if (contentHeightCss <= 0 || scale <= 0f || viewportHeightPx <= 0) {
            return false;
        }
        // Converts CSS height to pixels by the scale. For example, 800 at scale 2.5 gives 2000,
        // which beats viewport 1990 plus tolerance 2. A negative tolerance counts as 0.
        int contentHeightPx = Math.round(contentHeightCss * scale);
        return contentHeightPx > viewportHeightPx + Math.max(tolerancePx, 0);
    }

    static boolean parseBooleanResult(@Nullable String result, boolean fallback) {
        if (result == null) {
            return fallback;
        }
        String trimmed = result.trim();
        // Accepts both the bare and the quoted JSON forms, ignoring case and surrounding spaces.
        if ("true".equalsIgnoreCase(trimmed) || "\"true\"".equalsIgnoreCase(trimmed)) {
            return true;
        }
        if ("false".equalsIgnoreCase(trimmed) || "\"false\"".equalsIgnoreCase(trimmed)) {
            return false;
        }
        return fallback;
    }
}
