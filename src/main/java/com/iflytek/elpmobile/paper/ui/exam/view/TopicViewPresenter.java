/*
 * Connects the topic view to TopicViewModel: requests go straight to a model created with this
 * presenter as its callback, and model results reach the view only while one is attached, so
 * results arriving after detachment are dropped.
 */
package com.iflytek.elpmobile.paper.ui.exam.view;

import android.content.Context;

import com.iflytek.elpmobile.paper.grade.SubjItemInfo;

import java.util.List;

public class TopicViewPresenter extends TopicViewContract.TopicViewBasePresenter
        implements TopicViewModel.OnTopicViewModelCallback {

    private TopicViewModel mMvpModel = new TopicViewModel(this);

    @Override
    void requestTopicInfo(Context context, String topicSetId) {
        mMvpModel.requestTopicInfo(context, topicSetId);
    }

    @Override
    public void requestTopicInfoSuccess(List<SubjItemInfo> infos) {
        if (isViewAttached()) {
            getView().requestTopicInfoSuccess(infos);
        }
    }

    @Override
    public void requestTopicInfoFail(String msg) {
        if (isViewAttached()) {
            getView().requestTopicInfoFail(msg);
        }
    }
}
