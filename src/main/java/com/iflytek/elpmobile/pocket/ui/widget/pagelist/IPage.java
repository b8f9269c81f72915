package com.iflytek.elpmobile.pocket.ui.widget.pagelist;

/**
 * Paging of a list: page size, first page index, the index to ask for next, and what a refresh or
 * a load-more that brought itemCount items does to the state.
 */
public interface IPage {

    int getPageSize();

    int getRequestStartPageIndex();

    int getNextPageIndex();

    void onRefreshSuccess(int itemCount);

    void onLoadMoreSuccess(int itemCount);
}
