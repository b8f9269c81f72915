/*
 * Drives a course or series-package purchase from placing the order to the payment result, and
 * reports each outcome to one PayResultListener. A check step (checkCourseOrder,
 * checkPackageOrder) first asks the server for a common order. If one comes back, the listener
 * gets its id; otherwise an order is placed from a builder's request parameters, and the listener
 * learns whether it counts as a zero order. Payment runs through PayerEx, whose status calls come
 * back to payStatus. currentOrder holds the order from the latest placement or check, and every
 * status, failure and success report carries it, so it must be set before queryOrderStatus or
 * payment runs. One lazily created loading dialog is shown at the start of each flow and dismissed
 * before each listener call except order-status updates.
 */
package com.iflytek.elpmobile.pocket.ui.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxcorelib.network.RequestParams;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.Pay.PayerEx;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.PocketApi;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;
import com.iflytek.elpmobile.pocket.ui.utils.UserPrefs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 统一的支付
 */
public class PocketUnifiedPayment implements PayerEx.PayStatusListener {

    /**
     * Context for every request, the loading dialog and string lookups; it is also handed to
     * PayerEx.
     */
    private final Activity activity;
    /**
     * Created once per instance with this object as its status listener, so payment results arrive
     * at payStatus.
     */
    private final PayerEx payer;
    /**
     * May stay null; every notifier checks it, and with no listener the dialog is still dismissed.
     */
    private PayResultListener callback;


    /**
     * The order that reports refer to. Each parsed placement response replaces it, even one whose
     * orderId turns out empty. checkPayStatus and checkOrderThenPay set it directly. It is null
     * until one of these runs.
     */
    private PayOrderIdResult currentOrder;

    public PocketUnifiedPayment(Activity activity) {
        this.activity = activity;
        payer = new PayerEx(activity, this);
    }

    /**
     * Outcomes of the flows below. Each notifier dismisses the dialog before calling in, except
     * for onOrderStatus.
     */
    public interface PayResultListener {
        /**
         * Gets the id found by a check step; checkPayStatus and checkOrderThenPay pass an empty
         * string instead.
         */
        void onCommonOrderId(String commonOrderId);
        /**
         * For course orders, isZero comes from the price or from zeroOrder; for package orders it
         * comes from the parsed isZero field.
         */
        void onZeroOrder(PayOrderIdResult data, boolean isZero);
        void onOrderStatus(final PayOrderIdResult result, final PayerEx.OrderStatus orderStatus);
        void onPayFailed(final PayOrderIdResult result, final String message, final int payResult);
        void onPaySuccess2(final PayOrderIdResult result);
        /**
         * actively is the selfRequest flag given to cancelOrder or cancelPendingOrder.
         */
        void onCancelSucceeded(boolean actively);
        void onCancelFailed(boolean actively);
        /**
         * Gets the server error code, or -1 with a place-order-failure text when the order
         * response had no orderId or could not be parsed.
         */
        void onRequestError(int status, String msg);
    }


    public void setCallback(PayResultListener callback) {
        this.callback = callback;
    }

    /**
     * Order response body. Gson fills these private fields by JSON name, so an isZero field in the
     * reply sets isZero even though it has no setter.
     */
    public static class PayOrderIdResult implements Serializable {
        /**
         * The zeroOrder value that marks a zero order, used only under the XFXXJ user centre
         * check.
         */
        public static final String ZERO_ORDER_SUCCESS = "success";
        private String orderId;
        private String zeroOrder;

        public String getJumpUrl() {
            return jumpUrl;
        }

        private String jumpUrl;

        public String getOrderId() {
            return orderId;
        }

        public String getZeroOrder() {
            return zeroOrder;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setZeroOrder(String zeroOrder) {
            this.zeroOrder = zeroOrder;
        }

        /**
         * Read only by notifyZeroOrder for package orders. Within this class nothing but Gson
         * parsing sets it, and it stays false when the reply has no such field.
         */
        private boolean isZero;
    }

