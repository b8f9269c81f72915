/*
 * Lets page scripts in an Android WebView request file uploads, and reports each outcome by
 * calling a named JavaScript function with a JSON object of errorCode, errorMsg and result. bind
 * must run first: it stores weak references to the Context and WebView plus the shared config, and
 * registers the instance with the page, and every later path reads that state. startUploadAsync
 * moves to the main thread, stores its callback name, and has startUpload write a one-file request
 * into uploadConfig before handing it to the upload client with a listener. uploadFile instead
 * parses its own request, builds a single UploadTask keyed by the token, and answers through
 * sendResult and callJs. setProgressCallback and setToken change state that later uploads read.
 */
package app.oss.bridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.edu.upload.bean.EDUOutUploadConfigParam;
import com.iflytek.edu.upload.http.request.EDUUploadConfigRequest;
import com.iflytek.edu.upload.newer.bean.SafetyCheckInfo;
import com.iflytek.edu.upload.newer.bean.UploadTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import upload.client.common.error.UploadError2;
import upload.listener.UploadCallbackListener;
import upload.listener2.UploadCallback;
import upload.log.UploadLogger;
import upload.task.UploadManager;
import upload.client.util.JsonUtil;
import thread.dispatch.ThreadPoolManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Js互调
 */
public class OssUploadBridge {
    /**
     * Weak references let the page's WebView and activity be released; once the Context is gone,
     * the result paths log and return instead of calling into the page.
     */
    private WeakReference<WebView> webViewRef;
    private WeakReference<Context> contextRef;
    /**
     * Shared upload config, null until bind succeeds. setUploadRequest replaces its requests on
     * each startUpload, setToken changes its token, and uploadFile uses that token as the task id.
     */
    private EDUOutUploadConfigParam uploadConfig;
    /**
     * callbackName is overwritten by every startUploadAsync call, so startUpload copies it into
     * resultCallback for its listener. progressCallbackName is set only by setProgressCallback and
     * is read by every later uploadFile task.
     */
    private String callbackName,progressCallbackName;
    private UploadCallbackListener uploadListener;

    /**
     * Builds the Gson payload for the startUpload flow, for example (0, "", "a/b.png") gives
     * {"errorCode":0,"errorMsg":"","result":"a/b.png"}. It returns null if building throws, and
     * each caller then skips the JS call.
     */
    private JsonObject buildResultJson(int errorCode, String errorMsg, String path) {

        JsonObject jsonObject = null;
        try
        {
            jsonObject = new JsonObject();

            jsonObject.addProperty("errorCode", errorCode);
            jsonObject.addProperty("errorMsg", errorMsg);
            jsonObject.addProperty("result", path);
        }
        catch (Exception | Error ex)
        {
            UploadLogger.debug("getResultJson error:" + (ex.getMessage() == null ? "" : ex.getMessage()));
            jsonObject = null;
        }
        return jsonObject;
    }

    /**
     * On any null argument it logs and returns without registering, so the page gets no handler
     * object and none of the JS methods can be reached.
     */
    @SuppressLint("JavascriptInterface")
    public void bind(Context activity, WebView webView, EDUOutUploadConfigParam config) {
        if (webView == null || activity == null || config == null) {
            UploadLogger.info("activity == null 或 webView == null 或 config==null");
            return;
        }
        this.webViewRef = new WeakReference<WebView>(webView);
        this.contextRef = new WeakReference<Context>(activity);
        this.uploadConfig = config;
        if(this.contextRef.get() == null)
        {
            UploadLogger.info("activity == null");
            return;
        }
        if(this.webViewRef.get() == null)
        {
            UploadLogger.info("webView == null");
            return;
        }
        // Page scripts reach the @JavascriptInterface methods as
        // edOSSMessageHandler.startUploadAsync(...) and so on; methods without that annotation,
        // such as startUpload and setToken, are not callable from the page.
        webView.addJavascriptInterface(this, "edOSSMessageHandler");
    }

