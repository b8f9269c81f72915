/*
 * Defines the presenter side of the error-book download screen. It holds the three actions the
 * activity calls, the model interface that does the network work, and the callback interface the
 * model uses to report back. The error-code constants are public for use by other code.
 */
package com.iflytek.elpmobile.study.errorbook.download;

import com.iflytek.elpmobile.framework.mvp.MvpBasePresenter;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookDownloadList;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookItemInfo;

import java.util.ArrayList;

public abstract class ErrorBookDownloadPresenter extends MvpBasePresenter<ErrorBookDownloadView> {
    public static final int ERROR_CODE_20004 = 20004;
    public static final int ERROR_CODE_2005 = 2005;
    public static final int ERROR_CODE_2006 = 2006;
    public static final int ERROR_CODE_2007 = 2007;

    public abstract void requestFirstPage();

    public abstract void deleteErrorBooks(ArrayList<ErrorBookItemInfo> selected);

    public abstract void handleEmptyList();

    /**
     * Requests are asynchronous, and each one's result comes back through
     * IErrorBookDownloadModelCallBack, not through a return value.
     */
    public static interface IErrorBookDownloadModel {
        void requestDownloadList(int pageSize, int pageIndex);

        void deleteErrorBook(ArrayList<ErrorBookItemInfo> deleteErrorBooks);

        void requestNextPagerList(int pageSize, int pageIndex);

        void retryDownloadErrorBook(long id);
    }

    /**
     * Delete results include the list that was sent, so the receiver knows which items to remove.
     */
    public static interface IErrorBookDownloadModelCallBack {
        void onRequestDownloadListSuccess(ErrorBookDownloadList errorBookDownloadList);

        void onRequestDownloadListFailed();

        void onRequestNextPagerListSuccess(ErrorBookDownloadList errorBookDownloadList);

        void onRequestNextPagerListFailed();

        void onDeleteErrorBookResult(boolean isDeleteSuccess, ArrayList<ErrorBookItemInfo> deleteItems);

        void onRetryDownloadSuccess(long id, long time);

        void onRetryDownloadFailed(int errorCode, String errorMessage);
    }
}
