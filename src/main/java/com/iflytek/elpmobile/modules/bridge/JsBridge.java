/*
 * Connects a web page to native code: messages from the page are parsed into a callback id, a
 * method name and string arguments, then either start an HTTP request (doQuery) or call a public
 * method on JsBridge or on the sending fragment by reflection. sendMessage queues each message on
 * a background HandlerThread, which hands it to a cached thread pool where BridgeRunnable does the
 * parsing and the call. Replies are Base64-encoded and posted to resultHandler on the main looper,
 * which runs the page's JS callback and also starts doQuery requests. init must be called before
 * messages are processed, since resultHandler is created there.
 */
package com.iflytek.elpmobile.modules.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.EncodeUtils;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.modules.webshadow.basefragment.XZXWebBaseFragment;
import com.iflytek.elpmobile.paper.engine.manager.NetworkManager;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;
import com.iflytek.elpmobile.utils.UrlHelper;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One process-wide instance obtained through getInstance; its processor thread, thread pool and
 * handlers are shared by every fragment that sends messages.
 */
public class JsBridge {

    // JSBridge scheme
    public static final String SCHEME = "iflytek_jsbridge_scheme";

    // JSBridge namespace
    private static final String NAMESPACE = "namespace_bridge";

    private static final String TAG = "XZBXJSBridge";

    // JSBridge instance
    private static JsBridge instance;

    /**
     * Application context set by init; only its main looper is used, to build resultHandler.
     */
    private Context context;

    // 消息处理线程，用来处理从JS过来的消息
    private HandlerThread processorThread;
    /**
     * Bound to processorThread's looper and forwards each WHAT_PROCESS message to the executor, so
     * parsing and reflection never run on the thread that called sendMessage.
     */
    private Handler processorHandler;

    // 消息回复Handler
    private Handler resultHandler;

    // 消息线程池，执行分发后的JS消息
    private ExecutorService executor;

    /**
     * 真正需要被分发的消息执行类
     */
    static final class BridgeRunnable implements Runnable {
        // AspectJ异常处理切点
        private static JoinPoint.StaticPart runFailPoint;
        private static JoinPoint.StaticPart runRetryPoint;

        static {
            initJoinPoints();
        }

        /**
         * Builds both join-point descriptors once when the class loads. run passes runFailPoint
         * when the lookup on JsBridge fails and runRetryPoint when the lookup on the fragment
         * fails, so the aspects can tell the two lookups apart.
         */
        private static void initJoinPoints() {
            Factory factory = new Factory(
                    "XZXBJSBridge.java",
                    BridgeRunnable.class);

            runFailPoint =
                    factory.makeSJP(
                            "exception-handler",
                            factory.makeCatchClauseSig(
                                    "com.iflytek.elpmobile.modules.bridge.XZXBJSBridge$BridgeRunnable",
                                    "java.lang.Exception",
                                    "exp"),
                            274);

            runRetryPoint =
                    factory.makeSJP(
                            "exception-handler",
                            factory.makeCatchClauseSig(
                                    "com.iflytek.elpmobile.modules.bridge.XZXBJSBridge$BridgeRunnable",
                                    "java.lang.Exception",
                                    "exp"),
                            286);
        }

        private HashMap<String, Object> params;
        /**
         * Held weakly so a queued task does not by itself keep the bridge reachable; run reads it
         * once into a local.
         */
        private WeakReference<JsBridge> bridgeRef;

        BridgeRunnable(JsBridge bridge, HashMap<String, Object> params) {
            this.bridgeRef = new WeakReference<>(bridge);
            this.params = params;
        }

