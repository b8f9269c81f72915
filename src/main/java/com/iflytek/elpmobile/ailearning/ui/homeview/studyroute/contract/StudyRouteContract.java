/*
 * Defines the MVP contract for the study route screen. The view interface has show methods for
 * route items, recommended lives and a chapter, plus separate methods for each error case and for
 * a VIP requirement. The abstract presenter is bound to that view type through BasePresenter. It
 * declares the actions the screen can start: starting or loading a learning plan, starting a
 * record, and opening a resource. How each result reaches the view is left to its subclasses.
 */
package com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.contract;

import android.content.Context;

import com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model.RecommendLiveInfo;
import com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model.StudyRouteInfo;
import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.pocket.ui.model.ChapterInfo;

import java.util.List;

public interface StudyRouteContract {

    /**
     * 学习路径页面的视图回调
     */
    interface StudyRouteView2 extends MvpView {
        //显示学习路径
        void showStudyRoutes(List<StudyRouteInfo> studyRouteInfos, int completeCount);

        //显示推荐直播
        void showLiveRecommends(List<RecommendLiveInfo> liveInfo, int completeCount);

        //显示章节
        void showChapter(ChapterInfo chapterInfo);

        void showLoadFailed(String content);

        /**
         * Receives only a subject code, like the onVipRequired callback in StudyRouteLoader.
         */
        void showVipRequired(String subjectCode);

        void showRecordReady(String content, boolean boolen);

        void showPlanError(String content);

        void showResourceError(String content);

        void showChapterError(String content);

    }

    /**
     * 学习路径页面的Presenter，使用MVP框架
     */
    public abstract class BaseStudyRoutePresenter extends BasePresenter<StudyRouteView2> {

        /**
         * Takes a Context, unlike loadPlanLearn, which is keyed by a knowledge point id alone.
         */
        public abstract void startPlanLearn(Context context, String subjectCode);

        public abstract void startRecord(Context context, String subjectCode);

        public abstract void loadPlanLearn(String knowledgePointId);

        /**
         * 进入资源
         *
         * @param studyRouteInfo  切片实体类
         * @param fromPage        来源
         * @param subjectCode     课程code
         * @param isExaminationV2 是不是统考
         */
        public abstract void openResource(StudyRouteInfo studyRouteInfo, String fromPage,
                                          String subjectCode, boolean isExaminationV2);
    }
}
