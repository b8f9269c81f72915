/*
 * Declares the types for a paged list of courses that an order can switch to. The view extends the
 * model's callback, so it can receive list results directly, and IPageLoading for its loading
 * states. The presenter's loadCourseList forwards the same paging arguments the model takes.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse.contract;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.MultiViewPresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.ChangeCourseSelectListModel;
import com.iflytek.elpmobile.pocket.ui.widget.page.loadingview.IPageLoading;

public class ChangeCourseSelectListContract {


    public interface IChangeCourseSelectListModel {
        /**
         * ChangeCourseSelectListModel hands isNew back unchanged in both its success and failure
         * callbacks. When isNew is true, it also reports the total count.
         */
        void requestCourseList(Context context, String orderNo, boolean isNew, int nextPageNo, int limitCount);
    }


    public interface ChangeCourseSelectListView extends MvpView, IPageLoading, ChangeCourseSelectListModel.OnChangeCourseSelectListModelCallback {

    }


    public static abstract class ChangeCourseSelectListPresenter extends MultiViewPresenter<ChangeCourseSelectListView> {



        public abstract void loadCourseList(Context context, String orderNo, boolean isNew, int nextPageNo, int limitCount);
    }
}
