/*
 * Loads the order list in pages of 10. loadOrderList resets or advances the page and asks
 * NewOrderListModel for that page. The success callback sets the drop mode, shows the empty view
 * or works out whether more pages remain, removes orders already loaded, and shows the rest.
 * orders keeps every order accepted since the last refresh.
 */
package com.iflytek.elpmobile.pocket.ui.order.list.presenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.app.zxcorelib.utils.AppFlavor;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.pocket.ui.order.list.contract.OrderListMvpContract;
import com.iflytek.elpmobile.pocket.ui.order.list.model.NewOrderListModel;
import com.iflytek.elpmobile.pocket.ui.order.list.model.OrderInfo;
import com.iflytek.elpmobile.pocket.ui.order.list.model.OrderStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OrderListPresenter extends OrderListMvpContract.OrderListPresenter implements NewOrderListModel.OnOrderListModelCallback {

    private NewOrderListModel model;
    private int page = 1;
    private static final int PAGE_SIZE = 10;
    /**
     * Orders accepted since the last refresh. Each new page is checked against these for
     * duplicates.
     */
    private List<OrderInfo> orders;

    public OrderListPresenter() {
        this.orders = new ArrayList<>();
        this.model = new NewOrderListModel(this);
    }

    @Override
    public void loadOrderList(Context context, boolean isRefresh, OrderStatus orderStatus) {
        // The page number changes before the request is made. The fail and empty-result paths step
        // it back.
        if(isRefresh){
            orders.clear();
            page = 1;
        } else {
            page ++;
        }
        if (isViewAttached()) {
            model.requestCourseList(context, isRefresh, orderStatus, page, PAGE_SIZE);
        }
    }

    @Override
    public void onMessage(Message message) {
        int what = message.what;
        // these messages currently trigger no update
        if (what == 7007 || what == 7012 || what == 7013) {
            isViewAttached();
        }
    }

    @Override
    public void OnRequestOrderListFail(boolean isRefresh, String errorMsg) {
        if (isViewAttached()) {
            // Steps back the page that failed, never going below 1. A failed refresh goes from
            // page 1 to 0 and is then reset to 1.
            page --;
            if (page < 1)
                page = 1;
            getView().requestCourseListFailure(isRefresh);
        }
    }

    @Override
    public void OnRequestOrderListSuccess(boolean isRefresh, List<OrderInfo> orderList) {
        if (isViewAttached()) {
            if (isRefresh) {
                getView().setDropMode(DropdownFreshView.DropMode.ALL);
            }
            if (AppFlavor.isEmpty(orderList)) {
                if (isRefresh)
                    getView().showEmptyView();
                // An empty page steps the counter back, so the next load-more asks for the same
                // page again: an empty page 3 leaves page at 2, and the next load-more requests 3.
                page --;
            }
            boolean noMore;
            // Fewer than 10 items means this is the last page. For example, 7 items sets noMore
            // and limits dragging to the head.
            if (AppFlavor.isEmpty(orderList) || orderList.size() < PAGE_SIZE) {
                noMore = true;
                getView().setDropMode(DropdownFreshView.DropMode.HEAD);
            } else {
                noMore = false;
            }
            // removeDuplicateOrders changes orderList in place, so the next line stores only the
            // orders that were kept.
            getView().showOrderList(isRefresh, removeDuplicateOrders(orderList), noMore);
            //保存订单
            orders.addAll(orderList);
        }
    }

    /**
     * Removes from the given list, in place, each order whose id matches a stored order under
     * TextUtils.equals. Null entries are kept. A refresh clears orders first, so a refreshed first
     * page is never filtered.
     */
    private List<OrderInfo> removeDuplicateOrders(List<OrderInfo> orderList) {
        Iterator<OrderInfo> iterator = orderList.iterator();
        while (iterator.hasNext()) {
            OrderInfo orderInfo = iterator.next();
            for (OrderInfo info : orders) {
                if (info != null && orderInfo != null) {
                    if (TextUtils.equals(info.getOrderId(), orderInfo.getOrderId())) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        return orderList;
    }


}
