/*
 * Uploads files or byte arrays to Tencent COS, either asynchronously through callbacks or blocking
 * with a returned result. Both paths share configInfo and cosService. When either is missing,
 * config is fetched synchronously from the handler (on a background task for async calls), and
 * initCosService builds a new service whose credentials come from that config. Async uploads run
 * through action objects that call putObjectAsyncWithRetry; failures are handled on the main
 * thread, where credential or service errors clear configInfo and rerun the action until a shared
 * count reaches three. Blocking uploads loop up to three passes around putObjectSyncWithRetry.
 */
package com.iflytek.elpmobile.cos;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.upload.interfaces.OnGetUploadConfigInfoCallback;
import com.iflytek.elpmobile.upload.interfaces.UploadConfigInfoHandler;
import com.iflytek.elpmobile.upload.interfaces.UploadInterface;
import com.iflytek.elpmobile.upload.interfaces.UploadProgressListener;
import com.iflytek.elpmobile.upload.interfaces.UploadStateListener;
import com.iflytek.elpmobile.upload.interfaces.UploaderListener;
import com.iflytek.elpmobile.upload.model.UploadConfigInfo;
import com.iflytek.elpmobile.upload.model.UploadError;
import com.iflytek.elpmobile.upload.model.UploadResult;
import com.iflytek.elpmobile.upload.task.TaskScheduler;
import com.iflytek.elpmobile.upload.task.UploadUtils;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.common.ClientErrorCode;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectResult;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;

public class CosUploader implements UploadInterface {

    /**
     * Source of config; while it is null, every initialization fails with error -2.
     */
    private UploadConfigInfoHandler configInfoHandler;
    /**
     * Replaced on each successful initCosService and never cleared here, so only a null configInfo
     * forces a refresh.
     */
    private CosXmlService cosService;
    /**
     * Package-visible so the upload actions can read bucket and path settings; set to null after
     * credential or service failures to force a fetch on the next attempt.
     */
    UploadConfigInfo configInfo;
    /**
     * Shared by every upload on this instance, async and blocking alike; reset to 0 on a 200 reply
     * or when it reaches 3.
     */
    private int retryCount = 0;

    /**
     * Supplies session credentials built from the temporary id, key and token of the config it was
     * created with; each new service gets a new provider.
     */
    private static class CosCredentialProvider extends BasicLifecycleCredentialProvider {

        private final UploadConfigInfo uploadConfigInfo;

        public CosCredentialProvider(UploadConfigInfo cosInfo) {
            this.uploadConfigInfo = cosInfo;
        }

        @Override
        protected QCloudLifecycleCredentials fetchNewCredentials() {
            String tmpSecretId = uploadConfigInfo.getTmpSecretId();
            String tmpSecretKey = uploadConfigInfo.getTmpSecretKey();
            String sessionToken = uploadConfigInfo.getSessionToken();

            long expiredTime = uploadConfigInfo.getExpiredTime();
            // Integer division by 1000 drops the last three digits, e.g. 12,345 becomes 12;
            // expiredTime is passed on exactly as the config holds it.
            long startTime = UploadUtils.getServerTime() / 1000;
            return new SessionQCloudCredentials(tmpSecretId, tmpSecretKey,
                    sessionToken, startTime, expiredTime
            );
        }
    }

    /**
     * 初始化cosService,每次获取令牌后，需要重新初始化一下cosService
     *
     * @param cosInfo 上传到cos所需的配置信息{@link UploadConfigInfo}
     */
    public boolean initCosService(final UploaderListener cosUploadListener, final UploadConfigInfo cosInfo) {
        // The checks run in this order, and each posts error -2 with its own message. ensureConfig
        // passes a null listener, so it repeats the same order to copy those messages into a
        // result.
        if (UploadUtils.getAppContext() == null) {
            UploadUtils.postError(-2, "please invoke Uploader init method", cosUploadListener);
            return false;
        }
        if (configInfoHandler == null) {
            UploadUtils.postError(-2, "cosInfoHandler can not empty", cosUploadListener);
            return false;
        }

        // Assigned before the null check, so a failed fetch leaves configInfo null and the next
        // upload fetches again.
        this.configInfo = cosInfo;
        if (cosInfo == null) {
            UploadUtils.postError(-2, "get cosInfo failure", cosUploadListener);
            return false;
        }
        // 获取 secretId和secretKey 等信息。
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(configInfo.getRegion())
                .isHttps(true)
                .builder();
        // The provider is bound to this config, so new credentials take effect only through
        // another initCosService call.
        cosService = new CosXmlService(UploadUtils.getAppContext(), serviceConfig, new CosCredentialProvider(cosInfo));

        return true;
    }

