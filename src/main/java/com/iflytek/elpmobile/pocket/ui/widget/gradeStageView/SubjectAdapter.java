/*
 * Shows subjects as tappable rows, with the selected one marked by its text state and a visible
 * indicator. setList installs the subjects and a preferred code. A tap on an unselected row moves
 * the selection, redraws, and reports the new code to the listener given at construction. The
 * selection starts as "02" before any list arrives.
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

public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.SubjectViewHolder> {

    private List<SubjectGroupInfo.SubjectInfo> mList;

    /**
     * setList falls back to this same value when given an empty or null list.
     */
    private String mSelectCode = "02";

    private OnSubjectClickListener mListener;

    public interface OnSubjectClickListener {
        public void onSubjectChanged(String code);
    }

    /**
     * The listener may be null; clicks then only move the selection.
     */
    public SubjectAdapter(OnSubjectClickListener listener) {
        mListener = listener;
    }

    /**
     * True when some subject has this code; false for a null or empty list.
     */
    private boolean constainsCodeInList(String code, List<SubjectGroupInfo.SubjectInfo> list) {
        if (!ListUtils2.isEmpty(list)) {
            for (SubjectGroupInfo.SubjectInfo each : list) {
                if (TextUtils.equals(code, each.getSubjectCode())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public List<SubjectGroupInfo.SubjectInfo> getList() {
        return mList;
    }

    public String getSelectCode() {
        return mSelectCode;
    }

    /**
     * Returns the first subject whose code equals the selection, or null if none matches, as with
     * the "02" fallback when no subject carries it.
     */
    public SubjectGroupInfo.SubjectInfo getSelectData() {
        if (!ListUtils2.isEmpty(mList)) {
            for (SubjectGroupInfo.SubjectInfo each : mList) {
                if (TextUtils.equals(mSelectCode, each.getSubjectCode())) {
                    return each;
                }
            }
        }
        return null;
    }

    /**
     * Example: codes [A, B] with requested C selects A; a null list selects "02" and shows no
     * rows.
     */
    public void setList(List<SubjectGroupInfo.SubjectInfo> list, String code) {
        mList = list;
        if (!constainsCodeInList(code, list)) {
            mSelectCode = ListUtils2.isEmpty(list) ? "02" : list.get(0).getSubjectCode();
        } else {
            mSelectCode = code;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull SubjectViewHolder subjectViewHolder, int position) {
        final SubjectGroupInfo.SubjectInfo info = mList.get(position);
        subjectViewHolder.tv.setText(info.getSubjectName());
        // Both branches set the state explicitly because a recycled holder keeps the look of the
        // row it showed before.
        if (TextUtils.equals(mSelectCode, info.getSubjectCode())) {
            subjectViewHolder.tv.setSelected(true);
            subjectViewHolder.ivIndicator.setVisibility(View.VISIBLE);
        } else {
            subjectViewHolder.tv.setSelected(false);
            subjectViewHolder.ivIndicator.setVisibility(View.GONE);
        }
        subjectViewHolder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the already selected row does nothing, so the listener hears only real
                // changes.
                if (!TextUtils.equals(mSelectCode, info.getSubjectCode())) {
                    mSelectCode = info.getSubjectCode();
                    notifyDataSetChanged();
                    if (mListener != null) {
                        mListener.onSubjectChanged(mSelectCode);
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public SubjectViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View v = inflater.inflate(R.layout.rv_item_subject, viewGroup, false);
        return new SubjectViewHolder(v);
    }

    public static class SubjectViewHolder extends RecyclerView.ViewHolder {
        public TextView tv;
        private View ivIndicator;

        public SubjectViewHolder(@NonNull View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv_name);
            ivIndicator = itemView.findViewById(R.id.iv_indicator);
        }
    }
}
