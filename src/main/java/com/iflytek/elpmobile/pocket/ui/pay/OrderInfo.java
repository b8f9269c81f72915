/*
 * Drives paying for a course order. commitPocketPayTask refuses to start while a payment is
 * running, or when WeChat is chosen but not supported. Otherwise it clears the Payer's order id,
 * marks it paying and submits the order through NetworkManager. The server reply picks one of
 * three paths: a free order is completed through the Payer's handler, help-pay shares a link, and
 * any other type opens the pay page and hands the reply to Payer.pay. Results from the WeChat or
 * UnionPay screens come back through the handle methods, and mJumpUrl keeps the last jump link the
 * server sent.
 */
package com.iflytek.elpmobile.pocket.ui.pay;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.iflytek.app.zxcorelib.network.NetworkErrorMessages;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.entities.EnumContainer;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.Pay.PayContainer;
import com.iflytek.elpmobile.framework.utils.Pay.Payer;
import com.iflytek.elpmobile.framework.utils.ShareUtils;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.manager.NetworkManager;

import org.json.JSONObject;

public class OrderInfo {

    /**
     * 优惠码不可用
     */
    public static final int PAY_FAILED_VOUCHER_INVALID = 2;

    /**
     * 当前系不支持微信支付
     */
    public static final int PAY_FAILED_WX_NOT_SUPPORT = 1;

    /**
     * 有支付请求正在进行中
     */
    public static final int PAY_FAILED_BUSY = 0;

    /**
     * 助学系统错误
     */
    public static final int PAY_FAILED_SERVER_ERROR = 3;

    /**
     * 保底服务异常
     */
    public static final int PAY_FAILED_CALLBACK = 4;

    /**
     * 订单不存在
     */
    public static final int PAY_FAILED_NOTEXIT = 6;

    /**
     * 重复支付
     */
    public static final int PAY_FAILED_ALREADYPAY = 5;

    public static final int UNIPAY_ACTIVITY_RESULT_REQUEST_CODE = 10;

    /**
     * The "what" values posted to the Payer's handler; failure messages carry one of the
     * PAY_FAILED_ codes in arg1.
     */
    private static final int MSG_PAY_SUCCESS = 0;

    private static final int MSG_PAY_FAILED = 1;

    private Context mContext;

    private Payer mPayer;

    /**
     * Stays empty until a reply is parsed; optString writes an empty string when the reply has no
     * jumpUrl.
     */
    private String mJumpUrl = "";

    private PocketDirectHelper mPocketDirectHelper;

    private Payer.PayCallback mListener;


    /**
     * The same callback goes to the Payer, the direct-pay helper and mListener, so all three
     * report to one listener.
     */
    public OrderInfo(Context context, Payer.PayCallback listener) {

        mContext = context;
        mPayer = new Payer(mContext, listener);
        mPocketDirectHelper = new PocketDirectHelper(mContext);
        mListener = listener;
        mPocketDirectHelper.setPayListener(listener);
    }

