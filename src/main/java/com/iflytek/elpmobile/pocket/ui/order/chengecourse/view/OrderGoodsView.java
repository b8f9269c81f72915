/*
 * Renders one purchased course row of an order and turns taps into change-course, refund and
 * cancel-refund flows. bind stores the order id and goods, sets visibility and text, and computes
 * refundBtnStatus. onClick later reads that stored state, so bind must run before any click is
 * handled. A stored preference chooses between two refund presentations. In one, the button only
 * opens an offline refund progress dialog. In the other, the refund status drives the labels and
 * the enum.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.ApplyChangeCourseActivity;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.ApplyRefundActivity;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.PocketRefundDetailActivity;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.adapter.OrderCourseListAdapter;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.GoodsDetailInfo;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.RefundStatus;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;

/**
 * Used as a list item; the adapter's GoodsActionListener receives confirmed cancel-refund requests
 * as (orderId, goods code).
 */
public class OrderGoodsView extends LinearLayout implements View.OnClickListener {

    /**
     * Selects what a tap on the refund button does in onRefundClicked; one value is computed per
     * bind.
     */
    enum RefundBtnStatus {
        OFFLINE_REFUND,// 线下退款
        REFUNDED,// 已退款
        NONSUPPORT_REFUND, // 不支持退款
        CHANGED_COURSE,   // 已调班不支持退款
        ENABLE_REFUND// 退款
    }

    private Context context;
    private TextView productNameView;
    private TextView timeView;
    private TextView timberView;
    private TextView refundStateButton;
    private TextView changeStateView;
    private TextView cancelRefundView;
    private RelativeLayout refundLayout;
    private TextView refundStatusView;

    private String orderId;
    private GoodsDetailInfo goodsInfo;
    private boolean canChange;
    /**
     * True only when the change-course entry is visible, the goods can change and its refund
     * status is 0. It is forwarded to ApplyRefundActivity.
     */
    private boolean changeCourseApplied =false;

    private RefundProgressDialog refundProgressDialog;
    private boolean changeCourseEnabled;

    /**
     * Starts as ENABLE_REFUND and is overwritten by setRefundBtnState or setRefundStatus on the
     * paths that assign it.
     */
    private RefundBtnStatus refundBtnStatus = RefundBtnStatus.ENABLE_REFUND;

    /**
     * An external flag from bind; like goodsInfo.isHasChange(), it forces the CHANGED_COURSE
     * state.
     */
    private boolean hasChanged;
    private final OrderCourseListAdapter.GoodsActionListener listener;

    public OrderGoodsView(Context context, OrderCourseListAdapter.GoodsActionListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        inflate(context, R.layout.pocket_order_product_list_item, OrderGoodsView.this);
        timeView = (TextView) findViewById(R.id.txt_time);
        productNameView = (TextView) findViewById(R.id.txt_product_name);
        timberView = (TextView) findViewById(R.id.txt_timber);
        refundStateButton = (TextView) findViewById(R.id.btn_refund_state);
        changeStateView = (TextView) findViewById(R.id.txt_change_state);
        refundLayout = findViewById(R.id.layout_refund_and_changecourse);
        cancelRefundView = findViewById(R.id.cancel_refund);
        refundStatusView = findViewById(R.id.txt_refund_status);

        refundStateButton.setOnClickListener(this);
        changeStateView.setOnClickListener(this);
        cancelRefundView.setOnClickListener(this);
    }

    /**
     * Resets changeCourseApplied on each call so a reused row does not carry the previous goods'
     * value. isShowRefundAndChangecourse hides the whole refund and change block, and also the
     * timber view.
     */
    public void bind(String orderId, GoodsDetailInfo goodsInfo, String defaultGoodsName, boolean changeCourseEnabled, boolean isShowRefundAndChangecourse,boolean hasChanged) {
        this.orderId = orderId;
        this.goodsInfo = goodsInfo;
        this.hasChanged = hasChanged;
        this.changeCourseEnabled = changeCourseEnabled;
        this.canChange = goodsInfo.isCanChange();
        this.changeCourseApplied = false;

        refundLayout.setVisibility(isShowRefundAndChangecourse ? VISIBLE:GONE);

        // An empty or null goods name falls back to the caller's default name.
        if (TextUtils.isEmpty(goodsInfo.getName())) {
            productNameView.setText(defaultGoodsName);
        } else {
            productNameView.setText(goodsInfo.getName());
        }
        if (!goodsInfo.isCourseChangeVisible()) {
            changeStateView.setVisibility(GONE);
        } else {
            changeStateView.setVisibility(View.VISIBLE);
            if (goodsInfo.isCanChange() && goodsInfo.getRefundStatus() == 0) {
                changeCourseApplied = true;
                changeStateView.setSelected(true);
            } else {
                changeStateView.setSelected(false);
            }
        }
        // An empty time string leaves timeView unchanged, so a reused row keeps its earlier text.
        if (!TextUtils.isEmpty(goodsInfo.getProductTimeStr())) {
            timeView.setText(goodsInfo.getProductTimeStr());
        }
        if (goodsInfo.isHasFollowTimber() && isShowRefundAndChangecourse) {
            timberView.setVisibility(View.VISIBLE);
        } else {
            timberView.setVisibility(GONE);
        }
        setRefundBtnState(goodsInfo);




    }

