/*
 * Drives the dropdown filter menu: showFilter builds or reuses one menu view per filter type,
 * swaps it into the filter view's menu container and restores the current selection. The
 * controller is the listener for the area, grade and subject menus, so picks from them land here.
 * Each pick is written into the filter view's filter data, triggers notifyDataChanged only when a
 * setter reports a change, and closes the menu. City lists are fetched through the filter view's
 * presenter once per province and kept in the conditions' city map for reuse, and setConditions
 * must be called before an area or grade menu is first shown.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.paper.ui.learningresource.adapter.PaperProvinceFilterAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.PaperSubjectFilterAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.PaperTypeFilterAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.AreaInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.GradeBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LibraryFilterConditions;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LibraryFilterType;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperType;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.YearBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 题库筛选器的控制器，包括对各个筛选条件的处理逻辑，通知上层接口，由所有LibraryPageXXXFilterView公用
 */
public class LibraryFilterController implements PaperProvinceFilterAdapter.OnAreaSelectListener,
        PaperSubjectFilterAdapter.OnSubjectSelectListener2, PaperTypeFilterAdapter.OnPaperTypeSelectListener,
        LibraryPageGradeFilterView.OnFilterConfirmListener, LibraryPageAreaFilterView.AreaSelectListener {


    /**
     * 持有当前的筛选状态数据，用于在各个菜单切换时展示各自的数据
     */
    private LibraryPageFilterView filterView;
    /**
     * 用于保存当前各个筛选视图的实例，避免重复创建，只保留一份
     */
    private HashMap<LibraryFilterType,View> viewCache;

    /**
     * Option lists for the menus (provinces, grades, years) plus the city map keyed by parent area
     * id; read without null checks when building the area and grade menus and on area selection.
     */
    private LibraryFilterConditions conditions;

    /**
     * Subjects offered by the subject menu; read only when that menu is first built.
     */
    private ArrayList<SubjectBean> subjects;

    private LibraryFilterType filterType;

    public LibraryFilterController(LibraryPageFilterView filterView) {
        this.filterView = filterView;
        viewCache = new HashMap<>();
    }

    public LibraryFilterConditions getConditions() {
        return conditions;
    }

    /**
     * Stores a loaded city list under its parent's id, so a later onAreaSelected for the same
     * parent reuses it instead of requesting it again, and pushes it to the area menu if that menu
     * is showing.
     */
    public void cacheCityList(AreaInfo parent, ArrayList<AreaInfo> data) {
        updateCityList(parent, data, true);
    }

    /**
     * Does nothing until conditions are set. The list reaches the area menu only when the filter
     * view currently shows the AREA type and that menu was already built; otherwise, when cache is
     * true, it is only stored.
     */
    public void updateCityList(AreaInfo parent, ArrayList<AreaInfo> data, boolean cache) {
        if (conditions != null) {
            if (cache)
                conditions.getCityMap().put(parent.getAreaId(), data);
            if (filterView.getCurrentFilterType() == LibraryFilterType.AREA) {
                View view = viewCache.get(LibraryFilterType.AREA);
                if (view != null && view instanceof LibraryPageAreaFilterView) {
                    ((LibraryPageAreaFilterView) view).updateCityList(parent, data);
                }
            }
        }
    }

    public void setConditions(LibraryFilterConditions conditions) {
        this.conditions = conditions;
    }

    public void setSubjects(ArrayList<SubjectBean> subjects) {
        this.subjects = subjects;
    }

    /**
     * Only one menu sits in the container at a time. Grade and area menus are reused, so their
     * selection is re-applied from the filter data on every show, while the subject menu gets the
     * selected subject only when first built. If no view comes back or the container is null,
     * nothing is shown.
     */
    public void showFilter(LibraryFilterType type) {
        View view = createFilterView(type);
        ViewGroup viewGroup = filterView.getMenuContainerLayout();
        if (viewGroup != null && view != null) {
            viewGroup.removeAllViews();
            viewGroup.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (view instanceof LibraryPageGradeFilterView) {
                LibraryPageGradeFilterView v = (LibraryPageGradeFilterView) view;
                v.selectGrade(filterView.getFilterData().getGrade());
            } else if (view instanceof LibraryPageAreaFilterView) {
                LibraryPageAreaFilterView v = (LibraryPageAreaFilterView) view;
                v.setSelectedArea(filterView.getFilterData().getCity());
            }
            filterView.show();
        }
    }

    /**
     * Each view is built once per type and kept in viewCache, and a reused view keeps the lists it
     * was given, so later setConditions or setSubjects calls do not reach it. Types other than
     * AREA, GRADE and SUBJECT leave the view null, and showFilter then shows nothing.
     */
    private View createFilterView(LibraryFilterType type) {
        View view = null;
        if (viewCache.containsKey(type)) {
            View icon = viewCache.get(type);
            view = icon;
        } else {
            switch (type) {
                case AREA:
                    view = new LibraryPageAreaFilterView(filterView.getContext(), this);
                    LibraryPageAreaFilterView v = (LibraryPageAreaFilterView) view;
                    v.setProvinceList(conditions.getProvinceList());
                    break;
                case GRADE:
                    view = new LibraryPageGradeFilterView(filterView.getContext());
                    LibraryPageGradeFilterView g = (LibraryPageGradeFilterView) view;
                    g.setOnItemClickListener(this);
                    g.setFilterData(conditions.getGradeList(), conditions.getYearList());
                    break;
                case SUBJECT:
                    view = new RecyclerView(filterView.getContext());
                    RecyclerView subject = (RecyclerView) view;
                    subject.setOverScrollMode(View.OVER_SCROLL_NEVER);
                    subject.setLayoutManager(new LinearLayoutManager(filterView.getContext()));
                    subject.addItemDecoration(new LibraryPageFilterItemDecorator());
                    PaperSubjectFilterAdapter adapter = new PaperSubjectFilterAdapter(this);
                    adapter.setSubjects(subjects, filterView.getFilterData().getSubject());
                    subject.setAdapter(adapter);
                    break;
            }
            viewCache.put(type, view);
        }
        return view;
    }

    /**
     * A null area is ignored. The province becomes the selected region at once; its cities come
     * from the city map if present, otherwise the presenter is asked to load them for this area.
     */
    @Override
    public void onAreaSelected(AreaInfo area) {
        if (area == null) {
            return;
        }
        String areaId = area.getAreaId();
        filterView.getFilterData().setRegion(area);
        if (conditions.getCityMap().containsKey(areaId)) {
            ArrayList<AreaInfo> data = conditions.getCityMap().get(areaId);
            // cache is false because this list was just read from the map.
            updateCityList(area, data,false);
        } else {
            filterView.getPresenter().initFilter(filterView.getContext(), area);
        }
    }

    /**
     * setCity reports whether the city changed; listeners are notified only then, but the menu
     * closes either way.
     */
    @Override
    public void onCityAreaPicked(AreaInfo area) {
        boolean update = filterView.getFilterData().setCity(area);
        if (update) {
            filterView.notifyDataChanged();
        }
        filterView.hide();
    }

    @Override
    public void onConfirm(GradeBean gradeBean, YearBean yearBean) {
        // The two setters run in separate statements so the year is stored even when the grade
        // changed; folding them into one || would skip setYear. Example: grade changed and year
        // unchanged gives true || false, so one notify.
        boolean gradeChanged = filterView.getFilterData().setGrade(gradeBean);
        boolean yearChanged = filterView.getFilterData().setYear(yearBean);
        if (gradeChanged || yearChanged) {
            filterView.notifyDataChanged();
        }
        filterView.hide();
    }

    @Override
    public void onSubjectSelected(SubjectBean subject) {
        // Same pattern as the city pick: notify only on change, always close.
        boolean update = filterView.getFilterData().setSubject(subject);
        if (update) {
            filterView.notifyDataChanged();
        }
        filterView.hide();
    }

    @Override
    public void onPaperTypeSelected(PaperType type) {
    }

}
