/*
 * Turns the server's answer to an order-status query into a payment result for a
 * PocketDirectHelper. A result of "1" reports success, and any other answer reports failure. A
 * failed request in retry mode schedules another query on the helper's main-thread handler, using
 * the helper's shared retryCount, until the count passes 5.
 */
package com.iflytek.elpmobile.pocket.ui.pay;

import android.text.TextUtils;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

 class PayStatusCallback implements BaseRequest.RequestListener2 {

    final PocketDirectHelper helper;
    final boolean shouldRetry;

    PayStatusCallback(PocketDirectHelper helper, boolean shouldRetry) {
        this.helper = helper;
        this.shouldRetry = shouldRetry;
    }

    @Override
    public void onRequestSuccess(BaseRequest request, String result) {
        helper.dismissLoading();
        // A successful request does not mean a successful payment: only the exact body "1" counts
        // as paid, and null or any other text takes the failure branch.
        if (TextUtils.equals("1", result)) {
            helper.notifyPaySuccess();
        } else {
            helper.notifyPayFailed();
            // In retry mode a definite "not paid" answer is not re-queried; the user only gets a
            // hint to check the payment.
            if (shouldRetry) {
                CommonUtils.showToast(helper.context, R.string.str_p_check_sure_pay_success);
            }
        }
    }

    @Override
    public void onRequestFailure(BaseRequest request, int reason, String errMsg) {
        if (shouldRetry) {
            // 最多重试5次
            if(helper.retryCount <= 5) {
                // The delay spaces the retries one second apart, and the loading dialog stays up
                // between them.
                helper.mainHandler.postDelayed(new RetryQueryRunnable(this), 1000);
            }else {
                helper.dismissLoading();
                CommonUtils.showNativeToast(helper.context, helper.context.getResources().getString(R.string.str_p_please_contact_custom_service_sure_order));
            }
        } else {
            helper.dismissLoading();
            helper.notifyPayFailed();
        }
    }
}
