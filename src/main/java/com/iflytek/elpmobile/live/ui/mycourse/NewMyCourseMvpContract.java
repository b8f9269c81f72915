/*
 * Declares what the my-course screen's view, model and presenter offer each other, with the
 * presenter tied to MyCourseView through BasePresenter's type parameter.
 */
package com.iflytek.elpmobile.live.ui.mycourse;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.pocket.ui.widget.page.loadingview.IPageLoading;

public class NewMyCourseMvpContract {
    /**
     * 我的课程列表的contract定义。
     * <p>
     * 1. IMyCourseMvpModel接口，包括网络请求的方法
     * 2. MyCourseView接口
     * 3. CoursePresenter抽象类
     */

    interface MyCourseView extends MvpView, IPageLoading, NewMyCourseMvpModel.OnMyCourseMvpModelCallback {

        void setDropMode(DropdownFreshView.DropMode dropMode);

        void showEmptyView();
    }

    /**
     * requestCourseList takes a page size and a page number while the presenter's loadCourseList
     * does not, so the presenter supplies the paging values when it calls the model.
     */
    interface IMyCourseMvpModel {
        /**
         * 请求课程列表
         */
        void requestCourseList(Context context, boolean isRefresh, String zxSubjectId, String lessionType,
                               String courseStatus, int itemLimitSize, int currentPage, String courseType);

        void requestGetZXToken(Context context);

        void requestGetZXTokenNew(Context context);

    }

    /**
     * Subclasses implement course loading and both token fetches, working against the MyCourseView
     * attached through BasePresenter.
     */
    abstract static class CoursePresenter extends BasePresenter<MyCourseView> {

        //加载课程列表
        public abstract void loadCourseList(Context context, boolean isRefresh, String zxSubjectId, String lessionType,
                                            String courseStatus, String courseType);

        public abstract void fetchZxToken(Context context);

        // 获取新的token
        public abstract void fetchZxTokenNew(Context context);

    }
}
