/*
 * Activity base that lazily creates one PageLoadingView over the window and forwards the
 * IPageLoading calls to it. The show and set methods create the view on first use. The stop, error
 * and query methods act only if the view already exists, and otherwise do nothing or return false.
 * Requests tagged with this activity are cancelled on destroy, and also when the loading view is
 * dismissed with reason 1 or 2.
 */
package com.iflytek.elpmobile.pocket.ui.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.ui.widget.page.loadingview.IPageLoading;
import com.iflytek.elpmobile.pocket.ui.widget.page.loadingview.PageLoadingView;

public class BaseLoadingActivity extends BaseActivity implements IPageLoading, PageLoadingView.OnPageLoadingViewListener{
    protected PageLoadingView mPageLoadingView;

    protected void initPageLoadingView() {
        // The view is built only once. The content FrameLayout is the preferred host. Only if it
        // is missing is the whole decor view used, and then a status-bar margin is requested,
        // since the decor view also covers the status bar area.
        if(mPageLoadingView == null && getWindow().getDecorView() instanceof ViewGroup) {
            ViewGroup container = null;
            boolean noStatusOffset = false;
            View contentview = getWindow().getDecorView().findViewById(android.R.id.content);
            if (contentview instanceof FrameLayout) {
                container = (FrameLayout) contentview;
                noStatusOffset = true;
            } else {
                container = (ViewGroup) getWindow().getDecorView();
                noStatusOffset = false;
            }
            mPageLoadingView = new PageLoadingView(container, this);
            mPageLoadingView.setStatusBarMargin(!noStatusOffset);
            // The two hooks are read only here, at creation, so overriding them has an effect only
            // before the first show or set call.
            mPageLoadingView.setFullScreen(getFullScreen());
            mPageLoadingView.setNeedSetStatusBarTopMargin(getNeedSetStatusBarTopMargin());
            // mLoadingDialog is passed at creation time, so reassigning the field later does not
            // reach an already built view.
            mPageLoadingView.setLoadingDialog(mLoadingDialog);
        }
    }

    @Override
    public boolean isLocalLoading() {
        if(mPageLoadingView != null){
            return mPageLoadingView.isLocalLoading();
        }
        return false;
    }

    @Override
    public boolean isPageLoading() {
        if(mPageLoadingView != null){
            return mPageLoadingView.isPageLoading();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity after the superclass destroy runs.
        BaseRequest.cancelAll(this);
    }

    @Override
    public void onDismiss(int reason) {
        // Only dismiss reasons 1 and 2 cancel requests; any other reason leaves them running.
        if(reason == 2 || reason == 1){
            BaseRequest.cancelAll(this);
        }
    }

    @Override
    public void setLocalLoadingCancelable(boolean cancelable) {
        initPageLoadingView();
        if(mPageLoadingView != null){
            mPageLoadingView.setLocalLoadingCancelable(cancelable);
        }
    }

    @Override
    public void setShowPageLoading(boolean showPageLoading) {
        initPageLoadingView();
        if(mPageLoadingView != null){
            mPageLoadingView.setShowPageLoading(showPageLoading);
        }
    }

    @Override
    public void showLocalLoading(String hint) {
        initPageLoadingView();
        if(mPageLoadingView != null){
            mPageLoadingView.showLocalLoading(hint);
        }
    }

    @Override
    public void showNetworkError() {
        // The view is not created here, so an error shows only if an earlier show or set call has
        // already built it.
        if(mPageLoadingView != null){
            mPageLoadingView.showNetworkError();
        }

    }

    @Override
    public void showNetworkErrorWithRefresh() {
        if(mPageLoadingView != null){
            mPageLoadingView.showNetworkErrorWithRefresh();
        }
    }

    @Override
    public void showPageLoading() {
        initPageLoadingView();
        if(mPageLoadingView != null){
            mPageLoadingView.showPageLoading();
        }
    }

    @Override
    public void stopLocalLoading() {
        if(mPageLoadingView != null){
            mPageLoadingView.stopLocalLoading();
        }
    }

    @Override
    public void stopPageLoading() {
        if(mPageLoadingView != null){
            mPageLoadingView.stopPageLoading();
        }
    }

    protected boolean getFullScreen() {
        return false;
    }

    protected boolean getNeedSetStatusBarTopMargin() {
        return false;
    }

    @Override
    public void onTryRefreshAgain() {
    }


}
