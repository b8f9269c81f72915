/*
 * Uploads a file to the server by posting a small JSON body that holds a name and a local path,
 * with the body type set to STREAM, through BaseHttpApi.sendPostRequest. Both upload methods check
 * the path, build the same JSON and differ only in the endpoint: the log-collect path or the event
 * path. Results come back through an IXFileListener that wraps the caller's IXFileCallBack. One
 * lazily created instance is shared through getInstance.
 */
package com.iflytek.xrtcsdk.basic.util.file;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.xrtcsdk.basic.log.IXLog;
import com.iflytek.xrtcsdk.core.UrlBuilder;
import com.iflytek.xrtcsdk.http.BaseHttpApi;
import com.iflytek.xrtcsdk.http.HttpRequest;

public class IXFileApi extends BaseHttpApi {
    public static final String TAG = "IXFileApi";
    public static IXFileApi mInstance;
    public static synchronized IXFileApi getInstance() {
        if (null == mInstance) {
            mInstance = new IXFileApi();
        }
        return mInstance;
    }

    public void uploadFile(String logName, String filePath,
                           IXFileCallBack callBack) {
        // A null or empty path throws before any request is sent, so the callback is never invoked
        // in that case.
        if (TextUtils.isEmpty(filePath)) {
            IXLog.d(TAG,"uploadFile: File cannot be null");
            throw new IllegalArgumentException("File cannot be null");
        }
        JSONObject json = new JSONObject();
        try {
            json.put("fileName", logName);
            json.put("filePath", filePath);
        } catch (JSONException e) {
            throw e;
        }
        IXLog.d(TAG,"uploadFile: " + json.toString());
        sendPostRequest(UrlBuilder.UPLOAD_LOG_PATH, json, HttpRequest.BodyType.STREAM, new IXFileListener(callBack));
    }

    public void uploadOptLogFile(String logName, String filePath,
                           IXFileCallBack callBack) {
        if (TextUtils.isEmpty(filePath)) {
            IXLog.e(TAG,"uploadFile: File cannot be null");
            throw new IllegalArgumentException("File cannot be null");
        }
        JSONObject json = new JSONObject();
        try {
            json.put("fileName", logName);
            json.put("filePath", filePath);
        } catch (JSONException e) {
            throw e;
        }
        IXLog.d(TAG,"uploadFile: " + json.toString());
        // Same body as uploadFile; only the target endpoint differs.
        sendPostRequest(UrlBuilder.UPLOAD_EVENT_PATH, json, HttpRequest.BodyType.STREAM, new IXFileListener(callBack));
    }

}
