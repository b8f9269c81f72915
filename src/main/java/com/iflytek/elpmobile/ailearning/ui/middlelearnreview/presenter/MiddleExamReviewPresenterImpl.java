/*
 * Relays between the exam-point review view and a MiddleExamReviewModel that it creates with
 * itself as the callback. Calls ending in 2 reach the model only while a view is attached. Each
 * model result goes to the matching view method only if a view is still attached when it arrives,
 * because a network reply can come back after the view is gone.
 */
package com.iflytek.elpmobile.ailearning.ui.middlelearnreview.presenter;

import android.os.Message;

import com.iflytek.elpmobile.ailearning.ui.middlelearnreview.MiddleExamFragment;
import com.iflytek.elpmobile.ailearning.ui.middlelearnreview.contract.MiddleExamReviewVPContract;
import com.iflytek.elpmobile.ailearning.ui.middlelearnreview.model.MiddleExamReviewModel;
import com.iflytek.elpmobile.pocket.manager.HandlerRegistry;
import com.iflytek.elpmobile.pocket.ui.model.ModelLevelEntity;
import com.iflytek.elpmobile.pocket.ui.model.SelfLearningListEntity;

import java.util.List;

/**
 * 考点复习
 */
public class MiddleExamReviewPresenterImpl extends MiddleExamReviewVPContract.MiddleExamReviewPresenter
        implements MiddleExamReviewModel.OnMiddleExamReviewCallback {

    /**
     * The field initializer runs before any request method can be called, so the model's callback
     * is always this presenter.
     */
    private MiddleExamReviewModel middleExamReviewModel = new MiddleExamReviewModel(this);

    @Override
    public void OnGetExamLevelPointFail(String msg) {
        if (isViewAttached()) {
            getView().showExamLevelPointError(msg);
        }
    }

    @Override
    public void OnGetExamLevelPointSuccess(List<ModelLevelEntity> data) {
        if (isViewAttached()) {
            getView().showExamLevelPoints(data);
        }
    }

    @Override
    public void OnRequestMiddleExamReviewFail(String msg) {
        if (isViewAttached()) {
            getView().showRequestMiddleExamReviewError(msg);
        }
    }

    @Override
    public void OnRequestMiddleExamReviewSuccess(SelfLearningListEntity entity) {
        if (isViewAttached()) {
            getView().showMiddleExamReview(entity);
        }
    }

    @Override
    public void onFilterDataSelectedSuccess(int selectIndex) {
        if (isViewAttached()) {
            getView().onFilterDataSelectedSuccess(selectIndex);
        }
    }

    /**
     * Messages with any other what value are dropped here, and no default handling is invoked for
     * them.
     */
    @Override
    public void onMessage(Message msg) {
        // forward message 20038 to MiddleExamFragment
        if (msg.what == 20038) {
            HandlerRegistry.getInstance().dispatchMessageTo(msg, MiddleExamFragment.class);
        }
    }

    /**
     * With no attached view the request is skipped entirely, so no callback follows.
     */
    @Override
    public void getExamLevelPoint2(String code) {
        if (isViewAttached()) {
            middleExamReviewModel.getExamLevelPoint(code);
        }
    }

    @Override
    public void onFilterDataSelected2(String title) {
        // The filter mapping is synchronous, so for a recognised title the view's
        // onFilterDataSelectedSuccess runs before this call returns.
        if (isViewAttached()) {
            middleExamReviewModel.onFilterDataSelected(title);
        }
    }

    @Override
    public void requestMiddleExamReview2(String subject_code, String level_ID, String is_free, String only_weak,
                                         String page, String pageSize, String kpId) {
        if (isViewAttached()) {
            middleExamReviewModel.requestMiddleExamReview(subject_code, level_ID, is_free, only_weak, page, pageSize, kpId);
        }
    }
}
