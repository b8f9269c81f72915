// Stand-in for the UnionPay SDK's payment screen (com.unionpay.uppay.PayActivity), which no registry
// serves. The app names it only as the target class of UPPayAssistEx.startPayByJAR.
package com.unionpay.uppay;

import android.app.Activity;

public class PayActivity extends Activity {
}
