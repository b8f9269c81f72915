/*
 * Fragment counterpart of the loading base classes: the PageLoadingView is placed inside whatever
 * ViewGroup the subclass returns from getPageLoadingContainer and is created on the first show or
 * set call that finds that container non-null. An optional background colour for error states is
 * stored and applied only at creation, so setExceptionalBGColor must come before the first show
 * call to take effect. Here showNetworkErrorWithRefresh and showNetEmpty also create the overlay;
 * showNetworkError, the stop methods and the queries never do.
 */
package com.iflytek.elpmobile.pocket.ui.base;

import android.view.ViewGroup;

import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.ui.widget.page.loadingview.IPageLoading;
import com.iflytek.elpmobile.pocket.ui.widget.page.loadingview.PageLoadingView;

public abstract class BaseLoadingFragment extends BaseFragment implements IPageLoading,
        PageLoadingView.OnPageLoadingViewListener {

    protected PageLoadingView mPageLoadingView;
    /**
     * Null means the overlay keeps its own default background.
     */
    private Integer mExceptionalBgColor;

    /**
     * Retried on every call until it succeeds: a call made while the container is still null
     * builds nothing, and a later call builds the overlay.
     */
    protected void initPageLoadingView() {
        ViewGroup container = getPageLoadingContainer();
        if (container != null && mPageLoadingView == null) {
            mPageLoadingView = new PageLoadingView(container, this);
            // No status bar margin, because the container sits inside the fragment layout rather
            // than the window.
            mPageLoadingView.setStatusBarMargin(false);
            mPageLoadingView.setLoadingDialog(mLoadingDialog);
            if (mExceptionalBgColor != null) {
                mPageLoadingView.setExceptionalBGColor(mExceptionalBgColor);
            }
        }
    }

    /**
     * May return null, e.g. before the fragment view exists; creation is then deferred to a later
     * call.
     */
    public abstract ViewGroup getPageLoadingContainer();

    @Override
    public boolean isLocalLoading() {
        return (mPageLoadingView != null && mPageLoadingView.isLocalLoading());
    }

    @Override
    public boolean isPageLoading() {
        return (mPageLoadingView != null && mPageLoadingView.isPageLoading());
    }

    @Override
    public void onDismiss(int dialogId) {
        if (dialogId == 2 || dialogId == 1) {
            // Cancels by the host context mContext rather than by the fragment, so the cancel is
            // keyed to the hosting screen.
            BaseRequest.cancelAll(mContext);
        }
    }

    @Override
    public void onTryRefreshAgain() {

    }

    /**
     * Affects only an overlay built after this call; an existing one keeps its colour.
     */
    public void setExceptionalBGColor(Integer mExceptionalBgColor) {
        this.mExceptionalBgColor = mExceptionalBgColor;
    }

    @Override
    public void setLocalLoadingCancelable(boolean cancelable) {
        initPageLoadingView();
        if (mPageLoadingView != null) {
            mPageLoadingView.setLocalLoadingCancelable(cancelable);
        }
    }

    @Override
    public void setShowPageLoading(boolean needLoadingView) {
        initPageLoadingView();
        if (mPageLoadingView != null) {
            mPageLoadingView.setShowPageLoading(needLoadingView);
        }
    }

    @Override
    public void showLocalLoading(String text) {
        initPageLoadingView();
        if (mPageLoadingView != null) {
            mPageLoadingView.showLocalLoading(text);
        }
    }

    public void showNetEmpty(String message, int emptyMSG) {
        initPageLoadingView();
        if (mPageLoadingView != null) {
            mPageLoadingView.showNetEmpty(message, emptyMSG);
        }
    }

    @Override
    public void showNetworkError() {
        if (mPageLoadingView != null) {
            mPageLoadingView.showNetworkError();
        }
    }

    @Override
    public void showNetworkErrorWithRefresh() {
        initPageLoadingView();
        if (mPageLoadingView != null) {
            mPageLoadingView.showNetworkErrorWithRefresh();
        }
    }

    @Override
    public void showPageLoading() {
        initPageLoadingView();
        if (mPageLoadingView != null) {
            mPageLoadingView.showPageLoading();
        }
    }

    @Override
    public void stopLocalLoading() {
        if (mPageLoadingView != null) {
            mPageLoadingView.stopLocalLoading();
        }
    }

    @Override
    public void stopPageLoading() {
        if (mPageLoadingView != null) {
            mPageLoadingView.stopPageLoading();
        }
    }

}
