/*
 * Presenter between the voucher list view and VoucherListModel: view requests go to the model, and
 * model callbacks stop the view's loading indicator and then pass the result on. Every method
 * first checks isViewAttached, so with no view attached a request is not sent and a late result is
 * dropped.
 */
package com.iflytek.elpmobile.ailearning.ui.wallet.presenter;

import android.content.Context;

import com.iflytek.elpmobile.ailearning.ui.wallet.VoucherListContract;
import com.iflytek.elpmobile.ailearning.ui.wallet.model.VoucherInfo;
import com.iflytek.elpmobile.ailearning.ui.wallet.model.VoucherListModel;

import java.util.List;

public class VoucherListPresenterImpl extends VoucherListContract.VoucherListPresenter implements VoucherListModel.OnVoucherListModelCallback {
    /**
     * Created together with the presenter, which registers itself as the model's callback.
     */
    private VoucherListModel model = new VoucherListModel(this);

    @Override
    public void exchangeVoucher(Context context,String voucherID,String inviteCode) {
        if(isViewAttached()) {
            // The loading message is shown before the request so the success and failure callbacks
            // have an indicator to stop.
            getView().showLocalLoading("正在兑换...");
            model.sendexchangeVoucher(context,voucherID,inviteCode);
        }
    }

    @Override
    public void loadVouchers(String pullType, Context context, int vfdUserID, int pageIndex, int pageSize) {
        if (isViewAttached()) {
            // No loading indicator is shown here, though both list callbacks call stopPageLoading.
            model.getVoucherList(pullType, context, vfdUserID, pageIndex, pageSize);
        }
    }


    @Override
    public void OnExchangeVoucherSuccess() {
        if(isViewAttached()){
            getView().stopLocalLoading();
            getView().OnExchangeVoucherSuccess();
        }

    }

    @Override
    public void OnExchangeVoucherFail(String msg) {
        if(isViewAttached()){
            getView().stopLocalLoading();
            getView().OnExchangeVoucherFail(msg);
        }

    }

    @Override
    public void onGetVoucherListSuccess(String pullType, int pageIndex, List<VoucherInfo> voucherList) {
        if(isViewAttached()){
            getView().stopPageLoading();
            getView().onGetVoucherListSuccess(pullType,pageIndex,voucherList);
        }
    }

    @Override
    public void onGetVoucherListFail(String pullType, String message) {
        if(isViewAttached()){
            getView().stopPageLoading();
            getView().onGetVoucherListFail(pullType,message);
        }
    }
}
