/*
 * Handles bridge URIs that describe only HTTP requests, with one path for the platform WebView and
 * a parallel path for the smtt (X5) WebView. handleScheme and handleSchemeX5 parse the callback
 * id, HTTP method type and raw parameter, append user parameters and start the request through
 * NetworkManager. The matching sendResponse method wraps the outcome in a responseId/responseData
 * envelope and runs JSBridge.handleMessageFromNative in the page. Unlike JsBridge, nothing is
 * Base64-encoded, no handler threads are involved, and no native methods are called by reflection.
 */
package com.iflytek.elpmobile.modules.bridge;

import android.text.TextUtils;
import android.webkit.WebView;

import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.paper.engine.manager.NetworkManager;
import com.iflytek.elpmobile.utils.UrlHelper;

import org.json.JSONObject;

/**
 * Holds no state apart from the lazily created singleton.
 */
public class WebBridge {

    // JSBridge scheme
    public static final String SCHEME = "iflytek_jsbridge_scheme";

    // JSBridge namespace
    private static final String NAMESPACE = "namespace_bridge";

    private static final String TAG = "XZXJSBridge";

    // 日志开关
    private static final boolean LOG_ENABLED = true;

    // JSBridge instance
    private static WebBridge instance;

    /**
     * process an http request through the network manager
     *
     * @param url      the final url
     * @param cid      callback id
     * @param tid      request method type, "httpGet" for GET, anything else for POST
     * @param callback callback interface
     */
    private void doNetworkRequest(String url, String cid, String tid, NetworkCallbacks.FullCallback callback) {
        // Follows the same rules as JsBridge.doNetworkRequest: an empty callback id or method type
        // drops the request and the page gets no reply, while a null callback throws.
        if (TextUtils.isEmpty(cid)) {
            // 不知道结果给谁，弄个毛线
            return;
        }
        if (TextUtils.isEmpty(tid)) {
            // 请求都不知道怎么请求，弄个毛线
            return;
        }
        if (callback == null) {
            // 没有Handler你也不知道结果甩去哪里，你来找茬的吧！！
            throw new RuntimeException("You need to set one handler to receive results");
        }

        // 'httpGet' in any letter case selects 0; every other method type, including a misspelled
        // one, selects 1.
        int method = tid.equalsIgnoreCase("httpGet") ? 0 : 1;
        NetworkManager manager = (NetworkManager) EngineManager.getInstance().getManager((byte) 1);
        manager.dispatchRequest(method, url, null, callback);
    }

    /**
     * Synchronized so concurrent first calls share one instance.
     */
    public static synchronized WebBridge getInstance() {
        if (instance == null) {
            instance = new WebBridge();
        }

        return instance;
    }

    private WebBridge() {
    }

    /**
     * data must be null or a String; the cast throws otherwise, and with no catch here the
     * exception reaches whoever called the network callback. Empty data or a non-zero code sends
     * '{}', so the page learns that the request finished but gets no failure message.
     */
    private void sendResponse(String cid, int code, Object data, android.webkit.WebView webView) {
        boolean finalData = data == null || ((String) data).trim().equalsIgnoreCase("");
        String resultString;

        if (finalData || code != 0) {
            // 如果结果是空或者出错，告诉JS说我收到啦
            // 所以补一个空data数据上去
            resultString = "{}";
        } else {
            // 没有出错且有数据，直接返回
            resultString = (String) data;
        }

        resultString = String.format("{\"responseId\" : %s, \"responseData\" : %s}", JSONObject.quote(cid),
                String.format("{\"errorCode\" : %d, \"result\" : %s}", code, resultString));
        if (LOG_ENABLED) {
            String responseString = "responseString :" + resultString;
        }

        // The whole envelope is quoted again as a JSON string literal, with its inner quotes
        // backslash-escaped, so the JS function receives a string and must parse it itself.
        resultString = String.format("JSBridge.handleMessageFromNative(%s)", JSONObject.quote(resultString));
        UrlHelper.executeJs(webView, resultString);
    }

    /**
     * Same envelope as sendResponse, but the script runs through executeJsTbs on the smtt WebView.
     */
    private void sendResponseX5(String cid, int code, Object data, com.tencent.smtt.sdk.WebView webView) {
        boolean finalData = data == null || ((String) data).trim().equalsIgnoreCase("");
        String resultString;

        if (finalData || code != 0) {
            // 如果结果是空或者出错，告诉JS说我收到啦
            // 所以补一个空data数据上去
            resultString = "{}";
        } else {
            // 没有出错且有数据，直接返回
            resultString = (String) data;
        }

        resultString = String.format("{\"responseId\" : %s, \"responseData\" : %s}", JSONObject.quote(cid),
                String.format("{\"errorCode\" : %d, \"result\" : %s}", code, resultString));
        if (LOG_ENABLED) {
            String responseString = "responseString :" + resultString;
        }

        resultString = String.format("JSBridge.handleMessageFromNative(%s)", JSONObject.quote(resultString));
        UrlHelper.executeJsTbs(webView, resultString);
    }

