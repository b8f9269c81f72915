// Stand-in for SmartRefreshLayout 1.x: the refresh-layout type under the short name some of the app's
// listeners use (com.scwang.smartrefresh.layout.a.j_2). api.RefreshLayout extends it, so the
// SmartRefreshLayout passed to those listeners is a j_2.
package com.scwang.smartrefresh.layout.a;

public interface j_2 {
}
