/*
 * Static helpers that upload bytes or a local file to OSS in two asynchronous steps. First the
 * caller's OnGetUploadConfigInfoCallback supplies the bucket, endpoint and token-based
 * credentials. Then a new OSSClient sends a PutObjectRequest. Progress reaches the listener only
 * if it implements UploadProgressListener. A 200 response becomes an UploadResult carrying the
 * object's absolute URL and is posted through UploadUtils. Any other outcome is mapped to a
 * negative error code and posted from the main thread. A config failure reports -5 directly from
 * the config callback instead.
 */
package com.iflytek.elpmobile.upload;

import androidx.annotation.NonNull;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.iflytek.elpmobile.upload.interfaces.OnGetUploadConfigInfoCallback;
import com.iflytek.elpmobile.upload.interfaces.OnGetUploadConfigInfoListener;
import com.iflytek.elpmobile.upload.interfaces.UploadProgressListener;
import com.iflytek.elpmobile.upload.interfaces.UploaderListener;
import com.iflytek.elpmobile.upload.model.UploadConfigInfo;
import com.iflytek.elpmobile.upload.model.UploadError;
import com.iflytek.elpmobile.upload.model.UploadResult;
import com.iflytek.elpmobile.upload.task.TaskScheduler;
import com.iflytek.elpmobile.upload.task.UploadUtils;

import oss.upload.OssUploader;

import java.io.FileNotFoundException;
import java.net.HttpURLConnection;

public class UploaderUtils {

    /**
     * A null listener, or one without progress support, makes this a no-op, so plain
     * UploaderListener callers get only the final result.
     */
    private static void notifyUploadProgress(final UploaderListener cosUploadListener,
                                             PutObjectRequest cosRequest, long complete, long target) {
        if (!(cosUploadListener instanceof UploadProgressListener)) {
            return;
        }

        ((UploadProgressListener) cosUploadListener).onUploadProgress(complete, target);

    }

