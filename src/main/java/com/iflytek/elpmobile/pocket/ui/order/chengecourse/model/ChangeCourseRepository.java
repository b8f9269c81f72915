/*
 * Sends course-change, refund-gray, refund-detail and refund-submit requests through the shared
 * network manager. Each reply becomes calls on a RefundDetailView or a stored preference. No state
 * is kept between calls, and every method builds its own anonymous TypedCallback. The three
 * methods that take a view check it for null inside every callback, so a caller may pass null and
 * get no UI update. The gray-status method writes the same preference key on every path, so a
 * failed or malformed reply still stores false.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.pocket.engine.AppEngine;

public class ChangeCourseRepository {
    public void requestChangeCourse(Context context, String targetCard, String changedCardno, final RefundDetailView view) {
        AppEngine.getInstance().getNetworkManager().changeCourse(context, targetCard, changedCardno, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int i, String s) {
                if (view != null) {
                    // Code 11029 goes to the plain message display; every other failure code goes
                    // to the refund-failure display with the server text.
                    if (i == 11029) {
                        view.showMessage(s);
                    } else {
                        view.showRefundFailure(s);
                    }
                }
            }

            @Override
            public void onSuccess(Object o) {
                if (view != null) {
                    // The payload is never read here, so this catch only sees a runtime exception
                    // thrown by the view's own loading display.
                    try {
                        view.showLoading();
                    } catch (Exception e) {
                        view.showRefundFailure("数据解析失败，请重试");
                    }
                }
            }
        });
    }

    public void loadRefundGrayStatus(Context context) {
        AppEngine.getInstance().getNetworkManager().requestRefundGrayStatus(context, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int i, String s) {
                // A failed request stores false, so a true from an earlier reply does not survive
                // it.
                PreferenceUtils.putBoolean2("key_pocket_refund_gray_status", false);
            }

            @Override
            public void onSuccess(Object o) {
                try {
                    // Only a String exactly equal to "true" turns this on: "TRUE" or "1" gives
                    // false and a null payload gives false. A non-String payload throws
                    // ClassCastException, which the catch below turns into false.
                    boolean isShowOrderRefundEnter = TextUtils.equals("true", (String) o);
                    PreferenceUtils.putBoolean2("key_pocket_refund_gray_status", isShowOrderRefundEnter);
                } catch (Exception e) {
                    PreferenceUtils.putBoolean2("key_pocket_refund_gray_status", false);
                }
            }
        });
    }

    public void requestRefundDetail(Context context, String orderBarcode, String cardNo,
                                    final RefundDetailView view) {
        AppEngine.getInstance().getNetworkManager().getCourseOrderDetail(context, orderBarcode, cardNo, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int i, String s) {
                if (view != null) {
                    view.showError(s);
                }
            }

            @Override
            public void onSuccess(Object o) {
                try {
                    final RefundDetailInfo info = new Gson().fromJson(o.toString(), RefundDetailInfo.class);
                    if (view != null) {
                        // A positive refund status, for example 1, shows the detail. A null parse
                        // result or a status of 0 or less shows the submit-success state instead.
                        if (info != null && info.getRefundStatus() > 0) {
                            view.showRefundDetail(info);
                        } else {
                            view.showSubmitSuccess();
                        }
                    }
                } catch (Exception e) {
                    if (view != null) {
                        view.showError("数据解析失败，请重试");
                    }
                }
            }
        });
    }

    public void submitRefund(Context context, String orderBarcode, String cardNo, String reasonId,
                             String remark, final RefundDetailView view) {
        AppEngine.getInstance().getNetworkManager().cancelCourseOrder(context, orderBarcode, cardNo, reasonId, remark, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int i, String s) {
                if (view != null) {
                    view.onApplyFail(s);
                }
            }

            @Override
            public void onSuccess(Object o) {
                // The payload is unused; success is only reported as applied.
                if (view != null) {
                    view.onApplySuccess();
                }
            }
        });
    }
}
