/*
 * Shows a horizontal row of grades, each a SubjectGroupInfo, and tracks the selected one by its
 * grade code rather than by its position. setList picks the selection: the code passed in if some
 * entry carries it, otherwise the first entry's code, or "07" when the list is empty. Tapping a
 * row moves the selection, rebinds all rows so the highlight follows it, and then passes the new
 * code and that grade's subject list to the listener.
 */
package com.iflytek.elpmobile.pocket.ui.widget.gradeStageView;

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
    private List<SubjectGroupInfo> mList;
    /**
     * Starts at the same value that setList falls back to for an empty list, so getSelectCode
     * returns it even before any list is set.
     */
    private String mSelectCode = "07";

    private OnGradeClickListener mListener;


    public GradeAdapter(OnGradeClickListener listener) {
        this.mListener = listener;
    }


    /**
     * Linear scan by grade code. TextUtils.equals counts two nulls as equal, so a null gradeCode
     * matches an entry whose code is also null.
     */
    private boolean constainsCodeInList(String gradeCode, List<SubjectGroupInfo> list) {
        if (ListUtils2.isEmpty(list)) {
            return false;
        }
        for (SubjectGroupInfo subjectGroupInfo : list) {
            if (TextUtils.equals(gradeCode, subjectGroupInfo.getGradeCode())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public List<SubjectGroupInfo> getList() {
        return mList;
    }

    public String getSelectCode() {
        return mSelectCode;
    }

    /**
     * Returns the first entry whose code equals the selection. It returns null when the list is
     * null or empty, or when no entry matches.
     */
    public SubjectGroupInfo getSelectData() {
        if (!ListUtils2.isEmpty(mList)) {
            for (SubjectGroupInfo info : mList) {
                if (TextUtils.equals(mSelectCode, info.getGradeCode())) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Example: for codes "08" and "09", a gradeCode of "10" selects "08", a gradeCode of "09"
     * keeps "09", and an empty list resets the selection to "07".
     */
    public void setList(List<SubjectGroupInfo> list , String gradeCode) {
        this.mList = list;
        if (!constainsCodeInList(gradeCode, list)) {//兼容没有传年级 或者不再获取的范围内
            this.mSelectCode = ListUtils2.isEmpty(list) ? "07" : list.get(0).getGradeCode();
        }else{
            mSelectCode = gradeCode;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull GradeViewHolder holder, int position) {
        // getItemCount reports zero for a null list, so a bind only happens while mList holds the
        // entry at this position.
        final SubjectGroupInfo subjectGroupInfo = mList.get(position);
        holder.tv.setText(subjectGroupInfo.getGradeName());

        if (TextUtils.equals(mSelectCode, subjectGroupInfo.getGradeCode())) {
            holder.tv.setSelected(true);
        } else {
            holder.tv.setSelected(false);
        }

        // A new listener is made on each bind and keeps this row's entry. notifyDataSetChanged
        // runs before the callback, so the row that was selected before is redrawn unselected.
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectCode = subjectGroupInfo.getGradeCode();
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onGradeClick(mSelectCode, subjectGroupInfo.getSubjectInfo());
                }
            }
        });
    }

    @NonNull
    @Override
    public GradeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_grade, parent, false);
        GradeViewHolder holder = new GradeViewHolder(view);
        return holder;
    }


    public interface OnGradeClickListener {
        void onGradeClick(String gradeCode, List<SubjectGroupInfo.SubjectInfo> list);
    }

    public static class GradeViewHolder extends RecyclerView.ViewHolder {
        public TextView tv;

        public GradeViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv_name);
        }
    }
}
