/*
 * Groups the three roles of the weekly pick screen. The view shows a list, an empty state or a
 * load error. The abstract presenter, bound to that view, starts a request for a phase, grade and
 * subject code. The model interface runs the same request, and its result reaches the presenter
 * through a callback rather than a return value.
 */
package com.iflytek.elpmobile.ailearning.ui.homeview.weekpick.contract;

import com.iflytek.elpmobile.ailearning.ui.homeview.weekpick.model.PickInfo;
import com.iflytek.elpmobile.framework.mvp.MvpBasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.pocket.ui.widget.page.loadingview.IPageLoading;

import java.util.List;

/**
 * 每周精选
 */

public class WeekPickMvpContract {

    /**
     * MvpView
     */
    public interface PickListView extends MvpView, IPageLoading {

        void showEmptyView();

        void showLoadError();

        void showPickList(List<PickInfo> pickInfoList);

    }

    /**
     * P
     */
    public abstract static class BasePickPresenter extends MvpBasePresenter<PickListView> {

        /**
         * Implementations pass the three codes on to the model unchanged.
         */
        public abstract void requestPickList2(String phaseCode,
                                              String gradeCode,
                                              String subjectCode);
    }

    /**
     * M
     */
    public interface IWeekPickMvpModel {

        void requestPickList(String phaseCode,
                             String gradeCode,
                             String subjectCode);
    }
}
