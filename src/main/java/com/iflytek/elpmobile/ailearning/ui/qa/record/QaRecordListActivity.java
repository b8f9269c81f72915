/*
 * Screen listing chat records for one subject, paged through a pull-to-refresh layout. On creation
 * it asks the presenter for subjects. When they arrive it picks a default, shows that subject's
 * name in the header and loads the first page. Each record request carries the subject code, the
 * lastTag cursor and a drop mode: ALL for a full reload, HEAD for pull-down and FOOTER for
 * pull-up. The result handlers use that mode to decide whether adapter rows are replaced or
 * appended and which gestures stay enabled. Tapping the header name opens a subject filter, and
 * tapping a record opens its details screen.
 */
package com.iflytek.elpmobile.ailearning.ui.qa.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.view.QaRecordFilterView;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.mvp.MvpActivity;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.pocket.ui.base.adapter.SpaceItemDecoration;
import com.iflytek.elpmobile.pocket.ui.widget.pagelist.dropfresh.PocketRefreshFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 问答提问记录列表界面
 */
public class QaRecordListActivity extends MvpActivity<QaRecordContract.QaRecordView, QaRecordContract.QaRecordBasePresenter>
        implements QaRecordContract.QaRecordView, QaRecordFilterView.SubjectSelectListener, ExceptionalSituationPromptView.OnPromptClickListener,
        View.OnClickListener, QaChatRecordAdapter.OnRecordClickListener, OnRefreshListener, OnLoadMoreListener {

    private ImageView backImage;
    private TextView rightText;

    private ExceptionalSituationPromptView promptView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private QaRecordFilterView filterView;

    private QaChatRecordAdapter adapter;
    /**
     * The selected subject, which stays null until subjects load; loadRecords then sends an empty
     * code.
     */
    private QaSubject subject;
    /**
     * Paging cursor copied from the last successful response. It is never null, because responses
     * are normalized into it.
     */
    private String lastTag = "";
    /**
     * Set once subjects have been bound. promptClick reads it to choose between retrying the
     * subject list and retrying the records.
     */
    private boolean subjectsLoaded = false;

    private void initView() {
        backImage = findViewById(R.id.head_back_img);
        rightText = findViewById(R.id.head_right_tx);

        promptView = findViewById(R.id.prompt_view);
        refreshLayout = findViewById(R.id.smart_layout);
        recyclerView = findViewById(R.id.rv_qa_record);
        recyclerView.setHasFixedSize(true);

        filterView = findViewById(R.id.view_qa_filter);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Load-more only runs on an explicit pull, and content is blocked while either request
        // runs so taps cannot land on rows that are being replaced. Pulling up still works when a
        // short list does not fill the screen.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setRefreshFooter(new PocketRefreshFooter(this));
        // 设置初始刷新模式
        setRefreshMode(DropdownFreshView.DropMode.ALL);

        promptView.setPromptViewTop(true);
        promptView.setBGColor(getResources().getColor(R.color.color_f2f2f2));
        promptView.setOnClickRefreshListener(this);
        backImage.setOnClickListener(this);
        rightText.setOnClickListener(this);

        filterView.setListener(this);

        adapter = new QaChatRecordAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.px24), 1));
        recyclerView.setAdapter(adapter);
        adapter.setRecordClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qa_record_list);

        initView();

        // Records are not requested here; onSubjectsLoaded starts the first page once a subject
        // has been picked.
        loadSubjects();
    }

    private void loadSubjects() {
        getPresenter().loadSubjects(this);
    }

    private void loadRecords(DropdownFreshView.DropMode mode) {
        if (mode == DropdownFreshView.DropMode.ALL) {
            // Only a full reload shows the full-screen loading prompt; the pull gestures rely on
            // the layout's own indicators.
            promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        }
        // Only HEAD clears the cursor here. ALL sends whatever lastTag holds, which is why
        // onSubjectSelected empties it before calling.
        if (mode == DropdownFreshView.DropMode.HEAD) {
            lastTag = "";
        }
        getPresenter().loadRecords(this, subject != null ? subject.getCode() : "", lastTag, mode);
    }

    private void showSubjectName() {
        rightText.setVisibility(View.VISIBLE);
        // Requires subject to be non-null; it is only called after pickDefaultSubject has set it.
        rightText.setText(subject.getName());
    }

    private void showLoadFailed() {
        if (promptView != null) {
            promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
        }
    }

    private void reloadFirstPage() {
        loadRecords(DropdownFreshView.DropMode.ALL);
    }

    private void finishLoading(DropdownFreshView.DropMode mode) {
        // Both gestures are re-enabled first, and onRecordsLoaded narrows them afterwards. After a
        // failure both stay enabled.
        setRefreshMode(DropdownFreshView.DropMode.ALL);
        // Each mode ends its own indicator: ALL hides the prompt, HEAD ends the pull-down refresh,
        // and any other mode ends the load-more footer.
        if (mode == DropdownFreshView.DropMode.ALL) {
            if (promptView.isPromptShowing()) {
                promptView.hidePrompt();
            }
        } else if (mode == DropdownFreshView.DropMode.HEAD) {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
        } else {
            if (refreshLayout != null) {
                refreshLayout.finishLoadMore();
            }
        }
    }

    @NonNull
    @Override
    public QaRecordContract.QaRecordBasePresenter createPresenter() {
        return new QaRecordPresenter();
    }

    @Override
    public void onShowLoading(String message) {

    }

    @Override
    public void onDismissLoading() {

    }

    @Override
    public void onSubjectsLoaded(List<QaSubject> subjects) {
        // A null or empty subject list is treated as a failure and shows the retry prompt.
        // Otherwise a default is chosen and bound before the first page is requested, so the
        // request carries that subject's code.
        if (!CollectionUtils2.isEmpty(subjects)) {
            subject = pickDefaultSubject(subjects);
            filterView.bindSubjects(subjects, subject.getCode());
            subjectsLoaded = true;
            showSubjectName();
            reloadFirstPage();
        } else {
            showLoadFailed();
        }
    }

    @Override
    public void onSubjectsFailed(int code, String msg) {
        showLoadFailed();
    }

    @Override
    public void onRecordsLoaded(QaChatRecordResponse response, DropdownFreshView.DropMode mode) {
        finishLoading(mode);
        // The list is made visible again because a first-page failure sets it INVISIBLE.
        refreshLayout.setVisibility(View.VISIBLE);
        // A null response still ends the loading indicators, but it leaves lastTag and the adapter
        // unchanged.
        if (response == null) {
            return;
        }
        // A null or empty cursor from the server is stored as "", so lastTag is never null when it
        // is sent.
        lastTag = TextUtils.isEmpty(response.getLastTag()) ? "" : response.getLastTag();
        // ALL and HEAD both replace the list; FOOTER appends to it.
        if (mode == DropdownFreshView.DropMode.ALL || mode == DropdownFreshView.DropMode.HEAD) {
            if (CollectionUtils2.isEmpty(response.getChats())) {
                // An empty first page turns off both gestures, clears the rows and shows the
                // no-data prompt in place of the list.
                setRefreshMode(DropdownFreshView.DropMode.DISABLE);
                adapter.setList(null);
                promptView.showTextWithImage("暂无数据", R.drawable.zxb_icon_nodata);
            } else {
                // complete decides paging. For example, complete == 1 passes false to the adapter
                // and sets HEAD, so only pull-down remains. Any other value passes true and sets
                // ALL, which keeps load-more available.
                adapter.replaceRecords(response.getChats(), response.getComplete() != 1);
                setRefreshMode(response.getComplete() == 1 ? DropdownFreshView.DropMode.HEAD : DropdownFreshView.DropMode.ALL);
            }
        } else {
            if (CollectionUtils2.isEmpty(response.getChats())) {
                // An empty further page appends nothing, passes false, and leaves only pull-down
                // enabled.
                adapter.appendRecords(null, false);
                setRefreshMode(DropdownFreshView.DropMode.HEAD);
            } else {
                adapter.appendRecords(response.getChats(), response.getComplete() != 1);
                setRefreshMode(response.getComplete() == 1 ? DropdownFreshView.DropMode.HEAD : DropdownFreshView.DropMode.ALL);
            }
        }
    }

    @Override
    public void onRecordsFailed(int code, String msg, DropdownFreshView.DropMode mode) {
        finishLoading(mode);
        // First-page failures hide the list and show the retry prompt; load-more failures keep the
        // list and only toast the server message.
        if (mode == DropdownFreshView.DropMode.ALL || mode == DropdownFreshView.DropMode.HEAD) {
            refreshLayout.setVisibility(View.INVISIBLE);
            showLoadFailed();
        } else {
            ToastUtils.showToast(getApplicationContext(), msg, 0);
        }
    }

    @Override
    public void promptClick() {
        if (OSUtils.isNetworkAvailable(this)) {
            // While subjects have never loaded there is no subject to query, so the retry requests
            // subjects; otherwise it reloads the first page of records.
            if (subjectsLoaded) {
                reloadFirstPage();
            } else {
                loadSubjects();
            }
        } else {
            ToastUtils.showToast(getApplicationContext(), "请检查网络", 2000);
        }
    }

    @Override
    public void onSubjectSelected(QaSubject subject) {
        // Records the chosen subject for analytics before switching to it.
        EmbeddingPointReporter.reportQaCard(subject.getName(), subject.getCode());
        rightText.setText(subject.getName());
        this.subject = subject;
        // The cursor is cleared so the new subject starts from its first page, since ALL mode
        // keeps lastTag as it is.
        lastTag = "";
        loadRecords(DropdownFreshView.DropMode.ALL);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.head_back_img) {
            finish();
        } else if (id == R.id.head_right_tx) {
            filterView.show();
        }
    }

    @Override
    public void onRecordClick(QaChatRecord record) {
        // Reports the record's fields for analytics, then opens the details screen with the
        // record's cid.
        EmbeddingPointReporter.reportQaCard(record.getCid(), record.getSubjectName(), record.getSubjectCode(),
                record.getStartTimeMillis(), record.getEndTimeMills(), record.getCcType(), record.getCcTypeName());
        QaRecordDetailsActivity.start(this, record.getCid());
    }

    /**
     * Maps a drop mode onto the two gestures: ALL enables both, HEAD enables refresh only, FOOTER
     * enables load-more only, and any other mode, such as DISABLE, enables neither.
     */
    public void setRefreshMode(DropdownFreshView.DropMode mode) {
        if (mode == DropdownFreshView.DropMode.ALL) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
        } else if (mode == DropdownFreshView.DropMode.HEAD) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(false);
        } else if (mode == DropdownFreshView.DropMode.FOOTER) {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Pull-down uses HEAD, which resets the cursor to reload from the top.
        loadRecords(DropdownFreshView.DropMode.HEAD);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // Pull-up uses FOOTER, which continues from the current lastTag.
        loadRecords(DropdownFreshView.DropMode.FOOTER);
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, QaRecordListActivity.class));
    }

    /**
     * Returns the first subject whose def is 1, or the first element if none is. For example, defs
     * [0, 1, 1] give the second subject. The list must not be empty; onSubjectsLoaded checks this
     * before calling.
     */
    private QaSubject pickDefaultSubject(List<QaSubject> list) {
        for (QaSubject sub : list) {
            if (sub.getDef() == 1) {
                return sub;
            }
        }
        return list.get(0);
    }

}
