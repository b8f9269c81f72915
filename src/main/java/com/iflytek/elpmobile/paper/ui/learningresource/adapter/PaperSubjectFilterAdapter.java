/*
 * Lists subjects with one highlighted row marked by a check image and passes each tapped subject
 * to an OnSubjectSelectListener2. The highlighted index, selectedPosition, is written by the tap
 * handler and by setSubjects and read by onBindViewHolder. For that reason each change is followed
 * by notifyItemChanged on both rows involved, or by a full refresh.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.base.ViewHolder;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;

import java.util.ArrayList;

/**
 * 学科筛选的适配器
 */
public class PaperSubjectFilterAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Starts at 0, so the first subject shows as chosen until a tap or a matching chosen subject
     * says otherwise.
     */
    private int selectedPosition = 0;
    private ArrayList<SubjectBean> subjects;
    private OnSubjectSelectListener2 listener;

    public PaperSubjectFilterAdapter(OnSubjectSelectListener2 listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return CollectionUtils2.isEmpty(subjects) ? 0 : subjects.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setText(R.id.tv_title_name, subjects.get(position).getName());
        holder.getView(R.id.tv_title_name).setSelected(position == selectedPosition);
        // The check image is made visible only on the highlighted row, which keeps recycled rows
        // from carrying a stale mark.
        holder.setVisible(R.id.iv_choose, position == selectedPosition);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final ViewHolder holder = ViewHolder.createViewHolder(parent.getContext(), parent, R.layout.item_library_filter_common);
        holder.setOnClickListener(holder.itemView.getId(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // Taps are ignored while RecyclerView has no current position for the row, such as
                // right after notifyDataSetChanged.
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // A second tap on the highlighted row skips the redraw, but the listener is still
                // told.
                if (selectedPosition != pos) {
                    int previousSelected = selectedPosition;
                    selectedPosition = pos;
                    notifyItemChanged(selectedPosition);
                    notifyItemChanged(previousSelected);
                }
                if (listener != null) {
                    listener.onSubjectSelected(subjects.get(pos));
                }
            }
        });
        return holder;
    }

    /**
     * 设置数据集
     *
     * @param subjects 数据集
     * @param chosen 当前选中的学科
     */
    public void setSubjects(ArrayList<SubjectBean> subjects, SubjectBean chosen) {
        this.subjects = subjects;
        if (chosen != null) {
            // indexOf relies on SubjectBean's equals to find the chosen subject. When chosen is
            // null or not in the list, the earlier index is kept rather than reset to 0.
            int pos = subjects.indexOf(chosen);
            if (pos != -1) {
                this.selectedPosition = pos;
            }
        }
        notifyDataSetChanged();
    }

    public interface OnSubjectSelectListener2 {

        void onSubjectSelected(SubjectBean subject);

    }

}
