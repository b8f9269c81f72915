/*
 * Declares the roles of the new self-learning screen. The view shows the learning list along with
 * its empty, error and loading states, and receives stage, hot video and press list results. The
 * presenter is driven by the view and also answers paging, selection, subject and resource
 * queries. The model interface covers the network requests; SelfLearningNewModel implements it and
 * reports back through its own callback interface.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning;

import android.content.Context;

import com.iflytek.elpmobile.framework.cache.model.SelfHotVideoInfo;
import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.pocket.ui.model.LmsResourcesSubject;
import com.iflytek.elpmobile.pocket.ui.model.SelfLearningListEntity;
import com.iflytek.elpmobile.pocket.ui.selflearning.model.SelfLearningResourceInfo;
import com.iflytek.elpmobile.pocket.ui.widget.page.loadingview.IPageLoading;

import java.util.List;

public class SelfLearningNewMvpContract
{

    /**
     * Four result methods here share names and argument types with OnSelfLearningModelCallback, so
     * a presenter can pass model results straight on.
     */
    public interface SelfLearningNewView extends MvpView, IPageLoading
    {
        void showSelfLearning(SelfLearningListEntity result);

        void showEmptyState();

        void showErrorState();

        void showMessage(String msg);

        void getHotVideoFinish(List<SelfHotVideoInfo.SelfHotVideo> videoList);

        void getDefaultStageSuccess(String subjectId);

        void getDefaultStageFail(int errCode, String errMsg);

        void getPressListSuccess(boolean isChina);
    }

    public static abstract class SelfLearningNewPresenter extends BasePresenter<SelfLearningNewView>
    {
        public abstract void loadTreeCover(String selectedStagesId, String selectedSubjectName,
                String selectedVersionName);

        public abstract int getCurrentPage();

        public abstract void requestSelfLearning3(String selectedStagesId, String selectedSubjectId,
                String selectedVersionName, String bookId, String unitId,
                String categoryId);

        public abstract SelfLearningListEntity getSelectedEntity();

        public abstract List<LmsResourcesSubject> getSubjects();

        public abstract List<SelfLearningResourceInfo> getResourceInfos(int position);

        //获取默认的学段
        public abstract void loadDefaultStage(String sectionCode);

        //获取推荐视频内容
        public abstract void loadHotVideos(Context context, String subjectId,
                String subjectName, String cloudSubjectId);

    }


    public interface ISelfLearningNewMvpModel
    {
        void getDefaultStage(String sectionCode);

        void getTreeVideoCover(SelfLearningListEntity result);

        /**
         * These parameter names differ from SelfLearningNewModel.requestSelfLearning, which reads
         * the same positions as stage id, subject name, version id, book id, subject code and book
         * dir id; arguments are matched by position.
         */
        void requestSelfLearning(String selectedStagesId, String selectedSubjectId,
                String selectedVersionName, String bookId, String unitId,
                String categoryId);

        void getPressList(String sectionCode, String subjectCode, String editionCode);
    }
}