    /**
     * 设置退款按钮状态
     */
    private void setRefundBtnState(GoodsDetailInfo goodsInfo) {
        // The preference defaults to false, which selects the offline-refund presentation. Only
        // true switches to the status-driven refund flow in setRefundStatus.
        if (!PreferenceUtils.getBoolean2("key_pocket_refund_gray_status", false)) {
            cancelRefundView.setVisibility(View.GONE);
            refundStatusView.setVisibility(View.GONE);
            if (goodsInfo.isCourseDropedVisible()) {
                refundStateButton.setVisibility(VISIBLE);
                refundStateButton.setSelected(true);
                // The button stays visible only when drop progress exists. Progress with a
                // "refund" entry reads as refund success, otherwise as refund details; either way
                // a tap opens the progress dialog.
                if (goodsInfo.getDropCourseProgress() != null) {
                    refundBtnStatus = RefundBtnStatus.OFFLINE_REFUND;
                    if (goodsInfo.getDropCourseProgress().get("refund") != null) {
                        refundStateButton.setText("退款成功");
                    } else {
                        refundStateButton.setText("退款详情");
                    }
                } else {
                    refundStateButton.setVisibility(GONE);
                }
            } else {
                refundStateButton.setVisibility(View.GONE);
            }
        } else{
            setRefundStatus(goodsInfo);
        }
    }

