/*
 * Generic RecyclerView adapter base that keeps the item list, reports its size and gives
 * bounds-checked access to items.
 */
package com.iflytek.elpmobile.framework.ui.usersetting.view;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BaseAdapter <T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public List<T> items;

    /**
     * Returns null for a null list or an index out of range. With three items, get(3) and get(-1)
     * both give null.
     */
    public T get(int index) {
        if (items == null)
            return null;
        if (index >= 0 && index < items.size())
            return items.get(index);
        return null;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull VH viewHolder, int i) {

    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setList(List<T> items) {
        // Null becomes an empty list, then every row is redrawn. Assigning the public items field
        // directly skips that refresh.
        this.items = items != null ? items : new ArrayList<>();
        notifyDataSetChanged();
    }

}