        @Override
        public void run() {
            // 首先尝试执行JSBridge内部方法
            // 数据移交
            String messageFromJS = (String) params.get(BridgeKeys.KEY_JS_MESSAGE);
            Fragment fragment = (Fragment) params.get(BridgeKeys.KEY_FRAGMENT);
            JsBridge bridge = bridgeRef.get();

            // The reply WebView is read from XZXWebBaseFragment, so any other fragment type ends
            // the task with an exception before parsing starts.
            if (!(fragment instanceof XZXWebBaseFragment)) {
                throw new RuntimeException("Activity has to be XZXWebBaseFragment kind");
            }
            WebView webView = ((XZXWebBaseFragment) fragment).webView;

            int schemeIndex = messageFromJS.indexOf(JsBridge.SCHEME);
            int bridgeIndex = messageFromJS.indexOf(NAMESPACE);

            // 异常情况的过滤
            if (schemeIndex == -1 || bridgeIndex == -1) {
                return;
            }

            // There must be at least one character beyond the namespace plus the one separator
            // skipped below. In the example above, bridgeIndex is 26 and NAMESPACE has 16
            // characters, so a message of length 43 or less returns here.
            if (messageFromJS.length() <= bridgeIndex + NAMESPACE.length() + 1) {
                return;
            }

            String realInfos = messageFromJS.substring(bridgeIndex + NAMESPACE.length() + 1);
            // callbackIndex is the first '/' and infoEndIndex the first '?', so the callback id
            // cannot contain '/' and the method name cannot contain '?'.
            int callbackIndex = realInfos.indexOf("/");
            int infoEndIndex = realInfos.indexOf("?");

            // The '?' must come after the first '/'; otherwise the method-name substring below
            // would end before it starts.
            if (callbackIndex == -1 || infoEndIndex == -1 || infoEndIndex <= callbackIndex) {
                return;
            }

            String callbackId = realInfos.substring(0, callbackIndex);
            String methodName = realInfos.substring(callbackIndex + 1, infoEndIndex);

            // A bare trailing '?' ends the task, so even a no-argument call needs some text after
            // '?', e.g. '[]', which matches nothing below and leaves the list empty.
            if (realInfos.length() <= infoEndIndex + 1) {
                return;
            }

            List<String> paramList = new ArrayList<>();
            String allParams = realInfos.substring(infoEndIndex + 1);
            // The pattern needs a first character other than '[' and a last character other than
            // ']', which trims one enclosing bracket pair. '["a","b"]' gives '"a","b"'; splitting
            // on commas and removing quotes then gives [a, b]. Text such as '[x]' has no match and
            // leaves paramList empty, and a comma inside a value splits it into two arguments.
            Pattern p = Pattern.compile("[^\\[](.*)[^\\]]");
            Matcher m = p.matcher(allParams);
            if (m.find()) {
                String paramString = m.group(0); // "k1","k2,"k3"
                String[] paramArr = paramString.split(",");

                for (String str : paramArr) {
                    String item = str.replace("\"", "");
                    paramList.add(item);
                }
            }

            // doQuery is handled here instead of by reflection. It takes the HTTP method type and
            // the raw request parameter; with fewer than two arguments it returns and sends no
            // reply.
            if (methodName.equals("doQuery")) {
                // 预留方法，需要请求方式和请求参数两个参数
                if (paramList.size() < 2) {
                    return;
                }

                String httpMethod = paramList.get(0);
                String rawParam = paramList.get(1);
                // User parameters are appended now, but rawParam is also forwarded so a token
                // retry in handleHttpCall can rebuild the URL.
                String url = UrlHelper.appendUserParams(rawParam);

                // 此处利用sendMessage确保网络请求在主线程处理
                HashMap<String, Object> params = new HashMap<>();
                params.put(BridgeKeys.KEY_HTTP_METHOD, httpMethod);
                params.put(BridgeKeys.KEY_FINAL_URL, url);
                params.put(BridgeKeys.KEY_CALLBACK, callbackId);
                params.put(BridgeKeys.KEY_WEB_VIEW, webView);
                params.put(BridgeKeys.KEY_RAW_PARAM, rawParam);

                // 交给resultHandler处理
                Message.obtain(bridge.resultHandler, BridgeKeys.WHAT_QUERY, params).sendToTarget();
                // Returning here keeps doQuery from also being looked up by reflection. The posted
                // message needs resultHandler, which exists only after init.
                return;
            }

            Method method;

            Class<?> name = fragment.getClass();
            // An empty argument list selects a no-parameter method. Otherwise the method must take
            // exactly one ArrayList, which receives all the arguments.
            boolean tationParam = paramList.size() == 0;
            Method m1 = null;
            Method m2 = null;

            // Class.getMethod finds only public methods, inherited ones included. A missing method
            // throws NoSuchMethodException, which is reported to the aspects and leaves m1 null.
            try {
                if (tationParam) {
                    m1 = JsBridge.class.getMethod(methodName);
                } else {
                    m1 = JsBridge.class.getMethod(methodName, ArrayList.class);
                }
                m1.setAccessible(true);
            } catch (Exception e) {
                JoinPoint joinPoint = Factory.makeJP(runFailPoint, this, null, e);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
                String msg = e.getLocalizedMessage();
            }

            // The fragment's class is searched the same way even when m1 was found; a failure here
            // leaves m2 null.
            try {
                if (tationParam) {
                    m2 = name.getMethod(methodName);
                } else {
                    m2 = name.getMethod(methodName, ArrayList.class);
                }
                m2.setAccessible(true);
            } catch (Exception e) {
                JoinPoint joinPoint = Factory.makeJP(runRetryPoint, this, null, e);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
                String msg = e.getLocalizedMessage();
            }

            // A method on JsBridge wins over a method of the same name on the fragment.
            method = m1 != null ? m1 : m2;

            if (method == null) {
                return;
            }

            if (m1 != null) {
                // 内部方法尝试执行
                // 先用bridge实例调用，失败后以null为接收者再次调用
                if (bridge.invokeMethod(bridge, method, paramList, callbackId, webView))
                    return;
                // The null-receiver retry can succeed only for a static method, since
                // Method.invoke rejects a null target for an instance method.
                if (bridge.invokeMethod(null, method, paramList, callbackId, webView))
                    return;

                String msg = "XJXJSBridge run method " + methodName + " failed.";
                // Reached only when both invocations returned false; sendError does nothing if
                // callbackId is empty.
                bridge.sendError(callbackId, msg, webView);
            } else if (m2 != null) {
                // 外部方法尝试执行
                // 先用fragment实例调用，失败后以null为接收者再次调用
                if (bridge.invokeMethod(fragment, method, paramList, callbackId, webView))
                    return;
                if (bridge.invokeMethod(null, method, paramList, callbackId, webView))
                    return;
                // 到这里什么都没执行
                String msg = "User activity run method " + methodName + " failed.";
                bridge.sendError(callbackId, msg, webView);
            } else {
                // 内外部方法都不存在
                String msg = "You haven't declare method" + methodName + " on either JSBridge or Activity instance. Bug on";
            }
        }

    }

