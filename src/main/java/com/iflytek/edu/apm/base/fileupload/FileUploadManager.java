/*
 * Single entry point for file uploads, which routes each request to one of two uploaders, both
 * created in the constructor. Nothing works until init receives a valid config: every public
 * operation first checks mIsInit, except uploadFile with a bean, which defers that check to the
 * worker thread. Store, upload and trigger calls are handed to a thread pool named by
 * FileUploadConstant.THREAD_POOL_NAME. checkToken is the exception: it blocks the caller while
 * polling for the asynchronous result.
 */
package com.iflytek.edu.apm.base.fileupload;

import android.os.Message;

import com.iflytek.edu.apm.base.IEDUOut;
import com.iflytek.edu.apm.base.fileupload.apm.ApmFileUpload;
import com.iflytek.edu.apm.base.fileupload.apm.IApmFileUpload;
import com.iflytek.edu.apm.base.fileupload.base.FileUploadBean;
import com.iflytek.edu.apm.base.fileupload.base.FileUploadConfig;
import com.iflytek.edu.apm.base.fileupload.base.FileUploadConstant;
import com.iflytek.edu.apm.base.fileupload.base.FileUploadResult;
import com.iflytek.edu.apm.base.fileupload.base.IFileUpload;
import com.iflytek.edu.apm.base.fileupload.base.IFileUploadManager;
import com.iflytek.edu.apm.base.fileupload.bigdata.BdFileUpload;
import com.iflytek.edu.apm.base.thread.EDULogThreadManager;
import com.iflytek.edu.apm.base.utils.EDULog;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

public class FileUploadManager implements IFileUploadManager {
    private final static String TAG = "FileUploadManager";

    private final IFileUpload mBdFileUpload;
    private final IFileUpload mApmFileUpload;
    /**
     * Starts as a default config and is replaced by each accepted init or updateConfig.
     */
    private FileUploadConfig mFileUploadConfig;

    private static IFileUploadManager INSTANCE;
    private boolean mIsInit = false;

    private FileUploadManager() {
        mBdFileUpload = new BdFileUpload();
        mApmFileUpload = new ApmFileUpload();
        mFileUploadConfig = new FileUploadConfig();
    }

