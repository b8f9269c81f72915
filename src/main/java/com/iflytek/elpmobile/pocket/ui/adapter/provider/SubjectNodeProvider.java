/*
 * Binds the expandable subject rows, view type 1, of a node list and tries to keep only one
 * subject open. convert styles each row from the node that follows it in the adapter data. When
 * the bound subject is expanded, convert records its position and child count in expandedPosition
 * and expandedCount. onClick toggles the tapped subject, collapses the subject recorded earlier,
 * updates the record and reports the new position through ExpandCallback. collapseExpanded closes
 * the recorded subject and clears the record; all three methods share these two fields, which must
 * match the adapter's data.
 */
package com.iflytek.elpmobile.pocket.ui.adapter.provider;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.LmsResourcesModel;
import com.iflytek.elpmobile.pocket.ui.model.LmsResourcesSubject;
import com.iflytek.elpmobile.pocket.ui.model.SelfLearningFooterNode;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;

import java.util.List;

public class SubjectNodeProvider extends PositionProvider {

    private final boolean isMiddleExam;
    private int expandedPosition = -1; // 当前展开的节点位置
    private int expandedCount = 0; // 当前展开节点的子节点数
    private long lastToggleTime = 0;
    /**
     * Told the recorded open position after a tap that changes the child count; it may be null.
     */
    private final ExpandCallback expandCallback;

