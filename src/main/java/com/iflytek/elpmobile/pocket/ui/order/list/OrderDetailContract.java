/*
 * Groups the MVP types for the order detail screen: a presenter request and a model request keyed
 * by order id, and a view that also takes the model callback so results can be forwarded.
 */
package com.iflytek.elpmobile.pocket.ui.order.list;

import android.content.Context;

import com.iflytek.elpmobile.framework.ui.base.PageStateView;
import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.pocket.ui.order.list.model.OrderDetailModel;

public class OrderDetailContract {

    public static abstract class OrderDetailPresenter extends BasePresenter<OrderDetailView> {

        public abstract void requestOrderDetail(Context context, String orderId);

    }

    public interface OrderDetailView extends MvpView, PageStateView, OrderDetailModel.OnOrderDetailModelCallback {
    }

    public interface IOrderDetailModel {
        void requestGetOrderDetail(Context context, String orderId);
    }

}
