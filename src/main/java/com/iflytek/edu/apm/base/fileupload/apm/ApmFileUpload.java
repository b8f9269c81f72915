/*
 * Uploads local files to an object store using temporary credentials, and keeps a database row for
 * each pending file so unfinished uploads can be retried. refreshToken fetches and decrypts a
 * HuaweiConfig into mToken; when it is given a file, it goes on to uploadRequest, which hands the
 * file and credentials to UploadManager. storeAndUploadFileAsync records a file and uploads it at
 * once. triggerUpload walks the recorded rows and uploads them one after another, pausing in
 * waitThread until the upload callback calls notifyThread. After a successful upload,
 * uploadAndDeleteFile removes the local file and then its row; on failure both stay for the next
 * triggerUpload.
 */
package com.iflytek.edu.apm.base.fileupload.apm;

import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.iflytek.edu.apm.base.IEDUOut;
import com.iflytek.edu.apm.base.core.APMCore;
import com.iflytek.edu.apm.base.database.FileDbManagerImpl;
import com.iflytek.edu.apm.base.database.IFileDbManager;
import com.iflytek.edu.apm.base.database.UploadFileSqlBean;
import com.iflytek.edu.apm.base.fileupload.base.AbsFileUpload;
import com.iflytek.edu.apm.base.fileupload.base.FileUploadBean;
import com.iflytek.edu.apm.base.fileupload.base.FileUploadConfig;
import com.iflytek.edu.apm.base.fileupload.base.FileUploadConstant;
import com.iflytek.edu.apm.base.fileupload.base.FileUploadResult;
import com.iflytek.edu.apm.base.fileupload.base.IFileUpload;
import com.iflytek.edu.apm.base.network.EncryptBean;
import com.iflytek.edu.apm.base.network.HttpClient;
import com.iflytek.edu.apm.base.network.TimeCorrector;
import com.iflytek.edu.apm.base.network.base.HttpBaseResult;
import com.iflytek.edu.apm.base.network.base.IHttpCallback;
import com.iflytek.edu.apm.base.network.encrypt.Encryptor;
import com.iflytek.edu.apm.base.utils.EDUJsonUtil;
import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;
import com.iflytek.edu.apm.base.utils.EDULogFileUtils;
import com.iflytek.edu.apm.base.utils.NetworkUtils;
import com.iflytek.edu.apm.base.utils.SimpleEncryptorUtil;
import com.iflytek.edu.huaweicloud.HuaweiUploader;
import com.iflytek.edu.upload.bean.SliceUploadParam;
import com.iflytek.edu.upload.http.request.EDUUploadConfigRequest;
import com.iflytek.edu.upload.newer.bean.SafetyCheckInfo;
import com.iflytek.edu.upload.newer.bean.UploadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import upload.client.common.error.UploadError2;
import upload.listener2.UploadCallback;
import upload.task.ProviderRegistry;
import upload.task.UploadManager;

import org.jetbrains.annotations.NotNull;

public class ApmFileUpload extends AbsFileUpload<HuaweiConfig> implements IApmFileUpload, IFileUpload {
    /**
     * 触发上传方法是否正在执行
     */
    private volatile boolean mIsTriggerUploading = false;
    /**
     * 触发上传方法锁
     */
    private final Object mTriggerUploadLock = new Object();
    /**
     * 上传线程锁
     */
    private final Object mUploadLock = new Object();
    /**
     * 是否需要等待
     */
    private boolean mNeedWait = false;
    /**
     * 数据库操作接口，创建时初始化
     */
    private final IFileDbManager mFileDbManager;

    /**
     * Passes the source tag to the base class and takes the shared FileDbManagerImpl instance; the
     * database itself is only opened later in init.
     */
    public ApmFileUpload() {
        super("EDULOGAPM");
        mFileDbManager = FileDbManagerImpl.getInstance();
    }

    /**
     * Only the presence of an upload URL and a bucket is tested here, not expiry or secrets. With
     * a usable config the callback succeeds with null data. Otherwise needUpdate decides between
     * refreshToken with no file, which ends in onSuccess(null) or onError, and an immediate
     * onError(-1).
     */
    @Override
    public void checkToken(boolean needUpdate, IEDUOut<FileUploadResult> uploadCallback) {
        if (!HuaweiConfig.isConfigInvalid(mToken)) {
            if (null != uploadCallback) {
                uploadCallback.onSuccess(null);
            }
            return;
        }
        if (needUpdate) {
            refreshToken(null, uploadCallback);
        } else if (null != uploadCallback) {
            uploadCallback.onError(-1, "token is invalid");
        }
    }

