/*
 * Generic adapter that shows a flat list of compositions in one row type, built through
 * CompositionViewHolder. Each row stores its position as a view tag at bind time. The shared click
 * listener reads that tag back, runs the onItemClick hook and opens the detail screen. Subclasses
 * can fill in onBindItem and onItemClick, both empty here.
 */
package com.iflytek.elpmobile.ailearning.correction.view.composition;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.ailearning.correction.composition.CompositionDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class EnglishCompositionAdapter<T extends EnglishComposition> extends RecyclerView.Adapter<CompositionViewHolder> implements View.OnClickListener{

    private List<T> items;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public List<T> getList() {
        return items;
    }

    public void  addItems(List<T> data) {
        if (data != null && data.size() != 0) {
            if (items == null) {
                items = new ArrayList<>();
            }
            // The old size is taken before adding so the notified range starts at the first new
            // row: with 3 items and 2 added, rows 3 and 4 are reported as inserted.
            int itemCount = getItemCount();
            items.addAll(data);
            notifyItemRangeInserted(itemCount, data.size());
        }
    }

    public T getItem(int position) {
        return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public void onBindViewHolder(@NonNull CompositionViewHolder viewHolder, int position) {
        T item = getItem(position);
        viewHolder.itemView.setTag(position);
        viewHolder.bind(item);
        onBindItem(item, viewHolder, position);
    }

    public void onBindItem(T item, CompositionViewHolder viewHolder, int position) {

    }

    @NonNull
    @Override
    public CompositionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        CompositionViewHolder viewHolder = CompositionViewHolder.create(viewGroup);
        viewHolder.itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onClick(View v) {
        // Only row views tagged in onBindViewHolder carry an Integer tag, so other views are
        // ignored.
        if (v.getTag() instanceof Integer) {
            int position = (int) v.getTag();
            onItemClick(getItem(position), position);
            CompositionDetailActivity.start(v.getContext(), getItem(position), "2");
        }
    }

    public void onItemClick(T item, int position) {

    }

    public void setList(List<T> list) {
        // The given list is kept itself, not copied, so later addItems calls append into the
        // caller's list; null becomes an empty list.
        items = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }
}
