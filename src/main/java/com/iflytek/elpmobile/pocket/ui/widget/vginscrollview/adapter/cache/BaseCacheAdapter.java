/*
 * Adds a per-type pool of view holders to the adapter. getViewHolderByType reuses a cached holder
 * or inflates a new view and tags it with its holder. recycleView detaches a view and returns its
 * holder to the cache, and recycleViews does this for every child of a parent. Children passed to
 * recycleViews are cast from that tag, so they should come from getViewHolderByType.
 */
package com.iflytek.elpmobile.pocket.ui.widget.vginscrollview.adapter.cache;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.widget.vginscrollview.adapter.base.BaseAdapter;

import java.util.List;

/**
 * 带ViewCache的BaseAdapter
 */

public abstract class BaseCacheAdapter<T> extends BaseAdapter<T> {
    protected IViewCache mViewCache = new ViewCacheImpl();

    public BaseCacheAdapter(Context context) {
        super(context);
    }

    public BaseCacheAdapter(Context context, List<T> items) {
        super(context, items);
    }

    public ViewHolder getViewHolderByType(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = mViewCache.get(viewType);

        if (viewHolder == null) {
            // The view type is also used as the layout resource id. The view is inflated without
            // being attached, so the caller decides where to add it.
            View itemView = mInflater.inflate(viewType, parent, false);
            viewHolder = new ViewHolder(itemView, viewType);
            itemView.setTag(R.id.zxt_tag_vh, viewHolder);
        }

        return viewHolder;
    }

    @Override
    public void recycleView(ViewGroup parent, ViewHolder viewHolder) {
        parent.removeView(viewHolder.itemView);
        mViewCache.put(viewHolder);
    }

    @Override
    public void recycleViews(ViewGroup parent) {
        if (parent == null) {
            return;
        }

        int childCount = parent.getChildCount();
        if (childCount <= 0) {
            return;
        }

        // The loop runs backwards because each recycleView call removes the child and shifts the
        // later indices. A forward loop would skip every other child.
        for (int i = childCount - 1; i >= 0; i--) {
            View itemView = parent.getChildAt(i);
            recycleView(parent, (ViewHolder) itemView.getTag(R.id.zxt_tag_vh));
        }
    }
}