    //异步上传 -- 通用
    private static void asyncPutObject(final UploadConfigInfo uploadConfigInfo, final PutObjectRequest putObjectRequest, final UploaderListener uploaderListener) {
        // Built anew on every upload, so these limits apply per client and no client is shared
        // between calls.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(3); // 失败后最大重试次数3次

        // Both the endpoint and the credentials come from the config fetched for this upload, and
        // UploadUtils.getAppContext must already be set by Uploader.init.
        OSSClient oss = new OSSClient(UploadUtils.getAppContext(), uploadConfigInfo.getEndPoint(), new OssUploader.TokenCredentialProvider(uploadConfigInfo), conf);

        // 设置上传过程回调
        putObjectRequest.setProgressCallback((request, currentSize, totalSize) -> notifyUploadProgress(uploaderListener, request, currentSize, totalSize));

        // 异步上传时可以设置回调。
        oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                // A success callback with any status other than 200 is treated as a failure and
                // does not produce a URL.
                if (result.getStatusCode() == HttpURLConnection.HTTP_OK) {

                    UploadResult uploadResult = new UploadResult();
                    // The URL is built from this request's object key and the same config, so it
                    // points at the object just written.
                    String absoluteUrl = OssUploader.buildObjectUrl(putObjectRequest.getObjectKey(), uploadConfigInfo);
                    uploadResult.setAbsoluteUrl(absoluteUrl);
                    UploadUtils.postResult(uploadResult, uploaderListener);
                } else {
                    // With both exceptions null, dispatchFailure reaches its last branch, so the
                    // listener receives -1 with the text from UploadError.get(-1).
                    onFailure(request, null, null);
                }

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Mapping and delivery are handed to handlerFailure, which moves them to the main
                // thread.
                UploaderUtils.handlerFailure(clientException, serviceException, uploaderListener);
            }
        });

    }

    /**
     * 异步上传字节数组
     * 先请求 uploadConfigInfo，成功之后再发起上传请求
     */
    public static void asyncPutObjectFromByteArray(
            @NonNull final String requestFileName,
            @NonNull final byte[] data,
            @NonNull final OnGetUploadConfigInfoCallback getUploadConfigInfoListener,
            final UploaderListener uploaderListener) {

        // Created up front but filled only on config failure; success results are built later, in
        // asyncPutObject.
        final UploadResult uploadResult = new UploadResult();
        // Nothing is uploaded until the callback answers, so it decides the thread and the timing
        // of the next step.
        getUploadConfigInfoListener.onOnGetUploadConfigInfo(new OnGetUploadConfigInfoListener() {
            @Override
            public void onGetUploadConfigInfoSuccess(@NonNull final UploadConfigInfo uploadConfigInfo) {

                String bucketName = uploadConfigInfo.getBucketName();
                // The object key is derived from both the requested name and the config through
                // UploadUtils.buildFilePath, so the stored path depends on the config as well.
                String objectKey = UploadUtils.buildFilePath(requestFileName, uploadConfigInfo);

                PutObjectRequest request = new PutObjectRequest(bucketName, objectKey, data);
                asyncPutObject(uploadConfigInfo, request, uploaderListener);
            }

            @Override
            public void onGetUploadConfigInfoFailed(String errorCode, String errorMsg) {
                // -5 marks a failed config fetch. The config's errorCode is not passed on, and the
                // listener is called on whatever thread the config callback used, without the
                // main-thread hop.
                uploadResult.setErrorCode(-5);
                uploadResult.setErrorInfo(errorMsg);
                if (uploaderListener != null) uploaderListener.onUploaderResult(uploadResult);
            }
        });
    }

    /**
     * 异步上传本地文件
     * 先请求 uploadConfigInfo，成功之后再发起上传请求
     */
    public static void asyncPutObjectFromLocalFile(@NonNull final String requestFileName,
                                                   @NonNull final String filePath,
                                                   @NonNull final OnGetUploadConfigInfoCallback getUploadConfigInfoListener,
                                                   final UploaderListener uploaderListener) {

        // Same two-step flow as the byte-array variant, except that the request reads the file
        // from filePath, so a bad path only shows up later, as error -4.
        final UploadResult uploadResult = new UploadResult();
        getUploadConfigInfoListener.onOnGetUploadConfigInfo(new OnGetUploadConfigInfoListener() {
            @Override
            public void onGetUploadConfigInfoSuccess(@NonNull final UploadConfigInfo uploadConfigInfo) {

                String bucketName = uploadConfigInfo.getBucketName();
                String objectKey = UploadUtils.buildFilePath(requestFileName, uploadConfigInfo);

                PutObjectRequest request = new PutObjectRequest(bucketName, objectKey, filePath);
                asyncPutObject(uploadConfigInfo, request, uploaderListener);

            }

            @Override
            public void onGetUploadConfigInfoFailed(String errorCode, String errorMsg) {
                uploadResult.setErrorCode(-5);
                uploadResult.setErrorInfo(errorMsg);
                if (uploaderListener != null) uploaderListener.onUploaderResult(uploadResult);
            }
        });
    }

    /**
     * 生成文件名
     *
     * @param prefix 文件名前缀
     * @param suffix 文件名后缀
     */
    public static String createFileName(String prefix, String suffix) {
        // Naming is delegated entirely to UploadUtils.generateFileName.
        return UploadUtils.generateFileName(prefix, suffix);
    }

    private static void handlerFailure(final ClientException clientException,
                                       final ServiceException serviceException,
                                       final UploaderListener cosUploadListener) {


        // Moves both the error mapping and the posting onto the main thread, whatever thread the
        // OSS callback ran on.
        TaskScheduler.runOnMainThread(() -> dispatchFailure(clientException, serviceException, cosUploadListener));
    }

    private static void dispatchFailure(final ClientException clientException,
                                        final ServiceException serviceException,
                                        final UploaderListener cosUploadListener) {

        // Client causes are tested in this order and the first match wins. A FileNotFoundException
        // cause gives -4 even if the request was also canceled; otherwise cancel gives -1002, an
        // IllegalArgumentException cause gives -2, and anything else gives -1001.
        int errCode;
        if (clientException != null) {
            // 本地异常如网络异常等
            if (clientException.getCause() instanceof FileNotFoundException) {
                // 文件路径错误，sdk抛出 FileNotFoundException 给 ClientException
                errCode = -4;
            } else if (clientException.isCanceledException()) {
                // 取消异常
                errCode = -1002;
            } else if (clientException.getCause() instanceof IllegalArgumentException) {
                // 传值异常等，未进行网络请求
                errCode = -2;
            } else {
                errCode = -1001;
            }


        } else if (serviceException != null) {
            // 服务异常
            errCode = -3;
        } else {
            errCode = -1001;
        }

        // Holds the cause's message when there is one and stays empty otherwise; only client
        // errors use it.
        String errMsg = "";
        if (clientException != null && clientException.getCause() != null
                && clientException.getCause().getMessage() != null) {
            errMsg = clientException.getCause().getMessage();
        }

        // Client errors post the mapped code with the cause message. Service errors always post -3
        // with the exception's own message. With neither exception, -1 and the text from
        // UploadError.get(-1) are sent.
        if (clientException != null) {
            UploadUtils.postError(errCode, errMsg, cosUploadListener);
        } else if (serviceException != null) {
            UploadUtils.postError(-3, serviceException.getMessage(), cosUploadListener);
        } else {
            UploadUtils.postError(-1, UploadError.get(-1), cosUploadListener);
        }
    }

}
