/*
 * Keeps spare holders per view type, and each type's list works as a stack. put appends a holder
 * until the type's limit is reached, and get pops the last one, so the most recently recycled
 * holder is reused first. Limits are kept in a separate map. setCacheSize trims an existing list
 * down to the new limit before storing it.
 */
package com.iflytek.elpmobile.pocket.ui.widget.vginscrollview.adapter.cache;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;

/**
 * IViewCache的实现。
 */

public class ViewCacheImpl implements IViewCache {
    private static final int DEFAULT_MAX_SIZE = 5;

    private SparseArray<ArrayList<ViewHolder>> mCachedViews = new SparseArray<ArrayList<ViewHolder>>();
    private SparseIntArray mCachedSize = new SparseIntArray();

    @Override
    public ViewHolder get(int viewType) {
        ArrayList<ViewHolder> cachedViewHolders = mCachedViews.get(viewType);

        if (cachedViewHolders == null || cachedViewHolders.isEmpty()) {
            return null;
        }

        // Taking from the end avoids shifting the list. A type with no list or an empty list
        // yields null, and the caller then inflates a fresh view.
        return cachedViewHolders.remove(cachedViewHolders.size() - 1);
    }

    @Override
    public int getCacheSize(int viewType) {
        int cacheSize = mCachedSize.get(viewType, DEFAULT_MAX_SIZE);
        // A type with no size set is limited to 5 holders; a stored size of 0 disables
        // caching.
        return cacheSize;
    }

    @Override
    public void put(ViewHolder viewHolder) {
        ArrayList<ViewHolder> cachedViewHolders = mCachedViews.get(viewHolder.itemViewType);

        if (cachedViewHolders == null) {
            cachedViewHolders = new ArrayList<ViewHolder>();
            mCachedViews.put(viewHolder.itemViewType, cachedViewHolders);
        }

        // A holder that arrives once the list is full is dropped. With the default limit of 5, the
        // sixth put for a type is ignored.
        if (cachedViewHolders.size() < getCacheSize(viewHolder.itemViewType)) {
            cachedViewHolders.add(viewHolder);
        }
    }

    @Override
    public void setCacheSize(int viewType, int cacheSize) {
        ArrayList<ViewHolder> cachedViewHolders = mCachedViews.get(viewType);

        if (cachedViewHolders != null) {
            // For example, with 5 holders cached, setCacheSize(type, 2) removes three holders from
            // the end.
            while (cachedViewHolders.size() > cacheSize) {
                cachedViewHolders.remove(cachedViewHolders.size() - 1);
            }
        }

        // The limit is stored even when no list exists yet, so it also governs later puts.
        mCachedSize.put(viewType, cacheSize);
    }
}
