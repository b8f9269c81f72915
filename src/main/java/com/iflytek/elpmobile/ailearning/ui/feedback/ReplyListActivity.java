/*
 * Lists replies to the user's feedback page by page and opens a reply's detail on tap. onCreate
 * builds the views and asks the presenter for the first page; further pages come from pulling the
 * footer, which calls loadReplies(false). The presenter answers through requestReplySuccess,
 * requestReplyListFail, showEmptyView, showNoMoreData and dismissLoading, which switch between the
 * list and the full-screen prompt view. Pull-to-refresh stays off; only load-more is enabled until
 * all replies are shown.
 */
package com.iflytek.elpmobile.ailearning.ui.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.feedback.contract.ReplyListContract;
import com.iflytek.elpmobile.ailearning.ui.feedback.presenter.ReplyListPresenter;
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

@SuppressWarnings("all")
public class ReplyListActivity extends MvpActivity<ReplyListContract.View2, ReplyListContract
        .Presenter> implements ReplyListContract.View2, ReplyListAdapter.OnReplyClickListener {

    private HeadView headView;
    private RecyclerView replyList;
    private ExceptionalSituationPromptView promptView;
    private SmartRefreshLayout refreshLayout;
    private ReplyListAdapter replyAdapter;

    public static void launch(Context context) {
        Intent intent = new Intent(context, ReplyListActivity.class);
        context.startActivity(intent);
    }

    @NonNull
    @Override
    public ReplyListContract.Presenter createPresenter() {
        return new ReplyListPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framework_reply_list);
        initView();
        loadReplies(true);
    }

    /**
     * true is used for the first load and for prompt retries, false for footer loads.
     */
    private void loadReplies(boolean refresh) {
        getPresenter().loadReplyList(this, refresh);
    }

    private void initView() {
        headView = (HeadView) findViewById(R.id.head_view);
        headView.setHeadTitle("小鹰回复");

        replyList = (RecyclerView) findViewById(R.id.rv_reply);
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.espv);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_layout);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadReplies(false);
            }
        });
        // Load-more starts only on an explicit footer pull, and the content ignores touches while
        // a refresh or load runs.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        // Lets the footer pull work even when the first page does not fill the screen.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setRefreshFooter(new PocketRefreshFooter(this));
        // FOOTER mode disables pull-to-refresh and enables load-more.
        setDropMode(DropdownFreshView.DropMode.FOOTER);

        replyAdapter = new ReplyListAdapter(this, this);
        replyList.setLayoutManager(new LinearLayoutManager(this));
        replyList.setAdapter(replyAdapter);

        promptView.setOnClickRefreshListener(new ExceptionalSituationPromptView
                .OnPromptClickListener() {
            @Override
            public void promptClick() {
                // A retry shows the loading state again and restarts from the first page.
                promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
                loadReplies(true);
            }
        });
        // The prompt shows loading until the presenter responds.
        promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
    }

    @Override
    public void dismissLoading() {
        // Closes any running refresh or footer animation, then hides the prompt and shows the list
        // again.
        finishRefreshAndLoad();
        if (promptView != null) {
            promptView.hidePrompt();
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void requestReplyListFail(boolean isFirstPage) {
        // A failed first page replaces the list with a retry prompt. A failed later page keeps the
        // loaded items, ends the footer and shows a toast.
        if (isFirstPage) {
            refreshLayout.setVisibility(View.GONE);
            promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
        } else {
            finishRefreshAndLoad();
            ToastUtils.showErrorToast(this, "获取失败", 2000);
        }
    }

    @Override
    public void requestReplySuccess(boolean isFirstPage, List<FeedBackInfo> replies, int count) {
        if (replyAdapter != null) {
            // The total is set before the data so the adapter can mark the last item when it
            // binds.
            replyAdapter.setTotalCount(count);
            replyAdapter.updateData(isFirstPage, replies);
        }
    }

    /**
     * 全部回复已展示
     */
    @Override
    public void showNoMoreData() {
        // Turns off both gestures so no further pages can be requested.
        setDropMode(DropdownFreshView.DropMode.DISABLE);
    }

    @Override
    public void showEmptyView() {
        if (promptView != null) {
            // Hides the list and shows the empty-state text and image in the prompt view.
            refreshLayout.setVisibility(View.GONE);
            promptView.showTextWithImage(getResources().getString(R.string.str_feedback_empty_tips),
                    R.drawable.ic_feedback_reply_list_empty);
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
    public void onReplyClick(FeedBackInfo feedBack) {
        // Skips taps that follow a previous tap too quickly.
        if (!ClickFilter.isRapidDefaultClick()) {
            FeedBackDetailActivity.start(this, feedBack);
        }
    }

    /**
     * 设置刷新模式
     *
     * @param mode
     */
    public void setDropMode(DropdownFreshView.DropMode mode) {
        // ALL enables both gestures, HEAD only refresh, FOOTER only load-more, and any other mode
        // disables both.
        if (DropdownFreshView.DropMode.ALL == mode) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
        } else if (DropdownFreshView.DropMode.HEAD == mode) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(false);
        } else if (DropdownFreshView.DropMode.FOOTER == mode) {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
        }
    }
}
