/*
 * A vertical RecyclerView that displays and edits search history through a SearchTagPresenter
 * managed by a ViewMvpDelegate. Attaching to the window notifies the delegate and then loads tags,
 * and the presenter's loaded, saved and cleared callbacks push the list into the tag adapter. The
 * adapter's delete header opens a confirm dialog before the presenter clears everything, and
 * saveKeyword forwards new keywords to the presenter.
 */
package com.iflytek.elpmobile.pocket.ui.selfLearningSearch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.framework.mvp.delegate.MvpDelegateCallback;
import com.iflytek.elpmobile.framework.mvp.delegate.ViewMvpDelegate;
import com.iflytek.elpmobile.paper.ui.search.SearchKeywordListener;
import com.iflytek.elpmobile.pocket.ui.selfLearningSearch.contract.SearchTagContract.SearchTagPresenter;
import com.iflytek.elpmobile.pocket.ui.selfLearningSearch.contract.SearchTagContract.SearchTagView;
import com.iflytek.elpmobile.pocket.ui.selfLearningSearch.presenter.SelfLearningSearchTagPresenter;

import java.util.ArrayList;
import java.util.List;

public class SelfLearningSearchTagRecyclerView extends RecyclerView implements SelfLearningSearchTagAdapter.DeleteHistoryListener, MvpDelegateCallback<SearchTagView, SearchTagPresenter>, SearchTagView {
    private SearchTagPresenter presenter;
    private SelfLearningSearchTagAdapter tagAdapter;
    private ViewMvpDelegate<SearchTagView, SearchTagPresenter> presenterHelper;

    public SelfLearningSearchTagRecyclerView(Context context) {
        // Every constructor funnels into the three-argument one, so initView always runs.
        this(context, null);
    }

    private void showDeleteDialog() {
        // clearTags runs only after the user confirms, using the presenter as it stands at that
        // moment.
        CommonDialog.showConfirmDialog(getContext(), "确定删除全部历史记录？", null, new CommandCallback() {
            @Override
            public void commandHandler() {
                SelfLearningSearchTagRecyclerView.this.getPresenter().clearTags();
            }
        });
    }

    @Override
    public void onDeleteHistory() {
        showDeleteDialog();
    }

    @Override
    public void saveKeyword(String str) {
        // Uses whatever presenter the delegate set through setPresenter.
        getPresenter().saveTag(str);
    }

    @Override
    public void onTagsLoaded(List<String> tags) {
        // Skips work when the adapter is missing, turns a null list into an empty one, and catches
        // any exception so a bad load cannot crash the view.
        try {
            if (this.tagAdapter != null) {
                if (tags == null) {
                    tags = new ArrayList();
                }
                this.tagAdapter.setHistory(tags);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTagsSaved(List<String> tags) {
        // Passes the list as given; a null list simply yields no rows, because setHistory treats
        // it as empty.
        this.tagAdapter.setHistory(tags);
    }

    @Override
    public void onTagsCleared() {
        // Null makes setHistory remove both rows.
        this.tagAdapter.setHistory(null);
    }

    @Override
    public boolean setSearchListener(SearchKeywordListener searchListener) {
        if (tagAdapter != null) {
            tagAdapter.setSearchListener(searchListener);
        }
        // Returns false whether or not the listener was set.
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The delegate is notified before loadTags so the presenter is in place when tags are
        // requested.
        this.presenterHelper.onAttachedToWindow();
        getPresenter().loadTags();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenterHelper.onDetachedFromWindow();
    }

    @Override
    @NonNull
    public SearchTagPresenter createPresenter() {
        return new SelfLearningSearchTagPresenter(getContext());
    }

    @Override
    public SearchTagView getMvpView() {
        return this;
    }

    @Override
    public SearchTagPresenter getPresenter() {
        return this.presenter;
    }

    @Override
    public void setPresenter(SearchTagPresenter presenter) {
        this.presenter = presenter;
    }

    public SelfLearningSearchTagRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelfLearningSearchTagRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView();
    }

    private void initView() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setLayoutManager(new LinearLayoutManager(getContext()));
        setHasFixedSize(true);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // The delegate is created before the adapter, and the adapter gets this view as its delete
        // listener.
        presenterHelper = new ViewMvpDelegate<>(this, this);
        tagAdapter = new SelfLearningSearchTagAdapter(this);
        setAdapter(tagAdapter);
    }
}