    public SubjectNodeProvider(boolean isMiddleExam, ExpandCallback expandCallback) {
        this.isMiddleExam = isMiddleExam;
        this.expandCallback = expandCallback;
    }

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return isMiddleExam ? R.layout.item_middle_exam_list_lv1 : R.layout.item_self_learning_list_lv1;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, BaseNode node) {
        BaseQuickAdapter adapter = getAdapter();
        if (!(node instanceof LmsResourcesSubject)) {
            return;
        }
        if(adapter != null) {
            int postion = getBindingAdapterPosition(baseViewHolder);
            List<BaseNode> list = adapter.getData();
            View fillView = baseViewHolder.getView(R.id.fillView);
            View view = baseViewHolder.getView(R.id.grayLine);
            // The styling needs a node after this row; when this row is last in the data, get
            // throws IndexOutOfBoundsException.
            BaseNode inerItem = list.get(postion + 1);
            boolean isNextPieceExpand = inerItem instanceof LmsResourcesSubject;

            View cl = baseViewHolder.getView(R.id.clContainer);
            BaseNode nextItem = list.get(postion + 1);
            // A footer node next means this is the last subject.
            boolean isLastPosition = nextItem instanceof SelfLearningFooterNode;
            if(isMiddleExam){
                boolean expanded =  ((LmsResourcesSubject) node).isExpanded();
                // Expanded or last rows get one background and all other rows get another. Every
                // row gets a px12 top margin.
                if(expanded || isLastPosition) {
                    cl.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_rectangle_ffffff_stroke_top_24));
                }else {
                    cl.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_rectangle_white_stroke_24));
                }
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cl.getLayoutParams();
                params.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.px12);
                cl.setLayoutParams(params);

                view.setVisibility(expanded ? View.VISIBLE : View.INVISIBLE);
                // Resulting fillView height: last and expanded gives px5, last and collapsed gives
                // px15, and any row that is not last gives px40.
                int height = getContext().getResources().getDimensionPixelSize(isLastPosition ?  R.dimen.px5 :
                        R.dimen.px40);
                if(!expanded && isLastPosition){
                    height = getContext().getResources().getDimensionPixelSize(R.dimen.px15);
                }
                setViewHeight(fillView, height);
            }else {
                // In self learning mode, a following subject shows the gray line with px32
                // spacing. A following resource model hides the line with px32 spacing, and
                // anything else, such as the footer, hides it with px8.
                if (isNextPieceExpand) {
                    view.setVisibility(View.VISIBLE);
                    setViewHeight(fillView, getContext().getResources().getDimensionPixelSize(R.dimen.px32));
                } else if (inerItem instanceof LmsResourcesModel) {
                    setViewHeight(fillView, getContext().getResources().getDimensionPixelSize(R.dimen.px32));
                    view.setVisibility(View.INVISIBLE);
                } else {
                    setViewHeight(fillView, getContext().getResources().getDimensionPixelSize(R.dimen.px8));
                    view.setVisibility(View.INVISIBLE);
                }
            }
        }
        baseViewHolder.setText(R.id.tvSubTitle, ((LmsResourcesSubject) node).getName());
        updateExpandIcon(baseViewHolder, (LmsResourcesSubject) node);
        // Rebinding an expanded subject refreshes the record so later taps collapse the right row.
        // The count is 0 when the model list is reported empty.
        if (((LmsResourcesSubject) node).isExpanded() && adapter != null) {
            expandedPosition = adapter.getItemPosition(node);
            expandedCount = !CollectionUtils.isEmpty((( LmsResourcesSubject) node).getLmsResourcesModelList()) ? (( LmsResourcesSubject) node).getLmsResourcesModelList().size() :0;
        }
    }

    private void updateExpandIcon(BaseViewHolder holder, LmsResourcesSubject item) {
        Drawable d = getContext().getDrawable(item.isExpanded() ? R.drawable.ic_study_route_content_expend : R.drawable.ic_study_route_content_shrink);
        holder.setImageDrawable(R.id.ivDrop, d);
    }

    @Override
    public void onClick(@NonNull BaseViewHolder baseViewHolder, @NonNull View view, BaseNode data, int position) {
        if (!(data instanceof LmsResourcesSubject)) {
            return;
        }
        BaseNodeAdapter adapter = getAdapter();
        if (adapter != null) {
            // Taps during a running item animation are ignored, since row positions are still
            // shifting.
            if (adapter.getRecyclerView().getItemAnimator() != null && adapter.getRecyclerView().getItemAnimator().isRunning()) {
                return;
            }
            int subNodeSize = 0;
            // subNodeSize takes the count of child rows that expand or collapse changed; an
            // exception leaves it at 0.
            try {
                if (((LmsResourcesSubject) data).isExpanded()) {
                    subNodeSize = adapter.collapse(position, isMiddleExam);
                } else {
                    subNodeSize = adapter.expand(position, isMiddleExam);
                }
            } catch (Exception ex) {
            }
            ((LmsResourcesSubject) data).setExpandStatus(((LmsResourcesSubject) data).isExpanded());
            updateExpandIcon(baseViewHolder, (LmsResourcesSubject) data);
            // A tap on the recorded row only toggles that row. Nothing else is collapsed, no
            // callback fires, and the count is cleared.
            if (expandedPosition == position) {
                expandedCount = 0;
                return;
            }
            // Computed from the old count before expandedCount is replaced below.
            int offset = expandedCount - subNodeSize; // 展开和收缩子节点的数量差
            if (expandedPosition == -1) {
                expandedPosition = position;
            } else {
                // Tap below the open row: the row is open at 2 with 3 children, and the tap at 7
                // adds 4 rows. The open row stays at 2, so collapsePos becomes 2. Tap above: the
                // row is open at 6, and the tap at 1 adds 4 rows, so the old row now sits at 6 + 4
                // = 10, clamped to the last index.
                int collapsePos = Math.min(expandedPosition + subNodeSize, adapter.getData().size() - 1);
                collapsePos = position > expandedPosition ? expandedPosition : collapsePos;
                if (collapsePos >= 0) {
                    try {
                        adapter.collapse(collapsePos, isMiddleExam);
                    } catch (Exception e) {
                    }
                }
                // Removing the old children shifts the tapped row only when it lay below them. In
                // the first example the new position is 7 - 3 = 4; in the second it stays at 1.
                expandedPosition = position > expandedPosition ? position - expandedCount : position;
            }
            expandedCount = subNodeSize;
            // 通知展开位置变化
            if (expandCallback != null && offset != 0) {
                // In the first example, offset is 3 - 4 = -1, so the callback receives 4. Equal
                // child counts leave every other position unchanged and skip the call.
                expandCallback.onExpandPositionChanged(expandedPosition);
            }
        }
    }

    /**
     * Layout params are reassigned only on a real change, since setLayoutParams requests a new
     * layout on every call.
     */
    public void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams.height != height) {
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * The record is cleared even when the collapse is skipped, whether because no row is recorded
     * or because the stored position is past the end of the data.
     */
    public void collapseExpanded() {
        BaseNodeAdapter adapter = getAdapter();
        if (adapter != null && expandedPosition != -1 && expandedPosition < adapter.getData().size()) {
            adapter.collapse(expandedPosition);
        }
        expandedPosition = -1;
        expandedCount = 0;
    }

    public interface ExpandCallback {
        void onExpandPositionChanged(int position);
    }
}
