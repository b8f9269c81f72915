/*
 * Submits a refund application through ChangeCourseRepository and reports the outcome to the view.
 * The presenter passes itself as the RefundDetailView callback; only onApplySuccess and
 * onApplyFail act, each stopping the loading that submitRefund started before relaying to the
 * view, while the other callback methods do nothing.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse.presenter;

import android.content.Context;

import com.iflytek.elpmobile.pocket.ui.order.chengecourse.contract.ApplyRefundContract;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.ChangeCourseRepository;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.RefundDetailInfo;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.RefundDetailView;

public class ApplyRefundPresenter extends ApplyRefundContract.ApplyRefundPresenter implements RefundDetailView {
    /**
     * Nested callback with the same onApplySuccess and onApplyFail pair that the presenter handles
     * through RefundDetailView.
     */
    public interface ApplyRefundCallback {
        void onApplySuccess();

        void onApplyFail(String message);
    }

    private final ChangeCourseRepository model = new ChangeCourseRepository();

    @Override
    public void onApplyFail(String msg) {
        if (isViewAttached()) {
            // Loading stops before the view gets the message, in the same order as onApplySuccess.
            getView().stopLocalLoading();
            getView().onApplyFail(msg);
        }
    }

    @Override
    public void showRefundDetail(RefundDetailInfo refundDetail) {
    }

    @Override
    public void showError(String msg) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void onApplySuccess() {
        if (isViewAttached()) {
            getView().stopLocalLoading();
            getView().onApplySuccess();
        }
    }

    @Override
    public void showMessage(String errorMessage) {
    }

    @Override
    public void showSubmitSuccess() {
    }

    @Override
    public void showRefundFailure(String message) {
    }

    @Override
    public void submitRefund(Context context, String orderId, String courseId, String reasonCode, String reasonDetail) {
        if (isViewAttached()) {
            // The loading starts before the request so either outcome has a loading to stop; with
            // no view attached nothing is sent.
            getView().showLocalLoading("正在申请...");
            model.submitRefund(context, orderId, courseId, reasonCode, reasonDetail, this);
        }
    }
}
