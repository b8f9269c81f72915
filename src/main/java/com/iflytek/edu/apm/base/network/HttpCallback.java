/*
 * Adapts an OkHttp response to an IHttpCallback: successful bodies are converted to the type
 * argument declared by the callback's class, and every other outcome becomes onFailure with an
 * HTTP status or an internal code. Each response's Date header is passed, together with the
 * request's start boot time, to TimeCorrector. Results arrive either on the calling thread or,
 * when main-thread return is set, through a lazily created main-looper Handler. Exceptions thrown
 * by the callback are caught and printed.
 */
package com.iflytek.edu.apm.base.network;

import android.os.Handler;
import android.os.Looper;

import com.iflytek.edu.apm.base.core.UtilCore;
import com.iflytek.edu.apm.base.network.base.HttpBaseResult;
import com.iflytek.edu.apm.base.network.base.IHttpCallback;
import com.iflytek.edu.apm.base.utils.EDULog;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpCallback implements Callback {
    private static final String TAG = "HttpCallback";

    private final IHttpCallback mIHttpCallback;
    private final boolean mIsMainThreadReturned;

    /**
     * 响应中缺少code时使用的默认值
     */
    public final static int DEF_CODE = -999;

    public final static String CODE = "code";
    public final static String MESSAGE = "message";
    public final static String DATA = "data";

    public final static String DATE = "date";

    /**
     * SystemClock.elapsedRealtime taken just before the call was sent; it is handed to
     * TimeCorrector along with the server date.
     */
    private long mStartBootTime;

    private Handler mUiHandler;


    public HttpCallback(IHttpCallback IHttpCallback, boolean isMainThreadReturned, long startBootTime) {
        mIHttpCallback = IHttpCallback;
        mIsMainThreadReturned = isMainThreadReturned;
        mStartBootTime = startBootTime;
    }


    /**
     * Created on first use; it is reached only when main-thread return is on.
     */
    private Handler getUiHandler() {
        if (mUiHandler == null) {
            mUiHandler = new Handler(Looper.getMainLooper());
        }
        return mUiHandler;
    }

    /**
     * Logs the failure before the null-callback check, so failures are logged even when there is
     * no listener.
     */
    private void loadFailure(final int code, final String msg, final Throwable throwable, String httpTag) {
        String errMsg = "code:" + code + ",msg:" + msg + ",exception:" + (throwable == null ? null : throwable.getMessage());

        HttpLogger.printHttpEnd(false, errMsg, httpTag);

        if (mIHttpCallback == null) {
            return;
        }

        try {
            if (mIsMainThreadReturned) {
                getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mIHttpCallback.onFailure(code, msg, throwable);
                    }
                });
            } else {
                mIHttpCallback.onFailure(code, msg, throwable);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Takes the result type from the generic superclass argument of the callback's class: String
     * keeps the raw body, HttpBaseResult<String> is parsed by hand, and any other type goes
     * through Gson. If the class is not a direct parameterized subclass, the cast throws and, like
     * any parse error, this is reported as code 6.
     */
    private void loadSuccess(String str, String httpTag) {
        if (mIHttpCallback == null) {
            EDULog.d(TAG, "success callback is null");
            return;
        }

        Object result = str;
        try {
            Type superClass = mIHttpCallback.getClass().getGenericSuperclass();

            Type type = ((ParameterizedType) superClass).getActualTypeArguments()[0];
            if (!String.class.equals(type)) {
                //回调类型为HttpBaseResult<String>时手动解析，data保留为原始字符串
                if (type instanceof ParameterizedType &&
                        HttpBaseResult.class.equals((((ParameterizedType) type).getRawType())) &&
                        String.class.equals(((ParameterizedType) type).getActualTypeArguments()[0])) {
                    HttpBaseResult<String> baseResult = new HttpBaseResult<>();
                    JSONObject jsonObject = new JSONObject(str);
                    // A missing code becomes -999 and a missing message becomes placeholder text;
                    // data stays a string, so a nested JSON value comes back as its text.
                    baseResult.setCode(jsonObject.optInt(CODE, DEF_CODE));
                    baseResult.setMessage(jsonObject.optString(MESSAGE, "message not found"));
                    baseResult.setData(jsonObject.optString(DATA, ""));

                    result = baseResult;
                } else {
                    result = UtilCore.getGson().fromJson(str, type);
                }

            }
            // Success is logged only after conversion, so a body that fails to parse is logged
            // once, as a failure.
            HttpLogger.printHttpEnd(true, str, httpTag);
        } catch (Throwable e) {
            loadFailure(6, "http data convert failed", e, httpTag);
            return;
        }

        try {
            if (mIsMainThreadReturned) {
                // Copied into a final local because the anonymous Runnable can capture only
                // effectively final variables, and result is reassigned above.
                final Object finalResult = result;
                getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mIHttpCallback.onSuccess(finalResult);
                    }
                });
            } else {
                mIHttpCallback.onSuccess(result);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A transport-level IOException reports code 5 along with the exception.
        loadFailure(5, e.getMessage(), e, String.valueOf(call.request().tag()));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String tag = String.valueOf(call.request().tag());
        // Runs for every response, successful or not, before the body is read.
        TimeCorrector.getInstance().triggerRefreshTime(response.headers().getDate(DATE), mStartBootTime);

        if (response.isSuccessful()) {
            // A successful response whose call is not marked executed is treated as a failure, and
            // its body is closed first.
            if (call.isExecuted()) {
                if (response.body() == null) {
                    loadFailure(response.code(), response.message(), null, tag);
                } else {
                    loadSuccess(response.body().string(), tag);
                }


            } else {
                if (response.body() != null) {
                    response.body().close();
                }
                loadFailure(response.code(), response.message(), null, tag);
            }
        } else {
            // Non-2xx responses report the HTTP status code and message; the body is closed unread
            // to release the connection.
            if (response.body() != null) {
                response.body().close();
            }
            loadFailure(response.code(), response.message(), null, tag);
        }

    }


}
