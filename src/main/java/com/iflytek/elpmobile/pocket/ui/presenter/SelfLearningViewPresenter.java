/*
 * Presenter for the self-learning view. It turns view requests for the default stage, press list,
 * filter tag, exam level points and the learning list into SelfLearningModel calls, and passes
 * each model callback to a matching view method. Every request and every callback is checked
 * against isViewAttached, so calls made while no view is attached are dropped and not queued. The
 * hot-video callback has an empty body here.
 */
package com.iflytek.elpmobile.pocket.ui.presenter;

import com.iflytek.elpmobile.framework.cache.model.SelfHotVideoInfo;
import com.iflytek.elpmobile.pocket.ui.contract.SelfLearningVPMvpContract;
import com.iflytek.elpmobile.pocket.ui.model.ModelLevelEntity;
import com.iflytek.elpmobile.pocket.ui.model.SelfLearningListEntity;
import com.iflytek.elpmobile.pocket.ui.model.SelfLearningModel;

import java.util.List;

public class SelfLearningViewPresenter extends SelfLearningVPMvpContract.SelfLearningVPPresenter implements SelfLearningModel.OnSelfLearningModelCallback{

    /**
     * The model reports back through this presenter's callback methods, so each request below is
     * answered asynchronously and not by its return value.
     */
    private SelfLearningModel selfLearningModel = new SelfLearningModel(this);

    @Override
    public void getDefaultStageFail(int exceptionCode, String exception, boolean isGaokao) {
        if (isViewAttached()){
            getView().getDefaultStageFail(exceptionCode,exception,isGaokao);
        }
    }

    @Override
    public void getDefaultStageSuccess(String stage, boolean isGaokao) {
        if (isViewAttached()){
           // The isGaokao flag from the request comes back with the result, so the view can tell
           // which kind of stage it got.
           getView().getDefaultStageSuccess(stage,isGaokao);
        }
    }

    @Override
    public void getPressListSuccess(boolean requestError) {
        if (isViewAttached()){
            getView().getPressListSuccess(requestError);
        }
    }

    @Override
    public void OnRequestSelfLearningSuccess(SelfLearningListEntity bean) {
        if (isViewAttached()){
            getView().showSelfLearningList(bean);
        }
    }

    @Override
    public void OnRequestSelfLearningFail(String errmsg) {
        if (isViewAttached()){
            // The error text of a failed list request is passed to showExamLevelPoint.
            getView().showExamLevelPoint(errmsg);
        }
    }

    @Override
    public void OnGetExamLevelPointSuccess(List<ModelLevelEntity> list) {
        if (isViewAttached()){
            // The level list goes on as the model returned it, with no null or empty check.
            getView().showLevelList(list);
        }
    }

    @Override
    public void OnGetExamLevelPointFail(String errmsg) {
        if (isViewAttached()){
            getView().showErrorMessage(errmsg);
        }
    }

    @Override
    public void onFilterDataSelectedSuccess(int pointCount) {
        if (isViewAttached()){
            // pointCount is forwarded as an int, so a count of 0 still reaches the view.
            getView().onFilterDataSelectedSuccess(pointCount);
        }
    }

    @Override
    public void getDefaultStage2(String subjectCode, boolean isGaokao) {
        if (isViewAttached()){
            // The answer comes back through getDefaultStageSuccess or getDefaultStageFail.
            selfLearningModel.getDefaultStage(subjectCode,isGaokao);
        }
    }

    @Override
    public void onFilterDataSelected3(String tag) {
        if (isViewAttached()){
            // The selected tag is sent to onFilterDataSelected, and the answer comes back as a
            // count through onFilterDataSelectedSuccess.
            selfLearningModel.onFilterDataSelected(tag);
        }
    }

    @Override
    public void getPressList2(String stageCode, String subjectCode, String gradeCode) {
        if (isViewAttached()){
            selfLearningModel.getPressList(stageCode,subjectCode,gradeCode);
        }
    }

    @Override
    public void getHotVideoFinish(List<SelfHotVideoInfo.SelfHotVideo> selfHotVideos) {

    }

    @Override
    public void getExamLevelPoint3(String tagName) {
        if (isViewAttached()){
            // The answer comes back through OnGetExamLevelPointSuccess or OnGetExamLevelPointFail.
            selfLearningModel.getExamLevelPoint(tagName);
        }
    }

    @Override
    public void requestSelfLearning2(String pointIds, String frequency, String gradeCode, String subjectCode, String pressCode, String isGaokao) {
        if (isViewAttached()){
          // All six values are passed through as strings, in the same order, with no checks.
          selfLearningModel.requestSelfLearning(pointIds,frequency,gradeCode,subjectCode, pressCode,isGaokao);
        }
    }
}
