/*
 * Keeps a per-instance flag that decides whether Alipay may be used on the ZhiKe and XFXXJ
 * channels. checkZhikeAlipay fetches the remote pay config, sets the flag from its "zhikeAlipay"
 * boolean and calls back only when the flag turns on. Until that succeeds, isAlipayBlocked blocks
 * Alipay on those channels and lets every other type and channel through.
 */
package com.iflytek.elpmobile.pocket.ui.pay;

import android.content.Context;

import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.Pay.PayContainer;
import com.iflytek.elpmobile.pocket.engine.AppEngine;

import org.json.JSONObject;

/**
 * 指定渠道的支付宝开关（默认关闭，远程可开启）
 */
public class ZhikeAlipayChecker {

    public interface ZhikeAlipayCallback {
        void onZhikeAlipayEnabled();
    }

    /**
     * Starts false and is written only from the config response, so a failed or unparsable request
     * keeps Alipay blocked.
     */
    private boolean zhikeAlipayEnabled = false;

    public void checkZhikeAlipay(Context context, ZhikeAlipayCallback callback) {
        // Other channels make no request and never receive the callback.
        if (AppInfo.isZhiKeChannel() || AppInfo.isXFXXJChannel()) {
            AppEngine.getInstance().getNetworkManager().requestPayConfig(context, new NetworkCallbacks.TypedCallback() {
                @Override
                public void onSuccess(Object data) {
                    try {
                        JSONObject json = new JSONObject(data.toString());
                        // A missing key or a non-boolean value reads as false.
                        zhikeAlipayEnabled = json.optBoolean("zhikeAlipay", false);
                        if (callback != null && zhikeAlipayEnabled) {
                            callback.onZhikeAlipayEnabled();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorWithData(int code, String msg, Object data) {
                    CallbackUtils.notifyCallback(this, code, msg, data);
                }

                @Override
                public void onFailed(int i, String s) {
                }
            });
        }
    }

    /**
     * 判断是否需要拦截支付宝支付
     * @param payType 支付类型
     * @return true=需要拦截（禁止使用支付宝），false=放行
     */
    public boolean isAlipayBlocked(PayContainer.PayType payType) {
        if (payType == PayContainer.PayType.alipay && (AppInfo.isZhiKeChannel() || AppInfo.isXFXXJChannel())) {
            return !zhikeAlipayEnabled;
        }
        return false;
    }
}
