/*
 * Vertical list with pull-to-refresh and pull-up loading, built from the view_page_list layout
 * holding a DropdownFreshView and a RecyclerView. Header pulls request the start page, and footer
 * pulls request the PageType's next page, through PageLoadingListener. The owner reports the
 * outcome with the success or failed methods. These close the matching header or footer indicator
 * and, on success, advance the PageType. Pulls lead to a request only after both a PageType and a
 * listener are set.
 */
package com.iflytek.elpmobile.pocket.ui.widget.pagelist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.pocket.R;

/**
 * 分页列表布局
 */
public class PageView extends LinearLayout implements DropdownFreshView.OnHeaderRefreshListener, DropdownFreshView.OnFooterRefreshListener {

    /**
     * Owner callback for fetching data; in this class, the indicator opened by a pull is closed
     * only by the matching success or failed method.
     */
    public interface PageLoadingListener {
        void onRefresh(int pageStartIndex, int pageSize);

        void onLoadMore(int pageTargetIndex, int pageSize);
    }

    private DropdownFreshView mDropFreshView;
    private RecyclerView mRecyclerView;

    private PageLoadingListener mPageLoadingListener;

    private PageType mPageType;

    private View rootView;

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this view as root attaches the layout's children to this LinearLayout, so
        // initView must run afterwards to find them by id.
        rootView = inflate(getContext(), R.layout.view_page_list, this);

        initView(rootView);

    }

    private void initView(View rootView) {
        mDropFreshView = rootView.findViewById(R.id.drop_down_fresh_view);
        mRecyclerView = rootView.findViewById(R.id.recycler_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip a
        // full relayout when items change.
        mRecyclerView.setHasFixedSize(true);

        mDropFreshView.setOnHeaderRefreshListener(this);
        mDropFreshView.setOnFooterRefreshListener(this);

        mDropFreshView.setDropMode(DropdownFreshView.DropMode.ALL);
    }

    public DropdownFreshView getDropFreshView() {
        return mDropFreshView;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        if (mPageType != null) {
            int pageSize = mPageType.getPageSize();
            int pageIndex = mPageType.getRequestStartPageIndex();
            if (mPageLoadingListener != null) {
                mPageLoadingListener.onRefresh(pageIndex, pageSize);
            }
        }
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        if (mPageType != null) {
            int pageSize = mPageType.getPageSize();
            // getNextPageIndex can change the PageType's current index, as DefaultPageType does,
            // so it is not a pure read.
            int nextPageIndex = mPageType.getNextPageIndex();
            if (mPageLoadingListener != null) {
                mPageLoadingListener.onLoadMore(nextPageIndex, pageSize);
            }
        }
    }

    public void onRefreshFailed() {
        if (mDropFreshView != null) {
            mDropFreshView.completeHeaderRefresh();
        }
    }

    /**
     * Zero items is passed on too; the PageType decides whether that moves the page (PageTypeOne
     * ignores it, CourseListPageType does not).
     */
    public void onRefreshSuccess(int itemCount) {
        if (mDropFreshView != null) {
            mDropFreshView.completeHeaderRefresh();
        }
        if (mPageType != null) {
            mPageType.onRefreshSuccess(itemCount);
        }
    }

    /**
     * A failure does not advance the PageType, so the next footer pull asks for the same page
     * again.
     */
    public void onLoadMoreFailed() {
        if (mDropFreshView != null) {
            mDropFreshView.completeFooterRefresh();
        }
    }

    public void onLoadMoreSuccess(int itemCount) {
        if (mDropFreshView != null) {
            mDropFreshView.completeFooterRefresh();
        }
        if (mPageType != null) {
            mPageType.onLoadMoreSuccess(itemCount);
        }
    }

    public void setPageLoadingListener(PageLoadingListener listener) {
        this.mPageLoadingListener = listener;
    }

    public void setPageType(PageType pageType) {
        this.mPageType = pageType;
    }

}
