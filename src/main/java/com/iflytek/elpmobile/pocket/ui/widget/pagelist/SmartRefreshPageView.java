/*
 * BasePageView built on a SmartRefreshLayout around a vertical RecyclerView, inflated from
 * view_pocket_page_list_smart. The layout's refresh and load-more callbacks go into the base
 * onRefresh and onLoadMore, which build the page request from the PageType. The owner's reports
 * then come back through the base success and failure methods into onRefreshComplete and
 * onLoadComplete, which finish the matching animation.
 */
package com.iflytek.elpmobile.pocket.ui.widget.pagelist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.widget.pagelist.dropfresh.PocketRefreshFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 使用SmartRefreshLayout的分页控件
 */
public class SmartRefreshPageView extends BasePageView {

    private SmartRefreshLayout mSmartRefresh;
    private RecyclerView mRecyclerView;

    private View rootView;

    public SmartRefreshPageView(Context context) {
        this(context, null);
    }

    public SmartRefreshPageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshPageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout's views are attached to this FrameLayout by inflation, so initView must run
        // after it to find them.
        rootView = inflate(getContext(), R.layout.view_pocket_page_list_smart, this);
        initView(rootView);
    }

    private void initView(View rootView) {
        mSmartRefresh = rootView.findViewById(R.id.smart_layout);
        mRecyclerView = rootView.findViewById(R.id.recycler_view);

        mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Delegates to BasePageView.onRefresh, so the request uses the PageType's start
                // index and page size.
                SmartRefreshPageView.this.onRefresh();
            }
        });
        mSmartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Delegates to BasePageView.onLoadMore, which asks the PageType for the next page
                // index.
                SmartRefreshPageView.this.onLoadMore();
            }
        });

        // 关闭自行滑动加载更多
        mSmartRefresh.setEnableAutoLoadMore(false);
        // 内容没填满也可以加载更多
        mSmartRefresh.setEnableLoadMoreWhenContentNotFull(true);
        // 底部加载视图
        mSmartRefresh.setRefreshFooter(new PocketRefreshFooter(getContext()));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Tells RecyclerView that adapter changes do not change its own size, letting it skip a
        // full relayout when items change.
        mRecyclerView.setHasFixedSize(true);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void onRefreshComplete(boolean isSuccess) {
        if(mSmartRefresh != null){
            // Reached from the base onRefreshSuccess and onRefreshFailed, so the header animation
            // ends whether the fetch succeeded or not.
            mSmartRefresh.finishRefresh();
        }
    }

    @Override
    public void onLoadComplete(boolean isSuccess) {
        if(mSmartRefresh != null){
            // Reached from the base onLoadMoreSuccess and onLoadMoreFailed, so the footer
            // animation ends either way, before the PageType is advanced.
            mSmartRefresh.finishLoadMore();
        }
    }
}