    //标记本次购买的是网课,不同的购买网课接口
    public void checkCourseOrder(final CourseOrderBuilder builder) {
        // The dialog stays up through placeCourseOrder until a listener is notified. Empty ids are
        // dropped when joining, so ["12", "", "7"] is sent as "12,7".
        showPayWaiting();
        String strCourseId = joinIds(builder.getCourseIds());
        final Activity ac = activity;
        PocketApi.getCoursesInfo(ac, strCourseId, new BaseRequest.RequestListener2() {
            @Override
            public void onRequestSuccess(final BaseRequest request, final String response) {
                try {
                   JSONObject jsonObject = new JSONObject(response);
                    // A non-empty commonOrderId ends this flow with onCommonOrderId. A missing or
                    // empty id, an unparsable body or a failed request all fall through to placing
                    // the order.
                    if (!TextUtils.isEmpty(jsonObject.optString("commonOrderId"))) {

                        //如果是智课渠道，忽略摊位费逻辑，直接下单
                        if (AppInfo.isZhiKeChannel()) {
                            placeCourseOrder(builder);
                        } else {
                            dismissLoading();
                            notifyCommonOrder(jsonObject.optString("commonOrderId"));
                        }
                    } else {
                        placeCourseOrder(builder);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    placeCourseOrder(builder);
                }
            }

            @Override
            public void onRequestFailure(final BaseRequest request, final int errCode, final String errString) {
                // A failed check does not block the purchase; the order is placed anyway.
                placeCourseOrder(builder);
            }
        });
    }

    /**
     * 购买系列课的标记
     */
    public void checkPackageOrder(final PackageOrderBuilder builder) {
        showPayWaiting();
        String packageIds = builder.getPackageIds();
        // builder.getChannel() is null unless withChannel was called on the builder first.
        PocketApi.getPackageChannel(activity, packageIds, builder.getChannel(), new BaseRequest.RequestListener2() {
            @Override
            public void onRequestSuccess(final BaseRequest request, final String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Same branching as the course check: only a non-empty commonOrderId outside
                    // the ZhiKe channel stops the order.
                    if (!TextUtils.isEmpty(jsonObject.optString("commonOrderId"))) {

                        //如果是智课渠道，忽略摊位费信息，直接下单
                        if (AppInfo.isZhiKeChannel()) {
                            placePackageOrder(builder);
                        } else {
                            dismissLoading();
                            notifyCommonOrder(jsonObject.optString("commonOrderId"));
                        }
                    } else {
                        placePackageOrder(builder);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    placePackageOrder(builder);
                }
            }

            @Override
            public void onRequestFailure(final BaseRequest request, final int errCode, final String errString) {
                placePackageOrder(builder);
            }
        });
    }

    private void placeCourseOrder(CourseOrderBuilder builder) {

        // The builder's own params object is changed in place, so the sourse entry stays on it
        // after this call.
        final RequestParams params = builder.getParams();
        params.add("sourse", AppInfo.CHANNEL_NO);
        PocketApi.submitOrderParams(activity, params, new BaseRequest.RequestListener2() {
            @Override
            public void onRequestSuccess(final BaseRequest request, final String response) {
                try {
                    // Gson maps the body onto PayOrderIdResult. A body without orderId leaves the
                    // id null, and that is reported as -1 with the place-order-failure text.
                    PayOrderIdResult resultData = new Gson().fromJson(response, PayOrderIdResult.class);
                    currentOrder = resultData;

                    if (TextUtils.isEmpty(resultData.orderId)) {
                        notifyError(-1, activity.getString(R.string.str_kdkt_place_order_failure));
                    } else {
                        // Reports the new order id with a source tag: "xuexiji" under the XFXXJ
                        // user centre, empty otherwise.
                        if (AppInfo.isXFXXJUcenter()) {
                            EmbedPointReporter.reportPayOrderSource(resultData.orderId, "xuexiji");
                        } else {
                            EmbedPointReporter.reportPayOrderSource(resultData.orderId, "");
                        }
                        // The builder price decides isZero, unless the XFXXJ user centre check
                        // applies.
                        notifyZeroOrderResult(resultData, builder.getPrice());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    notifyError(-1, activity.getString(R.string.str_kdkt_place_order_failure));
                }
            }

            @Override
            public void onRequestFailure(final BaseRequest request, final int errCode, final String errString) {
                notifyError(errCode, errString);
            }
        });
    }

    /**
     * Same response handling as placeCourseOrder, but it submits through submitParamsWithLogin and
     * takes the price as an argument; placeMultiCourseOrder is its only caller.
     */
    private void placeOrderWithParams(RequestParams params, float price) {
        params.add("sourse", AppInfo.CHANNEL_NO);
        PocketApi.submitParamsWithLogin(activity, params, new BaseRequest.RequestListener2() {
            @Override
            public void onRequestSuccess(final BaseRequest request, final String response) {
                try {
                    PayOrderIdResult resultData = new Gson().fromJson(response, PayOrderIdResult.class);
                    currentOrder = resultData;

                    if (TextUtils.isEmpty(resultData.orderId)) {
                        notifyError(-1, activity.getString(R.string.str_kdkt_place_order_failure));
                    } else {
                        if (AppInfo.isXFXXJUcenter()) {
                            EmbedPointReporter.reportPayOrderSource(resultData.orderId, "xuexiji");
                        } else {
                            EmbedPointReporter.reportPayOrderSource(resultData.orderId, "");
                        }
                        notifyZeroOrderResult(resultData, price);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    notifyError(-1, activity.getString(R.string.str_kdkt_place_order_failure));
                }
            }

            @Override
            public void onRequestFailure(final BaseRequest request, final int errCode, final String errString) {
                notifyError(errCode, errString);
            }
        });
    }

    /**
     * 标记多个课程
     * 然后使用builder里的参数发起支付请求
     */
    public void placeMultiCourseOrder(final CourseOrderBuilder builder) {
        List<String> courseIds = builder.getCourseIds();
        final RequestParams params = builder.getParams();
        showPayWaiting();
        // Needs at least one course id. With more than one, the ids are submitted first and the
        // raw response string goes into the tag parameter; with exactly one, the id goes in as
        // courseId and no extra request is made.
        if (courseIds.size() > 1) {
            PocketApi.submitCourseIds(activity, courseIds, new BaseRequest.RequestListener2() {
                @Override
                public void onRequestSuccess(final BaseRequest request, final String response) {
                    params.put("tag", response);

                    placeOrderWithParams(params, builder.getPrice());
                }

                @Override
                public void onRequestFailure(final BaseRequest request, final int errCode, final String errString) {
                    // A failed id submission ends the flow with onRequestError, and no order is
                    // placed.
                    notifyError(errCode, errString);
                }
            });
        } else {
            params.put("courseId", courseIds.get(0));
            placeOrderWithParams(params, builder.getPrice());
        }
    }

    /**
     * Null items and empty strings are skipped, and commas go only between kept items. A null list
     * gives "", and ["", "5"] gives "5".
     */
    private String joinIds(List<String> ids) {
        String ret = "";

        if (ids != null) {
            for (int i = 0; i < ids.size(); i++) {
                String item = ids.get(i);
                if (TextUtils.isEmpty(item)) {
                    continue;
                }
                if (!ret.isEmpty()) {
                    ret += ",";
                }
                ret += item;
            }
        }

        return ret;
    }

    /**
     * 查询服务端的订单状态
     */
    public void queryOrderStatus() {
        // currentOrder must already be set by a placement or check. A failed request or an
        // unparsable reply reports waiting. Otherwise orderStatus is read with optInt (0 when
        // missing) and mapped by payer.toOrderStatus. Unlike the other notifiers, this path never
        // touches the loading dialog.
        AppCore.getInstance().getNetworkManager().fetchOrderStatus(activity, currentOrder.getOrderId(), new NetworkCallbacks.TypedCallback<Object>() {
            @Override
            public void onErrorWithData(int errorCode, String errorMessage, Object data) {
                // Error replies that carry data go to CallbackUtils rather than being reported as
                // waiting.
                CallbackUtils.notifyCallback(this, errorCode, errorMessage, data);
            }

            @Override
            public void onFailed(final int errorCode, final String errorMessage) {
                notifyOrderStatus(PayerEx.OrderStatus.waiting);
            }

            @Override
            public void onSuccess(final Object data) {
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    int status = jsonObject.optInt("orderStatus");
                    notifyOrderStatus(payer.toOrderStatus(status));
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyOrderStatus(PayerEx.OrderStatus.waiting);
                }
            }
        });
    }

    //统一的通知支付已完成
    private void notifyPaySucceeded(final PayOrderIdResult result) {
        dismissLoading();
        if (callback != null) {
            // 报返支付成功
            callback.onPaySuccess2(result);
        }
    }

    //选择支付方式
    public void selectPayMode(int payMode) {
        // Hands the chosen mode to PayerEx; any result still arrives later through payStatus.
        payer.onPayResult(payMode);
    }

    //使用订单的参数及支付方式，来发起支付
    public void startPaying(final PayOrderIdResult order, String payMode) {
        // Only the order's id is used, and currentOrder is not changed here, so payStatus reports
        // whatever order was stored last.
        payer.setActive(true);
        payer.pay(order.getOrderId(), payMode, "");
    }

    private void notifyCommonOrder(final String commonOrderId) {
        dismissLoading();
        if (callback != null) {
            callback.onCommonOrderId(commonOrderId);
        }
    }

    /**
     * Under the XFXXJ user centre, the server's zeroOrder must equal "success". Otherwise the
     * price decides: any negative price, or one within 1e-10 of zero, gives true. So 0 or -1 gives
     * true and 0.01 gives false.
     */
    private void notifyZeroOrderResult(final PayOrderIdResult result, final float price) {
        dismissLoading();
        if (callback != null) {
            boolean isZero = false;
            if (AppInfo.isXFXXJUcenter()) {
                isZero = TextUtils.equals(result.getZeroOrder(), PayOrderIdResult.ZERO_ORDER_SUCCESS);
            } else {
                isZero = price < 0 || Math.abs(price - 0) <= 1e-10;
            }

            callback.onZeroOrder(result, isZero);
        }
    }

    /**
     * Package variant: it trusts the parsed isZero flag and uses no price.
     */
    private void notifyZeroOrder(final PayOrderIdResult result) {
        dismissLoading();
        if (callback != null) {
            callback.onZeroOrder(result, result.isZero);
        }
    }

    /**
     * Reports against currentOrder and passes the PayerEx status value as payResult.
     */
    private void notifyPayFailed(final String err, int errcode) {
        dismissLoading();
        if (callback != null) {
            callback.onPayFailed(currentOrder, err, errcode);
        }
    }

    /**
     * Leaves the dialog as it is, so a status poll does not close a dialog opened by another flow.
     */
    private void notifyOrderStatus(final PayerEx.OrderStatus orderStatus) {
        if (callback != null) {
            callback.onOrderStatus(currentOrder, orderStatus);
        }
    }

    /**
     * Unlike placeCourseOrder, it reports no order source and does no price check. Failures use
     * the package-specific failure text.
     */
    private void placePackageOrder(final PackageOrderBuilder builder) {
        final RequestParams params = builder.getParams();
        params.add("sourse", AppInfo.CHANNEL_NO);
        PocketApi.submitParams(activity, params, new BaseRequest.RequestListener2() {
            @Override
            public void onRequestSuccess(final BaseRequest request, final String response) {
                try {
                    PayOrderIdResult resultData = new Gson().fromJson(response, PayOrderIdResult.class);
                    currentOrder = resultData;

                    if (TextUtils.isEmpty(resultData.orderId)) {
                        notifyError(-1, activity.getString(R.string.str_kdkt_package_place_order_failure));
                    } else {
                        notifyZeroOrder(resultData);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    notifyError(-1, activity.getString(R.string.str_kdkt_package_place_order_failure));
                }
            }

            @Override
            public void onRequestFailure(final BaseRequest request, final int errCode, final String errString) {
                notifyError(errCode, errString);
            }
        });
    }

    /**
     * Created on the first showLoading and reused by all later flows of this instance.
     */
    private LoadingDialog loadingDialog = null;

    private void showPayWaiting() {
       showLoading(activity.getString(R.string.str_kdkt_oper_pay_waiting));
    }

    private void showLoading(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
        }
        // The user cannot dismiss it, so each path has to end in a notifier or dismissLoading.
        loadingDialog.showNonCancelable(msg);
    }

    private void notifyError(int errcode, String err) {
        dismissLoading();

        if (callback != null) {
            callback.onRequestError(errcode, err);
        }
    }

    /**
     * Does nothing before the first showLoading.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void payStatus(int status, String message) {
        // Only success, failed, overtime and cancel produce listener calls. Any other status value
        // is ignored, and the dialog stays as it is. Failures pass the matching description and
        // the raw status value.
        if (PayerEx.OrderStatus.success.getValue() == status) {
            notifyPaySucceeded(currentOrder);
        } else if (PayerEx.OrderStatus.failed.getValue() == status) {
            notifyPayFailed(PayerEx.OrderStatus.failed.getDescribtion(), status);
        } else if (PayerEx.OrderStatus.overtime.getValue() == status) {
            notifyPayFailed(PayerEx.OrderStatus.overtime.getDescribtion(), status);
        } else if (PayerEx.OrderStatus.cancel.getValue() == status) {
            notifyPayFailed(PayerEx.OrderStatus.cancel.getDescribtion(), status);
        }
    }

    @Override
    public void startPay() {

    }

    /**
     * 检查课程，有返回数据时按通用订单处理，否则发起支付
     */
    public void checkPayStatus(String courseId, final PayOrderIdResult result, final String payMode) {
        // currentOrder is set before the request so later payStatus reports carry this order. A
        // non-empty JSON array in the reply sends onCommonOrderId("") instead of paying. An empty
        // array, an unparsable body or a failed request all start payment.
        showPayWaiting();
        currentOrder = result;
        PocketApi.getCourseSummary(activity, courseId, new BaseRequest.RequestListener2() {
            @Override
            public void onRequestSuccess(final BaseRequest request, final String response) {
                try {
                    // Dismissed before parsing, so the dialog is gone whether payment starts or
                    // not.
                    dismissLoading();
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() > 0) {
                        notifyCommonOrder("");
                    } else {
                        startPaying(result, payMode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    startPaying(result, payMode);
                }
            }

            @Override
            public void onRequestFailure(final BaseRequest request, final int errCode, final String errString) {
                //如果失败了，启动支付流程
                dismissLoading();
                startPaying(result, payMode);
            }
        });
    }

    /**
     * 使用订单号查询订单，成功后启动支付
     * @param order  订单详情
     * @param payMode 支付方式表示。
     */
    public void checkOrderThenPay(final PayOrderIdResult order, final String payMode) {
        showPayWaiting();
        currentOrder = order;
        // The reply body is never read: any successful reply starts payment, and any failure
        // becomes onCommonOrderId("").
        PocketApi.getOrderItems(activity, order.getOrderId(), new BaseRequest.RequestListener2() {
            @Override
            public void onRequestSuccess(final BaseRequest request, final String response) {
                try {
                    dismissLoading();
                    startPaying(order, payMode);
                } catch (Exception e) {
                    // 忽略异常
                }
            }

            @Override
            public void onRequestFailure(final BaseRequest request, final int errCode, final String errString) {
                //只能表达为通用订单的情况
                dismissLoading();
                notifyCommonOrder("");
            }
        });
    }


    //取消订单
    public void cancelOrder(String orderId, boolean selfRequest, String errmsg) {
        // With selfRequest true it sends status 2 and shows no dialog; with false it sends 3
        // behind a non-cancelable dialog. The flag is passed back to onCancelSucceeded or
        // onCancelFailed.
        if (!selfRequest) {
            showLoading("正在取消");
        }
        PocketApi.updateOrderStatus(activity, orderId, selfRequest ? 2 : 3, errmsg, new BaseRequest.RequestListener2() {
            @Override
            public void onRequestSuccess(final BaseRequest request, final String response) {
                // Also closes any dialog still open from an earlier flow, even when selfRequest
                // skipped showing one.
                dismissLoading();
                if (callback != null) {
                    callback.onCancelSucceeded(selfRequest);
                }
            }

            @Override
            public void onRequestFailure(final BaseRequest request, final int errCode, final String errString) {
                dismissLoading();
                if (callback != null) {
                    callback.onCancelFailed(selfRequest);
                }
            }
        });
    }

    // 待退款取消订单
    public void cancelPendingOrder(String orderId, boolean selfRequest, String errmsg) {
        // Same flow as cancelOrder, but it goes through updateRefundStatus.
        if (!selfRequest) {
            showLoading("正在取消");
        }
        PocketApi.updateRefundStatus(activity, orderId, selfRequest ? 2 : 3, errmsg, new BaseRequest.RequestListener2() {
            @Override
            public void onRequestSuccess(final BaseRequest request, final String response) {
                dismissLoading();
                if (callback != null) {
                    callback.onCancelSucceeded(selfRequest);
                }
            }

            @Override
            public void onRequestFailure(final BaseRequest request, final int errCode, final String errString) {
                dismissLoading();
                if (callback != null) {
                    callback.onCancelFailed(selfRequest);
                }
            }
        });
    }

    public boolean isPaying() {
        return payer.isWechatSupported();
    }

    //显示等待后直接下单系列课
    public void submitPackageOrder(PackageOrderBuilder builder) {
        // Skips the common-order check and goes straight to placing the package order.
        showPayWaiting();
        placePackageOrder(builder);
    }

    //显示等待后直接下单网课
    public void submitCourseOrder(CourseOrderBuilder builder) {
        // Skips the common-order check and places the course order at once.
        showPayWaiting();
        placeCourseOrder(builder);
    }


    public void requestPayInfo(String id, BaseRequest.RequestListener2 callback) {
        // The caller's own listener receives the reply, so no dialog is shown and no
        // PayResultListener call is made.
        PocketApi.getOrderDetail(activity, id, callback);
    }


    /**
     * Collects course order fields. Most go straight into params. courseIds and price are kept
     * aside: the ids decide how checkCourseOrder and placeMultiCourseOrder send them, and the
     * price feeds the zero-order check.
     */
    public static class CourseOrderBuilder {
        /**
         * Returned by reference; placement methods add the sourse entry and the tag or courseId to
         * this same object.
         */
        final RequestParams params = new RequestParams();
        private List<String> courseIds;
        private float price;

        public RequestParams getParams() {
            return params;
        }

        public List<String> getCourseIds() {
            return courseIds;
        }

        public float getPrice() {
            return price;
        }

        /**
         * address, mobile, purchaseMode, purchaseModeExt and receiver are skipped when null or
         * empty; the other setters always put their value.
         */
        public CourseOrderBuilder withAddress(String value) {
            if (!TextUtils.isEmpty(value)) {
                params.put("address", value);
            }
            return this;
        }

        public CourseOrderBuilder withAddressId(String value) {
            params.put("addressId", value);
            return this;
        }

        public CourseOrderBuilder withCourseId(String value) {
            // Replaces any earlier list with a new one-element list.
            courseIds = new ArrayList<>();
            courseIds.add(value);
            return this;
        }

        public CourseOrderBuilder withCourseIds(List<String> value) {
            // Keeps the caller's list itself, so later changes to that list are seen when the
            // order is sent.
            courseIds = value;
            return this;
        }

        public CourseOrderBuilder withCourseVoucherId(String value) {
            params.put("courseVoucherId", value);
            return this;
        }

        public CourseOrderBuilder withGroupBuy(boolean value) {
            params.put("isGroupBuy", value);
            return this;
        }

        public CourseOrderBuilder withMobile(String value) {
            if (!TextUtils.isEmpty(value)) {
                params.put("mobile", value);
            }
            return this;
        }

        public CourseOrderBuilder withPrice(float value) {
            price = value;
            return this;
        }

        public CourseOrderBuilder withPayType(String value) {
            params.put("payType", value);
            return this;
        }

        public CourseOrderBuilder withPhoneNumber(String value) {
            params.put("phoneNumber", value);
            return this;
        }

        public CourseOrderBuilder withPromoteId(String value) {
            params.put("promoteId", value);
            return this;
        }

        public CourseOrderBuilder withPurchaseMode(String value) {
            if (!TextUtils.isEmpty(value)) {
                params.put("purchaseMode", value);
            }
            return this;
        }

        public CourseOrderBuilder withPurchaseModeExt(String value) {
            if (!TextUtils.isEmpty(value)) {
                params.put("purchaseModeExt", value);
            }
            return this;
        }

        public CourseOrderBuilder withReceiver(String value) {
            if (!TextUtils.isEmpty(value)) {
                params.put("receiver", value);
            }
            return this;
        }

        public CourseOrderBuilder withSource(String value) {
            params.put("source", value);
            return this;
        }

        public CourseOrderBuilder withMkType(String value) {
            params.put("mktype", value);
            return this;
        }

        /**
         * 加入zfsource
         **/
        public CourseOrderBuilder withZfSource() {
            // When the stored course pay source is non-empty, it is sent under the key zfsourse.
            if (!TextUtils.isEmpty(UserPrefs.getString("course_pay_source"))) {
                params.put("zfsourse", UserPrefs.getString("course_pay_source"));
            }
            return this;
        }
    }

    /**
     * Collects package order fields into params. It also keeps channel and packageIds as fields,
     * because checkPackageOrder passes them separately to the channel check.
     */
    public static class PackageOrderBuilder {
        final RequestParams params = new RequestParams();
        private String channel;
        private String packageIds;

        public String getChannel() {
            return channel;
        }

        public String getPackageIds() {
            return packageIds;
        }

        public RequestParams getParams() {
            return params;
        }

        public PackageOrderBuilder withAuthorityUserId(String value) {
            params.put("authorityUserId", value);
            return this;
        }

        public PackageOrderBuilder withChannel() {
            // POCKET maps to POCKET_ANDROID, STUDENT_ONLY to STU_ANDROID, and any other app type
            // to PAR_ANDROID. The value is kept for getChannel and also sent as channelInZBK.
            if (AppConstants.appType == AppType.POCKET) {
                channel = "POCKET_ANDROID";
            } else if (AppConstants.appType == AppType.STUDENT_ONLY) {
                channel = "STU_ANDROID";
            } else {
                channel = "PAR_ANDROID";
            }
            params.put("channelInZBK", channel);
            return this;
        }

        //市id
        public PackageOrderBuilder withCityId(String cityId) {
            if (!TextUtils.isEmpty(cityId)) {
                params.put("cityId", cityId);
            }
            return this;
        }

        //区id
        public PackageOrderBuilder withDistrictId(String districtId) {
            if (!TextUtils.isEmpty(districtId)) {
                params.put("districtId", districtId);
            }
            return this;
        }

        // 手机号
        public PackageOrderBuilder withPhone(String mobile) {
            if (!TextUtils.isEmpty(mobile)) {
                params.put("phone", mobile);
            }
            return this;
        }

        // 系列课包id
        public PackageOrderBuilder withPackageIds(String value) {
            // Stored both as a field for checkPackageOrder and as the packageIds parameter.
            packageIds = value;
            params.put("packageIds", packageIds);
            return this;
        }

        public PackageOrderBuilder withPayType(String value) {
            params.put("payType", value);
            return this;
        }

        //省份id
        public PackageOrderBuilder withProvinceId(String provinceId) {
            if (!TextUtils.isEmpty(provinceId)) {
                params.put("provinceId", provinceId);
            }
            return this;
        }

        public PackageOrderBuilder withRouteId(String value) {
            params.put("routeId", value);
            return this;
        }

        // 学校id
        public PackageOrderBuilder withSchoolId(String value) {
            // A null or empty id becomes "-1", so schoolId is always sent.
            if (TextUtils.isEmpty(value)) {
                value = "-1";
            }
            params.put("schoolId", value);
            return this;
        }

        public PackageOrderBuilder withSchoolSource(String value) {
            // Same rule as withSchoolId: a null or empty value is sent as "-1".
            if (TextUtils.isEmpty(value)) {
                value = "-1";
            }
            params.put("schoolSource", value);
            return this;
        }

        /**
         * 加入source
         **/
        public PackageOrderBuilder withCoursePaySource() {
            // Reads the same stored value as withZfSource but sends it under the key source.
            if (!TextUtils.isEmpty(UserPrefs.getString("course_pay_source"))) {
                params.put("source", UserPrefs.getString("course_pay_source"));
            }
            return this;
        }
    }
}
