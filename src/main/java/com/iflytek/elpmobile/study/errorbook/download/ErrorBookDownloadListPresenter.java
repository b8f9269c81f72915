/*
 * Drives the paged list of error-book downloads, carrying ErrorBookDownloadModelImpl results and
 * dispatched messages to ErrorBookDownloadView. requestFirstPage loads page 1; message 2006 asks
 * for the page in pageIndex, which advances only after a non-empty page. Each callback skips all
 * view work when no view is attached. A successful retry hands the file id to
 * CheckErrorBookDownloadUrlHelper, which then polls until its URL is ready.
 */
package com.iflytek.elpmobile.study.errorbook.download;

import android.os.Message;

import com.iflytek.app.zxcorelib.network.CancelReason;
import com.iflytek.elpmobile.app.AppEngine;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.framework.manager.ActivityStack;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.study.errorbook.ErrorBookListActivity;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookDownloadList;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookItemInfo;

import java.util.ArrayList;

public class ErrorBookDownloadListPresenter extends ErrorBookDownloadPresenter implements ErrorBookDownloadPresenter.IErrorBookDownloadModelCallBack {
    private static final int PAGE_SIZE = 20;

    /**
     * 1-based page to request next. It advances only after a non-empty page and is reset by
     * requestFirstPage and handleEmptyList.
     */
    private int pageIndex = 1;
    /**
     * Built with this as its callback, so every result comes back through the
     * IErrorBookDownloadModelCallBack methods below.
     */
    private ErrorBookDownloadModelImpl model = new ErrorBookDownloadModelImpl(this);

    @Override
    public void onDeleteErrorBookResult(boolean success, ArrayList<ErrorBookItemInfo> errorBooks) {
        ErrorBookDownloadView view = getView();
        if (view == null) {
            return;
        }

        // removeItems is called either way, with null on failure, so the view hears the outcome of
        // the delete it started.
        if (success) {
            view.removeItems(errorBooks);
        } else {
            view.removeItems(null);
        }
    }

    @Override
    public void onMessage(Message message) {
        ErrorBookDownloadView view = getView();
        if (view == null) {
            return;
        }
        switch (message.what) {
            case 2005:
                // Senders set arg2 to 1 after a URL check and arg1 to the server status; the start
                // message from a download leaves both at 0.
                view.updateItemState(message.obj, message.arg2 == 1, message.arg1);
                break;
            case 2006:
                model.requestNextPagerList(pageIndex, PAGE_SIZE);
                break;
            case 2007:
                if (message.obj instanceof ErrorBookItemInfo) {
                    view.setRetryLoading(true);
                    // A retry runs only when obj is an item; any other payload is ignored.
                    model.retryDownloadErrorBook(((ErrorBookItemInfo) message.obj).getId());
                    break;
                }
                break;
            default:
                break;
        }
        // 20004 is checked after the switch, and every message then still goes to the base class.
        if (message.what == 20004) {
            view.refreshItem((ErrorBookItemInfo) message.obj);
        }
        super.onMessage(message);
    }

    @Override
    public void onRequestDownloadListFailed() {
        ErrorBookDownloadView view = getView();
        if (view != null) {
            view.showLoading(false);
        }
    }

    @Override
    public void onRequestDownloadListSuccess(ErrorBookDownloadList errorBookDownloadList) {
        ErrorBookDownloadView view = getView();
        if (view == null) {
            return;
        }

        // An empty or null first page shows the empty view and leaves pageIndex at 1.
        if (errorBookDownloadList == null || CollectionUtils2.isEmpty(errorBookDownloadList.getList())) {
            view.showEmptyView();
            return;
        }

        // requestFirstPage resets pageIndex to 1 before sending it, so the next page is 2.
        pageIndex++;
        // Clears before showing, so a reload replaces the list rather than appending to it.
        view.clearList();
        view.showDownloadList(new ArrayList<>(errorBookDownloadList.getList()));
    }

    @Override
    public void onRequestNextPagerListFailed() {
        ErrorBookDownloadView view = getView();
        if (view != null) {
            view.showNextPage(null);
        }
    }

    @Override
    public void onRequestNextPagerListSuccess(ErrorBookDownloadList errorBookDownloadList) {
        // An empty or null page does not advance pageIndex, so the next 2006 asks for the same
        // page again.
        if (!(errorBookDownloadList == null || CollectionUtils2.isEmpty(errorBookDownloadList.getList()))) {
            pageIndex++;
        }
        ErrorBookDownloadView view = getView();
        if (view != null) {
            // A null list is passed on as null, the same value a failed request gives.
            view.showNextPage(errorBookDownloadList == null ? null : errorBookDownloadList.getList());
        }
    }

    @Override
    public void onRetryDownloadFailed(int errorCode, String errorMsg) {
        ErrorBookDownloadView view = getView();
        if (view != null) {
            view.setRetryLoading(false);
            // Cancellations by the user end the retry spinner without a toast.
            if (CancelReason.CANCEL_REASON_USER.getReasonCode() != errorCode) {
                view.showToast(errorMsg);
            }
        }
    }

    @Override
    public void onRetryDownloadSuccess(long fileId, long delaySeconds) {
        ErrorBookDownloadView view = getView();
        if (view != null) {
            view.setRetryLoading(false);
        }
        // The int cast feeds the helper's delay; 0 keeps the helper's current poll delay.
        CheckErrorBookDownloadUrlHelper.getInstance().addDownloadTask(fileId, (int) delaySeconds);
        Message msg = Message.obtain();
        // obj is the Long file id, arg1 status 0 and arg2 1, so the list marks the item as checked
        // while it waits for its URL.
        msg.obj = fileId;
        msg.arg1 = 0;
        msg.arg2 = 1;
        msg.what = 2005;
        EngineManager.getInstance().getFrameworkManager().dispatchMessage(ErrorBookDownloadListActivity.class, msg);
        Message msg2 = Message.obtain();
        msg2.what = 58;
        ((ActivityStack) AppEngine.getInstance().getHandle((byte) 0)).dispatchMessage(ErrorBookListActivity.class, msg2);
    }

    @Override
    public void deleteErrorBooks(ArrayList<ErrorBookItemInfo> errorBooks) {
        ErrorBookDownloadView view = getView();
        if (view != null) {
            view.setDeleting(true);
            model.deleteErrorBook(errorBooks);
        }
    }

    @Override
    public void requestFirstPage() {
        ErrorBookDownloadView view = getView();
        if (view != null) {
            view.showLoading(true);
            // Reset before the request, so onRequestDownloadListSuccess moves it to 2 for the
            // first next-page request.
            pageIndex = 1;
            model.requestDownloadList(pageIndex, PAGE_SIZE);
        }
    }

    @Override
    public void handleEmptyList() {
        pageIndex = 1;
    }
}
