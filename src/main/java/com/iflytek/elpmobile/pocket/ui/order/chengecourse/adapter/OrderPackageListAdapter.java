/*
 * Lists the goods inside a package as OrderPackageGoodsView rows, binding each with its item and
 * the package name fixed at construction. Row counting, collapsing and the last-row divider follow
 * the same rules as the order course list. setExpanded toggles between showing two rows and
 * showing every row. refresh redraws after the held list changes in place.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.GoodsDetailInfo;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.view.OrderPackageGoodsView;

import java.util.List;

public class OrderPackageListAdapter extends RecyclerView.Adapter<OrderPackageListAdapter.ViewHolder> {
    private List<GoodsDetailInfo> goodsList ;
    private boolean expanded = true;
    private Context context;
    private final String packageName;

    public OrderPackageListAdapter(Context context, List<GoodsDetailInfo> goodsList, boolean expanded, String packageName){
        this.context = context;
        this.expanded = expanded;
        this.goodsList = goodsList;
        this.packageName = packageName;
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows. Collapsed with 4 goods it gives 2 rows, and with 2 or fewer it
        // gives all of them. Expanded shows the full size.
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
     * Returns null when the list is null or the position is at or past its end.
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
        if(view instanceof OrderPackageGoodsView){
            OrderPackageGoodsView orderGoodsView = ((OrderPackageGoodsView)view);
            orderGoodsView.bindData(getItem(position),packageName);
            // A null list never reaches this bind, since the count is 0. When collapsed, the
            // visible rows are never the list's last element, so their dividers stay visible.
            orderGoodsView.setDividerVisibility(position == goodsList.size()-1?View.INVISIBLE:View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        OrderPackageGoodsView orderGoodsView= new OrderPackageGoodsView(context);
        ViewHolder viewHolder = new ViewHolder(orderGoodsView);
        return viewHolder;
    }

    /**
     * Changes the count rule and calls notifyDataSetChanged, so every row is rebound and the count
     * is asked again.
     */
    public void setExpanded(boolean isExpanded){
        expanded = isExpanded;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
