/*
 * Declares the three roles of the exam-point review screen. The model fetches exam level points,
 * maps filter titles and loads review lists. The view receives their results or error messages.
 * The abstract presenter, bound to the view through MvpBasePresenter, has methods ending in 2 that
 * mirror the model methods.
 */
package com.iflytek.elpmobile.ailearning.ui.middlelearnreview.contract;

import com.iflytek.elpmobile.framework.mvp.MvpBasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.pocket.ui.model.ModelLevelEntity;
import com.iflytek.elpmobile.pocket.ui.model.SelfLearningListEntity;

import java.util.List;

public class MiddleExamReviewVPContract {

    /**
     * Every method returns void, and its results arrive through the implementing model's callback
     * rather than as return values.
     */
    public interface IMiddleExamReviewMvpModel {
        void getExamLevelPoint(String code);
        void onFilterDataSelected(String title);
        void requestMiddleExamReview(String subject_code,String level_ID, String is_free, String only_weak,
                                      String page, final String pageSize, String kpId);

    }

    public interface MiddleExamReviewView extends MvpView {

        // 获取考点列表
        void showExamLevelPoints(List<ModelLevelEntity> data);
        // 获取考点列表 失败
        void showExamLevelPointError(String msg);
        // 筛选 全部/仅看薄弱/仅看免费
        void onFilterDataSelectedSuccess(int selectIndex);
        // 请求考点复习 成功
        void showMiddleExamReview(SelfLearningListEntity entity);
        // 请求考点复习 失败
        void showRequestMiddleExamReviewError(String msg);


    }

    /**
     * Concrete subclasses forward each call to a model and relay that model's callbacks to the
     * attached view.
     */
    public static abstract class MiddleExamReviewPresenter extends MvpBasePresenter<MiddleExamReviewView> {
        // 获取考点列表
        public abstract void getExamLevelPoint2(String code);

        // 筛选 全部/仅看薄弱/仅看免费
        public abstract void onFilterDataSelected2(String title);

        // 请求考点复习
        public abstract void requestMiddleExamReview2(String subject_code,String level_ID, String is_free, String only_weak,
                                                      String page, final String pageSize, String kpId);

    }

}
