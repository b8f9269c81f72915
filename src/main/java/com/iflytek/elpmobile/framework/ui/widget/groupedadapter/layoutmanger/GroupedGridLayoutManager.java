package com.iflytek.elpmobile.framework.ui.widget.groupedadapter.layoutmanger;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import com.iflytek.elpmobile.framework.ui.widget.groupedadapter.adapter.GroupedRecyclerViewAdapter;

/**
 * Grid for a GroupedRecyclerViewAdapter: each header and footer takes a whole row, the children
 * fill the grid one cell each.
 */
public class GroupedGridLayoutManager extends GridLayoutManager {

    public GroupedGridLayoutManager(Context context, int spanCount, final GroupedRecyclerViewAdapter adapter) {
        super(context, spanCount);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.judgeType(position) == GroupedRecyclerViewAdapter.TYPE_CHILD ? 1 : getSpanCount();
            }
        });
    }
}
