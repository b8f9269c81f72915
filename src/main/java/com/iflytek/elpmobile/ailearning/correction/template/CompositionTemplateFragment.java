/*
 * Fragment listing composition templates for one category in a RecyclerView with pull-to-refresh
 * and manual load-more. onViewCreated restores the category, builds the adapter and wires the
 * refresh layout, then starts the first load. initData asks the presenter for draft templates, and
 * the answer arrives in showDraftTemplate. A pull asks loadTemplate, answered by showTemplate,
 * which replaces the list. Load-more sends the last item's id to loadReviewTemplate, answered by
 * showReviewTemplate, which appends. All three responses share promptView and the adapter.
 */
package com.iflytek.elpmobile.ailearning.correction.template;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.correction.template.presenter.TemplateContract;
import com.iflytek.elpmobile.ailearning.correction.template.presenter.TemplatePresenter;
import com.iflytek.elpmobile.ailearning.correction.template.mode.CompositionTemplate;
import com.iflytek.elpmobile.ailearning.correction.template.mode.TemplateInfo;
import com.iflytek.elpmobile.ailearning.correction.view.composition.CompositionViewHolder;
import com.iflytek.elpmobile.ailearning.correction.view.composition.EnglishCompositionAdapter;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.pocket.ui.base.BaseMvpLoadingFragment;
import com.iflytek.elpmobile.pocket.ui.widget.pagelist.dropfresh.PocketRefreshFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class CompositionTemplateFragment extends BaseMvpLoadingFragment<TemplateContract.View2, TemplateContract.Presenter> implements ExceptionalSituationPromptView.OnPromptClickListener, TemplateContract.View2 {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private EnglishCompositionAdapter<CompositionTemplate> adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Set by newInstance or read from arguments in onViewCreated, then passed to each presenter
     * request.
     */
    private String category;
    private ExceptionalSituationPromptView promptView;



    /**
     * The category is kept in a field and in arguments, so a fragment the system recreates
     * reads it back from arguments.
     */
    public static CompositionTemplateFragment newInstance(String category) {
        CompositionTemplateFragment compositionTemplateFragment = new CompositionTemplateFragment();
        Bundle args = new Bundle();
        args.putString("category", category);
        compositionTemplateFragment.setArguments(args);
        compositionTemplateFragment.setCategory(category);
        return compositionTemplateFragment;
    }

    /**
     * Runs for the first load and again on prompt retry; the loading prompt stays until
     * showDraftTemplate replaces or hides it.
     */
    private void initData() {
        promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        // The id argument is empty here, unlike load-more, which passes the last item's id.
        getPresenter().loadDraftTemplate("", category);

    }

    public void setCategory(String category) {
        this.category = category;

    }

    @Override
    public void showTemplate(TemplateInfo templateInfo) {
        // The refresh indicator is stopped before the null check, so it also stops when the
        // refresh failed.
        refreshLayout.finishRefresh();
        // A null result means the refresh failed, and the loaded list is kept.
        if (templateInfo == null) {
            return;
        }
        // An empty or missing page shows the no-data prompt, but the adapter still receives that
        // page and the old items are replaced.
        if (templateInfo.templatePage == null || templateInfo.templatePage.size() == 0) {
            promptView.showTextWithImage("暂无数据", R.drawable.zxb_icon_nodata);
        } else {
            promptView.hidePrompt();
        }
        if (adapter != null) {
            adapter.setList(templateInfo.templatePage);
        }
    }

    @Override
    public void showReviewTemplate(TemplateInfo templateInfo) {
        // A null load-more result leaves the list and the prompt unchanged; only a result is
        // appended.
        refreshLayout.finishLoadMore();
        if (adapter != null&&templateInfo!=null) {
            adapter.addItems(templateInfo.templatePage);
        }

    }

    @Override
    public void showDraftTemplate(TemplateInfo templateInfo) {
        // Unlike showTemplate, a null draft result shows the load-failed prompt, and clicking it
        // retries through promptClick.
        if (templateInfo == null) {
            promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
        } else {
            if (templateInfo.templatePage == null || templateInfo.templatePage.size() == 0) {
                promptView.showTextWithImage("暂无数据", R.drawable.zxb_icon_nodata);
            } else {
                promptView.hidePrompt();
            }
            if (adapter != null) {
                adapter.setList(templateInfo.templatePage);
            }
        }

    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ai_learning_english_composition_template, container, false);
    }

    @Override
    public void onViewCreated(View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only fills category when the field is still null, so a value given through setCategory
        // takes precedence over arguments.
        if (category == null && getArguments() != null) {
            category = getArguments().getString("category");
        }
        promptView = view.findViewById(R.id.prompt_view);
        promptView.setOnClickRefreshListener(this);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.rv_template);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Each row gets the same English icon after the base binding runs.
        adapter = new EnglishCompositionAdapter<CompositionTemplate>() {
            @Override
            public void onBindItem(CompositionTemplate item, CompositionViewHolder holder, int position) {
                super.onBindItem(item, holder, position);
                holder.typeIconView.setImageResource(R.drawable.ai_learning_correction_home_en);
            }
        };
        recyclerView.setAdapter(adapter);
        // A pull reloads through loadTemplate; showTemplate then replaces the list.
        refreshLayout.setOnRefreshListener(refreshLayout -> getPresenter().loadTemplate("", category));
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            CompositionTemplate lastItem = null;
            if (adapter != null) {
                // With 5 items the item at index 4 is read; with none, Math.max keeps the index at
                // 0 instead of -1.
                lastItem = adapter.getItem(Math.max(adapter.getItemCount() - 1, 0));
            }
            // A null last item sends an empty id; results arrive in showReviewTemplate.
            getPresenter().loadReviewTemplate(lastItem != null ? lastItem.id : "", category);
        });
        // Load-more runs only on an explicit pull, and is allowed even when the list does not fill
        // the screen.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setRefreshFooter(new PocketRefreshFooter(getContext()));
        // Runs last, after promptView and the adapter exist, because the draft response uses both.
        initData();
    }

    @Override
    public void promptClick() {
        initData();
    }

    @Override
    public TemplateContract.Presenter createPresenter() {
        return new TemplatePresenter();
    }

}
