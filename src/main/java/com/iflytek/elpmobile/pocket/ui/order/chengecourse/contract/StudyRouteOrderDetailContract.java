/*
 * Declares the types for a study-route order's detail page, closely parallel to
 * OrderDetailContract. The model fetches the order detail and modifies its snapshot. The view
 * receives the result or an error and controls dialogs, refresh, submit, loading and toasts. The
 * presenter adds a cancelRouteOrder operation.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse.contract;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.MultiViewPresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.ui.base.PageStateView;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.DetailOrderInfo;

public class StudyRouteOrderDetailContract {


    public interface IStudyRouteOrderDetailModel {


        void requestGetOrderDetail(Context context, String orderNo);

        /**
         * Unlike OrderDetailContract's version, this snapshot modification takes no change-reason
         * argument.
         */
        void modifyOrderSnapshot(Context context, String orderNo, String specialCourseId);
    }


    /**
     * Compared with OrderDetailView, this view declares no showLoading or finishPage. It can only
     * hide loading.
     */
    public interface StudyRouteOrderDetailView extends MvpView, PageStateView {


        void onRequestOrderDetailSuccess(DetailOrderInfo info);

        void onRequestOrderDetailFail(String error);


        void showRouteSnapshot(String reason1, String reason2);

        void dismissDialog();

        void setRefreshEnabled(boolean enable);

        void setSubmitEnabled(boolean enable);

        void showDialog(String title, String info);

        void hideLoading();

        // Toast
        void onShowToast(String info);
    }


    public static abstract class StudyRouteOrderDetailPresenter extends MultiViewPresenter<StudyRouteOrderDetailView> {


        public abstract void submitRouteChange(Context context, boolean isSubmit, String orderNo, String specialCourseId);


        public abstract void cancelRouteOrder(Context context, String orderNo);


        public abstract void fetchRouteDetail(Context context ,String orderNo);

        public abstract void updateRouteSnapshot(Context context, String orderNo,String specialCourseId);
    }


}
