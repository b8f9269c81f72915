/*
 * Lists the callbacks a refund screen implements to show refund detail, loading, success, failure
 * and messages.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse.model;

public interface RefundDetailView {

    void onApplyFail(String message);

    void showRefundDetail(RefundDetailInfo detail);

    void showSubmitSuccess();

    void showRefundFailure(String message);

    void showLoading();

    void onApplySuccess();

    void showError(String message);

    void showMessage(String message);
}
