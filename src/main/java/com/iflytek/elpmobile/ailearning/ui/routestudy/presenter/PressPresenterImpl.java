/*
 * Implements the press-selection presenter on AdjustLearnPlanNetHelper and also acts as that
 * helper's callback. loadPressList shows loading and requests press data. onPressLoaded keeps the
 * returned RoutePressInfo; choosePress changes its choose flags in place, and savePressInfo reads
 * them back to build one SavePressInfo per subject. Each callback stops the loading indicator and
 * forwards to the view only while it is attached, so results that arrive after detaching are
 * dropped.
 */
package com.iflytek.elpmobile.ailearning.ui.routestudy.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.ui.routestudy.contract.PressContract;
import com.iflytek.elpmobile.framework.ui.routestudy.AdjustLearnPlanNetHelper;
import com.iflytek.elpmobile.framework.ui.routestudy.modle.PressInfo;
import com.iflytek.elpmobile.framework.ui.routestudy.modle.RoutePressInfo;
import com.iflytek.elpmobile.framework.ui.routestudy.modle.SavePressInfo;
import com.iflytek.elpmobile.framework.ui.routestudy.modle.SubjectPressInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.model.SchoolInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.area.AreaInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

import java.util.ArrayList;
import java.util.List;

public class PressPresenterImpl extends PressContract.PressPresenter
        implements AdjustLearnPlanNetHelper.RouteCallback {

    private AdjustLearnPlanNetHelper model;
    /**
     * Last loaded press data, null until onPressLoaded. choosePress and savePressInfo share it, so
     * it carries the user's current choices.
     */
    private RoutePressInfo routePressInfo;

    public PressPresenterImpl() {
        model = new AdjustLearnPlanNetHelper();
    }

    @Override
    public void onSaveSuccess() {
        if (isViewAttached()) {
            getView().stopLocalLoading();
            getView().onSaveSuccess();
        }
    }

    @Override
    public void onSaveError(String errorMsg) {
        if (isViewAttached()) {
            getView().stopLocalLoading();
            getView().onSaveFailed(errorMsg);
        }
    }

    @Override
    public void onPressLoaded(RoutePressInfo routePressInfo) {
        // Stored before the attach check, so the data is kept even when no view is attached.
        this.routePressInfo = routePressInfo;
        if (isViewAttached()) {
            getView().stopLocalLoading();
            getView().showPressInfo(routePressInfo);
        }
    }

    @Override
    public void onPressError(String errorMessage) {
        if (isViewAttached()) {
            getView().stopLocalLoading();
            getView().onLoadFailed(errorMessage);
        }
    }

    @Override
    public void loadPressList(Context context,
                              String areaCode,
                              String cityCode,
                              String schoolId) {
        // getView() is used without an attach check here, so this must be called while the view is
        // attached.
        getView().showLocalLoading("正在加载");
        if (model != null) {
            model.fetchRouteInfo(context, areaCode, cityCode, schoolId, this);
        }
    }

    @Override
    public void choosePress(String subjectCode, PressInfo pressInfo) {
        // Does nothing before a load has finished. Example: if a subject offers presses A and B
        // with A chosen, choosing B sets B true and A false, leaving one choice in that subject.
        if (routePressInfo != null) {
            for (SubjectPressInfo subjectPressInfo : routePressInfo.getSubjectList()) {
                if (subjectPressInfo != null) {
                    if (TextUtils.equals(subjectPressInfo.getSubjectCode(), subjectCode)) {
                        for (PressInfo pInfo : subjectPressInfo.getPressList()) {
                            if (pInfo != null) {
                                if (TextUtils.equals(pInfo.getPressCode(), pressInfo.getPressCode())) {
                                    pInfo.setChooseStatus(true);
                                } else {
                                    pInfo.setChooseStatus(false);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void savePressInfo(Context context, AreaInfo areaInfo,
                              AreaInfo cityInfo, SchoolInfo schoolInfo, String gradeCode) {
        // With nothing loaded or no subjects, the user is prompted to choose and no request is
        // made.
        if (routePressInfo == null || ListUtils2.isEmpty(routePressInfo.getSubjectList())) {
            ToastUtils.show(context, "请选择版本", 2000);
            return;
        }
        List<SavePressInfo> savePressInfoList = new ArrayList<>();
        for (SubjectPressInfo subjectPressInfo : routePressInfo.getSubjectList()) {
            if (subjectPressInfo == null || ListUtils2.isEmpty(subjectPressInfo.getPressList())) {
                continue;
            }
            for (PressInfo pressInfo : subjectPressInfo.getPressList()) {
                if (pressInfo == null) {
                    continue;
                }
                if (pressInfo.isChooseStatus()) {
                    SavePressInfo savePressInfo = new SavePressInfo();
                    savePressInfo.setSubjectCode(subjectPressInfo.getSubjectCode());
                    savePressInfo.setPressCode(pressInfo.getPressCode());
                    savePressInfoList.add(savePressInfo);
                    // The break keeps only the first chosen press, so each subject adds at most
                    // one entry.
                    break;
                }
            }
        }
        // Every subject entry needs one choice: e.g. 3 subjects with only 2 chosen presses gives 2
        // < 3, so a prompt appears instead of a save.
        if (ListUtils2.isEmpty(savePressInfoList) ||
                savePressInfoList.size() < routePressInfo.getSubjectList().size()) {
            ToastUtils.show(context, "请先补全版本信息", 2000);
            return;
        }
        // Loading is shown only after the checks pass; onSaveSuccess or onSaveError stops it.
        getView().showLocalLoading("正在保存");
        if (model != null) {
            // A missing area, city or school is sent as empty strings for both its id and its
            // name.
            model.saveLearnPlan(context,
                    areaInfo != null ? areaInfo.areaId : "",
                    areaInfo != null ? areaInfo.areaName : "",
                    cityInfo != null ? cityInfo.areaId : "",
                    cityInfo != null ? cityInfo.areaName : "",
                    schoolInfo != null ? schoolInfo.getSchoolId() : "",
                    schoolInfo != null ? schoolInfo.getSchoolName() : "",
                    gradeCode,
                    savePressInfoList, this);
        }
    }
}
