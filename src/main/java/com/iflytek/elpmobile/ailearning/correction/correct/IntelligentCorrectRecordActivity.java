/*
 * Lists the user's past correction records with pull-to-refresh and paged load-more. onCreate
 * shows the loading prompt and asks the presenter for the first page, answered by showRecords. A
 * pull calls loadLatestRecords, answered by showLatestRecord, which replaces the list. Load-more
 * passes the id of the last shown record to searchRecords, answered by showSearchResult, which
 * appends. Tapping a row opens its correction result web page and reports the record id.
 */
package com.iflytek.elpmobile.ailearning.correction.correct;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.correction.correct.mode.CorrectRecord;
import com.iflytek.elpmobile.ailearning.correction.correct.presenter.CorrectRecordContract;
import com.iflytek.elpmobile.ailearning.correction.correct.presenter.CorrectRecordPresenter;
import com.iflytek.elpmobile.ailearning.network.ApiUrls;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.mvp.MvpActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.pocket.ui.PocketWebDetailActivity;
import com.iflytek.elpmobile.pocket.ui.widget.pagelist.dropfresh.PocketRefreshFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;

/**
 * 智能批改记录页面
 */
public class IntelligentCorrectRecordActivity extends MvpActivity<CorrectRecordContract.RecordView, CorrectRecordContract.RecordPresenterBase> implements
        CorrectRecordContract.RecordView,
        ExceptionalSituationPromptView.OnPromptClickListener {
    private CorrectRecordAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ExceptionalSituationPromptView promptView;
    private SmartRefreshLayout refreshLayout;

    /**
     * Pull-to-refresh result. A null record means the refresh failed, and the loaded list is kept.
     */
    @Override
    public void showLatestRecord(CorrectRecord correctRecord) {
        // The refresh indicator is stopped before any check, so it also stops when the refresh
        // failed.
        refreshLayout.finishRefresh();
        if (correctRecord == null) {
            return;
        }
        // An empty page shows the no-data prompt, but the adapter is still reset, clearing any
        // rows shown before.
        if (correctRecord.correctPage == null || correctRecord.correctPage.size() == 0) {
            promptView.showTextWithImage("暂无数据", R.drawable.zxb_icon_nodata);
        } else {
            promptView.hidePrompt();
        }
        if (adapter != null) {
            adapter.setRecords(correctRecord != null ? correctRecord.correctPage : null);
        }
    }

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent starter = new Intent(context, IntelligentCorrectRecordActivity.class);
        context.startActivity(starter);
    }


    private void initData() {
        promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        getPresenter().loadRecords();
    }

    private void initView() {
        recyclerView = findViewById(R.id.rv_record);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // An anonymous subclass fills in the adapter's empty click method.
        adapter = new CorrectRecordAdapter() {
            @Override
            public void onItemClick(CorrectRecord.RecordInfo record, int position) {
                super.onItemClick(record, position);
                if (record == null) {
                    return;
                }
                // Same result URL as after a fresh correction: the base URL, then
                // ?recordId=<id>&toolbarVisibility=0.
                String url = String.format("%s?recordId=%s&toolbarVisibility=0", ApiUrls.englishWritingCorrectUrl, record.recordId);
                PocketWebDetailActivity.launch(
                        IntelligentCorrectRecordActivity.this,
                        url,
                        ""
                );
                HashMap<String, String> params = new HashMap<>();
                params.put("recordId", record.recordId);
                LogInfoClient.getInstance().report("ax_engComp_correctHistory_click", "1001", params);
            }
        };
        recyclerView.setAdapter(adapter);
        promptView = findViewById(R.id.prompt_view);
        promptView.setOnClickRefreshListener(this);
        refreshLayout = findViewById(R.id.refresh_layout);
        // Refresh and load-more both go through the presenter; their answers come back in
        // showLatestRecord and showSearchResult.
        refreshLayout.setOnRefreshListener(refreshLayout -> getPresenter().loadLatestRecords());
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Look up the last row: with 12 rows that is position 11. With no rows, position 0
            // gives null and an empty id is sent.
            CorrectRecord.RecordInfo lastRecord = adapter != null ? adapter.getRecord(Math.max(adapter.getItemCount() - 1, 0)) : null;
            getPresenter().searchRecords(lastRecord != null ? lastRecord.id : "");
        });
        // Load-more fires only on an explicit pull up, and is still allowed when a short list does
        // not fill the screen.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setRefreshFooter(new PocketRefreshFooter(this));
    }

    @NonNull
    @Override
    public CorrectRecordContract.RecordPresenterBase createPresenter() {
        return new CorrectRecordPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_learning_composition_correct_record);
        initView();
        // initView must come first, since initData uses promptView and the loaded records go into
        // the adapter it creates.
        initData();
    }


    @Override
    public void promptClick() {
        initData();
    }

    @Override
    public void showSearchResult(CorrectRecord correctRecord) {
        // Stop the footer before the null check so a failed page still ends the loading state; a
        // failed page adds nothing and keeps the current rows.
        refreshLayout.finishLoadMore();
        if (adapter != null && correctRecord != null) {
            adapter.addRecords(correctRecord.correctPage);
        }
    }

    @Override
    public void showRecords(CorrectRecord correctRecord) {
        if (correctRecord == null) {
            // Only the initial load shows a failure state; tapping it calls promptClick, which
            // runs initData again.
            promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
            return;
        }
        if (correctRecord.correctPage == null || correctRecord.correctPage.size() == 0) {
            promptView.showTextWithImage("暂无数据", R.drawable.zxb_icon_nodata);
        } else {
            promptView.hidePrompt();
        }
        if (adapter != null) {
            adapter.setRecords(correctRecord.correctPage);
        }
    }
}