    /**
     * 上传完毕后，会在listener里实时上报上传进度后
     *
     * @param cosUploadListener 上传回调
     */
    @Override
    public void asyncPutObjectFromLocalFile(final String fileName, final String filePath,
                                            final UploaderListener cosUploadListener) {
        // The action's onStart performs the actual put once fetchConfigThen has config ready.
        fetchConfigThen(cosUploadListener, new LocalFileUploadAction(this, fileName, filePath, cosUploadListener));
    }

    /**
     * 上传完毕后，会在listener里实时上报上传进度后
     *
     * @param cosUploadListener 上传回调
     */
    @Override
    public void asyncPutObjectFromByteArray(final String fileName, final byte[] bytes,
                                            final UploaderListener cosUploadListener) {
        fetchConfigThen(cosUploadListener, new ByteArrayUploadAction(this, fileName, bytes, cosUploadListener));
    }

    /**
     * 先获取令牌，然后执行上传动作
     *
     * @param uploadStateListener 后续要执行的上传动作
     */
    private void fetchConfigThen(final UploaderListener uploaderListener,
                                 final UploadStateListener uploadStateListener) {
        // Fast path: with config and service both set, the upload starts on the caller's thread
        // without any fetch.
        if (configInfo != null && cosService != null) {
            uploadStateListener.onStart();
        } else {
            TaskScheduler.submit(new TaskScheduler.SimpleTask<UploadConfigInfo>() {
                @Override
                public UploadConfigInfo doInBackground() {
                    // Checked again on the background thread; if config and service were set after
                    // the outer check, they are reused and no new fetch is made.
                    UploadConfigInfo cosInfo = configInfo;
                    if (cosInfo == null || cosService == null) {
                        cosInfo = configInfoHandler == null ? null : configInfoHandler.synGetUploadConfigInfo();
                    }
                    return cosInfo;
                }

                @Override
                public void onResult(UploadConfigInfo cosInfo) {
                    // initCosService runs even when cosInfo is null, so its error reaches the
                    // listener before onStop.
                    boolean inited = initCosService(uploaderListener, cosInfo);
                    if (inited) {
                        uploadStateListener.onStart();
                    } else {
                        uploadStateListener.onStop();
                    }
                }
            });
        }
    }

