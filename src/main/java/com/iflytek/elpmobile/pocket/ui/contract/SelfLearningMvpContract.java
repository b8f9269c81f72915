/*
 * Declares the MVP pieces for the self-learning screen's hot-video section. The presenter's
 * requestHotVideo takes a context plus stage, subject and tag codes, and the view is given the
 * resulting list through getHotVideoFinish. The view also shows loading states through
 * IPageLoading. The model interface lists the filter, stage, press-list and paged-list requests.
 */
package com.iflytek.elpmobile.pocket.ui.contract;

import android.content.Context;

import com.iflytek.elpmobile.framework.cache.model.SelfHotVideoInfo;
import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.pocket.ui.widget.page.loadingview.IPageLoading;

import java.util.List;

public class SelfLearningMvpContract {

    public interface SelfLearningView extends MvpView, IPageLoading
    {
        void getHotVideoFinish(List<SelfHotVideoInfo.SelfHotVideo> list);
    }

    public interface ISelfLearningMvpModel {
        void onFilterDataSelected(String type);

        void getExamLevelPoint(String title);

        void getDefaultStage(String title, boolean flag);

        void getPressList(String type, String key, String stageCode);

        /**
         * page and pageSize are strings here, so numeric paging values must be turned into text by
         * the caller.
         */
        void requestSelfLearning(String stage, String subject, String tag, String tagName, String page, String pageSize);
    }

    public static abstract class SelfLearningPresenter extends BasePresenter<SelfLearningView>
    {
        public abstract void requestHotVideo(Context context, String stageCode, String subjectCode, String tagCode);
    }
}
