package com.iflytek.elpmobile.ailearning.ui.routestudy.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.b.b;
import com.chad.library.adapter.base.provider.a;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.iflytek.elpmobile.pocket.R;

/**
 * Footer row. Its j() value 2 must match what the adapter's Q1 returns for ChapterFooterNode.
 */
public class AdjustRSFooterProvider extends a {

    @Override
    public int k() {
        return R.layout.item_adjust_rs_progress_list_footer;
    }

    @Override
    public int j() {
        return 2;
    }

    /**
     * The layout is static, so nothing is bound.
     */
    @Override
    public void c(@NonNull BaseViewHolder baseViewHolder, b data) {

    }
}
