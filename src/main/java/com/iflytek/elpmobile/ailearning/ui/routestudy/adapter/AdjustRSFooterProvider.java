/*
 * Renders the closing footer row of the adjust-progress list from a fixed layout; convert is empty
 * because the footer node has nothing to display.
 */
package com.iflytek.elpmobile.ailearning.ui.routestudy.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.iflytek.elpmobile.pocket.R;

/**
 * Footer row. Its getItemViewType() value 2 must match what the adapter's getItemType returns for ChapterFooterNode.
 */
public class AdjustRSFooterProvider extends BaseNodeProvider {

    @Override
    public int getLayoutId() {
        return R.layout.item_adjust_rs_progress_list_footer;
    }

    @Override
    public int getItemViewType() {
        return 2;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, BaseNode data) {

    }
}
