/*
 * Shows the shipping state of an order that the launching intent passes whole. onCreate
 * deserializes the OrderInfo and closes the screen at once if it is absent. Otherwise it binds the
 * views, and initData fills the product, goods rows, receiver address and courier header from that
 * object, then asks the presenter for tracking data by shipping code and number. A successful
 * result fills a list adapter that is created on the first result. showNetworkErrorWithRefresh
 * offers a prompt that repeats the same tracking request.
 */
package com.iflytek.elpmobile.pocket.ui.order.list.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.framework.mvp.MvpActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.ListViewCanInScrollView;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.order.list.LogisticsDetailContract;
import com.iflytek.elpmobile.pocket.ui.order.list.model.LogisticsItemListAdapter;
import com.iflytek.elpmobile.pocket.ui.order.list.model.OrderInfo;
import com.iflytek.elpmobile.pocket.ui.order.list.model.OrderLogistics;
import com.iflytek.elpmobile.pocket.ui.order.list.presenter.LogisticsDetailPresenterImpl;

/**
 * Unlike the order detail screen, this screen needs no network call for its header content,
 * because everything except the tracking list comes from the OrderInfo in the intent.
 */
public class LogisticsDetailActivity extends MvpActivity<LogisticsDetailContract.LogisticsDetailView,
        LogisticsDetailContract.LogisticsDetailPresenter> implements LogisticsDetailContract.LogisticsDetailView,
        View.OnClickListener {

    /**
     * Set once in onCreate from the intent. It is non-null whenever initData or the retry prompt
     * reads it.
     */
    private OrderInfo orderInfo;

    private LinearLayout productLayout;
    private ImageView productImage;
    private TextView productName;
    private LinearLayout goodsLayout;

    private TextView receiverName;
    private TextView receiverTel;
    private TextView receiverAddress;

    private TextView logisticsName;
    private TextView logisticsNum;
    private ImageView logisticsImage;

    private ExceptionalSituationPromptView promptView;

    private ListViewCanInScrollView listView;

    /**
     * Created lazily on the first successful tracking result and reused for later results.
     */
    private LogisticsItemListAdapter adapter;

    private ScrollView scrollView;


    /**
     * The extra is read back with getSerializableExtra, so OrderInfo must be Serializable for this
     * to round-trip.
     */
    public static void start(Context context, OrderInfo orderInfo) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, LogisticsDetailActivity.class);
            intent.putExtra("orderInfo", orderInfo);
            context.startActivity(intent);
        }
    }

    /**
     * Requires initView to have run and orderInfo to be non-null, which onCreate guarantees before
     * calling it.
     */
    private void initData() {
        productName.setText(orderInfo.getProductName());
        if ("VIDEO".equals(orderInfo.getProductCode())) {
            productImage.setBackgroundResource(R.drawable.icon_order_zbk);
        } else if ("VIP".equals(orderInfo.getProductCode())) {
            productImage.setBackgroundResource(R.drawable.icon_order_zxb);
        } else if ("ZHITIFEN".equals(orderInfo.getProductCode())) {
            productImage.setBackgroundResource(R.drawable.icon_order_tfb);
        } else {
            productImage.setVisibility(View.GONE);
        }
        if (!CollectionUtils2.isEmpty(orderInfo.getDetails())) {
            OrderGoodsView orderGoodsView;
            for (int i = 0; i < orderInfo.getDetails().size(); i++) {
                orderGoodsView = new OrderGoodsView(this);
                // Passes true for the flag that the order detail screen passes as false. The last
                // row hides its divider, exactly as on that screen.
                orderGoodsView.bindData(orderInfo.getDetails().get(i), orderInfo.getProductName(),
                        orderInfo.getProductCode(), true, orderInfo.getCreateTime());
                if (i == orderInfo.getDetails().size() - 1) {
                    orderGoodsView.setDividerVisibility(View.GONE);
                }
                goodsLayout.addView(orderGoodsView);
            }
        }
        // The receiver fields are filled only when address info is present. Otherwise those views
        // keep their layout text.
        if (orderInfo.getReceiverAddressInfo() != null) {
            receiverName.setText(orderInfo.getReceiverAddressInfo().getReceiver());
            receiverTel.setText(orderInfo.getReceiverAddressInfo().getMobile());
            // Each non-empty region part is followed by two spaces, and the street address is
            // appended last without a check. A province "A", an empty city, a district "C" and an
            // address "D" produce "A  C  D".
            String address = "";
            if (!TextUtils.isEmpty(orderInfo.getReceiverAddressInfo().getProvinceName())) {
                address = address + orderInfo.getReceiverAddressInfo().getProvinceName() + "  ";
            }
            if (!TextUtils.isEmpty(orderInfo.getReceiverAddressInfo().getCityName())) {
                address = address + orderInfo.getReceiverAddressInfo().getCityName() + "  ";
            }
            if (!TextUtils.isEmpty(orderInfo.getReceiverAddressInfo().getDistrictName())) {
                address = address + orderInfo.getReceiverAddressInfo().getDistrictName() + "  ";
            }
            address = address + orderInfo.getReceiverAddressInfo().getAddress();
            receiverAddress.setText(address);
        }
        // Shipping codes "0", "1", "2", "3" and "7" each select a courier icon. Any other code
        // leaves the image as the layout defines it.
        if ("0".equals(orderInfo.getShippingCode())) {
            logisticsImage.setBackgroundResource(R.drawable.icon_shunfeng);
        } else if ("1".equals(orderInfo.getShippingCode())) {
            logisticsImage.setBackgroundResource(R.drawable.icon_yuantong);
        } else if ("2".equals(orderInfo.getShippingCode())) {
            logisticsImage.setBackgroundResource(R.drawable.icon_shentong);
        } else if ("3".equals(orderInfo.getShippingCode())) {
            logisticsImage.setBackgroundResource(R.drawable.icon_yunda);
        } else if ("7".equals(orderInfo.getShippingCode())) {
            logisticsImage.setBackgroundResource(R.drawable.icon_youzheng);
        }
        // A null shipping name shows as an empty value after the label, while the shipping number
        // is concatenated as returned.
        logisticsName.setText("配送方式：" + (orderInfo.getShippingName() != null ?
                orderInfo.getShippingName() : ""));
        logisticsNum.setText("货运单号：" + orderInfo.getShippingNo());
        // The tracking request is sent last, after all locally known content is on screen. The
        // retry prompt repeats it with the same code and number.
        getPresenter().requestLogisticsDetail(LogisticsDetailActivity.this,
                orderInfo.getShippingCode(), orderInfo.getShippingNo());
    }

    /**
     * The prompt view gets a plain white background here, whereas the order detail screen uses a
     * color resource.
     */
    private void initView() {
        productLayout = (LinearLayout) findViewById(R.id.layout_product);
        productImage = (ImageView) findViewById(R.id.img_product);
        productName = (TextView) findViewById(R.id.txt_product_name);
        goodsLayout = (LinearLayout) findViewById(R.id.layout_goods);

        receiverName = (TextView) findViewById(R.id.txt_receiver_name);
        receiverTel = (TextView) findViewById(R.id.txt_receiver_tel);
        receiverAddress = (TextView) findViewById(R.id.txt_receiver_address);

        logisticsName = (TextView) findViewById(R.id.txt_logistics_name);
        logisticsNum = (TextView) findViewById(R.id.txt_logistics_num);
        logisticsImage = (ImageView) findViewById(R.id.img_logistics);

        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);

        listView = (ListViewCanInScrollView) findViewById(R.id.list_view);

        scrollView = (ScrollView) findViewById(R.id.scroll_view);

        promptView.setBGColor(Color.WHITE);
    }

    @NonNull
    @Override
    public LogisticsDetailContract.LogisticsDetailPresenter createPresenter() {
        return new LogisticsDetailPresenterImpl();
    }

    @Override
    public void showNetworkError() {

    }

    /**
     * Shows the load-failed state. Its button repeats the tracking request built from the stored
     * order's shipping fields.
     */
    @Override
    public void showNetworkErrorWithRefresh() {
        if (promptView != null) {
            promptView.showPrompt(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED,
                    "数据获取失败", "刷新",
                    new ExceptionalSituationPromptView.OnPromptClickListener() {
                        @Override
                        public void promptClick() {
                            getPresenter().requestLogisticsDetail(LogisticsDetailActivity.this,
                                    orderInfo.getShippingCode(), orderInfo.getShippingNo());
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
     * The local-loading hooks below are empty, and both state queries return false. The page-level
     * prompt is the only loading indicator.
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

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * finish() followed by return stops initView and initData from running without an order. Only
     * the intent is checked, so a missing extra closes the screen before any view lookup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pocket_activity_container_logistics_detail);

        orderInfo = (OrderInfo) getIntent().getSerializableExtra("orderInfo");
        if (orderInfo == null) {
            finish();
            return;
        }

        initView();

        initData();
    }

    @Override
    public void onGetLogisticsDetailFail(String s) {

    }

    /**
     * The adapter is created and attached only on the first result. Later results only pass new
     * data through setLogistics.
     */
    @Override
    public void onGetLogisticsDetailSuccess(OrderLogistics orderLogistics) {
        if (adapter == null) {
            adapter = new LogisticsItemListAdapter(this);
            listView.setAdapter(adapter);
        }
        adapter.setLogistics(orderLogistics);
    }
}
