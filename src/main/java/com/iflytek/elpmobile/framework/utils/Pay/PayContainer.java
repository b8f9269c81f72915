/*
 * Builds the list of payment channels shown to the user, each as a PayTypeInfo holding a display
 * name, a drawable id and a PayType. Four parallel static arrays (ordinals, types, names, icons)
 * are indexed by the PayType ordinal, so entry i of each describes the same channel. A static
 * block replaces the upacp name with a styled string. The list methods walk the ordinals, skip
 * channels by position and build a fresh PayTypeInfo for each kept entry, while
 * getBankTransferInfo builds the bank-transfer entry on its own.
 */
package com.iflytek.elpmobile.framework.utils.Pay;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.iflytek.elpmobile.framework.R;

import java.util.ArrayList;

/**
 * 支付渠道管理容器
 */
public class PayContainer {

    public static enum PayType {
        card_pay,
        helppay,
        alipay,
        wechat,
        upacp,
        bank_transfer
    }

    /**
     * Listed in enum declaration order, so payTypeOrdinals[i] equals i; the type, name and icon
     * arrays must keep this same order or a lookup by ordinal returns another channel's data.
     */
    private static int[] payTypeOrdinals = new int[]{PayType.card_pay.ordinal(), PayType.helppay.ordinal(),
            PayType.alipay.ordinal(), PayType.wechat.ordinal(), PayType.upacp.ordinal(), PayType.bank_transfer.ordinal()};
    private static PayType[] payTypes = new PayType[]{PayType.card_pay, PayType.helppay, PayType.alipay, PayType.wechat,
            PayType.upacp, PayType.bank_transfer};
    private static CharSequence[] payTypeNames = new CharSequence[]{"使用知学宝VIP卡开通套餐", "微信请爸妈代付", "支付宝", "微信", "银联", "银行转账"};

    static {
        // Greys the parenthesized note and draws it at 12dp: the span runs from index 5, the
        // opening parenthesis, to 15, the string's length.
        SpannableStringBuilder spannableString = new SpannableStringBuilder("银联支付 (没有网银也能支付)");
        spannableString.setSpan(new ForegroundColorSpan(0xff999999), 5, 15, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), 5, 15, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Index 4 is upacp's ordinal; this works because static initializers run in textual order,
        // after payTypeNames is filled.
        payTypeNames[4] = spannableString;
    }

    private static int[] payTypeIcons = new int[]{R.drawable.paper_pay_crad_pay_icon, R.drawable.framework_helppay_icon, R.drawable.framework_alipay_icon,
            R.drawable.framework_wechat_icon, R.drawable.framework_unipay_icon, R.drawable.framework_pay_bank_transfer_icon};


    /**
     * Non-static inner class, so instances need a PayContainer; the list methods set its
     * package-private fields directly.
     */
    public class PayTypeInfo {
        CharSequence name;
        int icon;
        PayType mtype;

        public int getIcon() {
            return icon;
        }

        public CharSequence getName() {
            return name;
        }

        public PayType getPaytype() {
            return mtype;
        }
    }

    public PayContainer() {

    }

    public PayTypeInfo getBankTransferInfo() {
        PayTypeInfo info = new PayTypeInfo();
        info.name = "银行转账";
        info.icon = R.drawable.framework_pay_bank_transfer_icon;
        info.mtype = PayType.bank_transfer;
        return info;
    }

    public ArrayList<PayTypeInfo> getPayTypeInfos() {
        ArrayList<PayTypeInfo> payTypeInfos = new ArrayList<>();
        // Starting at 1 leaves out card_pay, and upacp is skipped below, so the result is helppay,
        // alipay, wechat, bank_transfer.
        for (int i = 1; i < payTypeOrdinals.length; i++) {
            if (payTypeOrdinals[i] == PayType.upacp.ordinal()) {
                continue;
            }
            PayTypeInfo info = new PayTypeInfo();
            info.name = payTypeNames[payTypeOrdinals[i]];
            info.icon = payTypeIcons[payTypeOrdinals[i]];
            info.mtype = payTypes[payTypeOrdinals[i]];
            payTypeInfos.add(info);
        }
        return payTypeInfos;
    }

    public ArrayList<PayTypeInfo> getFilteredPayTypeInfos(boolean enableVipCard, boolean enableHelppay) {
        ArrayList<PayTypeInfo> payTypeInfos = new ArrayList<>();
        for (int i = 0; i < payTypeOrdinals.length; i++) {
            // Positions 0 and 1 are card_pay and helppay; for example (false, true) yields
            // helppay, alipay, wechat, bank_transfer, and upacp is dropped in every case.
            if ((i == 0 && !enableVipCard) || (i == 1 && !enableHelppay)) {
                continue;
            }
            if (payTypeOrdinals[i] == PayType.upacp.ordinal()) {
                continue;
            }
            PayTypeInfo info = new PayTypeInfo();
            info.name = payTypeNames[payTypeOrdinals[i]];
            info.icon = payTypeIcons[payTypeOrdinals[i]];
            info.mtype = payTypes[payTypeOrdinals[i]];
            payTypeInfos.add(info);
        }
        return payTypeInfos;
    }
}
