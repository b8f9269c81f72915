/*
 * Connects the change-course view to ApplyChangeCourseModel: the view asks for the old course or
 * submits a change, and the model reports back through the OnApplyChangeCourseCallback methods
 * implemented here, each relayed to the view method of the same name. Requests and results both
 * pass only while a view is attached.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse.presenter;

import android.content.Context;

import com.iflytek.elpmobile.pocket.ui.order.chengecourse.contract.ApplyChangeCourseContract;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.ApplyChangeCourseModel;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.ChangeSpecialCourseInfo;

public class ApplyChangeCoursePresenter extends ApplyChangeCourseContract.ApplyChangeCoursePresenter
        implements ApplyChangeCourseModel.OnApplyChangeCourseCallback {

    private ApplyChangeCourseModel model;
    /**
     * The model is built with this presenter as its callback, so its results land in the On
     * methods below.
     */
    public ApplyChangeCoursePresenter() {
        model = new ApplyChangeCourseModel(this);
    }

    @Override
    public void loadOldCourse(Context context, String orderId) {
        // A request made with no view attached is dropped, not queued.
        if(isViewAttached()) {
            model.getOldCourse(context, orderId);
        }
    }

    @Override
    public void submitChangeCourse(Context context, String orderId, String goodsCode, String ext, String reasonId) {
        if(isViewAttached()) {
            model.requestApplyChangeCourse(context, orderId, goodsCode, ext, reasonId);
        }
    }

    @Override
    public void OnGetOldCourseSuccess(ChangeSpecialCourseInfo courseInfo) {
        // A result arriving after the view detaches is discarded.
        if(isViewAttached()) {
            this.getView().OnGetOldCourseSuccess(courseInfo);
        }
    }

    @Override
    public void OnOldCourseFail(String msg) {
        if(isViewAttached()) {
            this.getView().OnOldCourseFail(msg);
        }
    }

    @Override
    public void OnRequestChangeSuccess() {
        if(isViewAttached()) {
            this.getView().OnRequestChangeSuccess();
        }
    }

    @Override
    public void OnRequestChangeFail(String msg) {
        if(isViewAttached()) {
            this.getView().OnRequestChangeFail(msg);
        }
    }
}
