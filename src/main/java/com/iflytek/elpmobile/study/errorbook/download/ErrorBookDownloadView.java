/*
 * Screen contract the download-list presenter drives: paging, per-item state, loading, retry and
 * delete indicators, empty view and toasts.
 */
package com.iflytek.elpmobile.study.errorbook.download;

import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookItemInfo;

import java.util.ArrayList;
import java.util.List;

public interface ErrorBookDownloadView extends MvpView {
    /**
     * item may be an ErrorBookItemInfo or a Long id depending on the sender; urlChecked comes from
     * arg2 being 1.
     */
    void updateItemState(Object item, boolean urlChecked, int status);

    /**
     * Receives null when the next-page request fails.
     */
    void showNextPage(List<ErrorBookItemInfo> list);

    void refreshItem(ErrorBookItemInfo errorBook);

    void showLoading(boolean show);

    void setRetryLoading(boolean loading);

    void showDownloadList(ArrayList<ErrorBookItemInfo> items);

    void clearList();

    void removeItems(ArrayList<ErrorBookItemInfo> items);

    void setBatchMode(boolean enabled);

    void showEmptyView();

    void showToast(String message);

    void setDeleting(boolean isDeleting);
}
