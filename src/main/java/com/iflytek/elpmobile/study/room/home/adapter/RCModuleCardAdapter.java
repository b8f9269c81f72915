/*
 * Shows NormalSubjectParams as cover cards in a RecyclerView. The click listener is fixed at
 * construction and passed to every holder, which reports the view, the adapter position and the
 * model stored at bind time. setItems replaces the list and redraws all cards, and binding loads
 * each cover through HomeModule's loader with a default cover as placeholder.
 */
package com.iflytek.elpmobile.study.room.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.study.room.home.HomeModule;
import com.iflytek.elpmobile.study.room.home.R;
import com.iflytek.elpmobile.study.room.home.modle.NormalSubjectParams;

import java.util.List;

public class RCModuleCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<NormalSubjectParams> items = null;
    private LayoutInflater inflater = null;
    /**
     * -1 means no selection; only getSelectedItem reads it.
     */
    public int selectedPosition = -1;

    private OnItemClickListener2 itemClickListener;

    public RCModuleCardAdapter(Context context, OnItemClickListener2 itemClickListener) {
        this.itemClickListener = itemClickListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // The list is null until setItems is called, so the adapter starts empty.
        return items != null ? items.size() : 0;
    }

    public NormalSubjectParams getSelectedItem() {
        // Null for -1 or an index at or past the end; setItems must have been called first.
        if (-1 == selectedPosition || selectedPosition >= items.size())
            return null;

        return items.get(selectedPosition);
    }

    public void setItems(List<NormalSubjectParams> items) {
        this.items = items;
        // The list is kept by reference, so later edits to it appear only after another notify.
        notifyDataSetChanged();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        ImageView coverView;
        RelativeLayout rootView;

        private NormalSubjectParams params = null;

        /**
         * Final, because the listener given to the adapter constructor is the only one a holder
         * ever uses.
         */
        private final OnItemClickListener2 itemClickListener;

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
        // The default cover stays as placeholder until the image loads.
        HomeModule.getInstance().getImageLoader().loadImageWithPlaceholder(model.getImage(),
                R.drawable.zsx_ic_rc_module_defult_cover, holderSpecial.coverView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // 布局
        View answerItem = inflater.inflate(R.layout.layout_zxs_rc_module_item, viewGroup, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(answerItem, itemClickListener);
        itemViewHolder.rootView = (RelativeLayout) answerItem.findViewById(R.id.module_root);
        itemViewHolder.titleView = (TextView) answerItem.findViewById(R.id.tv_name);
        itemViewHolder.coverView = (ImageView) answerItem.findViewById(R.id.img_cover);
        return itemViewHolder;
    }

    public interface OnItemClickListener2 {
        void onItemClick(View view, int position, NormalSubjectParams params);
    }
}