    private void commitPocketPay(final String orderNo, final PayContainer.PayType payType, String userId,
                                 String region, String gradeNum, String pid, final float price, String voucherIds, String couponIds) {

        // Stored before the request so that isWechatPay and showPayStatusDialog see this payment's
        // type.
        mPocketDirectHelper.setPayType(payType);

        NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        networkManager.submitCoursePayment(payType.toString(), orderNo, userId, region,
                gradeNum, pid, voucherIds, couponIds, new NetworkCallbacks.TypedCallback() {
                    @Override
                    public void onFailed(int errorCode, String errorMsg) {

                        // Codes 10001 and 11002 are reported as PAY_FAILED_ALREADYPAY, 10000 as
                        // PAY_FAILED_NOTEXIT, and every other code as PAY_FAILED_SERVER_ERROR;
                        // each case also toasts the server message.
                        if (errorCode == 10001 || errorCode == 11002) {
                            Message.obtain(mPayer.getHandler(), MSG_PAY_FAILED, PAY_FAILED_ALREADYPAY, 0).sendToTarget();
                            ToastUtils.show(mContext, errorMsg, Toast.LENGTH_LONG);
                            return;
                        } else if (errorCode == 10000) {

                            Message.obtain(mPayer.getHandler(), MSG_PAY_FAILED, PAY_FAILED_NOTEXIT, 0).sendToTarget();
                            ToastUtils.show(mContext, errorMsg, Toast.LENGTH_LONG);
                        } else {
                            Message.obtain(mPayer.getHandler(), MSG_PAY_FAILED, PAY_FAILED_SERVER_ERROR, 0).sendToTarget();
                            ToastUtils.show(mContext, errorMsg, Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onSuccess(Object data) {

                        // Any price at or below zero counts as free. For example, 0.0 or -1 takes
                        // this branch, while 0.01 goes to the real payment branch.
                        if (price < 0.0f || Math.abs(price - 0.0f) <= 0.0000000001) {
                            if (payType == PayContainer.PayType.helppay) {
                                ToastUtils.show(mContext, "支付金额为0，不需代付了哦~", Toast.LENGTH_LONG);
                            }
                            // A free order needs no payment screen, so a success message is posted
                            // right after the order id is stored.
                            try {
                                JSONObject object = new JSONObject(data.toString());
                                String orderId = object.getString("orderId");
                                mJumpUrl = object.optString("jumpUrl");
                                mPayer.setOrderId(orderId);
                                Message.obtain(mPayer.getHandler(), MSG_PAY_SUCCESS).sendToTarget();
                            } catch (Exception e) {
                                // Calls this callback's own onFailed. Code 7340033 matches none of
                                // the listed codes, so a bad reply ends as
                                // PAY_FAILED_SERVER_ERROR.
                                onFailed(7340033, NetworkErrorMessages.getMessage(-2));
                            }
                        } else {
                            try {
                                //处理分享信息
                                if (payType == PayContainer.PayType.helppay) {
                                    // Casts data directly instead of calling toString; a
                                    // non-String reply throws ClassCastException, which the catch
                                    // below turns into a failure.
                                    JSONObject object = new JSONObject((String) data);
                                    String url = object.optString("proxyUrl");
                                    mJumpUrl = object.optString("jumpUrl");
                                    // The listener learns that paying has started before the share
                                    // sheet opens with the proxy link.
                                    mListener.startPay();
                                    ShareUtils.share(mContext,
                                            EnumContainer.SharedType.st_thread, "求代付云课堂直播课", "云课堂口袋直播的老师课程讲的非常好，我想报名和老师一起学习，" +
                                                    "希望爸妈帮忙购买！", url, "", "");
                                } else {
                                    JSONObject object = new JSONObject(data.toString());
                                    object.optString("webPayUrl");
                                    // throws when the response has no orderId
                                    object.getString("orderId");
                                    mJumpUrl = object.optString("jumpUrl");
                                    // The pay page is launched first, then the raw reply is handed
                                    // to the Payer, which starts the payment for the chosen type.
                                    mPocketDirectHelper.launchPayPage(null, null);
                                    mPayer.pay(data.toString(), payType);
                                }
                            } catch (Exception e) {
                                onFailed(7340033, NetworkErrorMessages.getMessage(-2));
                            }
                        }
                    }
                });
    }

    /**
     * Entry point for callers. It reports PAY_FAILED_BUSY while a payment is running and
     * PAY_FAILED_WX_NOT_SUPPORT for unsupported WeChat, and in both cases sends no request.
     */
    public void commitPocketPayTask(final String orderNo, final PayContainer.PayType payType, final String userId,
                                    String region, String gradeNum, String pid,
                                    final float price, String voucherIds, String couponIds) {
        if (mPayer.isPaying()) {
            mListener.payFailed(PAY_FAILED_BUSY);
            return;
        }
        if (payType == PayContainer.PayType.wechat) {
            if (!mPayer.checkWxSupport()) {
                mListener.payFailed(PAY_FAILED_WX_NOT_SUPPORT);
                return;
            }
        }
        // Clears any order id left from an earlier payment, so getOrderId does not return a stale
        // value while this one is pending.
        mPayer.setOrderId(null);
        mPayer.setPaying(true);
        commitPocketPay(orderNo, payType, userId, region, gradeNum, pid, price, voucherIds, couponIds);
    }

    public boolean isPaying() {
        return mPayer.isPaying();
    }

    /**
     * Passes the WeChat result code on to the Payer, which reports it through the shared callback.
     */
    public void handleWXPayResult(int resultCode) {
        mPayer.notifyPayCode(resultCode);
    }

    public void handleUnionPayResult(String resultCode) {
        mPayer.notifyResult(resultCode);
    }

    public String getOrderId() {
        // Falls back to an empty string only when mPayer is null.
        return mPayer == null ? "" : mPayer.getOrderId();
    }

    public String getJumpUrl() {
        return mJumpUrl;
    }

    public void setPayType(PayContainer.PayType payType) {
        mPocketDirectHelper.setPayType(payType);
    }

    /**
     * Only WeChat payments get the confirm dialog; for any other type this does nothing.
     */
    public void showPayStatusDialog() {
        if (mPocketDirectHelper.isWechatPay()) {
            mPocketDirectHelper.showPayConfirmDialog();
        }
    }
}
