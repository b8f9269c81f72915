package com.iflytek.elpmobile.pocket.ui.widget.page.loadingview;

/**
 * 页面加载接口: the page-wide loading state, the local (dialog) loading state and the network
 * error states of a page.
 */
public interface IPageLoading {

    boolean isLocalLoading();

    boolean isPageLoading();

    void setLocalLoadingCancelable(boolean cancelable);

    void setShowPageLoading(boolean show);

    void showLocalLoading(String title);

    void showNetworkError();

    void showNetworkErrorWithRefresh();

    void showPageLoading();

    void stopLocalLoading();

    void stopPageLoading();
}
