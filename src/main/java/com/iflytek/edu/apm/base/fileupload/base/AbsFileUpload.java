/*
 * Base for file uploaders: it rejects a file whose id is already uploading, checks the subclass's
 * parameters and the bean, then uploads with the cached token or has the subclass refresh the
 * token first. A concurrent set of in-flight ids is shared by all threads calling uploadFile. Each
 * accepted upload wraps the caller's callback in a proxy that removes the id on success or error
 * before forwarding, so an id is released exactly when its upload ends. Subclasses supply the tag,
 * token check, extension check, token refresh and the request itself.
 */
package com.iflytek.edu.apm.base.fileupload.base;

import android.text.TextUtils;

import com.iflytek.edu.apm.base.IEDUOut;
import com.iflytek.edu.apm.base.utils.EDULog;

import java.util.concurrent.ConcurrentSkipListSet;

/**
 * 文件上传基类
 */
public abstract class AbsFileUpload<T> implements IFileUpload {
    /**
     * Fixed at construction; prefixes log lines and decides isApm.
     */
    private final String mSourceType;
    /**
     * Starts as an empty config rather than null; init and updateConfig replace the whole object.
     */
    private FileUploadConfig mFileUploadConfig;
    /**
     * Ids of accepted uploads that have not finished; add returning false is what detects a
     * duplicate.
     */
    protected final ConcurrentSkipListSet<String> mUploadingFileSet;
    protected final IEDUOut<FileUploadResult> mEmptyCallback;
    protected String TAG = AbsFileUpload.class.getSimpleName();
    /**
     * Volatile because uploadFile reads it without a lock while a refresh on another thread may
     * assign it.
     */
    protected volatile T mToken;

    public AbsFileUpload(String sourceType) {
        mSourceType = sourceType;
        mFileUploadConfig = new FileUploadConfig();
        mUploadingFileSet = new ConcurrentSkipListSet<>();
        mEmptyCallback = createEmptyCallback();
        // Runs during base construction, so a subclass override sees its own fields before their
        // initializers and constructor body have run.
        setRealTag();
    }

    // 创建只打印日志的空回调
    public IEDUOut<FileUploadResult> createEmptyCallback(){
        return new IEDUOut<FileUploadResult>() {
            @Override
            public void onError(int code, String errorMsg) {
                EDULog.d(TAG, getSourceType() + " newEmptyCallback | onError " + errorMsg);
            }

            @Override
            public void onSuccess(FileUploadResult data) {
                EDULog.d(TAG, getSourceType() + " newEmptyCallback | onSuccess " + data.getFileStoreUrl());
            }
        };
    }

