/*
 * Shows the details of one order, which it fetches by id. onCreate reads the id from the launching
 * intent, binds the views and asks the presenter for the order. The presenter answers through
 * OnRequestOrderDetailSuccess, which fills the product, goods rows, price, payment and shipping
 * sections, or through OnRequestOrderDetailFail, which shows a refresh prompt that repeats the
 * same request with the stored id. Page loading is shown and hidden on the shared prompt view.
 * Tapping the product area opens its internal link and logs an analytics event, and the copy
 * button puts the displayed order number on the clipboard.
 */
package com.iflytek.elpmobile.pocket.ui.order.list.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.mvp.MvpActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.order.list.OrderDetailContract;
import com.iflytek.elpmobile.pocket.ui.order.list.model.OrderInfo;
import com.iflytek.elpmobile.pocket.ui.order.list.presenter.OrderDetailPresenterImpl;

import java.util.HashMap;
import java.util.Map;

public class CommonOrderDetailActivity extends MvpActivity<OrderDetailContract.OrderDetailView,
        OrderDetailContract.OrderDetailPresenter> implements OrderDetailContract.OrderDetailView,
        View.OnClickListener {

    /**
     * Null until a successful response arrives. The product-area click listener is attached only
     * after a non-null order is stored, so the product branch of onClick runs only once data
     * exists.
     */
    private OrderInfo orderInfo;
    /**
     * Kept after onCreate so the refresh prompt can resend the same request.
     */
    private String orderId;

    private LinearLayout layoutProduct;
    private ImageView productImage;
    private TextView productName;
    private LinearLayout goodsLayout;

    private TextView activityDiscount;
    private TextView voucherDiscount;
    private TextView realPrice;

    private TextView orderNum;
    private TextView payTime;
    private TextView payType;
    private TextView copyButton;

    private ExceptionalSituationPromptView promptView;

    private TextView logisticsName;
    private TextView logisticsNum;
    private LinearLayout logisticsLayout;

    /**
     * Does nothing for a null context. The id travels under the "orderId" key, which onCreate
     * reads back.
     */
    public static void start(Context context, String orderId) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, CommonOrderDetailActivity.class);
            intent.putExtra("orderId", orderId);
            context.startActivity(intent);
        }
    }

    /**
     * Must run after setContentView, because every lookup here needs the inflated layout. The
     * callbacks below use these fields without null checks, except for promptView.
     */
    private void initView() {
        layoutProduct = (LinearLayout) findViewById(R.id.layout_product);
        productImage = (ImageView) findViewById(R.id.img_product);
        productName = (TextView) findViewById(R.id.txt_product_name);
        goodsLayout = (LinearLayout) findViewById(R.id.layout_goods);

        activityDiscount = (TextView) findViewById(R.id.txt_activity_discount);
        voucherDiscount = (TextView) findViewById(R.id.txt_voucher_discount);
        realPrice = (TextView) findViewById(R.id.txt_real_price);

        orderNum = (TextView) findViewById(R.id.txt_order_num);
        payTime = (TextView) findViewById(R.id.txt_pay_time);
        payType = (TextView) findViewById(R.id.txt_pay_type);
        copyButton = (TextView) findViewById(R.id.btn_copy);

        logisticsName = (TextView) findViewById(R.id.txt_logistics_name);
        logisticsNum = (TextView) findViewById(R.id.txt_logistics_num);
        logisticsLayout = (LinearLayout) findViewById(R.id.layout_logistics);

        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        promptView.setBGColor(getResources().getColor(R.color.color_f4f5f7));

        copyButton.setOnClickListener(this);
    }

    @NonNull
    @Override
    public OrderDetailContract.OrderDetailPresenter createPresenter() {
        return new OrderDetailPresenterImpl();
    }

    /**
     * Stores the result even when it is null, then returns early and leaves every section as the
     * layout defines it.
     */
    @Override
    public void OnRequestOrderDetailSuccess(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
        if (orderInfo == null) {
            return;
        }
        // The listener is attached here rather than in initView, so taps on the product area
        // before data loads never reach onClick.
        layoutProduct.setOnClickListener(this);
        productName.setText(this.orderInfo.getProductName());
        // The product code picks one of three icons. Any other code, including null, hides the
        // image.
        if ("VIDEO".equals(this.orderInfo.getProductCode())) {
            productImage.setBackgroundResource(R.drawable.icon_order_zbk);
        } else if ("VIP".equals(this.orderInfo.getProductCode())) {
            productImage.setBackgroundResource(R.drawable.icon_order_zxb);
        } else if ("ZHITIFEN".equals(this.orderInfo.getProductCode())) {
            productImage.setBackgroundResource(R.drawable.icon_order_tfb);
        } else {
            productImage.setVisibility(View.GONE);
        }
        // Adds one OrderGoodsView per detail entry and passes false for the flag that the
        // logistics screen passes as true. With three entries, the rows at i = 0, 1 and 2 are
        // added and only the row at i = 2 hides its divider.
        if (!CollectionUtils2.isEmpty(this.orderInfo.getDetails())) {
            OrderGoodsView orderGoodsView;
            for (int i = 0; i < this.orderInfo.getDetails().size(); i++) {
                orderGoodsView = new OrderGoodsView(this);
                orderGoodsView.bindData(this.orderInfo.getDetails().get(i), this.orderInfo.getProductName(),
                        this.orderInfo.getProductCode(), false, this.orderInfo.getCreateTime());
                if (i == this.orderInfo.getDetails().size() - 1) {
                    orderGoodsView.setDividerVisibility(View.GONE);
                }
                goodsLayout.addView(orderGoodsView);
            }
        }
        // The values are concatenated as returned, so an activity reduction of 5 shows as "-￥5"
        // and a real amount of 98 shows as "￥98".
        activityDiscount.setText("-￥" + this.orderInfo.getActivityReduction());
        voucherDiscount.setText("-￥" + this.orderInfo.getVoucherReduction());
        realPrice.setText("￥" + this.orderInfo.getRealAmount());

        orderNum.setText(this.orderInfo.getOrderId());
        payType.setText(this.orderInfo.getPayType());
        // A third-party create time of zero or less hides the whole parent row. Otherwise the time
        // is formatted as "yyyy.MM.dd HH:mm:ss".
        if (this.orderInfo.getThirdCreateTime() <= 0) {
            ((LinearLayout) payTime.getParent()).setVisibility(View.GONE);
        } else {
            payTime.setText(DateTimeUtils.formatTime(this.orderInfo.getThirdCreateTime(),
                    "yyyy.MM.dd HH:mm:ss"));
        }

        // The shipping block is shown only when the order reports logistics, and it is explicitly
        // hidden otherwise.
        if (this.orderInfo.isHasLogistics()) {
            logisticsLayout.setVisibility(View.VISIBLE);
            logisticsName.setText(this.orderInfo.getShippingName());
            logisticsNum.setText(this.orderInfo.getShippingNo());
        } else {
            logisticsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The failure message is ignored, and the same retry prompt is shown for every failure.
     */
    @Override
    public void OnRequestOrderDetailFail(String msg) {
        showNetworkErrorWithRefresh();
    }

    @Override
    public void showNetworkError() {

    }

    /**
     * The prompt's button re-requests the order with the id read in onCreate.
     */
    @Override
    public void showNetworkErrorWithRefresh() {
        if (promptView != null) {
            promptView.showTextWithImageAndButton("网络异常",
                    R.drawable.excepion_network_error, "刷新",
                    new ExceptionalSituationPromptView.OnPromptClickListener() {
                        @Override
                        public void promptClick() {
                            getPresenter().requestOrderDetail(CommonOrderDetailActivity.this, orderId);
                        }
                    });
        }
    }

    @Override
    public void showPageLoading() {
        if (promptView != null) {
            promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        }
    }

    @Override
    public void stopPageLoading() {
        if (promptView != null) {
            promptView.hidePrompt();
        }
    }

    /**
     * The local-loading hooks below are empty, and both state queries return false. Only the
     * page-level prompt is used on this screen.
     */
    @Override
    public boolean isPageLoading() {
        return false;
    }

    @Override
    public void setShowPageLoading(boolean b) {

    }

    @Override
    public void showLocalLoading(String s) {

    }

    @Override
    public void stopLocalLoading() {

    }

    @Override
    public boolean isLocalLoading() {
        return false;
    }

    @Override
    public void setLocalLoadingCancelable(boolean b) {

    }

    /**
     * Routes clicks by view id. Only the product area and the copy button are registered with this
     * listener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_product) {
            // The internal link is dispatched only when it is non-empty. The analytics report
            // below is sent either way, tagged with the product name.
            if (!TextUtils.isEmpty(orderInfo.getInternalLink())) {
                PlugManager.getInstance().dispatchJsonDefault(this, orderInfo.getInternalLink());
            }
            Map<String, String> map = new HashMap<>();
            map.put("tagName", orderInfo.getProductName());
            LogInfoClient.getInstance().report(LogModule.Module.APPMINE.moduleName,
                    "1017", map);
        } else if (v.getId() == R.id.btn_copy) {
            ClipboardManager clipboardManager =
                    (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the trimmed text shown in the order-number view, which is whatever
            // OnRequestOrderDetailSuccess wrote there.
            ClipData clipData = ClipData.newPlainText("Label", orderNum.getText().toString().trim());
            clipboardManager.setPrimaryClip(clipData);
            ToastUtils.showToast(this, "已复制到剪贴板", 1);
        }
    }

    /**
     * Sets the layout, reads the id, binds the views and only then requests data, so the callbacks
     * always find bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pocket_activity_common_order_detail);

        orderId = getIntent().getStringExtra("orderId");

        initView();

        getPresenter().requestOrderDetail(this, orderId);
    }
}
