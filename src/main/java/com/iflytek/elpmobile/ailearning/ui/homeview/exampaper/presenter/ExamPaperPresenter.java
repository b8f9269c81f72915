/*
 * Connects the exam paper view to ExamPaperListModel. It starts a request only while a view is
 * attached. When the reply arrives, it shows an empty state, the papers or an error. Paper ids are
 * reported before the list is shown.
 */
package com.iflytek.elpmobile.ailearning.ui.homeview.exampaper.presenter;

import com.iflytek.elpmobile.ailearning.ui.homeview.exampaper.contract.ExamPaperMvpContract;
import com.iflytek.elpmobile.ailearning.ui.homeview.exampaper.model.ExamPaperInfo;
import com.iflytek.elpmobile.ailearning.ui.homeview.exampaper.model.ExamPaperListModel;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

import java.util.ArrayList;
import java.util.List;

public class ExamPaperPresenter extends ExamPaperMvpContract.ExamPaperBasePresenter implements ExamPaperListModel.OnExamPaperModelCallback {
    /**
     * 考卷列表网络请求
     */
    private ExamPaperListModel paperListModel;
    /**
     * 考卷列表数据
     */
    private List<ExamPaperInfo> examPapers=new ArrayList<>();

    public ExamPaperPresenter() {
        paperListModel=new ExamPaperListModel(this);
    }

    @Override
    public void loadPaperList(String stageCode, String subjectCode, String gradeCode,String termCode) {
        // With no view attached, no request is sent and no callback follows.
        if (isViewAttached()){
            paperListModel.requestPaperList(stageCode,subjectCode,gradeCode,termCode);
        }
    }

    @Override
    public void onRequestPaperListSuccess(List<ExamPaperInfo> paperInfos) {
        // Checked again because the view may detach while the request is in flight.
        if( isViewAttached()){
            if (ListUtils2.isEmpty(paperInfos)){
                getView().showEmptyView();
            }else {
                // 上报考卷ID，埋点
                reportPaperIds(paperInfos);
                getView().showPapers(paperInfos);
                examPapers.addAll(paperInfos);
            }
        }
    }

    @Override
    public void onRequestPaperListFail(String errMsg) {
        if (isViewAttached()){
            getView().showError();
        }
    }

    /**上报首页考卷ID*/
    private void reportPaperIds(List<ExamPaperInfo> paperInfos) {
        // Joins non-null ids with commas. For example, papers with ids "7", null entry, "9" give
        // "7,9", with no stray comma for the skipped entry.
        String ids = "";
        for (int i = 0; i < paperInfos.size(); i++) {
            if (paperInfos.get(i) != null) {
                if (!ids.isEmpty()) {
                    ids += ",";
                }
                ids += paperInfos.get(i).getId();
            }
        }
        EmbeddingPointReporter.reportPaperIds(ids,false);
    }

}
