/*
 * Shows subjects as a list of selectable text tabs and reports taps to an optional
 * OnFilterSelectListener, given through the constructor or the setter. The highlighted tab is the
 * one whose code equals selectedCode, which a tap or setSubjectsWithSelection sets; setSubjects
 * replaces the list but keeps the earlier selection.
 */
package com.iflytek.elpmobile.ailearning.ui.qa.record;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.ailearning.R;

import java.util.List;

/**
 * 爱问记录科目筛选
 */
public class QaRecordFilterAdapter extends RecyclerView.Adapter<QaRecordFilterAdapter.FilterItemViewHolder> {
    private Context context;
    private List<QaSubject> subjects;
    private String selectedCode;
    private OnFilterSelectListener listener;

    public QaRecordFilterAdapter(Context context) {
        this.context = context;
    }

    public QaRecordFilterAdapter(Context context, OnFilterSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return subjects == null ? 0 : subjects.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FilterItemViewHolder holder, int position) {
        final QaSubject subject = subjects.get(position);
        holder.nameView.setText(subject.getName());
        // TextUtils.equals treats two nulls as equal, so with no selection a subject whose code is
        // null is also shown selected.
        holder.nameView.setSelected(TextUtils.equals(subject.getCode(), selectedCode));
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a new subject stores its code, reports true and rebinds every row to
                // move the highlight; tapping the selected one again reports false and rebinds
                // nothing. For example, tapping code A twice reports true, then false.
                if (!TextUtils.equals(selectedCode, subject.getCode())) {
                    selectedCode = subject.getCode();
                    if (listener != null) {
                        listener.onFilterSelected(true, subject);
                    }
                    notifyDataSetChanged();
                } else {
                    if (listener != null) {
                        listener.onFilterSelected(false, subject);
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public FilterItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rv_item_qa_filter, parent, false);
        return new FilterItemViewHolder(view);
    }

    /**
     * The previous selectedCode is kept, so a code missing from the new list highlights no row.
     */
    public void setSubjects(List<QaSubject> subjects) {
        this.subjects = subjects;
        notifyDataSetChanged();
    }

    public void setSubjectsWithSelection(List<QaSubject> subjects, String selectedCode) {
        this.subjects = subjects;
        this.selectedCode = selectedCode;
        notifyDataSetChanged();
    }

    public void setOnFilterSelectListener(OnFilterSelectListener listener) {
        this.listener = listener;
    }

    public interface OnFilterSelectListener {
        void onFilterSelected(boolean isSelectChanged, QaSubject qaSubject);
    }

    public static class FilterItemViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public FilterItemViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_tab);
        }
    }
}
