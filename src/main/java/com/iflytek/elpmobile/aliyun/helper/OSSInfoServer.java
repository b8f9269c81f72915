/*
 * Fetches OSSInfo on a background thread and hands the result to listeners on the main thread.
 * Calls that arrive while a fetch is running only join the waiting list, so many callers share one
 * fetch. The worker asks the OSSUtil instance for the config and retries up to MAX_REQUEST_COUNT
 * times, waiting a second first when no network is connected. setRequestResult then notifies every
 * queued listener and resets the shared counters and flag, which opens the next cycle.
 */
package com.iflytek.elpmobile.aliyun.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.iflytek.elpmobile.aliyun.OSSUtil;
import com.iflytek.elpmobile.aliyun.crypto.Md5Utils;
import com.iflytek.elpmobile.aliyun.config.RequestConfig;
import com.iflytek.elpmobile.aliyun.model.OSSInfo;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class OSSInfoServer {
    /**
     * Limits the attempts in one fetch cycle; sInitCount counts them and is reset when results are
     * delivered.
     */
    private static final int MAX_REQUEST_COUNT = 5;
    /**
     * Posts onto the main looper, so the listener list and the sRequesting flag are changed from
     * that thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * Listeners waiting on the current fetch; all get the same result and are then cleared
     * together.
     */
    private static final List<OSSServerListener> sList = new ArrayList<OSSServerListener>();
    private static long sOffsetTimeMs = 0;
    private static int sInitCount = 0;
    /**
     * True from the start of a fetch until its result is delivered; while it is true, new callers
     * are only added to sList.
     */
    private static boolean sRequesting = false;

    public interface OSSServerListener {
        void onResponse(OSSInfo response);
    }

    /**
     * Two calls made before a result arrives start one fetch, and both listeners receive the same
     * OSSInfo.
     */
    public static void asyncQueryOSSInfo(final OSSServerListener listener, final OSSUtil instance) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                sList.add(listener);
                if (!sRequesting) {
                    sRequesting = true;
                    excAsyncQueryOSSInfo(listener, instance);
                }
            }
        });
    }

    private static void excAsyncQueryOSSInfo(final OSSServerListener listener, final OSSUtil instance) {
        sRequesting = true;
        new Thread() {
            @Override
            public void run() {
                // Holding the class lock makes worker threads run one at a time.
                synchronized (OSSInfoServer.class) {
                    OSSInfo response = null;
                    // Stops at the first non-null result or once sInitCount reaches 5; for
                    // example, five failures take the counter from 0 to 5 and end the loop with
                    // null.
                    while (response == null && sInitCount < MAX_REQUEST_COUNT) {
                        // Without connectivity, the loop waits one second and then still makes an
                        // attempt, which counts toward the limit.
                        if (!isNetworkAvailable()) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // Any exception leaves response null, so the loop tries again.
                        try {
                            sInitCount++;
                            response = synchQueryOSSInfo(instance);
                        } catch (Exception e) {

                        }
                    }

                    // Runs even when every attempt failed; listeners then receive null.
                    setRequestResult(response);
                }
            }
        }.start();
    }


    /**
     * description: 向OSS地址发起POST请求，返回响应文本，失败时返回null
     **/
    private static String exeQueryOSSInfo() {
        String response = null;
        try {
            URL url = null;
            url = new URL(getRequestUrl());
            HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
            httpUrlConnection.setRequestMethod("POST");
            httpUrlConnection.setDoOutput(true);
            httpUrlConnection.setDoInput(true);
            httpUrlConnection.setConnectTimeout(20000);
            httpUrlConnection.setReadTimeout(20000);
            response = IOUtils.readStreamAsString(httpUrlConnection.getInputStream(), "utf-8");
        } catch (Exception e) {
        }
        return response;
    }


    /**
     * description:带签名的URL
     **/
    private static String getRequestUrl() {
        // Builds the token URL from the configured base, app id, path type, timestamp and an MD5
        // signature.
        String OSSUrl = RequestConfig.getOSSUrl();
        StringBuilder urlBuilder = new StringBuilder(OSSUrl);

        String strAppId = RequestConfig.getAppId().getAppId();
        if (!TextUtils.isEmpty(strAppId)) {
            // Only appId opens the query with "?"; the other parameters use "&". The result is
            // base?appId=...&path=...&timestamp=...&sign=...
            urlBuilder.append("?appId=").append(strAppId);
        }

        String strPathType = RequestConfig.getType().getPath();
        if (!TextUtils.isEmpty(strPathType)) {
            urlBuilder.append("&path=").append(strPathType);
        }

        // The timestamp is the device clock minus sOffsetTimeMs, in milliseconds, and is part of
        // both the query and the signed string.
        long s = System.currentTimeMillis() - sOffsetTimeMs;
        String timestamp = String.valueOf(s);
        if (!TextUtils.isEmpty(timestamp)) {
            urlBuilder.append("&timestamp=").append(timestamp);
        }

        String md5Key = RequestConfig.getMd5Key();
        // Without this, string concatenation would put "null" into the signed input in place of an
        // absent key.
        if (md5Key == null) {
            md5Key = "";
        }
        // The signature is the MD5 of appId, secret, timestamp and key joined in that order.
        String sign = Md5Utils.md5String(strAppId + RequestConfig.getAppSecret() + timestamp + md5Key);
        if (!TextUtils.isEmpty(sign)) {
            urlBuilder.append("&sign=").append(sign);
        }

        return urlBuilder.toString();
    }


    /**
     * Returns true when no Application is registered, false when there is no ConnectivityManager,
     * and otherwise true only if some network reports CONNECTED.
     */
    private static boolean isNetworkAvailable() {
        Context context = RequestConfig.getApplication();
        if (context == null) {
            return true;
        } else {
            ConnectivityManager civ = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (civ == null) {
                return false;
            } else {
                NetworkInfo[] info = civ.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private static void setRequestResult(final OSSInfo response) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                // Each waiting listener receives the same response, which may be null.
                for (OSSServerListener listener : sList) {
                    if (listener != null) {
                        listener.onResponse(response);
                    }
                }

                // Resetting here gives the next asyncQueryOSSInfo a fresh cycle with the full
                // attempt budget.
                sList.clear();
                sInitCount = 0;
                sRequesting = false;
            }
        });
    }

    /**
     * Runs on the calling thread. It tries the instance's OSSConfigRequestHandler first and falls
     * back to the synchronous listener when the handler is absent or returns null; it returns null
     * if neither yields a config.
     */
    public static OSSInfo synchQueryOSSInfo(OSSUtil instance) {

        OSSUtil.OSSConfigRequestHandler handler = instance.getOSSConfigRequestHandler();
        if (handler != null) {
            OSSInfo config = handler.getOSSConfig();
            if (config != null) {
                return config;
            }
        }

        if (instance.getSynGetOSSInfoListener() != null) {
            return instance.getSynGetOSSInfoListener().synOSSConfig();
        }

        return null;
    }
}
