/*
 * Lists complaint replies page by page, with load-more from the footer and pull-to-refresh turned
 * off. onCreate builds the views, shows the loading prompt and requests the first page. Each
 * request passes isRefresh to the presenter, and the callbacks use it to choose the result: a
 * failed first load hides the list behind a retry prompt, while a failed load-more only ends the
 * footer and shows a toast. Tapping a row opens the detail screen for that record.
 */
package com.iflytek.elpmobile.ailearning.ui.complaint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.complaint.contract.ComplaintReplyListContract;
import com.iflytek.elpmobile.ailearning.ui.complaint.presenter.ComplaintReplyListPresenter;
import com.iflytek.elpmobile.ailearning.ui.feedback.FeedBackInfo;
import com.iflytek.elpmobile.framework.mvp.MvpActivity;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.pocket.ui.widget.pagelist.dropfresh.PocketRefreshFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.List;

public class ComplaintReplyListActivity extends MvpActivity<ComplaintReplyListContract.ComplaintReplyListView, ComplaintReplyListContract.ComplaintReplyPresenter>
        implements ComplaintReplyListContract.ComplaintReplyListView, ComplaintReplyListAdapter.OnReplyClickListener {

    private HeadView headView;

    private RecyclerView replyRecycler;

    private ExceptionalSituationPromptView promptView;

    private SmartRefreshLayout refreshLayout;

    private ComplaintReplyListAdapter replyAdapter;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, ComplaintReplyListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framework_reply_list);
        initView();
        // true asks for the first page; load-more passes false.
        loadReplies(true);
    }

    private void loadReplies(boolean isRefresh) {
        getPresenter().loadReplyList(this, isRefresh);
    }

    private void initView() {
        headView = findViewById(R.id.head_view);
        headView.setHeadTitle("小鹰回复");
        replyRecycler = findViewById(R.id.rv_reply);
        promptView = findViewById(R.id.espv);
        refreshLayout = findViewById(R.id.smart_layout);

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadReplies(false);
            }
        });

        // Load-more waits for a pull, content ignores touches while a request runs, and the footer
        // works even when the list does not fill the screen.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setRefreshFooter(new PocketRefreshFooter(this));
        // FOOTER turns pull-to-refresh off and load-more on.
        setDropMode(DropdownFreshView.DropMode.FOOTER);

        // This activity is the row-click listener.
        replyAdapter = new ComplaintReplyListAdapter(this, this);
        replyRecycler.setLayoutManager(new LinearLayoutManager(this));
        replyRecycler.setAdapter(replyAdapter);

        promptView.setOnClickRefreshListener(new ExceptionalSituationPromptView.OnPromptClickListener() {
            @Override
            public void promptClick() {
                // Retry shows the loading state again and reloads from the first page.
                promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
                loadReplies(true);
            }
        });
        // The list stays behind this loading prompt until dismissLoading hides it.
        promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
    }

    @NonNull
    @Override
    public ComplaintReplyListContract.ComplaintReplyPresenter createPresenter() {
        return new ComplaintReplyListPresenter();
    }

    @Override
    public void requestReplySuccess(boolean isRefresh, List<FeedBackInfo> replies, int total) {
        if (replyAdapter != null) {
            //设置当前List的总数，展示和非展示"到底了"样式用
            replyAdapter.setReplyCount(total);
            replyAdapter.updateData(isRefresh, replies);
        }
    }

    @Override
    public void requestReplyListFail(boolean isRefresh) {
        // A first-load failure hides the list and shows the failed prompt, whose tap retries
        // through promptClick.
        if (isRefresh) {
            refreshLayout.setVisibility(View.GONE);
            promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
        } else {
            finishRefreshing();
            ToastUtils.showWarning(this, "获取失败", 2000);
        }
    }

    /**
     * Ends both the refresh and the load-more indicators so neither spinner stays on.
     */
    public void finishRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void refreshReplyList() {
        // DISABLE turns off both gestures, so no further page can be pulled.
        setDropMode(DropdownFreshView.DropMode.DISABLE);
    }

    @Override
    public void showEmptyView() {
        if (promptView != null) {
            // Hides the list and shows the empty text and image in its place.
            refreshLayout.setVisibility(View.GONE);
            promptView.showTextWithImage(getResources().getString(R.string.str_feedback_empty_tips), R.drawable.ic_feedback_reply_list_empty);
        }
    }

    @Override
    public void onReplyClick(FeedBackInfo feedBack) {
        // Rapid repeat taps, as ClickFilter judges them, do not open a second detail screen.
        if (!ClickFilter.isRapidDefaultClick()) {
            ComplaintDetailActivity.start(this, feedBack);
        }
    }

    @Override
    public void dismissLoading() {
        // Ends the indicators first, then swaps the prompt for the list.
        finishRefreshing();
        if (promptView != null) {
            promptView.hidePrompt();
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置下拉框拉模式
     */
    public void setDropMode(DropdownFreshView.DropMode dropMode) {
        // ALL enables both gestures, HEAD only refresh, FOOTER only load-more, and any other mode
        // neither.
        if (dropMode == DropdownFreshView.DropMode.ALL) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
        } else if (dropMode == DropdownFreshView.DropMode.HEAD) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(false);
        } else if (dropMode == DropdownFreshView.DropMode.FOOTER) {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
        }
    }

}
