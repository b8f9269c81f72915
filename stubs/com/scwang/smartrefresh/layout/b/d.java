// Stand-in for SmartRefreshLayout 1.x's refresh listener under the short name the app's code uses
// (com.scwang.smartrefresh.layout.b.d). listener.OnRefreshListener extends it.
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.a.j_2;

public interface d {

    void onRefresh(j_2 refreshLayout);
}
