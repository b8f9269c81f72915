/*
 * Generic RecyclerView adapter for subclasses to extend: it creates and binds nothing itself,
 * counts items from a public list and looks items up with bounds checks.
 */
package com.iflytek.elpmobile.pocket.ui.widget.selectsubject;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public List<T> mList;

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    /**
     * Returns null, not an exception, for a null list or for any position outside 0..size-1, such
     * as -1.
     */
    public T get(int position) {
        if (mList == null || position < 0 || position >= mList.size()) {
            return null;
        }

        return mList.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {

    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Set的方法会调用notifyDataSetChanged
     */
    public void setList(List<T> list) {
        // A null argument is stored as an empty list.
        mList = list == null ? new ArrayList<T>() : list;

        notifyDataSetChanged();
    }
}
