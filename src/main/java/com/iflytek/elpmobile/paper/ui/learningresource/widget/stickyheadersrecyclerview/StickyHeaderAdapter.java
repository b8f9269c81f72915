package com.iflytek.elpmobile.paper.ui.learningresource.widget.stickyheadersrecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter whose items are grouped under headers. Consecutive items with the same header id share
 * one header, which {@link StickyRecyclerHeadersDecoration} draws and keeps stuck to the top.
 */
public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {

    long getHeaderId(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(T viewholder, int position);

    int getItemCount();
}
