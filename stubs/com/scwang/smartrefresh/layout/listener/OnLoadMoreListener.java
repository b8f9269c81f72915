// Stand-in for SmartRefreshLayout 1.x's OnLoadMoreListener (com.scwang.smartrefresh.layout.listener).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.a.j_2;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.b.b;

public interface OnLoadMoreListener extends b {

    void onLoadMore(RefreshLayout refreshLayout);

    @Override
    default void onLoadMore(j_2 refreshLayout) {
        onLoadMore((RefreshLayout) refreshLayout);
    }
}
