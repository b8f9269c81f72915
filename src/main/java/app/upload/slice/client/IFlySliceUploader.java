/*
 * Uploads one file as a set of fixed-size parts in parallel and then sends one merge request for
 * the whole file. startUpload or uploadSync stores the request, part descriptors and listener, and
 * uploadParts checks the input. It then submits one UploadPartTask per descriptor to the shared
 * pool and blocks until the pool terminates. Each part reports back through onPartSuccess or
 * onPartFailed, which update the shared success count and byte total. If every part succeeded,
 * completeMultipartUpload runs. cancel sets a flag that each stage checks, cancels pending futures
 * and aborts the merge call; in async mode outcomes go to the listener, in sync mode an
 * UploadState is returned.
 */
package app.upload.slice.client;

import android.text.TextUtils;

import upload.client.common.error.UploadError2;
import upload.log.UploadLogger;
import app.edu.core.upload.sdk.task.slice.client.listener.PartListener;
import app.edu.core.upload.sdk.task.slice.client.listener.UploadListener;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.edu.upload.bean.EDUiFlySliceUploadBean;
import com.iflytek.edu.upload.newer.bean.SafetyCheckInfo;
import com.iflytek.edu.upload.newer.bean.UploadState;
import com.iflytek.edu.upload.newer.task.uploader.iFly.bean.EDUiFlyClientConfiguration;
import com.iflytek.edu.upload.newer.task.uploader.iFly.bean.UploadCredential;
import com.iflytek.edu.upload.newer.task.uploader.iFly.bean.UploadProgress;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class IFlySliceUploader implements PartListener {
    private UploadRequest request;
    private final EDUiFlyClientConfiguration config;
    private final UploadCredential credentials;
    private UploadListener<UploadRequest, SafetyCheckInfo> callback;
    /**
     * Part descriptors, one per part; element i covers the bytes starting at i * 10485760, and the
     * list size alone decides how many parts are sent.
     */
    List<EDUiFlySliceUploadBean> parts;
    /**
     * Only onPartSuccess increments this, under a class-wide lock; uploadParts compares it with
     * the part count after the pool has terminated.
     */
    private int successCount = 0;
    /**
     * Guarded by its own monitor so that cancel and the submit loop in uploadParts do not modify
     * or iterate it at the same time.
     */
    private final List<Future<?>> futures = new ArrayList<>();
    /**
     * Set only by the async merge path, so cancel can abort the merge request unless it has
     * already finished.
     */
    private Call call;
    private boolean finished = false;
    boolean cancelled = false;
    /**
     * Set from the file length in uploadParts and used as the total in progress callbacks;
     * uploadedBytes is the running sum of the part sizes the server reports.
     */
    long fileLength = 0;
    long uploadedBytes = 0;

    public IFlySliceUploader(EDUiFlyClientConfiguration config2, UploadCredential credentials2) {
        this.config = config2;
        this.credentials = credentials2;
    }

    /**
     * Posts the credential values as form fields to the URL taken from getBucket. Returns null
     * when cancelled or when async, since the async result arrives later through onComplete or
     * onPartFailed with position -1. Otherwise it returns the parsed UploadState, or a 10013 state
     * on an IOException.
     */
    private UploadState completeMultipartUpload(boolean async) {
        UploadLogger.verbose("开始合并上传");
        if (this.cancelled) {
            UploadLogger.debug("[completeMultipartUpload]not upload when cancel : iFly slice!");
            return null;
        }
        OkHttpClient client = new OkHttpClient().newBuilder().readTimeout(this.config.getSocketTimeout(), TimeUnit.MILLISECONDS).writeTimeout(this.config.getSocketTimeout(), TimeUnit.MILLISECONDS).build();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("appKey", this.credentials.getSecretKey()).add("token", this.credentials.getSecurityToken()).add("contextId", this.credentials.getAccessKey()).add("expires", this.credentials.getEndpoint());
        UploadLogger.verbose("[completeMultipartUpload] request url=" + this.credentials.getBucket());
        UploadLogger.verbose("[completeMultipartUpload][appKey]" + this.credentials.getSecretKey());
        // The token is masked in the log, while the other form values are logged as sent.
        UploadLogger.verbose("[completeMultipartUpload][token]***");
        UploadLogger.verbose("[completeMultipartUpload][contextId]" + this.credentials.getAccessKey());
        UploadLogger.verbose("[completeMultipartUpload][expires]" + this.credentials.getEndpoint());
        Request okRequest = new Request.Builder().url(this.credentials.getBucket()).post(builder.build()).build();
        if (async) {
            this.call = client.newCall(okRequest);
            this.call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException ie) {
                    IFlySliceUploader.this.finished = true;
                    if (!IFlySliceUploader.this.cancelled) {
                        // Position -1 marks a merge failure; it is the only position that
                        // onPartFailed forwards to the listener.
                        IFlySliceUploader.this.onPartFailed(new UploadError2(-1, "onFailure +" + ie), -1);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    IFlySliceUploader.this.finished = true;
                    if (!IFlySliceUploader.this.cancelled) {
                        UploadState state = IFlySliceUploader.this.parseCompleteResponse(response);
                        // parseCompleteResponse sets a check detail only for a successful HTTP
                        // status with a readable "url" field; every other outcome carries an error
                        // in the status info instead.
                        if (state.getCheckDetail() != null) {
                            IFlySliceUploader.this.onComplete(state.getCheckDetail());
                        } else {
                            IFlySliceUploader.this.onPartFailed(state.getStatusInfo(), -1);
                        }
                    }
                }
            });
            return null;
        }
        try {
            // Sync path: the call blocks on the current thread and the response is parsed right
            // away.
            return parseCompleteResponse(client.newCall(okRequest).execute());
        } catch (IOException e) {
            e.printStackTrace();
            UploadError2 error = new UploadError2(10013, "fail exception =" + e.getMessage());
            UploadState state2 = new UploadState();
            state2.setTask(this.request.getInfo());
            state2.setStatusInfo(error);
            return state2;
        }
    }

    /**
     * Returns null only for a null file. Read errors are logged and rethrown as an unchecked
     * exception.
     */
    private byte[] readPartBytes(File file, long pos, int len) {
        if (file == null) {
            return null;
        }
        byte[] b = new byte[len];
        RandomAccessFile rf = null;
        try {
            rf = new RandomAccessFile(file, "r");
            rf.seek(pos);
            rf.read(b);
        } catch (Exception e) {
            UploadLogger.error("[getPartByte] failed" + e.getMessage());
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            if (rf != null) {
                try {
                    rf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return b;
    }

    /**
     * On a 2xx status the provider is set to the JSON "url" field and the url is set to the whole
     * JSON text. A non-2xx status maps "code" and "message" into the error, with 0 and an empty
     * string when either field is absent. A body that is not a JSON object, or a success without
     * "url", ends in the catch block as error 10013.
     */
    private UploadState parseCompleteResponse(Response response) {
        if (response.body() == null) {
            UploadLogger.info("fail response.body is null");
            UploadError2 error = new UploadError2(10013, "iFly slice fail. response.body is null");
            UploadState state = new UploadState();
            state.setTask(this.request.getInfo());
            state.setStatusInfo(error);
            return state;
        }
        try {
            // The body can be read only once, so it is parsed here and the status is checked
            // afterwards.
            JsonObject jsonObject = new JsonParser().parse(response.body().string()).getAsJsonObject();
            UploadLogger.verbose("[completeMultipartUpload] response=" + jsonObject.toString());
            if (response.isSuccessful()) {
                SafetyCheckInfo safetyCheckInfo = new SafetyCheckInfo();
                safetyCheckInfo.setProvider(jsonObject.get("url").getAsString());
                safetyCheckInfo.setUrl(jsonObject.toString());
                UploadState state2 = new UploadState();
                state2.setTask(this.request.getInfo());
                state2.setCheckDetail(safetyCheckInfo);
                return state2;
            }
            JsonElement codeElement = jsonObject.get("code");
            int code = codeElement != null ? codeElement.getAsInt() : 0;
            JsonElement msgElement = jsonObject.get("message");
            String grandCode = msgElement != null ? msgElement.getAsString() : "";
            UploadState state3 = new UploadState();
            state3.setTask(this.request.getInfo());
            state3.setStatusInfo(new UploadError2(code, grandCode));
            return state3;
        } catch (Exception e) {
            e.printStackTrace();
            UploadError2 error2 = new UploadError2(10013, "fail exception =" + e.getMessage());
            UploadState state4 = new UploadState();
            state4.setTask(this.request.getInfo());
            state4.setStatusInfo(error2);
            return state4;
        }
    }

    /**
     * Checks run in order: task info, at least two part descriptors, then a non-empty file. Each
     * failure is returned as state when sync, or sent to the listener with null returned when
     * async. Even in async mode this method blocks until every part task has ended; only the merge
     * request is queued.
     */
    private UploadState uploadParts(boolean async) {
        File file = null;
        if (this.request.getInfo() == null) {
            UploadError2 error = new UploadError2(10013, "input is null");
            if (!async) {
                UploadState state = new UploadState();
                state.setTask(this.request.getInfo());
                state.setStatusInfo(error);
                return state;
            }
            this.callback.onFailure(this.request, error);
            return null;
        } else if (this.parts == null || this.parts.size() <= 1) {
            UploadError2 error2 = new UploadError2(10013, "hosts is null or only one part");
            if (!async) {
                UploadState state2 = new UploadState();
                state2.setTask(this.request.getInfo());
                state2.setStatusInfo(error2);
                return state2;
            }
            this.callback.onFailure(this.request, error2);
            return null;
        } else {
            // A non-empty getAppKey value is used as a file path and takes precedence over
            // getFile.
            if (!TextUtils.isEmpty(this.request.getInfo().getAppKey())) {
                file = new File(this.request.getInfo().getAppKey());
            } else if (this.request.getInfo().getFile() != null) {
                file = this.request.getInfo().getFile();
            }
            if (file == null || file.length() <= 0) {
                UploadError2 error3 = new UploadError2(10010, "upload file is null");
                if (!async) {
                    UploadState state3 = new UploadState();
                    state3.setTask(this.request.getInfo());
                    state3.setStatusInfo(error3);
                    return state3;
                }
                this.callback.onFailure(this.request, error3);
                return null;
            }
            this.fileLength = file.length();
            UploadLogger.debug("UploadPart：" + this.credentials.getAccessKey());
            long fileLength2 = file.length();
            long nums = this.parts.size();
            String saveName = file.getName();
            ThreadPoolExecutor ex = UploadExecutorManager.getInstance().getExecutor();
            for (int i = 0; i < nums; i++) {
                // 每个分片 10MB，最后一片取剩余长度
                long offset = i * 10485760L;
                // With 3 parts and a 26214400-byte file, the offsets are 0, 10485760 and 20971520
                // and the lengths are 10485760, 10485760 and 26214400 - 20971520 = 5242880; only
                // the last part takes the remainder.
                Future<?> future = ex.submit(new UploadPartTask(this, file, offset, i + 1 != nums ? 10485760L : fileLength2 - offset, i, saveName));
                // The add and the flag check share the lock that cancel uses to iterate, so a
                // future is either seen by cancel or cancelled here.
                synchronized (this.futures) {
                    this.futures.add(future);
                    if (this.cancelled) {
                        future.cancel(true);
                    }
                }
            }
            // After shutdown the queued parts still run, but this pool accepts no new tasks;
            // UploadExecutorManager.getExecutor builds a new pool on its next call.
            ex.shutdown();
            UploadLogger.verbose("[UploadPart] 请求已全部发出～～～");
            // Waits in 5-second slices until all part tasks are done; an interrupt is only logged
            // and waiting resumes.
            while (!ex.isTerminated()) {
                try {
                    ex.awaitTermination(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    UploadLogger.error("[UploadPart] exception=" + e.getMessage());
                }
            }
            synchronized (this.futures) {
                this.futures.clear();
            }
            // A part whose upload failed, threw or was skipped leaves this count short, so the
            // merge runs only when every part succeeded.
            if (this.successCount == nums) {
                return completeMultipartUpload(async);
            }
            // A cancelled upload with missing parts ends here with no listener call.
            if (this.cancelled) {
                return null;
            }
            UploadLogger.error("have part upload failed.");
            UploadError2 error4 = new UploadError2(10013, "上传失败:资源中心内部错误");
            if (!async) {
                UploadState state4 = new UploadState();
                state4.setTask(this.request.getInfo());
                state4.setStatusInfo(error4);
                return state4;
            }
            this.callback.onFailure(this.request, error4);
            return null;
        }
    }

    @Override
    public void onPartFailed(UploadError2 e, int pos) {
        UploadLogger.error("part[" + pos + "] upload failed." + e.getMessage());
        if (pos == -1) {
            this.callback.onFailure(this.request, e);
        }
    }

    @Override
    public void onPartSuccess(UploadProgress partProgress) {
        UploadLogger.verbose("part[onSuccess][" + partProgress.getPosition() + "] upload success.");
        synchronized (IFlySliceUploader.class) {
            this.successCount++;
            this.uploadedBytes += partProgress.getSize();
            this.request.callback.onProgress(this.request.getInfo(), this.uploadedBytes, this.fileLength);
        }
    }

    /**
     * Blocks the caller until every part has ended, even though the result is delivered through
     * callback2.
     */
    public void startUpload(UploadRequest request2, List<EDUiFlySliceUploadBean> parts2, UploadListener<UploadRequest, SafetyCheckInfo> callback2) {
        this.request = request2;
        this.parts = parts2;
        this.callback = callback2;
        uploadParts(true);
    }

    /**
     * Expects parts to have been set by startUpload or uploadSync. Marking each descriptor
     * cancelled makes PartUploader skip it, or drop its response or retry.
     */
    public void cancel() {
        this.cancelled = true;
        for (EDUiFlySliceUploadBean bean : this.parts) {
            bean.setCanceled(true);
        }
        synchronized (this.futures) {
            for (Future<?> future : this.futures) {
                future.cancel(true);
            }
        }
        if (this.call != null && !this.finished) {
            this.call.cancel();
        }
    }

    /**
     * pos is the zero-based descriptor index; the length is cast to int for the read buffer. Read
     * or upload exceptions are only logged, so that part never counts as a success.
     */
    public void uploadPart(File file, long offset, long length, int pos, String partName) {
        try {
            if (this.cancelled) {
                UploadLogger.verbose("[UploadPart] not upload when cancel : iFly slice!");
            } else {
                new PartUploader(pos).upload(this.parts.get(pos), readPartBytes(file, offset, (int) length), partName, this.credentials.getSecretKey(), this.config.getSocketTimeout(), this);
            }
        } catch (Exception e) {
            UploadLogger.error("[UploadPart] exception" + e.getMessage());
        }
    }

    public void onComplete(SafetyCheckInfo response) {
        this.callback.onSuccess(this.request, response);
    }

    /**
     * The listener is not used on the sync paths, which return state instead, so callers here pass
     * null.
     */
    public UploadState uploadSync(UploadRequest request2, List<EDUiFlySliceUploadBean> parts2, UploadListener<UploadRequest, SafetyCheckInfo> callback2) {
        this.request = request2;
        this.parts = parts2;
        this.callback = callback2;
        return uploadParts(false);
    }
}
