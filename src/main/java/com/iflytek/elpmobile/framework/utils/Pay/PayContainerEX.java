/*
 * Defines the two channels PayerEx can launch, each with the string compared against the payType
 * passed to pay and returned by the server, plus a display name and drawable id. The getters only
 * expose these fixed constructor values.
 */
package com.iflytek.elpmobile.framework.utils.Pay;

import com.iflytek.elpmobile.framework.R;

// 相较PayContainer该类采用payType取值判断逻辑
public class PayContainerEX {

    public static enum PayType {
        alipay("alipay", "支付宝", R.drawable.framework_alipay_icon),
        wechat("wechat", "微信", R.drawable.framework_wechat_icon);

        private String value;
        private String payTypeName;
        private int payTypeIcon;

        private PayType(String value, String payTypeName, int payTypeIcon) {
            this.value = value;
            this.payTypeName = payTypeName;
            this.payTypeIcon = payTypeIcon;
        }

        public int getPayTypeIcon() {
            return payTypeIcon;
        }

        public String getPayTypeName() {
            return payTypeName;
        }

        public String getValue() {
            return value;
        }
    }
}
