/*
 * Counter paging: a non-empty refresh moves the current page back to the start page, each
 * non-empty load adds one, and the next page is current + 1, e.g. start 1 gives 1, then 2, 3.
 */
package com.iflytek.elpmobile.pocket.ui.widget.pagelist;

/**
 * 页码从起始页开始，每次递增1
 */
public class PageTypeOne extends PageType {

    public PageTypeOne() {
    }

    public PageTypeOne(int requestStartPageIndex, int pageSize) {
        super(requestStartPageIndex, pageSize);
    }

    @Override
    public int getNextPageIndex() {
        return mCurPageIndex + 1;
    }

    @Override
    public void onRefreshSuccess(int itemCount) {
        if (itemCount > 0) {
            mCurPageIndex = mRequestStartPageIndex;
        }
    }

    @Override
    public void onLoadMoreSuccess(int itemCount) {
        if(itemCount > 0){
            mCurPageIndex++;
        }
    }
}
