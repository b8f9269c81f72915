/*
 * Declares the view, model and presenter types of the paged order list in one place. The presenter
 * is bound to an OrderListView through BasePresenter. The model's requestCourseList takes an
 * offset and a limit. The isPullDown flag appears in loadOrderList, requestCourseList,
 * showOrderList and requestCourseListFailure. OrderStatus here is the package-level enum
 * (FINISHED, CANCEL, UNPAID), not the int-backed OrderInfo.OrderStatus.
 */
package com.iflytek.elpmobile.pocket.ui.order.list.contract;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.pocket.ui.order.list.model.OrderInfo;
import com.iflytek.elpmobile.pocket.ui.order.list.model.OrderStatus;
import com.iflytek.elpmobile.pocket.ui.widget.page.loadingview.IPageLoading;

import java.util.List;

/**
 * 基于MVP架构的订单列表契约
 */
public class OrderListMvpContract {

    //MVP View
    public interface OrderListView extends MvpView,IPageLoading{

        //显示空列表视图
        void showEmptyView();

        //显示订单列表
        void showOrderList(boolean isPullDown , List<OrderInfo> orderInfoList, boolean hasMore);

        //设置下拉模式
        void setDropMode(DropdownFreshView.DropMode dropMode);

        //请求订单列表失败
        void requestCourseListFailure(boolean isPullDown);

    }

    //MVP Model
    public interface IOrderListMvpModel {

        //请求订单列表
        void requestCourseList(Context context, boolean isPullDown, OrderStatus status, int offset , int limit);

    }

    //MVP Presenter
    public static abstract class OrderListPresenter extends BasePresenter<OrderListView> {

        /**
         * Takes no offset or limit, so an implementation must work them out itself before it calls
         * the model's requestCourseList.
         */
        public abstract void loadOrderList(Context context,boolean isPullDown, OrderStatus status);

    }
}
