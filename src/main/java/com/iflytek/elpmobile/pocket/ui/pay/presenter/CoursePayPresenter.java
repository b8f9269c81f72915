/*
 * Drives a course checkout screen: it loads the order's courses through the model, caches each
 * course's coupons, picks and tracks coupon use, asks for the order price, and then builds and
 * places the order through the unified payment helper. fetchOrderPrice has to run first, because
 * it stores the purchase-mode values that later price requests and order builders reuse, and it
 * starts the detail load whose success sets payInfo. The shared couponSelected map links the
 * courses by recording, for each coupon id, whether some course currently uses it, and the view
 * receives this map along with prices. Payment results come back through the model,
 * unified-payment and QR-controller callbacks, and most view calls are skipped while no view is
 * attached.
 */
package com.iflytek.elpmobile.pocket.ui.pay.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.Pay.PayContainer;
import com.iflytek.elpmobile.framework.utils.Pay.PayerEx;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.manager.NetworkManager;
import com.iflytek.elpmobile.pocket.ui.model.CouponInfo;
import com.iflytek.elpmobile.pocket.ui.model.DeliveryInfo;
import com.iflytek.elpmobile.pocket.ui.model.PayCourseInfo;
import com.iflytek.elpmobile.pocket.ui.pay.OrderPriceInfo;
import com.iflytek.elpmobile.pocket.ui.pay.PayQrController;
import com.iflytek.elpmobile.pocket.ui.pay.PayUtils;
import com.iflytek.elpmobile.pocket.ui.pay.PocketUnifiedPayment;
import com.iflytek.elpmobile.pocket.ui.pay.PocketXFXXJClassPaySuccessActivity;
import com.iflytek.elpmobile.pocket.ui.pay.contract.PocketClassPayContract;
import com.iflytek.elpmobile.pocket.ui.pay.model.PocketClassPayInfo;
import com.iflytek.elpmobile.pocket.ui.pay.model.PocketClassPayModel;
import com.iflytek.elpmobile.pocket.ui.utils.UserPrefs;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CoursePayPresenter extends PocketClassPayContract.PocketClassPayPresenter
        implements PocketClassPayModel.OnPocketClassPayCallback, PocketUnifiedPayment.PayResultListener,
        PayQrController.PayResultListener {

    /**
     * Request code that handleActivityResult matches to read back a coupon list chosen on another
     * screen.
     */
    private static final int couponRequestCode = 10086;

    private final Activity activity;
    private PocketClassPayModel model;
    private PayQrController xfxxjPayHelper;
    private PocketUnifiedPayment unifiedPayment;
    private PocketClassPayInfo payInfo;
    /**
     * Purchase mode and its extension, set by fetchOrderPrice and reused by every price request
     * and order builder.
     */
    private String orderSourceId, sourceCode;
    /**
     * Starts true and is only ever set to false, by checkFreeCourse, so once a paid course has
     * been seen, vouchers keep being cached on later loads.
     */
    private boolean freeCourse = true;
    /**
     * Coupon id to whether some course currently uses it; ids enter as false in
     * attachCourseCoupons and are flipped in refreshCouponSelection.
     */
    private HashMap<String, Boolean> couponSelected = new HashMap<>();
    /**
     * Order price divided by 100 and floored at 0, handed to the order builders.
     */
    private float priceYuan;
    /**
     * Set only by payByType and read later by onZeroOrder and onPayFailed.
     */
    private PayContainer.PayType payType;
    /**
     * Coupons cached per course id from earlier detail responses, so a reload can bind them again.
     */
    private HashMap<String, ArrayList<CouponInfo>> courseCoupons = new HashMap<>();

    /**
     * The model and the unified payment helper both report back to this presenter, which is why it
     * implements their callback interfaces.
     */
    public CoursePayPresenter(Activity activity) {
        this.activity = activity;
        model = new PocketClassPayModel(this);
        unifiedPayment = new PocketUnifiedPayment(this.activity);
        unifiedPayment.setCallback(this);
    }

    /*请求报名信息成功回调,判断是付费课程还是免费课程*/
    private void checkFreeCourse(PocketClassPayInfo payInfo) {
        // Any course priced above 0 marks the order as paid, and the loop stops there; a null
        // info, null list or empty list leaves freeCourse unchanged.
        if (payInfo != null && payInfo.getToPayCourses() != null
                && payInfo.getToPayCourses().size() > 0) {
            for (PayCourseInfo payCourseInfo : payInfo.getToPayCourses()) {
                if (payCourseInfo.getPrice() > 0.0f) {
                    freeCourse = false;
                    payInfo.setFreeCourse(false);
                    break;
                }
            }
        }
    }

    /**
     * Sums through BigDecimal values built from each float widened to double, then narrows the
     * result back to float.
     */
    private float addPrices(float price1, float price2) {
        return BigDecimal.valueOf(price1).add(BigDecimal.valueOf(price2)).floatValue();
    }

    /*重新根据已选择的课程优惠券情况刷新价格*/
    private void refreshCouponSelection() {
        // Rebuilds each course's used coupon from the selected flags in its coupon list, keeps
        // couponSelected in step, re-requests the price, and then recomputes the used flags.
        ArrayList<PayCourseInfo> courses = payInfo.getToPayCourses();
        float discountPrices = 0.0f;
        for(int i = 0; i < courses.size(); i++) {
            // 先将之前缓存为选中的置为未选中状态
            if (courses.get(i).getUsedCoupon() != null) {
                // The coupon this course used before is released in the shared map before the new
                // choice is read, so a coupon moved to another course doesn't stay marked here.
                couponSelected.put(courses.get(i).getUsedCoupon().getId(), false);
            }
            // 将最新选择的优惠券组装成一份Hash表
            courses.get(i).setUsedCoupon(null);
            if (courses.get(i).getCouponList() != null && courses.get(i).getCouponList().size() > 0) {
                // Only the first selected coupon in a course's list becomes its used coupon; the
                // break skips the rest.
                for (int j = 0; j < courses.get(i).getCouponList().size(); j++) {
                    if (courses.get(i).getCouponList().get(j).getSelected()) {
                        courses.get(i).setUsedCoupon(courses.get(i).getCouponList().get(j));
                        // 与当前课程价格做比较
                        if ((courses.get(i).getDiscountPrice() - Float.parseFloat(courses.get(i).getUsedCoupon().getEffectInfo().getReductionPrice())) < 0) {
                            discountPrices =  addPrices(discountPrices, courses.get(i).getDiscountPrice());
                        } else {
                            discountPrices =  addPrices(discountPrices, Float.parseFloat(courses.get(i).getUsedCoupon().getEffectInfo().getReductionPrice()));
                        }
                        couponSelected.put(courses.get(i).getCouponList().get(j).getId(), true);
                        break;
                    }
                }
            }
        }

        // Requests the order price from the courses' newly set used coupons, before the used flags
        // below are recomputed.
        onDestroyPay();

        // 根据最终的优惠券选择情况，修改优惠券使用中的标识
        for (int i = 0; i < courses.size(); i++) {
            if (courses.get(i).getCouponList() != null && courses.get(i).getCouponList().size() > 0) {
                for (int j = 0; j < courses.get(i).getCouponList().size(); j++) {
                    // 已被选中但不是本课程选中的优惠券标记为已使用
                    if (couponSelected.get(courses.get(i).getCouponList().get(j).getId()) && !courses.get(i).getCouponList().get(j).getSelected()) {
                        courses.get(i).getCouponList().get(j).setUsed(true);
                    } else {
                        courses.get(i).getCouponList().get(j).setUsed(false);
                    }
                }
            }
        }
    }

    /*重新获取报名信息后要马上将之前已返回的优惠券绑定到相应的课程上*/
    private void attachCourseCoupons() {
        // Courses with no cached coupons, or an empty cache, keep the coupon list the response
        // gave them and skip the optimal pick.
        for (int i = 0; i < payInfo.getToPayCourses().size(); i++) {
            ArrayList<CouponInfo> coupons = null;
            if (courseCoupons.containsKey(payInfo.getToPayCourses().get(i).getCourseId())) {
                coupons = courseCoupons.get(payInfo.getToPayCourses().get(i).getCourseId());
                if (coupons != null && coupons.size() > 0) {
                    payInfo.getToPayCourses().get(i).setCouponList(coupons);
                }
            }
            if (coupons != null && coupons.size() > 0) {
                // 优秀券选择情况再做一次更新
                for (int j = 0; j < coupons.size(); j++) {
                    // New coupon ids join the map as unused, while ids already present keep their
                    // state, so selections made before a reload survive it.
                    if (!couponSelected.containsKey(coupons.get(j).getId())) {
                        couponSelected.put(coupons.get(j).getId(), false);
                    }
                }

                // Runs only after every coupon id of this course is present in the shared map.
                PayUtils.selectOptimalCoupon(payInfo.getToPayCourses().get(i), couponSelected);
            }
        }
    }

    /**
     * Shows local loading and asks the model for the order price of the current courses and their
     * coupons; onGetOrderPriceSuccess and onGetOrderPriceFail both dismiss that loading. Does
     * nothing before payInfo is loaded.
     */
    @Override
    public void onDestroyPay() {
        if (payInfo != null) {
            getView().onShowLocalLoading("");
            String courseSign = PayUtils.joinCourseCouponIds(payInfo.getToPayCourses());
            model.getOrderPrice(activity, courseSign, orderSourceId, sourceCode);
        }
    }

    @Override
    public PocketClassPayInfo getPayInfo() {
        return payInfo;
    }

    @Override
    public void openPayPage(Context context, String url) {
        if (isViewAttached())
            model.getPayPagePresentUrl(context, url);

    }

    @Override
    public void payByType(String xfxxjPhone, String xfxxjAddress, String addressId, PayContainer.PayType payType, String receiver) {
        // Kept for onZeroOrder and onPayFailed, which run after the order is placed.
        this.payType = payType;
        PocketUnifiedPayment.CourseOrderBuilder builder = new PocketUnifiedPayment.CourseOrderBuilder();
        // The ucenter branch places a multi-course order with pay type, phone and a source read
        // from preferences; the other branch sends the pay type as mk type, adds address and
        // receiver, and goes through checkCourseOrder.
        if (AppInfo.isXFXXJUcenter()) {
            builder.withPayType(payType.toString())
                    .withCourseVoucherId(getCourseId2())
                    .withPhoneNumber(xfxxjPhone)
                    .withAddressId(addressId)
                    .withPurchaseMode(orderSourceId)
                    .withPurchaseModeExt(sourceCode)
                    .withCourseIds(getPriceList())
                    .withSource(UserPrefs.getString("course_pay_source"))
                    .withPrice(priceYuan);
            unifiedPayment.placeMultiCourseOrder(builder);
        } else {
            builder.withMkType(payType.toString())
                    .withCourseVoucherId(getCourseId2())
                    .withMobile(xfxxjPhone)
                    .withAddressId(addressId)
                    .withAddress(xfxxjAddress)
                    .withReceiver(receiver)
                    .withCourseIds(getPriceList())
                    .withPurchaseMode(orderSourceId)
                    .withPurchaseModeExt(sourceCode)
                    .withZfSource()
                    .withPrice(priceYuan);
            unifiedPayment.checkCourseOrder(builder);
        }

    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // 回写优惠券信息
        switch (requestCode) {
            case couponRequestCode:
                if (resultCode != Activity.RESULT_OK || data == null) {
                    break;
                }
                // Position -1, the default when the extra is absent, replaces no course's list,
                // but selection and price are still refreshed below.
                int position = data.getIntExtra("position", -1);
                if (position > -1 && payInfo != null && payInfo.getToPayCourses() != null) {
                    payInfo.getToPayCourses().get(position).setCouponList((ArrayList<CouponInfo>) data.getSerializableExtra("coupons"));
                }

                if (isViewAttached()) {
                    // Also starts a new price request, because refreshCouponSelection calls
                    // onDestroyPay.
                    refreshCouponSelection();
                    getView().onPayStarted();
                }
                break;
        }
    }

    @Override
    public void fetchOrderPrice(Context context, String courseSign, String mallPurchaseMode, String allPurchaseModeExt) {
        if (isViewAttached()) {
            // Stored before the detail request so that later price requests and order builders
            // reuse the same purchase mode; nothing is stored while the view is detached.
            this.orderSourceId = mallPurchaseMode;
            this.sourceCode = allPurchaseModeExt;
            model.requestCourseDetail(context, courseSign, mallPurchaseMode, allPurchaseModeExt);
        }

    }

    @Override
    public void loadPayPage() {
        // The QR controller exists only after onZeroOrder has created one for a non-zero ucenter
        // order; until then this method and refreshPayState do nothing.
        if (AppInfo.isXFXXJUcenter()) {
            if (xfxxjPayHelper != null) {
                xfxxjPayHelper.scheduleQuery();
            }
        }
    }

    @Override
    public void refreshPayState() {
        if (AppInfo.isXFXXJUcenter()) {
            if (xfxxjPayHelper != null) {
                xfxxjPayHelper.cancelQuery();
            }
        }
    }

    public void queryOrderInfo(String orderId) {
        if (isViewAttached()) {
            ((NetworkManager) AppEngine.getInstance().getManager((byte) 1)).queryOrderById(orderId, new NetworkCallbacks.TypedCallback() {
                @Override
                public void onSuccess(Object data) {

                }

                @Override
                public void onFailed(int errorCode, String errorInfo) {
                    if (isViewAttached())
                        getView().onDismissLocalLoading();
                }

                @Override
                public void onErrorWithData(int errorCode, String errorInfo, Object data) {
                    CallbackUtils.notifyCallback(this, errorCode, errorInfo, data);
                }
            });
        }
    }

    @Override
    public void onCommonOrderId(String channelUrl) {
        if (isViewAttached())
            getView().onPayUrl(channelUrl);

    }

    @Override
    public void onPaySuccess2(PocketUnifiedPayment.PayOrderIdResult result) {
        if (isViewAttached()) {
            // A null result still reaches the view, with a null jump URL and an empty order id.
            String jumpUrl = null, orderId = "";
            if (result != null) {
                jumpUrl = result.getJumpUrl();
                orderId = result.getOrderId();
            }
            getView().onPayResult(jumpUrl, orderId);
        }
    }

    @Override
    public void onRequestError(int errorTag, String message) {
        if (isViewAttached()) {
            // Error tag 11030 sends the message to onCourseDetail instead of a toast.
            if (errorTag == 11030) {
                getView().onCourseDetail(message);
            } else {
                getView().onShowToast(message);
            }
        }

    }

    @Override
    public void onOrderStatus(PocketUnifiedPayment.PayOrderIdResult payOrderIdResult, PayerEx.OrderStatus status) {
        // Status updates are used only in ucenter mode, where the QR controller tracks the order.
        if (AppInfo.isXFXXJUcenter())
            if (xfxxjPayHelper != null)
                xfxxjPayHelper.handleStatus(payOrderIdResult, status);
    }




    @Override
    public void onGetOrderPriceFail(String msg) {
        if (isViewAttached()) {
            getView().onDismissLocalLoading();
        }
    }

    @Override
    public void onGetOrderPriceSuccess(OrderPriceInfo orderPriceInfo) {
        if (isViewAttached()) {
            getView().onDismissLocalLoading();
            float price = orderPriceInfo.getPrice();
            float originPrice = orderPriceInfo.getOriginPrice();
            float privilegePrice = orderPriceInfo.getVoucherPrice();
            // The view gets the raw price floored at 0, while orders get it divided by 100; a
            // price of 1990 gives priceYuan 19.9, and a price of -50 gives 0 to both.
            priceYuan = price / 100f;
            if (priceYuan < 0) {
                priceYuan = 0;
            }
            if (isViewAttached())
                getView().onPriceCalculated(price < 0 ? 0 : price
                        , originPrice
                        , privilegePrice
                        , couponSelected);

        }

    }

    @Override
    public void onGetPagePresentUrlSuccess(String url) {
        if (isViewAttached())
            getView().onGetPagePresentUrlSuccess(url);

    }

    @Override
    public void onMessage(Message msg) {
        if (msg == null) {
            return;
        }

        // Code 25 forwards arg1 as the pay mode, and 20008 forwards a non-null DeliveryInfo taken
        // from obj; other codes are ignored.
        switch (msg.what) {
            case 25:
                int type = msg.arg1;
                if (unifiedPayment != null) {
                    unifiedPayment.selectPayMode(type);
                }
                break;
            case 20008:
                DeliveryInfo deliveryInfo = (DeliveryInfo) msg.obj;
                if (deliveryInfo != null && isViewAttached()) {
                    getView().onDeliveryInfo(deliveryInfo);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestCourseDetailFail(boolean shouldPay, String errorMsg) {
        if (isViewAttached()) {
            // shouldPay decides which view method shows the error message.
            if (shouldPay) {
                getView().onPrepared(errorMsg);
            } else {
                getView().onOrderPrice(errorMsg);
            }
        }
    }

    @Override
    public void onRequestCourseDetailSuccess(PocketClassPayInfo payInfo) {
        if (isViewAttached()) {
            // payInfo is replaced before the free check, so checkFreeCourse and the helpers below
            // work on the new response.
            this.payInfo = payInfo;
            getView().onDismissPageLoading();
            checkFreeCourse(payInfo);

            // 缓存一下新获取到的课程对应的优惠券数据
            if (!freeCourse && payInfo != null && payInfo.getCourseVouchers() != null && payInfo.getCourseVouchers().size() > 0) {
                for (int i = 0; i < payInfo.getCourseVouchers().size(); i++) {
                    if (payInfo.getCourseVouchers().get(i) != null) {
                        courseCoupons.put(payInfo.getCourseVouchers().get(i).getCourseId(), payInfo.getCourseVouchers().get(i).getVouchers());
                    }
                }
            }

            // With courses present, coupons are bound and the best ones picked before the price
            // request, so the first price already counts them; with no courses the view gets an
            // error message through onPrepared.
            if (payInfo.getToPayCourses() != null && payInfo.getToPayCourses().size() > 0) {
                attachCourseCoupons();
                onDestroyPay();
                getView().onPayInfoLoaded(payInfo, couponSelected);
            } else {
                getView().onPrepared("订单信息异常，请稍后再试");
            }
        }

    }

    @Override
    public void onOrderClosed(String orderId) {
        if (isViewAttached() && unifiedPayment != null)
            unifiedPayment.cancelPendingOrder(orderId, true, "");
    }

    @Override
    public void onPayFailed(PocketUnifiedPayment.PayOrderIdResult result, String reason, int errorType) {
        if (isViewAttached()) {
            // A failed status while paying by WeChat with no payment in progress shows the
            // install-WeChat toast instead of the error; any other failure passes the order id to
            // the view.
            if (PayerEx.OrderStatus.failed.getValue() == errorType
                    && payType == PayContainer.PayType.wechat && !unifiedPayment.isPaying()) {
                getView().onShowToast(activity.getResources().getString(R.string.str_please_install_wechat));
                return;
            }
            getView().onRequestError(result.getOrderId());
        }

    }

    @Override
    public void onCancelFailed(boolean shouldRefreshOrder) {

    }

    @Override
    public void onCancelSucceeded(boolean shouldRefreshOrder) {

    }

    @Override
    public void onZeroOrder(PocketUnifiedPayment.PayOrderIdResult result, boolean zeroOrder) {
        // Four outcomes: a zero order goes straight to success, through the success activity in
        // ucenter mode and onPaySuccess2 otherwise; a non-zero order gets a new QR controller in
        // ucenter mode, replacing any earlier one, or otherwise starts paying through the unified
        // helper with the stored pay type.
        if (zeroOrder) {
            if (AppInfo.isXFXXJUcenter()) {
                PocketXFXXJClassPaySuccessActivity.start(activity);
            } else {
                onPaySuccess2(result);
            }
        } else {
            if (AppInfo.isXFXXJUcenter()) {
                xfxxjPayHelper = new PayQrController(activity, unifiedPayment, this);
                xfxxjPayHelper.createOrder(result.getOrderId(), payType);
            } else {
                unifiedPayment.startPaying(result, payType.toString());
            }
        }

    }

    @Override
    public void pay(String xfxxjPhone, String xfxxjAddress, String addressId, PayContainer.PayType payType, String receiver) {
        // Unlike payByType, it always uses the mk-type builder and submitCourseOrder without
        // checking ucenter mode, and leaves the stored payType unchanged.
        PocketUnifiedPayment.CourseOrderBuilder builder = new PocketUnifiedPayment.CourseOrderBuilder();
        builder.withMkType(payType.toString())
                .withCourseVoucherId(getCourseId2())
                .withMobile(xfxxjPhone)
                .withAddressId(addressId)
                .withAddress(xfxxjAddress)
                .withReceiver(receiver)
                .withCourseIds(getPriceList())
                .withPurchaseMode(orderSourceId)
                .withPurchaseModeExt(sourceCode)
                .withZfSource()
                .withPrice(priceYuan);
        unifiedPayment.submitCourseOrder(builder);

    }

    @Override
    public String getCourseId2() {
        // Joins each course id, plus an underscore and its used coupon id when it has one, with
        // commas between courses; c1 with coupon v9 and c2 without give c1_v9,c2, an empty list
        // gives an empty string, and a missing payInfo or list gives null.
        if (payInfo == null || payInfo.getToPayCourses() == null) {
            return null;
        }
        List<PayCourseInfo> toPayCourses = payInfo.getToPayCourses();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < toPayCourses.size(); i++) {
            builder.append(toPayCourses.get(i).getCourseId());
            if (toPayCourses.get(i).getUsedCoupon() != null) {
                builder.append("_");
                builder.append(toPayCourses.get(i).getUsedCoupon().getId());
            }

            if (i != (toPayCourses.size() - 1)) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    @Override
    public List<String> getPriceList() {
        // Course ids in payInfo order, without coupons; this needs payInfo and its course list to
        // be loaded.
        List<String> courseIds = new ArrayList<>();
        for (int i = 0; i < payInfo.getToPayCourses().size(); i++) {
            courseIds.add(payInfo.getToPayCourses().get(i).getCourseId());
        }
        return courseIds;
    }
}
