/*
 * Builds a tree list of self-learning resources on BaseNodeAdapter: sections, subjects, models and
 * a footer, each drawn by its own node provider. getItemType gives each node class a type number
 * from 0 to 3. setList looks up type 1 as the subject provider. The keyword goes to both the
 * section title provider and the level-two provider at construction, but setKeyword later updates
 * only the level-two provider. Replacing the data first collapses any subject the subject provider
 * has expanded.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.iflytek.elpmobile.pocket.ui.adapter.provider.FooterProvider;
import com.iflytek.elpmobile.pocket.ui.adapter.provider.SectionTitleProvider;
import com.iflytek.elpmobile.pocket.ui.adapter.provider.SelfLearningLv2Provider;
import com.iflytek.elpmobile.pocket.ui.adapter.provider.SubjectNodeProvider;
import com.iflytek.elpmobile.pocket.ui.model.LmsResourcesModel;
import com.iflytek.elpmobile.pocket.ui.model.LmsResourcesSection;
import com.iflytek.elpmobile.pocket.ui.model.LmsResourcesSubject;
import com.iflytek.elpmobile.pocket.ui.model.SelfLearningFooterNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SelfLearningListAdapter extends BaseNodeAdapter {
    private String keyword;
    private final SelfLearningLv2Provider modelProvider;
    private ArrayList<LmsResourcesSection> sections;

    public SelfLearningListAdapter(String keyword, boolean middleExam, SubjectNodeProvider.ExpandCallback expandCallback) {
        super();
        this.keyword = keyword;
        // Section titles span the full row; both this provider and the level-two provider receive
        // the keyword and the middle-exam flag.
        addFullSpanNodeProvider(new SectionTitleProvider(middleExam, keyword));
        addNodeProvider(new SubjectNodeProvider(middleExam, expandCallback));
        // Kept in a field so setKeyword can update it later.
        modelProvider = new SelfLearningLv2Provider(this.keyword, middleExam);
        addNodeProvider(modelProvider);
        addFooterNodeProvider(new FooterProvider(middleExam));
    }


    @Override
    protected int getItemType(@NonNull List<? extends BaseNode> list, int i) {
        // The type depends only on the node's class. Example: a LmsResourcesModel node yields 2,
        // and a node of any other class yields -1.
        BaseNode baseNode = list.get(i);
        if (baseNode instanceof LmsResourcesSection) {
            return 0;
        } else if (baseNode instanceof LmsResourcesSubject) {
            return 1;
        } else if (baseNode instanceof LmsResourcesModel) {
            return 2;
        } else if (baseNode instanceof SelfLearningFooterNode) {
            return 3;
        }
        return -1;
    }


    /**
     * Sections are only stored and returned here; the adapter does not read the field itself.
     */
    public ArrayList<LmsResourcesSection> getSections() {
        return sections;
    }

    public void setSections(ArrayList<LmsResourcesSection> sections) {
        this.sections = sections;
    }


    /**
     * Stores the keyword and passes it to the level-two provider through setSubject; the section
     * title provider keeps the keyword it got at construction.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        if (modelProvider != null)
            modelProvider.setSubject(keyword);
    }

    @Override
    public void setList(@Nullable Collection<? extends BaseNode> collection) {
        // Type 1 is the subject node type from getItemType. Its provider is collapsed before the
        // list is replaced, so no expanded state carries over to the new nodes.
        SubjectNodeProvider subjectNodeProvider = (SubjectNodeProvider) getItemProvider(1);
        if (subjectNodeProvider != null) {
            subjectNodeProvider.collapseExpanded();
        }
        super.setList(collection);
    }

    @Override
    protected void onItemViewHolderCreated(@NonNull BaseViewHolder baseViewHolder, int i) {
        super.onItemViewHolderCreated(baseViewHolder, i);

    }

}
