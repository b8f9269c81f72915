/*
 * Shows page loading, asks a LogisticsDetailModel (with this presenter as its callback) for the
 * logistics, and passes the result to the view. Every step checks isViewAttached, so a result that
 * arrives after the view has detached is dropped.
 */
package com.iflytek.elpmobile.pocket.ui.order.list.presenter;

import android.content.Context;

import com.iflytek.elpmobile.pocket.ui.order.list.LogisticsDetailContract;
import com.iflytek.elpmobile.pocket.ui.order.list.model.LogisticsDetailModel;
import com.iflytek.elpmobile.pocket.ui.order.list.model.OrderLogistics;

public class LogisticsDetailPresenterImpl extends LogisticsDetailContract.LogisticsDetailPresenter implements LogisticsDetailModel.OnLogisticsDetailModelCallback {

    private LogisticsDetailModel model;

    public LogisticsDetailPresenterImpl() {
        this.model = new LogisticsDetailModel(this);
    }
    @Override
    public void requestLogisticsDetail(Context context, String orderNo, String couponName) {
        if (isViewAttached()) {
            getView().showPageLoading();
            model.getLogisticsDetail(context,orderNo,couponName);
        }
    }

    @Override
    public void onGetLogisticsDetailFail(String errorMsg) {
        // On failure the page switches to its network-error-with-refresh state before the message
        // is forwarded.
        if (isViewAttached()) {
            getView().showNetworkErrorWithRefresh();
            getView().onGetLogisticsDetailFail(errorMsg);
        }
    }

    @Override
    public void onGetLogisticsDetailSuccess(OrderLogistics logistics) {
        if (isViewAttached()) {
            getView().stopPageLoading();
            getView().onGetLogisticsDetailSuccess(logistics);
        }
    }
}