    /**
     * 异步上传
     *
     * @param putObjectRequest   请求对象
     * @param uploaderListener   结果回调
     * @param uploadFailedAction 失败后重试时执行的动作
     */
    final void putObjectAsyncWithRetry(final PutObjectRequest putObjectRequest,
                                       final UploaderListener uploaderListener,
                                       final Runnable uploadFailedAction) {
        // 设置进度回调
        putObjectRequest.setProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {
                // Progress goes out only when the listener also implements UploadProgressListener;
                // other listeners get only the final result or error.
                if (uploaderListener instanceof UploadProgressListener) {
                    UploadProgressListener progressListener = (UploadProgressListener) uploaderListener;
                    progressListener.onUploadProgress(complete, target);
                }
            }
        });

        // Uses the cosService that exists now; callers reach this point from onStart, after
        // fetchConfigThen has set it.
        cosService.putObjectAsync(putObjectRequest, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                PutObjectResult putObjectResult = (PutObjectResult) result;
                // A success callback with any code other than 200 goes to onFail with no
                // exceptions, which ends in the generic -1 error and is not retried.
                if (putObjectResult.httpCode == 200) {
                    UploadResult uploadResult = new UploadResult();
                    uploadResult.setAbsoluteUrl(putObjectResult.accessUrl);
                    UploadUtils.postResult(uploadResult, uploaderListener);
                    // Reset only after a 200 reply, so earlier failed attempts still count toward
                    // the limit of three.
                    retryCount = 0;
                } else {
                    onFail(request, null, null);
                }
            }

            @Override
            public void onFail(final CosXmlRequest request,
                               final CosXmlClientException clientException,
                               final CosXmlServiceException serviceException) {
                handleUploadFailure(clientException, serviceException, uploaderListener, uploadFailedAction);
            }
        });
    }

    private void handleUploadFailure(final CosXmlClientException clientException,
                                     final CosXmlServiceException serviceException,
                                     final UploaderListener uploaderListener,
                                     final Runnable uploadFailedAction) {
        // All failure handling, including the retry, is posted to the main thread, where
        // retryCount and configInfo are updated.
        TaskScheduler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (clientException != null) {
                    clientException.printStackTrace();
                    // 令牌失效
                    if (clientException.errorCode == ClientErrorCode.INVALID_CREDENTIALS.getCode()) {
                        // Clearing configInfo makes the rerun take fetchConfigThen's background
                        // path and fetch fresh credentials.
                        configInfo = null;
                        retryCount++;
                        // Example: starting from 0, the first two credential failures give counts
                        // 1 and 2 and rerun the upload; the third gives 3, resets the count to 0
                        // and posts the client error, so there are three attempts in all.
                        if (retryCount < 3) {
                            uploadFailedAction.run();
                        } else {
                            retryCount = 0;
                            UploadUtils.postError(clientException.errorCode, clientException.getMessage(), uploaderListener);
                        }
                    } else {
                        // Other client errors are posted at once with their own code and message,
                        // and are not retried.
                        UploadUtils.postError(clientException.errorCode, clientException.getMessage(), uploaderListener);
                    }
                } else if (serviceException != null) {
                    serviceException.printStackTrace();
                    // Every service error counts as retryable: config is cleared and the upload is
                    // rerun until the shared count reaches 3, then error -3 is posted with the
                    // service message.
                    configInfo = null;
                    retryCount++;
                    if (retryCount < 3) {
                        uploadFailedAction.run();
                    } else {
                        retryCount = 0;
                        UploadUtils.postError(-3, serviceException.getMessage(),
                                uploaderListener);
                    }
                } else {
                    // Neither exception is present; this happens when onSuccess saw a code other
                    // than 200.
                    UploadUtils.postError(-1, UploadError.get(-1), uploaderListener);
                }
            }
        });
    }

    /**
     * @param uploadResult    上传结果
     * @param uploaderListener 上传进度监听
     * @return 是否需要重试
     */
    private boolean putObjectSyncWithRetry(final PutObjectRequest putObjectRequest,
                                           UploadResult uploadResult,
                                           final UploaderListener uploaderListener) {
        // A successful put leaves errorCode at 0 and errorInfo empty. shouldRetry stays true only
        // for credential or service failures while the shared count is still under 3.
        int errorCode = 0;
        String errorInfo = null;
        boolean shouldRetry = true;
        try {
            // 设置进度回调
            if (uploaderListener != null) {
                putObjectRequest.setProgressListener(new CosXmlProgressListener() {
                    @Override
                    public void onProgress(long complete, long target) {
                        if (uploaderListener instanceof UploadProgressListener) {
                            UploadProgressListener progressListener = (UploadProgressListener) uploaderListener;
                            progressListener.onUploadProgress(complete, target);
                        }
                    }
                });
            }
            // 执行请求
            PutObjectResult putObjectResult = cosService.putObject(putObjectRequest);
            // Any code other than 200 becomes error -1001 and is not retried.
            if (200 == putObjectResult.httpCode) {
                uploadResult.setAbsoluteUrl(putObjectResult.accessUrl);
                retryCount = 0;
                errorInfo = "";
                shouldRetry = false;
            } else {
                errorCode = -1001;
                errorInfo = UploadError.get(errorCode);
                shouldRetry = false;
            }
        } catch (CosXmlClientException clientException) {
            clientException.printStackTrace();
            errorCode = clientException.errorCode;
            errorInfo = clientException.getMessage();
            // 令牌失效
            if (clientException.errorCode == ClientErrorCode.INVALID_CREDENTIALS.getCode()) {
                // Clearing configInfo makes the caller's next pass go through ensureConfig, which
                // fetches new config and builds a new service.
                configInfo = null;
                retryCount++;
                // The count is shared with async uploads, so earlier failures can leave fewer
                // retries here.
                if (retryCount >= 3) {
                    retryCount = 0;
                    shouldRetry = false;
                }
            } else {
                shouldRetry = false;
            }
        } catch (CosXmlServiceException serviceException) {
            serviceException.printStackTrace();
            errorCode = -3;
            errorInfo = serviceException.getMessage();
            configInfo = null;
            retryCount++;
            if (retryCount >= 3) {
                retryCount = 0;
                shouldRetry = false;
            }
        }
        // The result is overwritten on each put, so after the loop it holds the outcome of the
        // last put, or an error from ensureConfig if that came later.
        uploadResult.setErrorCode(errorCode);
        uploadResult.setErrorInfo(errorInfo);
        return shouldRetry;
    }

    /**
     * 阻塞上传
     * 上传完毕后，会在listener里实时上报上传进度后，然后返回结果，调用时，不可以在主线程
     *
     * @param filePath          上传的文件的绝对路径
     * @param uploaderListener 上传回调
     * @return 上传结果
     */
    @Override
    public UploadResult putObjectFromLocalFile(String fileName, String filePath,
                                               final UploaderListener uploaderListener) {
        UploadResult uploadResult = new UploadResult();
        // Each pass, including one where ensureConfig fails, uses up one of three attempts.
        // The loop ends on success or on any error that is not retried.
        int attempt = 0;
        // Example: a failed config fetch, then a service error, then a credential error use up all
        // three passes, and the result keeps the credential error.
        while (attempt++ < 3) {
            if (!ensureConfig(uploadResult)) {
                continue;
            }

            // ensureConfig returned true, so configInfo and cosService are set at this point.
            String bucket = configInfo.getBucketName();
            // 文件上传保存的路径
            String cosPath = UploadUtils.buildFilePath(fileName, configInfo);
            PutObjectRequest putObjectRequest = new PutObjectRequest(bucket, cosPath, filePath);
            boolean needRetry = putObjectSyncWithRetry(putObjectRequest, uploadResult, uploaderListener);
            // Loops again only when a retry was asked for and the result is not a success; every
            // other outcome breaks out.
            if (needRetry) {
                if (!uploadResult.isSuccess()) {
                    continue;
                }
            }
            break;
        }
        // The listener gets the final result once, after the loop, and the same object is also
        // returned.
        if (uploaderListener != null) {
            uploaderListener.onUploaderResult(uploadResult);
        }
        return uploadResult;
    }

    /**
     * 上传完毕后，会在listener里实时上报上传进度后
     * 然后返回结果，调用时，不可以在主线程
     *
     * @param fileName          上传的文件名
     * @param bytes             上传的数据
     * @param uploaderListener 上传回调
     */
    @Override
    public UploadResult putObjectFromByteArray(String fileName, byte[] bytes,
                                               final UploaderListener uploaderListener) {
        // Same three-pass loop as putObjectFromLocalFile, with the request built from the byte
        // array instead of a file path.
        UploadResult uploadResult = new UploadResult();
        int attempt = 0;
        while (attempt++ < 3) {
            if (!ensureConfig(uploadResult)) {
                continue;
            }

            String bucket = configInfo.getBucketName();
            String cosPath = UploadUtils.buildFilePath(fileName, configInfo);
            PutObjectRequest putObjectRequest = new PutObjectRequest(bucket, cosPath, bytes);

            boolean needRetry = putObjectSyncWithRetry(putObjectRequest, uploadResult, uploaderListener);
            if (needRetry) {
                if (!uploadResult.isSuccess()) {
                    continue;
                }
            }
            break;
        }
        if (uploaderListener != null) {
            uploaderListener.onUploaderResult(uploadResult);
        }
        return uploadResult;
    }

    /**
     * Returns true at once when config and service are set. Otherwise it fetches config
     * synchronously on the calling thread and initializes the service. Because initCosService gets
     * a null listener here, its -2 error is written into the result with the same message and in
     * the same order of checks.
     */
    private boolean ensureConfig(UploadResult uploadResult) {
        boolean inited = true;
        if (configInfo == null || cosService == null) {
            UploadConfigInfo cosInfo = configInfoHandler == null ? null : configInfoHandler.synGetUploadConfigInfo();
            inited = initCosService(null, cosInfo);
            if (UploadUtils.getAppContext() == null) {
                uploadResult.setErrorCode(-2);
                uploadResult.setErrorInfo("please invoke Uploader init method");
            } else if (configInfoHandler == null) {
                uploadResult.setErrorCode(-2);
                uploadResult.setErrorInfo("cosInfoHandler can not empty");
            } else if (cosInfo == null) {
                uploadResult.setErrorCode(-2);
                uploadResult.setErrorInfo("get cosInfo failure");
            }
        }
        return inited;
    }

    @Override
    public void setUploadConfigInfoHandler(UploadConfigInfoHandler cosInfoHandler) {
        configInfoHandler = cosInfoHandler;
    }

    @Override
    public void asyncPutObjectFromLocalFile(String fileName, String filePath, @NonNull OnGetUploadConfigInfoCallback configInfoCallback, UploaderListener uploaderListener) {

    }

    @Override
    public void putObjectFromLocalFile(String fileName, String filePath, @NonNull OnGetUploadConfigInfoCallback configInfoCallback, UploaderListener uploaderListener) {

    }

    @Override
    public String createFileName(String prefix, String postfix) {
        return UploadUtils.generateFileName(prefix, postfix);
    }
}
