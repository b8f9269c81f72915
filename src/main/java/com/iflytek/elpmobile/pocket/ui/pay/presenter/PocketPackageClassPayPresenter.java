/*
 * Drives the package-pay screen, sitting between the view, PocketPackageClassPayModel and
 * PocketUnifiedPayment. requestPackageDetail loads the order, and a successful load stores
 * payInfo, recomputes totals and hands it to the view; getCourseIds and getPackageInfo read that
 * stored payInfo afterwards. startPackagePay checks the order and pay submits it. Both remember
 * the pay type and build one PackageOrderBuilder from EnterPackagePayInfo, then
 * PocketUnifiedPayment calls back with an order id, a zero-price flag, success or failure.
 * onMessage passes a selected pay mode to the payment helper, and view updates are skipped
 * whenever no view is attached.
 */
package com.iflytek.elpmobile.pocket.ui.pay.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.iflytek.elpmobile.framework.utils.Pay.PayContainer;
import com.iflytek.elpmobile.framework.utils.Pay.PayerEx;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.pay.PocketUnifiedPayment;
import com.iflytek.elpmobile.pocket.ui.pay.contract.PocketPackageClassPayContract;
import com.iflytek.elpmobile.pocket.ui.pay.model.EnterPackagePayInfo;
import com.iflytek.elpmobile.pocket.ui.pay.model.PocketPackageClassPayModel;
import com.iflytek.elpmobile.pocket.ui.pay.model.PocketPackagePayInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PocketPackageClassPayPresenter extends PocketPackageClassPayContract.PocketPackageClassPayPresenter implements PocketPackageClassPayModel.OnPocketClassPayCallback,
        PocketUnifiedPayment.PayResultListener {

    /**
     * Built in the constructor with this as its callback, so detail results come back to
     * onRequestCourseDetailFail and onRequestCourseDetailSuccess.
     */
    private PocketPackageClassPayModel model;
    private float totalPrice;
    private int totalChapters;
    /**
     * Null until the first successful detail load; getCourseIds dereferences it, so it must only
     * be called after that load.
     */
    private PocketPackagePayInfo payInfo;
    /**
     * Remembered from the last startPackagePay or pay call; onZeroOrder calls toString on it, so
     * one of those must run first.
     */
    private PayContainer.PayType payType;
    private final Activity activity;
    private PocketUnifiedPayment unifiedPayment;

    public PocketPackageClassPayPresenter(Activity activity) {
        this.activity = activity;
        model = new PocketPackageClassPayModel(this);
        unifiedPayment = new PocketUnifiedPayment(this.activity);
        // Registers this presenter as the listener, which routes order ids, errors and pay results
        // back here.
        unifiedPayment.setCallback(this);
    }

    @Override
    public void requestPackageDetail(Context context, String packageIds) {
        if (isViewAttached()) {
            model.requestCourseDetail(context, packageIds);
        }
    }

    @Override
    public void onRequestCourseDetailFail(boolean closePage, String message) {
        if (isViewAttached()) {
            // close=true means the order cannot be shown and goes to onCourseDetail; close=false
            // carries the network message to onOrderPrice.
            if (closePage) {
                getView().onCourseDetail(message);
            } else {
                getView().onOrderPrice(message);
            }
        }
    }

    @Override
    public void onRequestCourseDetailSuccess(PocketPackagePayInfo pocketPackagePayInfo) {
        if (isViewAttached()) {
            // Stored before the list check, so getPackageInfo returns it even when the load is
            // then rejected for having no packages.
            payInfo = pocketPackagePayInfo;
            getView().onDismissPageLoading();
            calculateTotals(pocketPackagePayInfo);
            if (pocketPackagePayInfo.getStudyPackageInfos() != null
                    && pocketPackagePayInfo.getStudyPackageInfos().size() > 0) {
                // Replaces the server's total with the local sum, e.g. items at 30.0 and 19.9 show
                // about 49.9.
                pocketPackagePayInfo.setTotalPrices(totalPrice);
                getView().onPackageInfoLoaded(pocketPackagePayInfo);
            } else {
                // An empty or missing package list is treated like an unreadable order.
                getView().onCourseDetail("订单信息异常，请稍后再试");
            }
        }
    }

    @Override
    public void startPackagePay(EnterPackagePayInfo packagePayInfo, String phone, PayContainer.PayType payType) {
        this.payType = payType;
        PocketUnifiedPayment.PackageOrderBuilder params = buildPayParams(packagePayInfo, phone, payType);
        unifiedPayment.checkPackageOrder(params);
    }

    @Override
    public void pay(EnterPackagePayInfo packagePayInfo, String phone, PayContainer.PayType payType) {
        this.payType = payType;
        PocketUnifiedPayment.PackageOrderBuilder params = buildPayParams(packagePayInfo, phone, payType);
        unifiedPayment.submitPackageOrder(params);
    }

    @Override
    public void onCommonOrderId(String orderId) {
        if (isViewAttached()) {
            getView().onPayUrl(orderId);
        }
    }

    @Override
    public void onRequestError(int code, String message) {
        if (isViewAttached()) {
            // Only code 11030 goes to onPrepared. Every other code is shown as a toast.
            if (code == 11030) {
                getView().onPrepared(message);
            } else {
                getView().onShowToast(message);
            }
        }
    }

    @Override
    public void onZeroOrder(PocketUnifiedPayment.PayOrderIdResult result, boolean isZero) {
        if (isZero) {
            onPaySuccess2(result);
        } else {
            unifiedPayment.startPaying(result, this.payType.toString());
        }
    }

    @Override
    public void onOrderStatus(PocketUnifiedPayment.PayOrderIdResult result, PayerEx.OrderStatus orderStatus) {
    }

    @Override
    public void onPaySuccess2(PocketUnifiedPayment.PayOrderIdResult result) {
        if (isViewAttached()) {
            String orderId = "";
            if (result != null) {
                orderId = result.getOrderId();
            }
            getView().onPaySuccess(orderId);
        }
    }

    @Override
    public void onCancelSucceeded(boolean orderCreated) {
    }

    @Override
    public void onCancelFailed(boolean orderCreated) {
    }

    @Override
    public List<String> getCourseIds() {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < payInfo.getStudyPackageInfos().size(); i++) {
            PocketPackagePayInfo.PocketPackageInfo packageInfo = payInfo.getStudyPackageInfos().get(i);
            ids.add(packageInfo.getPackageId());
        }
        return ids;
    }

    @Override
    public PocketPackagePayInfo getPackageInfo() {
        return this.payInfo;
    }

    @Override
    public void onPayFailed(PocketUnifiedPayment.PayOrderIdResult result, String msg, int payStatus) {
        if (!isViewAttached()) {
            return;
        }
        if (PayerEx.OrderStatus.failed.getValue() == payStatus
                && this.payType == PayContainer.PayType.wechat
                && !this.unifiedPayment.isPaying()) {
            getView().onShowToast(this.activity.getResources().getString(R.string.str_please_install_wechat));
        } else {
            getView().onRequestError(result.getOrderId());
        }
    }

    /**
     * 计算总价和总课时
     *
     * @param payInfo 课程信息
     */
    private void calculateTotals(PocketPackagePayInfo payInfo) {
        if (payInfo == null
                || payInfo.getStudyPackageInfos() == null
                || payInfo.getStudyPackageInfos().size() <= 0) {
            return;
        }
        // Reset before summing so that a second load does not add onto the first load's totals.
        totalPrice = 0;
        totalChapters = 0;
        for (PocketPackagePayInfo.PocketPackageInfo item : payInfo.getStudyPackageInfos()) {
            totalPrice += item.getPrice();
            totalChapters += item.getChapter();
            // A single item with a positive price is enough to mark the whole order as not free.
            if (item.getPrice() > 0) {
                payInfo.setFreeCourse(false);
            }
        }
        // The price sum stays in the field; onRequestCourseDetailSuccess writes it into the info
        // once the list is confirmed non-empty.
        payInfo.setChapterCount(totalChapters);
    }

    /**
     * 高精度计算
     */
    private float addPrices(float a, float b) {
        // Adds through BigDecimal and converts the result back to float, instead of adding the
        // floats directly.
        BigDecimal bid1 = BigDecimal.valueOf(a);
        BigDecimal bid2 = BigDecimal.valueOf(b);
        return bid1.add(bid2).floatValue();
    }

    /**
     * 构建支付参数
     */
    private PocketUnifiedPayment.PackageOrderBuilder buildPayParams(EnterPackagePayInfo payInfo, String phone, PayContainer.PayType payType) {
        PocketUnifiedPayment.PackageOrderBuilder builder = new PocketUnifiedPayment.PackageOrderBuilder();
        // The pay type is passed as its enum name; the ids come unchanged from
        // EnterPackagePayInfo, so null fields reach the builder as null.
        builder.withPayType(payType.toString())
                .withChannel()
                .withPhone(phone)
                .withPackageIds(payInfo.getPackageIds())
                .withAuthorityUserId(payInfo.getAuthorityUserId())
                .withRouteId(payInfo.getRouteId())
                .withSchoolId(payInfo.getSchoolId())
                .withSchoolSource(payInfo.getSchoolSource())
                .withProvinceId(payInfo.getProvinceId())
                .withCityId(payInfo.getCityId())
                .withDistrictId(payInfo.getDistrictId())
                .withCoursePaySource();
        return builder;
    }

    @Override
    public void onMessage(Message msg) {
        if (msg == null) {
            return;
        }
        // 25: pay mode selected, arg1 carries the mode
        if (msg.what == 25) {
            int payMode = msg.arg1;
            // The pay mode is passed on only if the payment helper exists.
            if (this.unifiedPayment != null) {
                this.unifiedPayment.selectPayMode(payMode);
            }
        }
    }
}
