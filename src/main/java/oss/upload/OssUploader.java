/*
 * Implements UploadInterface for Aliyun OSS in two ways. Async methods hand the work to
 * UploaderUtils with a config callback: either one the caller supplies, or handlerCallback, which
 * queries configInfoHandler through TaskScheduler. Sync putObject* methods fetch the config on the
 * calling thread, derive the object key with UploadUtils.buildFilePath and call putObject.
 * putObject builds an OSSClient for each call and maps the outcome into an UploadResult: an
 * absolute URL on success, or error code -5, -1, -1001 or -3.
 */
package oss.upload;

import androidx.annotation.NonNull;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.iflytek.elpmobile.upload.UploaderUtils;
import com.iflytek.elpmobile.upload.interfaces.OnGetUploadConfigInfoCallback;
import com.iflytek.elpmobile.upload.interfaces.OnGetUploadConfigInfoListener;
import com.iflytek.elpmobile.upload.interfaces.UploadConfigInfoHandler;
import com.iflytek.elpmobile.upload.interfaces.UploadInterface;
import com.iflytek.elpmobile.upload.interfaces.UploaderListener;
import com.iflytek.elpmobile.upload.model.UploadConfigInfo;
import com.iflytek.elpmobile.upload.model.UploadError;
import com.iflytek.elpmobile.upload.model.UploadResult;
import com.iflytek.elpmobile.upload.task.TaskScheduler;
import com.iflytek.elpmobile.upload.task.UploadUtils;

import java.net.HttpURLConnection;

/**
 * Uploads to Aliyun OSS. The upload config (bucket, endpoint, STS credentials) comes from the
 * handler set with setUploadConfigInfoHandler, or from the callback a call passes.
 */
public class OssUploader implements UploadInterface {

    /**
     * Null until setUploadConfigInfoHandler is called; every path reads it when the config is
     * needed, and null there yields error -5.
     */
    private UploadConfigInfoHandler configInfoHandler;

    /**
     * Hands the STS credentials of the upload config to the OSS client.
     */
    public static class TokenCredentialProvider extends OSSFederationCredentialProvider {

        /**
         * Held so that each getFederationToken call rebuilds the token from the same config
         * object.
         */
        private final UploadConfigInfo uploadConfigInfo;

        public TokenCredentialProvider(UploadConfigInfo uploadConfigInfo) {
            this.uploadConfigInfo = uploadConfigInfo;
        }

        @Override
        public OSSFederationToken getFederationToken() {
            // The config holds the expiry in milliseconds; OSS wants seconds.
            return new OSSFederationToken(uploadConfigInfo.getTmpSecretId(), uploadConfigInfo.getTmpSecretKey(),
                    uploadConfigInfo.getSessionToken(), uploadConfigInfo.getExpiredTime() / 1000);
        }
    }

    /**
     * The public URL of an uploaded object: https://bucket.endpoint-host/objectKey.
     */
    public static String buildObjectUrl(String objectKey, UploadConfigInfo uploadConfigInfo) {
        String host = uploadConfigInfo.getEndPoint();
        int schemeEnd = host.indexOf("://");
        if (schemeEnd >= 0) {
            host = host.substring(schemeEnd + 3);
        }
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return "https://" + uploadConfigInfo.getBucketName() + "." + host + "/" + objectKey;
    }

    /**
     * Fetches the config through the handler on a worker thread.
     */
    private OnGetUploadConfigInfoCallback handlerCallback() {
        // Each call of the returned callback submits a new task. The handler field is read when
        // the task runs, not when the callback is made, so a handler set later is still used.
        return listener -> TaskScheduler.submit(new TaskScheduler.SimpleTask<UploadConfigInfo>() {
            @Override
            public UploadConfigInfo doInBackground() {
                return configInfoHandler == null ? null : configInfoHandler.synGetUploadConfigInfo();
            }

            @Override
            public void onResult(UploadConfigInfo configInfo) {
                if (configInfo == null) {
                    // A missing handler and a null config both report -5, its code passed as the
                    // string "-5".
                    listener.onGetUploadConfigInfoFailed(String.valueOf(-5), UploadError.get(-5));
                } else {
                    listener.onGetUploadConfigInfoSuccess(configInfo);
                }
            }
        });
    }

    @Override
    public void asyncPutObjectFromByteArray(String fileName, byte[] byteData, UploaderListener uploaderListener) {
        UploaderUtils.asyncPutObjectFromByteArray(fileName, byteData, handlerCallback(), uploaderListener);
    }

