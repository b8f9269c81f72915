// Stand-in for the UnionPay SDK entry (com.unionpay.UPPayAssistEx), which no registry serves.
// Billing stand-in: no payment is made, so every order stays unpaid; the call records the order
// returns without opening a payment screen, and no payment result ever arrives.
package com.unionpay;

import android.app.Activity;

public class UPPayAssistEx {

    public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId,
                                     String sysProvider, String tradeNumber, String serverMode) {
    }
}
