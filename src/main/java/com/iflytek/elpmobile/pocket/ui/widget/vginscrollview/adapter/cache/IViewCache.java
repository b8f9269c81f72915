package com.iflytek.elpmobile.pocket.ui.widget.vginscrollview.adapter.cache;

/**
 * A cache of item views per view type, with a size limit per type.
 */
public interface IViewCache {

    ViewHolder get(int viewType);

    void put(ViewHolder viewHolder);

    int getCacheSize(int viewType);

    void setCacheSize(int viewType, int cacheSize);
}
