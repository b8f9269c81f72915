/*
 * Presenter for the refund detail page, backed by ChangeCourseRepository with itself as the
 * RefundDetailView callback. cancelRefund loads the refund detail under page loading, and
 * loadRefundDetail sends the cancel request under the "正在取消" local loading. Repository answers are
 * relayed to the attached view, stopping whichever loading belongs to them, and broadcast code
 * 7013 starts a fresh detail load through the view's showRefundStatus.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse.presenter;

import android.content.Context;
import android.os.Message;

import com.iflytek.elpmobile.pocket.ui.order.chengecourse.contract.RefundDetailContract;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.ChangeCourseRepository;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.RefundDetailInfo;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.RefundDetailView;

/**
 * 退款详情界面的Presenter
 */
public class RefundDetailPresenter extends RefundDetailContract.RefundDetailPresenter implements RefundDetailView {

    private ChangeCourseRepository model;

    public RefundDetailPresenter(){
        model = new ChangeCourseRepository();
    }

    @Override
    public void cancelRefund(Context context, String orderId, String courseId) {
        if (isViewAttached()) {
            // This page loading is stopped in showRefundDetail.
            getView().showPageLoading();
            model.requestRefundDetail(context, orderId, courseId, this);
        }
    }

    @Override
    public void loadRefundDetail(Context context, String orderId, String courseId) {
        if (isViewAttached()) {
            // This local loading is stopped by showLoading, showMessage and showRefundFailure.
            getView().showLocalLoading("正在取消");
            model.requestChangeCourse(context, orderId, courseId, this);
        }
    }

    @Override
    public void showRefundDetail(RefundDetailInfo refundDetail) {
        if (isViewAttached()) {
            getView().stopPageLoading();
            getView().showRefundDetail(refundDetail);
        }
    }

    @Override
    public void showError(String msg) {
        if (isViewAttached()) {
            // The activity's showError then switches to its network error view with refresh.
            getView().showError(msg);
        }
    }

    @Override
    public void showSubmitSuccess() {
        if (isViewAttached()) {
            getView().showSubmitSuccess();
        }
    }

    @Override
    public void showRefundFailure(String message) {
        if (isViewAttached()) {
            getView().stopLocalLoading();
            getView().showRefundFailure(message);
        }
    }

    @Override
    public void onApplyFail(String msg) {
    }

    @Override
    public void showLoading() {
        if (isViewAttached()) {
            getView().stopLocalLoading();
            getView().showLoading();
        }
    }

    @Override
    public void onApplySuccess() {

    }

    @Override
    public void showMessage(String errorMessage) {
        if (isViewAttached()) {
            getView().stopLocalLoading();
            getView().showMessage(errorMessage);
        }
    }

    @Override
    public void onMessage(Message message) {
        switch (message.what) {
            case 7013:
                if (isViewAttached()) {
                    // The activity's showRefundStatus calls cancelRefund again, so the detail is
                    // reloaded after an order change.
                    getView().showRefundStatus();
                }
                break;
            default:
                break;
        }
    }
}
