package com.iflytek.elpmobile.paper.widget.recyclerView;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Common base of the view holders of the search-tag lists.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
