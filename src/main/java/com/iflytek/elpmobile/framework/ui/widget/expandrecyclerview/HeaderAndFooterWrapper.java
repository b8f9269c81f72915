/*
 * Puts header views ahead of another adapter's items in one RecyclerView. The first positions are
 * the headers, in the order they were added. Every later position is shifted down by the header
 * count and handed to the inner adapter for its type, holder and binding.
 */
package com.iflytek.elpmobile.framework.ui.widget.expandrecyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows header views above the items of an inner adapter. Each header gets a view type of its own,
 * far above the inner adapter's types.
 */
public class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A header's view type is this base plus its index, so the first header is 100000 and the
     * second 100001; the inner adapter's types must stay below this range.
     */
    private static final int BASE_ITEM_TYPE_HEADER = 100000;

    private final SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat<View>();
    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter mInnerAdapter;

    @SuppressWarnings("rawtypes")
    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
    }

    public void addHeaderView(View view) {
        // Keys grow with each add, so keyAt in getItemViewType returns the headers in insertion
        // order.
        mHeaderViews.put(mHeaderViews.size() + BASE_ITEM_TYPE_HEADER, view);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View header = mHeaderViews.get(viewType);
        if (header != null) {
            // The header view is already built, so it is wrapped as is; ViewHolder is abstract,
            // hence the empty subclass.
            return new RecyclerView.ViewHolder(header) {
            };
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        int headers = mHeaderViews.size();
        if (position < headers) {
            return mHeaderViews.keyAt(position);
        }
        return mInnerAdapter.getItemViewType(position - headers);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int headers = mHeaderViews.size();
        if (position < headers) {
            // Header views carry their own content, so there is nothing to bind.
            return;
        }
        // With two headers, position 5 binds the inner item at 3.
        mInnerAdapter.onBindViewHolder(holder, position - headers);
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + mInnerAdapter.getItemCount();
    }
}
