// Stand-in for SmartRefreshLayout 1.x's OnRefreshListener (com.scwang.smartrefresh.layout.listener).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.a.j_2;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.b.d;

public interface OnRefreshListener extends d {

    void onRefresh(RefreshLayout refreshLayout);

    @Override
    default void onRefresh(j_2 refreshLayout) {
        onRefresh((RefreshLayout) refreshLayout);
    }
}
