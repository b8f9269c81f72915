/*
 * Sits between the course list view and the model, keeping the current page number and turning raw
 * list results into drop-mode, loading and empty-view decisions. loadCourseList sets or advances
 * the page before asking the model, and the result callbacks step it back when a page fails or
 * comes back empty. Every callback to the view is skipped once the view is detached.
 */
package com.iflytek.elpmobile.live.ui.mycourse;

import android.content.Context;

import com.iflytek.app.zxcorelib.utils.AppFlavor;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.live.ui.mycourse.modle.MyCourseSearchInfo;
import com.iflytek.elpmobile.pocket.ui.model.MyCourseInfo;

import java.util.List;

public class NewMyCourseMvpPresenter extends NewMyCourseMvpContract.CoursePresenter implements NewMyCourseMvpModel.OnMyCourseMvpModelCallback {

    /**
     * 每页最多的显示数量
     */
    private static final int pageSize = 10;

    /**
     * 数据model
     */
    private NewMyCourseMvpModel model;

    /**
     * 当前获取数据的页码
     */
    private int page = 1;

    /**
     * The model gets this presenter as its callback, so all results come back through the methods
     * below.
     */
    public NewMyCourseMvpPresenter() {
        model = new NewMyCourseMvpModel(this);
    }

    @Override
    public void requestCourseListFailure(boolean isNew) {
        if (isViewAttached()) {
            // Undoes the increment from loadCourseList; a failed refresh takes page from 1 to 0,
            // which the clamp restores to 1.
            page--;
            if (page < 1) {
                page = 1;
            }
            getView().requestCourseListFailure(isNew);
        }
    }

    @Override
    public void requestCourseListSuccess(boolean isNew, List<MyCourseInfo> courseInfoList, MyCourseSearchInfo info, boolean hasMore) {
        if (isViewAttached()) {
            // A successful refresh first allows both pull directions; the checks below may narrow
            // it to HEAD.
            if (isNew) {
                getView().setDropMode(DropdownFreshView.DropMode.ALL);
            }

            if (getView().isPageLoading()) {
                getView().stopPageLoading();
            }
            // the filter's 正在获取 (shown on commit) ends with the list, an empty one included
            getView().stopLocalLoading();
            // An empty page steps back so the next load-more asks for the same number again: page
            // 3 empty leaves page at 2, and the next load-more requests 3; an empty first page
            // shows the empty view and stops there.
            if (AppFlavor.isEmpty(courseInfoList)) {
                // 没有数据时回退页码
                page--;
                // 如果列表为空展示为空页面
                if (isNew) {
                    getView().setDropMode(DropdownFreshView.DropMode.HEAD);
                    getView().showEmptyView();
                    return;
                }

            }

            // The model's flag is replaced: only a full page means more may follow, so 10 items
            // gives true and 7 gives false, and false limits pulling to HEAD.
            hasMore = !AppFlavor.isEmpty(courseInfoList) && courseInfoList.size() >= pageSize;
            if (!hasMore) {
                getView().setDropMode(DropdownFreshView.DropMode.HEAD);
            }
            getView().requestCourseListSuccess(isNew, courseInfoList, info, hasMore);
        }
    }

    @Override
    public void requestGetZXUserInfoFailure() {
        if (isViewAttached()) {
            getView().requestGetZXUserInfoFailure();
        }
    }

    @Override
    public void requestGetZXUserInfoNoPermission() {
        if (isViewAttached()) {
            getView().requestGetZXUserInfoNoPermission();
        }
    }

    @Override
    public void requestGetZXUserInfoSuccess() {
        if (isViewAttached()) {
            getView().requestGetZXUserInfoSuccess();
        }
    }

    @Override
    public void loadCourseList(Context context, boolean isNew, String subjectCode, String courseType, String status, String openArea) {
        // A new load resets to page 1, and load-more advances before the request, relying on the
        // failure and empty callbacks to undo it.
        if (isNew) {
            page = 1;
        } else {
            page++;
        }
        model.requestCourseList(context, isNew, subjectCode, courseType, status, page, pageSize, openArea);
    }

    /**
     * 获取直播 token
     */
    @Override
    public void fetchZxToken(Context context) {
        if (isViewAttached()) {
            getView().showPageLoading();
            model.requestGetZXToken(context);
        }
    }

    /**
     * 获取直播 token（新接口）
     */
    @Override
    public void fetchZxTokenNew(Context context) {
        if (isViewAttached()) {
            getView().showPageLoading();
            model.requestGetZXTokenNew(context);
        }
    }
}
