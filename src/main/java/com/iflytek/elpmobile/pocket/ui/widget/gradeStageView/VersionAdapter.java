/*
 * Lists PressStageInfo entries by name and tracks the selection by press code rather than by
 * position, so the selection can survive the list being replaced. setList keeps the requested code
 * when the new list contains it and otherwise falls back to the first entry's code, or to the
 * empty string for a null or empty list. getSelectData and getSelectPos look that code back up in
 * the list. A click on a different entry changes the code, rebinds all rows and reports the code
 * and that entry's stage list to the listener.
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
import com.iflytek.elpmobile.pocket.ui.model.PressStageInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

import java.util.List;

public class VersionAdapter extends RecyclerView.Adapter<VersionAdapter.VersionViewHolder> {
    public interface OnPressChangeListener {
        void onPressChanged(String pressCode, List<PressStageInfo.StageInfo> stageList);
    }
    private List<PressStageInfo> mList;
    private OnPressChangeListener mListener;
    /**
     * Empty after reset and after setList receives no entries.
     */
    private String mSelectCode = "";


    public VersionAdapter(OnPressChangeListener listener) {
        mListener = listener;
    }

    /**
     * Linear scan using TextUtils.equals, so a null code matches an entry whose code is also null;
     * a null or empty list gives false.
     */
    private boolean constainsCodeInList(String code, List<PressStageInfo> list) {
        if (!ListUtils2.isEmpty(list)) {
            for (PressStageInfo info : list) {
                if (TextUtils.equals(code, info.getPressCode())) {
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

    public List<PressStageInfo> getList() {
        return mList;
    }

    public String getSelectCode() {
        return mSelectCode;
    }

    /**
     * Null when the list is empty or no entry carries the selected code.
     */
    public PressStageInfo getSelectData() {
        if (!ListUtils2.isEmpty(mList)) {
            for (PressStageInfo info : mList) {
                if (TextUtils.equals(mSelectCode, info.getPressCode())) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Returns 0 both when the first entry is selected and when nothing matches or the list is
     * empty, so the result alone cannot tell these cases apart.
     */
    public int getSelectPos() {
        if (!ListUtils2.isEmpty(mList)) {
            for (int i = 0; i < mList.size(); i++) {
                PressStageInfo info = mList.get(i);
                if (TextUtils.equals(mSelectCode, info.getPressCode())) {
                    return i;
                }
            }
        }
        return 0;
    }

    public void reset() {
        mList = null;
        mSelectCode = "";
        notifyDataSetChanged();
    }

    public void setList(List<PressStageInfo> list, String selectCode) {
        mList = list;
        // With codes [A, B], a selectCode of B stays B, while C falls back to A.
        if (constainsCodeInList(selectCode, list)) {
            mSelectCode = selectCode;
        } else {
            if (!ListUtils2.isEmpty(list)) {
                mSelectCode = list.get(0).getPressCode();
            } else {
                mSelectCode = "";
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Stores the code without checking it against the list and without notifyDataSetChanged, so
     * rows keep showing the old selection until something else rebinds them.
     */
    public void setSelectCode(String selectCode) {
        mSelectCode = selectCode;
    }

    @Override
    public void onBindViewHolder(@NonNull VersionViewHolder holder, int position) {
        final PressStageInfo pressStageInfo = mList.get(position);
        holder.tv.setText(pressStageInfo.getPressName());

        if (TextUtils.equals(mSelectCode, pressStageInfo.getPressCode())) {
            holder.tv.setSelected(true);
        } else {
            holder.tv.setSelected(false);
        }

        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the entry that is already selected does nothing, so the listener fires
                // only on a real change.
                if (!TextUtils.equals(mSelectCode, pressStageInfo.getPressCode())) {
                    mSelectCode = pressStageInfo.getPressCode();
                    notifyDataSetChanged();
                    if (mListener != null) {
                        // Passes the entry's getStorageList value as the stage list.
                        mListener.onPressChanged(pressStageInfo.getPressCode(), pressStageInfo.getStorageList());
                    }
                }
            }
        });

    }

    @NonNull
    @Override
    public VersionViewHolder onCreateViewHolder(@NonNull ViewGroup vg, int i) {
        View view = LayoutInflater.from(vg.getContext()).inflate(R.layout.rv_item_stage, vg, false);
        return new VersionViewHolder(view);
    }

    public static class VersionViewHolder extends RecyclerView.ViewHolder {
        public TextView tv;
        public VersionViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv_name);
        }
    }
}
