/*
 * Requests upload credentials for an UploadTask and turns the first entry of the response's "data"
 * array into a SliceUploadParam. onSuccess and fetchConfig take the same steps: set the chunk
 * count on the first query of the task's request when the file is large enough, serialize the
 * whole request, pick one of four URLs, attach the task and config headers, and post it. When the
 * V3 endpoint is chosen, post2 also adds signed S-Auth headers. onSuccess delivers the outcome to
 * the UploadStartListener through onResult or onFailure, while fetchConfig returns the params
 * directly, or null.
 */
package upload.remote;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.edu.upload.bean.SliceUploadParam;
import com.iflytek.edu.upload.http.request.EDUUploadConfigNewRequest;
import com.iflytek.edu.upload.newer.bean.StorageConfig;
import com.iflytek.edu.upload.newer.bean.UploadTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import upload.client.common.error.UploadError2;
import upload.client.util.DigestUtil;
import upload.client.util.EncodeUtil;
import upload.client.util.JsonUtil;
import upload.client.util.SignUtil;
import upload.listener2.UploadStartListener;
import upload.log.UploadLogger;
import upload.task.UploadManager;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 获取上传参数
 */
public class StsTokenFetcher extends TokenCallback{

    private static final String PROD_V2_URL = "https://api.upload.example/open-svc/file/listStsTokenV2";
    private static final String PRE_V2_URL = "https://pre-api.upload.example/open-svc/file/listStsTokenV2";

    private static final String PROD_V3_URL = "https://api.upload.example/open-svc/file/listStsTokenV3";
    private static final String PRE_V3_URL = "https://pre-api.upload.example/open-svc/file/listStsTokenV3";

    /**
     * Code reported when the request throws or, in onSuccess, when the body is empty.
     */
    private final int failCode = 4001;
    /**
     * Header names, public so SafetyChecker sends the same keys.
     */
    public static final String CLIENT_TYPE = "clientType";
    public static final String TOKEN = "token";
    public static final String DEVICE_ID = "deviceId";
    public static final String EPAS_APP_ID = "epasAppId";

    public static final String JSON_MEDIA_TYPE = "application/json; charset=utf-8";
    /**
     * May be null with the no-argument constructor; onResult and onFailure then deliver nothing.
     */
    private UploadStartListener callback;

    public StsTokenFetcher(UploadStartListener callback) {
        this.callback = callback;
    }
    /**
     * A non-empty getAppKey() is taken as a path and wins over getFile(). Returns 0 when there is
     * no file or its length is at or below the single-file limit; otherwise 25 MB (26,214,400
     * bytes) gives 2 full 10 MB chunks plus a remainder, so 3.
     */
    private long computeChunkCount(UploadTask taskInfo){
        File file = null;
        if(!TextUtils.isEmpty(taskInfo.getAppKey())){
            file = new File(taskInfo.getAppKey());
        }else if(taskInfo.getFile()!=null){
            file = taskInfo.getFile();
        }
        if(file!=null && file.length() > UploadManager.getInstance().getSingleFileLimit() ){
            long fileLength = file.length();
            // 分片大小 10MB
            long chunk = 10485760L;
            long count = (fileLength / chunk  + ((fileLength % chunk) != 0 ? 1 :0));
            return  count;
        }
        return 0;
    }

    /**
     * clientType is always sent; token, deviceId and epasAppId are added only when their values
     * are non-empty.
     */
    private Map<String, String> buildParams(UploadTask taskInfo) {
        StorageConfig uploadConfig = UploadManager.getInstance().getConfig();
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put(CLIENT_TYPE,"android");
        if(!TextUtils.isEmpty(taskInfo.getTaskId())) {
            paramsMap.put(TOKEN, taskInfo.getTaskId());
        }
        if(!TextUtils.isEmpty(uploadConfig.getObjectKey())) {
            paramsMap.put(DEVICE_ID, uploadConfig.getObjectKey());
        }
        if(!TextUtils.isEmpty(uploadConfig.getBucket())) {
            paramsMap.put(EPAS_APP_ID, uploadConfig.getBucket());
        }
        return paramsMap;
    }


