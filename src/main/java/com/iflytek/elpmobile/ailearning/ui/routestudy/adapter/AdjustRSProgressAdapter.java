/*
 * Adapter for the adjust-progress tree: it registers the chapter, resource and footer providers
 * and sends each node to one of them by its class. It also holds a chapter list and a keyword for
 * callers. Before new data replaces the old rows, it clears the chapter provider's
 * expanded-chapter bookkeeping, whose stored positions refer to the old rows.
 */
package com.iflytek.elpmobile.ailearning.ui.routestudy.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.iflytek.elpmobile.framework.ui.routestudy.modle.ChapterFooterNode;
import com.iflytek.elpmobile.framework.ui.routestudy.modle.ChapterInfo;
import com.iflytek.elpmobile.framework.ui.routestudy.modle.RouteResourceInfo;

import java.util.Collection;
import java.util.List;

/**
 * Tree list of chapters, their resources and a footer. Each node class maps to a fixed view type,
 * which must equal the getItemViewType() value of the provider registered for it.
 */
public class AdjustRSProgressAdapter extends BaseNodeAdapter {

    /**
     * Only kept for callers through getChapters and setChapters; the rows on screen come from
     * setList.
     */
    private List<ChapterInfo> chapters;
    private String keyword;

    public AdjustRSProgressAdapter() {
        addNodeProvider(new AdjustRSChapterProvider());
        // The provider keeps its own final copy of the keyword as it is at this moment; setKeyword
        // later changes only this adapter's field.
        addNodeProvider(new AdjustRSResourceProvider(keyword));
        addFooterNodeProvider(new AdjustRSFooterProvider());
    }

    @Override
    protected int getItemType(@NonNull List<? extends BaseNode> list, int position) {
        BaseNode nodeEntity = list.get(position);
        if (nodeEntity instanceof ChapterInfo) {
            return 0;
        } else if (nodeEntity instanceof RouteResourceInfo) {
            return 1;
        } else if (nodeEntity instanceof ChapterFooterNode) {
            return 2;
        }
        return -1;
    }

    public void resetProviderState() {
        // The provider for view type 0 is the chapter provider added in the constructor, so the
        // cast matches it.
        AdjustRSChapterProvider provider = (AdjustRSChapterProvider) getItemProvider(0);
        if (provider != null) {
            provider.resetProviderState();
        }
    }

    public List<ChapterInfo> getChapters() {
        return chapters;
    }

    public void setChapters(List<ChapterInfo> chapters) {
        this.chapters = chapters;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void setList(@Nullable Collection<? extends BaseNode> list) {
        // Collapsing runs before super.setList so the stored position is applied to the old rows
        // it was taken from.
        AdjustRSChapterProvider provider = (AdjustRSChapterProvider) getItemProvider(0);
        if (provider != null) {
            provider.collapseExpanded();
        }
        super.setList(list);
    }

    @Override
    protected void onItemViewHolderCreated(@NonNull BaseViewHolder viewHolder, int viewType) {
        // Only defers to the base class.
        super.onItemViewHolderCreated(viewHolder, viewType);
    }
}
