/*
 * Binds the level-0 section title rows, view type 0, of the node list. The section name goes into
 * the title view, and the title background bitmap is chosen from the exam flag and the subject
 * code. The row layout also depends on the exam flag.
 */
package com.iflytek.elpmobile.pocket.ui.adapter.provider;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.LmsResourcesSection;

public class SectionTitleProvider extends BaseNodeProvider {
    private final String subjectCode;
    private final boolean isMiddleExam;

    public SectionTitleProvider(boolean isMiddleExam, String subjectCode) {
        this.isMiddleExam = isMiddleExam;
        this.subjectCode = subjectCode;
    }

    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return isMiddleExam ? R.layout.item_middle_exam_list_lv0 : R.layout.item_self_learning_list_lv0;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, BaseNode node) {
        // The node must be an LmsResourcesSection; any other node type throws ClassCastException.
        LmsResourcesSection section = (LmsResourcesSection) node;
        baseViewHolder.setText(R.id.tvTitle, section.getName());
        if(isMiddleExam){
            baseViewHolder.setImageBitmap(R.id.img_title_bg,
                    ViewUtils2.decodeRawBitmap(getContext(), R.drawable.bg_middle_exam_item_title));
        }
        // This runs after the exam check, so for subject code "05" or "07" the blue bitmap
        // replaces any earlier one in either mode. For other codes in self learning mode, the
        // layout's own image is left in place.
        if("05".equals(subjectCode) || "07".equals(subjectCode)){
            baseViewHolder.setImageBitmap(R.id.img_title_bg,
                    ViewUtils2.decodeRawBitmap(getContext(), R.drawable.bg_middle_exam_item_title_blue));
        }
    }
}
