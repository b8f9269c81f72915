/*
 * Defines the MVP pair for topic-search editing: the presenter takes a SearchTopicInfo through
 * submitSearch, and the view gets the same type back through showSearchResult.
 */
package com.iflytek.elpmobile.ailearning.searchtopic.edit.topic.contract;

import com.iflytek.elpmobile.ailearning.searchtopic.edit.topic.mode.SearchTopicInfo;
import com.iflytek.elpmobile.framework.mvp.MvpBasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;

public interface TopicEditContract {
    interface View2 extends MvpView {
        void showSearchResult(SearchTopicInfo poll);
    }

    abstract class Presenter extends MvpBasePresenter<View2> {
        public abstract void submitSearch(SearchTopicInfo searchTopicInfo);
    }
}
