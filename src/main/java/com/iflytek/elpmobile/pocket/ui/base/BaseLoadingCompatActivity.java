/*
 * Base activity that gives its subclasses a loading, error and empty-state overlay
 * (PageLoadingView) laid over the window, and forwards every IPageLoading call to it. The overlay
 * is built lazily by initPageLoadingView, which only showPageLoading, showLocalLoading,
 * setShowPageLoading and setLocalLoadingCancelable call. The error, stop and query methods act
 * only on an overlay that already exists, so showNetworkError before any show call does nothing.
 * Requests registered with this activity are cancelled on destroy, or when dialog id 1 or 2 is
 * dismissed.
 */
package com.iflytek.elpmobile.pocket.ui.base;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.iflytek.elpmobile.framework.ui.base2.BaseAppCompatActivity;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.ui.widget.page.loadingview.IPageLoading;
import com.iflytek.elpmobile.pocket.ui.widget.page.loadingview.PageLoadingView;

public class BaseLoadingCompatActivity extends BaseAppCompatActivity implements IPageLoading,
        PageLoadingView.OnPageLoadingViewListener {

    /**
     * Null until initPageLoadingView builds it, and it may stay null, so subclasses reading it
     * directly must check for null as every method here does.
     */
    protected PageLoadingView pageLoadingView;

    /**
     * Safe to call repeatedly because it only builds once; if the decor view is not a ViewGroup
     * nothing is created and all forwarding methods become no-ops.
     */
    protected void initPageLoadingView() {
        if (pageLoadingView == null) {
            if (getWindow().getDecorView() instanceof ViewGroup) {
                // Activity布局起始容器
                View activityRootContainerView = getWindow().getDecorView().findViewById(
                        android.R.id.content);
                ViewGroup viewGroup = null;
                if (activityRootContainerView instanceof FrameLayout) {
                    // Activity根容器为FrameLayout，则直接使用该FrameLayout
                    viewGroup = (ViewGroup) activityRootContainerView;
                } else {
                    // Activity根容器不确定，使用Window的DecorView作为基础容器
                    viewGroup = (ViewGroup) getWindow().getDecorView();
                }
                pageLoadingView = new PageLoadingView(viewGroup, this);
                // The status bar margin is requested only in the decor-view fallback, where the
                // container is the whole window rather than the content area below the system
                // bars.
                pageLoadingView.setStatusBarMargin(!(activityRootContainerView instanceof FrameLayout));
                // The loadingDialog reference current at creation is handed over; reassigning the
                // field later does not reach an existing overlay.
                pageLoadingView.setLoadingDialog(loadingDialog);
            }
        }
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {

    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public void onFragmentMessage(int arg1, Object... obj) {

    }

    @Override
    public boolean isLocalLoading() {
        // Reports false when no overlay has been created yet, e.g. before the first show call.
        return (pageLoadingView != null && pageLoadingView.isLocalLoading());
    }

    @Override
    public boolean isPageLoading() {
        return (pageLoadingView != null && pageLoadingView.isPageLoading());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy so that requests tied to this activity stop once it is gone.
        BaseRequest.cancelAll(this);
    }

    @Override
    public void onDismiss(int dialogId) {
        // Only dialog ids 1 and 2 cancel requests; any other id is ignored.
        if (dialogId == 2 || dialogId == 1) {
            BaseRequest.cancelAll(this);
        }
    }

    @Override
    public void onTryRefreshAgain() {

    }

    @Override
    public void setLocalLoadingCancelable(boolean cancelable) {
        initPageLoadingView();
        if (pageLoadingView != null) {
            pageLoadingView.setLocalLoadingCancelable(cancelable);
        }
    }

    @Override
    public void setShowPageLoading(boolean needLoadingView) {
        initPageLoadingView();
        if (pageLoadingView != null) {
            pageLoadingView.setShowPageLoading(needLoadingView);
        }
    }

    @Override
    public void showLocalLoading(String text) {
        initPageLoadingView();
        if (pageLoadingView != null) {
            pageLoadingView.showLocalLoading(text);
        }
    }

    @Override
    public void showNetworkError() {
        // No initPageLoadingView here: the error state can only replace an overlay that an earlier
        // show call created.
        if (pageLoadingView != null) {
            pageLoadingView.showNetworkError();
        }
    }

    @Override
    public void showNetworkErrorWithRefresh() {
        if (pageLoadingView != null) {
            pageLoadingView.showNetworkErrorWithRefresh();
        }
    }

    @Override
    public void showPageLoading() {
        initPageLoadingView();
        if (pageLoadingView != null) {
            pageLoadingView.showPageLoading();
        }
    }

    @Override
    public void stopLocalLoading() {
        if (pageLoadingView != null) {
            pageLoadingView.stopLocalLoading();
        }
    }

    @Override
    public void stopPageLoading() {
        if (pageLoadingView != null) {
            pageLoadingView.stopPageLoading();
        }
    }

}
