/*
 * Declares the MVP contract for a paged voucher list. The presenter loads a page of vouchers for a
 * status or redeems an exchange code, and the model declares the matching fetch and exchange
 * calls. The view also implements the model's callback interface, so the same object that receives
 * model results starts and stops the local and page loading indicators.
 */
package com.iflytek.elpmobile.ailearning.ui.wallet;

import android.content.Context;

import com.iflytek.elpmobile.ailearning.ui.wallet.model.VoucherListModel;
import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;

/**
 * 抵扣券列表契约类
 */
public class VoucherListContract {

    /**
     * VoucherListView
     */
    public interface VoucherListView extends MvpView, VoucherListModel.OnVoucherListModelCallback {
        void stopLocalLoading();
        void stopPageLoading();
        void showLocalLoading(String text);
    }

    /**
     * IVoucherListModel
     */
    public interface IVoucherListModel{
        void getVoucherList(String status,Context context,int page,int pageSize,int flag);
        void sendexchangeVoucher(Context context, String exchangeCode,String status);
    }

    /**
     * VoucherListPresenter
     */
    public static abstract class VoucherListPresenter extends BasePresenter<VoucherListView> {
        /**
         * The last parameter is named position here but flag on the model's getVoucherList, so
         * callers should check which value an implementation forwards.
         */
        public abstract void loadVouchers(String status,Context context,int pageIndex,int pageSize,int position);
        public abstract void exchangeVoucher(Context context, String exchangeCode,String status);
    }

}
