/*
 * Runs one payment from fetching pay info from the server, through the Alipay or WeChat client, to
 * confirming the order by polling, and reports the outcome to a PayStatusListener. pay() requests
 * pay info, and the server's payType chooses startAlipay, startWechatPay or going straight to
 * polling; Alipay results come back on the handler, WeChat results through onPayResult. Polling
 * re-queries the order status about once a second, at most five times per round. Each outcome goes
 * through notifyStatus to the main-thread handler, which drops messages unless setActive(true) was
 * called, so the listener is only called on the main thread while the payer is active.
 */
package com.iflytek.elpmobile.framework.utils.Pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.iflytek.aixue.log.LogWriter;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONObject;

/**
 * 支付管理器，调端支付及处理结果
 */
public class PayerEx {
    /**
     * Same numbers as the values of the matching OrderStatus constants.
     */
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_FAILED = 1;
    public static final int STATUS_WAITING = 2;
    public static final int STATUS_CANCEL = 3;
    public static final int STATUS_CONFIRMING = 4;
    public static final int RESULT_ERROR = -2;
    private static final int MSG_PAY_START = 0;
    private static final int MSG_PAY_ERROR = 1;
    private static final int MSG_REFRESH_STATUS = 2;
    private static final int MSG_ORDER_STATUS = 3;
    private static final int MSG_ALIPAY_RESULT = 4;
    public static final int DEFAULT_POLL_LIMIT = 10;
    private static final int MAX_RETRY_COUNT = 5;
    /**
     * Indexed by OrderStatus value 0 to 7 and read once, when the class is initialized, through
     * AppCore's context.
     */
    private static final String[] statusDescriptions = new String[]{com.iflytek.elpmobile.framework.core.AppCore.getInstance().getContext().getResources().getString(R.string.str_pay_success),
            com.iflytek.elpmobile.framework.core.AppCore.getInstance().getContext().getResources().getString(R.string.str_pay_failed),
            com.iflytek.elpmobile.framework.core.AppCore.getInstance().getContext().getResources().getString(R.string.str_pay_waiting),
            com.iflytek.elpmobile.framework.core.AppCore.getInstance().getContext().getResources().getString(R.string.str_pay_cancel),
            com.iflytek.elpmobile.framework.core.AppCore.getInstance().getContext().getResources().getString(R.string.str_pay_confirming),
            com.iflytek.elpmobile.framework.core.AppCore.getInstance().getContext().getResources().getString(R.string.str_pay_overtime),
            com.iflytek.elpmobile.framework.core.AppCore.getInstance().getContext().getResources().getString(R.string.str_pay_refundSuccess),
            com.iflytek.elpmobile.framework.core.AppCore.getInstance().getContext().getResources().getString(R.string.str_pay_refunding)};
    private IWXAPI wxApi;
    private final Context context;
    private final PayStatusListener payListener;
    /**
     * Set by pay or setOrderId and reused, with extraInfo, by every status query.
     */
    private String orderId = null;
    private String extraInfo = null;
    /**
     * Gate for the handler; while false, every message, status reports included, is dropped rather
     * than held.
     */
    private boolean active = false;
    /**
     * Counts status queries since startStatusPolling last reset it.
     */
    private int retryCount = 0;
    private final LoadingDialog loadingDialog;
    /**
     * Bound to the main looper, so listener calls and polling started from network or payment
     * threads are moved onto the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {

        public void handleMessage(Message msg) {
            if (!active) {
                return;
            }
            switch (msg.what) {
                case MSG_PAY_START:
                    break;
                case MSG_PAY_ERROR:
                    break;
                case MSG_REFRESH_STATUS:
                    startStatusPolling();
                    break;
                case MSG_ORDER_STATUS:
                    if (payListener != null) {
                        if (msg.obj != null) {
                            OrderStatus status = (OrderStatus) msg.obj;
                            // The listener gets OrderStatus.value, not the server's code; a
                            // message with no status object is reported as waiting.
                            payListener.payStatus(status.getValue(), status.getDescribtion());
                        } else {
                            payListener.payStatus(OrderStatus.waiting.getValue(),
                                    OrderStatus.waiting.getDescribtion());
                        }
                    }
                    break;
                case MSG_ALIPAY_RESULT:
                    // msg.obj is the map returned by PayTask.payV2 in startAlipay.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.parse();
                    String resultStatus = payResult.getResultStatus();
                    LogWriter.code("alipay result:" + resultStatus);
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Client success is not reported directly; polling first asks the server
                        // to confirm the order.
                        this.sendEmptyMessage(MSG_REFRESH_STATUS);
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // 6001 is reported as cancel rather than failed.
                        notifyStatus(OrderStatus.cancel);
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        notifyStatus(OrderStatus.failed);
                    }
                    break;
            }
        }

    };

    /**
     * The context is used for the dialog, resources, toasts and SDK calls; startAlipay casts it to
     * Activity, so Alipay payments need an Activity here.
     */
    public PayerEx(Context ctx, PayStatusListener listener) {
        this.context = ctx;
        payListener = listener;
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
    }

