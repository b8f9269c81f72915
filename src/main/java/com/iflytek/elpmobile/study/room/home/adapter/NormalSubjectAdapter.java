/*
 * Shows NormalSubjectParams as a row of subject cells, each with a title and an image, spacing the
 * cells through margins chosen by position. Cells are created with the listener set at creation
 * time, and a click reports the view, the adapter position and the model stored at bind time.
 * Images come from HomeModule's loader: the item's image URL when present, otherwise the default
 * home icon as a resource.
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

import com.iflytek.elpmobile.study.room.home.HomeModule;
import com.iflytek.elpmobile.study.room.home.R;
import com.iflytek.elpmobile.study.room.home.modle.NormalSubjectParams;

import java.util.List;

public class NormalSubjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<NormalSubjectParams> items = null;
    private Context context;
    private LayoutInflater inflater = null;
    /**
     * -1 means no selection; only getSelectedItem reads it.
     */
    public int selectedPosition = -1;

    private OnItemClickListener2 itemClickListener;

    public NormalSubjectAdapter(Context context, List<NormalSubjectParams> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public NormalSubjectParams getSelectedItem() {
        // Null for -1 or for an index at or past the size of the list.
        if (-1 == selectedPosition || selectedPosition >= items.size())
            return null;

        return items.get(selectedPosition);
    }

    public void setOnItemClickListener(OnItemClickListener2 itemClickListener) {
        // Holders capture the listener in onCreateViewHolder, so it must be set before the first
        // rows are created to reach them.
        this.itemClickListener = itemClickListener;
    }

    public void setItems(List<NormalSubjectParams> items) {
        // Only stores the list by reference; rows change on screen when the adapter is next
        // notified.
        this.items = items;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameView;
        ImageView iconView;

        private NormalSubjectParams params = null;

        private OnItemClickListener2 itemClickListener;

        public ItemViewHolder(View itemView, OnItemClickListener2 itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            itemView.setOnClickListener(this);
        }

        public void setParams(NormalSubjectParams params) {
            this.params = params;
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getAdapterPosition(), params);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NormalSubjectParams model = items.get(position);
        ItemViewHolder holderSpecial = (ItemViewHolder) holder;
        holderSpecial.setParams(model);
        holderSpecial.nameView.setText(model.getTitle());
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // With several items the first cell gets 32 on the left and 12 on the right, the last gets
        // 32 on the right only, and middle cells 12 on the right, so three items lay out as 32 A
        // 12 B 12 C 32; a single item gets 32 on both sides. setMargins takes pixels.
        if (items.size() > 1) {
            if (position == 0) {
                layoutParams.setMargins(32, 0, 12, 0);
            } else if (position == items.size() - 1) {
                layoutParams.setMargins(0, 0, 32, 0);
            } else {
                layoutParams.setMargins(0, 0, 12, 0);
            }
        } else {
            layoutParams.setMargins(32, 0, 32, 0);
        }
        // Set back on every bind because holders are recycled across positions and would otherwise
        // keep the margins of their previous position.
        holder.itemView.setLayoutParams(layoutParams);
        // 加载图片
        int icon = R.drawable.zxs_home_ic_default_home;
        if (TextUtils.isEmpty(model.getImage())) {
            // Without an image URL the default icon is loaded as a resource and also serves as
            // placeholder and error image.
            HomeModule.getInstance().getImageLoader().loadResourceWithError(icon, icon, holderSpecial.iconView, icon);
        } else {
            HomeModule.getInstance().getImageLoader().loadImageWithError(model.getImage(), icon, holderSpecial.iconView, icon);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // 布局
        View answerItem = inflater.inflate(R.layout.layout_zxs_home_subject_icon_item, viewGroup, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(answerItem, itemClickListener);
        itemViewHolder.iconView = (ImageView) answerItem.findViewById(R.id.app_icon);
        itemViewHolder.nameView = (TextView) answerItem.findViewById(R.id.app_name);

        return itemViewHolder;
    }

    public interface OnItemClickListener2 {
        void onItemClick(View view, int position, NormalSubjectParams params);
    }
}
