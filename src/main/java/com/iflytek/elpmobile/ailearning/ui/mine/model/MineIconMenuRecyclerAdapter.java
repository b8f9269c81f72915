/*
 * Shows the mine page menu as a RecyclerView built from MineSectionModelInfo entries. Each row is
 * inflated in onCreateViewHolder and bound in onBindViewHolder with the entry's title and an icon
 * loaded through ImageLoadUtils. A fixed title-to-drawable map picks the fallback image. A click
 * goes from the item view to its holder, which passes the position and the bound entry to the
 * OnItemClickListener2 captured when that holder was created.
 */
package com.iflytek.elpmobile.ailearning.ui.mine.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.framework.utils.ImageLoadUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineIconMenuRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private final int columnCount = 4;

    private Context context = null;
    private List<MineSectionModelInfo> sections = null;
    private LayoutInflater inflater = null;
    private OnItemClickListener2 listener;   // item 点击事件

    private Map<String, Integer> iconMap = new HashMap<>();

    public MineIconMenuRecyclerAdapter(Context context, List<MineSectionModelInfo> sections){
        this.context = context;
        this.sections = sections;

        this.inflater = LayoutInflater.from(context);

        // 图标与模型名称要对应
        iconMap.put("学习中心",R.drawable.icon_mine_menu_course);
        iconMap.put("我的知学宝",R.drawable.icon_mine_menu_zxb);
        iconMap.put("我的订单",R.drawable.icon_mine_menu_order);
        iconMap.put("我的代金券",R.drawable.icon_mine_menu_voucher);

    }

    @Override
    public int getItemCount() {
        return sections != null ? sections.size() : 0;
    }

    /**
     * The listener is copied into each holder when the holder is created, so set it before rows
     * are laid out; holders created earlier keep the listener they were given.
     */
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list and redraws every row. Passing null shows zero items, because getItemCount
     * treats null as empty.
     */
    public void setSections(List<MineSectionModelInfo> sections) {
        this.sections = sections;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MineSectionModelInfo itemModel = sections.get(position);
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        viewHolder.setInfo(itemModel);
        viewHolder.name.setText(itemModel.getTitle());

        int defaultImageId;
        // The containsKey check guards the unboxing of get. For example, the title "我的订单" picks
        // icon_mine_menu_order, while an unmapped title picks ic_default_home; either id is handed
        // to createDefaultOptions.
        defaultImageId = iconMap.containsKey(itemModel.getTitle())
                ? iconMap.get(itemModel.getTitle()) : R.drawable.ic_default_home;

        ImageLoadUtils.displayImage3(itemModel.getIcon(), viewHolder.icon,
                ImageLoadUtils.createDefaultOptions(defaultImageId));
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_mine_icon_menu_item, parent,false);
        ItemViewHolder holder = new ItemViewHolder(view, listener);
        holder.icon = (ImageView) view.findViewById(R.id.img_icon);
        holder.name = (TextView) view.findViewById(R.id.img_name );
        return holder;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private MineSectionModelInfo info = null;  // item 数据对象
        private OnItemClickListener2 listener;
        ImageView icon = null;
        TextView name = null;

        public ItemViewHolder(View itemView, OnItemClickListener2 listener) {
            super(itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        /**
         * Runs on every bind, so a recycled holder reports the entry of its current row, not the
         * entry it was first created for.
         */
        public void setInfo(MineSectionModelInfo info) {
            this.info = info;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onItemClick(view, getAdapterPosition(), this.info);
            }
        }
    }


    public interface OnItemClickListener2 {
        void onItemClick(View view, int position, MineSectionModelInfo info);
    }

}
