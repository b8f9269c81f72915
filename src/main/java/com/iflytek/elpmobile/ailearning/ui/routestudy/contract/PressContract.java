/*
 * Defines the view and presenter sides of the press-selection screen. The presenter loads the
 * press list for an area, city and school, records which press is chosen for each subject, and
 * saves the choices together with grade and location. The view, which also handles page loading,
 * receives the loaded data, load errors and the save result.
 */
package com.iflytek.elpmobile.ailearning.ui.routestudy.contract;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.ui.routestudy.modle.PressInfo;
import com.iflytek.elpmobile.framework.ui.routestudy.modle.RoutePressInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.model.SchoolInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.area.AreaInfo;
import com.iflytek.elpmobile.pocket.ui.widget.page.loadingview.IPageLoading;

public class PressContract {
    public interface PressView2 extends MvpView, IPageLoading {
        void showPressInfo(RoutePressInfo pressInfo);

        void onLoadFailed(String msg);

        void onSaveSuccess();

        void onSaveFailed(String msg);
    }

    public static abstract class PressPresenter extends BasePresenter<PressView2> {

        /**
         * The implementation reports back through showPressInfo on success or onLoadFailed on
         * error.
         */
        public abstract void loadPressList(Context context,
                                           String areaCode,
                                           String cityCode,
                                           String schoolId);

        /**
         * In the implementation, the press with the matching code in that subject is marked chosen
         * and the subject's other presses are unmarked.
         */
        public abstract void choosePress(String subjectCode, PressInfo pressInfo);

        /**
         * The implementation ends in onSaveSuccess or onSaveFailed, or shows a toast without any
         * request when a subject lacks a choice.
         */
        public abstract void savePressInfo(Context context,
                                           AreaInfo areaInfo,
                                           AreaInfo cityInfo,
                                           SchoolInfo schoolInfo,
                                           String gradeCode);
    }
}
