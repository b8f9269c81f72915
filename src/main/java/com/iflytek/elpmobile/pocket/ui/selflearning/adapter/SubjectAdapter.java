/*
 * Lists subjects as selectable text rows for landscape selection, tracks one selected subject by
 * its code, and reports changes to the listener given at construction. setList keeps the previous
 * code only if the new list contains it; otherwise it picks the first subject, or "02" for an
 * empty list. A click on an unselected row updates the code, redraws every row and then calls
 * onSubjectChanged. A click on the row that is already selected does nothing.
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

/**
 * 学科-适配器(横屏)
 */
public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.SubjectViewHolder> {
    private List<SubjectGroupInfo.SubjectInfo> subjectList;
    /**
     * Initial and fallback selection. It is used until setList runs and whenever setList gets an
     * empty list.
     */
    private String selectCode = "02";
    private OnSubjectChangeListener listener;


    public SubjectAdapter(OnSubjectChangeListener listener) {
        // The listener may be null, in which case clicks only change the highlight.
        this.listener = listener;
    }

    /**
     * 判断code是否存在于list中
     */
    private boolean constainsCodeInList(String code, List<SubjectGroupInfo.SubjectInfo> list) {
        // Returns false for a null or empty list. TextUtils.equals treats two null codes as equal.
        if (!ListUtils2.isEmpty(list)) {
            for (SubjectGroupInfo.SubjectInfo stage : list) {
                if (TextUtils.equals(code, stage.getSubjectCode())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return (subjectList == null) ? 0 : subjectList.size();
    }

    /**
     * 获取列表数据
     */
    public List<SubjectGroupInfo.SubjectInfo> getList() {
        return subjectList;
    }

    /**
     * 获取当前学科code
     */
    public String getSelectCode() {
        return selectCode;
    }

    /**
     * 根据当前code获取对应学科数据
     */
    public SubjectGroupInfo.SubjectInfo getSelectData() {
        // Returns null when the list is empty or the selected code is not present.
        if (!ListUtils2.isEmpty(subjectList)) {
            for (SubjectGroupInfo.SubjectInfo subject : subjectList) {
                if (TextUtils.equals(selectCode, subject.getSubjectCode())) {
                    return subject;
                }
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull SubjectViewHolder holder, int position) {
        SubjectViewHolder viewHolder = holder;
        SubjectGroupInfo.SubjectInfo subjectInfo = subjectList.get(position);

        //设置数据
        viewHolder.nameView.setText(subjectInfo.getSubjectName());

        //监听器
        if (TextUtils.equals(selectCode, subjectInfo.getSubjectCode())) {
            viewHolder.nameView.setSelected(true);
        } else {
            viewHolder.nameView.setSelected(false);
        }
        viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on the current subject are ignored, so the listener fires only on a real
                // change and after the rows have been refreshed.
                if (!TextUtils.equals(selectCode, subjectInfo.getSubjectCode())) {
                    selectCode = subjectInfo.getSubjectCode();
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onSubjectChanged(selectCode);
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public SubjectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_subject_landscape, parent, false);
        return new SubjectViewHolder(view);
    }


    public static class SubjectViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public SubjectViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * 设置list数据
     */
    public void setList(List<SubjectGroupInfo.SubjectInfo> newList, String lastSelectCode) {
        this.subjectList = newList;

        //判断last选中code, 是不是存在于返回的list中, 如果存在, 则使用last, 如果不存在, 则使用第一个元素
        if (!constainsCodeInList(lastSelectCode, newList)) {
            // Example: a last code of B with the codes [A, B] keeps B. A last code of C gives A,
            // and a null or empty list gives "02".
            selectCode = !ListUtils2.isEmpty(newList) ? newList.get(0).getSubjectCode() : "02";
        } else {
            selectCode = lastSelectCode;
        }
        notifyDataSetChanged();
    }

    /**
     * 更改code接口
     */
    public interface OnSubjectChangeListener {
        void onSubjectChanged(String selectCode);
    }
}
