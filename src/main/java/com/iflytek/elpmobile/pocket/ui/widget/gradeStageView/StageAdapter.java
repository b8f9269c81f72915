/*
 * Shows one row per stage and tracks one selected stage by its code. The caller supplies the
 * stages and a preferred code through setList. Each row's label comes from StageCacheManager's
 * shared list, so a name appears only once that cache holds a matching code. A tap moves the
 * selection, and outside code reads it back through the getters.
 */
package com.iflytek.elpmobile.pocket.ui.widget.gradeStageView;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.ModelLevelEntity;
import com.iflytek.elpmobile.pocket.ui.model.PressStageInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

import java.util.List;

public class StageAdapter extends RecyclerView.Adapter<StageAdapter.StageViewHolder> {
    private List<PressStageInfo.StageInfo> mList;

    /**
     * An empty string means nothing is selected; reset returns to it.
     */
    private String mSelectCode="";

    /**
     * True when some item has this stage code; false for a null or empty list.
     */
    private boolean constainsCodeInList(String code, List<PressStageInfo.StageInfo> list) {
        if (!ListUtils2.isEmpty(list)) {
            for (PressStageInfo.StageInfo each : list) {
                if (TextUtils.equals(code, each.getStageCode())) {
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

    public List<PressStageInfo.StageInfo> getList() {
        return mList;
    }

    /**
     * Does a linear search of the cached stage list and returns an empty string when no entry
     * matches, so the row shows blank text.
     */
    public String getNameByStageCode(String code) {
        for (ModelLevelEntity subjectInfo : StageCacheManager.getInstance().getStageList()) {
            if (TextUtils.equals(code, subjectInfo.getCode())) {
                return subjectInfo.getName();
            }
        }
        return "";
    }

    public String getSelectCode() {
        return mSelectCode;
    }

    /**
     * Returns the first item whose code equals the selection, or null when the list is empty or no
     * item matches.
     */
    public PressStageInfo.StageInfo getSelectData() {
        if (!ListUtils2.isEmpty(mList)) {
            for (PressStageInfo.StageInfo each : mList) {
                if (TextUtils.equals(mSelectCode, each.getStageCode())) {
                    return each;
                }
            }
        }
        return null;
    }

    public void reset() {
        mList = null;
        mSelectCode = "";
        notifyDataSetChanged();
    }

    /**
     * Keeps the requested code only if the new list contains it; otherwise it picks the first
     * item, or nothing for an empty list. Example: codes [A, B] with code C gives selection A.
     */
    public void setList(List<PressStageInfo.StageInfo> list, String code) {
        mList = list;
        if (!constainsCodeInList(code, list)) {
            mSelectCode = ListUtils2.isEmpty(list) ? "" : list.get(0).getStageCode();
        } else {
            mSelectCode = code;
        }
        notifyDataSetChanged();
    }

    /**
     * Changes the selection without notifying, so rows keep their old highlight until the adapter
     * is next refreshed.
     */
    public void setSelectCode(String code) {
        this.mSelectCode = code;
    }

    @Override
    public void onBindViewHolder(@NonNull StageViewHolder holder, int position) {
        final PressStageInfo.StageInfo info = mList.get(position);
        holder.tv.setText(getNameByStageCode(info.getStageCode()));
        if (TextUtils.equals(mSelectCode, info.getStageCode())) {
            holder.tv.setSelected(true);
        } else {
            holder.tv.setSelected(false);
        }
        // The click only changes the selection and redraws every row. No callback is made, so the
        // new choice is seen only through getSelectCode or getSelectData.
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSelectCode = info.getStageCode();
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public StageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View v = inflater.inflate(R.layout.rv_item_stage, viewGroup, false);
        return new StageViewHolder(v);
    }

    public static class StageViewHolder extends RecyclerView.ViewHolder {
        public TextView tv;

        public StageViewHolder(@NonNull View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv_name);
        }
    }


}
