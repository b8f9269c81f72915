/*
 * Presenter for choosing subject tags. It sends press-list and tag requests to PlanLearningModel
 * and passes success flags, tag lists and error messages to the attached view. Both requests and
 * callbacks are checked against isViewAttached, so nothing is sent or shown while no view is
 * attached. The all-map callbacks have empty bodies here.
 */
package com.iflytek.elpmobile.pocket.ui.presenter;

import com.iflytek.elpmobile.pocket.ui.contract.SubjectTagContract;
import com.iflytek.elpmobile.pocket.ui.model.PlanLearnTagSubjectBean;
import com.iflytek.elpmobile.pocket.ui.model.PlanLearningModel;
import com.iflytek.elpmobile.pocket.ui.model.SubjectTagBean;

import java.util.List;

public class PlanLearningTagPresenter extends SubjectTagContract.SubjectTagPresenter implements PlanLearningModel.OnPlanLearningModelCallback{

    /**
     * The model holds this presenter as its callback from the moment the presenter is built.
     */
    private PlanLearningModel planLearningModel = new PlanLearningModel(this);

    @Override
    public void getPressListSuccess(boolean requestError) {
        if (isViewAttached()){
            // requestError is passed to the view unchanged; the view decides what to show.
            getView().getPressListSuccess(requestError);
        }

    }

    @Override
    public void getTagBySubjectSuccess(List<SubjectTagBean> list) {
        if (isViewAttached()){
            getView().getTagBySubjectSuccess(list);
        }
    }

    @Override
    public void getTagBySubjectFail(String msg) {
        if (isViewAttached()){
            getView().getTagBySubjectFail(msg);
        }

    }

    @Override
    public void getPressList(String stageCode, String subjectCode, String gradeCode, String version) {
        if (isViewAttached()){
            // The four codes are passed to the model in the same order they arrive.
            planLearningModel.getPressList(stageCode, subjectCode, gradeCode, version);
        }
    }

    @Override
    public void getAllMapSuccess(PlanLearnTagSubjectBean beans) {

    }

    @Override
    public void getAllMapFail(String msg) {

    }

    @Override
    public void getTagBySubject(String stageCode, String subjectCode, String gradeCode, String version, String type) {
        if (isViewAttached()) {
            String key = stageCode + " ， " + subjectCode + " ， " + gradeCode + " ， " + version;
            // The type argument goes only to the model; the view gets the result back through
            // getTagBySubjectSuccess or getTagBySubjectFail.
            planLearningModel.getTagBySubject(stageCode, subjectCode, gradeCode, version, type);
        }
    }
}
