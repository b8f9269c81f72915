/*
 * Shows one titled grid section: a full-width title at position 0, followed by one cell per item,
 * with items[i] at adapter position i + 1. selectedPosition is the highlighted cell and changes on
 * taps, while pendingPosition is the last confirmed choice. getSelectedItem confirms the highlight
 * and returns its item. applyPendingSelection moves the highlight back to the confirmed choice, so
 * taps can be kept or discarded.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.base.ViewHolder;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.paper.ui.learningresource.model.GradeBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.TypeBean;

import java.util.List;

/**
 * 年级、年份适配器
 */
public class PaperGradeAndYearFilterAdapter<T extends TypeBean> extends RecyclerView.Adapter<ViewHolder> {
    private List<T> items;
    private String title;
    private final int titleViewType = 0;
    private final int itemViewType = 1;


    private int pendingPosition = 0;
    private int selectedPosition = 0;

    @Override
    public int getItemCount() {
        // The title adds one extra row, but an empty or null list yields no rows at all, title
        // included.
        return CollectionUtils2.isEmpty(items) ? 0 : items.size() + 1;
    }

    public T getSelectedItem() {
        // 确认当前选中项
        pendingPosition = selectedPosition;
        // Returns null when items is null or the highlight lies past the end, for example after
        // setData with a shorter list.
        if(null != items && pendingPosition < items.size()){
            return items.get(pendingPosition);
        }
        return null;
    }

    public void applyPendingSelection() {
        // 恢复为上次确认的选中项
        if (selectedPosition != pendingPosition) {
            setSelectedPosition(pendingPosition);
        }
    }

    /**
     * Sets both the confirmed choice and the highlight, and redraws only when the highlight moves.
     */
    public void setPendingPosition(int pendingPosition) {
        this.pendingPosition = pendingPosition;
        if (pendingPosition != selectedPosition) {
            setSelectedPosition(pendingPosition);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full redraw is used because the previously highlighted cell is not passed in.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (position == 0) {
            holder.setText(R.id.tv_title_library_filter_grade, title);
        } else {
            TextView tvTitle = (TextView) holder.getView(R.id.tv_content);
            tvTitle.setText(items.get(position - 1).getName());
            // This compares item indexes, so selectedPosition 2 lights the cell at adapter
            // position 3.
            tvTitle.setSelected(position - 1 == selectedPosition);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = ViewHolder.createViewHolder(parent.getContext(), parent, viewType == titleViewType?R.layout.item_library_filter_grade_title:R.layout.item_library_filter_grade);
        if (viewType == itemViewType) {
            holder.setOnClickListener(holder.itemView.getId(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION)
                        return;
                    // Adapter position 3 is item 2. Only the old and new cells are redrawn, each
                    // at its item index plus one, and the pending choice is left untouched.
                    int itemPosition = adapterPosition - 1;
                    if (itemPosition != selectedPosition) {
                        int old = selectedPosition;
                        selectedPosition = itemPosition;
                        notifyItemChanged(old + 1);
                        notifyItemChanged(adapterPosition);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The layout manager must already be a GridLayoutManager when the adapter is attached, or
        // the casts below fail.
        final RecyclerView.LayoutManager gridManager = recyclerView.getLayoutManager();
        ((GridLayoutManager) gridManager).getSpanSizeLookup();
        ((GridLayoutManager) gridManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The title takes the whole row, and every item cell takes one span.
                return position == 0 ? ((GridLayoutManager) gridManager).getSpanCount() : 1;
            }
        });
    }

    public void setData(String title, List<T> items) {
        this.title = title;
        this.items = items;
        notifyDataSetChanged();
    }

    public void selectGrade(GradeBean grade) {
        if (grade == null || CollectionUtils2.isEmpty(items)) return;
        for (int i = 0; i < items.size(); i++) {
            T bean = items.get(i);
            // Only GradeBean items can match, and matching is by code. The first match becomes
            // both confirmed and highlighted; no match leaves both positions as they were.
            if (bean instanceof GradeBean && TextUtils.equals(items.get(i).getCode(), grade.getCode())) {
                setPendingPosition(i);
                return;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? titleViewType : itemViewType;
    }
}
