/*
 * Declares the MVP pieces for the paged self-learning list with level and stage filters. The
 * presenter's numbered methods start requests, and each outcome comes back to the view through its
 * own callback. These callbacks cover the level directory, the grade text, whether the press list
 * is empty, default-stage success or failure, the chosen filter index, and a page of list data, an
 * empty view or an error message. The model interface repeats the same request set under the
 * unnumbered names.
 */
package com.iflytek.elpmobile.pocket.ui.contract;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.pocket.ui.model.ModelLevelEntity;
import com.iflytek.elpmobile.pocket.ui.model.SelfLearningListEntity;
import com.iflytek.elpmobile.pocket.ui.widget.page.loadingview.IPageLoading;

import java.util.List;

public class SelfLearningVPMvpContract {

    public interface SelfLearningVPView extends MvpView, IPageLoading
    {

        /**
         * 分类目录
         */
        void showLevelList(List<ModelLevelEntity> dic);

        /**
         * 年级
         */
        void showExamLevelPoint(String gradeGroupLevel);

        /**
         * Reports only whether the press list came back empty, not what it contains.
         */
        void getPressListSuccess(boolean isPressListEmpty);

        void getDefaultStageSuccess(String title, boolean flag);

        /**
         * Carries a numeric failure code and a message, plus a flag with the same position and
         * type as in getDefaultStageSuccess.
         */
        void getDefaultStageFail(int what, String exception, boolean flag);

        void onFilterDataSelectedSuccess(int selectIndex);

        void showSelfLearningList(SelfLearningListEntity data);
        void showEmptyView();
        void showErrorMessage(String errMsg);

    }

    public interface ISelfLearningMvpModel {
        void onFilterDataSelected(String type);

        void getExamLevelPoint(String title);

        void getDefaultStage(String title, boolean flag);

        void getPressList(String type, String key, String stageCode);

        void requestSelfLearning(String stage, String subject, String tag, String tagName, String page, String pageSize);
    }

    public static abstract class SelfLearningVPPresenter extends BasePresenter<SelfLearningVPView>
    {
        /**
         * Takes the same six string arguments as the model's requestSelfLearning, including page
         * and pageSize as text.
         */
        public abstract void requestSelfLearning2(String stage, String subject, String tag, String tagName, String page, String pageSize);
        public abstract void getDefaultStage2(String s, boolean b);

        public abstract void onFilterDataSelected3(String id);
        public abstract void getPressList2(String papername, String gradeLevel,String other);
        public abstract void getExamLevelPoint3(String levelId);

    }
}
