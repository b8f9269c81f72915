/*
 * Supplies the footer row of the node list under view type 3, using the middle exam or self
 * learning footer layout according to the constructor flag. convert binds nothing, so the footer
 * shows its layout as is.
 */
package com.iflytek.elpmobile.pocket.ui.adapter.provider;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.iflytek.elpmobile.pocket.R;

public class FooterProvider extends BaseNodeProvider {

    private final boolean isMiddleExam;

    public FooterProvider(boolean isMiddleExam) {
        this.isMiddleExam = isMiddleExam;
    }

    @Override
    public int getItemViewType() {
        // Differs from types 0 and 1, used by the section title and subject providers, so the
        // adapter can tell the three row kinds apart.
        return 3;
    }

    @Override
    public int getLayoutId() {
        return isMiddleExam ? R.layout.item_middle_exam_list_footer : R.layout.item_self_learning_list_footer;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, BaseNode node) {

    }
}
