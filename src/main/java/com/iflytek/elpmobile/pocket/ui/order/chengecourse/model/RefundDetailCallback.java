package com.iflytek.elpmobile.pocket.ui.order.chengecourse.model;

/**
 * Results of the refund detail page: the detail loaded, a cancel or re-apply that succeeded or
 * failed, and errors to show.
 */
public interface RefundDetailCallback {

    void showRefundDetail(RefundDetailInfo refundDetail);

    void showSubmitSuccess();

    void showRefundFailure(String message);

    void showError(String msg);

    void showLoading();

    void showMessage(String errorMessage);

    void onApplySuccess();

    void onApplyFail(String msg);
}
