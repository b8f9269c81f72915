/*
 * Wraps a DownloadFacade of ErrorBookDTO records as an app-wide singleton that starts error-book
 * downloads, opens finished files in the reader, cancels tasks, counts active ones and maps task
 * states to ErrorBookFileState. Tasks are looked up by the item id as a string.
 */
package com.iflytek.elpmobile.study.errorbook.download;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.download.DownloadFacade;
import com.iflytek.elpmobile.download.info.DownloadTask;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.filedownload.state.DownloadListener2;
import com.iflytek.elpmobile.filedownload.state.FileDownloadState;
import com.iflytek.elpmobile.framework.utils.NetworkUtils2;
import com.iflytek.elpmobile.paper.utils.MimeTypeUtils;
import com.iflytek.elpmobile.study.activity.ReaderAcitvity;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookDTO;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookItemInfo;

public class ErrorBookDownloadManager {
    private static volatile ErrorBookDownloadManager m_instance = null;
    private Context mContext;
    private DownloadFacade mDownloader;

    private ErrorBookDownloadManager(Context context) {
        // Keeps the application context, so the singleton does not hold the context that was
        // passed in.
        this.mContext = context.getApplicationContext();
        this.mDownloader = new DownloadFacade(this.mContext, ErrorBookDTO.class);
    }

    public static ErrorBookDownloadManager getInstance() {
        if (m_instance == null) {
            synchronized (ErrorBookDownloadManager.class) {
                if (m_instance == null) {
                    m_instance = new ErrorBookDownloadManager(EngineManager.getInstance().getContext());
                }
            }
        }
        return m_instance;
    }

    public void openReader(Context context, String str) {
        DownloadTask findTask = this.mDownloader.findTask(str);
        if (findTask != null && context != null) {
            // The task's tag holds its download URL (its url field holds the time it was made).
            ReaderAcitvity.openPdfPreview(context, findTask.getFilePath(), findTask.getFileName(), findTask.getTag(), ReaderAcitvity.FROM_ERROR_BOOK);
        }
    }

    /**
     * Returns false and reports onFailure(-1) when the item is null, its URL is empty or there is
     * no network, with a toast in the last case. It returns true otherwise, even when the file is
     * already ready and nothing starts.
     */
    public boolean startDownload(ErrorBookItemInfo errorBook, DownloadListener2 downloadListener2) {
        if (errorBook == null || TextUtils.isEmpty(errorBook.getDownloadUrl())) {
            if (downloadListener2 != null) {
                downloadListener2.onFailure(-1);
            }
            return false;
        } else if (!NetworkUtils2.isNetworkConnected(this.mContext)) {
            ToastUtils.showToastRes(this.mContext, R.string.exception_network_error, 2000);
            if (downloadListener2 != null) {
                downloadListener2.onFailure(-1);
            }
            return false;
        } else {
            ErrorBookDTO errorBookDTO = new ErrorBookDTO();
            errorBookDTO.setId(errorBook.getId());
            String title = errorBook.getTitle();
            // The extension comes from the URL and falls back to pdf when none is found.
            String fileExtension = MimeTypeUtils.getFileExtension(errorBook.getDownloadUrl());
            if (TextUtils.isEmpty(fileExtension)) {
                fileExtension = "pdf";
            }
            // Name is title, id, dot and extension, or just id and extension without a title, e.g.
            // title Math, id 12 and a pdf URL give Math12.pdf; slashes become dashes, so the name
            // has no path separators.
            String str2 = TextUtils.isEmpty(title) ? errorBook.getId() + "." + fileExtension : title + errorBook.getId() + "." + fileExtension;
            errorBookDTO.setName(str2.replaceAll("/", "-"));
            errorBookDTO.setUrl(errorBook.getDownloadUrl());
            // An already ready file is not downloaded again, and the listener then gets no
            // callback.
            if (!this.mDownloader.isFileReady(String.valueOf(errorBook.getId()))) {
                this.mDownloader.startDownload(errorBookDTO, downloadListener2);
            }
            return true;
        }
    }

    public void cancelDownload(String str) {
        // Only a task whose file is ready is deleted; any other id is left as is.
        if (this.mDownloader.isFileReady(str)) {
            this.mDownloader.deleteTask(str);
        }
    }

    public void clearAll() {
        this.mDownloader.cancelAll();
    }

    public int getDownloadingCount() {
        return this.mDownloader.getActiveCount();
    }

    public ErrorBookFileState getFileState(String str) {
        DownloadTask findTask = this.mDownloader.findTask(str);
        // No task, failed or any unknown state maps to DOWNLOAD_FAILED, success to DOWNLOADED, and
        // downloading or init to DOWNLOADING.
        return findTask == null ? ErrorBookFileState.DOWNLOAD_FAILED : findTask.getState() == FileDownloadState.state.failed ? ErrorBookFileState.DOWNLOAD_FAILED : findTask.getState() == FileDownloadState.state.success ? ErrorBookFileState.DOWNLOADED : findTask.getState() == FileDownloadState.state.downloading ? ErrorBookFileState.DOWNLOADING : findTask.getState() == FileDownloadState.state.init ? ErrorBookFileState.DOWNLOADING : ErrorBookFileState.DOWNLOAD_FAILED;
    }
}