    @Override
    public void asyncPutObjectFromLocalFile(String fileName, String filePath, @NonNull OnGetUploadConfigInfoCallback callback,
                                            UploaderListener uploaderListener) {
        // Here the caller's callback supplies the config, and configInfoHandler is not consulted.
        UploaderUtils.asyncPutObjectFromLocalFile(fileName, filePath, callback, uploaderListener);
    }

    @Override
    public void asyncPutObjectFromLocalFile(String fileName, String filePath, UploaderListener uploaderListener) {
        UploaderUtils.asyncPutObjectFromLocalFile(fileName, filePath, handlerCallback(), uploaderListener);
    }

    @Override
    public String createFileName(String prefix, String uploadFileName) {
        return UploaderUtils.createFileName(prefix, uploadFileName);
    }

    /**
     * Blocks the calling thread for both the config fetch and the upload.
     */
    @Override
    public UploadResult putObjectFromByteArray(String fileName, byte[] byteData, UploaderListener uploaderListener) {
        UploadResult uploadResult = new UploadResult();
        UploadConfigInfo configInfo = configInfoHandler == null ? null : configInfoHandler.synGetUploadConfigInfo();
        if (configInfo == null) {
            uploadResult.setErrorCode(-5);
            uploadResult.setErrorInfo(UploadError.get(-5));
            return uploadResult;
        }
        // The key comes from the file name and config, and the same key is reused in the returned
        // URL.
        String objectKey = UploadUtils.buildFilePath(fileName, configInfo);
        return putObject(configInfo, new PutObjectRequest(configInfo.getBucketName(), objectKey, byteData), uploadResult);
    }

    @Override
    public UploadResult putObjectFromLocalFile(String fileName, String filePath, UploaderListener uploaderListener) {
        UploadResult uploadResult = new UploadResult();
        UploadConfigInfo configInfo = configInfoHandler == null ? null : configInfoHandler.synGetUploadConfigInfo();
        if (configInfo == null) {
            uploadResult.setErrorCode(-5);
            uploadResult.setErrorInfo(UploadError.get(-5));
            return uploadResult;
        }
        String objectKey = UploadUtils.buildFilePath(fileName, configInfo);
        return putObject(configInfo, new PutObjectRequest(configInfo.getBucketName(), objectKey, filePath), uploadResult);
    }

    /**
     * Blocks until OSS answers; an answer other than HTTP 200 gives -1.
     */
    private UploadResult putObject(UploadConfigInfo configInfo, PutObjectRequest request, UploadResult uploadResult) {
        // A new client per upload, so each one uses the endpoint and credentials of the config
        // just fetched.
        OSSClient oss = new OSSClient(UploadUtils.getAppContext(), configInfo.getEndPoint(), new TokenCredentialProvider(configInfo));
        try {
            PutObjectResult result = oss.putObject(request);
            // Only HTTP 200 counts as success, and only then is absoluteUrl set.
            if (result.getStatusCode() == HttpURLConnection.HTTP_OK) {
                uploadResult.setAbsoluteUrl(buildObjectUrl(request.getObjectKey(), configInfo));
            } else {
                uploadResult.setErrorCode(-1);
                uploadResult.setErrorInfo(UploadError.get(-1));
            }
        } catch (ClientException e) {
            // ClientException covers client-side failures such as network errors and maps to
            // -1001. ServiceException means OSS answered with an error and maps to -3. Both keep
            // the exception message.
            uploadResult.setErrorCode(-1001);
            uploadResult.setErrorInfo(e.getMessage());
        } catch (ServiceException e) {
            uploadResult.setErrorCode(-3);
            uploadResult.setErrorInfo(e.getMessage());
        }
        return uploadResult;
    }

    @Override
    public void putObjectFromLocalFile(String fileName, String filePath, @NonNull OnGetUploadConfigInfoCallback callback,
                                       UploaderListener uploaderListener) {
        // Makes the same call as the asyncPutObjectFromLocalFile overload with a callback, so it
        // returns before the upload finishes.
        UploaderUtils.asyncPutObjectFromLocalFile(fileName, filePath, callback, uploaderListener);
    }

    @Override
    public void setUploadConfigInfoHandler(UploadConfigInfoHandler uploadConfigInfoHandler) {
        // Replaces the handler for later calls and for handlerCallback tasks that have not yet
        // run.
        configInfoHandler = uploadConfigInfoHandler;
    }
}
