/*
 * Connects a web payment page with native payment: startPay2 records the pay type and hands the
 * order to a PayController, whose callbacks turn into view calls. onMessage turns app messages
 * into a page script call, view updates or a pay type change. The web view has to be bound through
 * bindWebView before the script refresh can run.
 */
package com.iflytek.elpmobile.pocket.ui.pay.presenter;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.Pay.PayContainer;
import com.iflytek.elpmobile.framework.utils.Pay.PayerEx;
import com.iflytek.elpmobile.framework.vip.VipManager;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.pay.PayController;
import com.iflytek.elpmobile.pocket.ui.pay.contract.WebPayContract;
import com.tencent.smtt.sdk.ValueCallback;

import java.util.Objects;

public class H5PayPresenter extends WebPayContract.WebPayPresenter implements PayController.PayCallback {
    
    private final Activity activity;
    private PayController payHelper;
    /**
     * Pay type string from the last startPay2, compared with WeChat's on failure; null before any
     * payment.
     */
    private String payType;
    private WebViewEx webView;

    public H5PayPresenter(Activity activity) {
        this.activity = activity;
        payHelper = new PayController(this.activity);
        payHelper.setCallback(this);
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 20038:
                if (isViewAttached()) {
                    if (webView != null) {
                        // 页面定义了 refreshPersonalityStudy 时才调用
                        webView.evaluateJavascript("javascript:window.refreshPersonalityStudy===undefined", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                if (!TextUtils.equals(value, "true")) {
                                    webView.loadUrl(String.format("javascript:%s()", "refreshPersonalityStudy"));
                                }
                            }
                        });
                    }
                }
                break;
            case 10031:
                if (isViewAttached()) {
                    getView().notifyH5UpdateSkinInfo();
                }
                break;
            case 10025:
                if (isViewAttached()) {
                    getView().nativePaySuccess();
                }
                break;
            case 25:
                // Code 25 forwards arg1 to the pay controller as the pay type.
                int type = msg.arg1;
                if (payHelper != null) {
                    payHelper.setPayType(type);
                }
                break;
        }
    }

    @Override
    public void onPaySuccess(String orderId) {
        if (isViewAttached()) {
            // The view hears of success at once while the VIP refresh runs alongside; only a
            // successful refresh posts message 10025, which onMessage maps to nativePaySuccess,
            // and a failed refresh sends nothing.
            VipManager.getInstance().getVipFlag(new VipManager.OnGetVipConfigListener() {
                @Override
                public void onSuccess() {
                    // 会员模块成功
                    Message msg = Message.obtain();
                    msg.what = 10025;
                    AppCore.getInstance().getMessageHandler().sendMessage(msg);
                }

                @Override
                public void onFailed() {

                }
            });
            getView().onPaySuccess(orderId);
        }
    }

    @Override
    public void onPayFailure(String orderId, String reason, int errorType) {
        if(isViewAttached()){
            // Objects.equals tolerates a null payType; a failed WeChat payment with none in
            // progress shows the install-WeChat toast instead of reporting the failure.
            if(PayerEx.OrderStatus.failed.getValue() == errorType
                    && Objects.equals(payType, PayContainer.PayType.wechat.toString())&&!payHelper.isPaying()){
                getView().onShowToast(activity.getResources().getString(R.string.str_please_install_wechat));
                return;
            }
            // The view gets 2 for a cancelled payment and 0 for any other failure type.
            getView().onPayFailure(orderId, reason, PayerEx.OrderStatus.cancel.getValue() == errorType ? 2 : 0);
        }
    }

    @Override
    public void onCancelSuccess(boolean shouldRefreshOrder) {

    }

    @Override
    public void onCancelFailure(boolean shouldRefreshOrder) {

    }

    @Override
    public void onStatusChanged(String orderId, PayerEx.OrderStatus status) {

    }

    @Override
    public void startPay2(String payType, String orderId, String payInfo) {
        // Stored before paying so that onPayFailure can recognise a WeChat payment.
        this.payType = payType;
        payHelper.beginPay(payType, orderId, payInfo);
    }

    @Override
    public void bindWebView(WebViewEx webView) {
        this.webView = webView;
    }
}
