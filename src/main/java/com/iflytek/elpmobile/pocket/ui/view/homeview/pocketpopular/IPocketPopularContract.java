/*
 * Pairs a view interface with an abstract presenter for the home popular course module. The
 * presenter's getPocketPopularCourse loads data for a context, and the view's
 * showPocketPopularCourse displays the resulting PocketPopularInfo.
 */
package com.iflytek.elpmobile.pocket.ui.view.homeview.pocketpopular;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.MvpPresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;

/**
 * 首页口袋课程热门活动Contract
 */

public interface IPocketPopularContract {

    interface IPocketPopularView extends MvpView {

        /**
         * 显示口袋课程热门活动
         */
        void showPocketPopularCourse(PocketPopularInfo pocketPopularInfo);
    }

    /**
     * Being an abstract class, a presenter must extend it and still supply the MvpPresenter
     * methods.
     */
    abstract class IPocketPopularPresenter implements MvpPresenter<IPocketPopularView> {

        /**
         * 获取口袋课程热门活动
         */
        public abstract void getPocketPopularCourse(Context context);

    }
}
