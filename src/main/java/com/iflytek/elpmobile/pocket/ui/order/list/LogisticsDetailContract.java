/*
 * Groups the MVP types for the logistics detail screen: a presenter request, a model fetch that
 * takes the same context, order number and coupon name, and a view. The view also takes the model
 * callback, so the presenter can pass results straight through.
 */
package com.iflytek.elpmobile.pocket.ui.order.list;

import android.content.Context;

import com.iflytek.elpmobile.framework.ui.base.PageStateView;
import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.pocket.ui.order.list.model.LogisticsDetailModel;

public class LogisticsDetailContract {
    public static abstract class LogisticsDetailPresenter extends BasePresenter<LogisticsDetailView> {
        public abstract void requestLogisticsDetail(Context context, String orderNo, String couponName);
    }

    public interface LogisticsDetailView extends MvpView, PageStateView, LogisticsDetailModel.OnLogisticsDetailModelCallback {
    }

    public interface ILogisticsDetailModel {
        void getLogisticsDetail(Context context, String orderNo, String couponName);
    }

}