    // 代理回调：结束时从上传集合中移除文件，再转发给原回调
    public IEDUOut<FileUploadResult> createProxyCallback(String fileId, IEDUOut<FileUploadResult> callback){
        // The id is removed before the caller is notified, so a caller that re-uploads the same
        // file from inside its callback is not rejected as a duplicate.
        return  new IEDUOut<FileUploadResult>() {
            private void removeFileById(String fileId) {
                // A null or empty id was never added, and ConcurrentSkipListSet.remove throws
                // NullPointerException on null, so the check is needed.
                if (!TextUtils.isEmpty(fileId)) {
                    mUploadingFileSet.remove(fileId);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                EDULog.d(TAG, getSourceType() + " newProxyCallback | onError " + errorMsg);
                removeFileById(fileId);
                if (callback != null) {
                    callback.onError(code, errorMsg);
                }
            }

            @Override
            public void onSuccess(FileUploadResult data) {
                EDULog.d(TAG, getSourceType() + " newProxyCallback | onSuccess " + data.getFileStoreUrl());
                removeFileById(fileId);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        };
    }

    public FileUploadConfig getFileUploadConfig() {
        return mFileUploadConfig;
    }

    // 获取数据来源
    public String getSourceType() {
        return mSourceType;
    }

    /**
     * 初始化文件上传参数
     * @param fileUploadConfig 文件上传配置
     */
    @Override
    public void init(FileUploadConfig fileUploadConfig) {
        setFileUploadConfig(fileUploadConfig);
    }

    public boolean isApm() {
        // True only for an exact match; a null source type gives false.
        return TextUtils.equals(mSourceType, "EDULOGAPM");
    }

    // 参数是否无效，默认返回false
    protected boolean isParamsInvalid() {
        // Subclasses override this to block uploads; BdFileUpload returns the blacklist state.
        return false;
    }

    public void setFileUploadConfig(FileUploadConfig fileUploadConfig) {
        this.mFileUploadConfig = fileUploadConfig;
    }

    /**
     * 更新文件上传配置
     * @param fileUploadConfig 文件上传配置
     */
    @Override
    public void updateConfig(FileUploadConfig fileUploadConfig) {
        setFileUploadConfig(fileUploadConfig);
    }

    /**
     * 上传文件
     * 1、判断当前文件列表，是否存在相同文件
     * 2、判断bean参数是否有效
     * 3、判断要上传的文件后缀名是否一致，不一致则重新刷新Token
     * 4、判断Token是否过期，过期则重新刷新Token
     * 5、Token有效则上传请求
     */
    @Override
    public void uploadFile(FileUploadBean fileUploadBean,IEDUOut<FileUploadResult> callback) {
        // fileUploadBean must be non-null. The set rejects null elements, so a null fileId is
        // never added to it and is left for isValid to judge.
        String fileId = fileUploadBean.getFileId();
        IEDUOut<FileUploadResult> proxyCallback = createProxyCallback(fileId, callback);

        //文件正在上传中，否则添加文件到集合中
        if (fileId != null && !mUploadingFileSet.add(fileId)) {
            EDULog.e(TAG, "uploadFile | already uploading " +getSourceType());
            // The raw callback is used, not the proxy, so the id stays held by the upload already
            // in flight.
            if (callback != null) {
                callback.onError(-1,"already uploading");
            }

            return;
        }

        //参数是否有效
        if (isParamsInvalid()) {
            EDULog.e(TAG, "uploadFile | params invalid " +getSourceType());
            proxyCallback.onError(-3,"params invalid");
            return;
        }

        //文件所需参数是否有效
        if (!FileUploadBean.isValid(fileUploadBean)) {
            // The id was added at the uploading check, so this error removes it again through the proxy.
            EDULog.e(TAG, "uploadFile | params invalid of " + getSourceType());
            proxyCallback.onError(-2,"params invalid");
            return;
        }

        //如果token有效且文件后缀名相同，不需要刷新token，直接上传
        if (!isTokenInvalid(mToken) && !isFileExtensionMismatch(fileUploadBean.getExtension())) {
            uploadRequest(fileUploadBean, proxyCallback);
            return;
        }

        // 刷新Token，再上传
        EDULog.d(TAG, "uploadFile | token invalid , refresh token of " + getSourceType());
        // The refresh gets the proxy too, so a failed refresh also releases the id.
        refreshToken(fileUploadBean, proxyCallback);
    }

    // 校验Token文件扩展名是否匹配,匹配返回false
    protected abstract boolean isFileExtensionMismatch(String extension);

    // 设置TAG
    protected abstract void setRealTag();

    // 校验Token是否有效
    protected abstract boolean isTokenInvalid(T token);

    /**
     * 刷新token
     * @param fileUploadBean 文件上传Bean
     * @param callback 上传回调
     */
    protected abstract void refreshToken(FileUploadBean fileUploadBean,IEDUOut<FileUploadResult> callback);

    /**
     * 上传文件
     * @param fileUploadBean 文件上传Bean
     * @param callback 上传回调
     */
    protected abstract void uploadRequest(FileUploadBean fileUploadBean,IEDUOut<FileUploadResult> callback);

}
