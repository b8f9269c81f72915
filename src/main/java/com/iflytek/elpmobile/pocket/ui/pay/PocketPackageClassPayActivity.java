/*
 * Shows a study package's courses, chapter count and price, a phone field, a list of pay types and
 * a pre-ticked agreement box, then sends a pay request through the presenter. onCreate parses the
 * JSON "params" extra into payInfo, and initView builds the pay-type rows, starts page loading,
 * runs the Zhike Alipay check and asks the presenter for package detail. The presenter answers
 * through the view callbacks: onPackageInfoLoaded fills the page, and onPaySuccess, onPayUrl,
 * onRequestError and onOrderPrice handle the outcomes. The pay button runs confirmPhoneAndPay,
 * then validatePhoneAndPay, then payWithPhone, and payWithPhone calls pay with the payType picked
 * in the list. Delayed tasks go through one main-looper handler that onDestroy clears.
 */
package com.iflytek.elpmobile.pocket.ui.pay;

import android.content.Context;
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

import com.google.gson.Gson;
import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.Pay.PayContainer;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.ui.base.mvp.BaseMvpLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.PocketStudyRouteOrderDetailActivity;
import com.iflytek.elpmobile.pocket.ui.pay.contract.PocketPackageClassPayContract;
import com.iflytek.elpmobile.pocket.ui.pay.model.EnterPackagePayInfo;
import com.iflytek.elpmobile.pocket.ui.pay.model.PocketPackagePayInfo;
import com.iflytek.elpmobile.pocket.ui.pay.presenter.PocketPackageClassPayPresenter;
import com.iflytek.elpmobile.pocket.ui.pay.view.adapter.PayPackageCourseItemAdapter;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;
import com.iflytek.elpmobile.pocket.ui.widget.PocketDefineDialog;
import com.iflytek.elpmobile.pocket.urls.ApiUrls;

import java.util.ArrayList;
import java.util.Iterator;

