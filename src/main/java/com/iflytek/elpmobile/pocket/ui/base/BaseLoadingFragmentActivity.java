/*
 * Base fragment activity with the same window-level loading overlay as the compat activity: the
 * PageLoadingView is created lazily on the first show or set call, attached to the content
 * FrameLayout or else to the decor view. An optional background colour for error states is applied
 * at creation, so it must be set before the first show call. Error, stop and query methods do
 * nothing until an overlay exists. Pending requests for this activity are cancelled on destroy and
 * when dialog 1 or 2 is dismissed.
 */
package com.iflytek.elpmobile.pocket.ui.base;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.iflytek.elpmobile.framework.ui.base2.BaseFragmentActivity;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.ui.widget.page.loadingview.IPageLoading;
import com.iflytek.elpmobile.pocket.ui.widget.page.loadingview.PageLoadingView;

public class BaseLoadingFragmentActivity extends BaseFragmentActivity implements
        IPageLoading, PageLoadingView.OnPageLoadingViewListener {

    /**
     * Private, so subclasses reach the overlay only through the IPageLoading methods below.
     */
    private PageLoadingView pageLoadingView;
    /**
     * Null leaves the overlay's default background in place.
     */
    private Integer exceptionalBgColor;

    /**
     * Builds at most once; if the decor view is not a ViewGroup the field stays null and every
     * caller's null check turns the call into a no-op.
     */
    private void initPageLoadingView() {
        if (pageLoadingView == null) {
            if (getWindow().getDecorView() instanceof ViewGroup) {
                // android.R.id.content is the frame holding the activity's own layout.
                View activityRootContainerView = getWindow().getDecorView().findViewById(
                        android.R.id.content);
                ViewGroup viewGroup = null;
                // Overlaying the content frame keeps the overlay below any system or action bars.
                if (activityRootContainerView instanceof FrameLayout) {
                    viewGroup = (ViewGroup) activityRootContainerView;
                } else {
                    // Fallback: the whole decor view is used as the container.
                    viewGroup = (ViewGroup) getWindow().getDecorView();
                }

                pageLoadingView = new PageLoadingView(viewGroup, this);
                // A status bar margin is asked for only in the decor-view case, where the overlay
                // would otherwise start at the top of the window.
                pageLoadingView
                        .setStatusBarMargin(!(activityRootContainerView instanceof FrameLayout));
                // Passes the mLoadingDialog reference current at this moment; a later reassignment
                // is not seen by the overlay.
                pageLoadingView.setLoadingDialog(mLoadingDialog);

                if (exceptionalBgColor != null) {
                    pageLoadingView.setExceptionalBGColor(exceptionalBgColor);
                }

            }
        }
    }


    /**
     * Must be called before the overlay is first created, since the value is read only inside
     * initPageLoadingView.
     */
    public void setExceptionalBGColor(Integer exceptionalBGColor) {
        this.exceptionalBgColor = exceptionalBGColor;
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
        return (pageLoadingView != null && pageLoadingView.isLocalLoading());
    }

    @Override
    public boolean isPageLoading() {
        return (pageLoadingView != null && pageLoadingView.isPageLoading());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy so requests registered with this activity are cancelled
        // once it is destroyed.
        BaseRequest.cancelAll(this);
    }

    @Override
    public void onDismiss(int dialogId) {
        // Only dialog ids 1 and 2 trigger cancellation; other ids are ignored.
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
        // Without a prior show call there is no overlay and nothing is shown.
        if (pageLoadingView != null) {
            pageLoadingView.showNetworkError();
        }
    }

    @Override
    public void showNetworkErrorWithRefresh() {
        // Unlike BaseLoadingFragment, this does not create the overlay, so it only works after a
        // show call.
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