    /**
     * 拼接地址
     *
     * @return uri
     */
    @Nullable
    private String combineUploadUrl(String bucket, String url, String objectName) {
        // Any empty argument yields null, which storeAndCombineUrl passes on as the message object
        // while still reporting what = 0.
        if (TextUtils.isEmpty(bucket) || TextUtils.isEmpty(url) || TextUtils.isEmpty(objectName)) {
            EDULog.d(TAG, "combineUploadUrl | params invalid");
            return null;
        }
        // Only the host of the token's upload URL is kept; its scheme, port and path are dropped,
        // and the address becomes the bucket name, a dot, then that host.
        String endpoint = Uri.parse(url).getHost();
        String realUrl = null;
        try {
            // The object name is form-encoded as a single segment, so its slashes become %2F and
            // spaces become +; an encoding failure leaves realUrl null.
            realUrl = "https://" + bucket + "." + endpoint + "/" + URLEncoder.encode(objectName, "UTF-8");
        } catch (Exception e) {
            EDULog.printStackTrace(e);
        }
        EDULog.d(TAG, "combineUploadUrl | " + realUrl);
        return realUrl;
    }

    /**
     * 拷贝文件
     *
     * @param sourcePath 原路径
     * @return 生成文件路径
     */
    @Nullable
    private String copyFile(String sourcePath) {
        try {
            // Copies go into the FileUploadConstant.DESTINATION_FILE_PATH folder under the app's
            // external files directory.
            String destinationExternalFilePath = APMCore.getContext().getExternalFilesDir(null) + File.separator +
                FileUploadConstant.DESTINATION_FILE_PATH;

            File sourceFile = new File(sourcePath);
            //原文件不存在
            if (!EDULogFileUtils.isFileExist(sourcePath)) {
                return null;
            }
            //目标目录创建失败
            if (!EDULogFileUtils.isFileExist(destinationExternalFilePath)) {
                if (!EDULogFileUtils.createFolder(destinationExternalFilePath)) {
                    return null;
                }
            }

            File destinationFile;
            // Name clashes are resolved by prefixing again and again: if a.log exists the copy
            // becomes copy_of_a.log, and if that also exists, copy_of_copy_of_a.log, until a free
            // name turns up.
            if (EDULogFileUtils.isFileExist(destinationExternalFilePath + File.separator + sourceFile.getName())) {
                EDULog.d(TAG, "copyFile | file name duplication , add prefix ");
                destinationFile = new File(destinationExternalFilePath, "copy_of_" + sourceFile.getName());
                while (destinationFile.exists()) {
                    destinationFile = new File(destinationExternalFilePath, "copy_of_" + destinationFile.getName());
                }
            } else {
                EDULog.d(TAG, "copyFile | normal copy ");
                destinationFile = new File(destinationExternalFilePath, sourceFile.getName());
            }

            // try-with-resources closes both streams even when a read or write throws; the 1 KB
            // buffer is copied until read returns -1.
            try (FileInputStream inputStream = new FileInputStream(sourceFile);
                 FileOutputStream outputStream = new FileOutputStream(destinationFile)) {
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
            }
            return destinationFile.getAbsolutePath();
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 刷新token
     *
     * @param fileUploadBean 文件信息
     * @param realCallback   回调
     */
    @Override
    public void refreshToken(final FileUploadBean fileUploadBean, final IEDUOut<FileUploadResult> realCallback) {
        EncryptBean encryptBean = new EncryptBean();
        encryptBean.setAppId(getFileUploadConfig().getApmAppId());
        encryptBean.setAppSecret(getFileUploadConfig().getApmSecret());
        encryptBean.setPublicKey(getFileUploadConfig().getApmPublicKey());
        // The request is encrypted with the app id, secret and public key from the upload config;
        // the response data is decrypted with SimpleEncryptorUtil before it is parsed as JSON.
        HttpClient.builder().url(getFileUploadConfig().getApmTokenUrl()).encrypt(new Encryptor(), encryptBean).callback(
            new IHttpCallback<HttpBaseResult<String>>() {
                @Override
                public void onSuccess(@NotNull HttpBaseResult<String> data) {
                    String res = data.getData();
                    String realRes = SimpleEncryptorUtil.decrypt(res);
                    // Empty decrypted text fails with -2 before any parsing is tried.
                    if (TextUtils.isEmpty(realRes)) {
                        onFailure(-2, "response invalid", null);
                        return;
                    }
                    HuaweiConfig tempConfig = EDUJsonUtil.json2Bean(realRes, HuaweiConfig.class);
                    // The full check applies here (URL, bucket, secret, security token and
                    // expiry), and because it starts with a null test, a null parse result also
                    // ends in -1.
                    if (HuaweiConfig.isTokenInvalid(tempConfig)) {
                        onFailure(-1, "token invalid", null);
                        return;
                    }
                    // Expiry is moved 30 seconds earlier so the credentials count as expired
                    // before the stated time: an expires_at of 1,000,000 is stored as 970,000.
                    tempConfig.setExpiresAt(tempConfig.getExpiresAt() - 30 * 1000L);
                    // mToken is only replaced by a token that expires later, so a response
                    // carrying older credentials cannot shorten the current one.
                    if (null == mToken || tempConfig.getExpiresAt() > mToken.getExpiresAt()) {
                        mToken = tempConfig;
                    }
                    // Without a file the refresh just reports success; with a file it goes
                    // straight on to uploadRequest, which uses the new mToken.
                    if (null == fileUploadBean) {
                        if (null != realCallback) {
                            realCallback.onSuccess(null);
                        }
                    } else {
                        uploadRequest(fileUploadBean, realCallback);
                    }
                }

                @Override
                public void onFailure(int errCode, @NotNull String errMsg, @Nullable Throwable throwable) {
                    // Network failures and the -1 and -2 rejections above all reach the caller
                    // here; with a null callback they are dropped.
                    if (null != realCallback) {
                        realCallback.onError(errCode, errMsg);
                    }
                }
            }).build().post();
    }

    /**
     * 将对象名称和文件路径存储到数据库中，并返回最终拼接路径
     *
     * @param filePath 文件路径
     * @return 拼接的上传地址
     */
    @Override
    public Message storeAndCombineUrl(String filePath) {
        // The result comes back as a Message: what = 0 with the URL in obj, or -2, -3 or -4 with
        // an error text in obj.
        Message msg = Message.obtain();
        if (!EDULogFileUtils.isFileExist(filePath)) {
            EDULog.d(TAG, "storeAndCombineUrl | file not exist ");
            msg.what = -2;
            msg.obj = "file not exist";
            return msg;
        }
        // Only the URL and bucket are checked, so an expired token still produces a URL.
        if (HuaweiConfig.isConfigInvalid(mToken)) {
            EDULog.d(TAG, "storeAndCombineUrl | token is invalid");
            msg.what = -3;
            msg.obj = "token is invalid";
            return msg;
        }
        UploadFileSqlBean localBean = mFileDbManager.queryItemByPath(filePath);
        // A path that already has a database row, or is in the base class's uploading set, is
        // refused, so each path is recorded only once.
        if (mUploadingFileSet.contains(filePath) || localBean != null) {
            EDULog.d(TAG, "storeAndCombineUrl | file already exist or uploading ");
            msg.what = -4;
            msg.obj = "file already exist or uploading";
            return msg;
        }

        String objectName = getObjectName(filePath);
        // The row is written before the URL is built, so the file is picked up by later
        // triggerUpload runs under this same object name.
        insertFileToDatabase(filePath, objectName);
        String url = combineUploadUrl(mToken.getBucket(), mToken.getUploadUrl(), objectName);
        EDULog.d(TAG, "storeAndCombineUrl | combine url:" + url);
        msg.what = 0;
        msg.obj = url;
        return msg;
    }

    @Override
    public void storeAndUploadFileAsync(String filePath,
                                        boolean isCopy,
                                        IEDUOut<FileUploadResult> realCallback) {
        // A null callback is replaced by mEmptyCallback so the code below can call it without null
        // checks.
        if (null == realCallback) {
            EDULog.d(TAG, "storeAndUploadFileAsync | replace inner callback ");
            realCallback = mEmptyCallback;
        }
        if (!EDULogFileUtils.isFileExist(filePath)) {
            EDULog.d(TAG, "storeAndUploadFileAsync | file not exist ");
            realCallback.onError(-1, "file not exist");
            return;
        }

        UploadFileSqlBean localBean = mFileDbManager.queryItemByPath(filePath);
        if (mUploadingFileSet.contains(filePath) || localBean != null) {
            EDULog.d(TAG, "storeAndUploadFileAsync | file already exist or uploading ");
            realCallback.onError(-2, "file already exist or uploading");
            return;
        }

        //是否拷贝文件
        if (isCopy) {
            // When copying, the original file is deleted and the copy is uploaded. If the copy
            // fails, or the original cannot be deleted, the upload goes on from the original path.
            String copyFilePath = copyFile(filePath);
            if (TextUtils.isEmpty(copyFilePath)) {
                EDULog.d(TAG, "storeAndUploadFileAsync | copy file failed ");
            } else {
                //删除原文件
                if (EDULogFileUtils.deleteFile(filePath)) {
                    //替换文件
                    filePath = copyFilePath;
                } else {
                    EDULog.e(TAG, "storeAndUploadFileAsync | delete source file failed  after copy " + filePath);
                }
            }
        }

        // The row is stored before uploading, so if the upload fails the row remains and a later
        // triggerUpload retries it under the same object name.
        String objectName = getObjectName(filePath);
        insertFileToDatabase(filePath, objectName);
        uploadAndDeleteFile(filePath, objectName, realCallback);
    }

    @Override
    public void triggerUpload() {
        // The flag is checked and set under mTriggerUploadLock, so a concurrent call returns
        // instead of starting a second loop; every return path below clears the flag again.
        synchronized (mTriggerUploadLock) {
            if (mIsTriggerUploading) {
                EDULog.d(TAG, "triggerUpload | already uploading");
                return;
            }
            mIsTriggerUploading = true;
            //网络波动
            if (!NetworkUtils.isAvailable()) {
                EDULog.d(TAG, "triggerUpload | network not available");
                mIsTriggerUploading = false;
                return;
            }
        }

        // The loop runs on the calling thread, and waitThread can block it for up to about a
        // second per file.
        List<UploadFileSqlBean> fileList = mFileDbManager.queryItems(100);
        EDULog.d(TAG, "triggerUpload | db file size is " + fileList.size());
        //文件列表为空
        if (fileList.isEmpty()) {
            EDULog.d(TAG, "triggerUpload | db file size is empty");
            synchronized (mTriggerUploadLock) {
                mIsTriggerUploading = false;
            }
            return;
        }

        Iterator<UploadFileSqlBean> iterator = fileList.iterator();
        while (iterator.hasNext()) {
            UploadFileSqlBean fileSqlBean = iterator.next();
            // Paths already being uploaded are dropped from this batch; iterator.remove only
            // changes the local list, not the database.
            if (mUploadingFileSet.contains(fileSqlBean.getFilePath())) {
                EDULog.d(TAG, "triggerUpload | already uploading " + fileSqlBean.getFilePath());
                iterator.remove();
                continue;
            }
            // Rows whose file has disappeared are deleted. This also clears rows left behind when
            // uploadAndDeleteFile removed the file but failed to delete its row.
            if (!EDULogFileUtils.isFileExist(fileSqlBean.getFilePath())) {
                EDULog.d(TAG, "triggerUpload | file invalid " + fileSqlBean.getFilePath());
                if (!mFileDbManager.deleteItem(fileSqlBean)) {
                    EDULog.e(TAG, "triggerUpload | delete db item failed");
                }
                continue;
            }
            EDULog.d(TAG, "triggerUpload | file start uploadFile " + fileSqlBean.getFilePath());
            // Both outcomes call notifyThread, which wakes the waitThread call below so the next
            // file can start.
            uploadAndDeleteFile(fileSqlBean.getFilePath(), fileSqlBean.getObjectName(), new IEDUOut<FileUploadResult>() {
                @Override
                public void onError(int errCode, String errMsg) {
                    notifyThread();
                }

                @Override
                public void onSuccess(FileUploadResult data) {
                    notifyThread();
                }
            });
            //阻塞上传
            waitThread();
        }
        synchronized (mTriggerUploadLock) {
            mIsTriggerUploading = false;
        }
    }

    @Override
    protected void setRealTag() {
        TAG = "ApmFileUpload";
    }

    @Override
    protected boolean isTokenInvalid(HuaweiConfig huaweiConfig) {
        // Judges mToken: if it is null, if its bucket, security token or upload URL is empty, or
        // if its expiry is earlier than TimeCorrector's valid time, it counts as invalid.
        return null == mToken
            || TextUtils.isEmpty(mToken.getBucket())//空间名称
            || TextUtils.isEmpty(mToken.getSecurityToken())//临时凭证
            || TextUtils.isEmpty(mToken.getUploadUrl())//上传地址
            || mToken.getExpiresAt() < TimeCorrector.getInstance().getValidTime();
    }

    @Override
    public void init(FileUploadConfig fileUploadConfig) {
        // A failure to open the database is only logged; init still goes on to register a
        // HuaweiUploader with ProviderRegistry.
        super.init(fileUploadConfig);
        if (!mFileDbManager.init()) {
            EDULog.e(TAG, "init | load db failed");
        }
        //注册华为上传sdk
        ProviderRegistry.getInstance().register(new HuaweiUploader());
    }

    @Override
    protected boolean isFileExtensionMismatch(String fileExtension) {
        // No extension is reported as a mismatch, so files of every type pass this check.
        return false;
    }

    /**
     * 记录文件至本地数据库
     *
     * @param filePath   文件地址
     * @param objectName 线上对象路径
     * @return 是否成功
     */
    private boolean insertFileToDatabase(String filePath, String objectName) {
        // Stores the path together with its object name so that a retry reuses the same remote
        // key; the boolean result is logged and returned.
        UploadFileSqlBean sqlBean = new UploadFileSqlBean();
        sqlBean.setFilePath(filePath);
        sqlBean.setObjectName(objectName);
        boolean res = mFileDbManager.insertItem(sqlBean);
        if (!res) {
            EDULog.e(TAG, "storeFile | insert file failed");
        } else {
            EDULog.d(TAG, "storeFile | insert file success " + filePath);
        }
        return res;
    }

    private void uploadAndDeleteFile(@NotNull final String filePath,
                                     @NotNull final String objectName,
                                     @NotNull final IEDUOut<FileUploadResult> realCallback) {
        // Wraps the path in a FileUploadBean that carries the prepared object name and hands it to
        // the base class's uploadFile.
        FileUploadBean fileUploadBean = new FileUploadBean(new File(filePath));
        fileUploadBean.setObjectName(objectName);
        uploadFile(fileUploadBean, new IEDUOut<FileUploadResult>() {
            @Override
            public void onError(int errCode, String errMsg) {
                realCallback.onError(errCode, errMsg);
            }

            @Override
            public void onSuccess(FileUploadResult data) {
                // Cleanup removes the file first, then the row. A failed file delete reports -1
                // through this class's onError and keeps the row, so the upload is repeated later.
                // A failed row delete reports -2 and leaves a row without a file, which
                // triggerUpload later removes.
                if (!EDULogFileUtils.deleteFile(filePath)) {
                    EDULog.e(TAG, "uploadAndDeleteFile | delete source file failed " + filePath);
                    onError(-1, "delete source file failed");
                    return;
                }
                if (!mFileDbManager.deleteItemByFilePath(filePath)) {
                    EDULog.e(TAG, "uploadAndDeleteFile | delete db item failed " + filePath);
                    onError(-2, "delete db item failed");
                    return;
                }
                EDULog.d(TAG, "uploadAndDeleteFile | delete file item success " + filePath);
                realCallback.onSuccess(data);
            }
        });
    }

    @Override
    public void uploadRequest(final FileUploadBean fileUploadBean, final IEDUOut<FileUploadResult> realCallback) {
        EDULog.d(TAG, "uploadRequest | start of " + getSourceType());
        // The task carries the file and its name; the object key is the bean's object name or,
        // when that is empty, a new one from getObjectName.
        UploadTask uploadTask = new UploadTask();
        uploadTask.setFile(fileUploadBean.getFile());
        uploadTask.setFileName(fileUploadBean.getFile().getName());

        EDUUploadConfigRequest.EDUUploadConfigRequestBean eduUploadConfigRequestBean =
                new EDUUploadConfigRequest.EDUUploadConfigRequestBean();
        if (!TextUtils.isEmpty(fileUploadBean.getObjectName())) {
            eduUploadConfigRequestBean.setObjectKey(fileUploadBean.getObjectName());
        } else {
            EDULog.d(TAG, "uploadRequest | create new object name " + fileUploadBean.getFile().getAbsolutePath());
            eduUploadConfigRequestBean.setObjectKey(getObjectName(fileUploadBean.getFile().getPath()));
        }
        uploadTask.initRequests(eduUploadConfigRequestBean);
        uploadTask.setCheckPath(false);

        SliceUploadParam sliceUploadParam = new SliceUploadParam();
        sliceUploadParam.setBusinessId("huawei");
        // The host of the upload URL is the object store's endpoint.
        String url = mToken.getUploadUrl();
        sliceUploadParam.setEndpoint(Uri.parse(url).getHost());
        // Bucket and keys are read straight from mToken with no null check, so mToken has to be
        // set, for example by refreshToken, before this runs.
        sliceUploadParam.setBucketName(mToken.getBucket());
        sliceUploadParam.setAccessKeyId(mToken.getAccess());
        sliceUploadParam.setAccessKeySecret(mToken.getSecret());
        sliceUploadParam.setSecurityToken(mToken.getSecurityToken());
        UploadManager.getInstance().submitHuawei(APMCore.getContext(), uploadTask, sliceUploadParam, new UploadCallback() {
            @Override
            public void onSuccess(UploadTask uploadTask, SafetyCheckInfo safetyCheckInfo) {
                // A success with no task, no check info or an empty provider is turned into a
                // failure with code -1 through onFail.
                if (null == safetyCheckInfo || null == uploadTask || TextUtils.isEmpty(safetyCheckInfo.getProvider())) {
                    UploadError2 e = new UploadError2();
                    e.setCode(-1);
                    e.setMessage("invalid params");
                    onFail(uploadTask, e);
                    return;
                }
                // The result pairs the bean's file id with the provider reported by the upload.
                FileUploadResult fileUploadResult = new FileUploadResult(fileUploadBean.getFileId(),
                    safetyCheckInfo.getProvider());
                realCallback.onSuccess(fileUploadResult);
            }

            @Override
            public void onFail(UploadTask uploadTask, UploadError2 error) {
                // A null error becomes -2; otherwise the library's code and message are passed on
                // unchanged.
                if (null == error) {
                    realCallback.onError(-2, "invalid exception");
                } else {
                    realCallback.onError(error.getCode(), error.getMessage());
                }
            }

            @Override
            public void onProgress(UploadTask uploadTask, int current) {

            }
        });
    }

    /**
     * 拼接对象名称
     *
     * @return folder + '/' + 文件名称
     */
    private String getObjectName(String filePath) {
        // Builds appId/day/deviceId/hash.ext. The day is today's date as yyyyMMdd, and the hash is
        // the MD5 of the path, an underscore and the current milliseconds, so the same path gets a
        // new name on every call. crash.log ends in .log, while a file with no extension gets no
        // dot.
        Date time = new Date();
        String folderName = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(time);
        String fileName = EDULogBaseUtils.md5(filePath + "_" + time.getTime());
        String extension = EDULogFileUtils.getExtension(new File(filePath).getName());
        fileName += TextUtils.isEmpty(extension) ? "" : "." + extension;
        return getFileUploadConfig().getApmAppId() + File.separator + folderName + File.separator +
            getFileUploadConfig().getDeviceId() + File.separator + fileName;
    }

    /**
     * 线程等待，阻塞上传
     */
    private void waitThread() {
        EDULog.d(TAG, "waitThread called()");
        // mNeedWait is set before waiting so that a notifyThread during the wait ends the loop.
        // The loop also stops after one second, so the next file starts then even if the callback
        // has not yet fired.
        mNeedWait = true;
        try {
            synchronized (mUploadLock) {
                long startTime = System.currentTimeMillis();
                // The condition is checked again after each wake-up, so a spurious wake-up with
                // mNeedWait still true and time remaining goes back to waiting.
                while (System.currentTimeMillis() < startTime + 1000 && mNeedWait) {
                    mUploadLock.wait(1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 唤醒上传线程
     */
    private void notifyThread() {
        EDULog.d(TAG, "notifyThread called()");
        try {
            synchronized (mUploadLock) {
                // mNeedWait is cleared under the same lock that waitThread waits on, so the waiter
                // sees the change when it wakes; notify wakes the single triggerUpload loop that
                // the flag allows.
                mNeedWait = false;
                mUploadLock.notify();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
