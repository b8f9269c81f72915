/*
 * Renders the chapter rows of the adjust-progress tree and keeps at most one chapter expanded at a
 * time. convert binds the title and arrow, shows a divider only when another chapter follows, and
 * records where an expanded chapter sits. onClick toggles the tapped chapter and then collapses
 * the previously expanded one, using expandedPosition and expandedCount to work out where that
 * chapter is after rows were inserted or removed. collapseExpanded and resetProviderState clear
 * this pair; the adapter calls collapseExpanded before it swaps in new data.
 */
package com.iflytek.elpmobile.ailearning.ui.routestudy.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.iflytek.elpmobile.framework.ui.routestudy.modle.ChapterInfo;
import com.iflytek.elpmobile.pocket.R;

import java.util.List;

public class AdjustRSChapterProvider extends BaseNodeProvider {

    /**
     * Adapter position of the chapter recorded as expanded, or -1 when none is recorded.
     */
    private int expandedPosition = -1;
    /**
     * Number of child rows the last toggle inserted below the recorded chapter; it is used to
     * shift positions when another chapter replaces it.
     */
    private int expandedCount = 0;

    /**
     * Picks the up arrow for an expanded chapter and the down arrow otherwise; onClick calls it
     * after toggling so the icon shows the new state.
     */
    private void setArrowIcon(BaseViewHolder helper, ChapterInfo node) {
        int resId = node.isExpanded() ? R.drawable.icon_dropup_gray : R.drawable.icon_dropdown_gray;
        Drawable drawable = context.getDrawable(resId);
        helper.setImageDrawable(R.id.ivDrop, drawable);
    }

    /**
     * Collapses the recorded chapter only while its position still lies inside the data (a
     * shrunken list skips the collapse), then forgets it either way.
     */
    public void collapseExpanded() {
        BaseNodeAdapter baseNodeAdapter = getAdapter();
        if (baseNodeAdapter != null) {
            if (expandedPosition != -1 && expandedPosition < baseNodeAdapter.getData().size()) {
                baseNodeAdapter.collapse(expandedPosition);
            }
        }
        expandedPosition = -1;
        expandedCount = 0;
    }

    /**
     * Assigns the height only when it differs, so an unchanged height does not trigger a new
     * layout pass.
     */
    public void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams.height != height) {
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * 解析并返回要填充的布局的 XML 文件的 ID
     *
     * @return ItemView 对应布局的 XML 文件 ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.item_adjust_rs_progress_list_lv0;
    }

    /**
     * Clears the tracking without touching the adapter, unlike collapseExpanded.
     */
    public void resetProviderState() {
        expandedPosition = -1;
        expandedCount = 0;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, BaseNode data) {
        BaseQuickAdapter adapter = getAdapter();
        if (adapter != null) {
            // The divider is visible only when the next row is also a chapter; INVISIBLE hides it
            // but keeps its space when resource rows or the footer follow.
            int position = baseViewHolder.getBindingAdapterPosition();
            List<BaseNode> list = adapter.getData();
            boolean isNextChapter = list.get(position + 1) instanceof ChapterInfo;
            View grayLine = baseViewHolder.getView(R.id.grayLine);
            if (isNextChapter) {
                grayLine.setVisibility(View.VISIBLE);
            } else {
                grayLine.setVisibility(View.INVISIBLE);
            }
            BaseNode nextData = list.get(position + 1);
        }
        ChapterInfo chapterInfo = (ChapterInfo) data;
        baseViewHolder.setText(R.id.tvChapterTitle, chapterInfo.getChapterName());
        baseViewHolder.getView(R.id.tvChapterTitle).setSelected(chapterInfo.isExpanded());
        setArrowIcon(baseViewHolder, chapterInfo);
        // Rebinding an expanded chapter refreshes expandedPosition from its current index in the
        // data, so the value stays correct after rows shift.
        if (chapterInfo.isExpanded() && adapter != null) {
            expandedPosition = adapter.getItemPosition(data);
        }
    }

    @Override
    public void onClick(@NonNull BaseViewHolder helper, @NonNull View view, BaseNode data, int position) {
        BaseNodeAdapter baseNodeAdapter = getAdapter();
        if (baseNodeAdapter != null) {
            ChapterInfo chapterInfo = (ChapterInfo) data;
            int addNum;
            if (chapterInfo.isExpanded()) {
                // The count returned by collapse or expand is the number of child rows removed or
                // inserted, and it becomes expandedCount below.
                addNum = baseNodeAdapter.collapse(position, false);
            } else {
                addNum = baseNodeAdapter.expand(position, false);
            }
            setArrowIcon(helper, chapterInfo);
            // Tapping the recorded chapter only toggles it; no other chapter needs collapsing, so
            // the count is cleared and the method stops.
            if (expandedPosition == position) {
                expandedCount = 0;
                return;
            }
            // only one chapter stays expanded: collapse the previous one and shift the stored position
            if (expandedPosition == -1) {
                // First expansion since a reset: there is nothing to collapse, so the tapped
                // position is simply recorded.
                expandedPosition = position;
            } else {
                // When the tapped chapter lies above the old one, the expand pushed the old one
                // down by addNum rows, clamped to the last index; e.g. old at 6 and tapping row 2,
                // which adds 4 rows, moves it to 10.
                int willExpandPosition = expandedPosition + addNum;
                int dataSize = baseNodeAdapter.getData().size();
                int newPosition = willExpandPosition >= dataSize ? dataSize - 1 : willExpandPosition;
                // A tapped chapter below the old one leaves the old index unchanged, so it is
                // collapsed in place; otherwise the shifted index is used.
                int collapsePosition = position > expandedPosition ? expandedPosition : newPosition;
                baseNodeAdapter.collapse(collapsePosition, false);
                // Collapsing an earlier chapter removes its expandedCount rows above the tapped
                // one; e.g. old chapter at 0 with 3 children and a tap on row 5 leaves the new
                // chapter at 5 - 3 = 2.
                expandedPosition = position > expandedPosition ? position - expandedCount : position;
            }
            // Stores the rows added by this toggle so the next switch can shift by them.
            expandedCount = addNum;
        }
    }

    @Override
    public int getItemViewType() {
        // Must equal the 0 that the adapter's getItemType returns for ChapterInfo.
        return 0;
    }
}
