/*
 * Hosts one status tab of the paper-analysis list. It reads the status from its arguments, wires a
 * SmartRefreshLayout and a RecyclerView to AnalyseListAdapter, and asks the presenter for pages.
 * Pull-down calls loadData(true) and pull-up calls loadData(false); the presenter answers through
 * showAnalyseList, showLoadFailed, showEmptyView and setDropMode. initView runs from
 * onViewCreated, because it looks views up, and it reads the status before the adapter is built,
 * because the adapter keeps the status it receives.
 */
package com.iflytek.elpmobile.ailearning.ui.paperanalyse.view;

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

import com.iflytek.elpmobile.ailearning.ui.paperanalyse.contract.AnalyseListMvpContract;
import com.iflytek.elpmobile.ailearning.ui.paperanalyse.model.AnalyseInfo;
import com.iflytek.elpmobile.ailearning.ui.paperanalyse.model.AnalyseStatus;
import com.iflytek.elpmobile.ailearning.ui.paperanalyse.presenter.AnalyseListPresenter;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.BaseMvpLoadingFragment;
import com.iflytek.elpmobile.pocket.ui.widget.pagelist.dropfresh.PocketRefreshFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class AnalyseListFragment extends BaseMvpLoadingFragment<AnalyseListMvpContract.AnalyseListView, AnalyseListMvpContract.BasePresenter>
        implements AnalyseListMvpContract.AnalyseListView {

    private AnalyseStatus status;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private AnalyseListAdapter adapter;
    /**
     * Tracks whether the list is at rest; the scroll listener writes it and the adapter's
     * IdleChecker reads it.
     */
    private boolean scrollIdle = true;


    /**
     * true asks for a fresh first page that replaces the rows; false asks for the next page to
     * append.
     */
    private void loadData(boolean isSuperRefresh) {
        getPresenter().loadAnalyseList(mContext, isSuperRefresh, status);
    }


    private void initView() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments the status stays null: the adapter then never shows its first-row
            // tip, and the empty view uses the unfinished text.
            status = (AnalyseStatus) arguments.getSerializable("statusType");
        }

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData(true);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadData(false);
            }
        });

        // Load-more fires only on an explicit pull-up, and content interaction is disabled while a
        // refresh or load is running.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setRefreshFooter(new PocketRefreshFooter(getContext()));

        // Starts with pull-down only; load-more stays off until the presenter switches the mode
        // through setDropMode.
        setDropMode(DropdownFreshView.DropMode.HEAD);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // 添加动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        // The checker reads the live scrollIdle field, so the adapter always sees the current
        // scroll state.
        adapter = new AnalyseListAdapter(getContext(), status, new AnalyseListAdapter.IdleChecker() {
            @Override
            public boolean isIdle() {
                return scrollIdle;
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle sets the flag true, and both dragging and settling set it false.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        //当屏幕停止滚动
                        scrollIdle = true;
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        //当屏幕滚动时且用户手指正在屏幕上操作时
                        scrollIdle = false;

                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        //由于用户的操作，屏幕产生惯性滑动时
                        scrollIdle = false;
                        break;
                }
            }

        });
        // The first load shows the full-page loader, which showAnalyseList or showLoadFailed later
        // replaces.
        showPageLoading();
        loadData(true);
    }


    @Override
    public AnalyseListPresenter createPresenter() {
        return new AnalyseListPresenter();
    }

    @Override
    public void showAnalyseList(boolean isSuperRefresh, List<AnalyseInfo> list, boolean isNoMore, boolean isHasAnyError) {
        // Spinners stop before the data is applied. The page loader is cleared only when the
        // presenter reports no error, so an error state stays on screen.
        finishRefreshAndLoad();
        adapter.setData(isSuperRefresh, list, isNoMore);
        if (!isHasAnyError) {
            stopPageLoading();
        }
    }

    public void finishRefreshAndLoad() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showLoadFailed(boolean isSuperRefresh) {
        // Only a failed full refresh switches to the network-error page and resets to pull-down
        // only; a failed load-more just stops its spinner and keeps the rows.
        if (isSuperRefresh) {
            setDropMode(DropdownFreshView.DropMode.HEAD);
            showNetworkErrorWithRefresh();
        }
        finishRefreshAndLoad();
    }

    @Override
    public void setDropMode(DropdownFreshView.DropMode dropMode) {
        // ALL enables both gestures and HEAD enables refresh only; any other value, null included,
        // enables load-more only.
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

    /**
     * Retrying from the error page reruns a full refresh.
     */
    @Override
    public void onTryRefreshAgain() {
        loadData(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void showEmptyView() {
        String notFinishEmpty = getResources().getString(R.string.str_paper_analyse_unfinish_empty);
        String finishEmpty = getResources().getString(R.string.str_paper_analyse_finished_empty);
        // Picks the finished or unfinished empty message by this tab's status, with a shared icon.
        showNetEmpty(status == AnalyseStatus.FINISHED ? finishEmpty : notFinishEmpty, R.drawable.ax_ic_analyse_empty);
    }

    @Override
    public boolean onMessage(Message msg) {
        // Returns false for every message this fragment receives.
        return false;
    }
}
