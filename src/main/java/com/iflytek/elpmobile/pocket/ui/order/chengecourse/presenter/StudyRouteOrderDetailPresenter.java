/*
 * Drives the study-route order detail page, sitting between a model that makes network requests
 * and a unified payment helper. fetchRouteDetail loads the order, and on success the goods codes
 * are joined into a comma list and the order is kept for later payment steps. updateRouteSnapshot
 * changes the route snapshot, and its success moves on to cancelRouteOrder, which checks the order
 * and pays with the kept order's pay type. Payment outcomes come back through the payment
 * callbacks and show a dialog, a toast or the snapshot with a status text. Every callback that
 * touches the view first checks that it is still attached.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.utils.Pay.PayContainer;
import com.iflytek.elpmobile.framework.utils.Pay.PayerEx;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.contract.StudyRouteOrderDetailContract;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.DetailOrderInfo;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.GoodsDetailInfo;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.StudyRouteOrderDetailModel;
import com.iflytek.elpmobile.pocket.ui.pay.PocketUnifiedPayment;

/**
 * 学轨单订单详情页Presenter
 */
public class StudyRouteOrderDetailPresenter extends StudyRouteOrderDetailContract.StudyRouteOrderDetailPresenter
        implements StudyRouteOrderDetailModel.OnOrderDetailModelCallback, PocketUnifiedPayment.PayResultListener{
      /**
       * Used to build the payment helper, to read string resources, and as the context on the
       * snapshot-success path.
       */
      Activity activity;
    private StudyRouteOrderDetailModel model;
    private final PocketUnifiedPayment payment;
    /**
     * Set only when a detail load succeeds. cancelRouteOrder and onPayFailed read it, so both
     * depend on a detail load having come back first.
     */
    private DetailOrderInfo orderInfo;
    /**
     * Both the model and the payment helper report back to this presenter, so their results arrive
     * through the overridden callbacks below.
     */
    public StudyRouteOrderDetailPresenter(Activity activity) {
        this.activity = activity;
        model = new StudyRouteOrderDetailModel(this);
        payment = new PocketUnifiedPayment(activity);
        payment.setCallback(this);
    }

    @Override
    public void fetchRouteDetail(Context context, String orderId) {
        if (!isViewAttached()) return;

        model.requestGetOrderDetail(context, orderId);
    }

    @Override
    public void onCancelFailed(boolean showSupport) {
        if (!isViewAttached()) return;

        getView().stopLocalLoading();
        getView().setRefreshEnabled(showSupport);
    }

    @Override
    public void onCancelSucceeded(boolean showTip) {
        if (!isViewAttached()) return;

        getView().stopLocalLoading();
        getView().setSubmitEnabled(showTip);
    }

    @Override
    public void onCommonOrderId(String orderId) {
        if (!isViewAttached()) return;

        getView().dismissDialog();
    }

    @Override
    public void onRequestError(int errorCode, String errorMsg) {

    }

    @Override
    public void onPaySuccess2(PocketUnifiedPayment.PayOrderIdResult payresult) {
        if (isViewAttached()){
            String url = null;
            String orderId="";
            // A null result still opens the dialog, with a null URL and an empty order id.
            if(payresult!=null){
                url = payresult.getJumpUrl();
                orderId = payresult.getOrderId();
            }
            getView().showDialog(url,orderId);
        }
    }

    @Override
    public void onMessage(Message msg) {
        // Only message code 25 is handled: its arg1 is passed as the pay mode to the payment
        // helper, and only while the view is attached.
        switch (msg.what){
            case  25:
                if (isViewAttached())
                {
                    if (payment != null)
                    {
                        payment.selectPayMode(msg.arg1);
                    }
                }
                break;
        }
    }

    @Override
    public void onModifyOrderSnapshotFail(String errorMsg) {
        if (!isViewAttached()) return;

        // Stops the local loading that updateRouteSnapshot started, shows the error text, and
        // hides any other loading indicator.
        getView().stopLocalLoading();
        getView().onShowToast(errorMsg);
        getView().hideLoading();
    }

    @Override
    public void onModifyOrderSnapshotSuccess(String orderId) {
        if (!isViewAttached()) return;

        getView().stopLocalLoading();
        // A successful snapshot change goes straight on to the pay check with the returned id,
        // using orderInfo from an earlier detail load.
        cancelRouteOrder(activity,orderId);
    }

    @Override
    public void onRequestOrderDetailFail(String errorMsg) {
        if (isViewAttached()){
           getView().onRequestOrderDetailFail(errorMsg);
        }
    }

    @Override
    public void onRequestOrderDetailSuccess(DetailOrderInfo orderInfo) {
        if (isViewAttached()){
            if(orderInfo != null && orderInfo.getDetails() != null) {
                // Codes are joined with commas only between entries, and null goods are skipped
                // without leaving a gap. For example, goods with codes c1, null and c2 give
                // "c1,c2", and an empty list gives "".
                String courseIds = "";
                boolean hasCode = false;
                for (int i = 0; i < orderInfo.getDetails().size(); i++) {
                    GoodsDetailInfo goodsDetailInfo = orderInfo.getDetails().get(i);
                    if (goodsDetailInfo == null) continue;
                    if (hasCode) {
                        courseIds = courseIds + ",";
                    }
                    courseIds = courseIds + goodsDetailInfo.getCode();
                    hasCode = true;
                }
                orderInfo.setJointCourseIds(courseIds);
            }
            // Stored and passed on even when null or without details, in which case no joint ids
            // are set.
            this.orderInfo = orderInfo;
            getView().onRequestOrderDetailSuccess(orderInfo);
            getView().stopPageLoading();
        }
    }

    @Override
    public void onPayFailed(PocketUnifiedPayment.PayOrderIdResult payorderResult, String orderId, int payStatus) {
        if(isViewAttached()){
            String status;
            // For a failed status with WeChat as the pay type and no payment in progress, only the
            // install-WeChat toast shows and no snapshot opens. Any other failure reads "payment
            // failed", and any non-failed status reads "payment not completed".
            if( PayerEx.OrderStatus.failed.getValue() == payStatus ){
                if(TextUtils.equals(orderInfo.getPayTypeCode(), PayContainer.PayType.wechat.name())&&!payment.isPaying())
                {
                    getView().onShowToast(activity.getResources().getString(R.string.str_please_install_wechat));
                    return;
                }
                status = "支付失败";
            }else{
                status = "支付未完成";
            }
            // Uses the stored order's id rather than the orderId handed to this callback.
            getView().showRouteSnapshot(orderInfo.getOrderId(),status);
        }
    }

    @Override
    public void onOrderStatus(PocketUnifiedPayment.PayOrderIdResult payresult, PayerEx.OrderStatus orderstatus) {

    }

    @Override
    public void onZeroOrder(PocketUnifiedPayment.PayOrderIdResult payresult, boolean iszero) {

    }

    @Override
    public void submitRouteChange(Context context, boolean isCancel, String orderID, String cancelReason) {
        if (payment != null)
        {
            // Passes the order id, the cancel flag and the reason straight to the payment helper,
            // without checking whether the view is attached.
            payment.cancelOrder(orderID, isCancel, cancelReason);
        }
    }

    @Override
    public void cancelRouteOrder(Context context, String orderID) {
        if (payment != null && orderInfo != null) {
            // Builds a pay result from the given id and the loaded order's spell group URL, then
            // checks the order and pays with the order's pay type. Nothing happens without a
            // loaded order.
            PocketUnifiedPayment.PayOrderIdResult result = new PocketUnifiedPayment.PayOrderIdResult();
            result.setOrderId(orderID);
            result.setJumpUrl(orderInfo.getSpellGroupUrl());
            payment.checkOrderThenPay(result, orderInfo.getPayTypeCode());
        }
    }


    @Override
    public void updateRouteSnapshot(Context context, String orderNo, String rouleSnapshotId) {
        if (!isViewAttached()) return;

        // The local loading shown here is stopped by both onModifyOrderSnapshotFail and
        // onModifyOrderSnapshotSuccess.
        getView().showLocalLoading("");
        model.modifyOrderSnapshot(context, orderNo, rouleSnapshotId);
    }
}
