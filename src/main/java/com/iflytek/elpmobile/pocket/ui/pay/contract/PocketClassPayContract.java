/*
 * Defines the contract for the single-class payment screen: a view interface that receives
 * results, a model interface for three requests, and an abstract presenter bound to that view
 * through BasePresenter. The screen drives the presenter: it loads the page, fetches prices,
 * starts payment, forwards activity results and tears down. The presenter answers only through the
 * view callbacks, such as price totals, pay URLs, pay results and loading or toast hooks. No state
 * or call order is fixed here; implementations decide both.
 */
package com.iflytek.elpmobile.pocket.ui.pay.contract;

import android.content.Context;
import android.content.Intent;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.utils.Pay.PayContainer;
import com.iflytek.elpmobile.pocket.ui.model.DeliveryInfo;
import com.iflytek.elpmobile.pocket.ui.pay.model.PocketClassPayInfo;

import java.util.HashMap;
import java.util.List;

public class PocketClassPayContract {
    public interface PocketClassPayView extends MvpView {
        void onCourseDetail(String courseDetail);

        void onOrderPrice(String result);

        /**
         * Delivers the loaded pay info together with a map from String keys to Boolean flags,
         * which onPriceCalculated also carries.
         */
        void onPayInfoLoaded(PocketClassPayInfo payInfo, HashMap<String, Boolean> couponHashMap);

        void onGetPagePresentUrlSuccess(String presentUrl);

        void onPayUrl(String url);

        void onDeliveryInfo(DeliveryInfo info);

        /**
         * Reports three separate float amounts at once, so the view can show a total, a real total
         * and a final price side by side.
         */
        void onPriceCalculated(float totalPrice, float realTotalPrice, float finalPrice, HashMap<String, Boolean> couponHashMap);

        void onRequestError(String errorMessage);

        void onShowLocalLoading(String text);

        void onDismissLocalLoading();

        void onShowToast(String content);

        void onPrepared(String payType);

        void onPayStarted();

        /**
         * The result string arrives with the pay type it belongs to, so the view can tell apart
         * results of different payment types.
         */
        void onPayResult(String payResult, String payType);

        void onPayCompleted();

        void onDismissPageLoading();
    }

    public interface IPocketClassPayModel {
        void requestCourseDetail(Context context, String courseId, String orderId, String source);

        void getOrderPrice(Context context, String courseDetail, String result, String couponsInfo);

        void getPayPagePresentUrl(Context context, String orderId);
    }

    public static abstract class PocketClassPayPresenter extends BasePresenter<PocketClassPayView> {

        /**
         * pay and payByType take the same five arguments; PayContainer.PayType selects the payment
         * type.
         */
        abstract public void pay(String orderId, String className, String chosenProductId, PayContainer.PayType payType, String orderType);

        abstract public PocketClassPayInfo getPayInfo();


        abstract public List<String> getPriceList();

        abstract public String getCourseId2();

        abstract public void fetchOrderPrice(Context context, String s, String courseId2, String couponIds);

        abstract public void loadPayPage();

        abstract public void refreshPayState();

        abstract public void payByType(String orderId, String className, String chosenProductId, PayContainer.PayType payType, String orderType);

        /**
         * The parameters match Activity.onActivityResult, so the hosting screen can pass its
         * result through unchanged.
         */
        abstract public void handleActivityResult(int i, int i2, Intent intent);

        abstract public void openPayPage(Context context, String url);

        abstract public void onDestroyPay();


    }
}
