/*
 * Pairs each of the four entry modes with a presenter method that prepares an ImageInfo and a view
 * callback that receives it. SearchTopicPresenterImpl answers each prepare call with the matching
 * ready callback whenever a view is attached, and SearchTopicHomeActivity implements the view
 * side.
 */
package com.iflytek.elpmobile.ailearning.searchtopic.presenter;

import com.iflytek.elpmobile.ailearning.searchtopic.mode.ImageInfo;
import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;

public interface SearchTopicContract {

    interface SearchTopicView extends MvpView {
        void onAiQuestionImageReady(ImageInfo info);

        void onQaImageReady(ImageInfo imageInfo);

        void onLiveHomeworkImageReady(ImageInfo imageInfo);

        void onErrorBookImageReady(ImageInfo imageInfo);
    }

    abstract class SearchTopicPresenter extends BasePresenter<SearchTopicView> {
        public abstract void prepareQaImage(ImageInfo imageInfo);
        public abstract void prepareLiveHomeworkImage(ImageInfo imageInfo);
        public abstract void prepareErrorBookImage(ImageInfo imageInfo);
        public abstract void prepareAiQuestionImage(ImageInfo info);
    }

}
