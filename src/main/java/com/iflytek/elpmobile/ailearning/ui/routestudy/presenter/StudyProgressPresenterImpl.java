/*
 * Implements the study-progress presenter: it passes both requests to AdjustLearnPlanNetHelper and
 * receives the results as the helper's callback. Progress results go to showProgressList, and
 * failures go to a toast. The readiness check stops the loading indicator and then reports
 * onSaveSuccess or showLoadFailed. Results are forwarded only while the view is attached.
 */
package com.iflytek.elpmobile.ailearning.ui.routestudy.presenter;

import android.content.Context;

import com.iflytek.elpmobile.ailearning.ui.routestudy.contract.StudyProgressContract;
import com.iflytek.elpmobile.framework.ui.routestudy.AdjustLearnPlanNetHelper;
import com.iflytek.elpmobile.framework.ui.routestudy.modle.StudyProgressInfo;

import java.util.List;

public class StudyProgressPresenterImpl extends
        StudyProgressContract.StudyProgressPresenter implements AdjustLearnPlanNetHelper.ProgressCallback {

    private AdjustLearnPlanNetHelper model;

    public StudyProgressPresenterImpl() {
        model = new AdjustLearnPlanNetHelper();
    }

    @Override
    public void onProgressLoaded(List<StudyProgressInfo> routeList) {
        if (isViewAttached()) {
            getView().showProgressList(routeList);
        }
    }

    @Override
    public void onProgressError(String errorMsg) {
        if (isViewAttached()) {
            getView().showToast(errorMsg);
        }
    }

    /**
     * A successful readiness check reaches the view as onSaveSuccess.
     */
    @Override
    public void onRouteLoaded() {
        if (isViewAttached()) {
            getView().stopLocalLoading();
            getView().onSaveSuccess();
        }
    }

    @Override
    public void onRouteFailed(String errorMsg) {
        if (isViewAttached()) {
            getView().stopLocalLoading();
            getView().showLoadFailed(errorMsg);
        }
    }

    @Override
    public void onSaveProgressSuccess() {

    }

    @Override
    public void onSaveProgressError(String errorMsg) {

    }

    @Override
    public void loadProgress(Context context,
                             String areaCode,
                             String cityCode,
                             String schoolId) {
        if (model != null) {
            // The arguments are passed through in order, with this presenter as the callback for
            // the results.
            model.fetchProgress(context, areaCode, cityCode, schoolId, this);
        }
    }

    @Override
    public void loadResourceList(Context context, String subjectCode) {
        if (model != null) {
            // This presenter is passed as the callback, so the outcome arrives in onRouteLoaded or
            // onRouteFailed.
            model.checkRouteReady(context, subjectCode, this);
        }
    }
}
