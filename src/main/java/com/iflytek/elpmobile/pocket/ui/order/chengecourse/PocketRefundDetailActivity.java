/*
 * Shows the refund status of one order's course and lets the user withdraw a pending refund
 * request. launch passes orderId and courseId as extras, and onCreate reads them, binds the views
 * and calls showRefundStatus, which asks RefundDetailPresenter for the detail under a page loading
 * view. The presenter answers through showRefundDetail, which stores the RefundDetailInfo and
 * fills the status header, progress views and course fields. Confirming the cancel dialog sends
 * the cancel request, whose outcome arrives as showLoading, showMessage or showRefundFailure; the
 * first two broadcast message code 7013.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.framework.ui.widget.FadingScrollView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.ui.base.mvp.BaseMvpLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.presenter.RefundDetailPresenter;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.contract.RefundDetailContract;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.RefundDetailInfo;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.RefundStatus;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;

/**
 * View half of RefundDetailContract: the presenter from createPresenter calls back into the show
 * methods below, and the click listener is this same activity.
 */
public class PocketRefundDetailActivity extends BaseMvpLoadingActivity<RefundDetailContract.RefundDetailView, RefundDetailContract.RefundDetailPresenter>
        implements RefundDetailContract.RefundDetailView, View.OnClickListener {

    /**
     * 顶部标题栏
     */
    private HeadView headView;
    /**
     * 顶部（透明滚动）
     */
    private HeadView transparentHeadView;
    /**
     * 退款标题
     */
    private TextView refundTitle;
    /**
     * 退款介绍
     */
    private TextView refundIntroduction;
    /**
     * 订单状态简介及时间
     */
    private TextView refundStatusTime;
    /**
     * 退款进度圈: 提交申请
     */
    private ImageView submitApplyImage;
    /**
     * 退款进度圈: 申请成功
     */
    private ImageView applySuccessLine;
    /**
     * Node image of the 申请成功 step, toggled together with the line above it in updateRefundStatus.
     */
    private ImageView applySuccessImage;
    /**
     * 退款进度圈: 退款成功
     */
    private ImageView refundSuccessLine;
    private ImageView refundSuccessImage;
    /**
     * Labels under the three progress steps, switched together with their images in each branch of
     * updateRefundStatus.
     */
    private TextView submitApplyText;
    private TextView applySuccessText;
    private TextView refundSuccessText;
    /**
     * 课程名称
     */
    private TextView productName;
    /**
     * 课程时间
     */
    private TextView productTime;
    /**
     * 申请时间
     */
    private TextView applyTimeText;
    /**
     * 退款理由
     */
    private TextView refundReasonText;
    /**
     * 取消退款的按钮
     */
    private TextView cancelRefundButton;
    /**
     * 退款明细
     */
    private RefundDetailInfo refundDetail;
    /**
     * 标题栏渐隐的滚动视图
     */
    private FadingScrollView fadingScrollView;
    /**
     * 订单号
     */
    private String orderId;
    /**
     * 课程Id
     */
    private String courseId;

    /**
     * 拉起该业务入口
     */
    public static void launch(Context context, String orderId, String courseId) {
        // A null context starts nothing; the extras are keyed "orderId" and "courseId", the same
        // names onCreate reads back.
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, PocketRefundDetailActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("courseId", courseId);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks views up, and initView must run before
        // showRefundStatus because the presenter's answers write into those views.
        setContentView(R.layout.activity_pocket_refund_detail);
        orderId = getIntent().getStringExtra("orderId");
        courseId = getIntent().getStringExtra("courseId");
        initView();
        showRefundStatus();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        //提供头部浮动的滚动效果
        fadingScrollView = findViewById(R.id.fading_scrollview);
        // The transparent header and the opaque head_view are handed to the scroll view as its
        // fading pair, with the px200 dimension as the fading height.
        fadingScrollView.setFadingViews(findViewById(R.id.head_view_transparent),
                findViewById(R.id.head_view));
        fadingScrollView.setFadingHeight(getResources().getDimensionPixelSize(R.dimen.px200));

        headView = (HeadView) findViewById(R.id.head_view);
        transparentHeadView = (HeadView) findViewById(R.id.head_view_transparent);
        refundTitle = (TextView) findViewById(R.id.refund_title);
        refundIntroduction = (TextView) findViewById(R.id.refund_introduction);
        refundStatusTime = (TextView) findViewById(R.id.refund_status_time);
        submitApplyImage = (ImageView) findViewById(R.id.img_submit_apply);
        applySuccessLine = (ImageView) findViewById(R.id.img_apply_success_line);
        applySuccessImage = (ImageView) findViewById(R.id.img_apply_success);
        refundSuccessLine = (ImageView) findViewById(R.id.img_refund_success_line);
        refundSuccessImage = (ImageView) findViewById(R.id.img_refund_success);
        submitApplyText = (TextView) findViewById(R.id.tv_submit_apply);
        applySuccessText = (TextView) findViewById(R.id.tv_apply_success);
        refundSuccessText = (TextView) findViewById(R.id.tv_refund_success);
        productName = (TextView) findViewById(R.id.txt_product_name);
        productTime = (TextView) findViewById(R.id.txt_time);
        applyTimeText = (TextView) findViewById(R.id.txt_apply_time);
        refundReasonText = (TextView) findViewById(R.id.txt_refund_reason);

        cancelRefundButton = (TextView) findViewById(R.id.btn_cancel_refund);
        // The cancel button is the only view wired to onClick.
        cancelRefundButton.setOnClickListener(this);
    }

    /**
     * 更新退款状态部分的 UI
     */
    private void updateRefundStatus() {
        // The bottom area is hidden on every update and only the REFUND_APPLYING branch shows it
        // again, so it is visible only in that state.
        findViewById(R.id.rl_refund_detail_bottom).setVisibility(View.GONE);
        // Default time line for every status; the applying branch below replaces it.
        refundStatusTime.setText(DateTimeUtils.formatTime(
                refundDetail.getStatusTime(), "yyyy.MM.dd HH:mm:ss"));
        //退款成功
        if (refundDetail.getRefundStatus() == RefundStatus.REFUND_SUCCESS.getStatus()) {
            // Each branch sets the enabled and selected flags of the three step images, two lines
            // and three labels for its stage; a status matching none of the three constants leaves
            // the title and progress views as they were, changing only the time and the bottom
            // area.
            refundTitle.setText("退款成功");
            submitApplyImage.setEnabled(false);
            applySuccessLine.setSelected(false);
            applySuccessImage.setEnabled(false);
            refundSuccessLine.setSelected(false);
            refundSuccessImage.setSelected(false);
            submitApplyText.setEnabled(false);
            applySuccessText.setEnabled(false);
            refundSuccessText.setSelected(false);
        }
        //退课申请成功
        else if (refundDetail.getRefundStatus() == RefundStatus.APPLY_SUCCESS.getStatus()) {
            refundTitle.setText("退课申请成功，等待财务打款");
            submitApplyImage.setEnabled(false);
            applySuccessLine.setSelected(false);
            applySuccessImage.setSelected(false);
            refundSuccessLine.setSelected(true);
            refundSuccessImage.setSelected(true);
            submitApplyText.setEnabled(false);
            applySuccessText.setSelected(false);
            refundSuccessText.setSelected(true);
        }
        //退课申请中
        else if (refundDetail.getRefundStatus() == RefundStatus.REFUND_APPLYING.getStatus()) {
            refundTitle.setText("退课申请已提交，等待客服确认");
            // In the applying state the apply time is shown instead of the status time.
            refundStatusTime.setText(DateTimeUtils.formatTime(
                    refundDetail.getApplyTime(), "yyyy.MM.dd HH:mm:ss"));
            findViewById(R.id.rl_refund_detail_bottom).setVisibility(View.VISIBLE);
            submitApplyImage.setSelected(false);
            applySuccessLine.setSelected(true);
            applySuccessImage.setSelected(true);
            refundSuccessLine.setSelected(true);
            refundSuccessImage.setSelected(true);
            submitApplyText.setSelected(false);
            applySuccessText.setSelected(true);
            refundSuccessText.setSelected(true);
        }
    }

    /**
     * 更新界面
     */
    private void initData() {
        // Requires refundDetail to be non-null; showRefundDetail stores it and returns early on
        // null before calling here. The status part is drawn first, then the course fields.
        updateRefundStatus();
        refundIntroduction.setText(refundDetail.getIntroduction());
        productName.setText(refundDetail.getProductName());
        productTime.setText(refundDetail.getProductTimeStr());
        applyTimeText.setText(DateTimeUtils.formatTime(
                refundDetail.getApplyTime(), "yyyy.MM.dd HH:mm:ss"));

        String refundReason = refundDetail.getReason();
        // When the chosen reason is "其他" the free-text otherReason is shown instead; e.g. reason
        // "其他" with otherReason "时间冲突" gives "退课理由：时间冲突", while any other reason is shown as it
        // is.
        if (TextUtils.equals("其他", refundDetail.getReason())) {
            refundReason = refundDetail.getOtherReason();
        }
        refundReasonText.setText("退课理由：" + refundReason);
    }

    @Override
    public void onClick(View v) {
        // A click that ClickFilter judges repeated within 1000 ms for this view id is ignored,
        // keeping a double tap from opening the dialog twice.
        if (ClickFilter.isRapidKeyClickWithin(v.getId(), 1000L)) {
            return;
        }
        if (v.getId() == R.id.btn_cancel_refund) {
            cancelRefund();
        }
    }

    /**
     * 取消退款
     */
    private void cancelRefund() {
        // Reported with false when the dialog opens and again with true from the callback, so
        // opening and confirming are counted separately.
        EmbedPointReporter.reportCancelRefund(orderId, courseId, false);
        CommonDialog.showTwoButtonDialog(this, "取消退课", "继续退课",
                "取消退课", "您确认要取消退课申请吗？", null, new CommandCallback() {
                    @Override
                    public void commandHandler() {
                        super.commandHandler();
                        EmbedPointReporter.reportCancelRefund(orderId, courseId, true);
                        // The confirm path goes to the presenter's loadRefundDetail, which shows
                        // the "正在取消" loading and sends the cancel request; its outcome comes back
                        // as showLoading, showMessage or showRefundFailure.
                        getPresenter().loadRefundDetail(PocketRefundDetailActivity.this, orderId, courseId);
                    }
                });
    }

    /**
     * 发送订单刷新的消息
     */
    private void notifyOrderChanged() {
        // Message.obtain takes a pooled Message; 7013 is the code that
        // RefundDetailPresenter.onMessage answers by reloading the status and
        // OrderDetailPresenter.onMessage answers with hideLoading.
        Message msg = Message.obtain();
        msg.what = 7013;
        AppEngine.getInstance().getCoreManager().broadcastMessage(msg);
    }

    @Override
    public void showRefundDetail(RefundDetailInfo refundDetail) {
        // The scroll view and header alphas are reset before the null check, so they change even
        // when the page then finishes; a null detail closes the page.
        fadingScrollView.setVisibility(View.VISIBLE);
        transparentHeadView.setAlpha(0.0f);
        headView.setAlpha(1.0f);
        this.refundDetail = refundDetail;
        if (refundDetail == null) {
            finish();
            return;
        }
        initData();
    }

    @Override
    public void onTryRefreshAgain() {
        // Retries by repeating the same detail request that onCreate made.
        showRefundStatus();
    }

    @Override
    @NonNull
    public RefundDetailPresenter createPresenter() {
        // Each presenter builds its own ChangeCourseRepository.
        return new RefundDetailPresenter();
    }

    @Override
    public void showRefundStatus() {
        // RefundDetailPresenter.cancelRefund shows page loading and calls requestRefundDetail, so
        // this call loads the detail and sends no cancel request.
        getPresenter().cancelRefund(this, orderId, courseId);
    }

    @Override
    public void showSubmitSuccess() {
        // The broadcast and finish happen only inside the dialog's callback, so the page stays
        // open until that callback runs.
        CommonDialog.showSingleButtonDialog(this, "退课已取消",
                "申请退课已取消，可以继续学习该课程", "我知道了", new CommandCallback() {
                    @Override
                    public void commandHandler() {
                        super.commandHandler();
                        notifyOrderChanged();
                        finish();
                    }
                }, false);
    }

    @Override
    public void showError(String msg) {
        // The opaque header is made transparent before the base class shows its network error view
        // with a refresh option.
        headView.setAlpha(0.0f);
        showNetworkErrorWithRefresh();
    }

    @Override
    public void showLoading() {
        // Reached through RefundDetailPresenter.showLoading after the cancel request, with the
        // local loading already stopped; it reports success, broadcasts the refresh code and
        // closes the page.
        onShowToast("退课申请取消成功");
        notifyOrderChanged();
        finish();
    }

    @Override
    public void showMessage(String errorMessage) {
        // Broadcasts before the toast and leaves the page open, unlike showLoading, which
        // finishes.
        notifyOrderChanged();
        onShowToast(errorMessage);
    }

    @Override
    public void onApplyFail(String msg) {
    }

    @Override
    public void onApplySuccess() {
    }

    @Override
    public void showRefundFailure(String message) {
        // The presenter has already stopped the local loading; the page stays open after the
        // toast.
        onShowToast(message);
    }

    @Override
    public void onShowToast(String message) {
        // Every toast in this activity goes through here with the duration value 2000.
        ToastUtils.show(this, message, 2000);
    }
}
