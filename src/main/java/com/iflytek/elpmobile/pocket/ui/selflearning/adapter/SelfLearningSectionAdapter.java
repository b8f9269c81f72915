/*
 * Binds a two-level self-learning tree list. The multi-item base adapter is given one layout for
 * section rows and one for subject rows, and convert fills in the title for each row by its view
 * type.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.selflearning.model.SelfLearningResourceInfo;

import java.util.List;

/**
 * 简介：自学课堂list适配器
 */
public class SelfLearningSectionAdapter extends BaseMultiItemQuickAdapter<SelfLearningResourceInfo,BaseViewHolder> {


    public SelfLearningSectionAdapter(List<SelfLearningResourceInfo> data) {
        super(data);
        // Registers one layout for each resource type. Items declare which type they are through
        // the multi-item entity contract.
        addItemType(SelfLearningResourceInfo.ResourceType.SECTION.getType(), R.layout.item_pocket_self_learning_tree_section_layout);
        addItemType(SelfLearningResourceInfo.ResourceType.SUBJECT.getType(), R.layout.item_pocket_self_learning_tree_subject_layout);
    }

    public void setList(List<SelfLearningResourceInfo> res) {
        super.setList(res);

    }
    @Override
    protected void convert(@NonNull BaseViewHolder helper, SelfLearningResourceInfo item) {
        // Branches on the literal view types 0 and 1. A row of any other type is left unbound.
        switch (helper.getItemViewType()) {
            case 0:
                //一级标题
                bindSectionTitle(helper, item);
                break;
            case 1:
                //二级标题
                bindSubjectTitle(helper, item);
                break;
            default:
                break;
        }

    }

    private void bindSectionTitle(BaseViewHolder holder, SelfLearningResourceInfo item) {
        holder.setText(R.id.tv_section_title, item.getLmsResourcesSection().getName());
    }

    private void bindSubjectTitle(BaseViewHolder holder, SelfLearningResourceInfo item) {
        TextView titleView = holder.getView(R.id.tv_subject_title);
        titleView.setText(item.getLmsResourcesSubject().getName());
        // The selected state of the title follows the subject's expand flag.
        titleView.setSelected(item.getLmsResourcesSubject().isExpandStatus());
    }


}
