/*
 * Loads pages of candidate courses for an order's course change through
 * ChangeCourseSelectListModel and hands each page back to the view. refresh and requestId go out
 * with the request and are returned unchanged with the result, letting the view tell a refresh
 * from a further page and match answers to requests.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse.presenter;

import android.content.Context;

import com.iflytek.elpmobile.pocket.ui.order.chengecourse.contract.ChangeCourseSelectListContract;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.ChangeCourseSelectListModel;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.ChangeSpecialCourseInfo;

import java.util.List;

public class ChangeCourseSelectListPresenter extends ChangeCourseSelectListContract.ChangeCourseSelectListPresenter
        implements ChangeCourseSelectListModel.OnChangeCourseSelectListModelCallback{

    private ChangeCourseSelectListModel model;
    public ChangeCourseSelectListPresenter() {
        model = new ChangeCourseSelectListModel(this);
    }

    @Override
    public void loadCourseList(Context context, String orderId, boolean refresh, int requestId, int pageCount) {
        if(isViewAttached()) {
            model.requestCourseList(context, orderId, refresh, requestId, pageCount);
        }
    }

    @Override
    public void requestCourseListSuccess(boolean refresh, List<ChangeSpecialCourseInfo> courseList, int requestId) {
        if(isViewAttached()) {
            // Page loading is stopped only when the view reports it running, and before the list
            // is delivered; the failure path leaves loading state to the view.
            if (getView().isPageLoading()) {
                getView().stopPageLoading();
            }
            this.getView().requestCourseListSuccess(refresh, courseList, requestId);
        }
    }

    @Override
    public void requestCourseListFailure(boolean refresh) {
        if(isViewAttached()) {
            this.getView().requestCourseListFailure(refresh);
        }
    }
}