    /**
     * Default visible state is the details label with REFUNDED. The three known RefundStatus
     * values keep it and differ only in the status text and in cancel selection. Any other status
     * reverts to the plain refund label.
     */
    private void setRefundStatus(GoodsDetailInfo goodsInfo) {
        cancelRefundView.setVisibility(View.VISIBLE);
        refundStatusView.setVisibility(VISIBLE);
        refundStateButton.setText("退课详情");
        refundStateButton.setSelected(true);
        refundBtnStatus = RefundBtnStatus.REFUNDED;
        if (goodsInfo.getRefundStatus() == RefundStatus.REFUND_APPLYING.getStatus()) {
            refundStatusView.setText("退课申请中");
            refundStatusView.setSelected(true);
            // Only the applying state leaves the cancel view selected, matching cancelRefund,
            // which offers the confirm dialog only for that status.
            cancelRefundView.setSelected(true);
        } else if (goodsInfo.getRefundStatus() == RefundStatus.APPLY_SUCCESS.getStatus()) {
            refundStatusView.setText("退课申请成功");
            refundStatusView.setSelected(true);
            cancelRefundView.setSelected(false);
        } else if (goodsInfo.getRefundStatus() == RefundStatus.REFUND_SUCCESS.getStatus()) {
            refundStatusView.setText("退课成功");
            cancelRefundView.setSelected(false);
        } else {
            cancelRefundView.setVisibility(GONE);
            refundStatusView.setVisibility(GONE);
            refundStateButton.setText("退课");
            // Priority is a changed course, then non-refundable, then refundable. For example,
            // goods that have changed and also cannot refund end as CHANGED_COURSE. In the
            // ENABLE_REFUND case the button keeps the selected state set above.
            if (goodsInfo.isHasChange()|| hasChanged) {
                refundBtnStatus = RefundBtnStatus.CHANGED_COURSE;
                refundStateButton.setSelected(false);
            } else if (!goodsInfo.isCanRefund()) {
                refundBtnStatus = RefundBtnStatus.NONSUPPORT_REFUND;
                refundStateButton.setSelected(false);
            }else{
                refundBtnStatus = RefundBtnStatus.ENABLE_REFUND;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickFilter flags for the same view id within a 1000 ms window are dropped
        // before any dialog or activity starts.
        if (ClickFilter.isRapidKeyClickWithin(v.getId(), 1000L)) {
            return;
        }
        if (v.getId() == R.id.txt_change_state) {
            onChangeCourseClicked();
        } else if (v.getId() == R.id.btn_refund_state) {
            onRefundClicked();
        } else if (v.getId() == R.id.cancel_refund) {
            cancelRefund();
        }
    }

    /**
     * cancel refund apply when its status is refund applying
     */
    private void cancelRefund() {
        // The non-confirmed event is reported on every tap, before the status check. Statuses
        // other than the three handled here produce only this report.
        EmbedPointReporter.reportCancelRefund(orderId, goodsInfo.getCode(), false);
        if (goodsInfo.getRefundStatus() == RefundStatus.REFUND_SUCCESS.getStatus() ||
                goodsInfo.getRefundStatus() == RefundStatus.APPLY_SUCCESS.getStatus()) {
            CommonDialog.showTipDialog(context, "当前不支持取消退课申请",
                    "您的退课申请已成功，不支持取消退课申请", "知道了", null);
        } else if (goodsInfo.getRefundStatus() == RefundStatus.REFUND_APPLYING.getStatus()) {
            confirmCancelRefund();
        }
    }

    /**
     * cancel or continue  refund apply
     */
    private void confirmCancelRefund() {
        CommonDialog.showConfirmDialog(context, "取消退课", "继续退课", "取消退课", "您确认要取消退课申请吗？",
                null, new CommandCallback() {
                    @Override
                    public void commandHandler() {
                        super.commandHandler();
                        if (listener != null) {
                            EmbedPointReporter.reportCancelRefund(orderId, goodsInfo.getCode(), true);
                            // The listener receives the request only after the user confirms in
                            // the dialog callback; the second report carries true to mark that
                            // confirmation.
                            listener.onGoodsAction(orderId, goodsInfo.getCode());
                        }
                    }
                });
    }


    private void onRefundClicked() {
        switch (refundBtnStatus) {
            case ENABLE_REFUND:// 退款
                EmbedPointReporter.reportRefundClick(orderId, goodsInfo.getCode(), false);
                ApplyRefundActivity.launch(context, orderId, goodsInfo.getCode(), goodsInfo.getName(), goodsInfo.getProductTimeStr(),changeCourseApplied);
                break;
            case REFUNDED:// 退课详情
                PocketRefundDetailActivity.launch(context, orderId, goodsInfo.getCode());
                break;
            case NONSUPPORT_REFUND:// 不支持退款
                EmbedPointReporter.reportRefundClick(orderId, goodsInfo.getCode(), false);
                CommonDialog.showTipDialog(context, "当前课程不支持退课申请", context.getResources().getString(R.string.pocket_nonsupport_refund_prompt), "知道了", null);
                break;
            case CHANGED_COURSE:   // 已调班不支持退款
                EmbedPointReporter.reportRefundClick(orderId, goodsInfo.getCode(), false);
                // This state reports both the false and the true refund-click events before
                // showing the tip.
                EmbedPointReporter.reportRefundClick(orderId, goodsInfo.getCode(), true);
                CommonDialog.showTipDialog(context, "当前课程不支持退课申请",
                        "当前课程不支持线上退课，有疑问请拨打热线电话000-00000000", "知道了", null);
                break;
            case OFFLINE_REFUND:// 线下退款
                showRefundProgress();
                break;
        }
    }


    public void showRefundProgress() {
        // The dialog is built from the goods bound when it is opened, and kept while it is
        // showing.
        if (refundProgressDialog == null || !refundProgressDialog.isShowing()) {
            refundProgressDialog = new RefundProgressDialog(context, goodsInfo);
        }
        // A dialog that is already showing is not shown again, so repeated calls do not stack
        // windows. show is also skipped when no goods are bound.
        if (!refundProgressDialog.isShowing() && goodsInfo != null) {
            refundProgressDialog.show();
        }
    }


    private void onChangeCourseClicked() {
        EmbedPointReporter.reportChangeCourseClick(goodsInfo.getCode());
        // Checks run in a fixed order: the global switch, then the goods' change permission, then
        // the refund status. The confirm dialog appears only when all three pass, and its callback
        // starts ApplyChangeCourseActivity.
        if (!changeCourseEnabled) {
            ToastUtils.showToast(context, "功能维护中，换课请联系助教老师", 2000);
        } else if (!canChange) {
            CommonDialog.showTipDialog(context, "当前不支持调班", "专题课、体验课、赠送课不支持调班，" +
                    "系统班第3次课程结束前可申请调班，每人仅有一次调班机会，更多疑问可以联系助教老师解答", "知道了", null);
        } else {
            if (goodsInfo.getRefundStatus() == RefundStatus.REFUND_APPLYING.getStatus()) {
                CommonDialog.showTipDialog(context, "当前课程不支持调班", "所选课程退款中，请先取消退课申请，再进行调班", "知道了", null);
            } else if (goodsInfo.getRefundStatus() == RefundStatus.REFUND_SUCCESS.getStatus() ||
                    goodsInfo.getRefundStatus() == RefundStatus.APPLY_SUCCESS.getStatus()) {
                CommonDialog.showTipDialog(context, "当前课程不支持调班", "该课程退课申请已成功，不支持调班", "知道了", null);
            } else {
                CommonDialog.showConfirmDialog(context, "调班须知", "取消", "申请调班", context.getResources().getString(R.string.change_course_prompt),
                        null, new CommandCallback() {
                            @Override
                            public void commandHandler() {
                                super.commandHandler();
                                ApplyChangeCourseActivity.launch(context, orderId, goodsInfo.getCode());
                            }
                        });
            }
        }
    }

    /**
     * Expects a View visibility constant, such as VISIBLE or GONE, for the row's divider.
     */
    public void setDividerVisibility(int visibility) {
        findViewById(R.id.divider).setVisibility(visibility);
    }
}
