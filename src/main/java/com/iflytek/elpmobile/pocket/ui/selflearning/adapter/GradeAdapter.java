/*
 * Lists grades as one-line rows, marking the row whose grade code equals selectCode as selected.
 * setList installs the data and settles on a code that exists in it, each tap moves the selection
 * and redraws, and the listener receives the tapped grade code with that grade's subject info.
 * getSelectData looks the current code back up in the list.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.framework.cache.model.SubjectGroupInfo;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

import java.util.List;

public class GradeAdapter extends RecyclerView.Adapter<GradeAdapter.GradeViewHolder> {
    private List<SubjectGroupInfo> list;
    /**
     * Starts at "07" and falls back to it whenever setList gets an empty or null list.
     */
    private String selectCode = "07";

    private OnGradeClickListener listener;

    public GradeAdapter(OnGradeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public List<SubjectGroupInfo> getList() {
        return list;
    }

    public String getSelectCode() {
        return selectCode;
    }

    /**
     * Returns the first entry whose grade code matches, or null when the list is empty or nothing
     * matches.
     */
    public SubjectGroupInfo getSelectData() {
        if (!ListUtils2.isEmpty(list)) {
            for (SubjectGroupInfo infoItem : list) {
                if (TextUtils.equals(selectCode, infoItem.getGradeCode())) {
                    return infoItem;
                }
            }
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull GradeViewHolder holder, int position) {
        // Relies on setList having run; getItemCount is 0 while list is null, so no bind happens
        // before then.
        SubjectGroupInfo info = list.get(position);
        holder.nameView.setText(info.getGradeName());
        if (TextUtils.equals(selectCode, info.getGradeCode())) {
            holder.nameView.setSelected(true);
        } else {
            holder.nameView.setSelected(false);
        }
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap redraws and notifies the listener, even when the tapped grade was
                // already selected.
                selectCode = info.getGradeCode();
                GradeAdapter.this.notifyDataSetChanged();

                if (listener != null) {
                    listener.onGradeClick(selectCode, info.getSubjectInfo());
                }
            }
        });
    }

    @NonNull
    @Override
    public GradeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_grade_landscape, parent, false);
        return new GradeViewHolder(itemView);
    }

    /**
     * A null or empty list gives false, so setList then falls back to a default code.
     */
    private boolean constainsCodeInList(String code, List<SubjectGroupInfo> entryList) {
        if (ListUtils2.isEmpty(entryList)) {
            return false;
        }

        for (SubjectGroupInfo infoItem : entryList) {
            if (TextUtils.equals(code, infoItem.getGradeCode())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Keeps the requested code only if some entry has it; otherwise picks the first entry's code,
     * or "07" for an empty list. For example, codes "08" and "09" with requested "07" select "08".
     */
    public void setList(List<SubjectGroupInfo> list, String selectCode) {
        this.list = list;
        if (!constainsCodeInList(selectCode, list)) {
            this.selectCode = ListUtils2.isEmpty(list) ? "07" : list.get(0).getGradeCode();
        } else {
            this.selectCode = selectCode;
        }
        notifyDataSetChanged();
    }

    public static class GradeViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public GradeViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnGradeClickListener {
        void onGradeClick(String code, List<SubjectGroupInfo.SubjectInfo> info);
    }
}
