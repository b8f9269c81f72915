/*
 * Presenter for the plan-learning screen that asks PlanLearningModel for the full map and passes
 * the result or the error message to the attached view. Model callbacks that belong to other
 * screens do nothing here.
 */
package com.iflytek.elpmobile.pocket.ui.presenter;

import com.iflytek.elpmobile.pocket.ui.contract.PlanLearningMvpContract;
import com.iflytek.elpmobile.pocket.ui.model.PlanLearnTagSubjectBean;
import com.iflytek.elpmobile.pocket.ui.model.PlanLearningModel;
import com.iflytek.elpmobile.pocket.ui.model.SubjectTagBean;

import java.util.List;

public class PlanLearningPresenter extends PlanLearningMvpContract.PlanLearningPresenter implements PlanLearningModel.OnPlanLearningModelCallback{

    /**
     * The model is created with this presenter as its callback, so its results come back through
     * the methods below.
     */
    private PlanLearningModel model = new PlanLearningModel(this);

    @Override
    public void getPressListSuccess(boolean requestError) {

    }

    @Override
    public void getTagBySubjectSuccess(List<SubjectTagBean> list) {

    }

    @Override
    public void getTagBySubjectFail(String msg) {

    }

    @Override
    public void loadAllMap() {
        // With no view attached the request is never sent.
        if (isViewAttached()) {
            model.getAllMap();
        }
    }

    @Override
    public void getAllMapSuccess(PlanLearnTagSubjectBean beans) {
        // A result that arrives after the view detaches is dropped.
        if (isViewAttached()) {
            getView().getAllMapSuccess(beans);
        }
    }

    @Override
    public void getAllMapFail(String msg) {
        if (isViewAttached()){
            getView().getAllMapFail(msg);
        }

    }
}
