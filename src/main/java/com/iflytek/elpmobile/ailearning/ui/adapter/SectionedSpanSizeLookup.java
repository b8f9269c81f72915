/*
 * Makes section headers of a SectionedRecyclerViewAdapter fill a whole GridLayoutManager row while
 * each ordinary row takes one span.
 */
package com.iflytek.elpmobile.ailearning.ui.adapter;

import androidx.recyclerview.widget.GridLayoutManager;

public class SectionedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    protected SectionedRecyclerViewAdapter<?, ?> adapter = null;
    protected GridLayoutManager layoutManager = null;

    public SectionedSpanSizeLookup(SectionedRecyclerViewAdapter<?, ?> adapter, GridLayoutManager layoutManager) {
        super();

        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        // isHeaderPosition builds the adapter's position map if it is not built yet. A header
        // takes the full span count, such as 3 of 3, which pushes it onto its own line.
        if (adapter.isHeaderPosition(position)) {
            return layoutManager.getSpanCount();
        } else {
            return 1;
        }
    }

}
