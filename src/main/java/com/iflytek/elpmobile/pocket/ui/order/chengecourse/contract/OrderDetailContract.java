/*
 * Declares the types for the order detail page. The model requests the order detail and modifies
 * the order snapshot with a change reason. The view receives the detail or an error message and
 * drives loading, dialog, toast, refresh and submit controls. It can also close the page through
 * finishPage.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse.contract;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.MultiViewPresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.ui.base.PageStateView;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.DetailOrderInfo;

public class OrderDetailContract {


    public interface IOrderDetailModel {
        void requestGetOrderDetail(Context context, String orderNo);

        void modifyOrderSnapshot(Context context, String orderNo, String specialCourseId, String changeReason);
    }


    public interface OrderDetailView extends MvpView, PageStateView {


        void onRequestOrderDetailSuccess(DetailOrderInfo info);

        void onRequestOrderDetailFail(String error);


        void showOrderSnapshot(String reason1, String reason2);

        void dismissDialog();

        void setRefreshEnabled(boolean enable);

        void setSubmitEnabled(boolean enable);

        void finishPage();

        void showDialog(String title, String info);

        void hideLoading();

        void showLoading();

        // Toast
        void onShowToast(String info);
    }


    /**
     * The presenter declares five operations, while IOrderDetailModel backs only two of them.
     * fetchOrderStatus, modifyOrder and submitOrderChange therefore rely on whatever requests the
     * concrete presenter makes itself.
     */
    public static abstract class OrderDetailPresenter extends MultiViewPresenter<OrderDetailView> {


        public abstract void submitOrderChange(Context context, boolean isSubmit, String orderNo, String specialCourseId);


        public abstract void updateOrderSnapshot(Context context, String orderId, String courseId);



        public abstract void loadOrderDetail(Context context ,String orderNo);

        public abstract void fetchOrderStatus(Context context, String orderNo);

        public abstract void modifyOrder(Context context, String orderIds, String payTypeCode, String newOrderIds);
    }


}
