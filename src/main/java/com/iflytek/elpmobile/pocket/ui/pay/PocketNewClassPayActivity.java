/*
 * Runs the course checkout screen: it collects delivery details, a payment method, coupons and
 * agreement consent, then hands the order to the presenter for payment. onCreate reads the intent
 * extras and parses purchase-mode options from the url JSON. initView then builds the views and
 * the payment-method rows, starts the alipay check and asks the presenter for the price and page
 * data. The presenter answers through the view callbacks: onPayInfoLoaded binds the courses and
 * delivery options, and onPriceCalculated fills in the amounts. A pay tap runs checkAddressReady,
 * then submitPay's checks, an optional SMS check and the agreement check before payByType.
 * onPayResult then leaves for the course or success page.
 */
package com.iflytek.elpmobile.pocket.ui.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxuilib.R;
import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.framework.cache.StartAppCacheManager;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.Pay.PayContainer;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.base.mvp.BaseMvpLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.model.DeliveryInfo;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.PocketOrderDetailActivity;
import com.iflytek.elpmobile.pocket.ui.pay.contract.PocketClassPayContract;
import com.iflytek.elpmobile.pocket.ui.pay.dialog.CheckPhoneVercodeDialog;
import com.iflytek.elpmobile.pocket.ui.pay.dialog.coupon.CouponPickView;
import com.iflytek.elpmobile.pocket.ui.pay.dialog.paycourse.PayCourseDialog;
import com.iflytek.elpmobile.pocket.ui.pay.presenter.CoursePayPresenter;
import com.iflytek.elpmobile.pocket.ui.pay.model.PocketClassPayInfo;
import com.iflytek.elpmobile.pocket.ui.pay.view.adapter.NewCourseDetailListAdapter;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;
import com.iflytek.elpmobile.pocket.ui.widget.PocketDefineDialog;
import com.iflytek.elpmobile.pocket.ui.widget.PocketWebViewDialog;
import com.iflytek.elpmobile.pocket.urls.ServerUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class PocketNewClassPayActivity extends BaseMvpLoadingActivity<PocketClassPayContract.PocketClassPayView, PocketClassPayContract.PocketClassPayPresenter> implements PocketClassPayContract.PocketClassPayView, View.OnClickListener {
    public static final String CODE_6 = "6";
    public static final String CODE_7 = "7";
    public static final String CODE_17 = "17";
    public static final String CODE_11 = "11";
    public static final String CODE_10 = "10";
    public static final String CODE_14 = "14";
    private static final String TAG = "PocketNewClassPay";

    public static final String SOURCE_YXBANNER = "yxbanner";
    public static final String SOURCE_JPCARD = "jpcard";
    public static final String SOURCE_WEB_TROLLEY = "web_trolley";
    public static final String SOURCE_JPBUTTON = "jpbutton";
    public static final String SOURCE_TROLLEY = "trolley";
    /** 课程详情页支付 */
    public static final String DETAIL_SOURCE = "detail";
    public static final String SOURCE_JPPIC = "jppic";
    public static final String SOURCE_UNION_PAY = "unionPay";

    private HeadView headView;
    private String courseIds;
    private TextView gotoPayButton;
    private DeliveryAddressView deliveryAddressView;

    /**
     * These delivery fields are written by submitPay and by bindPayInfo. The reminder dialog's
     * "继续支付" button reuses them, so they hold whatever the last submit attempt or the first
     * delivery entry left behind.
     */
    private String deliveryMobile;
    private String deliveryAddress;
    private String submitAddressId;
    /**
     * Selected payment method. loadPayTypes resets it to the first entry left after filtering, and
     * PayTypeClickListener changes it. Both pay paths pass it to the presenter.
     */
    private PayContainer.PayType payType;
    private String deliveryId, defaultAddressId;
    private String receiverName;

    private ImageView contractCheck;

    private TextView priceTagText;
    private TextView payAmountText;//支付金额

    private ImageView spotShareIcon;
    private LinearLayout spotShareLayout;
    private boolean spotShared = false;

    private CouponPickView couponPickView;
    private RecyclerView courseRecyclerView;
    private NewCourseDetailListAdapter courseAdapter;

    private PayCourseDialog couponDialog;

    private LinearLayout payTypeListLayout;
    private PayTypeViewHolder currentHolder = null;

    /**
     * payTypes and payTypeViews run in parallel: addPayTypeViews puts the row for payTypes.get(i)
     * at payTypeViews.get(i) and stores i in the row's holder, which the click listener relies on.
     */
    private ArrayList<PayContainer.PayTypeInfo> payTypes = new ArrayList<PayContainer.PayTypeInfo>();
    private ArrayList<View> payTypeViews = new ArrayList<View>();

    private LinearLayout showAllCourseLayout;
    private TextView expandAllText;
    /**
     * bindPayInfo sets this to false when there are more than two courses and passes it to the
     * adapter. toggleCourseList then expands the list once and hides the toggle row.
     */
    private boolean courseListCollapsed = true;
    private LinearLayout payContractLayout;
    private TextView payContractText;
    private TextView attentionText;
    private LinearLayout attentionLayout;
    private LinearLayout studentCantPayLayout;
    private TextView studentCantPayPrompt;

    private LinearLayout courseFollowLayout;
    private String followUrl;
    /**
     * Starts empty but onCreate replaces it with the "url" extra, which can be null.
     * parseUrlParams skips JSON parsing when it is null or empty.
     */
    private String urlParam = "";
    private String purchaseMode;
    private String purchaseModeExt;
    private ScrollView scrollView;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private ZhikeAlipayChecker zhikeChecker;

    /**
     * 启动报名页面
     *
     * @param context
     * @param courseIds 课程ids
     * @param price
     * @param from      报名类型
     */
    public static void launch(Context context, String courseIds, float price, String from, String urlParam) {
        //班专版不走这个
        if (CommonUtils.isPocketZkApp()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, PocketNewClassPayActivity.class);
        intent.putExtra("courseIds", courseIds);
        intent.putExtra("url", urlParam);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * Rebuilds the payment-method rows from scratch. It runs once from initView and again when the
     * alipay checker reports the method is enabled. Clearing payTypeViews first keeps the view
     * list aligned with the freshly loaded payTypes. Each rebuild also resets payType to the first
     * method.
     */
    private void refreshPayTypeList() {
        if (payTypeListLayout != null) {
            payTypeListLayout.removeAllViews();
        }
        if (payTypeViews != null) {
            payTypeViews.clear();
        }
        loadPayTypes();
        addPayTypeViews();
    }

    /**
     * Per-row holder set as the row view's tag. index is the row's position in both payTypes and
     * payTypeViews.
     */
    public static class PayTypeViewHolder {
        TextView nameView;
        TextView tipView;
        ImageView iconView;
        ImageView selectIcon;
        int index;
    }

    private void toggleContractCheck() {
        contractCheck.setSelected(!contractCheck.isSelected());
    }

    /**
     * While the page-level loading is still showing, the screen closes at once. Otherwise a
     * confirm dialog asks first: the cancel button reports "2" and the confirm button reports "1"
     * and finishes.
     */
    private void confirmExit() {
        EmbedPointReporter.reportPayPageTags(courseIds);
        if (isPageLoading()) {
            finish();
        } else {
            //二次弹窗提示
            CommonDialog.showConfirmDialog(PocketNewClassPayActivity.this, "", "取消", "确定", "报名尚未完成，确认离开？", new CommandCallback() {

                @Override
                public void commandHandler() {
                    EmbedPointReporter.reportPayPageButton(courseIds, "2");
                }
            }, new CommandCallback() {

                @Override
                public void commandHandler() {
                    EmbedPointReporter.reportPayPageButton(courseIds, "1");
                    finish();
                }
            });
        }
    }

    /**
     * The report is sent even when followUrl is empty. The dialog opens only once
     * onGetPagePresentUrlSuccess has stored a non-empty url.
     */
    private void showFollowWebDialog() {
        EmbedPointReporter.reportPayPageCourse9(courseIds);
        if (TextUtils.isEmpty(followUrl)) {
            return;
        }
        PocketWebViewDialog dialog = new PocketWebViewDialog(this, followUrl);
        dialog.setCourseIds(courseIds);
        dialog.show();
    }

    /**
     * Shown through onPayUrl with the id the presenter supplies. "去看看" opens that order's detail
     * and closes this screen. The dialog cannot be cancelled by back or outside touches, only by
     * its buttons.
     */
    private void showPayReminderDialog(final String courseId) {
        View tipView = LayoutInflater.from(this).inflate(R.layout.ui_default_define_dialog_extra_text, null);
        TextView textView = (TextView) tipView.findViewById(R.id.extra_text);
        textView.setText("小智发现你上次没有支付,去看看吧");
        PocketDefineDialog dialog = new PocketDefineDialog(this);
        dialog.findViewById(R.id.title).setVisibility(View.GONE);
        dialog.setFirstButton("继续支付", new CommandCallback() {

            @Override
            public void commandHandler() {
                super.commandHandler();
                // Resumes with the phone, address and id stored by the last submitPay. It goes
                // through pay and does not check the agreement box again.
                payWithInfo(deliveryMobile, deliveryAddress, submitAddressId);
            }
        });
        dialog.setSecondButton("去看看", new CommandCallback() {

            @Override
            public void commandHandler() {
                super.commandHandler();
                openOrderDetail(courseId);
            }
        });
        dialog.setCloseButton(true, new CommandCallback() {

            @Override
            public void commandHandler() {
                super.commandHandler();
            }
        });
        dialog.addExtraView(tipView);
        dialog.setNeedDismiss(true);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Order matters here. refreshPayTypeList reads zhikeChecker, so it must already exist from
     * onCreate. setupChecker may rebuild the list later. loadData depends on purchaseMode having
     * been parsed before initView ran. The agreement box starts ticked.
     */
    private void initView() {
        headView = (HeadView) findViewById(com.iflytek.elpmobile.pocket.R.id.head_view);
        scrollView = (ScrollView) findViewById(com.iflytek.elpmobile.pocket.R.id.scrollview);

        gotoPayButton = (TextView) findViewById(com.iflytek.elpmobile.pocket.R.id.btn_gotopay);
        payAmountText = (TextView) findViewById(com.iflytek.elpmobile.pocket.R.id.pay_ammount);
        priceTagText = (TextView) findViewById(com.iflytek.elpmobile.pocket.R.id.tv_price_tag);
        priceTagText.setVisibility(View.GONE);
        headView.setHeadTitle("支付");
        headView.setRightViewStatus(View.GONE);
        headView.setHeadListener(new HeadView.OnHeadClickListener() {

            @Override
            public void onRightViewClick(View leftView, View rightView) {

            }

            @Override
            public void onLeftViewClick() {
                // Back is ignored while a local loading dialog is up, so a pending request is not
                // abandoned mid-flight.
                if (isLocalLoading()) {
                    return;
                }
                confirmExit();
            }
        });

        gotoPayButton.setOnClickListener(this);

        deliveryAddressView = new DeliveryAddressView(this);

        spotShareIcon = (ImageView) findViewById(com.iflytek.elpmobile.pocket.R.id.iv_spot_share);
        spotShareLayout = (LinearLayout) findViewById(com.iflytek.elpmobile.pocket.R.id.layout_spot_share);

        courseRecyclerView = (RecyclerView) findViewById(com.iflytek.elpmobile.pocket.R.id.lv_courses_detail);
        courseRecyclerView.setNestedScrollingEnabled(false);
        showAllCourseLayout = (LinearLayout) findViewById(com.iflytek.elpmobile.pocket.R.id.ll_show_all_course);
        expandAllText = (TextView) findViewById(com.iflytek.elpmobile.pocket.R.id.tv_expend_all);
        courseFollowLayout = (LinearLayout) findViewById(com.iflytek.elpmobile.pocket.R.id.ll_course_follow);

        couponPickView = (CouponPickView) findViewById(com.iflytek.elpmobile.pocket.R.id.coupon_pick_view);

        attentionLayout = (LinearLayout) findViewById(com.iflytek.elpmobile.pocket.R.id.ll_pay_attention);
        attentionText = (TextView) findViewById(com.iflytek.elpmobile.pocket.R.id.tv_pay_attention);
        attentionLayout.setVisibility(View.GONE);

        payTypeListLayout = (LinearLayout) findViewById(com.iflytek.elpmobile.pocket.R.id.layout_paytypelist);

        payContractLayout = (LinearLayout) findViewById(com.iflytek.elpmobile.pocket.R.id.ll_pay_contract);
        payContractText = (TextView) findViewById(com.iflytek.elpmobile.pocket.R.id.tv_pay_contract);

        studentCantPayLayout = (LinearLayout) findViewById(com.iflytek.elpmobile.pocket.R.id.student_cant_pay_layout);
        studentCantPayPrompt = (TextView) findViewById(com.iflytek.elpmobile.pocket.R.id.student_cant_pay_prompt);
        contractCheck = (ImageView) findViewById(com.iflytek.elpmobile.pocket.R.id.check_pay_contract);
        contractCheck.setSelected(true);
        contractCheck.setOnClickListener(this);

        showAllCourseLayout.setOnClickListener(this);
        courseFollowLayout.setOnClickListener(this);
        spotShareLayout.setOnClickListener(this);

        refreshPayTypeList();
        setupContract();

        showPageLoading();
        setupChecker();
        loadData();
    }

    @Override
    public void onClick(View v) {
        if (isLocalLoading()) {
            return;
        }
        int id = v.getId();
        if (id == com.iflytek.elpmobile.pocket.R.id.btn_gotopay) {
            onPayClicked();
        } else if (id == com.iflytek.elpmobile.pocket.R.id.layout_spot_share) {
            if (spotShared) {
                spotShared = false;
                spotShareIcon.setBackgroundResource(com.iflytek.elpmobile.pocket.R.drawable.icon_spot_normal);
            } else {
                spotShared = true;
                spotShareIcon.setBackgroundResource(com.iflytek.elpmobile.pocket.R.drawable.icon_spot_hover);
            }

        } else if (id == showAllCourseLayout.getId()) {
            toggleCourseList();
        } else if (id == courseFollowLayout.getId()) {
            showFollowWebDialog();
        } else if (id == com.iflytek.elpmobile.pocket.R.id.check_pay_contract) {
            toggleContractCheck();
        }
    }

    /**
     * ClickFilter drops a second tap within 3500 ms. The address must be ready before submitPay
     * runs, and the "1001" source is reported after submitPay returns, whether or not it reached
     * the presenter.
     */
    private void onPayClicked() {
        //防止3500ms内连续点击
        if (ClickFilter.isRapidKeyClickWithin(com.iflytek.elpmobile.pocket.R.id.btn_gotopay, 3500L)) {
            return;
        }
        if (!checkAddressReady()) {
            return;
        }
        submitPay();
        EmbedPointReporter.reportPayFrom("1001");
    }

    /**
     * Called after bindPayInfo has made an adapter. With three or more courses the flag is false,
     * so this calls setExpanded(true), flips the flag to true and hides the row, which means it
     * cannot be collapsed again from here.
     */
    private void toggleCourseList() {
        if (courseAdapter != null) {
            courseAdapter.setExpanded(!courseListCollapsed);
        }
        courseListCollapsed = !courseListCollapsed;
        showAllCourseLayout.setVisibility(View.GONE);
    }

    /**
     * Takes phone and address from the selected delivery entry, or falls back to the default id
     * and the typed phone with no address. A phone is required when either isIsCheckMobileMust or
     * isPhoneMust is set, and an address when isAddressMust is set. Any non-empty phone must be 11
     * characters that start with 1; a 10-digit entry fails the length test.
     */
    public void submitPay() {
        PocketClassPayInfo payInfo = getPresenter().getPayInfo();
        if (payInfo == null) {
            return;
        }
        DeliveryInfo selectedAddress = deliveryAddressView.getSelectedAddress();
		if (selectedAddress != null) {
			deliveryId = selectedAddress.getId();
			deliveryMobile = selectedAddress.getMobile();
			deliveryAddress = selectedAddress.getAddress();
		} else {
			deliveryId = defaultAddressId;
			deliveryMobile = deliveryAddressView.getPhoneNumber();
			deliveryAddress = null;
		}
		//非必须或是有数据
        if (!((!payInfo.isIsCheckMobileMust() && !payInfo.isPhoneMust()) || !TextUtils.isEmpty(deliveryMobile))) {
            EmbedPointReporter.reportPayPageView14(courseIds);
            ToastUtils.show(this, "请输入手机号", 1);
            return;
        }
        //非必须或是非空
        if (!(!payInfo.isAddressMust()
                || !TextUtils.isEmpty(deliveryAddress))) {
            ToastUtils.show(this, "请输入收货地址", 1);
            return;
        }
		//有数据
		if (!TextUtils.isEmpty(deliveryMobile)) {
			if (!(deliveryMobile.length() == 11 && CommonUtils.isWellFormed(deliveryMobile, "^[1][0-9]{10}$"))) {
				EmbedPointReporter.reportPayPageView14(courseIds);
				CommonDialog.showTipDialog(PocketNewClassPayActivity.this, getString(com.iflytek.elpmobile.pocket.R.string.str_tel_error));
				return;
			}
		}
        // The address id is sent only when both address and phone are required. In every other
        // mode it goes out as null even if an entry was picked.
        submitAddressId = (payInfo.isAddressMust() && payInfo.isPhoneMust()) ? deliveryId : null;
        // When mobile verification is required, payment waits for the SMS dialog's onVerified.
        // Cancelling it leaves the page as is. The dialog drives the local loading through its
        // start and dismiss callbacks.
        if (payInfo.isIsCheckMobileMust()) {
            CheckPhoneVercodeDialog vercodeDialog = new CheckPhoneVercodeDialog(this, deliveryMobile);
            vercodeDialog.setCallback(new CheckPhoneVercodeDialog.VercodeCallback() {

                @Override
                public void onRequestStart() {
                    showLocalLoading("正在校验...");
                }

                @Override
                public void onCancelled() {
                }

                @Override
                public void onVerified() {
                    payAfterAgreement(deliveryMobile, deliveryAddress, submitAddressId);
                }

                @Override
                public void onDismissLoading() {
                    stopLocalLoading();
                }
            });
            vercodeDialog.show();
        } else {
            payAfterAgreement(deliveryMobile, deliveryAddress, submitAddressId);
        }
    }

    /**
     * Only blocks when both phone and address are required and nothing is picked in the address
     * view. In that case it shows the address reminder instead of paying.
     */
    private boolean checkAddressReady() {
        if (getPresenter().getPayInfo().isPhoneMust() && getPresenter().getPayInfo().isAddressMust() && deliveryAddressView.getSelectedAddress() == null) {
            deliveryAddressView.showAddressReminder();
            return false;
        }
        return true;
    }

    /**
     * Used both for the reminder dialog and for onRequestError, and in both cases this screen
     * finishes after the order detail opens.
     */
    private void openOrderDetail(String orderId) {
        PocketOrderDetailActivity.launch(PocketNewClassPayActivity.this, orderId, true);
        finish();
    }

    /**
     * When the checker reports alipay as enabled, the whole payment list is rebuilt. The rebuild
     * drops the user's current method choice in favor of the first one.
     */
    private void setupChecker() {
        zhikeChecker.checkZhikeAlipay(this, new ZhikeAlipayChecker.ZhikeAlipayCallback() {

            @Override
            public void onZhikeAlipayEnabled() {
                refreshPayTypeList();
            }
        });
    }

    /**
     * Applies only to the POCKET app type when the account is a student and the switch is on. The
     * pay button is then disabled, and a "切换账号" link is appended to the prompt. The span starts at
     * the resource string's length: a 20-character prompt gives a link over characters 20 to 24.
     * The transparent highlight hides the tap flash.
     */
    private void setupStudentCantPay(PocketClassPayInfo payInfo) {
        if (payInfo.isStudentRole() && payInfo.isStuCantBuyOpen() && AppConstants.appType == AppType.POCKET) {
            gotoPayButton.setEnabled(false);
            studentCantPayLayout.setVisibility(View.VISIBLE);
            String prompt = getString(com.iflytek.elpmobile.pocket.R.string.pocket_pay_no_can_pay_prompt) + "切换账号";
            SpannableString spannableString = new SpannableString(prompt);
            int firstIndex = getString(com.iflytek.elpmobile.pocket.R.string.pocket_pay_no_can_pay_prompt).length();
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#22C7B7")), firstIndex, firstIndex + "切换账号".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    confirmSwitchAccount();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#22C7B7"));
                    ds.setUnderlineText(true);
                }
            }, firstIndex, firstIndex + "切换账号".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            studentCantPayPrompt.setText(spannableString);
            studentCantPayPrompt.setMovementMethod(LinkMovementMethod.getInstance());
            studentCantPayPrompt.setHighlightColor(getResources().getColor(android.R.color.transparent));
        } else {
            gotoPayButton.setEnabled(true);
            studentCantPayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Before dispatching to the account-switch login, it stores a JSON start payload so this
     * checkout can be reopened with the same courseIds, url and from. urlParam is spliced in
     * without quotes, so a JSON object string nests as an object.
     */
    private void confirmSwitchAccount() {
        CommonDialog.showConfirmDialog(this, "", "取消", "确定", "您确定要切换账号进行支付？", null, new CommandCallback() {

            @Override
            public void commandHandler() {
                StartAppCacheManager.getInstance().setJson("{\"productTag\":\"kdkt\",\"productParams\":{\"module\":\"pocket_class_pay\",\"courseIds\":\"" + courseIds + "\",\"url\":" + urlParam
                        + ",\"from\":\"" + getIntent().getStringExtra("from") + "\"}}");
                PlugManager.getInstance().dispatchByTagSimple(PocketNewClassPayActivity.this, "rq", "{\"module\":\"change_account_login\"}");
            }
        });
    }


    /**
     * The coupon status shows the number of map entries only when the map is non-empty. The picker
     * opens the coupon dialog only when both the course list and the map are non-null.
     */
    private void setupCouponView(final PocketClassPayInfo payInfo, final HashMap<String, Boolean> couponSelected) {
        if (couponSelected != null) {
            if (couponSelected != null && couponSelected.size() > 0) {
                couponPickView.setCouponStatus(couponSelected.size());
            }
        }
        couponPickView.setCourseCount(payInfo.getToPayCourses() == null ? 0 : payInfo.getToPayCourses().size());
        couponPickView.setOnCouponCallBack(new CouponPickView.CouponPickCallback() {

            @Override
            public void onCouponPicked() {
                if (payInfo.getToPayCourses() != null) {
                    if (couponSelected != null) {
                        couponDialog = new PayCourseDialog(PocketNewClassPayActivity.this, payInfo.getToPayCourses(), couponSelected);
                        couponDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Closing the coupon dialog always calls destroyPay on the
                                // presenter, and the course rows show the coupons it left picked.
                                destroyPay();
                                courseAdapter.notifyDataSetChanged();
                            }
                        });
                        couponDialog.show();
                    }
                }
            }
        });
    }

    /**
     * Colors its text with the paint's link color, and clicking it does nothing.
     */
    public class LinkColorSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
        }

        @Override
        public void onClick(View widget) {
        }
    }

    /**
     * Acts only when the tapped row's method differs from payType. It then ticks that row, clears
     * the tick on every other row in payTypeViews and reports the choice. The local currentHolder
     * shadows the activity field.
     */
    public class PayTypeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (isLocalLoading()) {
                return;
            }
            PayTypeViewHolder currentHolder = (PayTypeViewHolder) v.getTag();
            if (payType != payTypes.get(currentHolder.index).getPaytype()) {
                payType = payTypes.get(currentHolder.index).getPaytype();
                currentHolder.selectIcon.setSelected(true);
                for (int i = 0; i < payTypeViews.size(); i++) {
                    if (currentHolder.index != i) {
                        View view = payTypeViews.get(i);
                        PayTypeViewHolder holder = (PayTypeViewHolder) view.getTag();
                        holder.selectIcon.setSelected(false);
                    }
                }
                EmbedPointReporter.reportPayTypeChoice(courseIds, payType);
            }
        }
    }

    /**
     * Used only by the reminder dialog. It calls presenter.pay, while the normal button path goes
     * through payByType.
     */
    private void payWithInfo(String phone, String address, String id) {
        getPresenter().pay(phone, address, id, payType, receiverName);
    }

    /**
     * Blocks payment when the agreement box has been unticked. It starts ticked in initView.
     */
    private void payAfterAgreement(String phone, String address, String id) {
        if (!contractCheck.isSelected()) {
            ToastUtils.show(this, "请先阅读并勾选购课服务协议", 2000);
            return;
        }
        getPresenter().payByType(phone, address, id, payType, receiverName);
    }

    /**
     * Colors the text from offset 10 and makes it clickable from offset 9 to the end of the
     * contract string, so the leading characters stay plain. A tap opens the public policy page
     * under siteBaseUrl.
     */
    private void setupContract() {
        String prefix = getResources().getString(com.iflytek.elpmobile.pocket.R.string.str_pocket_pay_contract);
        SpannableString spannableString = new SpannableString(prefix);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#05c1ae")), 10, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                EmbedPointReporter.reportPayPageView12();
                WebDetailActivity.launch(PocketNewClassPayActivity.this, ServerUrls.siteBaseUrl + "htm-marketmobile/#/PolicyPublic", "");
            }
        }, 9, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        payContractText.setText(spannableString);
        payContractText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * After the reorder, any bank transfer or helppay method is dropped. Alipay is also dropped
     * under the XFXX ucenter or when zhikeChecker blocks it. Example: [A,B,C,D] becomes
     * [A,B,C,A,D] after the insert and [B,C,A,D] after the remove. The first surviving entry
     * becomes payType, matching the row addPayTypeViews pre-selects.
     */
    private void loadPayTypes() {
        payTypes = new PayContainer().getPayTypeInfos();
        //把第一个支付方式移到倒数第二的位置
        payTypes.add(payTypes.size() - 1, payTypes.get(0));
        payTypes.remove(0);
        if (!ListUtils2.isEmpty(payTypes)) {
            Iterator<PayContainer.PayTypeInfo> iterator = payTypes.iterator();
            while (iterator.hasNext()) {
                PayContainer.PayTypeInfo info = iterator.next();
                if (info.getPaytype() == PayContainer.PayType.bank_transfer ||
                        info.getPaytype() == PayContainer.PayType.helppay ||
                        (info.getPaytype() == PayContainer.PayType.alipay && AppInfo.isXFXXJUcenter()) ||
                        zhikeChecker.isAlipayBlocked(info.getPaytype())) {
                    iterator.remove();
                }
            }
        }
        payType = payTypes.get(0).getPaytype();
    }

    /**
     * Inflates one row per method and hides the divider on the last row. A name or icon resource
     * of -1 from PayUtils falls back to the method's own name or icon. Only row 0 starts ticked.
     */
    private void addPayTypeViews() {
        if (payTypes.size() > 0) {
            for (int i = 0; i < payTypes.size(); i++) {
                View payTypeView = LayoutInflater.from(this).inflate(com.iflytek.elpmobile.pocket.R.layout.pay_type_item, null);
                payTypeListLayout.addView(payTypeView);
                if (i == payTypes.size() - 1) {
                    payTypeView.findViewById(com.iflytek.elpmobile.pocket.R.id.view_split).setVisibility(View.GONE);
                }
                currentHolder = new PayTypeViewHolder();
                currentHolder.nameView = (TextView) payTypeView .findViewById(com.iflytek.elpmobile.pocket.R.id.tv_paytype_name);
                currentHolder.tipView = (TextView) payTypeView .findViewById(com.iflytek.elpmobile.pocket.R.id.tv_paytype_tip);
                currentHolder.iconView = (ImageView) payTypeView .findViewById(com.iflytek.elpmobile.pocket.R.id.iv_paytype_icon);
                currentHolder.selectIcon = (ImageView) payTypeView .findViewById(com.iflytek.elpmobile.pocket.R.id.iv_selecticon);
                currentHolder.index = i;
                payTypeView.setTag(currentHolder);
                payTypeView.setOnClickListener(new PayTypeClickListener());
                payTypeViews.add(payTypeView);
                int payResId = PayUtils.getPayNameRes(payTypes.get(i));
                if (payResId != -1) {
                    currentHolder.nameView.setText(payResId);
                } else {
                    currentHolder.nameView.setText(payTypes.get(i).getName());
                }
                int iconResId = PayUtils.getPayIconRes(payTypes.get(i));
                if (iconResId != -1) {
                    currentHolder.iconView.setImageResource(iconResId);
                } else {
                    currentHolder.iconView.setImageResource(payTypes.get(i).getIcon());
                }

                currentHolder.selectIcon.setSelected(i == 0);
            }
        }
    }

    /**
     * Reads purchaseMode and purchaseModeExt from the url JSON. Keys that are missing become empty
     * strings through optString. Malformed JSON is swallowed and leaves both fields null.
     */
    private void parseUrlParams() {
        if (TextUtils.isEmpty(urlParam)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(urlParam);
            purchaseMode = json.optString("purchaseMode");
            purchaseModeExt = json.optString("purchaseModeExt");
        } catch (Exception e) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.iflytek.elpmobile.pocket.R.layout.activity_pocket_pay_new);
        courseIds = getIntent().getStringExtra("courseIds");
        urlParam = getIntent().getStringExtra("url");
        zhikeChecker = new ZhikeAlipayChecker();
        parseUrlParams();
        initView();
    }

    /**
     * Starts the two presenter requests for price and page data. They are also re-issued by
     * onTryRefreshAgain after onOrderPrice shows the network-error view.
     */
    private void loadData() {
        getPresenter().fetchOrderPrice(this, courseIds, purchaseMode, purchaseModeExt);
        getPresenter().openPayPage(this, courseIds);
    }

    @Override
    public void onShowLocalLoading(String text) {
        // Loading started by the presenter cannot be dismissed by the user.
        setLocalLoadingCancelable(false);
        showLocalLoading(text);
    }

    @Override
    public void onDismissLocalLoading() {
        stopLocalLoading();
    }

    @Override
    public void onShowToast(String content) {
        ToastUtils.show(this, content, 2000);
    }

    @Override
    public void onDismissPageLoading() {
        stopPageLoading();
    }

    /**
     * Shows the presenter's message and closes the screen.
     */
    @Override
    public void onPrepared(String content) {
        ToastUtils.show(this, content, 1);
        finish();
    }

    @NonNull
    @Override
    public PocketClassPayContract.PocketClassPayPresenter createPresenter() {
        return new CoursePayPresenter(this);
    }

    @Override
    public void onTryRefreshAgain() {
        loadData();
    }

    @Override
    public void onPayInfoLoaded(PocketClassPayInfo payInfo, HashMap<String, Boolean> couponSelected) {
        bindPayInfo(payInfo, couponSelected);
    }

    @Override
    public void onRequestError(String string) {
        openOrderDetail(string);
    }

    public void destroyPay() {
        getPresenter().onDestroyPay();
    }

    @Override
    public void onGetPagePresentUrlSuccess(String url) {
        followUrl = url;
        if (!TextUtils.isEmpty(url)) {
            courseFollowLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPayCompleted() {
        if (checkAddressReady()) {
            submitPay();
        }
    }

    public void disableCouponSelection() {
        if (courseAdapter != null) {
            courseAdapter.disableCouponSelection();
        }
    }

    @Override
    public void onPayStarted() {
        disableCouponSelection();
    }

    @Override
    public void onDeliveryInfo(DeliveryInfo deliveryInfo) {
        receiverName = deliveryInfo.getReceiver();
    }

    @Override
    public void onPayUrl(String text) {
        showPayReminderDialog(text);
    }

    @Override
    public void onPriceCalculated(float selectPrice, float orderPrice, float couponPrice, HashMap<String, Boolean> couponSelected) {
        // The float price is truncated to int before formatting, so 99.9 shows as 99.
        payAmountText.setText(CommonUtils.showCoursePrice((int) selectPrice));
        priceTagText.setVisibility(View.VISIBLE);
        updatePrices(selectPrice, orderPrice, couponPrice, couponSelected);
    }

    @Override
    public void onCourseDetail(String text) {
        CommonDialog.showSingleButtonDialog(this, "提示", text, "知道了", new CommandCallback() {

            @Override
            public void commandHandler() {
                finish();
            }
        });
    }

    @Override
    public void onOrderPrice(String msg) {
        showNetworkErrorWithRefresh();
        ToastUtils.show(this, msg, 1);
    }

    @Override
    public void onPayResult(final String courseId, final String orderId) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(courseId)) {
                    Message msg = Message.obtain();
                    msg.what = 3004;
                    AppEngine.getInstance().getCoreManager().broadcastMessage(msg);
                    PocketCourseDetailActivity.launch(PocketNewClassPayActivity.this, "", courseId);
                } else {
                    PocketNewClassPaySuccessActivity.start(PocketNewClassPayActivity.this, PocketNewClassPayActivity.this.courseIds, orderId, PocketNewClassPayActivity.this.getIntent().getStringExtra("from"));
                }
                mNeedFinishFinishAnim = false;
                Message message = Message.obtain();
                message.what = 7008;
                AppEngine.getInstance().getCoreManager().broadcastMessage(message);
                finish();
            }
        }, 200L);
    }

    /**
     * <p> 更新页面的价格信息 </p>
     *
     * @param selectPrice 实付款价格
     * @param orderPrice  课程价格
     * @param couponPrice 优惠券
     */
    public void updatePrices(float selectPrice, float orderPrice, float couponPrice, HashMap<String, Boolean> couponSelected) {
        // Passes the discount as orderPrice minus selectPrice, so 200 and 150 give 50. The coupon
        // status shows couponPrice once a course has a coupon applied, and otherwise shows the
        // number of coupon map entries.
        couponPickView.updatePrices(orderPrice - selectPrice, selectPrice);
        if (couponSelected != null) {
            if (couponSelected != null && couponSelected.size() > 0) {
                if (PayUtils.hasUsedCoupon(getPresenter().getPayInfo().getToPayCourses())) {
                    couponPickView.setCouponStatus(couponPrice);
                } else {
                    couponPickView.setCouponStatus(couponSelected == null ? 0 : couponSelected.size());
                }
            }
        }
    }

    /**
     * Free courses hide the coupon picker, payment methods and price line and retitle the screen
     * for enrollment. With more than two courses the expand row shows the count. The first
     * delivery entry supplies the default receiver and address id used by submitPay. The scroll
     * reset is posted so it runs after the new content lays out.
     */
    public void bindPayInfo(PocketClassPayInfo payInfo, HashMap<String, Boolean> couponSelected) {
        setupCouponView(payInfo, couponSelected);
        // 免费课程隐藏优惠券和支付方式
        if (payInfo.isFreeCourse()) {
            couponPickView.setVisibility(View.GONE);
            payTypeListLayout.setVisibility(View.GONE);
        }
        if (payInfo.getToPayCourses() != null && payInfo.getToPayCourses().size() > 2) {
            expandAllText.setText(String.format(getResources().getString(com.iflytek.elpmobile.pocket.R.string.pocket_order_course_size_expend), payInfo.getToPayCourses().size()));
            showAllCourseLayout.setVisibility(View.VISIBLE);
            courseListCollapsed = false;
        } else {
            showAllCourseLayout.setVisibility(View.GONE);
            courseListCollapsed = true;
        }
        deliveryAddressView.setAddressMode(payInfo.getDelivery(), payInfo.isPhoneMust(), payInfo.isAddressMust(), payInfo.getMobile());
        if (!TextUtils.isEmpty(payInfo.getAttention())) {
            if (!payInfo.isFreeCourse()) {
                attentionLayout.setVisibility(View.VISIBLE);
            }
            attentionText.setText(payInfo.getAttention());
        }
        courseAdapter = new NewCourseDetailListAdapter(this, payInfo.getToPayCourses(), courseListCollapsed, payInfo.isFreeCourse());
        courseRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        courseRecyclerView.setAdapter(courseAdapter);
        if (payInfo.getDelivery() != null && payInfo.getDelivery().size() > 0) {
            receiverName = payInfo.getDelivery().get(0).getReceiver();
            deliveryId = payInfo.getDelivery().get(0).getId();
            defaultAddressId = deliveryId;
        }
        setupStudentCantPay(payInfo);

        if (payInfo.isFreeCourse()) {
            headView.setHeadTitle("报名");
            findViewById(com.iflytek.elpmobile.pocket.R.id.actually_pay_price).setVisibility(View.GONE);
            gotoPayButton.setText("去报名");
        } else {
            gotoPayButton.getLayoutParams().width = (int) getResources().getDimension(com.iflytek.elpmobile.pocket.R.dimen.px220);
        }
        gotoPayButton.setVisibility(View.VISIBLE);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String requestLog = "onActivityResult: requestCode: " + requestCode;
        new StringBuilder().append("onActivityResult: data == null").append(data == null).toString();
        getPresenter().handleActivityResult(requestCode, resultCode, data);

        if (deliveryAddressView != null) {
            deliveryAddressView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPresenter().loadPayPage();
    }

    @Override
    protected void onPause() {
        // The presenter refreshes payment state before the base class pause runs.
        getPresenter().refreshPayState();
        super.onPause();
    }
}
