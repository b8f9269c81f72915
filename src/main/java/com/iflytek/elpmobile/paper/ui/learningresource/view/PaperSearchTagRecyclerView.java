/*
 * A RecyclerView that serves as the view of the paper-search tag MVP set. It creates its presenter
 * through ViewMvpDelegate and shows popular and history tags through a
 * SecretPaperSearchTagAdapter. It forwards a tapped tag and a confirmed history clear to the
 * presenter. Only the constructor taking paperType and subject builds the layout manager, adapter
 * and delegate; the other constructors leave them unset. Attaching to a window binds the presenter
 * and starts the popular-tag load, and detaching tells the delegate.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.framework.mvp.delegate.MvpDelegateCallback;
import com.iflytek.elpmobile.framework.mvp.delegate.ViewMvpDelegate;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.SecretPaperSearchTagAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;
import com.iflytek.elpmobile.paper.ui.search.SearchKeywordListener;
import com.iflytek.elpmobile.paper.ui.search.SearchListenerHolder;

import java.util.List;

public class PaperSearchTagRecyclerView extends RecyclerView implements PaperSearchTagMvpContract.PaperSearchTagMvpView,
        MvpDelegateCallback<PaperSearchTagMvpContract.PaperSearchTagMvpView, PaperSearchTagMvpContract.PaperSearchTagPresenter>,
        SearchListenerHolder, SecretPaperSearchTagAdapter.HistoryClearListener {


    private PaperSearchTagMvpContract.PaperSearchTagPresenter presenter;
    private ViewMvpDelegate<PaperSearchTagMvpContract.PaperSearchTagMvpView, PaperSearchTagMvpContract.PaperSearchTagPresenter> presenterHolder;
    private SubjectBean subject;
    private int paperType;
    private SecretPaperSearchTagAdapter adapter;

    private final String logTag = PaperSearchTagRecyclerView.class.getSimpleName();

    public PaperSearchTagRecyclerView(Context context) {
        this(context, null);
    }

    /**
     * subject and paperType must be set before setupView, which reads the subject's code for the
     * adapter. createPresenter later passes the same two values.
     */
    public PaperSearchTagRecyclerView(Context context, int paperType, SubjectBean subject) {
        this(context);
        this.subject = subject;
        this.paperType = paperType;
        setupView();
    }

    public PaperSearchTagRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaperSearchTagRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void showClearHistoryDialog() {
        // The presenter's clearHistory runs only after the user confirms, and only when a
        // presenter is bound.
        CommonDialog.showConfirmDialog(getContext(), "确定删除全部历史记录？", null, new CommandCallback() {
            @Override
            public void commandHandler() {
                if (getPresenter() != null) {
                    getPresenter().clearHistory();
                }
            }
        });
    }

    private void setupView() {
        // Fills the parent in both directions and paints an opaque white background behind the
        // list.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setLayoutManager(new LinearLayoutManager(getContext()));
        setHasFixedSize(true);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setBackgroundColor(0xffffffff);
        // This view is passed twice, once as the MVP view and once as the MvpDelegateCallback that
        // supplies createPresenter, getPresenter and setPresenter.
        presenterHolder = new ViewMvpDelegate<>(this, this);
        // Because this view implements HistoryClearListener, the adapter reports history-clear
        // taps back through onClearHistory.
        adapter = new SecretPaperSearchTagAdapter(subject.getCode(), paperType, this);
        setAdapter(adapter);
    }

    @Override
    public void onTagSelected(String tag) {
        if (getPresenter() != null) {
            getPresenter().searchTag(tag);
        }
    }

    @Override
    public void showLoadTagsFail(Boolean aBoolean, String msg) {

    }

    @Override
    public void onClearHistory() {
        showClearHistoryDialog();
    }

    @Override
    public void showTags(List<String> mHotTagList, List<String> mHistoryTagList) {
        // The null check covers views built without setupView, where no adapter exists.
        if (adapter != null) {
            adapter.setData(mHotTagList, mHistoryTagList);
        }
    }

    @Override
    public boolean setSearchListener(SearchKeywordListener listener) {
        if (adapter != null) {
            adapter.setSearchKeywordListener(listener);
        }
        // Returns false in every case, even after the listener has been handed to the adapter.
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        Logger.log(logTag, "PaperSearchTagRecyclerView onAttachedToWindow");
        super.onAttachedToWindow();
        // The delegate learns of the attach after super runs. The popular-tag request then goes to
        // the presenter stored through setPresenter.
        presenterHolder.onAttachedToWindow();
        // 请求数据
        getPresenter().loadPopularTags();
    }

    @Override
    protected void onDetachedFromWindow() {
        Logger.log(logTag, "PaperSearchTagRecyclerView onDetachedFromWindow");
        super.onDetachedFromWindow();
        // Mirrors the attach: the delegate learns of the detach after the framework's own
        // handling.
        presenterHolder.onDetachedFromWindow();
    }

    @Override
    public PaperSearchTagMvpContract.PaperSearchTagMvpView getMvpView() {
        return this;
    }

    @NonNull
    @Override
    public PaperSearchTagMvpContract.PaperSearchTagPresenter createPresenter() {
        // Each call builds a fresh presenter from this view's context, paperType and subject. The
        // name resolves to a class in this package, not to the abstract contract type, which
        // cannot be instantiated.
        return new PaperSearchTagPresenter(getContext(), paperType, subject);
    }

    @Override
    public PaperSearchTagMvpContract.PaperSearchTagPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(PaperSearchTagMvpContract.PaperSearchTagPresenter presenter) {
        this.presenter = presenter;
    }
}
