/*
 * Groups the topic screen's view, model and presenter types. The view gets its success and failure
 * callbacks through TopicViewModel.OnTopicViewModelCallback, while the model and the presenter
 * each expose a request that takes a context and a paper id.
 */
package com.iflytek.elpmobile.paper.ui.exam.view;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.MvpBasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;

public class TopicViewContract {
    interface ITopicViewView extends MvpView, TopicViewModel.OnTopicViewModelCallback {

    }


    interface ITopicViewModel {
        public void requestTopicInfo(Context context, String paperId);
    }


    static abstract class TopicViewBasePresenter extends MvpBasePresenter<ITopicViewView> {
        /**
         * Package-private; TopicView calls it on attach and on retry.
         */
        abstract void requestTopicInfo(Context mContext, String testPaperId);
    }
}
