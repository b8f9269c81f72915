/*
 * Shows page loading, asks an OrderDetailModel (with this presenter as its callback) for one
 * order, and passes the result to the view if it is still attached.
 */
package com.iflytek.elpmobile.pocket.ui.order.list.presenter;

import android.content.Context;

import com.iflytek.elpmobile.pocket.ui.order.list.OrderDetailContract;
import com.iflytek.elpmobile.pocket.ui.order.list.model.OrderDetailModel;
import com.iflytek.elpmobile.pocket.ui.order.list.model.OrderInfo;

public class OrderDetailPresenterImpl extends OrderDetailContract.OrderDetailPresenter implements OrderDetailModel.OnOrderDetailModelCallback {

    private OrderDetailModel model;

    public OrderDetailPresenterImpl() {
        model = new OrderDetailModel(this);
    }
    @Override
    public void requestOrderDetail(Context context, String orderNo) {
        // With no view attached, no request is sent.
        if(isViewAttached()){
            getView().showPageLoading();
            model.requestGetOrderDetail(context,orderNo);
        }
    }

    @Override
    public void OnRequestOrderDetailFail(String errorMsg) {
        if(isViewAttached()){
            // Failure only stops loading, and the view's callback decides how to show the error.
            getView().stopPageLoading();
            getView().OnRequestOrderDetailFail(errorMsg);
        }
    }

    @Override
    public void OnRequestOrderDetailSuccess(OrderInfo orderInfo) {
        if(isViewAttached()){
            getView().stopPageLoading();
            getView().OnRequestOrderDetailSuccess(orderInfo);
        }
    }
}