public class PocketPackageClassPayActivity extends BaseMvpLoadingActivity<PocketPackageClassPayContract.PocketPackageClassPayView,
        PocketPackageClassPayContract.PocketPackageClassPayPresenter> implements PocketPackageClassPayContract.PocketPackageClassPayView, View.OnClickListener {
    private static final String TAG = "PocketNewClassPay";
    private ScrollView scrollView;
    private HeadView headView;
    private TextView payButton;
    private RecyclerView courseList;
    private DeliveryAddressView phoneHelper;
    private TextView payAmount, priceTag;
    private TextView courseCount;
    private LinearLayout payPriceLayout;
    private TextView payPrice;
    /**
     * Holds only the holder of the last row built; each row keeps its own holder as its view tag,
     * and the click listener reads it from there.
     */
    private PayTypeHolder payTypeHolder = null;
    /**
     * Order matches payTypeViews and each holder's index, so index i names the same type in both
     * lists.
     */
    private ArrayList<PayContainer.PayTypeInfo> payTypes = new ArrayList<>();
    private LinearLayout payTypeLayout;
    private LinearLayout contractLayout;
    private TextView contractText;
    private ImageView contractCheck;
    private ArrayList<View> payTypeViews = new ArrayList<View>();
    private String phone;
    private PayPackageCourseItemAdapter courseAdapter;
    /**
     * The selected pay type. loadPayTypes sets it to the first remaining entry, and the row click
     * listener changes it.
     */
    private PayContainer.PayType payType;
    private String packageIds;
    private ZhikeAlipayChecker payTypeFilter;
    /**
     * Runs the delayed phone-input focus and the post-payment navigation. onDestroy removes its
     * pending tasks.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by either button of the phone confirmation dialog, so the dialog is shown at most once
     * for this screen.
     */
    private boolean phoneConfirmed = false;
    /**
     * Parsed from the launch intent and passed unchanged to every pay call.
     */
    private EnterPackagePayInfo payInfo;

    private void confirmPhoneAndPay() {
        // Drops a pay tap that comes within 3000 ms of the last one, so repeated taps cannot start
        // two requests.
        if (ClickFilter.isRapidKeyClickWithin(R.id.btn_gotopay, 3000L)) {
            return;
        }
        EmbedPointReporter.reportPayPageView24();
        final String phoneStr = phoneHelper.getPhoneText();
        // The confirmation is asked only when the phone text is non-empty, it has not been
        // confirmed yet, and the loaded package has phone-confirm flag 1. Any other case goes
        // straight to validation.
        if (!phoneConfirmed && !TextUtils.isEmpty(phoneStr) && getPresenter().getPackageInfo().getPhoneConfirmFlag() == 1) {
            String content = String.format("开启成功后，系统将通过此（%s）手机号通知学习资源更新时间，请确认手机号无误~", phoneStr);
            SpannableString spannableString = new SpannableString(content);
            // highlights the phone number part of the message
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#05c1ae")), 13, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The first callback handles the "修改" button: it leaves payment and moves focus to the
            // phone input after 500 ms. The second handles "确认" and goes on to validation.
            CommonDialog.showSpannableConfirmDialog(this, null, "修改", "确认", spannableString,
                    new CommandCallback() {
                        @Override
                        public void commandHandler() {
                            super.commandHandler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    phoneHelper.focusPhoneInput();
                                }
                            }, 500);
                            phoneConfirmed = true;
                        }
                    }, new CommandCallback() {
                        @Override
                        public void commandHandler() {
                            super.commandHandler();
                            phoneConfirmed = true;
                            validatePhoneAndPay();

                        }
                    }, null, true, true
            );
        } else {
            validatePhoneAndPay();
        }
        // Runs in both branches, including while the confirmation dialog is still open.
        EmbedPointReporter.reportPayFrom("1001");
    }

    /**
     * Returns silently until package info has loaded. The phone must be 11 characters and match a
     * 1 followed by ten digits; for example "10000000000" passes, while "20000000000" or a
     * 10-digit value gets the error tip dialog. Both failures report a page event with packageIds.
     */
    public void validatePhoneAndPay() {
        if (getPresenter().getPackageInfo() == null) {
            return;
        }
        phone = phoneHelper.getPhoneNumber();
        if (TextUtils.isEmpty(phone)) {
            EmbedPointReporter.reportPayPageView14(packageIds);
            ToastUtils.show(this, "请输入手机号", 1);
            return;
        } else if (!TextUtils.isEmpty(phone)) {
            if (phone.length() != 11 || !CommonUtils.isWellFormed(phone, "^[1][0-9]{10}$")) {
                EmbedPointReporter.reportPayPageView14(packageIds);
                CommonDialog.showTipDialog(this, getString(R.string.str_tel_error));
                return;
            }
        }
        payWithPhone(phone);
    }

    /**
     * Used by "continue" in the unopened-order dialog. It calls pay and checks neither phone
     * format nor the contract box.
     */
    private void startPay() {
        getPresenter().pay(payInfo, phone, payType);
    }

    private void checkPayGuide() {
        payTypeFilter.checkZhikeAlipay(this, new ZhikeAlipayChecker.ZhikeAlipayCallback() {

            @Override
            public void onZhikeAlipayEnabled() {
                refreshPayTypes();
            }
        });
    }

    /**
     * The checkbox's selected state stands for accepting the agreement. It starts selected, and
     * toggleContractCheck flips it on each tap.
     */
    private void payWithPhone(String phone) {
        if (!contractCheck.isSelected()) {
            ToastUtils.show(this, "请先阅读并勾选服务协议", 2000);
            return;
        }
        getPresenter().pay(payInfo, phone, payType);
    }

    private void initView() {
        headView = (HeadView) findViewById(R.id.head_view);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        payButton = (TextView) findViewById(R.id.btn_gotopay);
        payAmount = (TextView) findViewById(R.id.pay_ammount);
        priceTag = (TextView) findViewById(R.id.tv_price_tag);
        // The right header view is hidden, so its click handler is empty.
        headView.setHeadTitle("确认信息");
        headView.setRightViewStatus(View.GONE);
        headView.setHeadListener(new HeadView.OnHeadClickListener() {
            @Override
            public void onLeftViewClick() {
                // The back tap is ignored while the non-cancelable local loading overlay is shown.
                if (isLocalLoading()) {
                    return;
                }
                confirmLeave();

            }

            @Override
            public void onRightViewClick(View view, View view1) {

            }
        });
        payButton.setOnClickListener(this);

        courseList = (RecyclerView) findViewById(R.id.lv_courses_detail);
        // Turned off so the course list scrolls with the outer ScrollView rather than on its own.
        courseList.setNestedScrollingEnabled(false);

        phoneHelper = new DeliveryAddressView(this);

        courseCount = (TextView) findViewById(R.id.tv_course_count);
        payPriceLayout = (LinearLayout) findViewById(R.id.pay_price_layout);
        payPrice = (TextView) findViewById(R.id.tv_pay_price);
        payTypeLayout = (LinearLayout) findViewById(R.id.layout_paytypelist);
        contractLayout = (LinearLayout) findViewById(R.id.ll_pay_contract);
        contractText = (TextView) findViewById(R.id.tv_pay_contract);
        contractCheck = (ImageView) findViewById(R.id.check_pay_contract);
        contractCheck.setSelected(true);
        contractCheck.setOnClickListener(this);

        // Pay-type rows need payTypeLayout, found above, and payTypeFilter, which onCreate creates
        // before calling initView.
        refreshPayTypes();
        initContractText();
        // The page loading stays up until the presenter ends it. While it shows, confirmLeave
        // closes the screen without asking.
        showPageLoading();
        checkPayGuide();
        loadPackageInfo();
    }

    /**
     * Opens the order detail for orderId and closes this screen. onRequestError and the
     * unopened-order dialog both use it.
     */
    private void openOrderDetail(String orderId) {
        PocketStudyRouteOrderDetailActivity.launch(this, orderId, true);
        finish();
    }

    /**
     * Colours and makes clickable the text from offset 6 to the end. A tap reports an event and
     * opens the payment agreement page, and the underline is turned off. LinkMovementMethod is
     * needed, or the ClickableSpan never gets the tap.
     */
    private void initContractText() {
        String content = getResources().getString(R.string.str_pocket_package_pay_contract);
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#05c1ae")), 6, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                EmbedPointReporter.reportPayPageView12();
                WebDetailActivity.launch(PocketPackageClassPayActivity.this, ApiUrls.payAgreementH5Url, "");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 6, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contractText.setText(spannableString);
        contractText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Does nothing when CommonUtils.isPocketZkApp() is true. params must be JSON for
     * EnterPackagePayInfo, and from is later handed to the success screen.
     */
    public static void launch(Context context, String params, String from) {
        if (CommonUtils.isPocketZkApp()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, PocketPackageClassPayActivity.class);
        intent.putExtra("params", params);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * Takes the pay types from a new PayContainer, moves the first one near the end, then removes
     * bank transfer, help-pay, Alipay when AppInfo.isXFXXJUcenter() is true, and any type
     * payTypeFilter blocks.
     */
    private void loadPayTypes() {
        PayContainer payContainer = new PayContainer();
        payTypes = payContainer.getPayTypeInfos();
        // moves the first pay type to the second-to-last position
        payTypes.add(payTypes.size() - 1, payTypes.get(0));
        // For [A,B,C,D], the insert gives [A,B,C,A,D] and this removal gives [B,C,A,D].
        payTypes.remove(0);
        if (!ListUtils2.isEmpty(payTypes)) {
            Iterator<PayContainer.PayTypeInfo> iterator = payTypes.iterator();
            while (iterator.hasNext()) {
                PayContainer.PayTypeInfo info = iterator.next();
                if (info.getPaytype() == PayContainer.PayType.bank_transfer ||
                        info.getPaytype() == PayContainer.PayType.helppay ||
                        (info.getPaytype() == PayContainer.PayType.alipay && AppInfo.isXFXXJUcenter()) ||
                        payTypeFilter.isAlipayBlocked(info.getPaytype())) {
                    iterator.remove();
                }
            }
        }
        // The default selection is the first type left, which matches the row addPayTypeViews
        // checks.
        payType = payTypes.get(0).getPaytype();
    }

    /**
     * Inflates one row per pay type in list order, hides the split line on the last row, and tags
     * each row with a holder that stores its index. Name and icon come from PayUtils unless it
     * returns -1; then the type's own name or icon is used.
     */
    private void addPayTypeViews() {
        if (payTypes.size() > 0) {
            for (int i = 0; i < payTypes.size(); i++) {
                LayoutInflater inflater = LayoutInflater.from(this);
                View payView = inflater.inflate(R.layout.pay_type_item, null);
                payTypeLayout.addView(payView);
                if (i == payTypes.size() - 1) {
                    payView.findViewById(R.id.view_split).setVisibility(View.GONE);
                }
                payTypeHolder = new PayTypeHolder();
                payTypeHolder.nameView = (TextView) payView.findViewById(R.id.tv_paytype_name);
                payTypeHolder.tipView = (TextView) payView.findViewById(R.id.tv_paytype_tip);
                payTypeHolder.iconView = (ImageView) payView.findViewById(R.id.iv_paytype_icon);
                payTypeHolder.checkIcon = (ImageView) payView.findViewById(R.id.iv_selecticon);
                payTypeHolder.index = i;
                payView.setTag(payTypeHolder);
                payView.setOnClickListener(new PayTypeClickListener());
                payTypeViews.add(payView);

                int payNameRes = PayUtils.getPayNameRes(payTypes.get(i));
                if (payNameRes != -1) {
                    payTypeHolder.nameView.setText(payNameRes);
                } else {
                    payTypeHolder.nameView.setText(payTypes.get(i).getName());
                }
                int payIconRes = PayUtils.getPayIconRes(payTypes.get(i));
                if (payIconRes != -1) {
                    payTypeHolder.iconView.setImageResource(payIconRes);
                } else {
                    payTypeHolder.iconView.setImageResource(payTypes.get(i).getIcon());
                }

                // Only row 0 starts checked, matching the payType set in loadPayTypes.
                payTypeHolder.checkIcon.setSelected(i == 0 ? true : false);

            }
        }

    }

    /**
     * Old rows and views are cleared before rebuilding so index i stays the same in payTypes and
     * payTypeViews, and rows do not pile up. A rebuild also resets payType to the first entry, so
     * the user's earlier choice is dropped.
     */
    private void refreshPayTypes() {
        if (payTypeLayout != null) {
            payTypeLayout.removeAllViews();
        }
        if (payTypeViews != null) {
            payTypeViews.clear();
        }
        loadPayTypes();
        addPayTypeViews();
    }

    private void toggleContractCheck() {
        contractCheck.setSelected(!contractCheck.isSelected());
    }

    public static class PayTypeHolder {
        ImageView iconView;

        TextView nameView;

        TextView tipView;

        ImageView checkIcon;

        int index;
    }

    /**
     * Does nothing during local loading or when the tapped row is already selected. Otherwise it
     * stores the new type, checks the tapped row, unchecks every other row by index and reports
     * the choice.
     */
    public class PayTypeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (isLocalLoading()) {
                return;
            }
            PayTypeHolder holder = (PayTypeHolder) v.getTag();
            if (payType != payTypes.get(holder.index).getPaytype()) {
                payType = payTypes.get(holder.index).getPaytype();
                holder.checkIcon.setSelected(true);
                for (int i = 0; i < payTypeViews.size(); i++) {
                    if (holder.index != i) {
                        ((PayTypeHolder) payTypeViews.get(i).getTag()).checkIcon.setSelected(false);
                    }
                }
                EmbedPointReporter.reportPayTypeChoice(packageIds, payType);
            }
        }
    }

    private void loadPackageInfo() {
        // Also called by onTryRefreshAgain to reload after an error.
        getPresenter().requestPackageDetail(this, packageIds);
    }

    @Override
    public void onRequestError(String msg) {
        // The presenter's message string is used as the order id to open.
        openOrderDetail(msg);
    }

    @Override
    public void onCourseDetail(String msg) {
        // The alert's only button closes the pay screen.
        CommonDialog.showAlertDialog(this, "提示", msg, "知道了",
                new CommandCallback() {
                    @Override
                    public void commandHandler() {
                        finish();
                    }
                }
        );
    }

    @Override
    public void onOrderPrice(String msg) {
        // Shows the error page with a refresh action; a refresh reaches onTryRefreshAgain.
        showNetworkErrorWithRefresh();
        ToastUtils.show(this, msg, 1);
    }

    @Override
    public void onPayUrl(String orderId) {
        // orderId names an order that was not opened before; the dialog lets the user pay again or
        // view it.
        showUnopenedDialog(orderId);
    }


    @NonNull
    @Override
    public PocketPackageClassPayContract.PocketPackageClassPayPresenter createPresenter() {
        return new PocketPackageClassPayPresenter(this);
    }

    @Override
    public void onPackageInfoLoaded(PocketPackagePayInfo info) {
        bindPayInfo(info);
    }

    /**
     * For a free course, the pay-type list, the price row and the paid-amount view are hidden;
     * otherwise the pay button gets the px220 width. The total is cast to int before formatting,
     * so any fractional part is dropped.
     */
    public void bindPayInfo(PocketPackagePayInfo info) {
        if (info.isFreeCourse()) {
            payTypeLayout.setVisibility(View.GONE);
        }

        phoneHelper.setAddressMode(null, true, false, info.getPhone());
        phoneHelper.setPhoneHint(getResources().getString(R.string.pocket_package_pay_phone_rule_hint));

        courseAdapter = new PayPackageCourseItemAdapter(
                this, info.getStudyPackageInfos(), true, info.isFreeCourse());
        courseList.setLayoutManager(new LinearLayoutManager(this));
        courseList.setAdapter(courseAdapter);
        courseCount.setText(String.format("共%d章", info.getChapterCount()));
        payPrice.setText(CommonUtils.showCoursePrice((int) info.getTotalPrices()));
        payAmount.setText(CommonUtils.showCoursePrice(((int) info.getTotalPrices())));
        if (info.isFreeCourse()) {
            payPriceLayout.setVisibility(View.GONE);
            findViewById(R.id.actually_pay_price).setVisibility(View.GONE);
        } else {
            payButton.getLayoutParams().width = (int) getResources().getDimension(R.dimen.px220);
        }
        payButton.setVisibility(View.VISIBLE);
        // Posted so the scroll to the top runs after this message, once the new list content has
        // been set.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every tap is ignored while local loading is shown, so a pay request in flight cannot be
        // sent again or have its agreement box changed.
        if (isLocalLoading()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_gotopay) {
            confirmPhoneAndPay();
        } else if (id == R.id.check_pay_contract) {
            toggleContractCheck();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_package_pay);
        EmbedPointReporter.reportPayPageEnter();
        // Missing, unparsable or id-less params close the screen before any view is set up.
        try {
            Gson gson = new Gson();
            String jsonString = getIntent().getStringExtra("params");
            payInfo = gson.fromJson(jsonString, EnterPackagePayInfo.class);
            if (payInfo == null || TextUtils.isEmpty(payInfo.getPackageIds())) {
                finish();
                return;
            }
        } catch (Exception e) {
            finish();
            return;
        }
        // Both values must be set here, because initView reads packageIds and payTypeFilter.
        packageIds = payInfo.getPackageIds();
        payTypeFilter = new ZhikeAlipayChecker();
        initView();
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Drops a pending phone focus or success navigation so neither runs after the activity
            // is gone.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onDismissLocalLoading() {
        stopLocalLoading();
    }

    @Override
    public void onDismissPageLoading() {
        stopPageLoading();
    }

    @Override
    public void onPaySuccess(final String orderId) {
        // After 200 ms it opens the success screen with packageIds as its course ids, the order id
        // and the original from extra, broadcasts message 20036 through the core manager, then
        // closes this screen.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PocketPackagePaySuccessActivity.launch(
                        PocketPackageClassPayActivity.this,
                        packageIds, orderId, getIntent().getStringExtra("from"));
                mNeedFinishFinishAnim = false;
                Message message = Message.obtain();
                message.what = 20036;
                AppEngine.getInstance().getCoreManager().broadcastMessage(message);
                finish();
            }
        }, 200);

    }

    @Override
    public void onShowLocalLoading(String tips) {
        // Made non-cancelable, so the overlay stays until onDismissLocalLoading. Its state gates
        // clicks, row taps and the back tap.
        setLocalLoadingCancelable(false);
        showLocalLoading(tips);
    }

    @Override
    public void onShowToast(String msg) {
        ToastUtils.show(this, msg, 2000);
    }

    @Override
    public void onTryRefreshAgain() {
        loadPackageInfo();
    }

    @Override
    public void onPrepared(String orderId) {
        // Shows the given string as a toast, then closes the screen.
        ToastUtils.show(this, orderId, 1);
        finish();
    }

    /**
     * Reports the leave tap and closes at once while the page is still loading. Otherwise it asks
     * first, reporting "1" if the user leaves and "2" if they stay.
     */
    private void confirmLeave() {
        EmbedPointReporter.reportPayPageTags(packageIds);
        if (isPageLoading()) {
            finish();
            return;
        }
        CommonDialog.showConfirmDialog(this, "提示", "取消", "确定", "尚未开启成功，是否确认离开？",
                new CommandCallback() {
                    @Override
                    public void commandHandler() {
                        EmbedPointReporter.reportPayPageButton(packageIds, "2");
                    }
                },
                new CommandCallback() {
                    @Override
                    public void commandHandler() {
                        EmbedPointReporter.reportPayPageButton(packageIds, "1");
                        finish();
                    }
                });
    }

    /**
     * Builds a dialog with no title that shows the extra text view and cannot be cancelled by back
     * or outside taps. The first button pays again with the phone and payType stored by the last
     * successful validation. The second opens the order detail, and the close button only
     * dismisses.
     */
    private void showUnopenedDialog(String orderId) {
        View view = LayoutInflater.from(this).inflate(com.iflytek.app.zxuilib.R.layout.ui_default_define_dialog_extra_text, null);
        TextView extraText = view.findViewById(com.iflytek.app.zxuilib.R.id.extra_text);
        extraText.setText("小智发现你上次没有开启,去看看吧");
        PocketDefineDialog dialog = new PocketDefineDialog(this);
        dialog.findViewById(com.iflytek.app.zxuilib.R.id.title).setVisibility(View.GONE);
        dialog.setFirstButton("继续开启", new CommandCallback() {
            @Override
            public void commandHandler() {
                super.commandHandler();
                startPay();
            }
        });
        dialog.setSecondButton("去看看", new CommandCallback() {
            @Override
            public void commandHandler() {
                super.commandHandler();
                openOrderDetail(orderId);
            }
        });
        dialog.setCloseButton(true,new CommandCallback() {
            @Override
            public void commandHandler() {
                super.commandHandler();
            }
        });
        dialog.addExtraView(view);
        dialog.setNeedDismiss(true);
        dialog.setCancelable(false);
        dialog.show();
    }


}