    /**
     * The config's isSecure flag picks production or pre-release, and shouldUseV3 picks V3 or V2
     * within it.
     */
    private String pickUrl(UploadTask taskInfo){
        if( UploadManager.getInstance().getConfig().isSecure()){
            if(shouldUseV3(taskInfo)){
                return PROD_V3_URL;
            }
            return PROD_V2_URL;
        }else{
            if(shouldUseV3(taskInfo)){
                return PRE_V3_URL;
            }
            return PRE_V2_URL;
        }
    }

    /**
     * V3 only when the task has no task id and has a non-empty file path; any task id selects V2.
     */
    private static boolean shouldUseV3(UploadTask taskInfo) {
        if(!TextUtils.isEmpty(taskInfo.getTaskId())){
            return false;
        }
        if(!TextUtils.isEmpty(taskInfo.getFilePath())){
            return true;
        }
        return false;
    }

    /**
     * Blocks on execute and returns the body string, or null when there is none.
     */
    private static String post2(UploadTask taskInfo, String url, String json, Map<String, String> header) throws Exception {
        OkHttpClient httpClient = new OkHttpClient.Builder().build();
        RequestBody requestBody = RequestBody.create(MediaType.parse(JSON_MEDIA_TYPE), json);
        Request.Builder builder = new Request.Builder().url(url).post(requestBody);
        if (header != null && !header.isEmpty()) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        StorageConfig uploadConfig = UploadManager.getInstance().getConfig();
        // Must match pickUrl's choice, because the signed path is read from the same url.
        if(shouldUseV3(taskInfo)){
            // The file path goes in as the first input to SignUtil.sign.
            String sha1 = taskInfo.getFilePath();
            // For PROD_V3_URL this is "/open-svc/file/listStsTokenV3", without scheme or host.
            String realPath = HttpUrl.get(url).uri().getPath();
            String timestamp = System.currentTimeMillis()+"";
            // Joins the config's region and the task's file name with "|".
            String appId  = uploadConfig.getRegion()+"|"+taskInfo.getFileName();
            String randomKey = SignUtil.randomKey();
            // Base64 of the MD5 of the exact JSON sent as the body, so the body must not change
            // after this point.
            String md5 = EncodeUtil.encode(DigestUtil.md5(json),Base64.NO_WRAP);
            String sign = SignUtil.sign(sha1,realPath,"1","",timestamp,appId,randomKey,md5);
            // The timestamp, appId, random key, version "1", empty nonce and MD5 sent here are the
            // same values passed to sign.
            builder.addHeader("S-Auth-Timestamp", timestamp);
            builder.addHeader("S-Auth-AppId", appId);
            builder.addHeader("S-Auth-Signature",sign);
            builder.addHeader("S-Auth-RandomKey",randomKey);
            builder.addHeader("S-Auth-Version","1");
            builder.addHeader("S-Auth-Nonce","");
            builder.addHeader("S-Content-MD5",md5);
        }

        Request request = builder.build();
        Call call = httpClient.newCall(request);
        Response response = call.execute();
        String reponseResult = null;
        if(response.body()!=null) {
            reponseResult = response.body().string();
        }
        response.close();
        return reponseResult;
    }


