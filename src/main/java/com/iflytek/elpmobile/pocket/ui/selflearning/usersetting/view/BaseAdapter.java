/*
 * Generic RecyclerView adapter base that holds a public item list and gives a count and a lookup
 * that both tolerate a missing list. View holder creation and binding are left empty.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.usersetting.view;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public List<T> items;

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {

    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty instead of failing.
        return items == null ? 0 : items.size();
    }

    /**
     * A null argument is replaced with a new empty list, while a non-null list is kept by
     * reference and not copied; after either branch the whole view is refreshed.
     */
    public void setList(@Nullable List<T> items) {
        if (null == items) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null for a missing list or for an index outside 0..size-1 instead of throwing.
     */
    public T get(int i) {
        if (items != null && i >= 0 && i < items.size()) {
            return items.get(i);
        }
        return null;
    }
}