    /**
     * Returns false only when uri is empty or lacks either marker, so the caller can treat it as
     * an ordinary URL. true means the URI was claimed as a bridge call, even if it was too short
     * or malformed and no request was made. The segment between the callback id and '?' is the
     * HTTP method type, and everything after '?' is the raw parameter:
     * '.../namespace_bridge/cb1/httpGet?x' requests x with GET and answers callback cb1.
     */
    public boolean handleScheme(String uri, final WebView webView) {
        // 第一次过滤，基本上传错来的一定不是Uri
        if (TextUtils.isEmpty(uri)) {
            return false;
        }

        // URL有问题，我还有schme都得不到，这传的是什么鬼？
        // 一切TMD玩儿毛线，什么都不做你拿我的时间有什么屁用？
        int schemeIndex = uri.indexOf(WebBridge.SCHEME);
        int bridgeIndex = uri.indexOf(NAMESPACE);
        if (schemeIndex == -1 || bridgeIndex == -1) {
            return false;
        }

        // One separator character after the namespace is skipped, so at least one more character
        // must follow it.
        if (uri.length() <= bridgeIndex + NAMESPACE.length() + 1) {
            return true;
        }

        String realInfos = uri.substring(bridgeIndex + NAMESPACE.length() + 1);
        if (LOG_ENABLED) {
            String infoLog = "realInfos :" + realInfos;
        }

        // The first '/' ends the callback id and the first '?' ends the method type.
        int callbackIndex = realInfos.indexOf("/");
        int infoEndIndex = realInfos.indexOf("?");

        // 与上面的有区别了，我必须都传上来，啥都没有的鬼请求是神马？
        // 想试探我，我就来，看不爽你！！拜拜了，UNSUPPORTED
        if (callbackIndex == -1 || infoEndIndex == -1) {
            return true;
        }

        final String callbackID = realInfos.substring(0, callbackIndex);
        final String methodType = realInfos.substring(callbackIndex + 1, infoEndIndex);
        if (LOG_ENABLED) {
            String logMsg = "callbackID : " + callbackID + "; methodType : " + methodType;
        }

        if (realInfos.length() <= infoEndIndex + 1) {
            return true;
        }

        final String rawParam = realInfos.substring(infoEndIndex + 1);

        // rawParam is kept so a token retry can call appendUserParams again.
        final String url = UrlHelper.appendUserParams(rawParam);

        doNetworkRequest(url, callbackID, methodType, new NetworkCallbacks.FullCallback() {
            @Override
            public void onFailed(int code, String msg) {
                sendResponse(callbackID, code, msg, webView);
            }

            @Override
            public void onSuccess(Object data) {
                sendResponse(callbackID, 0, data, webView);
            }

            @Override
            public void onTokenAccess(boolean authorized, String msg) {
                // Retries with the same callback object after a token notification, so the reply
                // still goes to callbackID.
                String finalUrl = UrlHelper.appendUserParams(rawParam);
                doNetworkRequest(finalUrl, callbackID, methodType, this);
            }

            @Override
            public void onErrorWithData(int errorCode, String errorMsg, Object errorData) {
                CallbackUtils.notifyCallback(this, errorCode, errorMsg, errorData);
            }
        });

        return true;
    }

    /**
     * Parses the URI and returns values exactly as handleScheme does, but replies go through
     * sendResponseX5.
     */
    public boolean handleSchemeX5(String uri, com.tencent.smtt.sdk.WebView webView) {
        // 第一次过滤，基本上传错来的一定不是Uri
        if (TextUtils.isEmpty(uri)) {
            return false;
        }

        // URL有问题，我还有schme都得不到，这传的是什么鬼？
        // 一切TMD玩儿毛线，什么都不做你拿我的时间有什么屁用？
        int schemeIndex = uri.indexOf(WebBridge.SCHEME);
        int bridgeIndex = uri.indexOf(NAMESPACE);
        if (schemeIndex == -1 || bridgeIndex == -1) {
            return false;
        }

        if (uri.length() <= bridgeIndex + NAMESPACE.length() + 1) {
            return true;
        }

        String realInfos = uri.substring(bridgeIndex + NAMESPACE.length() + 1);
        if (LOG_ENABLED) {
            String infoLog = "realInfos :" + realInfos;
        }

        int callbackIndex = realInfos.indexOf("/");
        int infoEndIndex = realInfos.indexOf("?");

        // 与上面的有区别了，我必须都传上来，啥都没有的鬼请求是神马？
        // 想试探我，我就来，看不爽你！！拜拜了，UNSUPPORTED
        if (callbackIndex == -1 || infoEndIndex == -1) {
            return true;
        }

        final String callbackID = realInfos.substring(0, callbackIndex);
        final String methodType = realInfos.substring(callbackIndex + 1, infoEndIndex);
        if (LOG_ENABLED) {
            String logMsg = "callbackID : " + callbackID + "; methodType : " + methodType;
        }

        if (realInfos.length() <= infoEndIndex + 1) {
            return true;
        }

        final String rawParam = realInfos.substring(infoEndIndex + 1);

        final String url = UrlHelper.appendUserParams(rawParam);

        doNetworkRequest(url, callbackID, methodType, new NetworkCallbacks.FullCallback() {
            @Override
            public void onFailed(int code, String msg) {
                sendResponseX5(callbackID, code, msg, webView);
            }

            @Override
            public void onSuccess(Object data) {
                sendResponseX5(callbackID, 0, data, webView);
            }

            @Override
            public void onTokenAccess(boolean authorized, String msg) {
                String finalUrl = UrlHelper.appendUserParams(rawParam);
                doNetworkRequest(finalUrl, callbackID, methodType, this);
            }

            @Override
            public void onErrorWithData(int errorCode, String errorMsg, Object errorData) {
                CallbackUtils.notifyCallback(this, errorCode, errorMsg, errorData);
            }
        });

        return true;
    }
}
