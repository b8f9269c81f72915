/*
 * Model for the voucher activity screen that keeps the callback handed to its constructor; the
 * callback interface declares no methods, so nothing is reported back through it.
 */
package com.iflytek.elpmobile.ailearning.ui.wallet.model;

import com.iflytek.elpmobile.ailearning.ui.wallet.VoucherActivityContract;

public class VoucherActivityModel implements VoucherActivityContract.IVoucherActivityModel {
    private OnVoucherActivityModelCallback mOnVoucherActivityModelCallback;

    public VoucherActivityModel(OnVoucherActivityModelCallback callback) {
        this.mOnVoucherActivityModelCallback = callback;
    }

    public interface OnVoucherActivityModelCallback {

    }
}
