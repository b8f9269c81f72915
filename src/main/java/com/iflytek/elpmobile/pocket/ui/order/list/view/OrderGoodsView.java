/*
 * Renders one goods line of an order: a product name, an optional refund-status label, a time line
 * and a marker shown when isHasFollowTimber is true. The constructor inflates the layout into this
 * view once, and bindData then fills it from a GoodsDetailInfo plus order-level fallbacks passed
 * by the caller. The adapter creates a fresh instance for every goods entry on each bind, so a
 * setter that only ever shows a view never has to reset it.
 */
package com.iflytek.elpmobile.pocket.ui.order.list.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.RefundStatus;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.GoodsDetailInfo;

public class OrderGoodsView extends LinearLayout {

    private Context context;
    private TextView timeText, productName, refundStatusText, timberText;

    public OrderGoodsView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Attaches the layout to this LinearLayout as its parent, so the finds below search the
        // inflated children; this must run before any bind.
        inflate(context, R.layout.pocket_common_order_product_list_item, this);

        timeText = findViewById(R.id.txt_time);
        productName = findViewById(R.id.txt_product_name);
        refundStatusText = findViewById(R.id.txt_refund_status);
        timberText = findViewById(R.id.txt_timber);
    }

    public void bindData(GoodsDetailInfo detailInfo, String defaultName, String productCode, boolean showCreateTime, long createTime) {
        // An empty or null goods name falls back to defaultName, which the adapter fills with the
        // order's product name.
        if (TextUtils.isEmpty(detailInfo.getName())) {
            productName.setText(defaultName);
        } else {
            productName.setText(detailInfo.getName());
        }
        // The label appears only when the stored boolean preference is true; an absent key uses
        // the default false and hides it. Inside that branch, any status other than the three
        // known ones hides it again, and only the first two also mark the label selected.
        if (!PreferenceUtils.getBoolean2("key_pocket_refund_gray_status", false)) {
            refundStatusText.setVisibility(GONE);
        } else {
            refundStatusText.setVisibility(VISIBLE);
            if (detailInfo.getRefundStatus() == RefundStatus.REFUND_APPLYING.getStatus()) {
                refundStatusText.setText("退课申请中");
                refundStatusText.setSelected(true);
            } else if (detailInfo.getRefundStatus() == RefundStatus.APPLY_SUCCESS.getStatus()) {
                refundStatusText.setText("退课申请成功");
                refundStatusText.setSelected(true);
            } else if (detailInfo.getRefundStatus() == RefundStatus.REFUND_SUCCESS.getStatus()) {
                refundStatusText.setText("退课成功");
            } else {
                refundStatusText.setVisibility(GONE);
            }
        }

        // When showCreateTime is false, only a VIDEO goods with a positive productTime gets a time
        // line; otherwise the text is left as inflated.
        if (showCreateTime) {
            timeText.setText("下单时间：" + DateTimeUtils.formatTime(createTime, "yyyy年MM月dd日 HH:mm"));
        } else {
            // 直播课且有开课时间时展示开课时间
            if ("VIDEO".equals(productCode)) {
                if (detailInfo.getProductTime() > 0) {
                    timeText.setText("开课时间：" + DateTimeUtils.formatTime(detailInfo.getProductTime(), "yyyy年MM月dd日 HH:mm"));
                }
            }
        }

        // This only turns the marker on and has no else branch, so reusing one instance for
        // several goods would leave it visible.
        if(detailInfo.isHasFollowTimber()){
            timberText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The adapter calls this to hide the divider on the last goods row of an order.
     */
    public void setDividerVisibility(int visibility){
        findViewById(R.id.divider).setVisibility(visibility);
    }

}
