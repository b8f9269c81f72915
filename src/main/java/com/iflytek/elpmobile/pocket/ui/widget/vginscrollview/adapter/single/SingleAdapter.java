/*
 * Specializes the cached adapter for a single item layout. The layout id given to the constructor
 * is the only view type, so every getView call draws from one cache slot or inflates that layout.
 * getView hands the holder to the subclass's onBindViewHolder and then returns the holder's root
 * view.
 */
package com.iflytek.elpmobile.pocket.ui.widget.vginscrollview.adapter.single;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.pocket.ui.widget.vginscrollview.adapter.cache.BaseCacheAdapter;
import com.iflytek.elpmobile.pocket.ui.widget.vginscrollview.adapter.cache.ViewHolder;

import java.util.List;

/**
 * 单种类型的BaseCacheAdapter。
 */

public abstract class SingleAdapter<T> extends BaseCacheAdapter<T> {
    protected int mItemLayoutId;

    public SingleAdapter(Context context, int itemLayoutId) {
        super(context);
        mItemLayoutId = itemLayoutId;
    }

    public SingleAdapter(Context context, List<T> items, int itemLayoutId) {
        super(context, items);
        mItemLayoutId = itemLayoutId;
    }

    @Override
    public View getView(ViewGroup parent, int position, T data) {
        ViewHolder viewHolder = getViewHolderByType(parent, mItemLayoutId);
        onBindViewHolder(parent, viewHolder, data, position);
        return viewHolder.itemView;
    }

    /**
     * The holder may be a recycled one that still shows an earlier item, so the binding should set
     * every view it depends on.
     */
    public abstract void onBindViewHolder(ViewGroup parent, ViewHolder holder, T data, int position);
}
