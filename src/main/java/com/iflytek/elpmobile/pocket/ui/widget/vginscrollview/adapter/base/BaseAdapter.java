package com.iflytek.elpmobile.pocket.ui.widget.vginscrollview.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.pocket.ui.widget.vginscrollview.adapter.cache.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a ViewGroup placed in a ScrollView: holds the items, makes the view of one item and
 * takes views back for reuse.
 */
public abstract class BaseAdapter<T> {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mItems;

    public BaseAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public BaseAdapter(Context context, List<T> items) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mItems = items != null ? items : new ArrayList<T>();
    }

    public int getCount() {
        return mItems.size();
    }

    public T getItem(int position) {
        return mItems.get(position);
    }

    public abstract View getView(ViewGroup parent, int position, T data);

    public abstract void recycleView(ViewGroup parent, ViewHolder viewHolder);

    public abstract void recycleViews(ViewGroup parent);
}
