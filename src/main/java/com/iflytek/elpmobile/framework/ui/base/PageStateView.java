/*
 * Declares a view contract for a full-page loader, a hinted local loader that can be made
 * cancelable, and network-error screens with or without refresh.
 */
package com.iflytek.elpmobile.framework.ui.base;

public interface PageStateView {

    boolean isPageLoading();

    void setShowPageLoading(boolean show);

    void showPageLoading();


    void showNetworkErrorWithRefresh();

    void showNetworkError();

    boolean isLocalLoading();

    void showLocalLoading(String hint);

    void setLocalLoadingCancelable(boolean cancelable);

    void stopLocalLoading();

    void stopPageLoading();
}
