/*
 * Base paging state shared by the page views: the page size, the first page index to request, and
 * a current index that subclasses move as pages arrive.
 */
package com.iflytek.elpmobile.pocket.ui.widget.pagelist;

public abstract class PageType implements IPage {

    public static final int DEFAULT_PAGE_SIZE = 10;
    public static final int DEFAULT_REQUEST_START_PAGE_INDEX = 1;

    public int mPageSize;
    public int mCurPageIndex;
    public int mRequestStartPageIndex;

    public PageType() {
        this(DEFAULT_REQUEST_START_PAGE_INDEX, DEFAULT_PAGE_SIZE);
    }

    public PageType(int requestStartPageIndex, int pageSize) {
        // Current starts one below the first page, so current + 1 is the first page before
        // anything loads; a size of zero or less falls back to 10.
        this.mCurPageIndex = requestStartPageIndex-1;
        this.mRequestStartPageIndex = requestStartPageIndex;
        if(pageSize <= 0){
            pageSize = DEFAULT_PAGE_SIZE;
        }
        this.mPageSize = pageSize;
    }

    @Override
    public int getPageSize() {
        return mPageSize;
    }

    @Override
    public int getRequestStartPageIndex() {
        return mRequestStartPageIndex;
    }
}
