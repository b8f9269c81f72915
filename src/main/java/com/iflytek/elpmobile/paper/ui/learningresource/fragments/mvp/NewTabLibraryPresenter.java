/*
 * Links the library tab view to a NewTabLibraryModel that it creates with itself as the listener.
 * The load methods turn a Context and the user's filter choices into request parameters and tags.
 * Model callbacks go on to the view only while it is attached. Before filter conditions are handed
 * over, each non-null list gets a leading catch-all entry. The buried-point source is copied into
 * the model just before each paper-list request.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.fragments.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.paper.ui.learningresource.model.AreaInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.GradeBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LibraryFilterConditions;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperInfos;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperType;
import com.iflytek.elpmobile.paper.ui.learningresource.model.ResourceFilter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.TypeBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.YearBean;

import java.util.ArrayList;

public class NewTabLibraryPresenter extends NewTabLibraryMvpContract.NewTabLibraryBasePresenter {

    private final NewTabLibraryModel model;
    private String fromForBuriedPoint;

    public NewTabLibraryPresenter() {
        // The model reports back to this presenter, which relays each result to the view.
        model = new NewTabLibraryModel(this);
    }

    public void setFromForBuriedPoint(String fromForBuriedPoint) {
        this.fromForBuriedPoint = fromForBuriedPoint;
    }


    @Override
    public void onError(int resultCode, String msg) {
        // The view is fetched before the attach check, but it is used only when isViewAttached is
        // true, so callbacks that arrive after detach are dropped.
        NewTabLibraryMvpContract.NewTabLibraryListener view = getView();
        if (isViewAttached()) {
            view.onError(resultCode, msg);
        }
    }

    @Override
    public void onPaperListLoaded(DropdownFreshView.DropMode type, PaperInfos paperInfos) {
        NewTabLibraryMvpContract.NewTabLibraryListener view = getView();
        if (isViewAttached()) {
            view.onPaperListLoaded(type, paperInfos);
        }
    }

    @Override
    public void onPaperListFailed(DropdownFreshView.DropMode type, int resultCode, String msg) {
        NewTabLibraryMvpContract.NewTabLibraryListener view = getView();
        if (isViewAttached()) {
            view.onPaperListFailed(type, resultCode, msg);
        }
    }

    @Override
    public void onFilterConditionsLoaded(LibraryFilterConditions filterConditions) {
        NewTabLibraryMvpContract.NewTabLibraryListener view = getView();
        if (isViewAttached()) {
            if (filterConditions != null) {
                // each filter list gets a leading "any" entry with an empty code
                ArrayList<PaperType> paperTypeList = filterConditions.getPaperTypeList();
                if (paperTypeList != null) {
                    PaperType paperType = new PaperType();
                    paperType.setName("不限");
                    paperType.setCode("");
                    paperType.setSimpleName("类型");
                    // Inserting at index 0 changes the list held by filterConditions itself, so
                    // the view sees this entry first. A null list stays null and gets no entry.
                    paperTypeList.add(0, paperType);
                }
                ArrayList<AreaInfo> provinceList = filterConditions.getProvinceList();
                if (provinceList != null) {
                    AreaInfo areaInfo = new AreaInfo();
                    areaInfo.setAreaId("");
                    // The leading province entry has an empty area id.
                    areaInfo.setAreaName("全国");
                    provinceList.add(0, areaInfo);
                }
                ArrayList<GradeBean> gradeList = filterConditions.getGradeList();
                if (gradeList != null) {
                    GradeBean gradeBean = new GradeBean();
                    gradeBean.setCode("");
                    gradeBean.setName("不限");
                    gradeList.add(0, gradeBean);
                }
                ArrayList<YearBean> yearList = filterConditions.getYearList();
                if (yearList != null) {
                    YearBean yearBean = new YearBean();
                    yearBean.setCode("");
                    yearBean.setName("不限");
                    yearList.add(0, yearBean);
                }
            }
            // Null conditions are still passed on to the view as null.
            view.onFilterConditionsLoaded(filterConditions);
        }


    }

    @Override
    public void loadFilterConditions(Context context) {
        // The Context's hash code is the request tag, so repeated loads from the same Context
        // share one tag.
        model.getFilterConditions(String.valueOf(context.hashCode()));
    }

    @Override
    public void loadQualityPaperList(Context context, DropdownFreshView.DropMode type, ResourceFilter resourceFilter) {
        // The prefix keeps this tag apart from the filter-condition tag of the same Context.
        String tag = "getQualityPaperList"+String.valueOf(context.hashCode());
        TypeBean grade = resourceFilter.getGrade();
        SubjectBean subject = resourceFilter.getSubject();
        AreaInfo city = resourceFilter.getCity();
        TypeBean year = resourceFilter.getYear();

        String gradeCode = grade != null ? grade.getCode() : null;
        String yearCode = year != null ? year.getCode() : null;
        // The province parameter is the parent area id of the selected city, or null when there is
        // no city or no parent.
        String areaParentId = city != null && city.getAreaParent() != null ? city.getAreaParent().getAreaId() : null;
        // An empty city id is sent as null, while the parent id above is passed unchanged.
        String areaId = city != null && !TextUtils.isEmpty(city.getAreaId()) ? city.getAreaId() : null;

        model.setFromForBuriedPoint(fromForBuriedPoint);
        // The country parameter is always null here. The subject must be non-null because its code
        // is read without a check.
        model.getQualityPaperList(type, subject.getCode(), gradeCode, areaParentId, areaId, null, yearCode, tag);
    }

    public String getFromForBuriedPoint() {
        return fromForBuriedPoint;
    }
}
