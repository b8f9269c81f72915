/*
 * Hosts a PageLoadingView as the fragment's own view and forwards the IPageLoading calls to it.
 * The view is built in onCreateView from the container given to the constructor and the listener
 * set beforehand, and page loading is shown as soon as the view exists. Until onCreateView runs,
 * every forwarding method does nothing and the two status checks return false.
 */
package com.iflytek.elpmobile.pocket.ui.widget.page.loadingview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 页面加载状态 Fragment 版实现
 */
public class PageLoadingFragment extends Fragment implements IPageLoading {

    public PageLoadingFragment() {
    }

    /**
     * When the system recreates the fragment it uses the no-argument constructor, which leaves the
     * container null for the new view.
     */
    @SuppressLint("ValidFragment")
    public PageLoadingFragment(ViewGroup container) {
        mShowContainer = container;
    }

    private ViewGroup mShowContainer;
    private PageLoadingView mPageLoadingView;
    private PageLoadingView.OnPageLoadingViewListener mOnPageLoadingViewListener;

    @Override
    public boolean isLocalLoading() {
        return mPageLoadingView != null && mPageLoadingView.isLocalLoading();
    }

    @Override
    public boolean isPageLoading() {
        return mPageLoadingView != null && mPageLoadingView.isPageLoading();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new view is built on each call, so a listener set afterwards reaches only the next
        // view created.
        mPageLoadingView = new PageLoadingView(mShowContainer, mOnPageLoadingViewListener);
        // The view is returned as the fragment's root, which the fragment manager attaches; these
        // three flags are switched off before that.
        mPageLoadingView.setNeedAddToShowContainer(false);
        mPageLoadingView.setStatusBarMargin(false);
        mPageLoadingView.setHeadBarMargin(false);
        return mPageLoadingView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts in the page-loading state, which callers leave through stopPageLoading or one of
        // the error methods.
        showPageLoading();
    }

    @Override
    public void setLocalLoadingCancelable(boolean cancable) {
        if (mPageLoadingView != null) {
            mPageLoadingView.setLocalLoadingCancelable(cancable);
        }
    }

    /**
     * Takes effect only if called before onCreateView; a later call just updates the field.
     */
    public void setOnPageLoadingViewListener(PageLoadingView.OnPageLoadingViewListener listener) {
        mOnPageLoadingViewListener = listener;
    }

    @Override
    public void setShowPageLoading(boolean show) {
        if (mPageLoadingView != null) {
            mPageLoadingView.setShowPageLoading(show);
        }
    }

    @Override
    public void showLocalLoading(String title) {
        if (mPageLoadingView != null) {
            mPageLoadingView.showLocalLoading(title);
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
        if (mPageLoadingView != null) {
            mPageLoadingView.showNetworkErrorWithRefresh();
        }
    }

    @Override
    public void showPageLoading() {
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
