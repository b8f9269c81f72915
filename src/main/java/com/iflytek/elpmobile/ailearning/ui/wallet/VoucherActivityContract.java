/*
 * Groups the MVP pieces for the voucher screen: a view interface, an abstract presenter bound to
 * that view, and a model interface, none of which declares any methods yet.
 */
package com.iflytek.elpmobile.ailearning.ui.wallet;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;

/**
 * VoucherActivity contract
 */
public class VoucherActivityContract {

    /**
     * VoucherActivityView
     */
    public interface VoucherActivityView extends MvpView {

    }

    /**
     * VoucherActivityPresenter
     */
    public static abstract class VoucherActivityPresenter extends BasePresenter<VoucherActivityView> {

    }

    public interface IVoucherActivityModel{

    }

}
