/*
 * RecyclerView adapter for a single-choice list of items of any type. Each row view stores its
 * position as a tag and uses the adapter as its click listener. A tap reads that tag, records it
 * as the selected position, rebinds all rows to move the highlight and calls the onItemSelected
 * hook; bindItem is the hook for filling a row.
 */
package com.iflytek.elpmobile.ailearning.correction.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.ailearning.R;

import java.util.ArrayList;
import java.util.List;

public class ItemSelectAdapter<T> extends RecyclerView.Adapter<ItemSelectAdapter.ItemSelectViewHolder> implements View.OnClickListener {

    private List<T> items;
    /**
     * -1 means no selection, which getItem turns into null.
     */
    private int selectedPosition = -1;

    public void setList(List<T> list) {
        selectedPosition = -1;
        // A null list is replaced by an empty one, so later reads see an empty list instead of
        // null.
        items = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void setList(List<T> list, int position) {
        // Not range-checked; getSelectedItem returns null for a position outside the list.
        selectedPosition = position;
        items = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public T getItem(int index) {
        if(items != null && index >= 0 && index < items.size()) {
            return items.get(index);
        } else {
            return null;
        }
    }

    public T getSelectedItem() {
        return getItem(selectedPosition);
    }

    @NonNull
    @Override
    public ItemSelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ai_learning_item_select_recycle_view_item, parent, false);
        ItemSelectViewHolder viewHolder = new ItemSelectViewHolder(itemView);
        viewHolder.itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemSelectViewHolder holder, int position) {
        T data = getItem(position);
        // The tag carries the current position to onClick, so it is refreshed on every bind.
        holder.itemView.setTag(position);
        holder.textView.setSelected(selectedPosition == position);
        bindItem(data, holder, position);
    }

    public void bindItem(T data, ItemSelectViewHolder viewHolder, int position) {

    }

    public void onItemSelected(T data, int position) {

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof Integer) {
            int index = (int) v.getTag();
            selectedPosition = index;
            // Rebinds every row so both the old and new rows update; selecting 2 after 0 clears
            // row 0 and highlights row 2.
            notifyDataSetChanged();
            onItemSelected(getItem(index), index);
        }
    }

    public static class ItemSelectViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public ItemSelectViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_content);
        }
    }
}
