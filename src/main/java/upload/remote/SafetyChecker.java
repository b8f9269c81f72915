/*
 * Posts a safety-check request as JSON to a recognition endpoint and turns the server's "code"
 * field into a result. checkSafety reports through a StepListener: success() for code 200, onStep
 * with the server code otherwise, 1000 for an empty body and -1 for any exception. isSafe sends
 * the same request but returns true only for code 200 and false for everything else. Both build
 * the same four headers from the task id and the UploadManager config, whose isSecure flag picks
 * the production or pre-release URL. The HTTP call in postJson is synchronous, so both methods
 * block until the response arrives or fails.
 */
package upload.remote;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.edu.upload.newer.bean.EDUUploadSafetyCheckerDetailBean;
import com.iflytek.edu.upload.newer.bean.UploadTask;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import upload.client.util.JsonUtil;
import upload.listener2.StepListener;
import upload.log.UploadLogger;
import upload.task.UploadManager;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 安全审核
 */
public class SafetyChecker {
    /**
     * Returned by getRecognitionUrl when the config's isSecure is true; the next URL is used
     * otherwise.
     */
    private static final String RECOGNITION_URL = "https://api.upload.example/open-svc/file/recognition";
    private static final String PRE_RECOGNITION_URL = "https://pre-api.upload.example/open-svc/file/recognition";
    public static final String JSON_MEDIA_TYPE = "application/json; charset=utf-8";

    /**
     * Stays null with the no-argument constructor, in which case checkSafety and handleResponse
     * report nothing.
     */
    private StepListener listener;

    public SafetyChecker(StepListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a new client for each call with a 30-second read timeout and blocks on execute;
     * header entries are added in map iteration order.
     */
    private static String postJson(String url, String json, Map<String, String> header) throws Exception {
        OkHttpClient httpClient = (new OkHttpClient()).newBuilder().readTimeout(30000L, TimeUnit.MILLISECONDS).build();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request.Builder builder = new Request.Builder().url(url).post(requestBody);
        if (header != null && !header.isEmpty()) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        Request request = builder.build();
        Call call = httpClient.newCall(request);
        Response response = call.execute();
        String reponseResult = null;
        // A missing body returns null, which callers treat the same as an empty string.
        if(response.body()!=null) {
            reponseResult = response.body().string();
        }
        // Closed only after the body has been read into a string, since the string is what callers
        // parse.
        response.close();
        return reponseResult;
    }

    /**
     * 安全检查
     * @param eduUploadSafetyCheckerRequest EDUUploadSafetyCheckerDetailBean
     * @param taskInfo UploadTask
     */
    public void checkSafety(EDUUploadSafetyCheckerDetailBean eduUploadSafetyCheckerRequest, UploadTask taskInfo) {
        // A null request makes this a no-op: no request is sent and the listener is not called.
        if(eduUploadSafetyCheckerRequest!=null) {
            Map<String,String> headMap = null;
            try {
                headMap = new HashMap<>();
                headMap.put(StsTokenFetcher.CLIENT_TYPE, "android");
                // Header names are shared with StsTokenFetcher; token carries the task id,
                // deviceId the config's object key and epasAppId its bucket. A null taskInfo
                // throws here and ends as notifyFailure(-1).
                headMap.put(StsTokenFetcher.TOKEN, taskInfo.getTaskId());
                headMap.put(StsTokenFetcher.DEVICE_ID, UploadManager.getInstance().getConfig().getObjectKey());
                headMap.put(StsTokenFetcher.EPAS_APP_ID, UploadManager.getInstance().getConfig().getBucket());
                String json = JsonUtil.toJson(eduUploadSafetyCheckerRequest);
                String result = postJson(getRecognitionUrl(), json, headMap);
                if (TextUtils.isEmpty(result)){
                    // 无响应内容
                    notifyFailure(1000);
                }else{
                    handleResponse(result);
                }

            }catch(Exception e){
                UploadLogger.error(e.getMessage());
                notifyFailure(-1);

            }
        }
    }

    /**
     * isSecure true picks the production URL and false the pre-release one.
     */
    protected String getRecognitionUrl() {
        if( UploadManager.getInstance().getConfig().isSecure()){
            return RECOGNITION_URL;
        }else{
            return PRE_RECOGNITION_URL;
        }
    }

    /**
     * Forwards the code to onStep unchanged; does nothing when no listener was given.
     */
    public void notifyFailure(int type) {
        if(listener!=null){
            listener.onStep(type);
        }
    }


    /**
     * Expects a JSON object with an integer "code": {"code":200} calls success(), {"code":403}
     * calls onStep(403), and a non-object, a missing code or unparsable text calls onStep(-1).
     */
    public void handleResponse(String result) {

        if(listener!=null){
            try{
                int readUploadTokenCode ;
                JsonObject resultJsonObject = new JsonParser().parse(result).getAsJsonObject();
                readUploadTokenCode = resultJsonObject.get("code").getAsInt();
                if(readUploadTokenCode==200){
                    listener.success();
                }else{
                    listener.onStep(readUploadTokenCode);
                }
            }catch (Throwable t ){
                UploadLogger.error(t.getMessage());
                listener.onStep(-1);
            }
        }
    }


    /**
     * Synchronous form of checkSafety that never returns null: true only for a parsable body with
     * code 200; an empty body, another code, a parse error or a request exception all give false.
     */
    public Boolean isSafe(EDUUploadSafetyCheckerDetailBean eduUploadSafetyCheckerRequest, UploadTask taskInfo) {
        Map<String,String> headMap = null;
        try {
            headMap = new HashMap<>();
            headMap.put(StsTokenFetcher.CLIENT_TYPE, "android");
            headMap.put(StsTokenFetcher.TOKEN, taskInfo.getTaskId());
            headMap.put(StsTokenFetcher.DEVICE_ID, UploadManager.getInstance().getConfig().getObjectKey());
            headMap.put(StsTokenFetcher.EPAS_APP_ID, UploadManager.getInstance().getConfig().getBucket());
            String json = JsonUtil.toJson(eduUploadSafetyCheckerRequest);
            String result = postJson(getRecognitionUrl(), json, headMap);
            if ( TextUtils.isEmpty(result)){
                return false;
            }else{
                try{
                    int readUploadTokenCode ;
                    JsonObject resultJsonObject = new JsonParser().parse(result).getAsJsonObject();
                    readUploadTokenCode = resultJsonObject.get("code").getAsInt();
                    if(readUploadTokenCode==200){
                        return true;
                    }else{
                        // Only non-200 responses log the whole raw body.
                        UploadLogger.error(result);
                        return false;
                    }
                }catch (Throwable t ){
                    UploadLogger.error(t.getMessage());
                    return false;
                }
            }

        }catch(Exception e){
            UploadLogger.error(e.getMessage());
            return false;
        }
    }

    /**
     * Leaves listener null, which suits isSafe since it does not use the listener.
     */
    public SafetyChecker() {
    }
}