    /**
     * Called on a WebView binder thread, so the work is posted to the main thread, where WebView
     * calls must run. Any exception thrown while parsing params or starting the upload is caught,
     * and the callback receives errorCode 6.
     */
    @JavascriptInterface
    public void startUploadAsync(String params, final String callbackName){
        UploadLogger.debug("OSSUpload params:" + params+",OSSUpload callback:"+callbackName);
        ThreadPoolManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    // Stored before startUpload runs, because startUpload captures this field for
                    // its listener and the catch below also reads it.
                    OssUploadBridge.this.callbackName = callbackName;
                    startUpload(params);
                }
                catch (Exception | Error ex)
                {
                    String errMsg = "onActivityResult 状态有误，不执行回调:" + (ex.getMessage() == null ? "" : ex.getMessage());
                    JsonElement jsonElement = buildResultJson(6, errMsg, "");
                    // The error is sent only when a callback name exists and the payload was
                    // built.
                    if(jsonElement != null && OssUploadBridge.this.callbackName!=null){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            webViewRef.get().evaluateJavascript(OssUploadBridge.this.callbackName + "(" + jsonElement.toString() + ")", null);
                        }
                        UploadLogger.verbose("结果2:"+jsonElement.toString());
                    }

                }
            }
        });
    }

    /**
     * Posts the script to the main thread so sendResult may be called from any thread, including
     * the upload callbacks. A null script is dropped.
     */
    private void callJs(final String script)
    {
        if(script == null)
        {
            return;
        }
        ThreadPoolManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // evaluateJavascript exists only from API 19 (KITKAT). On older devices the script
                // is logged but not run.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webViewRef.get().evaluateJavascript(script, null);
                }
                UploadLogger.verbose("[callJs]:" + script.toString());
            }
        });
    }

    /**
     * 处理上传请求
     */
    public void startUpload(String params){
        // If the page is gone, it returns quietly and no callback fires.
        if(this.contextRef==null||this.contextRef.get()==null){
            UploadLogger.info("页面已销毁");
            return;
        }
        // 1、生成请求参数
        setUploadRequest(params);

        // 2、发起请求，并回调结果JS
        //回调处理类
        final String resultCallback = this.callbackName;
        {
            // A new listener is built for each call and replaces the previous one. Only onFail and
            // onUrlsReady reply to the page; start, item and progress events are just logged.
            this.uploadListener = new UploadCallbackListener() {

                @Override
                public void onStart() {
                    UploadLogger.debug("上传开始");
                }

                @Override
                public void onItemDone(int index, String originalPath, String newPath) {
                    UploadLogger.debug("originalPath:"+originalPath+",newPath:"+newPath);
                }

                @Override
                public void onProgressUpdate(int index, int progress) {
                    UploadLogger.debug("上传第"+index+"个，当前进度:"+progress);
                }

                @Override
                public void onFail(UploadError2 error) {
                    if(contextRef==null||contextRef.get()==null){
                        UploadLogger.info("页面已销毁");
                        return;
                    }
                    // The client's error code and message are passed through, and result is an
                    // empty string.
                    JsonElement jsonElement = buildResultJson(error.getCode(), error.getMessage(), "");
                    if(jsonElement != null){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            webViewRef.get().evaluateJavascript(resultCallback + "(" + jsonElement.toString() + ")", null);
                        }

                    }
                    UploadLogger.debug("OSSUpload onFail:" + JsonUtil.toJson(error));
                }

                @Override
                public void onUrlsReady(List<String> urls) {
                    if(contextRef==null||contextRef.get()==null){
                        UploadLogger.info("页面已销毁");
                        return;
                    }
                    JsonElement jsonElement ;
                    // A null or empty list is reported as failure 10009. Otherwise only the first
                    // URL is returned, for example ["a.png","b.png"] gives result "a.png".
                    if(JsonUtil.isListEmpty(urls)){
                        jsonElement = buildResultJson(10009, "上传失败:返回地址为空", "");
                        UploadLogger.debug("OSS onFail——>path is empty");
                    }else{
                        jsonElement = buildResultJson(0, "", urls.get(0));
                        UploadLogger.debug("OSS onSuccess:" + JsonUtil.toJson(urls));
                    }
                    if(jsonElement != null){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            webViewRef.get().evaluateJavascript(resultCallback + "(" + jsonElement.toString() + ")", null);
                        }
                    }
                }
            };
        }

        // This call goes to upload.client.UploadManager, not to the imported
        // upload.task.UploadManager that uploadFile uses.
        upload.client.UploadManager.getInstance().upload(this.contextRef.get(), uploadConfig,this.uploadListener);
    }

    /**
     * The callback name is passed in with each call and captured by the callback object, so
     * overlapping calls each keep their own callback. The request JSON supplies appId, filePath,
     * objectKey and fileSuffix.
     */
    @JavascriptInterface
    public void uploadFile(String request, final String callback){
        UploadLogger.debug("OSSUpload params:" + request+",OSSUpload callback:"+callback);
        /****************处理请求参数***************/
        if(contextRef==null||contextRef.get()==null){
            UploadLogger.info("页面已销毁");
            return;
        }
        // The token is required because it becomes the task id; without it the callback gets
        // 10006.
        if (this.uploadConfig == null || TextUtils.isEmpty(this.uploadConfig.getToken()))
        {
            sendResult(10006, "token is null,please setting it.", null, callback);
            return;
        }

        String objectKey= null,fileSuffix= null,appId =null,filePath = null;
        // getString throws at the first missing key, which leaves that key and all later ones
        // null, and the exception is only printed. For example, if just fileSuffix is missing, the
        // other three are set and the suffix is then taken from the path. If appId is missing, all
        // four stay null and the check below answers 10002.
        try {
            JSONObject jsonObject = new JSONObject(request);
            //appid,objectKey,fileSuffix
            appId = jsonObject.getString("appId");
            filePath = jsonObject.getString("filePath");
            objectKey = jsonObject.getString("objectKey");
            fileSuffix = jsonObject.getString("fileSuffix");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(TextUtils.isEmpty(appId) || TextUtils.isEmpty(objectKey))
        {
            sendResult(10002, "appId or objectKey is null,please setting it.", null, callback);
            return;
        }

        ArrayList<UploadTask> taskList = new ArrayList<UploadTask>(1);
        UploadTask task = new UploadTask();
        task.setTaskId(this.uploadConfig.getToken());
        EDUUploadConfigRequest.EDUUploadConfigRequestBean eduUploadConfigRequestBean = new EDUUploadConfigRequest.EDUUploadConfigRequestBean();
        eduUploadConfigRequestBean.setAppId(appId);
        eduUploadConfigRequestBean.setObjectKey(objectKey);
        eduUploadConfigRequestBean.setFileSuffix(fileSuffix);
        // With no suffix given, the text after the last dot of the path is used, for example
        // "/sdcard/photo.jpg" gives "jpg". If there is no dot, the suffix stays empty.
        if(TextUtils.isEmpty(fileSuffix))
        {
            //未传后缀时取文件路径的后缀
            int index = filePath == null?-1:filePath.lastIndexOf('.');
            if (index >= 0)
            {
                eduUploadConfigRequestBean.setFileSuffix(filePath.substring(index + 1));
            }
        }
        if(!TextUtils.isEmpty(objectKey))
        {
            // The file name is everything after the first slash, so "img/user/a.png" gives
            // "user/a.png", and a key with no slash, such as "a.png", is used whole.
            int index = objectKey.indexOf('/');
            if(index < 0)
            {
                eduUploadConfigRequestBean.setFileName(objectKey);
            }
            else
            {
                eduUploadConfigRequestBean.setFileName(objectKey.substring(index + 1));
            }
        }
        task.initRequests(eduUploadConfigRequestBean);
        //本地文件地址
        task.setAppKey(filePath);
        taskList.add(task);
        UploadManager.getInstance().submitAll(this.contextRef.get(), taskList, new UploadCallback() {

            /**
             * 上传失败
             */
            @Override
            public void onFail(UploadTask task, UploadError2 error) {
                // The per-call callback always gets the failure. A registered progress callback
                // also gets it, with the objectKey so the page can match it to its item.
                sendResult(error.getCode(), error.getMessage(), null, callback);

                if (progressCallbackName != null)
                {
                    JSONObject data = new JSONObject();

                    try
                    {
                        data.put("objectKey", task.getObjectKey2());
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    sendResult(error.getCode(), error.getMessage(), data, progressCallbackName);
                }
                UploadLogger.debug("[OSSUpload_V2] onFail:" + JsonUtil.toJson(error));
            }

            /**
             * 上传进度
             */
            @Override
            public void onProgress(UploadTask task, int progress) {

                // Progress is reported only while a progress callback is registered. The payload
                // is {objectKey, progress, isProgressing:true} with errorCode 0.
                if (TextUtils.isEmpty(progressCallbackName))
                {
                    return;
                }

                JSONObject data = new JSONObject();

                try
                {
                    data.put("objectKey", task.getObjectKey2());
                    data.put("progress", progress);
                    data.put("isProgressing", true);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                sendResult(0, "", data, progressCallbackName);

            }

            /**
             * 上传成功
             */
            @Override
            public void onSuccess(UploadTask task, SafetyCheckInfo safetyCheckInfo) {
                JSONObject data = new JSONObject();

                try
                {
                    // remotePath is taken from getProvider and extra from getUrl.
                    data.put("remotePath", safetyCheckInfo.getProvider());
                    data.put("extra", safetyCheckInfo.getUrl());
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

                sendResult(0, "", data, callback);

                // The same data object is reused. sendResult has already turned it into a script
                // string, so the main callback saw only remotePath and extra, while the progress
                // callback also gets objectKey.
                if (progressCallbackName != null)
                {
                    try
                    {
                        data.put("objectKey", task.getObjectKey2());
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    sendResult(0, "", data, progressCallbackName);
                }

            }
        });
    }

    /**
     * An empty name is ignored and keeps the earlier one. A set name applies to all later
     * uploadFile tasks but not to startUpload.
     */
    @JavascriptInterface
    public void setProgressCallback(String progressCallback, String fake)
    {
        if (TextUtils.isEmpty(progressCallback))
        {
            return;
        }
        //定义上传进度回调
        progressCallbackName = progressCallback;
    }

    /**
     * Callable only from Java. It does nothing before bind or with an empty token, and otherwise
     * changes the token that the next uploadFile reads.
     */
    public void setToken(String token){
        if(this.uploadConfig!=null){
            if(!TextUtils.isEmpty(token)){
                this.uploadConfig.setToken(token);
            }
        }
    }

    /**
     * A missing key makes get return null, so getAsString throws; startUploadAsync catches that
     * and answers with code 6. One trailing dot is removed from objectKey, so "photos/a." becomes
     * "photos/a". Each call replaces the config's request list with this single entry.
     */
    private void setUploadRequest(String params) {
        //文件路径（本地路径），appId,objectKey
        JsonObject jsonObject = new JsonParser().parse(params).getAsJsonObject();

        //文件路径（本地路径）
        String filePath = jsonObject.get("filePath").getAsString();

        String appId = jsonObject.get("appId").getAsString();
        String objectKey = jsonObject.get("objectKey").getAsString();
        EDUUploadConfigRequest.EDUUploadConfigRequestBean eduUploadConfigRequestBean = new EDUUploadConfigRequest.EDUUploadConfigRequestBean();
        eduUploadConfigRequestBean.setAppId(appId);
        eduUploadConfigRequestBean.setPath(filePath);
        eduUploadConfigRequestBean.setFileSuffix(JsonUtil.getFileSuffix(filePath));//文件后缀
        eduUploadConfigRequestBean.setObjectKey(
                !TextUtils.isEmpty(objectKey)&&objectKey.endsWith(".")?objectKey.substring(0, objectKey.length()-1):objectKey); //objectkey

        EDUUploadConfigRequest eduUploadConfigRequest = new EDUUploadConfigRequest();
        List<EDUUploadConfigRequest.EDUUploadConfigRequestBean> list = new ArrayList<>();
        list.add(eduUploadConfigRequestBean);
        eduUploadConfigRequest.setStsTokenQueryList(list);
        uploadConfig.setRequests(eduUploadConfigRequest);
    }

    /**
     * Builds an org.json payload and sends it through callJs. With a null result, put removes the
     * key, so (10006, "msg", null, "cb") runs cb({"errorCode":10006,"errorMsg":"msg"}). If the
     * page is gone, nothing is sent.
     */
    private void sendResult(int errCode, String errMsg, Object result, String callbackName)
    {
        if (contextRef == null || contextRef.get() == null)
        {
            UploadLogger.info("页面已销毁");
            return;
        }
        JSONObject json = null;

        try
        {
            json = new JSONObject();
            json.put("errorCode", errCode);
            json.put("errorMsg", errMsg);
            json.put("result", result);
        }
        catch (Exception | Error ex)
        {
            UploadLogger.debug("[uploadHandler] getResultJson error:" + (ex.getMessage() == null ? "" : ex.getMessage()));
            json = null;
        }

        if (json != null)
        {
            callJs(callbackName + "(" + json.toString()+")");
        }
    }
}
