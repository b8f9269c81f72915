/*
 * Declares the model, view and presenter types for sending a refund request. The presenter's
 * submitRefund takes the same five strings as the model's sendApplyRefund. The view gets results
 * through ApplyRefundCallback, which is declared in the presenter package, and shows page states
 * through PageStateView.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse.contract;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.MultiViewPresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.ui.base.PageStateView;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.presenter.ApplyRefundPresenter.ApplyRefundCallback;

public class ApplyRefundContract {

    public interface IApplyRefundModel {
        void sendApplyRefund(Context context, String oriderNo, String reasonId, String reasonInfo, String mobile);
    }

    public interface ApplyRefundView extends MvpView, PageStateView,ApplyRefundCallback{
    }

    public static abstract class ApplyRefundPresenter extends MultiViewPresenter<ApplyRefundView> {


        public abstract void submitRefund(Context context, String oriderNo, String reasonId, String reasonInfo, String mobile);
    }

}
