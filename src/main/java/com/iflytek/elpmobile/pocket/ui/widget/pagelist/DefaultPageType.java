/*
 * Paging that derives the next page from the total number of items loaded so far rather than from
 * a counter.
 */
package com.iflytek.elpmobile.pocket.ui.widget.pagelist;

public class DefaultPageType extends PageType {

    // 请求总共
    private int mTotalCount = 0;

    public DefaultPageType() {
    }

    public DefaultPageType(int requestPageIndex, int pageSize) {
        super(requestPageIndex, pageSize);
    }

    @Override
    public int getNextPageIndex() {
        // Integer division floors a partial page: with start 1, size 10 and 25 items, current
        // becomes 1 - 1 + 2 = 2, so page 3 is requested again.
        mCurPageIndex = mRequestStartPageIndex - 1 + mTotalCount / mPageSize;
        return mCurPageIndex+1;
    }

    @Override
    public void onLoadMoreSuccess(int itemCount) {
        if (itemCount > 0) {
            // 有数据才变更当前的页码
            mTotalCount += itemCount;
        }
    }

    @Override
    public void onRefreshSuccess(int itemCount) {
        if (itemCount > 0) {
            mTotalCount = itemCount;
        }
    }
}
