/*
 * Sends one task's content as a multipart form POST over OkHttp to the URL held in
 * config.getObjectKey(), then reads a JSON reply. prepare runs after start has set uploadBean; it
 * executes the request synchronously on the calling thread and reports to the UploadManager
 * through onSuccess, onFail and onProgress. uploadSync sends the same request with a default
 * client and returns an UploadState. Unlike the OSS tasks, success here skips applyResult, so no
 * content check runs.
 */
package app.upload.slice.task;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.edu.upload.bean.SliceUploadParam;
import com.iflytek.edu.upload.newer.bean.SafetyCheckInfo;
import com.iflytek.edu.upload.newer.bean.UploadState;
import com.iflytek.edu.upload.newer.bean.UploadTask;

import java.io.File;
import java.util.concurrent.TimeUnit;

import upload.client.common.error.UploadError2;
import upload.listener2.ProgressListener2;
import upload.log.UploadLogger;
import upload.progress.ProgressRequestBody;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * <p>Description: HTTP 表单上传</p>
 */
public class HttpUploadTask extends BaseUploadTask implements upload.progress.ProgressListener2 {
    /**
     * Checked only at the top of prepare; a request that is already executing keeps running after
     * cancel.
     */
    private volatile boolean cancelled = false;

    public HttpUploadTask(SliceUploadParam config) {
        super(config);
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void prepare() {
        // A cancelled task returns without any notification.
        if (cancelled) {
            UploadLogger.debug("not upload when cancel : NorthWind!");
            return;
        }

        // Builds a new client for each call, with 60-second read and write timeouts.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .readTimeout(60000L, TimeUnit.MILLISECONDS)
                .writeTimeout(60000L, TimeUnit.MILLISECONDS)
                .build();
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // The form fields are filled from config values as they stand: appKey from fileName, token
        // from region, contextId from uploadId and expires from fileKey.
        bodyBuilder.addFormDataPart("appKey", config.getFileName())
                .addFormDataPart("token", config.getRegion())
                .addFormDataPart("contextId", config.getUploadId())
                .addFormDataPart("expires", config.getFileKey());

        UploadLogger.verbose("上传文件：" + "url=" + config.getObjectKey());
        // The token value is masked in the log line, while the other fields are logged as they
        // are.
        UploadLogger.verbose("上传文件参数：" + "appKey=" + config.getFileName() + ",token=***" +
                ",contextId=" + config.getUploadId() + ",expires=" + config.getFileKey());
        // As in the OSS tasks, appKey is treated as a local file path and takes priority over the
        // File, which in turn takes priority over a non-empty byte array.
        if (!TextUtils.isEmpty(uploadBean.getAppKey())) {
            File file = new File(uploadBean.getAppKey());
            RequestBody requestBody = RequestBody.create(
                    MediaType.parse("*/*"),
                    file);
            // ProgressRequestBody wraps the file body so that progress comes back to this object's
            // onProgress(int).
            bodyBuilder.addFormDataPart("file", file.getName(),
                    new ProgressRequestBody(requestBody, file, HttpUploadTask.this));
        } else if (uploadBean.getFile() != null) {
            RequestBody requestBody = RequestBody.create(
                    MediaType.parse("*/*"),
                    uploadBean.getFile());
            bodyBuilder.addFormDataPart("file", uploadBean.getFile().getName(),
                    new ProgressRequestBody(requestBody, uploadBean.getFile(), HttpUploadTask.this));
        } else if (uploadBean.getData() != null && uploadBean.getData().length > 0) {
            // Byte data has no file name, so objectKey2 is used as the part's file name.
            bodyBuilder.addFormDataPart("file", uploadBean.getObjectKey2(),
                    new ProgressRequestBody(uploadBean.getData(), HttpUploadTask.this));
        } else {
            // With no usable content, the task fails with 260 before any network traffic.
            onFail(uploadBean, new UploadError2(260, "上传失败:文件不存在"));
            return;
        }

        Request request = new Request.Builder()
                .url(config.getObjectKey())
                .post(bodyBuilder.build()).build();

        // Defaults for the failure report: -1 and null remain when an error reply lacks code or
        // message fields.
        int code = -1;
        String msg = null;
        try {
            Response response = client.newCall(request).execute();

            // A missing body fails with the still unchanged code -1.
            if (response.body() == null) {
                UploadLogger.info("fail response.body is null");
                onFail(uploadBean, new UploadError2(code, "fail response.body is null"));
                return;
            } else {
                // 处理回调结果
                JsonObject result = new JsonParser().parse(response.body().string()).getAsJsonObject();
                UploadLogger.debug("NorthWind upload result " + result.toString());

                // Success requires an HTTP 2xx status. The reply's "url" field becomes the
                // provider, and the whole JSON text is stored as url.
                if (response.isSuccessful()) {
                    SafetyCheckInfo checkInfo = new SafetyCheckInfo();
                    // On a 2xx reply without a "url" field, get returns null. The resulting
                    // NullPointerException lands in the catch below and is reported as code 6.
                    checkInfo.setProvider(result.get("url").getAsString());
                    checkInfo.setUrl(result.toString());
                    onSuccess(uploadBean, checkInfo);
                    return;
                } else {
                    // For a non-2xx reply, {"code":403,"message":"denied"} reports code 403 with
                    // message "denied"; missing fields keep the defaults.
                    JsonElement element = result.get("code");
                    if (element != null) {
                        code = element.getAsInt();
                    }
                    element = result.get("message");
                    if (element != null) {
                        msg = element.getAsString();
                    }
                }
            }
        } catch (Throwable e) {
            UploadLogger.error("upload failed e=" + e.getMessage());
            // Any throwable, including I/O errors, timeouts and a reply that is not a JSON object,
            // becomes code 6 with the exception message, or a fixed text when the message is null.
            code = 6;
            msg = (e.getMessage() == null) ? "upload client exception" : e.getMessage();

        }

        UploadLogger.info("fail " + config.getObjectKey() + ",code " + code + ", " + msg);
        // Every failed path that reaches this point sends exactly one fail notification.
        onFail(uploadBean, new UploadError2(code, msg));
    }

    @Override
    public void onProgress(int progress) {
        onProgress(uploadBean, progress);
    }


    /**
     * Unlike prepare, this path does not check cancelled, does not set uploadBean, and uses a
     * default client without the 60-second timeouts.
     */
    public UploadState uploadSync(final UploadTask bean, final ProgressListener2 listener) {
        OkHttpClient client = new OkHttpClient();
        int code = -1;
        String msg = null;
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        bodyBuilder.addFormDataPart("appKey", config.getFileName())
                .addFormDataPart("token", config.getRegion())
                .addFormDataPart("contextId", config.getUploadId())
                .addFormDataPart("expires", config.getFileKey());
        // Uses the same content order and 260 failure as prepare, but sends progress to the
        // caller's listener.
        if (!TextUtils.isEmpty(bean.getAppKey())) {
            File file = new File(bean.getAppKey());
            RequestBody requestBody = RequestBody.create(
                    MediaType.parse("*/*"),
                    file);
            bodyBuilder.addFormDataPart("file", file.getName(),
                    new ProgressRequestBody(requestBody, file, new upload.progress.ProgressListener2() {
                        @Override
                        public void onProgress(int progress) {
                            listener.onProgress(bean, progress);
                        }
                    }));
        } else if (bean.getFile() != null) {
            RequestBody requestBody = RequestBody.create(
                    MediaType.parse("*/*"),
                    bean.getFile());
            bodyBuilder.addFormDataPart("file", bean.getFile().getName(),
                    new ProgressRequestBody(requestBody, bean.getFile(), new upload.progress.ProgressListener2() {
                        @Override
                        public void onProgress(int progress) {
                            listener.onProgress(bean, progress);
                        }
                    }));
        } else if (bean.getData() != null && bean.getData().length > 0) {
            bodyBuilder.addFormDataPart("file", bean.getObjectKey2(),
                    new ProgressRequestBody(bean.getData(), new upload.progress.ProgressListener2() {
                        @Override
                        public void onProgress(int progress) {
                            listener.onProgress(bean, progress);
                        }
                    }));
        } else {
            UploadState state = new UploadState();
            state.setTask(bean);
            state.setStatusInfo(new UploadError2(260, "上传失败:文件不存在"));
            return state;
        }

        Request request = new Request.Builder()
                .url(config.getObjectKey())
                .post(bodyBuilder.build()).build();
        try {
            Response response = client.newCall(request).execute();
            // A set status info marks failure and a set check detail marks success, matching what
            // the OSS tasks return.
            if (response.body() == null) {
                UploadState state = new UploadState();
                state.setTask(bean);
                state.setStatusInfo(new UploadError2(-1, "fail response.body is null"));
                return state;
            } else {
                // 处理回调结果
                JsonObject result = new JsonParser().parse(response.body().string()).getAsJsonObject();
                UploadLogger.debug("northwind upload result " + result.toString());

                if (response.isSuccessful()) {
                    UploadState state = new UploadState();
                    state.setTask(bean);
                    SafetyCheckInfo checkInfo = new SafetyCheckInfo();
                    // A missing "url" field here also ends in the catch and is reported as code 6.
                    checkInfo.setProvider(result.get("url").getAsString());
                    checkInfo.setUrl(result.toString());
                    state.setCheckDetail(checkInfo);
                    return state;
                } else {
                    JsonElement element = result.get("code");
                    if (element != null) {
                        code = element.getAsInt();
                    }
                    element = result.get("message");
                    if (element != null) {
                        msg = element.getAsString();
                    }
                }
            }
        } catch (Throwable e) {
            UploadLogger.error("upload failed e=" + e.getMessage());
            code = 6;
            msg = (e.getMessage() == null) ? "upload client exception" : e.getMessage();

        }

        // Reached for non-2xx replies and thrown errors, using the code and message gathered
        // above.
        UploadState state = new UploadState();
        state.setTask(bean);
        state.setStatusInfo(new UploadError2(code, msg));
        return state;
    }

}
