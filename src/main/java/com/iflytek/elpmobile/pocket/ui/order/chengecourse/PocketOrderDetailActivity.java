/*
 * Shows one order's details and lets the user pay for or cancel a pending order; the order is
 * loaded by the orderId taken from the launch intent. onRequestOrderDetailSuccess stores the order
 * and calls updateOrderStatusUi. That method switches visibility, price labels and the
 * course-follow entry, and for a waiting order it also starts a countdown and fills the delivery
 * section. Paying runs checkPayAvailable, checkDeliveryInfo and the contract checkbox, may show a
 * phone verification dialog, then asks the presenter to modify the order or fetch its status.
 * payClicked and countDownFinished are shared by the timer, the click handlers and the presenter
 * callbacks, so an expiry during a pay or cancel flow becomes a silent cancel once the flow ends
 * in handlePayReturn.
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
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.Pay.PayContainer;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.base.mvp.BaseMvpLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.model.DeliveryInfo;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.adapter.OrderCourseListAdapter;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.contract.OrderDetailContract;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.CancelOrderReasonInfo;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.DetailOrderInfo;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.view.CancelOrderReasonDialog;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.presenter.OrderDetailPresenter;
import com.iflytek.elpmobile.pocket.ui.pay.DeliveryAddressView;
import com.iflytek.elpmobile.pocket.ui.pay.PocketNewClassPaySuccessActivity;
import com.iflytek.elpmobile.pocket.ui.pay.dialog.CheckPhoneVercodeDialog;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;
import com.iflytek.elpmobile.pocket.ui.widget.PocketWebViewDialog;
import com.iflytek.elpmobile.pocket.urls.ApiUrls;
import com.iflytek.elpmobile.pocket.urls.ServerUrls;

import java.util.ArrayList;

public class PocketOrderDetailActivity extends BaseMvpLoadingActivity<OrderDetailContract.OrderDetailView, OrderDetailContract.OrderDetailPresenter>
        implements OrderDetailContract.OrderDetailView, View.OnClickListener, CancelOrderReasonDialog.OnCancelReasonListener, OrderCourseListAdapter.GoodsActionListener {

    private TextView changeRecordText;
    private RelativeLayout productLayout;
    private ImageView productImage;
    private TextView productNameText;
    private TextView activityDiscountText;
    private TextView voucherDiscountText;
    private TextView realPriceText;
    private TextView orderNumText;
    private TextView payTimeText;
    private TextView payTypeText;
    private TextView copyButton;
    private TextView logisticsNameText;
    private TextView logisticsNumText;
    private LinearLayout logisticsLayout;
    private LinearLayout payContractLayout;
    private TextView payContractText;
    private LinearLayout payTypeLayout;
    private ImageView payContractCheck;
    private LinearLayout refundRuleLayout;
    private TextView refundRuleText;
    private LinearLayout studentCantPayLayout;
    private TextView realPayPriceText;

    private DetailOrderInfo orderInfo;
    private HeadView headView;
    private HeadView transparentHeadView;
    private FrameLayout phoneAddressLayout;
    private TextView payStatusText;
    private TextView surplusTimeText;
    private RelativeLayout bottomLayout;
    private TextView cancelPayButton;
    private TextView gotoPayButton;

    private LinearLayout courseFollowLayout;
    private RecyclerView courseRecyclerView;
    private OrderCourseListAdapter courseListAdapter;
    private LinearLayout showAllCourseLayout;
    private TextView expandAllText;
    private ImageView topBackgroundImage;
    private FadingScrollView fadingScrollView;
    private DeliveryAddressView deliveryManager;
    private String orderId;


    /**
     * True while a pay or cancel flow started by the user is in progress. onFinish checks it to
     * hold back its silent cancel, and handlePayReturn clears it when the flow ends.
     */
    private boolean payClicked = false;

    /**
     * Set only by the countdown's onFinish. Together with payClicked it tells handlePayReturn that
     * the order expired mid-flow and still has to be cancelled.
     */
    private boolean countDownFinished = false;
    /**
     * Passed to the course adapter on creation and flipped by the show-all row.
     * onRequestOrderDetailSuccess sets it to false when the row is offered (more than two courses,
     * not paid) and to true otherwise.
     */
    private boolean courseListCollapsed = true;
    private OrderCountdownTimer countDownTimer;
    private CancelOrderReasonDialog cancelOrderDialog;
    private String courseFollowUrl;

    private static final String KEY_ORDER_ID = "orderId";

    /**
     * Mirrors the delivery view's address mode through its listener. adjustHeaderHeight reads it
     * to pick the shorter header for a pending order that has an address.
     */
    private boolean addressSelected;
    /**
     * Set to true by onPayClicked when the chosen address id or the phone differs from the server
     * defaults. submitPayment then modifies the order before paying instead of only fetching its
     * status.
     */
    boolean addressChanged = false;
    /**
     * Bound to the main looper so the delayed navigation in showDialog runs on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * selectedAddressId starts equal to defaultAddressId from the loaded order and is replaced in
     * checkDeliveryInfo. defaultAddressId and defaultMobile keep the server values so onPayClicked
     * can detect a change.
     */
    private String selectedAddressId;
    private String defaultAddressId;
    private String defaultMobile;
    /**
     * Filled during the pay checks and read later by the verification callback. submitAddressId
     * stays null unless the order needs both phone and address.
     */
    String submitAddressId;
    String contactMobile;
    String deliveryAddress;

    /**
     * Shared by both head views, so the solid and transparent headers behave the same. Left
     * triggers confirmExit; right opens the service help page only for the two app types that
     * initView gives a right icon.
     */
    private HeadView.OnHeadClickListener headViewListener = new HeadView.OnHeadClickListener() {
        @Override
        public void onLeftViewClick() {
            confirmExit();
        }

        @Override
        public void onRightViewClick(View view, View imageView) {
            if (AppConstants.appType == AppType.STUDENT_PARENT || AppConstants.appType == AppType.POCKET) {
                EmbedPointReporter.reportZzhkUserId();
                WebDetailActivity.launch(PocketOrderDetailActivity.this, ApiUrls.serviceHelpUrl, "");
            }
        }
    };

    /**
     * Null-guarded because the timer exists only after startCountDown has run for a waiting order.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) countDownTimer.cancel();
    }

    /**
     * Delegates to the presenter, which reports back through setSubmitEnabled. silent is true for
     * automatic cancels after expiry with an empty reason, and false when the user picks a reason
     * in the dialog.
     */
    private void cancelOrder(boolean silent, String reason) {
        getPresenter().submitOrderChange(this, silent, orderId, reason);
    }

    /**
     * Resolves the contact phone and address to submit, then validates them. Returns false after
     * showing a toast or dialog. Without a selected address, or when the order does not require
     * one, it uses the default address id, the phone typed into the delivery view and no address.
     * Otherwise it uses the selected entry, preferring getAddressId over getId. For example, a
     * required phone of "23800000000" has 11 characters but fails the pattern, which needs a
     * leading 1 followed by ten digits.
     */
    private boolean checkDeliveryInfo() {
        if (!checkAddressRequired(orderInfo.isPhoneMust(), orderInfo.isAddressMust())) {
            return false;
        }
        DeliveryInfo selected = deliveryManager.getSelectedAddress();
        if (selected == null || !orderInfo.isAddressMust()) {
            selectedAddressId = defaultAddressId;
            contactMobile = deliveryManager.getPhoneNumber();
            deliveryAddress = null;
        } else {
            selectedAddressId = selected.getAddressId() != null ? selected.getAddressId() : selected.getId();
            contactMobile = selected.getMobile();
            deliveryAddress = selected.getAddress();
        }
        if ((orderInfo.isCheckMobileMust() || orderInfo.isPhoneMust()) && TextUtils.isEmpty(contactMobile)) {
            EmbedPointReporter.reportPayPageView14(orderInfo.getJointCourseIds());
            ToastUtils.showToast(this, "请输入手机号", 1);
            return false;
        }
        if (orderInfo.isAddressMust() && TextUtils.isEmpty(deliveryAddress)) {
            ToastUtils.showToast(this, "请输入收货地址", 1);
            return false;
        }
        // The phone format is checked only when a phone is present. An empty phone on an order
        // that needs none passes.
        if (!TextUtils.isEmpty(contactMobile) && (contactMobile.length() != 11 || !CommonUtils.isWellFormed(contactMobile, "^[1][0-9]{10}$"))) {
            EmbedPointReporter.reportPayPageView14(orderInfo.getJointCourseIds());
            CommonDialog.showMessage(this, getString(R.string.str_tel_error));
            return false;
        }
        return true;
    }

    /**
     * Chooses the presenter call after all checks pass. A changed phone or address is sent with
     * modifyOrder; otherwise the current order status is fetched.
     */
    private void submitPayment(boolean addressChanged, String mobile, String addressId) {
        if (addressChanged) {
            getPresenter().modifyOrder(this, orderId, mobile, addressId);
        } else {
            getPresenter().fetchOrderStatus(this, orderId);
        }
    }

    /**
     * Blocks only when both phone and address are required and nothing is selected. It then asks
     * the delivery view to show its reminder.
     */
    private boolean checkAddressRequired(boolean requirePhone, boolean requireAddress) {
        if (requirePhone && requireAddress && deliveryManager.getSelectedAddress() == null) {
            deliveryManager.showAddressReminder();
            return false;
        }
        return true;
    }

    /**
     * Decides whether this app may pay for the order, based on its pay type and the client it was
     * created from. Pay types other than the two named return true at once. For those two, the
     * origin then sets the message: WEB and H5 always block, while PAR, STU and POCKET block only
     * when the running app is not the matching one. An alipay order on the checked channel whose
     * origin matches the app keeps the alipay message and is still blocked.
     */
    private boolean checkPayAvailable() {
        String message = "";
        if (TextUtils.equals(orderInfo.getPayTypeCode(), PayContainer.PayType.alipay.name()) && AppInfo.isZhiKeChannel()) {
            message = "支付失败，暂不支持支付宝方式支付";
        } else if (TextUtils.equals(orderInfo.getPayTypeCode(), PayContainer.PayType.wechat.name())) {
            message = "";
        } else {
            return true;
        }
        if (TextUtils.equals("WEB", orderInfo.getFrom())) {
            message = "支付失败，请前往电脑网页继续支付，或者取消订单后重新下单";
        } else if (TextUtils.equals("H5", orderInfo.getFrom())) {
            message = "支付失败，请取消订单后重新下单";
        } else if (TextUtils.equals("PAR", orderInfo.getFrom())) {
            if (!CommonUtils.isParentApp()) {
                message = "支付失败，请前往智学网APP继续支付，或者取消订单后重新下单";
            }
        } else if (TextUtils.equals("STU", orderInfo.getFrom())) {
            if (!CommonUtils.isStudentApp()) {
                message = "支付失败，请前往智学网学生端APP继续支付，或者取消订单后重新下单";
            }
        } else if (TextUtils.equals("POCKET", orderInfo.getFrom())) {
            if (!CommonUtils.isPocketApp()) {
                message = "支付失败，请前往智学网校APP继续支付，或者取消订单后重新下单";
            }
        }
        if (!TextUtils.isEmpty(message)) {
            CommonDialog.showSingleButtonDialog(this, null, message, "好的", new CommandCallback() {
                @Override
                public void commandHandler() {
                    super.commandHandler();
                }
            });
            return false;
        }
        return true;
    }

    /**
     * Disables paying and shows the notice only for a waiting order when the user is a student and
     * the student-purchase restriction flag is on. Every other case re-enables the button.
     */
    private void updatePayButtonState(int orderStatus) {
        if (orderInfo.isStudentRole() && orderInfo.isStuCantBuyOpen()
                && orderStatus == DetailOrderInfo.OrderStatus.WAIT.getStatus()) {
            gotoPayButton.setEnabled(false);
            studentCantPayLayout.setVisibility(View.VISIBLE);
        } else {
            gotoPayButton.setEnabled(true);
            studentCantPayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds every view and installs click listeners. It must run before the first load, because
     * the presenter callbacks write into these views. The two head views are handed to
     * FadingScrollView, which fades between them over a fixed scroll height.
     */
    private void initView() {
        topBackgroundImage = (ImageView) findViewById(R.id.top_background_img);
        deliveryManager = new DeliveryAddressView(this);
        fadingScrollView = (FadingScrollView) findViewById(R.id.fading_scrollview);
        fadingScrollView.setFadingViews(findViewById(R.id.head_view_transparent), findViewById(R.id.head_view));
        fadingScrollView.setFadingHeight(getResources().getDimensionPixelSize(R.dimen.px200));
        headView = (HeadView) findViewById(R.id.head_view);
        transparentHeadView = (HeadView) findViewById(R.id.head_view_transparent);
        if (AppConstants.appType == AppType.STUDENT_PARENT || AppConstants.appType == AppType.POCKET) {
            transparentHeadView.setRightImageRes(R.drawable.ic_normal_question);
            headView.setRightImageRes(R.drawable.pocket_ic_order_detail_head_right);
        } else {
            headView.getRightImageView().setVisibility(View.GONE);
            transparentHeadView.getRightImageView().setVisibility(View.GONE);
        }
        headView.setHeadListener(headViewListener);
        transparentHeadView.setHeadListener(headViewListener);
        phoneAddressLayout = (FrameLayout) findViewById(R.id.order_detail_phone_and_address);
        payStatusText = (TextView) findViewById(R.id.order_pay_status_tv);
        surplusTimeText = (TextView) findViewById(R.id.order_surplus_time_tv);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_order_detail_bottom);
        cancelPayButton = (TextView) findViewById(R.id.btn_cancel_pay);
        gotoPayButton = (TextView) findViewById(R.id.btn_goto_pay);
        courseFollowLayout = (LinearLayout) findViewById(R.id.ll_course_follow);
        courseRecyclerView = (RecyclerView) findViewById(R.id.lv_courses_detail);
        courseRecyclerView.setNestedScrollingEnabled(false);
        courseRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        showAllCourseLayout = (LinearLayout) findViewById(R.id.ll_show_all_course);
        expandAllText = (TextView) findViewById(R.id.tv_expend_all);
        changeRecordText = (TextView) findViewById(R.id.tv_change_record);
        productLayout = (RelativeLayout) findViewById(R.id.layout_product);
        productImage = (ImageView) findViewById(R.id.img_product);
        productNameText = (TextView) findViewById(R.id.txt_product_name);
        activityDiscountText = (TextView) findViewById(R.id.txt_activity_discount);
        voucherDiscountText = (TextView) findViewById(R.id.txt_voucher_discount);
        realPriceText = (TextView) findViewById(R.id.txt_real_price);
        orderNumText = (TextView) findViewById(R.id.txt_order_num);
        payTimeText = (TextView) findViewById(R.id.txt_pay_time);
        payTypeText = (TextView) findViewById(R.id.txt_pay_type);
        copyButton = (TextView) findViewById(R.id.btn_copy);
        logisticsNameText = (TextView) findViewById(R.id.txt_logistics_name);
        logisticsNumText = (TextView) findViewById(R.id.txt_logistics_num);
        logisticsLayout = (LinearLayout) findViewById(R.id.layout_logistics);
        payContractLayout = (LinearLayout) findViewById(R.id.ll_pay_contract);
        payContractText = (TextView) findViewById(R.id.tv_pay_contract);
        payTypeLayout = (LinearLayout) findViewById(R.id.ll_pay_type);
        payContractCheck = (ImageView) findViewById(R.id.check_pay_contract);
        refundRuleLayout = (LinearLayout) findViewById(R.id.ll_refund_rule);
        refundRuleText = (TextView) findViewById(R.id.refund_rule);
        studentCantPayLayout = (LinearLayout) findViewById(R.id.student_cant_pay_layout);
        realPayPriceText = (TextView) findViewById(R.id.real_pay_price);

        // The contract checkbox starts ticked. onPayClicked refuses to pay while it is unticked.
        payContractCheck.setSelected(true);
        payContractCheck.setOnClickListener(this);
        changeRecordText.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        courseFollowLayout.setOnClickListener(this);
        cancelPayButton.setOnClickListener(this);
        gotoPayButton.setOnClickListener(this);
        showAllCourseLayout.setOnClickListener(this);
        refundRuleText.setOnClickListener(this);
        // Keeps addressSelected in step with the delivery view so adjustHeaderHeight can pick the
        // header height.
        deliveryManager.setListener(new DeliveryAddressView.AddressModeListener() {
            @Override
            public void onAddressModeChanged(boolean hasAddress) {
                addressSelected = hasAddress;
            }
        });
        setupPayContractText();
    }

    /**
     * Asks for confirmation only when the order is still waiting and the page was launched with
     * isClassPayFrom true. In every other case it closes directly. orderInfo is null-checked
     * because Back may be pressed before the order has loaded.
     */
    private void confirmExit() {
        if (orderInfo != null && orderInfo.getOrderStatus() == DetailOrderInfo.OrderStatus.WAIT.getStatus() && getIntent().getBooleanExtra("isClassPayFrom", false)) {
            CommonDialog.showTwoButtonDialog(this, "", "确认离开", "继续支付", "支付尚未完成，确认离开？", new CommandCallback() {
                @Override
                public void commandHandler() {
                    super.commandHandler();
                    PocketOrderDetailActivity.this.finish();
                }
            }, null);
        } else {
            finish();
        }
    }

    /**
     * Takes the fallback phone from the first delivery entry, or uses an empty string when the
     * list is empty or that entry is null. It then tells the delivery view which fields this order
     * requires.
     */
    private void refreshDeliveryInfo(ArrayList<DeliveryInfo> deliveries) {
        String backupMobile = deliveries.isEmpty() || deliveries.get(0) == null ? "" : deliveries.get(0).getMobile();
        deliveryManager.setAddressMode(deliveries, orderInfo.isPhoneMust(), orderInfo.isAddressMust(), backupMobile);
    }

    private void setBottomVisible(boolean visible) {
        bottomLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Makes the tail of the contract string a link coloured without an underline. Tapping it
     * reports the event and opens the policy page under the site base URL. LinkMovementMethod is
     * needed for the ClickableSpan to receive taps.
     */
    private void setupPayContractText() {
        String contractText = getResources().getString(R.string.str_pocket_pay_contract);
        SpannableString spannableString = new SpannableString(contractText);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#05c1ae")), 10, contractText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                EmbedPointReporter.reportPayPageView12();
                WebDetailActivity.launch(PocketOrderDetailActivity.this, ServerUrls.siteBaseUrl + "htm-marketmobile/#/PolicyPublic", "");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 9, contractText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        payContractText.setText(spannableString);
        payContractText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Redraws everything that depends on the order status. It is used for the first load and for
     * local timeout transitions. The new status is written into orderInfo before the status text
     * is set, so confirmExit later sees it. Statuses other than WAIT and PAYED, such as TIMEOUT
     * and CANCEL, show the cancelled label.
     */
    private void updateOrderStatusUi(int orderStatus) {
        updatePayButtonState(orderStatus);
        if (orderStatus == DetailOrderInfo.OrderStatus.TIMEOUT.getStatus() || orderStatus == DetailOrderInfo.OrderStatus.CANCEL.getStatus()) {
            payTypeLayout.setVisibility(View.GONE);
            cancelCountDown();
        }
        // Shows the course count on the expand row for unpaid orders with more than two courses.
        // For example, five courses fill the format string with 5.
        if (orderStatus != DetailOrderInfo.OrderStatus.PAYED.getStatus() && orderInfo.getDetails().size() > 2) {
            expandAllText.setText(String.format(getResources().getString(R.string.pocket_order_course_size_expend), orderInfo.getDetails().size()));
        }
        orderInfo.setOrderStatus(orderStatus);
        updatePayStatusText(orderStatus);
        phoneAddressLayout.setVisibility(orderStatus == DetailOrderInfo.OrderStatus.WAIT.getStatus() ? View.VISIBLE : View.GONE);
        setBottomVisible(orderStatus == DetailOrderInfo.OrderStatus.WAIT.getStatus());
        updateFollowLayout(orderInfo.getPresentUrl(), orderStatus);
        if (orderStatus == DetailOrderInfo.OrderStatus.WAIT.getStatus()) {
            payContractLayout.setVisibility(View.VISIBLE);
            surplusTimeText.setVisibility(View.VISIBLE);
            refundRuleLayout.setVisibility(View.GONE);
            realPayPriceText.setText("应付金额：");
        } else {
            payContractLayout.setVisibility(View.GONE);
            surplusTimeText.setVisibility(View.GONE);
            refundRuleLayout.setVisibility(orderStatus == DetailOrderInfo.OrderStatus.PAYED.getStatus() ? View.VISIBLE : View.GONE);
            realPayPriceText.setText(orderStatus == DetailOrderInfo.OrderStatus.PAYED.getStatus() ? "实付金额：" : "应付金额：");
        }
        // Only a waiting order restarts the countdown and rebuilds the delivery section. The
        // delivery list holds the order's receiver address if present, and is empty otherwise.
        if (orderStatus == DetailOrderInfo.OrderStatus.WAIT.getStatus()) {
            startCountDown(orderInfo.getExpireCountDown());
            ArrayList<DeliveryInfo> deliveries = new ArrayList<>();
            if (orderInfo.getReceiverAddressInfo() != null) {
                deliveries.add(orderInfo.getReceiverAddressInfo());
            }
            refreshDeliveryInfo(deliveries);
            adjustHeaderHeight(true);
        } else {
            adjustHeaderHeight(false);
        }
    }

    /**
     * Entry point for other screens. A null context is ignored. isClassPayFrom later decides
     * whether confirmExit asks before leaving.
     */
    public static void launch(Context context, String orderId, boolean isClassPay) {
        if (context == null) return;
        Intent intent = new Intent();
        intent.putExtra(KEY_ORDER_ID, orderId);
        intent.putExtra("isClassPayFrom", isClassPay);
        intent.setClass(context, PocketOrderDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * Called when any pay or cancel flow ends, whether it succeeded, failed or was abandoned. If
     * the countdown expired during that flow, the silent cancel that onFinish held back runs now.
     * Clearing payClicked afterwards lets a later expiry cancel immediately.
     */
    private void handlePayReturn() {
        if (countDownFinished && payClicked) {
            cancelOrder(true, "");
        }
        payClicked = false;
    }

    private void toggleContractCheck() {
        payContractCheck.setSelected(!payContractCheck.isSelected());
    }

    /**
     * Broadcasts message 7011 through the core manager after the order changes, either cancelled
     * or paid.
     */
    private void postRefreshEvent() {
        Message msg = Message.obtain();
        msg.what = 7011;
        AppEngine.getInstance().getCoreManager().broadcastMessage(msg);
    }

    /**
     * Stores the URL for showFollowWebDialog. The entry is hidden for paid orders or when no URL
     * is given.
     */
    private void updateFollowLayout(String courseFollowUrl, int orderStatus) {
        this.courseFollowUrl = courseFollowUrl;
        courseFollowLayout.setVisibility((orderStatus == DetailOrderInfo.OrderStatus.PAYED.getStatus() || TextUtils.isEmpty(courseFollowUrl)) ? View.GONE : View.VISIBLE);
    }

    private void updatePayStatusText(int orderStatus) {
        String statusText = orderStatus == DetailOrderInfo.OrderStatus.WAIT.getStatus() ? "待支付" :
                (orderStatus == DetailOrderInfo.OrderStatus.PAYED.getStatus() ? "已支付" : "已取消");
        payStatusText.setText(statusText);
    }

    /**
     * Picks the header image height from two dimension resources. The shorter px319 is used only
     * for a pending order with a selected address; every other case uses px369.
     */
    private void adjustHeaderHeight(boolean isPending) {
        int defaultHeight = (int) getResources().getDimension(R.dimen.px369);
        int selectedHeight = (int) getResources().getDimension(R.dimen.px319);
        int targetHeight = (addressSelected && isPending) ? selectedHeight : defaultHeight;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) topBackgroundImage.getLayoutParams();
        layoutParams.height = targetHeight;
        topBackgroundImage.setLayoutParams(layoutParams);
    }

    /**
     * Creates the reason dialog once and reuses it. The submitted reason comes back through
     * onReasonSubmitted.
     */
    private void showCancelDialog() {
        if (cancelOrderDialog == null) {
            cancelOrderDialog = new CancelOrderReasonDialog(this, false, this);
        }
        cancelOrderDialog.show();
    }

    /**
     * Does nothing without a URL. Otherwise it opens a web dialog that also receives the order's
     * joint course ids.
     */
    private void showFollowWebDialog() {
        if (TextUtils.isEmpty(courseFollowUrl)) return;
        PocketWebViewDialog webViewDialog = new PocketWebViewDialog(this, courseFollowUrl);
        webViewDialog.setCourseIds(orderInfo.getJointCourseIds());
        webViewDialog.show();
    }

    /**
     * Cancels any running timer first, so reloading a waiting order never leaves two timers
     * calling onFinish.
     */
    private void startCountDown(int remainingSeconds) {
        cancelCountDown();
        countDownTimer = new OrderCountdownTimer(remainingSeconds, 1000L);
        countDownTimer.start();
    }

    /**
     * Inner countdown for a waiting order. Each tick updates the remaining-time text, and expiry
     * cancels the order and switches the page to the timeout state.
     */
    class OrderCountdownTimer extends CountDownTimer {

        /**
         * The first argument is in seconds and is scaled to milliseconds; the interval is passed
         * through unchanged. With 900 seconds and 1000 the timer runs 900000 ms with one-second
         * ticks.
         */
        public OrderCountdownTimer(long maxTimeInSeconds, long intervalInUnits) {
            super(maxTimeInSeconds * 1000L, intervalInUnits);
        }

        /**
         * If no pay or cancel flow is running, the order is cancelled silently now. Otherwise
         * countDownFinished lets handlePayReturn cancel it once the flow returns. The UI moves to
         * TIMEOUT in either case.
         */
        @Override
        public void onFinish() {
            countDownFinished = true;
            if (!payClicked) {
                cancelOrder(true, "");
            }
            updateOrderStatusUi(DetailOrderInfo.OrderStatus.TIMEOUT.getStatus());
        }

        @Override
        public void onTick(long millisUntilFinished) {
            surplusTimeText.setText(formatCountdown(millisUntilFinished) + "后自动取消");
        }

    }

    /**
     * Each early exit calls handlePayReturn so that payClicked, set in onClick, is cleared and an
     * expiry during the attempt still cancels. The contract checkbox is checked only after
     * availability and delivery pass.
     */
    private void onPayClicked() {
        if (!checkPayAvailable() || !checkDeliveryInfo()) {
            handlePayReturn();
            return;
        }
        if (!payContractCheck.isSelected()) {
            ToastUtils.showToast(this, "请先阅读并勾选购课服务协议", 2000);
            handlePayReturn();
            return;
        }
        // The address id is sent only for orders that need both phone and address. The change
        // checks compare the resolved values against the defaults captured when the order loaded.
        submitAddressId = (orderInfo.isAddressMust() && orderInfo.isPhoneMust()) ? selectedAddressId : null;
        if ((selectedAddressId != null || defaultAddressId != null) && !StringUtils.equalsSafe(selectedAddressId, defaultAddressId)) {
            addressChanged = true;
        }
        if (!StringUtils.equalsSafe(defaultMobile, contactMobile) && orderInfo.isPhoneMust()) {
            addressChanged = true;
        }
        // When mobile verification is required, payment is submitted only from onVerified. The
        // flag is copied into a local because the anonymous callback can capture only effectively
        // final variables. Cancelling the dialog ends the flow through handlePayReturn.
        if (orderInfo.isCheckMobileMust()) {
            boolean finalAddressChanged = addressChanged;
            new CheckPhoneVercodeDialog(this, contactMobile).setCallback(new CheckPhoneVercodeDialog.VercodeCallback() {
                @Override
                public void onRequestStart() {
                    PocketOrderDetailActivity.this.showLocalLoading("正在校验...");
                }

                @Override
                public void onCancelled() {
                    PocketOrderDetailActivity.this.handlePayReturn();
                }

                @Override
                public void onVerified() {
                    PocketOrderDetailActivity.this.submitPayment(finalAddressChanged, contactMobile, submitAddressId);
                }

                @Override
                public void onDismissLoading() {
                    PocketOrderDetailActivity.this.stopLocalLoading();
                }
            }).show();
        } else {
            submitPayment(addressChanged, contactMobile, submitAddressId);
        }
    }

    /**
     * Presenter callback after a goods action: ends the current flow and shows the returned
     * message.
     */
    @Override
    public void showOrderSnapshot(String orderId, String message) {
        handlePayReturn();
        onShowToast(message);
    }

    /**
     * Formats milliseconds as zero-padded minutes and seconds joined by " : ". For example, 125000
     * gives 2 minutes and 5000 ms left over, so the result is "02 : 05". The minutes are not
     * capped, so 6000000 gives "100 : 00".
     */
    public String formatCountdown(Long millis) {
        String minuteText = "00";
        String secondText = "00";
        int minutes;
        int seconds;
        if (millis / 60000L >= 0L) {
            minutes = (int) (millis / 60000L);
            minuteText = String.valueOf(minutes).length() < 2 ? "0" + minutes : "" + minutes;
        }
        if ((millis % 60000L) / 1000L >= 0L) {
            seconds = (int) ((millis % 60000L) / 1000L);
            secondText = String.valueOf(seconds).length() < 2 ? "0" + seconds : "" + seconds;
        }
        return minuteText + " : " + secondText;
    }

    /**
     * In this view the loading callback only ends the pending pay or cancel flow; no indicator is
     * shown here.
     */
    @Override
    public void showLoading() {
        handlePayReturn();
    }

    /**
     * Marks a flow as running before the cancel request, so an expiry meanwhile does not send a
     * second cancel. The chosen reason's description is sent with a non-silent cancel.
     */
    @Override
    public void onReasonSubmitted(CancelOrderReasonInfo info) {
        payClicked = true;
        cancelOrder(false, info.getReasonType().getDescribtion());
    }

    /**
     * Forwards a per-course action from the adapter to the presenter. The result returns through
     * showOrderSnapshot.
     */
    @Override
    public void onGoodsAction(String orderId, String action) {
        getPresenter().updateOrderSnapshot(this, orderId, action);
    }

    /**
     * This callback reloads the order detail through the presenter.
     */
    @Override
    public void hideLoading() {
        getPresenter().loadOrderDetail(this, orderId);
    }

    /**
     * On failure ends the flow, then tells the user the cancel failed. Success needs no action
     * here.
     */
    @Override
    public void setRefreshEnabled(boolean isSuccess) {
        if (!isSuccess) {
            handlePayReturn();
            ToastUtils.showToast(this, "取消失败", 2000);
        }
    }

    /**
     * Result of a cancel request. The timer is stopped and the refresh broadcast is sent either
     * way. On failure payClicked is cleared before handlePayReturn so no extra silent cancel
     * fires, and the page is still shown as timed out.
     */
    @Override
    public void setSubmitEnabled(boolean isSuccess) {
        cancelCountDown();
        postRefreshEvent();
        if (!isSuccess) {
            payClicked = false;
            handlePayReturn();
            updateOrderStatusUi(DetailOrderInfo.OrderStatus.TIMEOUT.getStatus());
        }
    }

    @NonNull
    @Override
    public OrderDetailContract.OrderDetailPresenter createPresenter() {
        return new OrderDetailPresenter(this);
    }

    /**
     * Payment-success path. It broadcasts the refresh, ends the flow and reports the paid order.
     * After 200 ms it opens the course detail when a course id is given, or the pay-success page
     * with the launch intent's from extra. It then broadcasts 7008 and closes with the finish
     * animation turned off.
     */
    @Override
    public void showDialog(final String courseId, final String orderId) {
        PocketOrderDetailActivity.this.postRefreshEvent();
        handlePayReturn();
        EmbedPointReporter.reportPayOrderPaid(orderId);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(courseId)) {
                    Message msg = Message.obtain();
                    msg.what = 3004;
                    AppEngine.getInstance().getCoreManager().broadcastMessage(msg);
                    PocketCourseDetailActivity.launch(PocketOrderDetailActivity.this, "", courseId);
                } else {
                    PocketNewClassPaySuccessActivity.start(PocketOrderDetailActivity.this, orderInfo.getJointCourseIds(), orderId, getIntent().getStringExtra("from"));
                }
                mNeedFinishFinishAnim = false;
                Message msg = Message.obtain();
                msg.what = 7008;
                AppEngine.getInstance().getCoreManager().broadcastMessage(msg);
                finish();
            }
        }, 200L);
    }

    /**
     * Asks the course list adapter to refresh. The adapter exists only after a successful load.
     */
    @Override
    public void finishPage() {
        courseListAdapter.refresh();
    }

    /**
     * Forwards results to the delivery view, which starts its own address pickers. The null check
     * covers results that arrive before initView.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (deliveryManager != null) {
            deliveryManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Routes Back through confirmExit so a pending payment can be confirmed before leaving.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Taps on the same view id within 1000 ms are dropped, which stops double submits of pay or
     * cancel. The pay and cancel buttons set payClicked before starting their flows.
     */
    @Override
    public void onClick(View v) {
        if (ClickFilter.isRapidKeyClickWithin(v.getId(), 1000L)) {
            return;
        }
        if (v.getId() == R.id.btn_copy) {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("Label", orderNumText.getText().toString().trim()));
            ToastUtils.showToast(PocketOrderDetailActivity.this, "已复制到剪贴板", 1);
        } else if (v.getId() == R.id.tv_change_record) {
            EmbedPointReporter.reportRoleOrder(orderId);
            ChangeCourseRecordActivity.launch(PocketOrderDetailActivity.this, orderId);
        } else if (v.getId() == R.id.ll_course_follow) {
            showFollowWebDialog();
        } else if (v.getId() == R.id.ll_show_all_course) {
            if (courseListAdapter != null) {
                courseListAdapter.setExpanded(!courseListCollapsed);
            }
            courseListCollapsed = !courseListCollapsed;
            showAllCourseLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.btn_cancel_pay) {
            payClicked = true;
            showCancelDialog();
        } else if (v.getId() == R.id.btn_goto_pay) {
            payClicked = true;
            onPayClicked();
        } else if (v.getId() == R.id.check_pay_contract) {
            toggleContractCheck();
        } else if (v.getId() == R.id.refund_rule) {
            EmbedPointReporter.reportRefund3(orderId, null);
            WebDetailActivity.launch(this, ApiUrls.studyRouteBaseUrl, "退课/调班规则");
        }
    }

    /**
     * Order matters: the layout is set before initView binds views, and the order id is read
     * before the first load request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_new_order_detail);
        orderId = getIntent().getStringExtra(KEY_ORDER_ID);
        EmbedPointReporter.reportZzhkView();
        initView();
        showPageLoading();
        getPresenter().loadOrderDetail(this, orderId);
    }

    /**
     * Stops the timer so onFinish cannot cancel the order or touch views after the page is gone.
     */
    @Override
    protected void onDestroy() {
        cancelCountDown();
        super.onDestroy();
    }

    /**
     * The solid header is hidden while the error view with its retry option is shown. Retry
     * reaches onTryRefreshAgain.
     */
    @Override
    public void onRequestOrderDetailFail(String message) {
        headView.setAlpha(0);
        showNetworkErrorWithRefresh();
    }

    /**
     * Fills the page from a loaded order. The field is assigned before the null check, and a null
     * order closes the page. The receiver address supplies both the default and the initial
     * selected address id, plus the default phone. updateOrderStatusUi runs before the course
     * adapter is built.
     */
    @Override
    public void onRequestOrderDetailSuccess(final DetailOrderInfo orderInfo) {
        fadingScrollView.setVisibility(View.VISIBLE);
        transparentHeadView.setAlpha(0);
        headView.setAlpha(1);
        this.orderInfo = orderInfo;
        if (orderInfo == null) {
            finish();
            return;
        }
        if (orderInfo.getReceiverAddressInfo() != null) {
            defaultAddressId = selectedAddressId = orderInfo.getReceiverAddressInfo().getAddressId();
            defaultMobile = orderInfo.getReceiverAddressInfo().getMobile();
        }
        updateOrderStatusUi(orderInfo.getOrderStatus());
        productLayout.setOnClickListener(this);
        productNameText.setText(this.orderInfo.getProductName());
        productImage.setBackgroundResource(R.drawable.icon_order_zbk);
        changeRecordText.setVisibility(this.orderInfo.isChangeRecordVisible() ? View.VISIBLE : View.GONE);
        // The show-all row is offered only for unpaid orders with more than two courses. The flag
        // set here is also the adapter's starting state.
        if (this.orderInfo.getDetails() != null && this.orderInfo.getDetails().size() > 2 && orderInfo.getOrderStatus() != DetailOrderInfo.OrderStatus.PAYED.getStatus()) {
            showAllCourseLayout.setVisibility(View.VISIBLE);
            courseListCollapsed = false;
        } else {
            showAllCourseLayout.setVisibility(View.GONE);
            courseListCollapsed = true;
        }
        courseListAdapter = new OrderCourseListAdapter(PocketOrderDetailActivity.this, this.orderInfo.getDetails(), courseListCollapsed, orderInfo.getOrderStatus() == DetailOrderInfo.OrderStatus.PAYED.getStatus(), orderId, this.orderInfo.getProductName(), this.orderInfo.isCourseChangeOpen(), this.orderInfo.isDropoutTimeOut(), this);
        courseRecyclerView.setAdapter(courseListAdapter);
        // Amounts are shown as the model returns them, with a currency sign in front and a minus
        // for reductions.
        activityDiscountText.setText("-￥" + this.orderInfo.getActivityReduction());
        voucherDiscountText.setText("-￥" + this.orderInfo.getVoucherReduction());
        realPriceText.setText("￥" + this.orderInfo.getRealAmount());
        orderNumText.setText(this.orderInfo.getOrderId());
        payTypeText.setText(this.orderInfo.getPayType());
        payTimeText.setText(DateTimeUtils.formatTime(this.orderInfo.getCreateTime(), "yyyy.MM.dd HH:mm:ss"));
        if (this.orderInfo.isHasLogistics()) {
            logisticsLayout.setVisibility(View.VISIBLE);
            logisticsNameText.setText(this.orderInfo.getShippingName());
            logisticsNumText.setText(this.orderInfo.getShippingNo());
        } else {
            logisticsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShowToast(String message) {
        ToastUtils.showToast(this, message, 2000);
    }

    /**
     * Retry from the error view: shows the page loader again and repeats the initial load.
     */
    @Override
    public void onTryRefreshAgain() {
        showPageLoading();
        getPresenter().loadOrderDetail(this, orderId);
    }

    /**
     * Presenter callback for an order that contains a course already bought. It ends the flow and
     * shows a notice warning against buying again.
     */
    @Override
    public void dismissDialog() {
        handlePayReturn();
        CommonDialog.showSingleButtonDialog(this, "提示", "该订单中存在已购买课程，\n请勿重复购买", "知道了", new CommandCallback() {
            @Override
            public void commandHandler() {
                super.commandHandler();
            }
        });
    }

    /**
     * Cancelling the order request only ends the flow, so a held-back expiry cancel can still run.
     */
    @Override
    public void onCancelRequested() {
        handlePayReturn();
    }

}