    @Override
    public void onSuccess(UploadTask taskInfo) {
        if(taskInfo!=null){
            // Runs before the try, so a null request or an empty query list throws to the caller
            // instead of reaching onFailure.
            EDUUploadConfigNewRequest.EDUUploadConfigNewRequestBean
                    eDUUploadConfigRequestBean =
                    taskInfo.getNewRequest()
                            .getStsTokenQueryList()
                            .get(0);
            long chunks = computeChunkCount(taskInfo);
            // A count of 0 or 1 leaves the query's chunks unset.
            if(chunks>1){
                eDUUploadConfigRequestBean.setChunks(chunks);
            }
            Map<String,String> paramsMap = null;
            // Serialized after setChunks so the chunk count is part of the body and of the V3 MD5.
            String jsonStr = JsonUtil.toJson(taskInfo.getNewRequest());
            try{
                String  param = pickUrl(taskInfo);
                paramsMap = buildParams(taskInfo);
                String resStr = post2(taskInfo,param,jsonStr,paramsMap);
                if(TextUtils.isEmpty(resStr)){
                    onFailure(failCode, null);
                }else{
                    // onResult ignores its resultCode, so the 0 here carries no meaning.
                    onResult(0,resStr);
                }
            }catch (Exception e){
                UploadLogger.error("获取token失败"+e.getMessage());
                onFailure(failCode, null);
            }
        }
    }

    @Override
    public void onFailure(int resultCode, String result) {
        if (callback != null) {
            callback.onError(new UploadError2(resultCode, result));
        }
    }

    @Override
    public void onResult(int resultCode, String result) {
        UploadLogger.debug("token result :" + result);
        if (callback == null) {
            return;
        }
        int code = -1;
        SliceUploadParam params = null;
        String msg = null;
        try {
            JsonObject resultJsonObject = new JsonParser().parse(result).getAsJsonObject();
            code = resultJsonObject.get("code").getAsInt();
            if (code == 200) {
                JsonArray dataJsonArray = resultJsonObject.get("data").getAsJsonArray();
                Gson gson = new Gson();
                params =  gson.fromJson(dataJsonArray.get(0), SliceUploadParam.class);
            }else{
                msg = resultJsonObject.get("message").getAsString();
            }
        }catch (Throwable t){
            msg = t.getMessage();
        }
        if(params != null){
            // Only a non-null params object counts as success, so a JSON null first element still
            // goes to onError.
            callback.onStart(params);
        }else{
            callback.onError(new UploadError2(code, msg));
        }
    }
    /**
     * Synchronous form of onSuccess that returns the params or null. Non-200 codes and parse
     * failures, including an empty body, are only logged; only an exception from the request
     * itself also calls onFailure(4001).
     */
    public SliceUploadParam fetchConfig(UploadTask taskInfo) {
        if(taskInfo!=null){
            EDUUploadConfigNewRequest.EDUUploadConfigNewRequestBean
                    eDUUploadConfigRequestBean =
                    taskInfo.getNewRequest()
                            .getStsTokenQueryList()
                            .get(0);
            long chunks = computeChunkCount(taskInfo);
            if(chunks>1){
                eDUUploadConfigRequestBean.setChunks(chunks);
            }
            Map<String,String> paramsMap = null;
            String jsonStr = JsonUtil.toJson(taskInfo.getNewRequest());
            try{
                String  param = pickUrl(taskInfo);
                paramsMap = buildParams(taskInfo);
                String resStr = post2(taskInfo,param,jsonStr,paramsMap);
                try{
                    int readUploadTokenCode ;
                    JsonObject resultJsonObject = new JsonParser().parse(resStr).getAsJsonObject();
                    readUploadTokenCode = resultJsonObject.get("code").getAsInt();
                    if(readUploadTokenCode==200){
                        JsonArray dataJsonArray = resultJsonObject.get("data").getAsJsonArray();
                        Gson gson = new Gson();
                        SliceUploadParam params  = gson.fromJson(dataJsonArray.get(0), SliceUploadParam.class);
                        return  params;
                    }else {
                        UploadLogger.error("get config failed. server error msg=" + resultJsonObject.get("message").getAsString());
                    }
                }catch (Throwable t ){
                    UploadLogger.error("get config failed. error msg=" + t.getMessage());
                }
            }catch (Exception e){
                UploadLogger.error(e.getMessage());
                onFailure(failCode, null);
            }
        }
        return  null;
    }

    /**
     * Leaves callback null, so only fetchConfig's return value carries a result.
     */
    public StsTokenFetcher() {
    }
}
