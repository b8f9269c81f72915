/*
 * Hosts one tab of the order list, filtered by the OrderStatus passed in the arguments under
 * "orderType". Once the view exists, it wires a SmartRefreshLayout and a RecyclerView to an
 * OrderListAdapter, shows a page loader and asks the presenter for orders with refresh set. The
 * presenter answers through showOrderList, showEmptyView or requestCourseListFailure. Pull-down,
 * pull-up, retry and three message codes all go through loadOrders with a refresh flag. A
 * scroll-state flag shared with the adapter lets countdown ticks rebind rows only while the list
 * is idle.
 */
package com.iflytek.elpmobile.pocket.ui.order.list.view;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.BaseMvpLoadingFragment;
import com.iflytek.elpmobile.pocket.ui.order.list.contract.OrderListMvpContract;
import com.iflytek.elpmobile.pocket.ui.order.list.model.OrderInfo;
import com.iflytek.elpmobile.pocket.ui.order.list.model.OrderStatus;
import com.iflytek.elpmobile.pocket.ui.order.list.presenter.OrderListPresenter;
import com.iflytek.elpmobile.pocket.ui.widget.pagelist.dropfresh.PocketRefreshFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class OrderListFragment extends
        BaseMvpLoadingFragment<OrderListMvpContract.OrderListView, OrderListMvpContract.OrderListPresenter>
        implements OrderListMvpContract.OrderListView {

    private RecyclerView recyclerView;

    private OrderListAdapter adapter;

    private SmartRefreshLayout refreshLayout;

    private OrderStatus status;

    /**
     * Starts true so ticks are accepted before any scroll; the scroll listener writes it and the
     * adapter's checker reads it.
     */
    private boolean scrollIdle = true;

    /**
     * Pull-down, retry, the first load and messages pass true, and load-more alone passes false;
     * status stays null when no arguments were supplied.
     */
    private void loadOrders(boolean refresh) {
        getPresenter().loadOrderList(mContext, refresh, status);
    }

    private void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            status = (OrderStatus) bundle.getSerializable("orderType");
        }
        refreshLayout = findViewById(R.id.smart_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadOrders(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadOrders(false);
            }
        });
        // Load-more fires only on an explicit pull-up, not on reaching the bottom, and touches on
        // the content are blocked during both refresh and loading.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        // 设置底部加载更多视图
        refreshLayout.setRefreshFooter(new PocketRefreshFooter(getContext()));
        // Starting in HEAD mode keeps pull-up loading disabled until setDropMode is called with
        // another mode.
        setDropMode(DropdownFreshView.DropMode.HEAD);
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        // The checker reads scrollIdle on each tick, so it always sees the latest scroll state
        // without being registered again.
        adapter = new OrderListAdapter(getContext(), new OrderListAdapter.ActiveChecker() {
            @Override
            public boolean isActive() {
                return scrollIdle;
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Dragging and settling after a fling both clear the flag; only IDLE sets it
                // again.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        scrollIdle = true;
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        scrollIdle = false;
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        scrollIdle = false;
                        break;
                }
            }
        });
        // The page loader stays until showOrderList stops it.
        showPageLoading();
        loadOrders(true);
    }

    @Override
    public OrderListPresenter createPresenter() {
        return new OrderListPresenter();
    }

    public void finishLoading() {

        // The null checks cover calls made before initView has found the layout. Both the refresh
        // and the load-more indicators are finished, because the caller does not say which one was
        // running.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void setDropMode(DropdownFreshView.DropMode dropMode) {
        // ALL enables both gestures, HEAD allows only pull-down, and any other mode, including
        // null, allows only pull-up.
        if (dropMode == DropdownFreshView.DropMode.ALL) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
        } else if (dropMode == DropdownFreshView.DropMode.HEAD) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pocket_common_fragment_order_list_layout, null, false);
    }

    @Override
    public boolean onMessage(Message message) {
        switch (message.what) {
            // Each of these three message codes triggers a refresh, and the method returns false
            // in every case.
            case 7011:
            case 7012:
            case 7013: {
                loadOrders(true);
                break;
            }
            default:
                break;
        }
        return false;
    }

    @Override
    public void onTryRefreshAgain() {
        loadOrders(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void showOrderList(boolean isRefresh, List<OrderInfo> orders, boolean isLastPage) {
        // The indicators finish before the adapter changes, and the page loader stops afterwards,
        // even when a refresh returned no orders and the adapter kept its old list.
        finishLoading();
        adapter.appendOrders(isRefresh, orders, isLastPage);
        stopPageLoading();
    }

    @Override
    public void requestCourseListFailure(boolean refresh) {
        // A failed refresh falls back to HEAD mode and shows the error page with retry; a failed
        // load-more only stops the indicator and keeps the orders already shown.
        if (refresh) {
            setDropMode(DropdownFreshView.DropMode.HEAD);
            showNetworkErrorWithRefresh();
        }
        finishLoading();
    }

    @Override
    public void showEmptyView() {
        // Null if this is called before the view has been set up.
        if (adapter != null) {
            adapter.showEmpty();
        }
    }
}
