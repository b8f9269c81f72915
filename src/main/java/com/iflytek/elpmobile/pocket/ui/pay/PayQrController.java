/*
 * Runs a QR-code payment. createOrder requests pay info for an order and shows the returned URL as
 * a QR image in a full-screen dialog. While that dialog is showing, the order status is polled
 * after five seconds on the main thread through PocketUnifiedPayment.queryOrderStatus.
 * handleStatus takes each status and queues the next poll for waiting or confirming, closes the
 * dialog on cancel, opens a success page on success and returns to course detail otherwise.
 * Closing the dialog or a failed pay-info request reports the order as closed to the
 * PayResultListener.
 */
package com.iflytek.elpmobile.pocket.ui.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.Pay.PayContainer;
import com.iflytek.elpmobile.framework.utils.Pay.PayerEx;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.request.BaseRequest;

/**
 * 支付二维码控制
 */
public class PayQrController {
    private PayQrDialog qrDialog;
    private Activity activity;
    private LoadingDialog loadingDialog = null;
    private PocketUnifiedPayment payment;
    /**
     * Bound to the main looper, so pollRunnable runs on the UI thread.
     */
    private Handler handler;
    private String orderId;
    /**
     * Read by PayQrDialog.initViews, so createOrder must set it before the dialog is built.
     */
    PayContainer.PayType payType;
    private PayResultListener listener;

    public interface PayResultListener {
        void onOrderClosed(String orderId);
    }

    public PayQrController(Activity activity, PocketUnifiedPayment pay, PayResultListener listener) {
        this.activity = activity;
        handler = new Handler(Looper.getMainLooper());
        this.payment = pay;
        this.listener = listener;
    }

    /**
     * 通知外部订单支付关闭（关闭二维码或下单失败）
     */
    private void notifyOrderClosed() {
        if (listener != null) {
            listener.onOrderClosed(orderId);
        }
    }

    /**
     * An inner class, so it can read payType and call the controller's cancelQuery and
     * notifyOrderClosed.
     */
    public class PayQrDialog extends Dialog implements View.OnClickListener{

        private ImageView qrImage;
        private ImageView closeButton;
        private TextView tipText;

        public PayQrDialog(Context context) {
            super(context, R.style.AlertDlgStyle);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_class_pay_qr_code, null);
            setContentView(view);
            Window window = getWindow();
            window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            // Back press and outside touches do not close it; the close icon is the only exit set
            // up here.
            setCancelable(false);
            initViews();
        }

        private void initViews() {
            tipText = (TextView) findViewById(R.id.tv_prompt);
            closeButton = (ImageView) findViewById(R.id.close_dialog);
            qrImage = (ImageView) findViewById(R.id.qr_code);

            closeButton.setOnClickListener(this);
            String prompt = "扫码支付";
            // Picks the prompt from payType: the WeChat text, the Alipay text, or the generic text
            // for any other type or null.
            if(payType == PayContainer.PayType.wechat) {
                prompt = "打开微信 扫码支付";
            } else if(payType == PayContainer.PayType.alipay) {
                prompt = "打开支付宝 扫码支付";
            }
            tipText.setText(prompt);
        }

        private PayQrDialog loadQrCode(String url){
            ImageLoader.INSTANCE.loadImage(url, qrImage);
            return this;
        }

        @Override
        public void dismiss() {
            cancelQuery();
            super.dismiss();
        }

        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.close_dialog){
                cancelQuery();
                notifyOrderClosed();
                dismiss();
            }
        }
    }

    /**
     * Returns silently when there is no payment; otherwise a loading dialog covers the pay-info
     * request.
     */
    public void createOrder(String orderId, PayContainer.PayType payType){
        if(payment == null){
            return;
        }
        this.payType = payType;
        this.orderId = orderId;
        showLoading();
        payment.requestPayInfo(orderId, new BaseRequest.RequestListener2() {
            @Override
            public void onRequestSuccess(BaseRequest request, String result) {
                hideLoading();
                // An empty result shows the failure toast but does not notify the listener, unlike
                // the request-failure path.
                if(!TextUtils.isEmpty(result)){
                    showQrDialog(result);
                } else {
                    ToastUtils.show(activity, "下单失败", 2000);
                }
            }

            @Override
            public void onRequestFailure(BaseRequest request, int errCode, String error) {
                hideLoading();
                notifyOrderClosed();
                ToastUtils.show(activity, "下单失败", 2000);
            }
        });
    }

    private void openSuccessPage() {
        // Only the XFXXJ ucenter build opens a success page; elsewhere success does nothing here.
        if(AppInfo.isXFXXJUcenter()){
            PocketXFXXJClassPaySuccessActivity.start(activity);
        }
    }

    /**
     * qrDialog must already exist, as it does after showQrDialog. For cancel, the toast and
     * dismiss happen only while the dialog is still visible.
     */
    public void handleStatus(PocketUnifiedPayment.PayOrderIdResult orderIdResult, PayerEx.OrderStatus status){
        switch (status) {
            case cancel:
                if(qrDialog.isShowing()){
                    ToastUtils.show(activity, "订单已取消", 2000);
                    qrDialog.dismiss();
                }
                break;
            case waiting:
                // Waiting and confirming both queue the next poll; scheduleQuery does nothing once
                // the dialog has closed, which ends the loop.
                scheduleQuery();
                break;
            case confirming:
                scheduleQuery();
                break;
            case success:
                openSuccessPage();
                break;
            // Any other status, such as failed or overtime, navigates back to course detail.
            default:
                AppEngine.getInstance().getPayNavigator().backToCourseDetail();
                break;
        }
    }

    private void hideLoading() {
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    private void showLoading() {
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
        }
        String message = activity.getString(R.string.str_kdkt_oper_pay_waiting);
        loadingDialog.showNonCancelable(message);
    }

    private void showQrDialog(String qrUrl) {
        // A finishing activity cannot host a new dialog window, so the QR step is dropped.
        if(activity == null || activity.isFinishing()){
            return;
        }
        qrDialog = new PayQrDialog(activity);
        qrDialog.loadQrCode(qrUrl).show();
        // The first poll fires five seconds after the dialog appears.
        scheduleQuery();
    }

    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            payment.queryOrderStatus();
        }
    };

    public void scheduleQuery(){
        if(qrDialog != null && qrDialog.isShowing()){
            // The delay is in milliseconds. Each call posts one run, so polling continues only
            // while handleStatus keeps calling back.
            handler.postDelayed(pollRunnable, 5000);
        }
    }

    public void cancelQuery(){
        handler.removeCallbacks(pollRunnable);
    }

}
