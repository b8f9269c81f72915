/*
 * Callbacks through which the download list view receives loaded items, per-item status and
 * selection changes, and select mode switches.
 */
package com.iflytek.elpmobile.study.errorbook.download.fragment;

import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookItemInfo;

import java.util.ArrayList;

public interface ErrorBookDownloadListCallback extends MvpView {

    void onItemStatusChanged(ErrorBookItemInfo item);

    void onItemSelectChanged(ErrorBookItemInfo item);

    void onItemsLoaded(ArrayList<ErrorBookItemInfo> items);

    void setSelectMode(boolean isSelectMode);
}
