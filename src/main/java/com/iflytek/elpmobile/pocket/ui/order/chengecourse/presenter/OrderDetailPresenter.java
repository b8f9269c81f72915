/*
 * Drives the order detail page: it loads the order through OrderDetailModel, joins the goods codes
 * of the loaded order and keeps it in detailOrderInfo, and runs payment through
 * PocketUnifiedPayment, whose results return to the PayResultListener methods here. A changed
 * order snapshot leads to a pay status check that needs the stored detail, so the detail load must
 * succeed first. Withdrawing a refund request goes through ChangeCourseRepository with an inline
 * callback, and broadcast codes 7007, 7012, 7013 and 25 are handled in onMessage.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.Pay.PayContainer;
import com.iflytek.elpmobile.framework.utils.Pay.PayerEx;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.contract.OrderDetailContract;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.ChangeCourseRepository;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.DetailOrderInfo;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.GoodsDetailInfo;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.OrderDetailModel;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.RefundDetailInfo;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.RefundDetailView;
import com.iflytek.elpmobile.pocket.ui.pay.PocketUnifiedPayment;

public class OrderDetailPresenter extends OrderDetailContract.OrderDetailPresenter
        implements OrderDetailModel.OnOrderDetailModelCallback, PocketUnifiedPayment.PayResultListener {

    private OrderDetailModel model;
    private final PocketUnifiedPayment payment;
    /**
     * Set only by onRequestOrderDetailSuccess. onPayFailed reads it without a null check, so a
     * detail must have loaded first; fetchOrderStatus does nothing without one.
     */
    private DetailOrderInfo detailOrderInfo;
    /**
     * Kept for the pay status check after a snapshot change and for string resources in
     * onPayFailed.
     */
    Activity activity;

    public OrderDetailPresenter(Activity mActivity) {
        super();
        this.activity = mActivity;
        model = new OrderDetailModel(this);
        // The payment helper is bound to the same activity and reports its results back to this
        // presenter.
        payment = new PocketUnifiedPayment(mActivity);
        payment.setCallback(this);
    }

    @Override
    public void loadOrderDetail(Context context, String orderId) {
        if(isViewAttached()) {
            model.requestGetOrderDetail(context, orderId);
        }
    }

    @Override
    public void modifyOrder(Context context, String orderIds, String payTypeCode, String newOrderIds) {
        if(isViewAttached()) {
            // Empty loading text; both snapshot outcomes stop it.
            getView().showLocalLoading("");
            model.modifyOrderSnapshot(context, orderIds, payTypeCode, newOrderIds);
        }
    }

    @Override
    public void fetchOrderStatus(Context context, String orderId) {
        // Without a loaded detail there is no course id list or pay type to check with, so nothing
        // happens. The orderId argument, not the stored detail's id, goes into the result object,
        // so a new id from a snapshot change is the one checked.
        if(payment!= null && detailOrderInfo != null) {
            PocketUnifiedPayment.PayOrderIdResult idResult = new PocketUnifiedPayment.PayOrderIdResult();
            idResult.setOrderId(orderId);
            idResult.setJumpUrl(detailOrderInfo.getSpellGroupUrl());
            payment.checkPayStatus(detailOrderInfo.getJointCourseIds(),
                    idResult, detailOrderInfo.getPayTypeCode());
        }
    }

    @Override
    public void onModifyOrderSnapshotFail(String msg) {
        if(isViewAttached()) {
            getView().stopLocalLoading();
            getView().onShowToast(msg);
            getView().showLoading();
        }
    }

    @Override
    public void onModifyOrderSnapshotSuccess(String orderId) {
        if(isViewAttached()) {
            getView().stopLocalLoading();
            // The id returned by the snapshot change is checked using the activity held since
            // construction.
            fetchOrderStatus(activity, orderId);
        }
    }

    @Override
    public void onRequestOrderDetailFail(String msg) {
        if(isViewAttached()) {
            getView().onRequestOrderDetailFail(msg);
        }
    }

    @Override
    public void onRequestOrderDetailSuccess(DetailOrderInfo orderInfo) {
        if(isViewAttached()) {
            // Page loading stops before the null check, so it also stops for a null order.
            getView().stopPageLoading();
            if(orderInfo != null && orderInfo.getDetails()!= null){
                String jointCourseIds = "";
                boolean hasCode = false;
                // Codes are joined with commas and null entries skipped; hasCode puts a comma only
                // before codes after the first. E.g. details [A, null, B] give "A,B", and a list
                // of only nulls gives "".
                for(int i = 0; i < orderInfo.getDetails().size(); i++) {
                    GoodsDetailInfo goodsDetailInfo = orderInfo.getDetails().get(i);
                    if(goodsDetailInfo != null) {
                        if(hasCode) {
                            jointCourseIds += ",";
                        }
                        jointCourseIds += goodsDetailInfo.getCode();
                        hasCode = true;
                    }
                }
                orderInfo.setJointCourseIds(jointCourseIds);
            }
            // Stored even when null or when details is null; in that second case jointCourseIds is
            // not set here.
            detailOrderInfo = orderInfo;
            getView().onRequestOrderDetailSuccess(orderInfo);
        }
    }

    @Override
    public void onRequestError(int errorCode, String errorMessage) {
    }

    @Override
    public void onCommonOrderId(String orderId) {
        if(isViewAttached()) {
            // Only dismisses the pending dialog; the order id is not used.
            getView().dismissDialog();
        }
    }

    @Override
    public void submitOrderChange(Context context, boolean isRefund, String orderId, String courseId) {
        // The outcome comes back as onCancelSucceeded or onCancelFailed carrying the same isRefund
        // flag.
        if(payment != null) {
            payment.cancelOrder(orderId, isRefund, courseId);
        }
    }

    @Override
    public void onCancelSucceeded(boolean isRefund) {
        if(isViewAttached()) {
            getView().stopLocalLoading();
            // isRefund is passed straight through as the enabled flag.
            getView().setSubmitEnabled(isRefund);
        }
    }

    @Override
    public void onCancelFailed(boolean isRefund) {
        if(isViewAttached()) {
            getView().stopLocalLoading();
            getView().setRefreshEnabled(isRefund);
        }
    }

    @Override
    public void onZeroOrder(PocketUnifiedPayment.PayOrderIdResult payOrderIdResult, boolean success) {
    }


    /**
     * 取消退课申请
     */
    @Override
    public void updateOrderSnapshot(Context context, String orderId, String courseId) {
        if (isViewAttached()) {
            getView().showLocalLoading("正在取消");
            ChangeCourseRepository changeCourseRepository = new ChangeCourseRepository();
            // Each answer re-checks isViewAttached before touching the view; showLoading and
            // showMessage both stop the loading, toast and broadcast 7013, while showRefundFailure
            // only stops the loading and toasts.
            changeCourseRepository.requestChangeCourse(context, orderId, courseId, new RefundDetailView() {
                @Override
                public void showLoading() {
                    if (isViewAttached()) {
                        getView().stopLocalLoading();
                        getView().onShowToast("退课申请取消成功");
                        notifyOrderChanged();
                    }
                }

                @Override
                public void onApplySuccess() {
                }

                @Override
                public void showMessage(String errorMessage) {
                    if (isViewAttached()) {
                        getView().stopLocalLoading();
                        getView().onShowToast(errorMessage);
                        notifyOrderChanged();
                    }
                }

                @Override
                public void showSubmitSuccess() {
                }

                @Override
                public void showRefundFailure(String message) {
                    if (isViewAttached()) {
                        getView().stopLocalLoading();
                        getView().onShowToast(message);
                    }
                }

                @Override
                public void onApplyFail(String msg) {
                }

                @Override
                public void showError(String msg) {
                }

                @Override
                public void showRefundDetail(RefundDetailInfo refundDetail) {
                }
            });
        }
    }

    /**
     * 发送订单刷新的消息
     */
    private void notifyOrderChanged() {
        Message msg = Message.obtain();
        // This is the same code 7013 that onMessage below answers with hideLoading.
        msg.what = 7013;
        AppEngine.getInstance().getCoreManager().broadcastMessage(msg);
    }

    @Override
    public void onMessage(Message message) {
        // 7007, 7012 and 7013 all end in hideLoading; 25 passes arg1 to selectPayMode only while a
        // view is attached; other codes are ignored.
        switch (message.what) {
            //刷新订单详情
            case 7007:
            case 7012:
            case 7013:
                if (isViewAttached()) {
                    getView().hideLoading();
                }
                break;
            case 25:
                if (isViewAttached()) {
                    //通知支付
                    if(payment!= null)
                        payment.selectPayMode(message.arg1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 更新某件商品状态
     */
    private void updateGoodsRefundStatus(String goodsId) {
        // Every detail whose code equals goodsId gets refund status 0, not only the first match;
        // finishPage runs even when no detail is loaded.
        if(detailOrderInfo != null) {
            if(!CollectionUtils2.isEmpty(detailOrderInfo.getDetails())) {
                for(int j = 0; j < detailOrderInfo.getDetails().size(); j++) {
                    if(TextUtils.equals(detailOrderInfo.getDetails().get(j).getCode(),
                            goodsId)) {
                        detailOrderInfo.getDetails().get(j)
                                .setRefundStatus(0);
                    }
                }
            }
        }
        if(isViewAttached()) {
            getView().finishPage();
        }
    }

    @Override
    public void onPaySuccess2(PocketUnifiedPayment.PayOrderIdResult payOrderIdResult) {
        if(isViewAttached()) {
            // With a null result the dialog gets an empty order id and a null url.
            String orderId = "";
            String url = null;
            if (payOrderIdResult != null) {
                url = payOrderIdResult.getJumpUrl();
                orderId = payOrderIdResult.getOrderId();
            }
            getView().showDialog(url, orderId);
        }
    }

    @Override
    public void onPayFailed(PocketUnifiedPayment.PayOrderIdResult payOrderIdResult, String s, int i) {
        if(isViewAttached()) {
            String msg = "";
            if(PayerEx.OrderStatus.failed.getValue() == i) {
                msg = "支付失败";
                // A failed wechat payment while no payment is in progress shows the install-wechat
                // hint and skips showOrderSnapshot. Any status other than failed is reported as
                // "支付未完成".
                if (TextUtils.equals(detailOrderInfo.getPayTypeCode(), PayContainer.PayType.wechat.name())
                        &&!payment.isPaying()) {
                    this.getView().onShowToast(activity.getResources().getString(R.string.str_please_install_wechat));
                    return;
                }
            } else {
                msg = "支付未完成";
            }
            // The snapshot uses the stored detail's order id, not the one in payOrderIdResult.
            getView().showOrderSnapshot(detailOrderInfo.getOrderId(), msg);
        }
    }

    @Override
    public void onOrderStatus(PocketUnifiedPayment.PayOrderIdResult payOrderIdResult, PayerEx.OrderStatus orderStatus) {
    }
}
