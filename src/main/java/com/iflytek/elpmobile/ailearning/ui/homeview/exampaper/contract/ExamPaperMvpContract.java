/*
 * Defines the pieces of the exam paper list screen. The view shows papers, an empty state or an
 * error, and also takes page-loading calls. The presenter is bound to that view and loads the
 * list. The model sends the request. All four filter codes are passed through as plain strings.
 */
package com.iflytek.elpmobile.ailearning.ui.homeview.exampaper.contract;

import com.iflytek.elpmobile.ailearning.ui.homeview.exampaper.model.ExamPaperInfo;
import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.pocket.ui.widget.page.loadingview.IPageLoading;

import java.util.List;

public class ExamPaperMvpContract {
    public interface ExamPaperView extends MvpView,IPageLoading {
        void showPapers(List<ExamPaperInfo> list);
        void showEmptyView();
        void showError();
    }
    public abstract static class ExamPaperBasePresenter extends BasePresenter<ExamPaperView>{
        public abstract void loadPaperList(String stageCode,String subjectCode,String gradeCode,String termCode);
    }
    public interface IExamPaperMvpModel{
        void requestPaperList(String stageCode,String subjectCode,String gradeCode,String termCode);
    }
}