    /**
     * Creates the WeChat API once and reuses it; isWechatSupported and startWechatPay both call
     * this before touching wxApi.
     */
    private void registerWechat() {
        if (null == wxApi) {
            wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
            boolean result = wxApi.registerApp("YOUR_WECHAT_APP_ID");
            Logger.log("OrderInfo", "mWXApi registerApp result = " + result);
        }
    }

    private void startAlipay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, which is why it runs on its own thread;
                // the result is handed to the main-thread handler.
                PayTask alipay = new PayTask((Activity) context);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                result.toString();
                Message msg = new Message();
                msg.what = MSG_ALIPAY_RESULT;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Only sends the request; the WeChat outcome arrives later through onPayResult. If signParam
     * is missing, buildPayReq gets null and the exception is caught in pay's onSuccess, which
     * reports failed.
     */
    private void startWechatPay(JSONObject payObject) {
        PayReq request = buildPayReq(payObject);
        registerWechat();
        wxApi.sendReq(request);
    }

    /**
     * With MAX_RETRY_COUNT 5, calls 1 to 5 each send one query and the sixth call stops, reports
     * waiting and hides the dialog; a failed request and a pending code 0 or 4 both schedule the
     * next call after 1000 ms.
     */
    private void pollOrderStatus() {
        retryCount++;
        if (retryCount > MAX_RETRY_COUNT) {// 超过重试次数，通知等待中状态
            if (handler != null) {
                notifyStatus(OrderStatus.waiting);
                loadingDialog.dismiss();
            }
            return;
        }
        AppCore.getInstance().getNetworkManager().getOrderStatus(context, orderId, extraInfo,
                new NetworkCallbacks.TypedCallback() {
                    @Override
                    public void onFailed(int errorCode,
                                         String responseText) {
                        LogWriter.code("getOrderStatus failed:" + responseText);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pollOrderStatus();
                            }
                        }, 1000);
                    }