    /**
     * Lazily creates the instance under the class lock, so concurrent first calls still share one
     * manager.
     */
    public synchronized static IFileUploadManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FileUploadManager();
        }
        return INSTANCE;
    }

    @Override
    public boolean checkToken(final boolean force) {
        // Returns false before init, or if the APM uploader lacks the token interface.
        if (!mIsInit || !(mApmFileUpload instanceof IApmFileUpload)) {
            EDULog.d(TAG, "checkToken | not init yet");
            return false;
        }
        // Shared with the callback, which may run on another thread: -1 pending, 1 success, 2
        // error.
        final AtomicInteger ato = new AtomicInteger(-1);
        //force true 5 s timeout
        //force false 1 s timeout
        ((IApmFileUpload) mApmFileUpload).checkToken(force, new IEDUOut<FileUploadResult>() {
            @Override
            public void onSuccess(FileUploadResult data) {
                ato.set(1);
            }

            @Override
            public void onError(int status, String info) {
                ato.set(2);
            }
        });
        int timeout;
        if (force) {
            timeout = 1000 * 5;
        } else {
            timeout = 1000;
        }
        long start = System.currentTimeMillis();
        // Polls every 10 ms until a callback fires or the timeout passes, blocking the calling
        // thread. For example, with force false and no callback, it returns after about 1000 ms.
        while (System.currentTimeMillis() < start + timeout && ato.get() < 0) {
            try {
                // An interrupt restores the thread's interrupt flag and stops polling.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (ato.get() < 0) {
            EDULog.d(TAG, "checkToken | timeout:" + timeout + " ms");
        } else {
            EDULog.d(TAG, "checkToken | finish:" + ato.hashCode());
        }
        // True only on success; error and timeout both give false.
        return ato.get() == 1;
    }

    /**
     * Passed to onError by the upload methods when called before init.
     */
    public static final int ECODE_NOT_INIT = -99;
    public static final String MSG_NOT_INIT = "not init yet";

    @Override
    public void init(@NotNull FileUploadConfig fileUploadConfig) {
        // Only the first valid config is accepted; later calls are ignored, and updateConfig must
        // be used to change it.
        if (mIsInit) {
            EDULog.d(TAG, "init | already init");
            return;
        }
        // An invalid config leaves the manager uninitialised, so init can be called again.
        if (!FileUploadConfig.isValid(fileUploadConfig)) {
            EDULog.e(TAG, "init | config invalid");
            return;
        }
        mFileUploadConfig = fileUploadConfig;
        mApmFileUpload.init(fileUploadConfig);
        mBdFileUpload.init(fileUploadConfig);
        // Set last, so the upload methods pass their init check only after both uploaders are
        // initialised.
        mIsInit = true;
    }

    @Override
    public Message storeAndCombineUrl(String localFilePath) {
        // Before init, a Message with what -1 is returned instead of delegating.
        if (!mIsInit) {
            EDULog.d(TAG, "storeAndCombineUrl | not init yet");
            Message message = Message.obtain();
            message.what = -1;
            message.obj = "not init";
            return message;
        }
        return ((IApmFileUpload) mApmFileUpload).storeAndCombineUrl(localFilePath);
    }

    @Override
    public void storeAndUploadFileAsync(String localFilePath, IEDUOut<FileUploadResult> out) {
        // Defaults deleteAfterUpload to false.
        storeAndUploadFileAsync(localFilePath, false, out);
    }

    @Override
    public void storeAndUploadFileAsync(final String localFilePath, final boolean deleteAfterUpload, final IEDUOut<FileUploadResult> out) {
        if (!mIsInit) {
            EDULog.d(TAG, "storeAndUploadFileAsync | not init yet");
            // Before init, the error reaches out synchronously on the caller's thread.
            if (out != null) {
                out.onError(ECODE_NOT_INIT, MSG_NOT_INIT);
            }
            return;
        }
        EDULogThreadManager.getInstance()
                .getCusThreadRun(FileUploadConstant.THREAD_POOL_NAME,
                        () -> ((IApmFileUpload) mApmFileUpload).storeAndUploadFileAsync(localFilePath, deleteAfterUpload, out));
    }

    @Override
    public void triggerUpload() {
        if (!mIsInit) {
            EDULog.d(TAG, "triggerUpload | not init yet");
            return;
        }
        // Uses getSingleRun rather than getCusThreadRun on the same pool name.
        EDULogThreadManager.getInstance()
                .getSingleRun(FileUploadConstant.THREAD_POOL_NAME, ((IApmFileUpload) mApmFileUpload)::triggerUpload);
    }

    @Override
    public void updateConfig(@NotNull FileUploadConfig fileUploadConfig) {
        // Ignored before init; also rejects invalid configs and keeps the current one.
        if (!mIsInit) {
            EDULog.d(TAG, "updateConfig | not init yet");
            return;
        }
        if (!FileUploadConfig.isValid(fileUploadConfig)) {
            EDULog.e(TAG, "updateConfig | config invalid");
            return;
        }
        mFileUploadConfig = fileUploadConfig;
        mApmFileUpload.updateConfig(fileUploadConfig);
        mBdFileUpload.updateConfig(fileUploadConfig);
    }

    @Override
    public void uploadFile(String fileSourceType, File file, IEDUOut<FileUploadResult> out) {
        if (!mIsInit) {
            EDULog.d(TAG, "uploadFile | not init yet");
            if (out != null) {
                out.onError(ECODE_NOT_INIT, MSG_NOT_INIT);
            }
            return;
        }
        // Wraps the file and goes through the asynchronous bean overload, which checks init again
        // on the worker thread.
        FileUploadBean fileUploadBean = new FileUploadBean(file);
        uploadFile(fileSourceType, fileUploadBean, out);
    }

    @Override
    public void uploadFile(final String fileSourceType, final FileUploadBean fileUploadBean, final IEDUOut<FileUploadResult> out) {
        // Does no init check itself, so a not-init error arrives on the pool thread.
        EDULogThreadManager.getInstance()
                .getCusThreadRun(FileUploadConstant.THREAD_POOL_NAME,
                        () -> uploadFileInOriginThread(fileSourceType, fileUploadBean, out));
    }

    @Override
    public void uploadFileInOriginThread(String fileSourceType, FileUploadBean fileUploadBean, final IEDUOut<FileUploadResult> out) {
        if (!mIsInit) {
            EDULog.d(TAG, "uploadFileInOriginThread | not init yet");
            if (out != null) {
                out.onError(ECODE_NOT_INIT, MSG_NOT_INIT);
            }
            return;
        }
        // A null fileSourceType throws NullPointerException here, because this is a switch on a
        // String.
        switch (fileSourceType) {
            case "EDULOGAPM"://apm sdk
            {
                mApmFileUpload.uploadFile(fileUploadBean, out);
                break;
            }
            case "EDULOGSTAS"://big data upload
            {
                mBdFileUpload.uploadFile(fileUploadBean, out);
                break;
            }
            // For unknown source types, out is never called and only an error is logged.
            default: {
                EDULog.e(TAG, "upload | default");
                break;
            }
        }
    }

}
