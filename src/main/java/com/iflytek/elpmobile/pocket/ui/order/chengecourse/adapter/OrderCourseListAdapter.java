/*
 * Lists an order's goods as OrderGoodsView rows. Each row is created with the shared action
 * listener and bound with the order id, course type and display flags given at construction. When
 * collapsed, the list shows at most the first two goods, and setExpanded switches this and redraws
 * everything. The list is kept by reference, so callers that change it in place call refresh to
 * redraw.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.GoodsDetailInfo;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.view.OrderGoodsView;

import java.util.List;

public class OrderCourseListAdapter extends RecyclerView.Adapter<OrderCourseListAdapter.ViewHolder> {
    private List<GoodsDetailInfo> goodsList ;
    private boolean expanded = true;
    private Context context;
    private final String orderId;
    private final String courseType;
    private final boolean showDiscount;
    private final boolean showTag;
    private final boolean showDivider;
    private final GoodsActionListener actionListener;
    public OrderCourseListAdapter(Context context, List<GoodsDetailInfo> goodsList,boolean expanded, boolean showTag, String orderId, String courseType,boolean showDiscount,boolean showDivider,GoodsActionListener actionListener){
        this.context = context;
        this.expanded = expanded;
        this.goodsList = goodsList;
        this.showTag = showTag;
        this.orderId = orderId;
        this.courseType = courseType;
        this.showDiscount = showDiscount;
        this.actionListener = actionListener;
        this.showDivider = showDivider;
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows. When collapsed, 5 goods give 2 rows and 1 good gives 1 row.
        // When expanded, every good gets a row.
        if(goodsList==null){
            return 0;
        }else if(!expanded){
            if(goodsList.size()>2){
                return 2;
            }else {
                return goodsList.size();
            }
        }
        return goodsList.size();
    }

    /**
     * Returns null rather than throwing when the list is null or the position is at or past its
     * end.
     */
    public GoodsDetailInfo getItem(int position){
        if(goodsList!=null&&goodsList.size()>position){
            return goodsList.get(position);
        }
        return null;
    }

    public void refresh(){
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        View view = holder.itemView;
        if(view instanceof OrderGoodsView){
            OrderGoodsView orderGoodsView = ((OrderGoodsView)view);
            orderGoodsView.bind(orderId,getItem(position),courseType,showDiscount,showTag,showDivider);
            // goodsList can't be null here, because a null list yields no rows. The divider hides
            // only on the last element of the whole list, so when 5 goods are collapsed both
            // visible rows keep their dividers.
            orderGoodsView.setDividerVisibility(position == goodsList.size()-1?View.INVISIBLE:View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored. Every row is a new OrderGoodsView that holds the same action
        // listener.
        OrderGoodsView orderGoodsView= new OrderGoodsView(context,actionListener);
        ViewHolder viewHolder = new ViewHolder(orderGoodsView);
        return viewHolder;
    }

    public void setExpanded(boolean isExpanded){
        expanded = isExpanded;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface GoodsActionListener {
        void onGoodsAction(String orderId,String code);
    }

}
