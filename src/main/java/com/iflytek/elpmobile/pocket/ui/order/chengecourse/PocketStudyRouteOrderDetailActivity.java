/*
 * Shows one order's details, lets the user pay for it or cancel it while it is unpaid, and runs a
 * countdown that expires the order. The activity asks its presenter for the order, and
 * onRequestOrderDetailSuccess fills the views and calls updateOrderStatus, which shows the
 * waiting-only controls and starts the timer. Pay and cancel taps set cancelRequested before a
 * presenter request is sent. Every presenter callback ends with finishRequest, which clears that
 * flag. If the timer ran out while the flag was set, finishRequest also sends the timeout
 * submission that onFinish held back.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.ui.widget.FadingScrollView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.Pay.PayContainer;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.ui.base.mvp.BaseMvpLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.model.DeliveryInfo;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.presenter.StudyRouteOrderDetailPresenter;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.adapter.OrderPackageListAdapter;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.contract.StudyRouteOrderDetailContract;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.CancelOrderReasonInfo;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.DetailOrderInfo;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.view.CancelOrderReasonDialog;
import com.iflytek.elpmobile.pocket.ui.pay.PocketPackagePaySuccessActivity;
import com.iflytek.elpmobile.pocket.ui.pay.DeliveryAddressView;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;
import com.iflytek.elpmobile.pocket.urls.ApiUrls;

import java.util.ArrayList;

public class PocketStudyRouteOrderDetailActivity extends BaseMvpLoadingActivity<StudyRouteOrderDetailContract.StudyRouteOrderDetailView, StudyRouteOrderDetailContract.StudyRouteOrderDetailPresenter>
        implements StudyRouteOrderDetailContract.StudyRouteOrderDetailView, View.OnClickListener, CancelOrderReasonDialog.OnCancelReasonListener {

    private TextView gotoPayButton;
    private RelativeLayout bottomLayout;
    private TextView surplusTimeText;
    private RecyclerView coursesRecyclerView;
    private LinearLayout showAllCourseLayout;
    private TextView expandAllText;
    private CancelOrderReasonDialog cancelReasonDialog;
    private String orderId;
    private TextView logisticsNum;
    private TextView logisticsName;
    private LinearLayout logisticsLayout;
    private RelativeLayout productLayout;
    private TextView payStatusText;
    private OrderPackageListAdapter packageAdapter;
    private TextView payContractText;
    private DetailOrderInfo orderInfo;
    private TextView orderNumText;
    private ImageView productImage;
    private TextView copyButton;
    private TextView payTypeText;
    private TextView productName;
    private TextView payTimeText;
    private TextView realPrice;
    private TextView cancelPayButton;
    private ImageView topBackgroundImage;
    private ImageView checkPayContract;
    private LinearLayout payContractLayout;
    /**
     * Set while a pay or cancel request started by the user is pending; it makes the timer's
     * onFinish skip its own submission, and finishRequest clears it.
     */
    private boolean cancelRequested = false;
    /**
     * Set once by the timer's onFinish and never cleared, so any later finishRequest that finds
     * cancelRequested set submits again.
     */
    private boolean countDownFinished = false;
    /**
     * Starts true and is reset in onRequestOrderDetailSuccess: false only when more than two
     * details are shown on an order that is not paid.
     */
    private boolean expanded = true;

    private LinearLayout studentCantPayLayout;
    private DeliveryAddressView deliveryAddressView;
    /**
     * Becomes true in submitPay when the entered phone differs from receiverMobile and is never
     * set back to false.
     */
    boolean phoneChanged = false;
    private FrameLayout phoneAndAddressLayout;
    private String deliveryAddressId;
    private String addressId;
    private LinearLayout payTypeLayout;
    private String receiverMobile;
    private LinearLayout refundRuleLayout;
    private TextView refundRuleText;
    /**
     * Kept current by the DeliveryAddressView listener and read only by setTopImageHeight.
     */
    private boolean addressModeEnabled;
    private TextView realPayPriceText;
    String phoneNumber;
    private OrderCountDownTimer orderCountDown;
    private HeadView headView, headViewTransparent;
    private FadingScrollView scrollView;
    /**
     * Bound to the main looper so the delayed success navigation in showDialog runs on the UI
     * thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_study_route_order_detail);
        // May be null if the launcher omitted the extra; it is passed to the presenter unchanged.
        orderId = getIntent().getStringExtra("orderId");
        EmbedPointReporter.reportZzhkView();
        initView();
        showPageLoading();
        getPresenter().fetchRouteDetail(this, orderId);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops onFinish from firing after destruction, which would otherwise
        // submit and touch views.
        cancelCountDown();
        super.onDestroy();
    }

    // 请求全部结束逻辑
    private void finishRequest() {
        if(countDownFinished && cancelRequested) {
            requestRouteSubmit(true,"");
        }
        cancelRequested = false;
    }

    private void cancelCountDown() {
        if(orderCountDown != null) {
            orderCountDown.cancel();
        }
    }

    /**
     * The flag is true for a timeout submission (from onFinish or finishRequest) and false for a
     * user cancel that carries the chosen reason text.
     */
    private void requestRouteSubmit(boolean b, String reason) {
        getPresenter().submitRouteChange(this, b,orderId, reason);
    }

    /**
     * A changed phone number goes to updateRouteSnapshot with the new number; otherwise only the
     * order id goes to cancelRouteOrder.
     */
    private void requestRouteAction(boolean isPhoneChanged, String phoneNumber) {
        if(isPhoneChanged) {
            getPresenter().updateRouteSnapshot(this, orderId, phoneNumber);
        }else {
            getPresenter().cancelRouteOrder(this, orderId);
        }
    }

    private boolean checkPayAvailable() {
        String result = "";
        if(TextUtils.equals(orderInfo.getPayTypeCode(), PayContainer.PayType.alipay.name()) && AppInfo.isZhiKeChannel()) {
            result = "支付失败，暂不支持支付宝方式支付";
        }else if(TextUtils.equals(orderInfo.getPayTypeCode(), PayContainer.PayType.wechat.name())) {
            result = "";
        }else {
            return true;
        }
        if(TextUtils.equals("WEB", orderInfo.getFrom())) {
            result = "支付失败，请前往电脑网页继续支付，或者取消订单后重新下单";
        }else if(TextUtils.equals("H5", orderInfo.getFrom())) {
            result = "支付失败，请取消订单后重新下单";
        }else if(TextUtils.equals("PAR", orderInfo.getFrom()) && !CommonUtils.isParentApp()) {
            result = "支付失败，请前往智学网APP继续支付，或者取消订单后重新下单";
        }else if(TextUtils.equals("STU", orderInfo.getFrom()) && !CommonUtils.isStudentApp()) {
            result = "支付失败，请前往智学网学生端APP继续支付，或者取消订单后重新下单";
        }else if(TextUtils.equals("POCKET", orderInfo.getFrom()) && !CommonUtils.isPocketApp()) {
            result = "支付失败，请前往智学网校APP继续支付，或者取消订单后重新下单";
        }
        if(!TextUtils.isEmpty(result)) {
            CommonDialog.showConfirmDialog(this, null, result, "好的", new CommandCallback() {
                @Override
                public void commandHandler() {
                    super.commandHandler();
                }
            });
            return false;
        }
        return true;
    }

    private boolean checkPhoneValid() {
        phoneNumber = deliveryAddressView.getPhoneNumber();
        if(TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showToast(this, "请输入手机号", 1);
            return false;
        }
        if(!TextUtils.isEmpty(phoneNumber)) {
            if(phoneNumber.length() != 11 || !CommonUtils.isWellFormed(phoneNumber, "^[1][0-9]{10}$")) {
                CommonDialog.showTipDialog(this, getString(R.string.str_tel_error));
                return false;
            }
        }
        return true;
    }

    /**
     * A waiting order is unpayable only when the viewer is not in the parent role and the order's
     * buy switch is off; then the pay button is disabled and the explanation layout is shown.
     */
    private void updateOrderStatusButtons(int status) {
        if(!orderInfo.isParentRole() && !orderInfo.isBuySwitch() && status == DetailOrderInfo.OrderStatus.WAIT.getStatus()) {
            gotoPayButton.setEnabled(false);
            studentCantPayLayout.setVisibility(View.VISIBLE);
        }else {
            gotoPayButton.setEnabled(true);
            studentCantPayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for confirmation before leaving only when the order is still waiting and the launcher
     * passed isClassPayFrom as true; in every other case, including before the order has loaded,
     * it finishes at once.
     */
    private void handleBack() {
        if(orderInfo != null && orderInfo.getOrderStatus() == DetailOrderInfo.OrderStatus.WAIT.getStatus() && getIntent().getBooleanExtra("isClassPayFrom", false)) {
            CommonDialog.showChoiceDialog(this, "", "确认离开", "继续开启", "尚未开启成功，确认离开？", new CommandCallback() {
                @Override
                public void commandHandler() {
                    super.commandHandler();
                    PocketStudyRouteOrderDetailActivity.this.finish();
                }
            }, null);
        }else {
            finish();
        }
    }
    private void fillDeliveryAddress(ArrayList<DeliveryInfo> deliveryInfoList) {
        // Only the first entry's mobile is used as the prefilled phone; an empty or null list
        // gives an empty string.
        String phone = !CollectionUtils2.isEmpty(deliveryInfoList) ? deliveryInfoList.get(0).getMobile() : "";
        deliveryAddressView.setAddressMode(deliveryInfoList,true, false, phone);
    }

    private void setBottomLayoutVisible(boolean visible) {
        bottomLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shared by the opaque and transparent headers so back and help act the same whichever one the
     * scroll view is currently showing.
     */
    private HeadView.OnHeadClickListener headClickListener = new HeadView.OnHeadClickListener() {
        @Override
        public void onLeftViewClick() {
            handleBack();
        }

        @Override
        public void onRightViewClick(View leftView, View rightView) {
            // The help page opens only in the two listed app types; in other app types the right
            // header button does nothing.
            if(AppConstants.appType == AppType.STUDENT_PARENT || AppConstants.appType == AppType.POCKET) {
                EmbedPointReporter.reportZzhkUserId();
                WebDetailActivity.launch(PocketStudyRouteOrderDetailActivity.this, ApiUrls.serviceHelpUrl, "");
            }
        }
    };

    private void initView() {
        topBackgroundImage = findViewById(R.id.top_background_img);
        deliveryAddressView=new DeliveryAddressView(this);
        scrollView = findViewById(R.id.fading_scrollview);
        // The two headers cross-fade over the first px200 of scrolling.
        scrollView.setFadingViews(findViewById(R.id.head_view_transparent), findViewById(R.id.head_view));
        scrollView.setFadingHeight(getResources().getDimensionPixelSize(R.dimen.px200));
        headView = ((HeadView) findViewById(R.id.head_view));
        headViewTransparent = ((HeadView) findViewById(R.id.head_view_transparent));
        headView.getRightImageView().setVisibility(View.GONE);
        headViewTransparent.getRightImageView().setVisibility(View.GONE);
        headView.setHeadListener(headClickListener);
        headViewTransparent.setHeadListener(headClickListener);
        phoneAndAddressLayout = (FrameLayout) findViewById(R.id.order_detail_phone_and_address);
        payStatusText = (TextView) findViewById(R.id.order_pay_status_tv);
        surplusTimeText = (TextView) findViewById(R.id.order_surplus_time_tv);
        bottomLayout = findViewById(R.id.rl_order_detail_bottom);
        cancelPayButton = (TextView) findViewById(R.id.btn_cancel_pay);
        gotoPayButton = (TextView) findViewById(R.id.btn_goto_pay);
        coursesRecyclerView = findViewById(R.id.lv_courses_detail);
        // Scrolling is left to the outer scroll view so the course list scrolls with the page
        // rather than by itself.
        coursesRecyclerView.setNestedScrollingEnabled(false);
        coursesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        showAllCourseLayout = findViewById(R.id.ll_show_all_course);
        expandAllText = findViewById(R.id.tv_expend_all);
        productLayout = (RelativeLayout) findViewById(R.id.layout_product);
        productImage = (ImageView) findViewById(R.id.img_product);
        productName = (TextView) findViewById(R.id.txt_product_name);
        realPrice = (TextView) findViewById(R.id.txt_real_price);
        orderNumText = (TextView) findViewById(R.id.txt_order_num);
        payTimeText = (TextView) findViewById(R.id.txt_pay_time);
        payTypeText = (TextView) findViewById(R.id.txt_pay_type);
        copyButton = (TextView) findViewById(R.id.btn_copy);
        logisticsName = (TextView) findViewById(R.id.txt_logistics_name);
        logisticsNum = (TextView) findViewById(R.id.txt_logistics_num);
        logisticsLayout = (LinearLayout) findViewById(R.id.layout_logistics);
        payContractLayout = findViewById(R.id.ll_pay_contract);
        payContractText = findViewById(R.id.tv_pay_contract);
        payTypeLayout = findViewById(R.id.ll_pay_type);
        checkPayContract = findViewById(R.id.check_pay_contract);
        refundRuleLayout = findViewById(R.id.ll_refund_rule);
        refundRuleText = (TextView) findViewById(R.id.refund_rule);
        studentCantPayLayout = (LinearLayout) findViewById(R.id.student_cant_pay_layout);
        realPayPriceText = (TextView) findViewById(R.id.real_pay_price);

        // The agreement checkbox starts ticked, so paying needs no extra tap unless the user
        // unticks it.
        checkPayContract.setSelected(true);
        checkPayContract.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        cancelPayButton.setOnClickListener(this);
        gotoPayButton.setOnClickListener(this);
        showAllCourseLayout.setOnClickListener(this);
        refundRuleText.setOnClickListener(this);

        deliveryAddressView.setListener(new DeliveryAddressView.AddressModeListener() {
            @Override
            public void onAddressModeChanged(boolean enabled) {
                addressModeEnabled = enabled;
            }
        });
        setupPayContract();
    }

    /**
     * Colours the agreement text from character 6 to its end and makes that range open the payment
     * agreement page. The string resource must be at least 6 characters long, or setSpan throws.
     * LinkMovementMethod is what routes taps to the ClickableSpan.
     */
    private void setupPayContract() {
        String protocolText = getResources().getString(R.string.str_pocket_package_pay_contract);
        int color = Color.parseColor("#05c1ae");
        SpannableString spannedString = new SpannableString(protocolText);

        ForegroundColorSpan blueSpan = new ForegroundColorSpan(color);
        spannedString.setSpan(blueSpan, 6, protocolText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                EmbedPointReporter.reportPayPageView12();
                WebDetailActivity.launch(PocketStudyRouteOrderDetailActivity.this, ApiUrls.payAgreementH5Url, "");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Super is not called, so no link colour or underline is applied and the text
                // keeps the ForegroundColorSpan colour.
                ds.setUnderlineText(false);
            }
        };
        spannedString.setSpan(clickableSpan, 6, protocolText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        payContractText.setText(spannedString);
        payContractText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Applies a status to the controls and stores it in orderInfo, so it needs orderInfo to be
     * loaded. Controls that only make sense while unpaid are shown only for WAIT. For WAIT the
     * countdown is also restarted from the order's expiry seconds and the address view is
     * refilled.
     */
    private void updateOrderStatus(int status) {
        updateOrderStatusButtons(status);
        if(status == DetailOrderInfo.OrderStatus.TIMEOUT.getStatus() || status == DetailOrderInfo.OrderStatus.CANCEL.getStatus()) {
            payTypeLayout.setVisibility(View.GONE);
            // Stops any running timer so an order that is already closed can never fire onFinish.
            cancelCountDown();
        }
        // Refreshes the "show all" label with the detail count; it applies only when the list can
        // be collapsed, which is the same rule that onRequestOrderDetailSuccess uses.
        if(status != DetailOrderInfo.OrderStatus.PAYED.getStatus() && orderInfo.getDetails() != null && orderInfo.getDetails().size() > 2) {
            expandAllText.setText(String.format(getResources().getString(R.string.pocket_order_package_size_expend), orderInfo.getDetails().size()));
        }
        orderInfo.setOrderStatus(status);
        setStatusText(status);
        phoneAndAddressLayout.setVisibility(status == DetailOrderInfo.OrderStatus.WAIT.getStatus() ? View.VISIBLE : View.GONE);
        setBottomLayoutVisible(status == DetailOrderInfo.OrderStatus.WAIT.getStatus());
        payContractLayout.setVisibility(status == DetailOrderInfo.OrderStatus.WAIT.getStatus() ? View.VISIBLE : View.GONE);
        surplusTimeText.setVisibility(status == DetailOrderInfo.OrderStatus.WAIT.getStatus() ? View.VISIBLE : View.GONE);
        realPayPriceText.setText(status == DetailOrderInfo.OrderStatus.PAYED.getStatus() ? "实付金额：" : "应付金额：");
        if(status == DetailOrderInfo.OrderStatus.WAIT.getStatus()) {
            startCountDown(orderInfo.getExpireCountDown());
            ArrayList<DeliveryInfo> deliveryInfoArrayList = new ArrayList<>();
            // A missing receiver address leaves the list empty, so the address view gets an empty
            // prefilled phone.
            if(orderInfo.getReceiverAddressInfo() != null) {
                deliveryInfoArrayList.add(orderInfo.getReceiverAddressInfo());
            }
            fillDeliveryAddress(deliveryInfoArrayList);
            setTopImageHeight(true);
        }else {
            setTopImageHeight(false);
        }
    }

    private void toggleContractCheck() {
        checkPayContract.setSelected(!checkPayContract.isSelected());
    }

    /**
     * Each early return calls finishRequest, because onClick has already set cancelRequested and
     * no presenter callback will arrive to clear it.
     */
    private void submitPay() {
        if(!checkPayAvailable() || !checkPhoneValid()) {
            finishRequest();
            return;
        }
        if(!checkPayContract.isSelected()) {
            ToastUtils.showToast(this, "请先阅读并勾选服务协议", 2000);
            finishRequest();
            return;
        }
        if(!StringUtils.equalsSafe(receiverMobile, phoneNumber)) {
            phoneChanged = true;
        }
        requestRouteAction(phoneChanged, phoneNumber);
    }

    private void notifyOrderChanged() {
        // Broadcast through the core manager so other screens can learn that this order changed;
        // it is sent on payment success and on timeout.
        Message msg = Message.obtain();
        msg.what = 7011;
        AppEngine.getInstance().getCoreManager().broadcastMessage(msg);
    }

    public static void launch(Context context, String orderId, boolean isClassPayFrom) {
        if (context != null) {
            Intent intent = new Intent();
            intent.putExtra("orderId", orderId);
            intent.putExtra("isClassPayFrom", isClassPayFrom);
            intent.setClass(context, PocketStudyRouteOrderDetailActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Any status other than WAIT or PAYED, including TIMEOUT, is shown as cancelled.
     */
    private void setStatusText(int status) {
        String statusText;
        if(status == DetailOrderInfo.OrderStatus.WAIT.getStatus()) {
            statusText = "待支付";
        } else if(status == DetailOrderInfo.OrderStatus.PAYED.getStatus()) {
            statusText = "已支付";
        } else {
            statusText = "已取消";
        }
        payStatusText.setText(statusText);
    }

    /**
     * The shorter px319 height is used only when address mode is on and the order is waiting;
     * otherwise px369. The cast assumes the image's parent is a FrameLayout.
     */
    private void setTopImageHeight(boolean payType) {
        int height = (int) getResources().getDimension(R.dimen.px369);
        height = addressModeEnabled && payType ? (int) getResources().getDimension(R.dimen.px319) : height;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) topBackgroundImage.getLayoutParams();
        layoutParams.height = height;
        topBackgroundImage.setLayoutParams(layoutParams);
    }

    private void showCancelDialog() {
        // The dialog is created once and reused, so a reason picked earlier may still be shown
        // when it opens again.
        if(cancelReasonDialog == null) {
            cancelReasonDialog = new CancelOrderReasonDialog(this, true, this);
        }
        cancelReasonDialog.show();
    }

    /**
     * Cancelling first guarantees that only one timer runs, even when updateOrderStatus(WAIT) is
     * called again.
     */
    private void startCountDown(int second) {
        cancelCountDown();
        orderCountDown = new OrderCountDownTimer(second, 1000);
        orderCountDown.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the address view, which may have started the activity that
        // returned them.
        if (deliveryAddressView != null) {
            deliveryAddressView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onClick(View view) {
        // Taps on the same view within one second are dropped, which also keeps pay and cancel
        // from being sent twice.
        if (ClickFilter.isRapidKeyClickWithin(view.getId(), 1000L))
            return;
        if (view.getId() == R.id.btn_copy) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", orderNumText.getText().toString().trim());
            clipboard.setPrimaryClip(clip);
            ToastUtils.showToast(this, "已复制到剪贴板", 1);
        }else if (view.getId() == R.id.ll_show_all_course) {
            // The adapter flip comes before the field flip, so it receives the new state; the
            // toggle is then hidden, making expansion one-way.
            if(packageAdapter != null) {
                packageAdapter.setExpanded(!expanded);
            }
            expanded = !expanded;
            showAllCourseLayout.setVisibility(View.GONE);
        }else if (view.getId() == R.id.btn_cancel_pay) {
            cancelRequested = true;
            showCancelDialog();
        } else if(view.getId() == R.id.btn_goto_pay) {
            // Set before the checks in submitPay so a timer that runs out during the request
            // defers its submission until finishRequest.
            cancelRequested = true;
            submitPay();
        } else if(view.getId() == R.id.check_pay_contract) {
            toggleContractCheck();
        } else if(view.getId() == R.id.refund_rule) {
            EmbedPointReporter.reportRefund3(orderId, null);
            WebDetailActivity.launch(this, ApiUrls.studyRouteBaseUrl, "退课/调班规则");
        }
    }

    @Override
    public void onReasonSubmitted(CancelOrderReasonInfo cancelOrderReasonInfo) {
        // The flag is set again here because onClick's flag may already have been cleared by
        // another callback before the reason was picked.
        cancelRequested = true;
        requestRouteSubmit(false, cancelOrderReasonInfo.getReasonType().getDescribtion());
    }

    @Override
    public void showRouteSnapshot(String url, String realPayPrice) {
        finishRequest();
        onShowToast(realPayPrice);
    }

    @Override
    public void hideLoading() {
        finishRequest();
    }

    @Override
    public void onTryRefreshAgain() {
        showPageLoading();
        getPresenter().fetchRouteDetail(this, orderId);
    }

    /**
     * Handles the presenter's success callback. It broadcasts the change, settles any pending
     * request, reports the paid code, and then, after 200 ms on the main thread, opens the success
     * screen with the order's joint course ids and the launcher's "from" extra and closes this
     * one.
     */
    @Override
    public void showDialog(String msg, String code) {
        notifyOrderChanged();
        finishRequest();
        EmbedPointReporter.reportPayOrderPaid(code);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PocketPackagePaySuccessActivity.launch(PocketStudyRouteOrderDetailActivity.this,
                        orderInfo.getJointCourseIds(), code, getIntent().getStringExtra("from"));
                mNeedFinishFinishAnim = false;
                finish();
            }
        }, 200);
    }

    @Override
    public void dismissDialog() {
        finishRequest();
        CommonDialog.showConfirmDialog(this, "提示", "该订单中存在已开启包，\n请勿重复购买", "知道了", new CommandCallback() {
            @Override
            public void commandHandler() {
                super.commandHandler();
            }
        });
    }

    @Override
    public void onCancelRequested() {
        finishRequest();
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        if(!enabled) {
            finishRequest();
            ToastUtils.showToast(this, "取消失败", 2000);
        }
    }

    /**
     * Called after a submission returns. It always stops the timer and broadcasts the change. When
     * disabled, cancelRequested is cleared before finishRequest, so no deferred timeout submission
     * is sent, and the page is shown as timed out.
     */
    @Override
    public void setSubmitEnabled(boolean enabled) {
        cancelCountDown();
        notifyOrderChanged();
        if(!enabled) {
            cancelRequested = false;
            finishRequest();
            updateOrderStatus(DetailOrderInfo.OrderStatus.TIMEOUT.getStatus());
        }
    }

    @Override
    public void onShowToast(String msg) {
        ToastUtils.showToast(this, msg, 2000);
    }

    @Override
    @NonNull
    public StudyRouteOrderDetailContract.StudyRouteOrderDetailPresenter createPresenter() {
        return new StudyRouteOrderDetailPresenter(this);
    }

    @Override
    public void onRequestOrderDetailSuccess(DetailOrderInfo orderInfo) {
        scrollView.setVisibility(View.VISIBLE);
        this.orderInfo = orderInfo;
        if(orderInfo == null) {
            finish();
            return;
        }
        if(orderInfo.getReceiverAddressInfo() != null) {
            // Both id fields take the same address id, and receiverMobile becomes the baseline
            // that submitPay compares the entered phone against.
            this.deliveryAddressId = this.addressId = orderInfo.getReceiverAddressInfo().getAddressId();
            this.receiverMobile = orderInfo.getReceiverAddressInfo().getMobile();
        }
        updateOrderStatus(orderInfo.getOrderStatus());
        // Starts with the opaque header fully shown and the transparent one hidden, which
        // onRequestOrderDetailFail reverses by hiding the header.
        headViewTransparent.setAlpha(0);
        headView.setAlpha(1);
        productLayout.setOnClickListener(this);
        productName.setText(this.orderInfo.getProductName());
        productImage.setBackgroundResource(R.drawable.icon_order_xxgh);
        // More than two details on an order that is not paid starts collapsed with the toggle
        // visible; paid orders and short lists always show every detail.
        if(orderInfo.getDetails() != null && orderInfo.getDetails().size() > 2 && orderInfo.getOrderStatus() != DetailOrderInfo.OrderStatus.PAYED.getStatus()) {
            showAllCourseLayout.setVisibility(View.VISIBLE);
            expanded = false;
        } else {
            showAllCourseLayout.setVisibility(View.GONE);
            expanded = true;
        }
        packageAdapter = new OrderPackageListAdapter(this, this.orderInfo.getDetails(), expanded, orderInfo.getProductName());
        coursesRecyclerView.setAdapter(packageAdapter);
        realPrice.setText("￥" + this.orderInfo.getRealAmount());
        orderNumText.setText(this.orderInfo.getOrderId());
        payTypeText.setText(this.orderInfo.getPayType());
        payTimeText.setText(DateTimeUtils.formatTime(this.orderInfo.getCreateTime(), "yyyy.MM.dd HH:mm:ss"));
        if(this.orderInfo.isHasLogistics()) {
            logisticsLayout.setVisibility(View.VISIBLE);
            logisticsName.setText(this.orderInfo.getShippingName());
            logisticsNum.setText(this.orderInfo.getShippingNo());
        } else {
            logisticsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestOrderDetailFail(String msg) {
        headView.setAlpha(0);
        showNetworkErrorWithRefresh();
    }

    /**
     * Takes its duration in seconds and multiplies it by 1000 for CountDownTimer: 900 seconds runs
     * for 900000 ms with a tick each second. Expiry sets countDownFinished and submits at once
     * unless a user request is pending, then marks the order as timed out.
     */
    class OrderCountDownTimer extends CountDownTimer {

        public OrderCountDownTimer(long second, long countDownInterval) {
            super(second * 1000, countDownInterval);
        }

        @Override
        public void onFinish() {
            countDownFinished = true;
            if(!cancelRequested) {
                requestRouteSubmit(true,"");
            }
            updateOrderStatus(DetailOrderInfo.OrderStatus.TIMEOUT.getStatus());
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick shows the remaining time as two zero-padded fields followed by the
            // auto-cancel suffix.
            surplusTimeText.setText(formatCountDown(millisUntilFinished) + "后自动取消");
        }
    }

    /**
     * Splits milliseconds into whole minutes, then the seconds that remain, each padded to two
     * digits: 125000 gives 2 and 5, so "02 : 05". Values of 100 minutes or more keep all their
     * digits, as in "100 : 00".
     */
    public String formatCountDown(Long time){
        String minuteTiemStr="00";
        String secondTimeStr="00";
        int isTime=(int)(time/60000);
        if(time/60000>=0){
            secondTimeStr=String.valueOf(isTime).length()<2?"0"+isTime:isTime+"";

        }
        isTime=(int)((time%60000)/1000);
        if(isTime>=0){
            minuteTiemStr=String.valueOf(isTime).length()<2?"0"+isTime:isTime+"";
        }
        return secondTimeStr+" : "+minuteTiemStr;
    }
}
