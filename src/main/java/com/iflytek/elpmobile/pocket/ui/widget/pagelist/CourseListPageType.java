/*
 * A PageTypeOne whose refresh resets the current page to the start page even when the refresh
 * returned no items.
 */
package com.iflytek.elpmobile.pocket.ui.widget.pagelist;

public class CourseListPageType extends PageTypeOne {

    public CourseListPageType() {
    }

    public CourseListPageType(int requestPageIndex, int pageSize) {
        super(requestPageIndex, pageSize);
    }

    @Override
    public void onRefreshSuccess(int itemCount) {
        mCurPageIndex = mRequestStartPageIndex;
    }
}
