/*
 * Presenter for the voucher activity that builds its own VoucherActivityModel at construction and
 * passes itself as the model's callback, whose interface has no methods.
 */
package com.iflytek.elpmobile.ailearning.ui.wallet.presenter;

import com.iflytek.elpmobile.ailearning.ui.wallet.VoucherActivityContract;
import com.iflytek.elpmobile.ailearning.ui.wallet.model.VoucherActivityModel;

public class VoucherActivityPresenterImpl extends VoucherActivityContract.VoucherActivityPresenter implements VoucherActivityModel.OnVoucherActivityModelCallback {

    private VoucherActivityModel model = new VoucherActivityModel(this);

}
