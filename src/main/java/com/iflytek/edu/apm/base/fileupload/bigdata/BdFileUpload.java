/*
 * Uploads files to the bigdata store under source type "EDULOGSTAS". A token is fetched by a
 * signed POST to the configured token URL carrying the file's extension, then the file goes as a
 * multipart form to the token's domain plus "/v2/files/upload". The token and the extension it was
 * issued for are written together and read together under this object's monitor, so a request
 * never combines one token's key with another's extension check. Uploads are refused while the
 * blacklist is active.
 */
package com.iflytek.edu.apm.base.fileupload.bigdata;

import android.text.TextUtils;

import com.iflytek.edu.apm.base.IEDUOut;
import com.iflytek.edu.apm.base.blacklist.BlacklistManager;
import com.iflytek.edu.apm.base.fileupload.base.AbsFileUpload;
import com.iflytek.edu.apm.base.fileupload.base.FileUploadBean;
import com.iflytek.edu.apm.base.fileupload.base.FileUploadResult;
import com.iflytek.edu.apm.base.fileupload.base.IFileUpload;
import com.iflytek.edu.apm.base.network.EncryptBean;
import com.iflytek.edu.apm.base.network.HttpClient;
import com.iflytek.edu.apm.base.network.TimeCorrector;
import com.iflytek.edu.apm.base.network.base.DefUnescapedBodyWrapper;
import com.iflytek.edu.apm.base.network.base.HttpBaseResult;
import com.iflytek.edu.apm.base.network.base.IHttpCallback;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 大数据文件上传类
 */
public class BdFileUpload extends AbsFileUpload<BdToken> implements IFileUpload {
    /**
     * Extension the current token was issued for; null until the first successful refresh.
     */
    private String mFileExtension;

    public BdFileUpload() {
        super("EDULOGSTAS");
        // An empty token fails isTokenInvalid, so the first upload always goes through
        // refreshToken.
        mToken = new BdToken();
    }

    // 判断上传Token的后缀和当前文件后缀是否一致 不一致返回true,相同则返回false
    @Override
    protected boolean isFileExtensionMismatch(String extension) {
        synchronized (this) {
            // TextUtils.equals treats two nulls as equal, so only a difference in value counts as
            // a mismatch.
            return !TextUtils.equals(extension, mFileExtension);
        }
    }

    @Override
    protected boolean isParamsInvalid() {
        // 是否黑名单
        return BlacklistManager.getInstance().isOnBlacklist();
    }

    // 刷新Token，如果Token刷新成功则开始上传流程
    @Override
    public void refreshToken(FileUploadBean fileUploadBean, IEDUOut<FileUploadResult> callback) {
        // Credentials are read from the current config on each refresh, so updateConfig takes
        // effect on the next refresh.
        EncryptBean encryptBean = new EncryptBean();
        encryptBean.setAppId(getFileUploadConfig().getBigdataAppId());
        encryptBean.setAppSecret(getFileUploadConfig().getBigdataSecret());

        IHttpCallback<HttpBaseResult<BdToken>> httpCallback = new IHttpCallback<HttpBaseResult<BdToken>>() {
            @Override
            public void onSuccess(HttpBaseResult<BdToken> bdTokenResult) {
                BdToken token = bdTokenResult.getData();
                // Also covers a response with no data, since isTokenInvalid returns true for null.
                if (isTokenInvalid(token)) {
                    onFailure(-1, "invalid bdToken", null);
                    return;
                }
                // The token and its extension are replaced in one locked step to match the locked
                // reads elsewhere in this class.
                synchronized (BdFileUpload.this) {
                    mToken = token;
                    mFileExtension = fileUploadBean.getExtension();
                }
                uploadRequest(fileUploadBean, callback);
            }

            @Override
            public void onFailure(int code, @NotNull String errorMsg, @Nullable Throwable t) {
                // This is the proxy from uploadFile, so a failed refresh or an invalid token
                // releases the file id.
                if (callback != null) {
                    callback.onError(code, errorMsg);
                }
            }
        };

        // A new TokenEncryptor per request, because it accumulates headers and params in its own
        // maps across calls.
        HttpClient.builder()
                .url(getFileUploadConfig().getBigdataTokenUrl())
                .bodyParam("ext", fileUploadBean.getExtension())
                .bodyParam("path", "/v2/files/upload")
                .bodyWrapper(new DefUnescapedBodyWrapper())
                .encrypt(new TokenEncryptor(), encryptBean)
                .callback(httpCallback)
                .build()
                .post();
    }

    @Override
    protected void setRealTag() {
        TAG = BdFileUpload.class.getSimpleName();
    }

    // 上传文件
    @Override
    public void uploadRequest(FileUploadBean fileUploadBean, IEDUOut<FileUploadResult> callback) {
        //请求前先取值，否则多线程会有问题
        String appKey;
        long expires;
        String token;
        String domain;

        synchronized (this) {
            appKey = mToken.getAppKey();
            expires = mToken.getExpires();
            token = mToken.getToken();
            domain = mToken.getDomainUrl() + "/v2/files/upload";
        }

        RequestBody fileRequestBody = RequestBody.create(MediaType.parse(fileUploadBean.getExtension()), fileUploadBean.getFile());
        // The form part is named "file" and carries the file's name on disk.
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", fileUploadBean.getFile().getName(), fileRequestBody);
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("appKey", appKey)
                .addFormDataPart("expires", String.valueOf(expires))
                .addFormDataPart("ext", fileUploadBean.getExtension())
                .addFormDataPart("token", token)
                .addPart(file)
                .build();

        IHttpCallback<BdFileUploadResult> httpCallback = new IHttpCallback<BdFileUploadResult>() {
            @Override
            public void onSuccess(BdFileUploadResult httpBaseResult) {
                // A response lacking contextId or url is sent down the failure path with code -1.
                if (!BdFileUploadResult.isValid(httpBaseResult)) {
                    onFailure(-1, "invalid result", null);
                    return;
                }
                if (callback != null) {
                    // The id comes from the bean rather than the response, so it matches the id
                    // the caller uploaded.
                    FileUploadResult result = new FileUploadResult(fileUploadBean.getFileId(), httpBaseResult.getUrl());
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int code, @NotNull String errMsg, @Nullable Throwable t) {
                if (callback != null) {
                    callback.onError(code, errMsg);
                }
            }
        };

        HttpClient.builder()
                .url(domain)
                .requestBody(multipartBody)
                .callback(httpCallback)
                .build()
                .post();
    }

    // 查看Token是否有效 有效返回false,无效则为true
    @Override
    protected boolean isTokenInvalid(BdToken bdToken) {
        // Expiry is compared with the corrected clock: with valid time 1000, expires 999 is
        // invalid and expires 1000 is still valid. An empty domain also fails, since getDomainUrl
        // returns "" for it.
        return bdToken == null
                || TextUtils.isEmpty(bdToken.getToken())
                || TextUtils.isEmpty(bdToken.getAppKey())
                || TextUtils.isEmpty(bdToken.getDomainUrl())
                || TimeCorrector.getInstance().getValidTime() > bdToken.getExpires();
    }
}
