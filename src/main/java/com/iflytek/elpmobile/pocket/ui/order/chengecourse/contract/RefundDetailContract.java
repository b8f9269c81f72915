/*
 * Declares the types for the refund detail page. The view receives data through
 * RefundDetailCallback and shows state through PageStateView, plus a refund-status hook and
 * toasts. The presenter can load a refund's detail or cancel the refund.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse.contract;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.MultiViewPresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.ui.base.PageStateView;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.RefundDetailCallback;

public class RefundDetailContract {


    public interface IRefundDetailModel {


        void requestGetOrderDetail(Context context, String orderNo);
    }


    public interface RefundDetailView extends MvpView, PageStateView,RefundDetailCallback {


        void showRefundStatus();

        void onShowToast(String info);
    }


    public static abstract class RefundDetailPresenter extends MultiViewPresenter<RefundDetailView> {


        /**
         * This method needs both an order number and a refund number. The model's
         * requestGetOrderDetail accepts only the order number.
         */
        public abstract void loadRefundDetail(Context context,String orderNo,String refundNo);

        public abstract void cancelRefund(Context context,String orderNo,String refundNo);
    }


}
