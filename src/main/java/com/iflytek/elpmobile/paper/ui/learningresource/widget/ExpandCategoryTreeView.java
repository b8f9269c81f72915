/*
 * Puts a CategoryTreeView together with a prompt view that covers loading, failure and empty
 * states. The view listens to the tree's load callbacks: failure shows a retry prompt, no data
 * shows an empty message, and success hides the prompt. loadTree and a retry click both switch the
 * prompt back to LOADING and refresh it before the tree starts loading.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;

public class ExpandCategoryTreeView extends LinearLayout
        implements ExceptionalSituationPromptView.OnPromptClickListener,
        CategoryTreeView.OnTreeLoadFinishedListener {

    private CategoryTreeView treeView;
    private ExceptionalSituationPromptView promptView;

    public ExpandCategoryTreeView(Context context) {
        this(context, null);
    }

    public ExpandCategoryTreeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Registers this view as the tree's load listener and as the prompt's refresh listener, and
     * starts in the LOADING state until a callback arrives.
     */
    public ExpandCategoryTreeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.expand_category_layout, this, true);
        treeView = (CategoryTreeView) findViewById(R.id.category_tree_view);
        treeView.setOnTreeLoadFinishedListener(this);
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        promptView.setPromptViewTop(true);
        promptView.setOnClickRefreshListener(this);
        promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
    }

    @Override
    public void onLoadFailed() {
        if (promptView != null) {
            // The retry button is wired to this view, so tapping it leads to promptClick.
            promptView.showTextWithImageAndButton("加载失败", R.drawable.excepion_network_error, "重新加载", this);
        }
    }

    @Override
    public void onNoData() {
        if (promptView != null) {
            promptView.showTextWithImage("该学科暂无巩固练习", R.drawable.zxb_icon_nodata);
        }
    }

    @Override
    public void onLoadSuccess() {
        if (promptView != null) {
            promptView.hidePrompt();
        }
    }

    /**
     * True only when the tree exists and reports its adapter as ready.
     */
    public boolean isTreeLoaded() {
        return treeView != null && treeView.isAdapterReady();
    }

    public void loadTree(int bookKnowledgeId, String subjectId, String gradeId, String requestType,
                         CategoryView.CategoryClickListener clickListener, boolean refreshCategory) {
        if (treeView != null) {
            promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
            promptView.refresh();
            treeView.setupCategories(bookKnowledgeId, subjectId, gradeId, requestType, clickListener, refreshCategory);
        }
    }

    @Override
    public void promptClick() {
        // Reloads only when the network is available; otherwise the prompt keeps its current state
        // and a toast is shown.
        if (OSUtils.isNetworkAvailable(getContext()) && treeView != null) {
            promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
            promptView.refresh();
            treeView.reloadCategories();
        } else {
            ToastUtils.showToast(getContext(), "网络不可用", 0);
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        if (treeView != null) {
            treeView.setAdapter(adapter);
        }
    }
}
