/*
 * Shows a filterable list of papers in a pull-to-refresh list, with subject, year/grade and area
 * tabs above it that open a LibraryPageFilterView. Startup runs in a fixed order. onViewCreated
 * calls initData, which asks the presenter for filter conditions. onFilterConditionsLoaded applies
 * them, reveals the header and calls onDataChanged, whose loadData(ALL) requests the first page.
 * The presenter answers through onPaperListLoaded or onPaperListFailed. Header and footer pulls
 * reuse loadData with their own drop mode, and every filter change restarts from ALL. The prompt
 * view carries the loading, empty and error states, and the visibility of the header tells a retry
 * which stage to repeat.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.fragments;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.mvp.MvpFragment;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.LibraryPaperRecyclAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.fragments.mvp.NewTabLibraryMvpContract;
import com.iflytek.elpmobile.paper.ui.learningresource.fragments.mvp.NewTabLibraryPresenter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.AreaInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LibraryFilterConditions;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LibraryFilterType;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperInfos;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.TypeBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.ResourceFilter;
import com.iflytek.elpmobile.paper.ui.learningresource.view.LibraryPageFilterView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the MVP view for its presenter and also as the listener for the filter tabs, the filter
 * panel, both refresh directions and the error prompt's button.
 */
public class NewTabLibraryPageFragment extends MvpFragment<NewTabLibraryMvpContract.NewTabLibraryView, NewTabLibraryMvpContract.NewTabLibraryBasePresenter>
        implements NewTabLibraryMvpContract.NewTabLibraryView, View.OnClickListener, LibraryPageFilterView.DismissListener,
        LibraryPageFilterView.DataChangedListener, DropdownFreshView.OnHeaderRefreshListener,
        DropdownFreshView.OnFooterRefreshListener, ExceptionalSituationPromptView.OnPromptClickListener {

    private View rootView;
    private LibraryPageFilterView filterView;
    private TextView subjectText;
    private TextView gradeText;
    private TextView areaText;
    private View headContainer;

    /**
     * Holds the three tab labels in a fixed order, so that selection can be searched and cleared
     * as a group. It is only set in initView.
     */
    private TextView[] filterTextViews;

    private ExceptionalSituationPromptView promptView;

    private DropdownFreshView dropDownFreshView;
    private RecyclerView recyclerView;
    private LibraryPaperRecyclAdapter paperAdapter;
    /**
     * The adapter is given this same list object, so the code changes it in place and then calls
     * notifyDataSetChanged instead of handing over a new list.
     */
    private List<PaperBean> paperList = new ArrayList<>();

    private ArrayList<SubjectBean> subjectList;
    private String subjectCode;
    private String gradeCode;
    private String buriedPointSource;

    /**
     * Returns the first selected tab label, or null when none is selected. onClick keeps at most
     * one selected, so the first match is the only one.
     */
    private TextView getSelectedFilterView() {
        for (TextView view : filterTextViews) {
            if (view.isSelected()) {
                return view;
            }
        }

        return null;
    }

    /**
     * Empty codes are left out of the bundle, so onCreate later reads them as null. The subject
     * list is always stored, even when it is null.
     */
    public static NewTabLibraryPageFragment newInstance(ArrayList<SubjectBean> subjectList, String subjectCode, String gradeCode, String fromForBuriedPoint) {
        NewTabLibraryPageFragment fragment = new NewTabLibraryPageFragment();

        Bundle arguments = new Bundle();
        if (!TextUtils.isEmpty(subjectCode)) {
            arguments.putString("subjectCode", subjectCode);
        }
        if (!TextUtils.isEmpty(gradeCode)) {
            arguments.putString("gradeCode", gradeCode);
        }
        if (!TextUtils.isEmpty(fromForBuriedPoint)) {
            arguments.putString("fromForBuriedPoint",fromForBuriedPoint);
        }
        arguments.putSerializable("subjectList", subjectList);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Resets the drop mode to ALL, then finishes whichever gesture started the load. An ALL load
     * clears the prompt, a HEAD load ends the header animation, and any other mode ends the footer
     * animation. Callers may override the mode afterwards, as onPaperListLoaded does for an empty
     * result.
     */
    private void applyDropMode(DropdownFreshView.DropMode dropMode) {
        dropDownFreshView.setDropMode(DropdownFreshView.DropMode.ALL);
        if (dropMode == DropdownFreshView.DropMode.ALL) {
            if (promptView.isPromptShowing()) {
                promptView.hidePrompt();
            }
        } else if (dropMode == DropdownFreshView.DropMode.HEAD) {
            dropDownFreshView.completeHeaderRefresh();
        } else {
            dropDownFreshView.completeFooterRefresh();
        }
    }

    /**
     * Takes the current filter from the panel, refreshes the tab labels and asks the presenter for
     * papers. Only a full ALL load shows the loading prompt, because pulls already show their own
     * indicator. When there is no presenter, nothing is shown or requested.
     */
    private void loadData(DropdownFreshView.DropMode dropMode) {
        ResourceFilter filter = filterView.getFilterData();
        NewTabLibraryMvpContract.NewTabLibraryBasePresenter presenter = getPresenter();

        if (presenter != null) {
            if (dropMode == DropdownFreshView.DropMode.ALL) {
                promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
            }
            bindFilterData(filter);
            presenter.loadQualityPaperList(getContext(), dropMode, filter);
        }
    }

    /**
     * Writes the chosen filter values into the tab labels, and falls back to placeholder labels
     * when a value is absent.
     */
    private void bindFilterData(ResourceFilter filter) {
        SubjectBean subject = filter.getSubject();
        subjectText.setText(subject != null ? subject.getName() : "科目");

        AreaInfo city = filter.getCity();

        if (city != null) {
            if (!TextUtils.isEmpty(city.getAreaId())) {
                areaText.setText(city.getAreaName());
            } else {
                areaText.setText(city.getAreaParent().getAreaName());
            }
        } else {
            areaText.setText("地区");
        }

        TypeBean grade = filter.getGrade();
        TypeBean year = filter.getYear();
        // When both grade and year are null, the year/grade label keeps its previous text.
        if (grade != null || year != null) {
            String gradeCode = null;
            if (grade != null) {
                gradeCode = grade.getCode();
            }

            String yearCode = null;
            if (year != null) {
                yearCode = year.getCode();
            }

            String gradeText = null;

            if (!TextUtils.isEmpty(yearCode)) {
                gradeText = year.getName();
            }

            // Builds "year/grade" from whichever codes are non-empty. A year named Y and a grade
            // named G give "Y/G", the grade alone gives "G", and neither gives the placeholder.
            if (!TextUtils.isEmpty(gradeCode)) {
                gradeText = TextUtils.isEmpty(gradeText) ? "" : gradeText + "/";
                gradeText += grade.getName();
            }

            gradeText = TextUtils.isEmpty(gradeText) ? "年份/年级" : gradeText;


            this.gradeText.setText(gradeText);
        }
    }

    /**
     * Pulling is disabled here because no filter conditions are known yet. Every later load path
     * passes through applyDropMode, which switches pulling back on.
     */
    private void initData() {
        promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        dropDownFreshView.setDropMode(DropdownFreshView.DropMode.DISABLE);
        NewTabLibraryMvpContract.NewTabLibraryBasePresenter presenter = getPresenter();

        if (presenter != null) {
            presenter.loadFilterConditions(getContext());
        }
    }

    private void initView() {
        headContainer = rootView.findViewById(R.id.ll_head_container);
        promptView = rootView.findViewById(R.id.prompt_view);
        dropDownFreshView = rootView.findViewById(R.id.drop_down_fresh_view);
        dropDownFreshView.setDropMode(DropdownFreshView.DropMode.ALL);
        dropDownFreshView.setOnHeaderRefreshListener(this);
        dropDownFreshView.setOnFooterRefreshListener(this);

        recyclerView = rootView.findViewById(R.id.recycler_view_paper);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        paperAdapter = new LibraryPaperRecyclAdapter(getContext(), paperList);
        paperAdapter.setSourceTag(buriedPointSource);
        recyclerView.setAdapter(paperAdapter);

        filterView = rootView.findViewById(R.id.view_page_filter);
        filterView.initSubjects(subjectList, subjectCode);
        filterView.setOnDismissListener(this);
        filterView.setOnDataChangedListener(this);

        subjectText = rootView.findViewById(R.id.tv_filter_subject);
        gradeText = rootView.findViewById(R.id.tv_filter_grade);
        areaText = rootView.findViewById(R.id.tv_filter_area);

        filterTextViews = new TextView[]{ subjectText, gradeText, areaText };

        for (TextView textView : filterTextViews) {
            textView.setOnClickListener(this);
        }
    }

    /**
     * Reloading means a fresh ALL load with the filter as it stands now.
     */
    protected void reload() {
        onDataChanged();
    }

    /**
     * Hides the filter header as well as the list. promptClick uses the hidden header as the
     * signal to reload the filter conditions instead of the paper list.
     */
    @Override
    public void onError(int id, String msg) {
        headContainer.setVisibility(View.GONE);
        dropDownFreshView.setVisibility(View.INVISIBLE);
        promptView.showTextWithImageAndButton("网络异常，加载失败~", R.drawable.excepion_network_error,
                "刷新", this);
    }

    @Override
    public void onPaperListLoaded(DropdownFreshView.DropMode dropMode, PaperInfos paperInfos) {
        applyDropMode(dropMode);
        dropDownFreshView.setVisibility(View.VISIBLE);

        // Stays null when the response or its papers block is missing, and that case is then
        // handled like an empty page.
        List<PaperBean> tempPapers = null;
        if (paperInfos != null && paperInfos.getSecretPapers() != null) {
            tempPapers = paperInfos.getSecretPapers().getList();
        }

        // Full loads and header pulls replace the list. An empty result turns pulling off and
        // shows the no-data prompt, and the adapter is still notified so that old rows disappear.
        if (dropMode == DropdownFreshView.DropMode.ALL
                || dropMode == DropdownFreshView.DropMode.HEAD) {
            paperList.clear();
            if (CollectionUtils2.isEmpty(tempPapers)) {
                dropDownFreshView.setDropMode(DropdownFreshView.DropMode.DISABLE);
                paperAdapter.notifyDataSetChanged();
                promptView.showTextWithImage("暂无该学科试卷", R.drawable.zxb_icon_nodata);
            } else {
                paperList.addAll(tempPapers);
                paperAdapter.notifyDataSetChanged();
            }



        } else {
            // A footer load appends to the list. An empty page shows the "no more data" toast only
            // when rows already exist, and otherwise does nothing.
            if (CollectionUtils2.isEmpty(tempPapers)) {
                if (paperList.size() > 0) {
                    ToastUtils.show(getContext(), "没有更多数据了~", 0);
                }
            } else {
                paperList.addAll(tempPapers);
                paperAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPaperListFailed(DropdownFreshView.DropMode dropMode, int id, String msg) {
        // The list is hidden but the header stays visible, so the retry button reloads only the
        // paper list.
        applyDropMode(dropMode);
        dropDownFreshView.setVisibility(View.INVISIBLE);
        promptView.showTextWithImageAndButton("网络异常，加载失败~", R.drawable.excepion_network_error,
                "刷新", this);
    }

    @Override
    public void onDataChanged() {
        loadData(DropdownFreshView.DropMode.ALL);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view id in quick succession are ignored.
        if (ClickFilter.isRapidKeyClick(v.getId())) {
            return;
        }

        TextView filterView = getSelectedFilterView();

        // Deselects any other tab first, so at most one tab is ever selected. The tapped tab then
        // toggles: selecting it opens the matching panel type, and deselecting it hides the panel.
        if (filterView != null && filterView != v) {
            filterView.setSelected(false);
        }

        v.setSelected(!v.isSelected());

        if (v.isSelected()) {
            if (v.getId() == R.id.tv_filter_subject) {
                this.filterView.setCurrentFilterType(LibraryFilterType.SUBJECT);
            } else if (v.getId() == R.id.tv_filter_grade) {
                this.filterView.setCurrentFilterType(LibraryFilterType.GRADE);
            } else if (v.getId() == R.id.tv_filter_area) {
                this.filterView.setCurrentFilterType(LibraryFilterType.AREA);
            }
        } else {
            this.filterView.hide();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Reads the values stored by newInstance. A key that was left out comes back as null.
            subjectList = (ArrayList<SubjectBean>) arguments.getSerializable("subjectList");
            subjectCode = arguments.getString("subjectCode");
            gradeCode = arguments.getString("gradeCode");
            buriedPointSource = arguments.getString("fromForBuriedPoint");
        }
        NewTabLibraryMvpContract.NewTabLibraryBasePresenter presenter = getPresenter();

        // The tracking source is only passed on when the presenter is the concrete
        // NewTabLibraryPresenter.
        if (presenter instanceof NewTabLibraryPresenter) {
            ((NewTabLibraryPresenter)presenter).setFromForBuriedPoint(buriedPointSource);
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation, so initView runs only once per
        // fragment instance. The view is detached from any old parent before it is returned,
        // because Android refuses to add a view that already has a parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_new_tab_library, container, false);
            initView();
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onDismiss() {
        // The panel was closed from outside onClick, so the tab that opened it is deselected to
        // keep the labels matching.
        TextView selectedView = getSelectedFilterView();
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
    }

    @Override
    public void onFooterRefresh(DropdownFreshView dropDownView) {
        loadData(DropdownFreshView.DropMode.FOOTER);
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView dropDownView) {
        loadData(DropdownFreshView.DropMode.HEAD);
    }

    @Override
    public void onMessageMsg(Message message) {
        switch (message.what) {
            // For the message codes 49, 50 and 51 the list is only redrawn from its existing data.
            // All other codes are ignored.
            case 49:
            case 50:
            case 51:
                if (paperAdapter != null) {
                    paperAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void promptClick() {
        // A hidden header means the filter conditions never loaded, so setup starts again from
        // initData. Otherwise only the paper list is reloaded.
        if (headContainer.getVisibility() != View.VISIBLE) {
            initData();
        } else {
            this.onDataChanged();
        }
    }


    @Override
    public void onFilterConditionsLoaded(LibraryFilterConditions conditions) {
        // Applies the conditions together with the grade code from the arguments, and then starts
        // the first paper load.
        filterView.applyFilterConditions(conditions, gradeCode);
        headContainer.setVisibility(View.VISIBLE);
        onDataChanged();
    }

    @Override
    public NewTabLibraryMvpContract.NewTabLibraryBasePresenter createPresenter() {
        return new NewTabLibraryPresenter();
    }

    /**
     * Returns the subject chosen in the panel. It returns null before the view exists or when no
     * subject is chosen.
     */
    public SubjectBean getSubjectFilter() {
        if (filterView != null) {
            SubjectBean subject = filterView.getFilterData().getSubject();

            if (subject != null) {
                return  subject;
            }
        }
        return null;
    }

    public LibraryPageFilterView getFilterView() {
        return filterView;
    }
}