                    @Override
                    public void onSuccess(Object responseText) {
                        try {
                            LogWriter.code("getOrderStatus:" + responseText);
                            JSONObject root = new JSONObject(responseText.toString());
                            final int orderStatus = root.optInt("orderStatus");
                            // Codes 0 and 4 count as pending here, so polling never reports
                            // confirming; any other code ends polling and is mapped by
                            // toOrderStatus.
                            if (orderStatus == 0 || orderStatus == 4) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        pollOrderStatus();
                                    }
                                }, 1000);
                            } else {
                                loadingDialog.dismiss();
                                notifyStatus(toOrderStatus(orderStatus));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            loadingDialog.dismiss();
                            notifyStatus(OrderStatus.waiting);
                        }
                    }

                    @Override
                    public void onErrorWithData(int flag, String responseText, Object data) {
                        CallbackUtils.notifyCallback(this, flag, responseText, data);
                    }
                });
    }

    private PayReq buildPayReq(JSONObject payObject) {
        PayReq request = new PayReq();
        // optString does not throw for missing keys, so gaps in signParam are not caught while
        // building the request.
        request.appId = payObject.optString("appid");
        request.partnerId = payObject.optString("partnerid");
        request.prepayId = payObject.optString("prepayid");
        request.packageValue = payObject.optString("package");
        request.nonceStr = payObject.optString("noncestr");
        request.timeStamp = payObject.optString("timestamp");
        request.sign = payObject.optString("sign");

        return request;
    }

    /**
     * Each round starts from zero retries, so every success message gets its own five queries.
     */
    private void startStatusPolling() {
        retryCount = 0;
        loadingDialog.show(context.getResources().getString(R.string.str_pay_refresh_status));
        pollOrderStatus();
    }

    private void notifyStatus(OrderStatus status) {
        // Goes through the handler even when called on the main thread, so the listener call runs
        // on a later loop pass and still obeys the active gate.
        Message msg = Message.obtain(handler, MSG_ORDER_STATUS, 0, 0);
        msg.obj = status;
        msg.sendToTarget();
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void onPayCallback(String pResult, String pMsg) {

    }

    /**
     * Maps server order codes to OrderStatus; the numbers differ, e.g. server 1 gives success
     * (value 0) and server 2 gives overtime (value 5), while 0 and any unlisted code give waiting.
     */
    public OrderStatus toOrderStatus(int value) {
        OrderStatus status = OrderStatus.waiting;
        switch (value) {
            case 1:
                status = OrderStatus.success;
                break;
            case 3:
                status = OrderStatus.cancel;
                break;
            case 5:
                status = OrderStatus.failed;
                break;
            case 6:
                status = OrderStatus.refundSuccess;
                break;
            case 7:
                status = OrderStatus.refunding;
                break;
            case 4:
                status = OrderStatus.confirming;
                break;
            case 2:
                status = OrderStatus.overtime;
                break;
        }
        return status;
    }

    /**
     * Checks whether any activity handles the Alipay URI scheme, and shows a 3-second toast when
     * none does.
     */
    public boolean isAlipayInstalled() {
        Uri alipayUrl = Uri.parse("alipays://platformapi/startApp");
        Intent it = new Intent(Intent.ACTION_VIEW, alipayUrl);
        boolean hasInstalledAlipayClient = it.resolveActivity(context.getPackageManager()) != null;
        if (!hasInstalledAlipayClient) {
            ToastUtils.show(context, "您还没有安装支付宝，请安装支付宝后重试", 3 * 1000); // 3秒
        }
        return hasInstalledAlipayClient;
    }

    public boolean isWechatSupported() {
        boolean ret = false;
        registerWechat();
        // Reads the API level supported by the installed WeChat; below the threshold, 0 gets the
        // uninstall message and any other value the out-of-date message.
        int wxVersion = wxApi.getWXAppSupportAPI();
        Logger.log("OrderInfo", "checkWXSupport wxVersion = " + wxVersion);
        if (wxVersion >= 0x22000001) {
            ret = true;
        } else {
            if (wxVersion == 0) {
                ToastUtils.show(context, context.getResources().getString(R.string.str_pay_uninstall_wechat),
                        3 * 1000);
            } else {
                ToastUtils.show(context, context.getResources().getString(R.string.str_pay_no_new_wechat), 3 * 1000);
            }
        }
        return ret;
    }

    /**
     * For wechat, client support is checked before any network call, and an unsupported client
     * reports failed at once; for other types appId stays as initialized. Both result callbacks
     * dismiss the dialog shown here.
     */
    public void pay(String orderId, String payType, String extra) {
        this.orderId = orderId;
        this.extraInfo = extra;
        String appId = "";
        if (StringUtils.equalsSafe(payType, PayContainerEX.PayType.wechat.getValue())) {
            if (isWechatSupported()) {
                appId = "YOUR_WECHAT_APP_ID";
            } else {
                notifyStatus(OrderStatus.failed);
                return;
            }
        }
        loadingDialog.show(context.getResources().getString(R.string.str_pay_get_pay_info));
        AppCore.getInstance().getNetworkManager().getPayInfo(context, orderId, payType, extra, appId,
                new NetworkCallbacks.TypedCallback() {

                    @Override
                    public void onFailed(int errorCode, String responseText) {
                        LogWriter.code("getPayInfo fail:" + responseText);
                        loadingDialog.dismiss();
                        ToastUtils.show(context, responseText, 1);
                        // Reports the failure text under code 1002 before the listener is told of
                        // the failure.
                        EmbeddingPointReporter.reportH5Pay("1002", responseText);
                        notifyStatus(OrderStatus.failed);
                    }

                    @Override
                    public void onSuccess(Object responseText) {
                        loadingDialog.dismiss();
                        String resultStr = responseText.toString();
                        try {
                            LogWriter.code("getPayInfo success:" + responseText);
                            JSONObject root = new JSONObject(resultStr);
                            // For a payType other than alipay, wechat or free, the dialog is
                            // closed and no status is sent to the listener. If parsing throws,
                            // failed is sent.
                            if (PayContainerEX.PayType.alipay.getValue().equals(root.optString("payType"))) {
                                startAlipay(root.optString("orderInfo"));
                            } else if (PayContainerEX.PayType.wechat.getValue().equals(root.optString("payType"))) {
                                startWechatPay(root.optJSONObject("signParam"));
                            } else if ("free".equals(root.optString("payType"))) {
                                handler.sendEmptyMessage(MSG_REFRESH_STATUS);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            notifyStatus(OrderStatus.failed);
                        }
                    }

                    @Override
                    public void onErrorWithData(int flag, String responseText, Object data) {
                        CallbackUtils.notifyCallback(this, flag, responseText, data);
                    }
                });
    }

    public Handler getHandler() {
        return handler;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * 0 starts polling to confirm the order; any other result is reported as cancel, never as
     * failed.
     */
    public void onPayResult(int result) {
        if (result == 0) {
            this.handler.sendEmptyMessage(MSG_PAY_START);
            this.handler.sendEmptyMessage(MSG_REFRESH_STATUS);
        } else {
            notifyStatus(OrderStatus.cancel);
        }
    }

    public boolean isActive() {
        return active;
    }

    /**
     * value is what the listener receives; describtion comes from statusDescriptions at the same
     * index.
     */
    public static enum OrderStatus {
        success(0, statusDescriptions[0]),
        failed(1, statusDescriptions[1]),
        waiting(2, statusDescriptions[2]),
        cancel(3, statusDescriptions[3]),
        confirming(4, statusDescriptions[4]),
        overtime(5, statusDescriptions[5]),
        refundSuccess(6, statusDescriptions[6]),
        refunding(7, statusDescriptions[7]);

        private int value;
        private String describtion;

        OrderStatus(int v, String d) {
            value = v;
            describtion = d;
        }

        public String getDescribtion() {
            return describtion;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * payStatus receives an OrderStatus value and its description, always on the main thread.
     */
    public static interface PayStatusListener {

        public void payStatus(int status, String statusDescription);

        public void startPay();

    }
}
