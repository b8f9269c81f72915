/*
 * Connects the weekly pick view to WeekPickListModel. A request goes out only while a view is
 * attached. The model then calls back here, and the outcome is shown only if the view is still
 * attached by then. A non-empty result is first reported as a comma-joined list of item codes,
 * then shown, then kept in pickList.
 */
package com.iflytek.elpmobile.ailearning.ui.homeview.weekpick.presenter;

import com.iflytek.elpmobile.ailearning.ui.homeview.weekpick.contract.WeekPickMvpContract;
import com.iflytek.elpmobile.ailearning.ui.homeview.weekpick.model.PickInfo;
import com.iflytek.elpmobile.ailearning.ui.homeview.weekpick.model.WeekPickListModel;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 每周精选Presenter
 */

public class WeekPickPresenter extends WeekPickMvpContract.BasePickPresenter implements WeekPickListModel.OnPickListModelCallback {

    private List<PickInfo> pickList = new ArrayList<>();
    private WeekPickListModel model;

    public WeekPickPresenter() {
        // Passes itself as the model's callback, so results arrive in the two callback methods
        // below.
        model = new WeekPickListModel(this);
    }

    @Override
    public void requestPickList2(String phaseCode, String gradeCode, String subjectCode) {
        // With no view attached the request is skipped entirely and no callback ever fires.
        if (isViewAttached()) {
            model.requestPickList(phaseCode, gradeCode, subjectCode);
        }
    }

    /**
     * Joins the codes of non-null items with commas, skipping null entries without leaving a gap;
     * e.g. items with codes "x", null item, "y" give "x,y". The result is then sent to
     * EmbeddingPointReporter.
     */
    private void saveCodes(List<PickInfo> list) {
        String s = "";
        boolean first = true;
        for (int i = 0; i < list.size(); i++) {
            PickInfo info = list.get(i);
            if (info != null) {
                if (!first) {
                    s += ",";
                }
                s += info.getCode();
                first = false;
            }
        }
        EmbeddingPointReporter.reportPickCodes(s, true);
    }

    @Override
    public void onRequestPickListSuccess(List<PickInfo> list) {
        // Checked again because the response can arrive after the view has detached.
        if (isViewAttached()) {
            // A null or empty list shows the empty view and skips reporting.
            if (ListUtils2.isEmpty(list)) {
                getView().showEmptyView();
                return;
            }
            saveCodes(list);
            getView().showPickList(list);
            pickList.addAll(list);
        }
    }

    @Override
    public void onRequestPickListFail(String errorCode) {
        if (isViewAttached()) {
            // All failures, whatever message came with them, show the same load error view.
            getView().showLoadError();
        }
    }
}
