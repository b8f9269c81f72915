/*
 * Shows provinces as a list with one highlighted row and passes each tapped province to an
 * OnAreaSelectListener. The highlighted index, selectedPosition, is shared by the tap handler,
 * selectParentArea and getSelectedArea. onBindViewHolder reads that index, so every change to it
 * is followed by notifyItemChanged on the old and new rows. setAreas swaps the list without
 * resetting the index, so the same index stays highlighted in a new list. The attached
 * RecyclerView is kept only so selectParentArea can scroll the chosen province into view.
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
 * 省份筛选条件适配器类
 */
public class PaperProvinceFilterAdapter extends RecyclerView.Adapter<ViewHolder> {

    private List<AreaInfo> areas;

    private int pendingPosition = 0;
    /**
     * Starts at 0, so the first province shows as selected before any tap or selectParentArea
     * call.
     */
    private int selectedPosition = 0;
    /**
     * Set while attached and cleared on detach. While it is null, selectParentArea still moves the
     * highlight but does not scroll.
     */
    private RecyclerView recyclerView;

    private OnAreaSelectListener listener;

    public PaperProvinceFilterAdapter(OnAreaSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return CollectionUtils2.isEmpty(areas) ? 0 : areas.size();
    }

    public AreaInfo getSelectedArea() {
        // Returns null while no list is set, or when the kept index lies beyond the end of a
        // shorter list set later.
        return areas != null && selectedPosition < areas.size() ? areas.get(selectedPosition) : null;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setText(R.id.tv_province_name, areas.get(position).getAreaName());
        holder.getView(R.id.tv_province_name).setSelected(position == selectedPosition);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = null;
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final ViewHolder holder = ViewHolder.createViewHolder(parent.getContext(), parent, R.layout.item_library_filter_province);
        holder.setOnClickListener(R.id.tv_province_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // A second tap on the highlighted row skips the redraw, but the listener below is
                // still told. Both rows are rebound so the old one loses the selected state and
                // the new one gains it.
                if (selectedPosition != pos) {
                    int previosSelected = selectedPosition;
                    selectedPosition = pos;
                    notifyItemChanged(previosSelected);
                    notifyItemChanged(selectedPosition);

                }
                if (listener != null) {
                    listener.onAreaSelected(areas.get(selectedPosition));
                }
            }
        });
        return holder;
    }

    /**
     * 加载省以后，选中市的父省
     *
     * @param area
     */
    public void selectParentArea(AreaInfo area) {
        if (area == null || area.getAreaParent() == null) {
            return;
        }
        // Matching is by area id through TextUtils.equals, so a different AreaInfo instance with
        // the same id counts. If no id matches, neither the highlight nor the scroll changes.
        area = area.getAreaParent();
        if (CollectionUtils2.isEmpty(areas)) {
            return;
        }
        for (int i = 0; i < areas.size(); i++) {
            AreaInfo ai = areas.get(i);
            if (TextUtils.equals(ai.getAreaId(), area.getAreaId())){
                int oldSelected = selectedPosition;
                selectedPosition = i;
                if (recyclerView != null) {
                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                    if (lm != null && lm instanceof LinearLayoutManager) {
                        LinearLayoutManager llm = (LinearLayoutManager) lm;
                        // Scrolls so the selected row lands about halfway down the visible rows.
                        // Example: completely visible rows 3 to 9 give count 6, so selecting 10
                        // puts row 7 at the top and leaves 10 near the middle. Selecting 2 gives 2
                        // - 3 < 0, so the list goes to row 0. No scroll happens when the target is
                        // already the first visible row.
                        int firstVisibleItemPosition = llm.findFirstCompletelyVisibleItemPosition();
                        int lastVisibleItemPosition = llm.findLastCompletelyVisibleItemPosition();
                        int count = lastVisibleItemPosition - firstVisibleItemPosition;
                        int targetSelectedPosition = selectedPosition - count / 2 >= 0 ? selectedPosition - count / 2 : 0;
                        if (targetSelectedPosition != firstVisibleItemPosition) {
                            llm.scrollToPositionWithOffset(targetSelectedPosition, 0);
                        }
                    } else {
                        // Other layout managers only bring the row into view, without centering
                        // it.
                        recyclerView.scrollToPosition(selectedPosition);
                    }
                }
                notifyItemChanged(oldSelected);
                notifyItemChanged(selectedPosition);
                // Stops at the first province whose id matches.
                break;
            }
        }
    }

    public void setAreas(List<AreaInfo> areas) {
        this.areas = areas;
        notifyDataSetChanged();
    }

    public interface OnAreaSelectListener {

        void onAreaSelected(AreaInfo info);

    }

}
