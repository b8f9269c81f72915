/*
 * Binds a list of ModuleCooperationParams to icon cells in a RecyclerView, each showing the item's
 * title and an image. onCreateViewHolder inflates the cell and gives its holder the click listener
 * set at that moment; onBindViewHolder stores the model in the holder, so a click reports the
 * view, the adapter position and that model. Images are loaded through HuiXueModule's loader, from
 * the remote image when one is given and otherwise from the item's local resource, with the
 * default home icon as placeholder and error image.
 */
package com.iflytek.elpmobile.study.room.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.huixue.HuiXueModule;
import com.iflytek.elpmobile.study.room.home.R;
import com.iflytek.elpmobile.study.room.home.modle.ModuleCooperationParams;

import java.util.List;

public class AppsIconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ModuleCooperationParams> items = null;
    private Context context;
    private LayoutInflater inflater = null;
    /**
     * Index read by getSelectedItem; -1 means nothing selected, and the adapter itself never
     * changes it.
     */
    public int selectedPosition = -1;

    private OnItemClickListener itemClickListener;

    public AppsIconAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public AppsIconAdapter(Context context, List<ModuleCooperationParams> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list, as after the one-argument constructor, counts as empty.
        return items != null ? items.size() : 0;
    }

    public ModuleCooperationParams getSelectedItem() {
        // Returns null for -1 or an index at or past the end, for example 5 with 3 items; the list
        // must be set before this is called.
        if (-1 == selectedPosition || selectedPosition >= items.size())
            return null;

        return items.get(selectedPosition);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        // Holders capture the listener when they are created, so a listener set later reaches only
        // holders created after this call.
        this.itemClickListener = itemClickListener;
    }

    public void setItems(List<ModuleCooperationParams> items) {
        this.items = items;
        // The list is kept by reference and every row is redrawn.
        notifyDataSetChanged();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameView;
        ImageView iconView;

        private ModuleCooperationParams params = null;

        private OnItemClickListener itemClickListener;

        public ItemViewHolder(View itemView, OnItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            itemView.setOnClickListener(this);
        }

        public void setParams(ModuleCooperationParams params) {
            this.params = params;
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current position, which can be -1 (NO_POSITION)
            // while the row is being removed.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getAdapterPosition(), params);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ModuleCooperationParams model = items.get(position);
        ItemViewHolder holderSpecial = (ItemViewHolder) holder;
        holderSpecial.setParams(model);
        holderSpecial.nameView.setText(model.getTitle());
        // 加载图片
        int icon = R.drawable.zxs_home_ic_default_home;
        // An empty or null image URL falls back to the local resource; in both branches the
        // default icon shows while loading and on error.
        if (TextUtils.isEmpty(model.getImage())) {
            HuiXueModule.getInstance().getMImageLoader().loadResourceWithError(model.getLocalImage(),
                    icon, holderSpecial.iconView, icon);
        } else {
            HuiXueModule.getInstance().getMImageLoader().loadImageWithError(model.getImage(),
                    icon, holderSpecial.iconView, icon);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // 布局
        View answerItem = inflater.inflate(R.layout.layout_zxs_home_cion_item, viewGroup, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(answerItem, itemClickListener);
        itemViewHolder.iconView = (ImageView) answerItem.findViewById(R.id.app_icon);
        itemViewHolder.nameView = (TextView) answerItem.findViewById(R.id.app_name);

        return itemViewHolder;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ModuleCooperationParams params);
    }
}
