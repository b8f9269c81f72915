/*
 * A simplified order row for package goods that shows only a name and the package properties, with
 * no refund or change actions. It is inflated once in the constructor and filled by bindData.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.GoodsDetailInfo;

public class OrderPackageGoodsView extends LinearLayout {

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

    public OrderPackageGoodsView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        inflate(context, R.layout.pocket_order_package_goods_list_item, OrderPackageGoodsView.this);
        timeView = (TextView) findViewById(R.id.txt_time);
        productNameView = (TextView) findViewById(R.id.txt_product_name);
    }

    /**
     * An empty goods name falls back to defaultGoodsName. Empty package properties leave timeView
     * unchanged, so a reused row keeps its earlier text. setDividerVisibility expects a View
     * visibility constant.
     */
    public void bindData(GoodsDetailInfo goodsInfo, String defaultGoodsName) {
        if (TextUtils.isEmpty(goodsInfo.getName())) {
            productNameView.setText(defaultGoodsName);
        } else {
            productNameView.setText(goodsInfo.getName());
        }
        if (!TextUtils.isEmpty(goodsInfo.getPackageProperties())) {
            timeView.setText(goodsInfo.getPackageProperties());
        }
    }

    public void setDividerVisibility(int visibility) {
        findViewById(R.id.divider).setVisibility(visibility);
    }
}
