/*
 * Runs a direct web payment and then checks the order's status with the server. launchPayPage
 * stores the order number and opens the pay page. showPayConfirmDialog lets the user choose a
 * single check or a check that retries, and startOrderCheck resets the retry count, shows the
 * loading dialog and sends the first query. PayStatusCallback and RetryQueryRunnable call back
 * into the package-private members here, which are the context, retryCount, mainHandler, the
 * loading dialog, notifyPaySuccess/notifyPayFailed and queryOrderStatus, so this object holds the
 * state shared across one check.
 */
package com.iflytek.elpmobile.pocket.ui.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.Pay.PayContainer;
import com.iflytek.elpmobile.framework.utils.Pay.Payer;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.request.PocketApi;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;

public class PocketDirectHelper {

    Context context;

    // 链接
    private String payUrl;
    // 订单编号
    private String orderNo;
    // 支付监听
    private Payer.PayCallback payListener;

    /**
     * Package-private, and read and changed by PayStatusCallback. Each new check starts it from 0,
     * so this initial value is only used if queryOrderStatus runs without startOrderCheck.
     */
    int retryCount = 1;		//重试次数
    private static final int MAX_RETRY_COUNT = 5;
    private LoadingDialog loadingDialog;   //加载旋转框

    private PayContainer.PayType payType;

    /**
     * Bound to the main looper, so delayed retries run on the UI thread and can touch the loading
     * dialog.
     */
    Handler mainHandler;
    public PocketDirectHelper(Context context){
        this.context = context;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    // 支付失败
    final void notifyPayFailed() {
        // Listeners that do not implement PayDataListener get no failure callback at all.
        if (payListener != null && payListener instanceof Payer.PayDataListener) {
            Integer payType = -2;
            ((Payer.PayDataListener)payListener).onPayDataResult(4, payType, orderNo);
        }
    }

    // 支付成功
    final void notifyPaySuccess() {
        if (payListener != null) {
            payListener.paySuccess();
        }
    }

    /**
     * 开始查询订单状态
     */
    private void startOrderCheck(boolean pendingMode) {
        retryCount = 0;
        showLoading();
        queryOrderStatus(pendingMode);
    }

    /**
     * The dialog is created lazily once and reused. The false argument is passed through to
     * LoadingDialog.showDialog with each show.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
        }

        //加载页面显示
        loadingDialog.showDialog(context.getString(R.string.str_p_opering_text), false);
    }

    // 关闭加载框
    final void dismissLoading() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    // 查询订单状态
    final void queryOrderStatus(final boolean pendingMode) {
        retryCount++;
        // The context must be an Activity, or this cast throws. orderNo comes from the last
        // launchPayPage call. Each query gets a new callback that carries the same retry flag.
        PocketApi.getOrderStatus((Activity)context, orderNo, new PayStatusCallback(this, pendingMode));
    }

    public void showPayConfirmDialog() {
        String title = context.getString(R.string.str_p_kindly_reminder);
        String confirmMsg = context.getString(R.string.str_p_pay_success);
        String errorMsg = context.getString(R.string.str_p_pay_failure);
        String waitingMsg = context.getString(R.string.str_p_pay_status);
        CommonDialog.showDialog(context, title, errorMsg, confirmMsg, waitingMsg,
                new CommandCallback() {
                    @Override
                    public void commandHandler() {
                        // The two callbacks differ only in retry mode: this one checks the order
                        // once, and the next one retries failed requests through
                        // PayStatusCallback.
                        startOrderCheck(false);
                    }
                },
                new CommandCallback() {
                    @Override
                    public void commandHandler() {
                        startOrderCheck(true);
                    }
                }, false);
    }

    public boolean isWechatPay() {
        return payType == PayContainer.PayType.wechat;
    }

    public void setPayListener(Payer.PayCallback listener) {
        payListener = listener;
    }

    public void setPayType(PayContainer.PayType payType) {
        this.payType = payType;
    }

    /**
     * 启动支付界面
     */
    public void launchPayPage(String payUrl, String orderNo) {
        // Any local loading on the host activity is stopped before the pay page opens.
        if (context instanceof BaseLoadingActivity) {
            ((BaseLoadingActivity)context).stopLocalLoading();
        }

        this.payUrl = payUrl;
        this.orderNo = orderNo;

        // The order number is kept even when payUrl is empty, so a later status check still
        // queries that order, but no pay page is opened.
        if (!TextUtils.isEmpty(payUrl)) {
            PocketDirectPayActivity.launch(context, payUrl, "支付");
        }
    }
}
