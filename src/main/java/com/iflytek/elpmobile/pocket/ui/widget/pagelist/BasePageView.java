/*
 * Abstract paging container that turns refresh and load-more actions into page requests and feeds
 * the results back into a PageType. onRefresh and onLoadMore read the page size and index from the
 * PageType and pass them to the PageLoadingListener. The owner then reports back through the
 * success or failure methods. Those methods first let the subclass stop its indicator and then, on
 * success, let the PageType advance. A request is sent only when both a PageType and a listener
 * are set.
 */
package com.iflytek.elpmobile.pocket.ui.widget.pagelist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BasePageView extends FrameLayout {

    public interface PageLoadingListener {
        void refresh(int pageIndex, int pageSize);

        void loadMore(int pageIndex, int pageSize);
    }

    private PageLoadingListener mPageLoadingListener;

    private PageType mPageType;

    public BasePageView(@NonNull Context context) {
        super(context);
    }

    public BasePageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void onRefreshComplete(boolean isSuccess);
    public abstract void onLoadComplete(boolean isSuccess);

    public void onRefreshFailed() {
        onRefreshComplete(false);
    }

    /**
     * The indicator is finished before the PageType sees the count, so the indicator still stops
     * when no PageType is set.
     */
    public void onRefreshSuccess(int itemCount) {
        onRefreshComplete(true);
        if (mPageType != null) {
            mPageType.onRefreshSuccess(itemCount);
        }
    }

    public void onLoadMoreFailed() {
        onLoadComplete(false);
    }

    public void onLoadMoreSuccess(int itemCount) {
        onLoadComplete(true);
        if (mPageType != null) {
            mPageType.onLoadMoreSuccess(itemCount);
        }
    }

    /**
     * A refresh always asks for the start page, never the page after the current one.
     */
    public void onRefresh() {
        if (mPageType != null) {
            int pageSize = mPageType.getPageSize();
            int pageIndex = mPageType.getRequestStartPageIndex();
            if (mPageLoadingListener != null) {
                mPageLoadingListener.refresh(pageIndex, pageSize);
            }
        }
    }

    public void onLoadMore() {
        if (mPageType != null) {
            int pageSize = mPageType.getPageSize();
            // getNextPageIndex is called even when no listener is set, and it may update the
            // PageType's current index.
            int nextPageIndex = mPageType.getNextPageIndex();
            if (mPageLoadingListener != null) {
                mPageLoadingListener.loadMore(nextPageIndex, pageSize);
            }
        }
    }

    public void setPageLoadingListener(PageLoadingListener listener) {
        this.mPageLoadingListener = listener;
    }

    public void setPageType(PageType pageType) {
        this.mPageType = pageType;
    }
}
