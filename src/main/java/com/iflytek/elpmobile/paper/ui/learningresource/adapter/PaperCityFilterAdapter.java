/*
 * Lists the child areas of one parent area as selectable rows, marking the row whose area id and
 * parent id both equal the stored selection. A tap stores that pair, redraws everything and
 * reports the tapped area to the listener, even when it was already selected. selectArea only sets
 * the pair without redrawing, so a later updateAreas or notify call is what shows it. updateAreas
 * swaps in a new list and, when that list starts under the selected parent, scrolls the selected
 * row toward the middle. The attached RecyclerView is held only between attach and detach, for
 * that scrolling.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.base.ViewHolder;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.paper.ui.learningresource.model.AreaInfo;

import java.util.List;

/**
 * 两级区域适配器
 * */
public class PaperCityFilterAdapter extends RecyclerView.Adapter<ViewHolder> {
    private List<AreaInfo> areas;
    /**
     * Together with selectedAreaId this forms the selection: an area with the same id under
     * another parent stays unselected.
     */
    private String selectedParentId;
    private String selectedAreaId;

    private OnAreaClickListener listener;

    private RecyclerView recyclerView;

    public interface OnAreaClickListener {
        void onAreaClick(AreaInfo area);
    }

    public PaperCityFilterAdapter(OnAreaClickListener listener) {
        this.listener = listener;
    }

    /**
     * Every area at the position must have a non-null parent, because its id is read without a
     * check. TextUtils.equals treats two nulls as equal.
     */
    private boolean isSelected(int adapterPosition) {
        String parentId = areas.get(adapterPosition).getAreaParent().getAreaId();
        String areaId = areas.get(adapterPosition).getAreaId();
        return TextUtils.equals(selectedParentId, parentId) && TextUtils.equals(selectedAreaId, areaId);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils2.isEmpty(areas) ? 0 : areas.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so updateAreas can scroll. It is cleared on detach so the adapter stops holding a
        // view it no longer drives.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = null;
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setText(R.id.tv_title_name, areas.get(position).getAreaName());
        boolean selected = isSelected(position);
        holder.getView(R.id.tv_title_name).setSelected(selected);
        holder.setVisible(R.id.iv_choose, selected);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = ViewHolder.createViewHolder(parent.getContext(), parent, R.layout.item_library_filter_common);
        holder.setOnClickListener(holder.itemView.getId(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) return;
                // Only a change of selection redraws the list. The listener below is called either
                // way.
                if(!isSelected(adapterPosition)){
                    String parentId = areas.get(adapterPosition).getAreaParent().getAreaId();
                    String areaId = areas.get(adapterPosition).getAreaId();
                    selectedAreaId = areaId;
                    selectedParentId = parentId;
                    notifyDataSetChanged();
                }
                if(listener != null){
                    listener.onAreaClick(areas.get(adapterPosition));
                }
            }
        });
        return holder;
    }

    public void updateAreas(List<AreaInfo> areas) {
        this.areas = areas;
        // Scrolling is tried only when the first area's parent id matches the selected parent id.
        // Otherwise the list is just replaced and redrawn.
        if (!CollectionUtils2.isEmpty(areas) && TextUtils.equals(selectedParentId, areas.get(0).getAreaParent().getAreaId())) {
            for (int j = 0; j < areas.size(); j++) {
                AreaInfo bean = areas.get(j);
                if (TextUtils.equals(selectedAreaId, bean.getAreaId())) {
                    if (null != recyclerView) {
                        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                        // Without a LinearLayoutManager, the selected row is only brought into
                        // view, with no centering.
                        if(manager == null || !(manager instanceof LinearLayoutManager)){
                            recyclerView.scrollToPosition(j);
                        }else{
                            // 将选中项滚动到可见区域中间
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
                            int startPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                            int lastPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                            // The visible range comes from the rows still on screen. Example: if
                            // the first and last fully visible rows are 3 and 9, offset is 3, so j
                            // = 10 targets 7, putting row 7 at the top and row 10 near the middle.
                            // j = 1 gives -2, which is clamped to 0. With no fully visible row,
                            // both ends are NO_POSITION, so the offset is 0 and the target is j.
                            int offset = (lastPosition - startPosition) / 2;
                            int targetPosition = j - offset;
                            if(targetPosition < 0){
                                targetPosition = 0;
                            }
                            // No scroll is issued when the target already sits at the top.
                            if(targetPosition != startPosition){
                                linearLayoutManager.scrollToPositionWithOffset(targetPosition,0);
                            }
                        }
                    }
                    break;
                }
            }
        }
        // The redraw comes after the scroll request and always runs, whether or not a scroll was
        // attempted.
        notifyDataSetChanged();
    }

    public void selectArea(AreaInfo area) {
        // An area without a parent leaves the previous selection unchanged.
        if (area != null && area.getAreaParent() != null) {
            selectedAreaId = area.getAreaId();
            selectedParentId = area.getAreaParent().getAreaId();
        }
    }
}
