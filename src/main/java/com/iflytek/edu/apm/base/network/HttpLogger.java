/*
 * Writes debug log lines for the URL, start and end of a request, each labelled with the request
 * tag so that lines from concurrent requests can be matched.
 */
package com.iflytek.edu.apm.base.network;

import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;

public class HttpLogger {
    private final static String TAG = "HttpLogger";

    /**
     * Message text is run through formatJson before logging; the URL line is not.
     */
    public static void printHttpEnd(boolean isSuccess, String msg, String httpTag) {
        EDULog.d(TAG, "HTTP_END" + "(" + (isSuccess ? "SUCCESS" : "FAILURE") + ")" + "(" + httpTag + ")" + "==>\n" + EDULogBaseUtils.formatJson(msg));
    }

    public static void printHttpStart(String msg, String httpTag) {
        EDULog.d(TAG, "HTTP_START" + "(" + httpTag + ")" + "==>\n" + EDULogBaseUtils.formatJson(msg));
    }

    public static void printHttpUrl(String url, String httpTag) {
        EDULog.d(TAG, "HTTP_URL" + "(" + httpTag + ")" + "==>" + (url));
    }
}
