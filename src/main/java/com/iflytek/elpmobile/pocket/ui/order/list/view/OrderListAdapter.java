/*
 * Feeds a RecyclerView of orders whose backing list mixes real OrderInfo entries with two marker
 * beans: an empty-state bean and a trailing no-more footer. appendOrders and showEmpty change that
 * list and call notifyDataSetChanged. getItemViewType maps each bean's class to a view type,
 * onCreateViewHolder inflates the matching layout and onBindViewHolder fills it. Order rows store
 * their position as a view tag, and the adapter, acting as click listener, reads that tag back to
 * open a detail screen, an internal link or logistics. Countdown ticks are applied only while the
 * ActiveChecker reports active.
 */
package com.iflytek.elpmobile.pocket.ui.order.list.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.PocketOrderDetailActivity;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.PocketStudyRouteOrderDetailActivity;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.DetailOrderInfo;
import com.iflytek.elpmobile.pocket.ui.order.list.OrderCountdownHelper;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.GoodsDetailInfo;
import com.iflytek.elpmobile.pocket.ui.order.list.model.OrderBean;
import com.iflytek.elpmobile.pocket.ui.order.list.model.OrderInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The same instance is the click listener for every order row and the countdown callback, so both
 * work against the shared items list.
 */
public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, OrderCountdownHelper.Callback2 {

    /**
     * These three constants are what getItemViewType returns and what onCreateViewHolder switches
     * on; anything else maps to -1.
     */
    public static final int TYPE_ORDER = 0;
    public static final int TYPE_NO_MORE = 1;
    public static final int TYPE_EMPTY = 2;
    private Context context;
    private List<OrderBean> items = new ArrayList<>();
    private OrderCountdownHelper listener;
    private List<Long> countdownTimes = new ArrayList<>();
    /**
     * May be null; onTick treats a null checker as inactive and ignores the tick.
     */
    private final ActiveChecker checker;

    public OrderListAdapter(Context context, ActiveChecker checker) {
        this.checker = checker;
        this.context = context;
    }

    private List<Long> buildCountdowns(List<OrderInfo> orders) {
        for (OrderBean bean : orders) {
            if (bean instanceof OrderInfo) {
                // 半小时（毫秒）
                countdownTimes.add(1800000L);
            }
        }
        return countdownTimes;
    }

    private void bindOrderItem(OrderViewHolder holder, OrderInfo info, int position) {
        // Only the first row shows the top spacer view.
        if (position == 0) {
            holder.topView.setVisibility(View.VISIBLE);
        } else {
            holder.topView.setVisibility(View.GONE);
        }
        String orderStatus;
        // Selection and the amount label are reset on every bind because holders are recycled.
        // WAIT marks the status selected and keeps the payable wording, PAYED switches to the paid
        // wording, and every other status is shown as cancelled.
        holder.orderStatusText.setSelected(false);
        String keyName = "应付";
        if (info.getOrderStatus() == DetailOrderInfo.OrderStatus.WAIT.getStatus()) {
            orderStatus = "待支付";
            holder.orderStatusText.setSelected(true);
        } else if (info.getOrderStatus() == DetailOrderInfo.OrderStatus.PAYED.getStatus()) {
            orderStatus = "已支付";
            holder.orderStatusText.setSelected(false);
            keyName = "实付";
        } else {
            orderStatus = "已取消";
        }
        holder.orderStatusText.setText(orderStatus);
        // The unpaid panel is visible only for orders in the WAIT status.
        holder.noPayLayout.setVisibility(info.getOrderStatus() == OrderInfo.OrderStatus.WAIT.getStatus() ? View.VISIBLE : View.GONE);

        // Both listeners are this adapter; onClick tells them apart by view id and finds the order
        // through the position tag set in onBindViewHolder.
        holder.rootLayout.setOnClickListener(this);
        holder.productLayout.setOnClickListener(this);

        holder.productName.setText(info.getProductName());
        // The pattern matches runs of digits and dots, so for a text such as the payable label
        // followed by "￥12.50" it covers 12.50; that pattern and the px30 size go to
        // StringUtils.sizeAndBoldMatches.
        String text = keyName + "：￥" + info.getRealAmount();
        SpannableString ss = StringUtils.sizeAndBoldMatches(
                context, text,
                context.getResources().getDimensionPixelSize(R.dimen.px30),
                "[0-9]*[\\.]*[0-9]*");
        holder.totalPriceText.setText(ss);

        // The image is made visible first because a recycled holder may have hidden it for an
        // earlier order with an unknown product code. Among VIDEO orders, those whose bizSource is
        // studyRoutePackage get a separate icon.
        holder.productImage.setVisibility(View.VISIBLE);
        if ("VIDEO".equals(info.getProductCode())) {
            if(StringUtils.equalsSafe(info.getBizSource(), "studyRoutePackage")){//学习规划计划
                holder.productImage.setBackgroundResource(R.drawable.icon_order_xxgh);
            }else{
                holder.productImage.setBackgroundResource(R.drawable.icon_order_zbk);
            }
        } else if ("VIP".equals(info.getProductCode())) {
            holder.productImage.setBackgroundResource(R.drawable.icon_order_zxb);
        } else if ("ZHITIFEN".equals(info.getProductCode())) {
            holder.productImage.setBackgroundResource(R.drawable.icon_order_tfb);
        } else {
            holder.productImage.setVisibility(View.GONE);
        }

        // Goods rows are rebuilt on each bind: old children are removed, and one new
        // OrderGoodsView is added per detail. Each is built with showCreateTime true, so every row
        // shows the order creation time, and only the last one hides its divider. Null or empty
        // details leave the container empty.
        holder.goodsLayout.removeAllViews();
        if (!CollectionUtils2.isEmpty(info.getDetails())) {
            for (int i = 0; i < info.getDetails().size(); i++) {
                OrderGoodsView orderGoodsView = new OrderGoodsView(context);
                orderGoodsView.bindData(info.getDetails().get(i), info.getProductName(), info.getProductCode(), true, info.getCreateTime());
                if (i == info.getDetails().size() - 1) {
                    orderGoodsView.setDividerVisibility(View.GONE);
                }
                holder.goodsLayout.addView(orderGoodsView);
            }
        }
        // The listener is set only when the button is shown; a hidden button cannot be tapped.
        if (info.isHasLogistics()) {
            holder.logisticsButton.setVisibility(View.VISIBLE);
            holder.logisticsButton.setOnClickListener(this);
        } else {
            holder.logisticsButton.setVisibility(View.GONE);
        }
    }

    /**
     * The fragment's checker returns false unless scrolling is idle, so ticks arriving during a
     * drag or fling are dropped. An accepted tick replaces the stored times and rebinds the whole
     * list.
     */
    @Override
    public void onTick(List<Long> times) {
        if (checker != null && checker.isActive()) {
            countdownTimes = times;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return CollectionUtils2.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list or an unknown bean class yields -1.
        if (CollectionUtils2.isEmpty(items)) {
            return -1;
        }

        OrderBean item = items.get(position);
        if (item instanceof OrderInfo) {
            return TYPE_ORDER;
        }
        if (item instanceof NoMoreInfo) {
            return TYPE_NO_MORE;
        }

        if (item instanceof OrderEmptyInfo) {
            return TYPE_EMPTY;
        }

        return -1;
    }

    public void appendOrders(boolean refresh, List<OrderInfo> orders, boolean isLastPage) {
        // A refresh that brings no orders leaves the current list untouched. A refresh with orders
        // replaces the list, and a non-refresh call appends to it. When isLastPage is true a
        // NoMoreInfo footer follows the new orders. Example: with 10 orders shown, a load-more
        // returning 5 with isLastPage set gives 15 orders plus the footer, so 16 items.
        if (refresh && CollectionUtils2.isEmpty(orders)) {
            return;
        }
        if (refresh && !CollectionUtils2.isEmpty(orders)) {
            items.clear();
        }
        items.addAll(orders);
        if (isLastPage) {
            NoMoreInfo noMoreInfo = new NoMoreInfo();
            items.add(noMoreInfo);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces everything, including any footer, with one empty-state bean, so getItemCount
     * becomes 1.
     */
    public void showEmpty() {
        items.clear();
        items.add(new OrderEmptyInfo());
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (holder == null) {
            return;
        }

        // Dispatch goes by the holder's type, then rechecks both the holder class and the bean at
        // that position, so a mismatched pair is skipped instead of cast.
        int itemViewType = holder.getItemViewType();
        switch (itemViewType) {

            case TYPE_EMPTY:
                if (holder instanceof EmptyViewHolder) {
                    if (items.get(position) instanceof OrderEmptyInfo) {
                        EmptyViewHolder viewHolder = (EmptyViewHolder) holder;
                        viewHolder.image.setBackgroundResource(R.drawable.pocket_ic_order_list_empty);
                        viewHolder.promptText.setText("你还没有相关订单哦~");
                        viewHolder.jumpButton.setVisibility(View.GONE);
                    }
                }
                break;

            case TYPE_NO_MORE:
                if (holder instanceof NoMoreViewHolder) {
                    if (items.get(position) instanceof NoMoreInfo) {
                        NoMoreViewHolder viewHolder = (NoMoreViewHolder) holder;
                        viewHolder.noMoreLayout.setVisibility(View.VISIBLE);
                        viewHolder.noMoreText.setText("- 没有更多的订单了 -");
                    }
                }
                break;

            case TYPE_ORDER:
                if (holder instanceof OrderViewHolder) {
                    OrderViewHolder viewHolder = (OrderViewHolder) holder;
                    if (items.get(position) instanceof OrderInfo) {
                        OrderInfo info = (OrderInfo) items.get(position);
                        // The position is written into the holder and tagged on all three
                        // clickable views before binding, so onClick can map any of them back into
                        // items.
                        viewHolder.position = position;
                        viewHolder.productLayout.setTag(position);
                        viewHolder.logisticsButton.setTag(position);
                        viewHolder.rootLayout.setTag(position);
                        bindOrderItem(viewHolder, info, position);
                    }
                }
                break;
            default:
        }

    }

    @Override
    public void onClick(View v) {
        // Row tap: VIDEO orders open one of two detail screens depending on bizSource, every other
        // product code opens the common detail screen, and the same analytics event is reported in
        // each case.
        if (v.getId() == R.id.layout_root) {
            // The tag holds the position from the last bind; the cast unboxes the Integer set in
            // onBindViewHolder.
            int position = (int) v.getTag();
            OrderBean orderBean = items.get(position);
            if (orderBean instanceof OrderInfo) {
                OrderInfo orderInfo = (OrderInfo) orderBean;
                if (StringUtils.equalsSafe("VIDEO", orderInfo.getProductCode())) {
                    if(StringUtils.equalsSafe(orderInfo.getBizSource(), "studyRoutePackage")){//学习规划计划
                        PocketStudyRouteOrderDetailActivity.launch(context, orderInfo.getOrderId(), false);
                    }else{
                        PocketOrderDetailActivity.launch(context, orderInfo.getOrderId(), false);
                    }
                } else {
                    CommonOrderDetailActivity.start(context, orderInfo.getOrderId());
                }
                LogInfoClient.getInstance().report(LogModule.Module.APPMINE.moduleName, "1018", null);
            }
        } else if (v.getId() == R.id.layout_product) {
            int position = (int) v.getTag();
            OrderBean orderBean = items.get(position);
            if (orderBean instanceof OrderInfo) {
                OrderInfo orderInfo = (OrderInfo) orderBean;
                // A product-area tap dispatches the internal link only for non-VIDEO orders with a
                // non-empty link, but the analytics event carrying the product name is reported
                // either way.
                if (!TextUtils.isEmpty(orderInfo.getInternalLink()) && !StringUtils.equalsSafe("VIDEO", orderInfo.getProductCode())) {
                    PlugManager.getInstance().dispatchJsonDefault(context, orderInfo.getInternalLink());
                }
                Map<String, String> params = new HashMap<>();
                params.put("tagName", orderInfo.getProductName());
                LogInfoClient.getInstance().report(LogModule.Module.APPMINE.moduleName, "1017", params);
            }
        } else if (v.getId() == R.id.btn_logistics) {
            int position = (int) v.getTag();
            OrderBean orderBean = items.get(position);
            if (orderBean instanceof OrderInfo) {
                LogisticsDetailActivity.start(context, (OrderInfo) orderBean);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        switch (viewType) {
            case TYPE_ORDER:
                View mainView = LayoutInflater.from(context).inflate(R.layout.pocket_commo_order_list_item, parent, false);
                vh = new OrderViewHolder(mainView);
                break;
            case TYPE_NO_MORE:
                View footView = LayoutInflater.from(context).inflate(R.layout.pocket_list_no_more, parent, false);
                vh = new NoMoreViewHolder(footView);
                break;
            case TYPE_EMPTY:
                View emptyView = LayoutInflater.from(context).inflate(R.layout.pocket_common_order_list_empty_layout, parent,false);
                vh = new EmptyViewHolder(emptyView);
                break;
            default:

        }
        return vh;
    }

    /**
     * These marker beans carry no data; only their class matters to getItemViewType and
     * onBindViewHolder.
     */
    class OrderEmptyInfo extends OrderBean {

    }

    class NoMoreInfo extends OrderBean {

    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView promptText;
        private TextView jumpButton;


        public EmptyViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_empty_picture);
            promptText = itemView.findViewById(R.id.txt_empty_prompt);
            jumpButton = itemView.findViewById(R.id.txt_empty_jump_pay_course);
        }
    }

    /**
     * bindOrderItem reads these fields directly; position mirrors the tag set on the clickable
     * views.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout noPayLayout;
        public TextView validTimeButton;
        ImageView productImage;
        TextView productName, orderStatusText, totalPriceText, logisticsButton;
        LinearLayout goodsLayout, rootLayout, productLayout;
        TextView goPayButton;
        int position;

        View topView;

        public OrderViewHolder(View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.img_product);
            productName = itemView.findViewById(R.id.txt_product_name);
            orderStatusText = itemView.findViewById(R.id.tv_order_status);
            totalPriceText = itemView.findViewById(R.id.txt_total_price);
            logisticsButton = itemView.findViewById(R.id.btn_logistics);
            goodsLayout = itemView.findViewById(R.id.layout_goods);
            rootLayout = itemView.findViewById(R.id.layout_root);
            productLayout = itemView.findViewById(R.id.layout_product);

            noPayLayout = itemView.findViewById(R.id.no_pay_layout);
            validTimeButton = itemView.findViewById(R.id.btn_order_valid_time);
            goPayButton = itemView.findViewById(R.id.btn_order_gopay);

            topView = itemView.findViewById(R.id.item_top_view);
        }
    }

    class NoMoreViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout noMoreLayout;
        TextView noMoreText;

        public NoMoreViewHolder(View itemView) {
            super(itemView);
            noMoreLayout = itemView.findViewById(R.id.no_more_layout);
            noMoreText = itemView.findViewById(R.id.txt_plan_course_name);
        }
    }

    /**
     * Lets the host veto countdown rebinds; the fragment answers with its scroll-idle flag.
     */
    public interface ActiveChecker {

        boolean isActive();
    }

}
