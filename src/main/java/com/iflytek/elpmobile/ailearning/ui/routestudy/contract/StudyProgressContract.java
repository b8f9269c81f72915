/*
 * Defines the view and presenter sides of the study-progress screen: the presenter loads progress
 * entries and runs a route readiness check, and the view shows the list, errors, toasts and a
 * success callback.
 */
package com.iflytek.elpmobile.ailearning.ui.routestudy.contract;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.ui.routestudy.modle.StudyProgressInfo;
import com.iflytek.elpmobile.pocket.ui.widget.page.loadingview.IPageLoading;

import java.util.List;

public class StudyProgressContract {

    public interface StudyProgressView extends MvpView, IPageLoading {
        void showProgressList(List<StudyProgressInfo> routeList);

        void showLoadFailed(String error);

        void showToast(String msg);

        void onSaveSuccess();
    }

    public static abstract class StudyProgressPresenter extends BasePresenter<StudyProgressView> {
        /**
         * The implementation delivers results to showProgressList, and failures to showToast.
         */
        public abstract void loadProgress(Context context,
                                          String gradeCode,
                                          String openStudy,
                                          String schoolId);

        /**
         * The implementation reports success through onSaveSuccess and failure through
         * showLoadFailed.
         */
        public abstract void loadResourceList(Context context, String routeList);
    }
}