    /**
     * Message what codes and HashMap keys shared by sendMessage, run and both handlers; each value
     * must be written and read under the same constant.
     */
    static final class BridgeKeys {

        /**
         * WHAT_PROCESS goes to processorHandler, while WHAT_RESPONSE and WHAT_QUERY go to
         * resultHandler.
         */
        static final int WHAT_PROCESS = 1001;
        static final int WHAT_RESPONSE = 1002;
        static final int WHAT_QUERY = 1003;

        static final String KEY_JS_MESSAGE = "JSMessage";
        static final String KEY_FRAGMENT = "Fragment";
        static final String KEY_WEB_VIEW = "WebView";
        static final String KEY_RESULT = "Result";
        static final String KEY_CALLBACK = "Callback";
        static final String KEY_HTTP_METHOD = "HttpMethod";
        static final String KEY_FINAL_URL = "FinalUrl";
        static final String KEY_RAW_PARAM = "RawParam";
    }

    /**
     * Starts the processor thread at construction, so messages can be queued before init, but
     * processing them still needs resultHandler from init.
     */
    private JsBridge() {
        executor = Executors.newCachedThreadPool();
        processorThread = new HandlerThread("ProcessorThread");
        processorThread.start();

        processorHandler = new Handler(processorThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Any other what code is ignored.
                if (msg.what == BridgeKeys.WHAT_PROCESS) {
                    JsBridge.this.dispatchMessage(msg);
                }
            }
        };
    }

    /**
     * process an http request through the network manager
     *
     * @param url      the final url
     * @param cid      callback id
     * @param tid      request method type, "httpGet" for GET, anything else for POST
     * @param callback callback interface
     */
    private void doNetworkRequest(String url, String cid, String tid, NetworkCallbacks.FullCallback callback) {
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

        // Any tid other than 'httpGet' (case ignored) becomes method 1, so an unrecognised type is
        // still sent instead of rejected.
        int method = tid.equalsIgnoreCase("httpGet") ? 0 : 1;
        // The manager is looked up and cast on every call, and the third argument to
        // dispatchRequest is always null here.
        NetworkManager manager = (NetworkManager) EngineManager.getInstance().getManager((byte) 1);
        manager.dispatchRequest(method, url, null, callback);
    }

    /**
     * Synchronized so concurrent first calls cannot create two bridges, each with its own
     * processor thread.
     */
    public static synchronized JsBridge getInstance() {
        if (instance == null) {
            instance = new JsBridge();
        }

        return instance;
    }

    /**
     * Wraps a network result for the page. The data is spliced in as raw JSON text, so it must
     * already be valid JSON. For cid 'cb7', code 0 and data '{"n":1}', the text is {"responseId" :
     * "cb7", "responseData" : {"errorCode" : 0, "result" : {"n":1}}} before Base64 encoding.
     */
    private void sendResponse(String cid, int code, Object data, WebView webView) {
        try {
            // data must be null or a String; any other type fails the cast, the catch below logs
            // it, and no reply is sent. Empty data or a non-zero code sends '{}' as the result.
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
            byte[] b64 = EncodeUtils.base64Encode(resultString);
            resultString = new String(b64);

            // 把返回结果交给主线程回送至JS
            HashMap<String, Object> params = new HashMap<>();
            params.put(BridgeKeys.KEY_WEB_VIEW, webView);
            params.put(BridgeKeys.KEY_RESULT, resultString);

            Message.obtain(resultHandler, BridgeKeys.WHAT_RESPONSE, params).sendToTarget();
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(messageFailPoint, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.getLocalizedMessage();
        }
    }

    /**
     * Calls method on obj, or statically when obj is null, with all arguments passed as one List.
     * Returns true after a void method returns, or after a non-void result is posted or needs no
     * callback. Returns false if the call or the posting throws, which lets run try the next
     * receiver.
     */
    private boolean invokeMethod(Object obj, Method method, List<String> paramList, String callbackID, WebView wView) {
        Object resultData = null;
        boolean hasReturn;

        try {
            // Class.toString of void.class is 'void'. A void method therefore never sends a reply,
            // even when a callback id is present.
            String returnTypeStr = method.getReturnType().toString();
            hasReturn = !returnTypeStr.equals("void");

            if (paramList.size() > 0) {
                if (hasReturn) {
                    resultData = method.invoke(obj, paramList);
                } else {
                    method.invoke(obj, paramList);
                    return true;
                }
            } else {
                try {
                    if (hasReturn) {
                        resultData = method.invoke(obj);
                    } else {
                        method.invoke(obj);
                        return true;
                    }
                } catch (Exception e) {
                    JoinPoint joinPoint = Factory.makeJP(methodFailPoint, this, null, e);
                    ExceptionAspectJ.aspectOf().handleException(joinPoint);
                    LoggerAspectJ.getInstance().logException(joinPoint);
                    // The failure has already been logged here; rethrowing sends it to the outer
                    // catch, which logs it twice more and returns false.
                    throw e;
                }
            }
        } catch (Exception e) {
            // Exceptions thrown by the invoked method itself arrive here wrapped in
            // InvocationTargetException, just like lookup or access failures.
            JoinPoint joinPoint = Factory.makeJP(methodFailTokenPoint, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            JoinPoint fallbackJoinPoint = Factory.makeJP(fallbackFailPoint, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(fallbackJoinPoint);
            LoggerAspectJ.getInstance().logException(fallbackJoinPoint);
            return false;
        }

        try {
            // 只有方法有返回值才会走到这里
            if (TextUtils.isEmpty(callbackID)) {
                // 没有callback，不需要回送结果
                return true;
            }

            // A non-void method that returns null still answers the callback, with this message as
            // its data.
            if (resultData == null) {
                resultData = "Missing return value. You should return a valid value from native";
            }

            postResponseData(callbackID, resultData, wView);
            return true;
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(fallbackFailPoint, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            return false;
        }
    }

    /**
     * Sends msg as a plain string through the same envelope as method results, so the reply
     * carries no error code.
     */
    private void sendError(String cid, String msg, WebView wView) {
        if (TextUtils.isEmpty(cid)) {
            return;
        }
        try {
            postResponseData(cid, msg, wView);
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(fallbackFailPoint, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    /**
     * Sends {"responseId": cid, "responseData": data}, Base64-encoded, to the page on the main
     * thread.
     */
    private void postResponseData(String cid, Object data, WebView wView) throws JSONException {
        // Unlike sendResponse, data is stored as a JSON value, so a String result arrives as a
        // JSON string and there is no errorCode field. JSONObject.put throws JSONException for
        // values it cannot hold, such as NaN, and callers catch it.
        JSONObject jsonResult = new JSONObject();
        jsonResult.put("responseId", cid);
        jsonResult.put("responseData", data);
        String resultString = new String(EncodeUtils.base64Encode(jsonResult.toString()));

        // 把返回结果交给主线程回送至JS
        HashMap<String, Object> params = new HashMap<>();
        params.put(BridgeKeys.KEY_WEB_VIEW, wView);
        params.put(BridgeKeys.KEY_RESULT, resultString);

        Message.obtain(resultHandler, BridgeKeys.WHAT_RESPONSE, params).sendToTarget();
    }

    /**
     * Join-point descriptors for the catch blocks in invokeMethod, sendError and sendResponse,
     * built once in the static block below.
     */
    private static final JoinPoint.StaticPart methodFailPoint;
    private static final JoinPoint.StaticPart methodFailTokenPoint;
    private static final JoinPoint.StaticPart fallbackFailPoint;
    private static final JoinPoint.StaticPart messageFailPoint;

    static {
        Factory factory = new Factory(
                "XZXBJSBridge.java",
                JsBridge.class);

        methodFailPoint =
                factory.makeSJP(
                        "exception-handler",
                        factory.makeCatchClauseSig(
                                "com.iflytek.elpmobile.modules.bridge.XZXBJSBridge",
                                "java.lang.Exception",
                                "<missing>"),
                        370);

        methodFailTokenPoint =
                factory.makeSJP(
                        "exception-handler",
                        factory.makeCatchClauseSig(
                                "com.iflytek.elpmobile.modules.bridge.XZXBJSBridge",
                                "java.lang.Exception",
                                "<missing>"),
                        370);

        fallbackFailPoint =
                factory.makeSJP(
                        "exception-handler",
                        factory.makeCatchClauseSig(
                                "com.iflytek.elpmobile.modules.bridge.XZXBJSBridge",
                                "java.lang.Exception",
                                "<missing>"),
                        370);

        messageFailPoint =
                factory.makeSJP(
                        "exception-handler",
                        factory.makeCatchClauseSig(
                                "com.iflytek.elpmobile.modules.bridge.XZXBJSBridge",
                                "java.lang.Exception",
                                "exp"),
                        433);
    }


    /**
     * Runs on processorThread and moves each message to the cached pool, so a slow call does not
     * hold up later messages. Messages can therefore run concurrently, and invoked methods must
     * allow that.
     */
    private void dispatchMessage(Message msg) {
        executor.execute(new BridgeRunnable(this, (HashMap<String, Object>) msg.obj));
    }

    /**
     * Starts the request from the main thread. Every normal outcome replies through sendResponse,
     * which posts back via resultHandler.
     */
    private void handleHttpCall(String method, String finalUrl, String callback, String rawParam, WebView webView) {
        doNetworkRequest(finalUrl, callback, method, new NetworkCallbacks.FullCallback() {
            @Override
            public void onFailed(int code, String msg) {
                sendResponse(callback, code, msg, webView);
            }

            @Override
            public void onSuccess(Object data) {
                sendResponse(callback, 0, data, webView);
            }

            @Override
            public void onTokenAccess(boolean authorized, String msg) {
                // The URL is rebuilt from rawParam, so freshly appended user parameters are used.
                // The same callback object is reused, so the retry still answers the original
                // callback id.
                String finalUrl = UrlHelper.appendUserParams(rawParam);
                doNetworkRequest(finalUrl, callback, method, this);
            }

            @Override
            public void onErrorWithData(int errorCode, String errorMsg, Object errorData) {
                // Hands the error data to CallbackUtils together with this callback; which method
                // it then calls is decided there.
                CallbackUtils.notifyCallback(this, errorCode, errorMsg, errorData);
            }
        });
    }

    /**
     * Entry point for page messages and callable from any thread. An empty message is dropped, a
     * null fragment throws, and everything else is queued on processorThread in arrival order.
     */
    public void sendMessage(String message, Fragment fragment) {
        // 第一次过滤，基本上传错来的一定不是Uri
        if (TextUtils.isEmpty(message)) {
            return;
        }

        if (fragment == null) {
            throw new RuntimeException("fragment can not be null");
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put(BridgeKeys.KEY_JS_MESSAGE, message);
        params.put(BridgeKeys.KEY_FRAGMENT, fragment);
        Message.obtain(processorHandler, BridgeKeys.WHAT_PROCESS, params).sendToTarget();
    }

    /**
     * bridge初始化
     * 在处理JS消息之前必须调用此方法
     *
     * @param ctx Context
     */
    public synchronized void init(Context ctx) {
        // Only the application context is kept, so the singleton does not hold on to the caller's
        // Activity.
        this.context = ctx.getApplicationContext();

        // resultHandler is created on the first call only; later calls just replace context.
        if (resultHandler == null) {
            resultHandler = new Handler(context.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    HashMap<String, Object> params = (HashMap<String, Object>) msg.obj;

                    switch (msg.what) {
                        case BridgeKeys.WHAT_RESPONSE:
                            // The Base64 text contains no quote characters, so it fits inside the
                            // single-quoted JS argument; the page must decode it.
                            UrlHelper.executeJsTbs((WebView) params.get(BridgeKeys.KEY_WEB_VIEW),
                                    String.format("XJSBridge.handleMessageFromNative('%s')", (String) params.get(BridgeKeys.KEY_RESULT)));
                            break;
                        case BridgeKeys.WHAT_QUERY:
                            // 开启网络请求
                            String httpMethod = (String) params.get(BridgeKeys.KEY_HTTP_METHOD);
                            String finalUrl = (String) params.get(BridgeKeys.KEY_FINAL_URL);
                            String callback = (String) params.get(BridgeKeys.KEY_CALLBACK);
                            WebView webView = (WebView) params.get(BridgeKeys.KEY_WEB_VIEW);
                            String rawParam = (String) params.get(BridgeKeys.KEY_RAW_PARAM);

                            handleHttpCall(httpMethod, finalUrl, callback, rawParam, webView);
                            break;
                        default:
                            break;
                    }
                }
            };
        }
    }
}
