/*
 * Declares the MVP pieces for the plan-learning map screen. The presenter's only call, loadAllMap,
 * starts the load. The view then receives either the tag and subject map or an error text, and
 * shows loading states through IPageLoading.
 */
package com.iflytek.elpmobile.pocket.ui.contract;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.pocket.ui.model.PlanLearnTagSubjectBean;
import com.iflytek.elpmobile.pocket.ui.widget.page.loadingview.IPageLoading;

public class PlanLearningMvpContract {

    public interface PlanLearningView extends MvpView, IPageLoading
    {
        void getAllMapSuccess(PlanLearnTagSubjectBean list);
        /**
         * This is the failure outcome of a map load, paired with getAllMapSuccess, and it carries
         * the message to show.
         */
        void getAllMapFail(String errMsg);
    }

    public interface IPlanLearningMvpModel {
        void getPressList(String subjectTagNameAll, String subjectTagIdAll, String subjectId, String studyStageId);

        void getTagBySubject(String studyStageId, String subjectName, String subjectId,String subjectTagName,
                             String subjectTagId);
        void getAllMap();
    }

    public static abstract class PlanLearningPresenter extends BasePresenter<PlanLearningView>
    {
        public abstract void loadAllMap();
    }
}
