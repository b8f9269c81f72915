// Stand-in for SmartRefreshLayout 1.x's load-more listener under the short name the app's code uses
// (com.scwang.smartrefresh.layout.b.b). listener.OnLoadMoreListener extends it.
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.a.j_2;

public interface b {

    void onLoadMore(j_2 refreshLayout);
}
