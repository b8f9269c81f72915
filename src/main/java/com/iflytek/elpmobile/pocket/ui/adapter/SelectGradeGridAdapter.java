/*
 * Drives a grade picker grid with three row kinds: a head, section titles and selectable grades.
 * Each row's type is the item's own base bean type. One layout is registered with BaseRvAdapter
 * per type. The adapter tracks a single selected position. Grade cells carry their position as a
 * tag, so a click on an unselected grade moves the selection, redraws the old and new cells and
 * notifies the listener. selectByCode sets the selection from outside by matching item codes.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.adapter.BaseRvAdapter;
import com.iflytek.elpmobile.pocket.ui.model.BaseBeanStudyInfo;

/**
 * 选择年级Adapter
 */
public class SelectGradeGridAdapter extends BaseRvAdapter<BaseBeanStudyInfo, SelectGradeGridAdapter.GradeViewHolder> implements View.OnClickListener {

    public static final int TYPE_HEAD = 0;

    public static final int TYPE_TITLE = 1;

    public static final int TYPE_GRADE = 2;

    /**
     * Adapter position of the selected grade cell; -1 means nothing is selected yet.
     */
    private int selectedPosition = -1;

    private OnGradeItemClickListener gradeClickListener;

    public interface OnGradeItemClickListener {
        void onGradeItemClick(int position);
    }

    public SelectGradeGridAdapter(Context context) {
        super(context);
        // Registers one layout per row kind: head first, then title, then grade.
        setLayoutId(R.layout.item_pocket_select_grid_grade_head);
        addLayoutId(R.layout.item_pocket_select_grid_grade_title);
        addLayoutId(R.layout.item_pocket_select_grid_grade);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getBaseBeanType();
    }

    @Override
    public void onClick(View view) {
        // Ignores clicks when there is no listener or no integer position tag; only grade cells
        // get a tag, in bindItem.
        if (gradeClickListener == null || !(view.getTag() instanceof Integer)) {
            return;
        }
        Integer position = (Integer) view.getTag();
        // Tapping the grade that is already selected does nothing and does not call the listener
        // again.
        if (selectedPosition == position) {
            return;
        }
        updateSelection(position);
        gradeClickListener.onGradeItemClick(position);
    }

    @Override
    protected void bindItem(GradeViewHolder holder, BaseBeanStudyInfo item, int position) {
        switch (item.getBaseBeanType()) {
            case TYPE_HEAD:
                break;
            case TYPE_TITLE:
                holder.titleView.setText(item.getName());
                break;
            case TYPE_GRADE:
                holder.gradeView.setTag(position);
                // The selected state is recomputed on every bind, so a recycled cell never keeps
                // an old highlight.
                holder.gradeView.setSelected(position == selectedPosition);
                holder.gradeView.setText(item.getName());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onHolderCreated(GradeViewHolder holder, int layoutType) {
        // Only grade cells get the click listener, and only once, when the holder is created.
        if (layoutType == TYPE_GRADE) {
            holder.gradeView.setOnClickListener(this);
        }
    }

    static class GradeViewHolder extends RecyclerView.ViewHolder {
        ImageView headImage;
        TextView titleView;
        TextView gradeView;

        public GradeViewHolder(View view) {
            super(view);
            headImage = view.findViewById(R.id.img_head);
            titleView = view.findViewById(R.id.txt_grade_title);
            gradeView = view.findViewById(R.id.txt_grade);
        }
    }


    /**
     * Redraws both the previous and the new position so the highlight moves from one cell to the
     * other.
     */
    private void updateSelection(int curPosition) {
        int oldPosition = selectedPosition;
        selectedPosition = curPosition;
        notifyItemChanged(oldPosition);
        notifyItemChanged(selectedPosition);
    }

    public void setOnGradeItemClickListener(OnGradeItemClickListener listener) {
        this.gradeClickListener = listener;
    }

    /**
     * Finds the first item whose code equals the given code (TextUtils.equals treats two nulls as
     * equal), then applies that index.
     */
    public void selectByCode(String code) {
        int index = -1;
        for (int i = 0, size = getItemCount(); i < size; i++) {
            BaseBeanStudyInfo item = getItem(i);
            if (TextUtils.equals(item.getCode(), code)) {
                index = i;
                break;
            }
        }
        // With no selection yet, the found index is stored as is and the whole list is redrawn.
        // Example: a code found at 5 while selectedPosition is -1 gives selectedPosition 5. Later
        // calls move the selection only to a found index that differs from the current one, so an
        // unknown code keeps the current choice.
        if (selectedPosition < 0) {
            selectedPosition = index;
            notifyDataSetChanged();
        } else if (index < 0 || index == selectedPosition) {
            // code not found or already selected
        } else {
            updateSelection(index);
        }
    }

}
