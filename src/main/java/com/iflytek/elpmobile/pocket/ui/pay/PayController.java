/*
 * Wraps a PayerEx instance for one activity, starting payments and turning its status codes into
 * PayCallback calls. beginPay records the order id that later success and failure callbacks
 * report, so it must run before statuses arrive. One lazily created, non-cancelable loading dialog
 * is shared by cancelOrder and the waiting message. It is dismissed before each success, failure
 * or cancel outcome reaches the callback. cancelOrder reports the refund status to the server
 * through PocketApi rather than through the payer.
 */
package com.iflytek.elpmobile.pocket.ui.pay;

import android.app.Activity;

import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.Pay.PayerEx;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.PocketApi;

/**
 * 支付的逻辑处理部分
 */
public class PayController implements PayerEx.PayStatusListener {
    private final PayerEx payer;
    private final Activity activity;
    /**
     * Created on the first showLoading call and reused afterwards.
     */
    private LoadingDialog loadingDialog = null;
    private PayCallback callback;
    /**
     * Set by beginPay and read by notifyFailure and notifyStatus.
     */
    private String orderId;

    public interface PayCallback {
        void onPaySuccess(String orderId);

        void onPayFailure(String orderId, String errorMessage, int errorCode);

        void onCancelSuccess(boolean fromUser);

        void onCancelFailure(boolean fromUser);

        /**
         * 处理中回调
         */
        void onStatusChanged(String orderId, PayerEx.OrderStatus orderStatus);
    }

    public PayController(Activity activity) {
        this.activity = activity;
        payer = new PayerEx(activity, this);
    }

    private void notifyStatus(PayerEx.OrderStatus orderStatus) {
        if (callback != null) {
            callback.onStatusChanged(orderId, orderStatus);
        }
    }

    private void notifyFailure(String errorMessage, int errorCode) {
        dismissLoading();
        if (callback != null) {
            callback.onPayFailure(orderId, errorMessage, errorCode);
        }
    }

    private void notifySuccess(String orderId) {
        dismissLoading();
        if (callback != null) {
            callback.onPaySuccess(orderId);
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void showWaiting() {
        String message = activity.getString(R.string.str_kdkt_oper_pay_waiting);
        showLoading(message);
    }

    /**
     * Sends refund status 2 when the user cancels and 3 otherwise. Only the non-user path shows
     * the "正在取消" loading dialog, but both outcomes call dismissLoading, which does nothing while
     * no dialog has been created.
     */
    public void cancelOrder(final String id, final boolean fromUser) {
        if (!fromUser) {
            showLoading("正在取消");
        }
        PocketApi.updateRefundStatus(activity, id, fromUser ? 2 : 3, null, new BaseRequest.RequestListener2() {
            @Override
            public void onRequestSuccess(BaseRequest request, String result) {
                dismissLoading();
                if (callback != null) {
                    callback.onCancelSuccess(fromUser);
                }
            }

            @Override
            public void onRequestFailure(BaseRequest request, int errCode, String error) {
                dismissLoading();
                if (callback != null) {
                    callback.onCancelFailure(fromUser);
                }
            }
        });
    }

    /**
     * Returns PayerEx's WeChat-support check.
     */
    public boolean isPaying() {
        return payer.isWechatSupported();
    }

    private void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
        }
        loadingDialog.showNonCancelable(message);
    }

    public void setPayType(int payType) {
        payer.onPayResult(payType);
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    /**
     * Stores orderId first so the status callbacks that pay triggers report this order.
     */
    public void beginPay(String orderTitle, String orderId, String payInfo) {
        this.orderId = orderId;
        payer.setActive(true);
        payer.pay(orderId, orderTitle, payInfo);
    }

    @Override
    public void startPay() {

    }

    @Override
    public void payStatus(int status, String errContent) {
        if (PayerEx.OrderStatus.success.getValue() == status) {
            notifySuccess(this.orderId);
        } else if (PayerEx.OrderStatus.failed.getValue() == status) {
            notifyFailure(PayerEx.OrderStatus.failed.getDescribtion(), status);
        } else if (PayerEx.OrderStatus.overtime.getValue() == status) {
            notifyFailure(PayerEx.OrderStatus.overtime.getDescribtion(), status);
        } else if (PayerEx.OrderStatus.cancel.getValue() == status) {
            notifyFailure(PayerEx.OrderStatus.cancel.getDescribtion(), status);
        }
    }

}
