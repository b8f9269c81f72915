/*
 * Sends one part as a multipart form POST, with the credential fields plus the part bytes under
 * "file". It blocks on the call and turns the response into onPartSuccess or onPartFailed on the
 * listener. An IOException triggers one recursive retry with the same bytes. The descriptor's
 * cancel flag is checked before sending, after the response and after a failure, and a set flag
 * drops the result with no listener call.
 */
package app.upload.slice.client;

import upload.client.common.error.UploadError2;
import upload.log.UploadLogger;
import upload.progress.ProgressRequestBody;
import app.edu.core.upload.sdk.task.slice.client.listener.PartListener;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.iflytek.edu.upload.bean.EDUiFlySliceUploadBean;
import com.iflytek.edu.upload.newer.task.uploader.iFly.bean.UploadProgress;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 单个分片上传
 * 最多自动重试一次
 *
 */

public class PartUploader {
    private Call call = null;//当前上传的call

    private boolean uploaded = false;
    private final int partNumber;
    /**
     * IFlySliceUploader creates a new instance per part, so each part gets at most one retry.
     */
    private int retryCount = 0;

    public PartUploader(int partNumber) {
        this.partNumber = partNumber;
    }

    /**
     * 上传分片
     *
     * @param partInfo 分片的上传信息。如contexID
     * @param appKey  请求参数 appKey
     * @param partBytes 分片数据
     * @param fileName 文件名
     * @param timeout 读写超时时长
     */
    public void upload(EDUiFlySliceUploadBean partInfo, byte[] partBytes, String fileName, String appKey, int timeout, final PartListener listener) {
        // 已取消的分片不再上传
        if (partInfo.isCanceled()) {
            return;
        }
        // 初始化 OkHttpClient，设置读写超时时间
        OkHttpClient client = new OkHttpClient()
                .newBuilder()
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
        // 设置 MultipartBody，添加参数
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // The token, contextId and expires values come from each part's descriptor; only appKey is
        // shared by all parts.
        bodyBuilder.addFormDataPart("appKey", appKey).addFormDataPart("token", partInfo.getSecurityToken())
                .addFormDataPart("contextId", partInfo.getContextId()).addFormDataPart("expires", partInfo.getExpiration());

        UploadLogger.verbose("[PartUpload][start]=" + partInfo.getEndpoint());
        UploadLogger.verbose("[PartUpload][appKey]=" + appKey);
        UploadLogger.verbose("[PartUpload][token]=***");
        UploadLogger.verbose("[PartUpload][contextId]=" + partInfo.getContextId());
        UploadLogger.verbose("[PartUpload][expires]=" + partInfo.getExpiration());


        ProgressRequestBody requestBody = new ProgressRequestBody(partBytes, null);
        bodyBuilder.addFormDataPart("file", fileName, requestBody);

        // 创建 Request
        final Request request = new Request.Builder()
                .url(partInfo.getEndpoint())
                .post(bodyBuilder.build())
                .build();

        try {
            call = client.newCall(request);
            // Runs synchronously on the pool thread that called uploadPart.
            Response response = call.execute();
            uploaded = true;
            if (partInfo.isCanceled()) {
                // The response is closed so its connection is released, and nothing is reported
                // for a cancelled part.
                response.close();
                return;
            }
            if (response.body() == null) {
                UploadLogger.info("[PartUpload] failed. response.body is null");
                listener.onPartFailed(new UploadError2(10013, "part upload failed. response.body is null"), partNumber);
            } else {
                String result = response.body().string();
                JsonParser parser = new JsonParser();
                JsonObject jsonObject;
                try {
                    jsonObject = parser.parse(result).getAsJsonObject();
                } catch (JsonParseException | IllegalStateException e) {
                    UploadLogger.info("[PartUpload] failed. response.body is not a json object");
                    listener.onPartFailed(new UploadError2(10013, "part upload failed. response.body is not a json object"), partNumber);
                    return;
                }
                if (response.isSuccessful()) {
                    UploadProgress progress = new UploadProgress();
                    // A missing "chunkNo", "contextId" or "length" throws out of this method;
                    // IFlySliceUploader.uploadPart catches it and only logs it.
                    progress.setPosition(jsonObject.get("chunkNo").getAsLong());
                    progress.setName(jsonObject.get("contextId").getAsString());
                    progress.setSize(jsonObject.get("length").getAsLong());
                    listener.onPartSuccess(progress);
                } else {
                    JsonElement codeEl = jsonObject.get("code");
                    // An error body without "code" or "message" falls back to 0 and an empty
                    // string.
                    int code = codeEl != null ? codeEl.getAsInt() : 0;
                    JsonElement msgEl = jsonObject.get("message");
                    String grandCode = msgEl != null ? msgEl.getAsString() : "";
                    listener.onPartFailed(new UploadError2(code, grandCode), partNumber);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            if (partInfo.isCanceled()) return;

            // 请求失败进行重试一次
            if (retryCount < 1) {
                retryCount++;
                UploadLogger.error("[PartUpload] upload failed start retry. partNumber=" + partNumber);
                upload(partInfo, partBytes, fileName, appKey, timeout, listener);
            } else {
                UploadLogger.error("[PartUpload] upload failed. partNumber=" + partNumber);
                String result = "onFailure +" + e.getMessage();
                listener.onPartFailed(new UploadError2(10013, result), partNumber);
            }
        }
    }

}
