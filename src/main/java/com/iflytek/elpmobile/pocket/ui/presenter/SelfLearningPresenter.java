/*
 * Presenter that asks SelfLearningModel for hot videos and hands the list to the attached view. It
 * takes part in only this one request and result; every other model callback has an empty body, so
 * those results are ignored. isViewAttached is checked both before the request and when the result
 * comes back, so a view that detaches in between gets nothing.
 */
package com.iflytek.elpmobile.pocket.ui.presenter;

import android.content.Context;

import com.iflytek.elpmobile.framework.cache.model.SelfHotVideoInfo;
import com.iflytek.elpmobile.pocket.ui.contract.SelfLearningMvpContract;
import com.iflytek.elpmobile.pocket.ui.model.ModelLevelEntity;
import com.iflytek.elpmobile.pocket.ui.model.SelfLearningListEntity;
import com.iflytek.elpmobile.pocket.ui.model.SelfLearningModel;

import java.util.List;

public class SelfLearningPresenter extends SelfLearningMvpContract.SelfLearningPresenter implements SelfLearningModel.OnSelfLearningModelCallback{

    /**
     * Passing this here makes the presenter the model's only callback target for its whole life.
     */
    private SelfLearningModel selfLearningModel = new SelfLearningModel(this);

    @Override
    public void getDefaultStageFail(int exceptionCode, String exception, boolean isGaokao) {

    }

    @Override
    public void getDefaultStageSuccess(String stage, boolean isGaokao) {

    }

    @Override
    public void getPressListSuccess(boolean requestError) {

    }

    @Override
    public void OnRequestSelfLearningSuccess(SelfLearningListEntity bean) {

    }

    @Override
    public void OnRequestSelfLearningFail(String errmsg) {

    }

    @Override
    public void OnGetExamLevelPointSuccess(List<ModelLevelEntity> list) {

    }

    @Override
    public void OnGetExamLevelPointFail(String errmsg) {

    }

    @Override
    public void onFilterDataSelectedSuccess(int pointCount) {

    }

    @Override
    public void getHotVideoFinish(List<SelfHotVideoInfo.SelfHotVideo> selfHotVideos) {
        if (isViewAttached()){
            // The list is passed on as received, with no null or empty check.
            getView().getHotVideoFinish(selfHotVideos);
        }
    }

    @Override
    public void requestHotVideo(Context context, String subjectCode, String stageCode, String isGaoKao) {
        if (isViewAttached()){
            // The Context and all three codes go to the model unchanged; isGaoKao is a String
            // here, not a boolean.
            selfLearningModel.getHotVideoData(context,subjectCode, stageCode, isGaoKao);
        }
    }
}
