/*
 * Defines the contract for the package payment screen: a view interface for results, a one-method
 * model interface, and an abstract presenter bound to the view through BasePresenter. The
 * presenter loads package detail, which comes back through onPackageInfoLoaded. It then starts
 * payment from an EnterPackagePayInfo and a trade or order id, and reports progress through
 * onPrepared and onPaySuccess, which both carry the order id. Errors, loading and toasts go
 * through their own callbacks.
 */
package com.iflytek.elpmobile.pocket.ui.pay.contract;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.utils.Pay.PayContainer;
import com.iflytek.elpmobile.pocket.ui.pay.model.EnterPackagePayInfo;
import com.iflytek.elpmobile.pocket.ui.pay.model.PocketPackagePayInfo;

import java.util.List;

public class PocketPackageClassPayContract {
    public interface PocketPackageClassPayView extends MvpView {
        void onCourseDetail(String courseDetail);

        void onOrderPrice(String price);

        void onPayUrl(String s);

        void onPackageInfoLoaded(PocketPackagePayInfo payInfo);

        void onRequestError(String message);

        void onShowLocalLoading(String content);

        void onDismissLocalLoading();

        void onShowToast(String tips);

        void onDismissPageLoading();

        /**
         * Receives the order id that was paid, so the view can act on that specific order.
         */
        void onPaySuccess(String orderId);

        void onPrepared(String orderId);
    }


    public interface IPocketPackageClassPayModel {
        void requestCourseDetail(Context context, String userId);
    }


    public static abstract class PocketPackageClassPayPresenter extends BasePresenter<PocketPackageClassPayView> {


        abstract public void requestPackageDetail(Context context, String requestType);

        /**
         * pay and startPackagePay both take the entry pay info, an id string and a
         * PayContainer.PayType.
         */
        abstract public void pay(EnterPackagePayInfo payInfo, String tradeNo, PayContainer.PayType wxPay);

        abstract public void startPackagePay(EnterPackagePayInfo payInfo, String orderId, PayContainer.PayType payType);

        abstract public PocketPackagePayInfo getPackageInfo();

        /**
         * Exposes the course ids held by the presenter as a list of strings.
         */
        abstract public List<String> getCourseIds();
    }
}
